/*
 * Robolectric tests for the home screen's recent, next and knockout tabs. Each test can first edit
 * the match data the server hands out, then builds MainActivity and idles the main looper until
 * the list or the bracket has drawn. It then compares the visible texts row by row. The activity
 * field is assigned before treeScores reads from it, so treeScores only works once an activity has
 * been built.
 */
package com.quanobex.russia18;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanobex.russia18.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends AppTestBase {

    /**
     * Set by loadedList or directly by a test; treeScores looks the bracket up in it.
     */
    private MainActivity activity;



    /**
     * Finds the match with the given id in the served matches array, so a test can change its
     * fields in place before the activity loads; an unknown id fails the test with the id as the
     * message.
     */
    private JsonObject match(String id) {
        for (JsonElement match : server.data().getAsJsonArray("matches")) {
            if (match.getAsJsonObject().get("id").getAsString().equals(id)) {
                return match.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Builds and resumes a fresh MainActivity, then idles until the list with the given view id
     * has laid out at least rows children, so the caller's getChildAt calls up to rows - 1 find a
     * view.
     */
    private RecyclerView loadedList(int id, int rows) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(id);
        idleUntil(() -> list.getChildCount() >= rows);
        return list;
    }

    @Test
    public void recentTabShowsStartedAndFinishedMatchesLatestFirst() throws Exception {
        // Turning match 62 live with minute 67 puts it between the two finished matches, as the
        // second row shows, instead of being left out as unplayed.
        match("62").addProperty("status", "1");
        match("62").addProperty("minute", "67");
        RecyclerView list = loadedList(R.id.rcvRecentMatches, 3);

        assertEquals(Arrays.asList("Jul 15, 2018", "Finished", "France", "4", "2", "Croatia", "Luzhniki Stadium, Moscow"),
                texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Live, 67'", "Croatia", "2", "1", "England", "Luzhniki Stadium, Moscow"),
                texts(list.getChildAt(1)));
        assertEquals(Arrays.asList("Jul 10, 2018", "Finished", "France", "1", "0", "Belgium", "Saint Petersburg Stadium"),
                texts(list.getChildAt(2)));
        // Finished matches keep the bell's space but do not show it: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.btnBellMatch).getVisibility());
        // Only three rows are laid out, but the adapter holds every recent match, 27 with this
        // data.
        assertEquals(27, list.getAdapter().getItemCount());
    }

    @Test
    public void nextTabShowsTheUpcomingMatchesWithKickOffAndBell() throws Exception {
        RecyclerView list = loadedList(R.id.rcvNextMatches, 3);

        // The next tab holds exactly these three matches, each with '?' scores and a visible bell.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Jun 14, 2030 15:00", "Alarm", "Russia", "?", "?", "Uruguay", "Luzhniki Stadium, Moscow"),
                texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Jun 15, 2030 18:00", "Alarm", "Spain", "?", "?", "Portugal", "Fisht Stadium, Sochi"),
                texts(list.getChildAt(1)));
        assertEquals(Arrays.asList("Jul 15, 2030 15:00", "Alarm", "France", "?", "?", "Croatia", "Luzhniki Stadium, Moscow"),
                texts(list.getChildAt(2)));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.btnBellMatch).getVisibility());
        }
    }

    /**
     * Waits up to 50 rounds, each a short idle plus 100 ms of main-looper time, for the bracket to
     * be shown. It then keeps, in view order, only the texts under the bracket's parent that are
     * all digits or a single '?'. If the bracket never shows, the loop still ends and the caller's
     * comparison fails.
     */
    private List<String> treeScores() throws Exception {
        final View tree = activity.findViewById(R.id.layoutFinalMatch);
        for (int i = 0; i < 50 && !tree.isShown(); i++) {
            idle(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        List<String> scores = new ArrayList<>();
        for (String text : texts((View) tree.getParent())) {
            if (text.matches("\\d+|\\?")) {
                scores.add(text);
            }
        }
        return scores;
    }

    @Test
    public void knockoutTabShowsTheBracketAndRefreshReloadsIt() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout_home);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();

        // Thirty score texts in bracket view order for the unedited data.
        assertEquals(Arrays.asList("2", "1", "4", "3", "2", "0", "3", "2", "1", "1", "1", "1", "1", "0", "1", "1",
                "0", "2", "1", "2", "2", "2", "0", "2", "1", "0", "2", "1", "4", "2"), treeScores());

        // Gives match 64 a new home score and resets match 61 to status 0 with empty scores, so
        // the reload must redraw both.
        match("64").addProperty("homeScore", "5");
        match("61").addProperty("status", "0");
        match("61").addProperty("homeScore", "");
        match("61").addProperty("awayScore", "");
        // The toolbar refresh action has to fetch the data again for these edits to appear.
        activity.findViewById(R.id.action_refresh).performClick();
        idle(50);
        List<String> scores = treeScores();
        // After the reload, positions 24 and 25 hold match 61's scores, now '?', and positions 28
        // and 29 hold match 64 with its new home score of 5.
        assertEquals(Arrays.asList("?", "?", "2", "1", "5", "2"), scores.subList(24, 30));
    }

    @Test
    public void knockoutTabLeftBeforeItsAnswerArrivesDrawsNothing() throws Exception {
        // The controller is kept so the activity can be paused, stopped and destroyed while the
        // answer is still held back.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        View tree;
        // the backend holds its answers until the block lets go of its data
        synchronized (server.data()) {
            TabLayout tabs = activity.findViewById(R.id.tab_layout_home);
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
            idle(50);
            tree = activity.findViewById(R.id.layoutFinalMatch);
            // Leaving and destroying the activity inside the block means the answer can only
            // arrive after the screen is gone.
            activity.onBackPressed();
            controller.pause().stop().destroy();
        }
        // Lets the held answer arrive and any posted work run; the bracket view captured earlier
        // must still be INVISIBLE, so a late answer draws nothing.
        idle(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, tree.getVisibility());
    }
}
