/*
 * Robolectric tests of MatchDetailActivity opened from a recent or next match card and from a push
 * notification. They cover its header, its timeline and lineup tabs, and what back does in each
 * case. A card is tapped in MainActivity, and the intent it started is taken from Robolectric and
 * used to build the detail activity. That activity is then idled until its score text is filled.
 * AppState.fromNotification is a static flag that the push path sets and back clears, so restore()
 * resets it after every test.
 */
package com.quanobex.russia18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanobex.russia18.activity.MainActivity;
import com.quanobex.russia18.activity.MatchDetailActivity;
import com.quanobex.russia18.adapter.LineupAdapter;
import com.quanobex.russia18.config.AppState;
import com.quanobex.russia18.gcm.GcmListenerService;
import com.quanobex.russia18.model.Standing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailTest extends AppTestBase {

    @After
    public void restore() {
        // The static flag outlives a test; resetting it stops one test from changing how back
        // behaves in the next.
        AppState.fromNotification = false;
    }

    @Test
    public void finishedMatchCardOpensDetailWithTimelineAndLineup() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = tapFirstCard(main, R.id.rcvRecentMatches);
        // The card passes the match id inside a bundle extra named data.
        assertEquals("64", intent.getBundleExtra("data").getString("match_id"));

        MatchDetailActivity detail = openDetail(intent);
        assertEquals("France - Croatia", detail.getTitle().toString());
        // The header reads home team, 'home - away' score, away team, then status.
        assertEquals(Arrays.asList("France", "4 - 2", "Croatia", "Finished"), header(detail));

        final RecyclerView timeline = detail.findViewById(R.id.rcvTimeline);
        // Six event rows; texts are read row by row, so a row's minute can come before or after
        // the player name.
        idleUntil(() -> timeline.getChildCount() == 6);
        assertEquals(Arrays.asList("Mario Mandzukic", "18'", "28'", "Ivan Perisic", "Antoine Griezmann", "38'",
                "Paul Pogba", "59'", "Kylian Mbappe", "65'", "69'", "Mario Mandzukic"), texts(timeline));

        ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(1).select();
        final RecyclerView lineup = detail.findViewById(R.id.rcvLineup);
        // Five lineup rows, each holding both teams: position then player for the home side,
        // player then position for the away side.
        idleUntil(() -> lineup.getChildCount() == 5);
        assertEquals(Arrays.asList("GK", "Hugo Lloris", "Danijel Subasic", "GK", "DF", "Raphael Varane", "Dejan Lovren", "DF",
                "MF", "Paul Pogba", "Luka Modric", "MF", "FW", "Antoine Griezmann", "Ivan Rakitic", "MF",
                "FW", "Kylian Mbappe", "Mario Mandzukic", "FW"), texts(lineup));

        // Back from a detail opened by a card only finishes it; no other activity is started.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void detailHeaderShowsLiveAndUpcomingMatches() throws Exception {
        // Setting match 64 live before the main activity loads turns the header status into the
        // live minute.
        JsonObject live = match("64");
        live.addProperty("status", "1");
        live.addProperty("minute", "67");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MatchDetailActivity detail = openDetail(tapFirstCard(main, R.id.rcvRecentMatches));
        assertEquals(Arrays.asList("France", "4 - 2", "Croatia", "Live, 67'"), header(detail));

        ((TabLayout) main.findViewById(R.id.tab_layout_home)).getTabAt(1).select();
        Intent intent = tapFirstCard(main, R.id.rcvNextMatches);
        assertEquals("101", intent.getBundleExtra("data").getString("match_id"));
        detail = openDetail(intent);
        // An unplayed match shows '? - ?' and shows its kick-off where the status would be.
        assertEquals(Arrays.asList("Russia", "? - ?", "Uruguay", "Jun 14, 2030 15:00"), header(detail));
        final View noEvents = detail.findViewById(R.id.txtNotDataTimeline);
        // With no events the timeline shows its empty label once loading finishes.
        idleUntil(() -> noEvents.getVisibility() == View.VISIBLE);
    }

    @Test
    public void pushMessageOpensDetailAndBackReturnsToMain() throws Exception {
        // A push with sender, message text and match id extras.
        Intent push = new Intent(app, GcmListenerService.class)
                .putExtra("from", "123456789012")
                .putExtra("message", "Kick-off: Russia - Uruguay")
                .putExtra("matchId", "101");
        // Creating the service and sending one start command posts the notification before this
        // call returns, as the check right after relies on.
        Robolectric.buildService(GcmListenerService.class, push).create().startCommand(0, 1);

        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Russia 18", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Kick-off: Russia - Uruguay", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(AppState.fromNotification);

        // The notification's tap intent opens the detail with the match id in the same data bundle
        // a card uses.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MatchDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getBundleExtra("data").getString("match_id"));
        MatchDetailActivity detail = openDetail(open);
        assertEquals(Arrays.asList("Russia", "? - ?", "Uruguay", "Jun 14, 2030 15:00"), header(detail));

        // Opened from a notification, back starts MainActivity and clears the flag, unlike the
        // card case.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppState.fromNotification);
    }

    @Test
    public void lineupRowReusedPastTheShorterSideShowsNoStalePlayer() {
        Standing keeper = new Standing();
        keeper.setPosition("GK");
        keeper.setPlayer("Hugo Lloris");
        // Two home players and one away player, so position 1 exists only on the home side.
        LineupAdapter adapter = new LineupAdapter(app, new ArrayList<>(Arrays.asList(keeper, keeper)),
                new ArrayList<>(Arrays.asList(keeper)));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Binding position 0 first fills both sides of the row; position 1 must then blank the
        // away side instead of leaving 0's player there.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(Arrays.asList("GK", "Hugo Lloris", "", ""), Arrays.asList(
                text(row.itemView, R.id.txtPosPlayerTeam1LineupItem), text(row.itemView, R.id.txtPlayerTeam1LineupItem),
                text(row.itemView, R.id.txtPosPlayerTeam2LineupItem), text(row.itemView, R.id.txtPlayerTeam2LineupItem)));
    }

    /**
     * Finds the served match with the given id so a test can edit it before the main activity
     * loads.
     */
    private JsonObject match(String id) {
        for (JsonElement m : server.data().getAsJsonArray("matches")) {
            if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
                return m.getAsJsonObject();
            }
        }
        throw new AssertionError("no match " + id);
    }

    /**
     * Waits for at least one row, taps the first card and returns the intent it started, after
     * checking that it targets MatchDetailActivity.
     */
    private static Intent tapFirstCard(Activity main, int listId) throws Exception {
        final RecyclerView list = main.findViewById(listId);
        idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds the detail from the intent and waits until the score text is non-empty, which marks
     * the header as filled.
     */
    private static MatchDetailActivity openDetail(Intent intent) throws Exception {
        final MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();
        final TextView score = detail.findViewById(R.id.txtScoreDetail);
        idleUntil(() -> score.getText().length() > 0);
        return detail;
    }

    private static List<String> header(Activity detail) {
        return Arrays.asList(text(detail, R.id.txtTeam1Detail), text(detail, R.id.txtScoreDetail),
                text(detail, R.id.txtTeam2Detail), text(detail, R.id.txtStatusDetail));
    }

    private static String text(Activity activity, int id) {
        // Searches from the window's decor view, so any view in the activity can be read.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
