/*
 * Opens the schedule screen of MainActivity from the navigation drawer and checks what its list
 * shows against the match data served to the app. It first goes through each entry of the filter
 * popup menu, then uses the team dialog, which narrows the list to one club. The helpers share the
 * main and schedule fields that openSchedule sets, so openSchedule must run first. Counts and rows
 * are read only after awaitSchedule reports that loading and layout have settled.
 */
package com.quanobex.russia18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanobex.russia18.activity.MainActivity;
import com.quanobex.russia18.util.AppPreferences;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * A 1200dp tall screen lets the RecyclerView lay out more rows as child views, for the checks that
 * read rows through getChildAt and GroupsTest.scores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ScheduleTest extends AppTestBase {

    private MainActivity main;
    private RecyclerView schedule;



    @Test
    public void filterMenuShowsAllFixturesTodayAndHistory() throws Exception {
        openSchedule();
        assertEquals("Schedule", main.getSupportActionBar().getTitle().toString());
        // All 30 matches are listed. The first row holds date, state, home team, both scores, away
        // team and venue.
        assertEquals(30, schedule.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Jun 14, 2018", "Finished", "Russia", "5", "0", "Saudi Arabia", "Luzhniki Stadium, Moscow"),
                texts(schedule.getChildAt(0)));

        filter(R.id.action_fixture, 3);
        // The three fixtures not yet played show "?-?" in place of scores.
        assertEquals(Arrays.asList("Russia ?-? Uruguay", "Spain ?-? Portugal", "France ?-? Croatia"), GroupsTest.scores(schedule));

        // Sets match 102's time to now, in whole seconds since the epoch, so the Today filter
        // finds exactly that one match.
        match("102").addProperty("time", String.valueOf(new Date().getTime() / 1000));
        filter(R.id.action_today, 1);
        assertEquals(Arrays.asList("Spain ?-? Portugal"), GroupsTest.scores(schedule));

        // 27 rows, which is the 30 matches less the three fixtures, and the list still starts with
        // the opening match.
        filter(R.id.action_history, 27);
        assertEquals(Arrays.asList("Jun 14, 2018", "Finished", "Russia", "5", "0", "Saudi Arabia", "Luzhniki Stadium, Moscow"),
                texts(schedule.getChildAt(0)));

        filter(R.id.action_all, 30);
    }

    @Test
    public void teamDialogListsStoredClubsAndFiltersByClubId() throws Exception {
        JsonArray clubs = server.data().getAsJsonArray("clubs");
        // Keeps only clubs 319, 329 and 964. Walking from the end means removing an element never
        // shifts one not yet visited.
        for (int i = clubs.size() - 1; i >= 0; i--) {
            if (!Arrays.asList("319", "329", "964").contains(clubs.get(i).getAsJsonObject().get("id").getAsString())) {
                clubs.remove(i);
            }
        }
        openSchedule();
        // Waits until the app has stored the club list, so the team dialog has rows to show.
        idleUntil(() -> new AppPreferences(app).hasTeams());

        main.findViewById(R.id.action_filter).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_teams, 0);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView teams = dialog.findViewById(R.id.rcvTeam);
        idleUntil(() -> teams.getChildCount() == 3);
        assertEquals(Arrays.asList("Teams", "France", "Russia", "Uruguay"), texts(dialog.getWindow().getDecorView()));

        // Clicks the third row, Uruguay. The list should then hold that club's six matches with
        // the unplayed one last, and the dialog should close.
        teams.performItemClick(teams.getChildAt(2), 2, teams.getItemIdAtPosition(2));
        awaitSchedule();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Egypt 0-1 Uruguay", "Uruguay 1-0 Saudi Arabia", "Uruguay 3-0 Russia",
                "Uruguay 2-1 Portugal", "Uruguay 0-2 France", "Russia ?-? Uruguay"), GroupsTest.scores(schedule));
    }

    private void openSchedule() throws Exception {
        // setup() takes the activity through create, start, resume and becoming visible before the
        // drawer is used.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapDrawerItem(main, 2);
        schedule = main.findViewById(R.id.rcvSchedule);
        awaitSchedule();
    }

    private void filter(int itemId, int count) throws Exception {
        // Opens the popup through the toolbar's filter button, then fires the chosen item on the
        // most recent popup Robolectric recorded.
        main.findViewById(R.id.action_filter).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        awaitSchedule();
        assertEquals(count, schedule.getAdapter().getItemCount());
    }

    private void awaitSchedule() throws Exception {
        final SwipeRefreshLayout refresh = main.findViewById(R.id.srlSchedule);
        // Settled once the pull-to-refresh spinner has stopped and no layout is pending, so the
        // adapter count and child views reflect the new list.
        idleUntil(() -> !refresh.isRefreshing() && !schedule.isLayoutRequested());
    }

    /**
     * Returns the match object held inside the served data itself, so edits to it change that
     * data. An unknown id fails the test.
     */
    private JsonObject match(String id) {
        for (JsonElement m : server.data().getAsJsonArray("matches")) {
            if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
                return m.getAsJsonObject();
            }
        }
        throw new AssertionError("no match " + id);
    }
}
