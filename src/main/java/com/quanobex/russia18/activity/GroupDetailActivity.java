/*
 * Opens a group's detail screen. It takes the Lineup passed in the starting intent, titles the
 * screen with its coach name, and hands that same object to a standings page and a schedule page
 * shown as two tabs.
 */
package com.quanobex.russia18.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.quanobex.russia18.R;
import com.quanobex.russia18.fragments.ScheduleGroupFragment;
import com.quanobex.russia18.fragments.StandingFragment;
import com.quanobex.russia18.model.Lineup;

import java.util.List;
import java.util.Vector;

public class GroupDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The intent must carry a bundle extra "data" holding a Serializable "group". If "data" is
        // absent, getBundleExtra returns null and this line throws.
        Lineup group = (Lineup) getIntent().getBundleExtra("data").getSerializable("group");
        setTitle(group.getCoachName());

        Bundle args = new Bundle();
        args.putSerializable("group", group);

        List<Fragment> pages = new Vector<>();
        pages.add(new StandingFragment());
        pages.add(new ScheduleGroupFragment());
        // Both pages get the same Bundle instance, so each reads the identical "group" entry.
        for (Fragment page : pages) {
            page.setArguments(args);
        }
        // Tab titles are passed in the same order as the pages, so the standing title labels the
        // first page and the matches title labels the second.
        MatchDetailActivity.setUpTabs(this, pages, getString(R.string.tab_standing), getString(R.string.tab_matches));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled above, behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
