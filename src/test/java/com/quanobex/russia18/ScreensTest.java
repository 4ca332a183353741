/*
 * Opens the top scorers, news and settings screens of MainActivity by drawer position and checks
 * each against the data served to the app. It checks ranked scorer rows and their colours, news
 * rows and the browser intent a tap starts. It also runs a settings round trip that reads the
 * device's settings from the server, edits them, and saves them both to preferences and to the
 * server. openScreen returns only once the chosen fragment is in place with a view, and each test
 * then waits for its list to fill before reading it.
 */
package com.quanobex.russia18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanobex.russia18.activity.MainActivity;
import com.quanobex.russia18.util.AppPreferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    /**
     * Key of the device record that the settings test seeds on the server and reads back after
     * saving; the checks expect the app's requests to carry this same id.
     */
    private static final String IME = "356938035643809";

    private MainActivity openScreen(final int position) throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapDrawerItem(activity, position);
        // Waits until the fragment in the container carries the tag "frag_" plus the position and
        // has inflated its view, so a screen still shown from before the tap does not count.
        idleUntil(() -> {
            Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            return screen != null && ("frag_" + position).equals(screen.getTag()) && screen.getView() != null;
        });
        return activity;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; it gives
     * null when none does. It is used to reach the toolbar's Save action by its label.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int colorOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void topScorersShowRankedScorersWithTopThreeInRed() throws Exception {
        MainActivity activity = openScreen(3);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcvTopScorers);
        // Nine rows are needed because the colour check reads the ninth.
        idleUntil(() -> list.getChildCount() >= 9);
        assertEquals("Top Scorers", activity.getSupportActionBar().getTitle());
        // Rows flatten to rank, FIFA code, player and goals. Tied players share a rank and the
        // next rank skips, so the two players on 4 goals are both 1 and the next player is 3.
        assertEquals(Arrays.asList("1", "POR", "Cristiano Ronaldo", "4", "1", "RUS", "Denis Cheryshev", "4",
                "3", "FRA", "Antoine Griezmann", "3"), texts(list).subList(0, 12));
        assertEquals(Arrays.asList("9", "CRO", "Ivan Perisic", "2"), texts(list.getChildAt(8)));
        int red = activity.getResources().getColor(R.color.red_custom);
        int grey = activity.getResources().getColor(R.color.secondary_text);
        int[] ids = {R.id.txtOrdinarilyTopScoreItem, R.id.txtTeamCodeTopScoreItem, R.id.txtPlayerTopScoreItem,
                R.id.txtScoreTopScoreItem};
        // All four texts of the eighth row are red, and all four of the ninth, ranked 9, are grey.
        for (int id : ids) {
            assertEquals(red, colorOf(list.getChildAt(7), id));
            assertEquals(grey, colorOf(list.getChildAt(8), id));
        }
    }

    @Test
    public void newsListsFeedItemsAndOpensTappedLink() throws Exception {
        MainActivity activity = openScreen(4);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcvNews);
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals("News", activity.getSupportActionBar().getTitle());
        // Dates appear without their trailing zone, as RssParserTest also expects.
        String[][] expected = {
                {"Hosts Russia open the World Cup with a 5-0 win over Saudi Arabia", "Thu, 14 Jun 2018 17:00:00"},
                {"Croatia beat England 2-1 to reach their first World Cup final", "Wed, 11 Jul 2018 20:30:00"},
                {"France are world champions after a 4-2 win over Croatia", "Sun, 15 Jul 2018 18:00:00"}};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.txtTitleNewsItem)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.txtPubdateNewsItem)).getText().toString());
        }
        // Tapping the second row should start an ACTION_VIEW intent for that item's link.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://app-server.example/news/2", intent.getDataString());
    }

    @Test
    public void settingsLoadFromServerAndSaveLocallyAndToServer() throws Exception {
        // Seeds the server record with status "1" and a comma-wrapped club id list, which the
        // screen should show as push on and two checked teams.
        JsonObject device = new JsonObject();
        device.addProperty("status", "1");
        device.addProperty("clubId", ",969,975,");
        server.devices().put(IME, device);
        AppPreferences prefs = new AppPreferences(app);
        prefs.setAutoRefresh(true);
        prefs.setAutoRefreshTime(5);

        MainActivity activity = openScreen(5);
        final RecyclerView teams = (RecyclerView) activity.findViewById(R.id.rcvTeamOption);
        // Waits until rows exist and the first box is checked, meaning the server's settings have
        // reached the list.
        idleUntil(() -> teams.getChildCount() > 2 && box(teams, 0).isChecked());
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        assertTrue(((CheckBox) activity.findViewById(R.id.cbAutoRefresh)).isChecked());
        assertEquals("5 minutes", ((TextView) activity.findViewById(R.id.tvAutoRefresh)).getText().toString());
        SeekBar minutes = (SeekBar) activity.findViewById(R.id.sbAutoRefresh);
        // Progress is minutes less one: 5 minutes is 4, and setProgress(14) below gives "15
        // minutes" and a stored 15.
        assertEquals(4, minutes.getProgress());
        CheckBox push = (CheckBox) activity.findViewById(R.id.cbAllPush);
        assertTrue(push.isChecked());

        activity.findViewById(R.id.llOnOffFavoriteTeam).performClick();
        assertEquals(Arrays.asList("Argentina", "Australia", "Belgium"), texts(teams).subList(0, 3));
        // Rows 0 and 2 start checked from the seeded ids.
        assertEquals(Arrays.asList(true, false, true),
                Arrays.asList(box(teams, 0).isChecked(), box(teams, 1).isChecked(), box(teams, 2).isChecked()));

        // Unchecks the first team and checks the second, which should turn the saved list into
        // ",960,975,".
        box(teams, 0).performClick();
        box(teams, 1).performClick();
        minutes.setProgress(14);
        assertEquals("15 minutes", ((TextView) activity.findViewById(R.id.tvAutoRefresh)).getText().toString());
        // Turning push off hides the favourite team row and should send status "0".
        push.performClick();
        assertFalse(activity.findViewById(R.id.llOnOffFavoriteTeam).isShown());

        // the backend holds its answers until the block lets go of its data
        synchronized (server.data()) {
            findByText(activity.findViewById(R.id.toolbar), "Save").performClick();
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
            activity.onBackPressed();
        }
        // The toast marks that the save finished; the checks after it read the server record and
        // the preferences.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(",960,975,", server.devices().get(IME).get("clubId").getAsString());
        assertEquals("0", server.devices().get(IME).get("status").getAsString());
        assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.isAutoRefresh());
        assertEquals(15, prefs.getAutoRefreshTime());
    }

    /**
     * The check box in a given row of the team list.
     */
    private static CheckBox box(RecyclerView teams, int row) {
        return (CheckBox) teams.getChildAt(row).findViewById(R.id.chkboxSettingItem);
    }
}
