/*
 * Shared setup for the app tests. Before each test it starts a BackendServer, saves and replaces
 * the default time zone and locale, drops the cached AppPreferences and gives the phone a
 * permission and a fixed device id. After each test it stops the server and restores the defaults.
 * Its helpers drive the UI from the test thread by running the main looper, tapping drawer rows,
 * collecting visible texts and drawing the window to a PNG.
 */
package com.quanobex.russia18;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanobex.russia18.activity.MainActivity;
import com.quanobex.russia18.stubs.BackendServer;
import com.quanobex.russia18.util.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Starts the stubs/ backend for each test, sets the phone up (UTC, US locale, fresh preferences)
 * and lets the main looper run.
 */
public abstract class AppTestBase {

    protected BackendServer server;
    protected Application app;
    private TimeZone timeZone;
    private Locale locale;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        // Saved first so stopServer can restore them, and later tests in the same JVM see the real
        // defaults.
        timeZone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
        // Clearing the singleton makes the app build new preferences for this test instead of
        // reusing those of the previous test.
        AppPreferences.instance = null;
        app = RuntimeEnvironment.getApplication();
        // Granted and set so the app can read a device id without a permission failure, and gets
        // the same id on every run.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
    }

    @After
    public void stopServer() {
        server.stop();
        TimeZone.setDefault(timeZone);
        Locale.setDefault(locale);
    }

    /** Runs the main looper for the given time, so that answers from the network arrive. */
    protected static void idle(long millis) throws InterruptedException {
        // Uses wall-clock time rather than the simulated clock, because replies come in on other
        // threads and are posted to the looper, so real time has to pass. Each pass runs whatever
        // is queued, then sleeps 10 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Gives up after ten seconds without failing, leaving the caller's next assertion to
        // report the timeout. The final idle runs tasks queued just as the condition turned true.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the navigation drawer and taps its row at the position, as a finger would. */
    protected static void tapDrawerItem(MainActivity activity, int position) throws Exception {
        // The touch events below take their times from SystemClock, so they are stamped after this
        // 500 ms step.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        final RecyclerView menu = activity.findViewById(R.id.rcvMenu);
        // Waits until all six menu rows are attached and laid out, because getChildAt and the row
        // bounds are only valid after layout.
        idleUntil(() -> menu.getChildCount() == 6 && !menu.isLayoutRequested());
        View row = menu.getChildAt(position);
        // Taps the row's centre in the menu's coordinates; e.g. a row with top 112 and height 56
        // gets y = 140.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same point 50 ms apart make a tap rather than a long press.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** The texts of the shown text views below the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view cuts off its whole subtree, since isShown is also false for the children
        // of a hidden parent.
        if (!view.isShown()) {
            return texts;
        }
        // Empty texts are skipped, so a blank label adds no entry.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Walks depth first with children in index order, which is the order the tests'
            // expected lists follow.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Uses the window's laid-out size; before layout that size is 0, and createBitmap throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // The path is relative to the working directory, and mkdirs creates target/screens when it
        // is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
