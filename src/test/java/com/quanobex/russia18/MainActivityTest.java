/*
 * Robolectric tests of what MainActivity does at startup and during navigation: the fragment and
 * title shown, the drawer menu and its highlight, the opening countdown, the advert banner and the
 * offline toast. Most tests start an activity and then idle the main looper until the asynchronous
 * results have landed. Those results are the teams and opening time in preferences, the advert
 * JSON on the intent and the device on the server, and assertions only run after they arrive.
 * Edits to the served data are made before start() so that the activity reads them.
 */
package com.quanobex.russia18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanobex.russia18.activity.MainActivity;
import com.quanobex.russia18.fragments.CountdownFragment;
import com.quanobex.russia18.fragments.GroupFragment;
import com.quanobex.russia18.fragments.HomeFragment;
import com.quanobex.russia18.fragments.NewsFragment;
import com.quanobex.russia18.fragments.ScheduleFragment;
import com.quanobex.russia18.fragments.SettingsFragment;
import com.quanobex.russia18.fragments.TopScorersFragment;
import com.quanobex.russia18.model.Player;
import com.quanobex.russia18.util.AppPreferences;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /**
     * Drawer rows in display order; a row's index here is also the index of the fragment class it
     * opens in the screens list below.
     */
    private static final List<String> MENU = Arrays.asList("Home", "Groups", "Schedule", "Top Scorers", "News", "Settings");
    /**
     * Device id under which the server records the startup registration.
     */
    private static final String IME = "356938035643809";


    /**
     * Builds a MainActivity through create, start and resume, and returns it.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String title(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * The fragment currently placed in the container view.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startShowsHomeAndStoresSettingsTeamsAdvertAndRegistersTheDevice() throws Exception {
        // A distinct opening time shows that the stored value comes from the server answer.
        server.data().addProperty("opening_ceremony_time", 1528999999L);
        final MainActivity activity = start();
        final AppPreferences preferences = AppPreferences.getInstance(activity);

        assertEquals("Home", title(activity));
        assertTrue(shown(activity) instanceof HomeFragment);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer is opened without animation, so its menu rows are laid out after a short
        // idle.
        idle(50);
        assertEquals(MENU, texts(activity.findViewById(R.id.rcvMenu)));

        // The four startup results arrive independently and in no fixed order, so the test waits
        // until all of them exist before checking any.
        idleUntil(() -> preferences.hasTeams() && preferences.getOpeningCeremonyTime() == 1528999999L
                && activity.getIntent().hasExtra("advertObject") && server.devices().containsKey(IME));
        assertEquals(1528999999L, preferences.getOpeningCeremonyTime());
        List<Player> teams = preferences.getTeams();
        assertEquals(32, teams.size());
        // The team entry keeps its id, name, code and flag URL in the getters name, firstName,
        // nationality and lastName; the expected list follows that mapping.
        Player argentina = teams.get(0);
        assertEquals(Arrays.asList("969", "Argentina", "ARG", "http://app-server.example/images/ARG.png"),
                Arrays.asList(argentina.getName(), argentina.getFirstName(), argentina.getNationality(), argentina.getLastName()));

        // The advert answer is kept as a JSON string extra named advertObject on the activity's
        // own intent.
        JSONObject advert = new JSONObject(activity.getIntent().getStringExtra("advertObject"));
        assertTrue(advert.getBoolean("IsSuccess"));
        assertEquals("http://ads.example/click/worldcup2018", advert.getString("click_url"));
        assertEquals("http://ads.example/images/advert.png", advert.getString("img_url"));
        // With the unedited data show_advert is false, which is why the next-but-one test expects
        // the banner hidden.
        assertFalse(advert.getBoolean("show_advert"));

        JsonObject device = server.devices().get(IME);
        // The registration id starts with the sender id and a colon, and that same value is the
        // gcm_id sent with the device.
        String regId = activity.getSharedPreferences("share_prefences", Context.MODE_PRIVATE).getString("regId", "");
        assertTrue(regId.startsWith(activity.getString(R.string.sender_id) + ":"));
        assertEquals(regId, device.get("gcm_id").getAsString());
        assertEquals("1", device.get("type").getAsString());
    }

    @Test
    public void eachDrawerItemOpensItsScreenAndHighlightsItsRow() throws Exception {
        MainActivity activity = start();
        RecyclerView menu = activity.findViewById(R.id.rcvMenu);
        List<Class<?>> screens = Arrays.asList(HomeFragment.class, GroupFragment.class, ScheduleFragment.class,
                TopScorersFragment.class, NewsFragment.class, SettingsFragment.class);
        // The selected row uses the view2 colour and every other row white.
        int selected = activity.getResources().getColor(R.color.view2);
        int normal = activity.getResources().getColor(R.color.white);
        // Home is visited last, so switching back to the first screen from another one is checked
        // too.
        for (int position : new int[] {1, 2, 3, 4, 5, 0}) {
            tapDrawerItem(activity, position);
            assertEquals(screens.get(position), shown(activity).getClass());
            assertEquals(MENU.get(position), title(activity));
            for (int i = 0; i < MENU.size(); i++) {
                int color = ((ColorDrawable) menu.getChildAt(i).getBackground()).getColor();
                // The row's name is the failure message, which points at the wrongly coloured row.
                assertEquals(MENU.get(i), i == position ? selected : normal, color);
            }
        }
    }

    @Test
    public void countdownShowsTheTimeLeftAndGivesWayToHomeWhenItIsOver() throws Exception {
        // The opening is set three seconds ahead in both the served data and preferences, so the
        // activity starts on the countdown.
        long soon = System.currentTimeMillis() / 1000 + 3;
        server.data().addProperty("opening_ceremony_time", soon);
        AppPreferences.getInstance(app).setOpeningCeremonyTime(soon);
        // The activity is paused right after setup, so the opening time passes while it is not
        // resumed.
        ActivityController<MainActivity> paused = Robolectric.buildActivity(MainActivity.class).setup().pause();
        final MainActivity ending = paused.get();
        // After 3.5 s the time is over, but the paused activity still shows the countdown; Home
        // replaces it only after resume.
        idle(3500);
        assertTrue(shown(ending) instanceof CountdownFragment);
        paused.resume();
        idleUntil(() -> shown(ending) instanceof HomeFragment);
        assertTrue(shown(ending) instanceof HomeFragment);
        assertTrue(texts(ending.findViewById(R.id.container)).containsAll(Arrays.asList("Recent", "Next", "Knockout")));
        assertEquals("Home", title(ending));

        // 24 * 3600 + 2 * 3600 + 3 * 60 + 30 = 93810 seconds ahead, which is 1 day, 2 hours, 3
        // minutes and 30 seconds, so the fields read 01, 02, 03 and about 30.
        long opening = System.currentTimeMillis() / 1000 + 24 * 3600 + 2 * 3600 + 3 * 60 + 30;
        server.data().addProperty("opening_ceremony_time", opening);
        // A first start stores the new opening time in preferences; the second activity built
        // below is the one that is checked.
        start();
        idleUntil(() -> AppPreferences.getInstance(app).getOpeningCeremonyTime() == opening);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        final TextView secs = activity.findViewById(R.id.tvSecs);
        // Waits until the seconds field has moved off 00, meaning the countdown has been drawn.
        idleUntil(() -> !"00".equals(secs.getText().toString()));
        // The seconds left are measured after the text was read, so the shown value may differ by
        // one from left % 60, hence the tolerance below.
        long left = opening - System.currentTimeMillis() / 1000;
        assertTrue(shown(activity) instanceof CountdownFragment);
        assertEquals("Home", title(activity));
        assertEquals("01", ((TextView) activity.findViewById(R.id.tvDays)).getText().toString());
        assertEquals("02", ((TextView) activity.findViewById(R.id.tvHours)).getText().toString());
        assertEquals("03", ((TextView) activity.findViewById(R.id.tvMins)).getText().toString());
        assertTrue(Math.abs(Integer.parseInt(secs.getText().toString()) - left % 60) <= 1);
        controller.pause().stop().destroy();
    }

    @Test
    public void advertShowsOnScreensOpenedAfterItArrivedAndOpensItsLink() throws Exception {
        // Switches the advert on before start; the banner is checked on the Groups screen, which
        // is opened after the advert extra exists.
        server.data().getAsJsonObject("advert").addProperty("show_advert", true);
        final MainActivity activity = start();
        idleUntil(() -> activity.getIntent().hasExtra("advertObject"));
        // Position 1 in the drawer is Groups.
        tapDrawerItem(activity, 1);

        View advert = activity.findViewById(R.id.adserver_ad);
        assertEquals(View.VISIBLE, advert.getVisibility());
        advert.performClick();
        // Clicking the banner starts a VIEW intent for the advert's click_url.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://ads.example/click/worldcup2018", browser.getDataString());
    }

    @Test
    public void advertIsHiddenWhenSwitchedOffOrMissingAndTheScreenStillWorks() throws Exception {
        final MainActivity switchedOff = start();
        idleUntil(() -> switchedOff.getIntent().hasExtra("advertObject"));
        tapDrawerItem(switchedOff, 1);
        assertEquals(View.GONE, switchedOff.findViewById(R.id.adserver_ad).getVisibility());

        // With no advert in the served data, no extra is put on the intent; the Groups list must
        // still load its rows and hide the banner.
        server.data().remove("advert");
        final MainActivity missing = start();
        tapDrawerItem(missing, 1);
        final RecyclerView groups = missing.findViewById(R.id.rcvGroup);
        // Waits for both group rows, so the banner check is made after loading has finished.
        idleUntil(() -> groups.getChildCount() == 2);
        assertFalse(missing.getIntent().hasExtra("advertObject"));
        assertEquals(View.GONE, missing.findViewById(R.id.adserver_ad).getVisibility());
        assertEquals(Arrays.asList("Group A", "RUS", "KSA", "EGY", "URU"), texts(groups.getChildAt(0)));
    }

    @Test
    public void offlineListScreenToastsNoInternetAndStopsRefreshing() throws Exception {
        MainActivity activity = start();
        // Clearing the active network before Groups opens makes that screen find no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapDrawerItem(activity, 1);

        assertTrue(shown(activity) instanceof GroupFragment);
        // Exactly one toast, carrying the no-internet text; the refresh spinner must be stopped
        // and the empty-data label shown.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.srlGroups)).isRefreshing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNotData).getVisibility());
    }
}
