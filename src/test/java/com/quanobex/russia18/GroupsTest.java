/*
 * Walks the groups flow against the BackendServer. It opens Groups from the drawer, checks the two
 * group cards, and taps the first to get the GroupDetailActivity intent. It then starts that
 * activity from the intent and checks the standings page and, after switching tabs, the six group
 * matches. The scores helper turns each match card into one "Home H-A Away" line.
 */
package com.quanobex.russia18;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quanobex.russia18.activity.GroupDetailActivity;
import com.quanobex.russia18.activity.MainActivity;
import com.quanobex.russia18.model.Lineup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tall h1200dp screen lets every row be laid out, since a RecyclerView only creates child
 * views for rows that fit on screen, and the child counts below need all of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class GroupsTest extends AppTestBase {

    @Test
    public void groupsListOpensStandingsAndGroupMatches() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 1 of the drawer menu opens Groups, as the title check below confirms.
        tapDrawerItem(main, 1);
        assertEquals("Groups", main.getSupportActionBar().getTitle().toString());
        final RecyclerView groups = main.findViewById(R.id.rcvGroup);
        idleUntil(() -> groups.getChildCount() == 2);
        // Each card reads as its title followed by four team codes, in the layout order that texts
        // returns.
        assertEquals(Arrays.asList("Group A", "RUS", "KSA", "EGY", "URU"), texts(groups.getChildAt(0)));
        assertEquals(Arrays.asList("Group B", "POR", "ESP", "MAR", "IRN"), texts(groups.getChildAt(1)));

        groups.getChildAt(0).performClick();
        // Robolectric records a started activity instead of launching it, so the intent is taken
        // from the shadow and the detail activity is built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("A", ((Lineup) intent.getBundleExtra("data").getSerializable("group")).getTeamName());

        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        assertEquals("Group A", detail.getTitle().toString());
        final RecyclerView standings = detail.findViewById(R.id.rcvStanding);
        idleUntil(() -> texts(standings).contains("Uruguay"));
        // Each row lists rank, name, played, won, drawn, lost, goal difference and points; e.g.
        // Uruguay's 3 wins give 9 points.
        assertEquals(Arrays.asList(
                "1", "Uruguay", "3", "3", "0", "0", "5", "9",
                "2", "Russia", "3", "2", "0", "1", "4", "6",
                "3", "Saudi Arabia", "3", "1", "0", "2", "-5", "3",
                "4", "Egypt", "3", "0", "0", "3", "-4", "0"), texts(standings));

        ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // After the tab switch the pager shows its second page, where the group's matches are
        // listed.
        final RecyclerView matches = detail.findViewById(R.id.rcvScheduleGroup);
        idleUntil(() -> matches.getChildCount() == 6);
        assertEquals(Arrays.asList("Russia 5-0 Saudi Arabia", "Egypt 0-1 Uruguay", "Russia 3-1 Egypt",
                "Uruguay 1-0 Saudi Arabia", "Uruguay 3-0 Russia", "Saudi Arabia 2-1 Egypt"), scores(matches));
    }

    static List<String> scores(RecyclerView matches) {
        List<String> scores = new ArrayList<>();
        for (int i = 0; i < matches.getChildCount(); i++) {
            View card = matches.getChildAt(i);
            // Builds one line per card from its four text views, e.g. "Russia 5-0 Saudi Arabia"
            // for the first card.
            scores.add(text(card, R.id.txtTeam1Match) + " " + text(card, R.id.txtScoreTeam1) + "-"
                    + text(card, R.id.txtScoreTeam2) + " " + text(card, R.id.txtTeam2Match));
        }
        return scores;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

}
