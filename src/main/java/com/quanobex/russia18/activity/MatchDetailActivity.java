/*
 * Shows one match. onCreate takes the match id from the launching intent and asks ApiClient for
 * the match's details. When the answer arrives, showMatch parses it into a MatchDetails, fills the
 * header views and builds two tabbed pages, which get the same argument bundle holding the match
 * id and both teams' ids and names. The up arrow and the back key both go through onBackPressed,
 * which opens MainActivity instead of the previous screen when AppState.fromNotification is set.
 */
package com.quanobex.russia18.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.quanobex.russia18.R;
import com.quanobex.russia18.adapter.FragmentListPagerAdapter;
import com.quanobex.russia18.config.AppState;
import com.quanobex.russia18.fragments.LineupFragment;
import com.quanobex.russia18.fragments.TimelineFragment;
import com.quanobex.russia18.model.MatchDetails;
import com.quanobex.russia18.parser.ApiClient;
import com.quanobex.russia18.parser.MatchJsonParser;
import com.quanobex.russia18.parser.ResponseCallback;
import com.quanobex.russia18.util.DateFormatter;

import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchDetailActivity extends AppCompatActivity {

    /**
     * Set in onCreate before the request starts, and read again in showMatch to pass on to the
     * pages.
     */
    private String matchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The caller must put a bundle under "data" holding "match_id"; when the bundle is
        // missing, getBundleExtra returns null and this line throws a NullPointerException.
        matchId = getIntent().getBundleExtra("data").getString("match_id");

        ApiClient.fetchMatchDetail(matchId, this, false, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object response) throws JSONException {
                // The response is turned back into text and reparsed as a JSONObject; a
                // JSONException from the parse leaves onSuccess, as its throws clause allows.
                showMatch(MatchJsonParser.parseMatchDetail(new JSONObject(response.toString()), MatchDetailActivity.this));
            }

            @Override
            public void onError(VolleyError error) {
                // On failure only the stack trace is printed: the header keeps its layout defaults
                // and no tabs are created.
                error.printStackTrace();
            }
        });
    }

    private void showMatch(MatchDetails match) {
        setTitle(match.getHomeName() + " - " + match.getAwayName());
        ((TextView) findViewById(R.id.txtTeam1Detail)).setText(match.getHomeName());
        ((TextView) findViewById(R.id.txtTeam2Detail)).setText(match.getAwayName());
        // Status "0" shows "? - ?" and the kick-off time, e.g. "Jun 14, 2018 15:00" for a date of
        // "1528988400" in UTC. Status "1" shows the score and the live label followed by the
        // minute, as status_live + ", 67'". Any other status shows the score with the finished
        // label.
        if (match.getStatus().equals("0")) {
            ((TextView) findViewById(R.id.txtScoreDetail)).setText("? - ?");
            ((TextView) findViewById(R.id.txtStatusDetail)).setText(DateFormatter.formatTimestamp(match.getDate(), "MMM dd, yyyy HH:mm"));
        } else {
            ((TextView) findViewById(R.id.txtScoreDetail)).setText(match.getHomeScore() + " - " + match.getAwayScore());
            ((TextView) findViewById(R.id.txtStatusDetail)).setText(match.getStatus().equals("1")
                    ? getString(R.string.status_live) + ", " + match.getMinute() + "'"
                    : getString(R.string.status_finish));
        }
        // When a flag fails to load, Glide shows flag_noname in its place.
        Glide.with(this).load(match.getHomeFlag()).error(R.drawable.flag_noname).into((ImageView) findViewById(R.id.imgFlag1Detail));
        Glide.with(this).load(match.getAwayFlag()).error(R.drawable.flag_noname).into((ImageView) findViewById(R.id.imgFlag2Detail));

        // This one bundle object is handed to the setArguments of both pages.
        Bundle args = new Bundle();
        args.putString("match_id", matchId);
        args.putString("id_team_a", match.getHomeTeamId());
        args.putString("id_team_b", match.getAwayTeamId());
        args.putString("name_team_a", match.getHomeName());
        args.putString("name_team_b", match.getAwayName());

        List<Fragment> pages = new Vector<>();
        pages.add(new TimelineFragment());
        pages.add(new LineupFragment());
        for (Fragment page : pages) {
            page.setArguments(args);
        }
        // Titles go in page order: the first names the TimelineFragment tab and the second names
        // the LineupFragment tab.
        setUpTabs(this, pages, getString(R.string.tab_timeline), getString(R.string.tab_lineup));
    }

    /**
     * Shows the pages in the activity's pager, one tab a page.
     */
    static void setUpTabs(AppCompatActivity activity, List<Fragment> pages, String... titles) {
        final ViewPager viewPager = (ViewPager) activity.findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tab_layout);
        // Tabs are added in the order of the titles, and the listeners below tie tab i to page i,
        // so titles and pages must come in the same order.
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        viewPager.setAdapter(new FragmentListPagerAdapter(activity.getSupportFragmentManager(), pages));
        // The two listeners keep the pager and the tabs in step both ways: a swipe selects the
        // matching tab, and a tab tap moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow calls onBackPressed, so it gets the same notification handling as
        // the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The flag is cleared before MainActivity starts, so a later back press takes the normal
        // path. finish() removes this screen, so going back from MainActivity does not return
        // here.
        if (AppState.fromNotification) {
            AppState.fromNotification = false;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
