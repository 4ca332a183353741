/*
 * Robolectric tests of per-match alarms. The bell on a next-match card opens a dialog with four
 * reminder boxes. Saving stores one AlarmStorage row per match id, schedules an RTC_WAKEUP alarm
 * for each ticked box (two ticked, two alarms here) and switches the bell icon. The first test
 * goes through that whole path, fires a scheduled alarm through AlarmReceiver to check the
 * notification, then unticks both boxes to show that saving with none ticked clears the row, the
 * alarms and the icon. The second test calls AlarmStorage directly.
 */
package com.quanobex.russia18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quanobex.russia18.activity.MainActivity;
import com.quanobex.russia18.database.AlarmStorage;
import com.quanobex.russia18.model.Article;
import com.quanobex.russia18.receiver.AlarmReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MatchAlarmTest extends AppTestBase {

    /**
     * Kick-off of match 101 in milliseconds; the stored alarm time is the same instant in seconds,
     * 1907679600.
     */
    private static final long KICK_OFF_MS = 1907679600000L;

    /**
     * The next-tab list, assigned by the test before the helpers below read its first row.
     */
    private RecyclerView nextMatches;



    @Test
    public void bellOfUpcomingMatchSavesSchedulesAndClearsAlarms() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout_home)).getTabAt(1).select();
        nextMatches = activity.findViewById(R.id.rcvNextMatches);
        // Waits for all three next-match rows; row 0 is match 101.
        idleUntil(() -> nextMatches.getChildCount() == 3);
        assertEquals(Arrays.asList("Jun 14, 2030 15:00", "Alarm", "Russia", "?", "?", "Uruguay", "Luzhniki Stadium, Moscow"),
                texts(nextMatches.getChildAt(0)));
        // A plain bell while no alarm is stored for the match.
        assertEquals(R.mipmap.ic_bell, bellIcon());

        AlertDialog dialog = openAlarmDialog(R.id.btnBellMatch);
        // The title shows the kick-off with weekday in upper case, and all four boxes start
        // unticked for a match with no stored row.
        assertEquals("FRI, JUN 14-2030 15:00", ((TextView) dialog.findViewById(R.id.custom_title_match_alarm)).getText().toString());
        assertEquals(Arrays.asList(false, false, false, false), ticks(dialog));
        ((CheckBox) dialog.findViewById(R.id.cbAlarm30Min)).performClick();
        ((CheckBox) dialog.findViewById(R.id.cbAlarm120Min)).performClick();
        // Saves with the 30- and 120-minute reminders ticked.
        save(dialog);

        // Rows are keyed by match id, and 101 is the first next match.
        List<Object> rows = new AlarmStorage(app).load("101");
        assertEquals(1, rows.size());
        Article alarm = (Article) rows.get(0);
        assertEquals("1907679600", alarm.getTime());
        assertEquals(Arrays.asList(false, true, false, true),
                Arrays.asList(alarm.isOnTime(), alarm.isBefore30Min(), alarm.isBefore60Min(), alarm.isBefore120Min()));
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        List<Long> triggers = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms) {
            assertEquals(AlarmManager.RTC_WAKEUP, scheduled.getType());
            triggers.add(scheduled.getTriggerAtMs());
        }
        Collections.sort(triggers);
        // Each trigger is kick-off minus its reminder: 1907679600000 - 7200000 = 1907672400000 for
        // 120 minutes and 1907679600000 - 1800000 = 1907677800000 for 30 minutes, earlier first
        // after sorting.
        assertEquals(Arrays.asList(KICK_OFF_MS - 7200000L, KICK_OFF_MS - 1800000L), triggers);
        // A stored alarm turns the bell into the ringing icon.
        assertEquals(R.mipmap.ic_bell_ring_black_24dp, bellIcon());

        // The alarm's PendingIntent is a broadcast aimed at AlarmReceiver; handing its saved
        // intent to a new receiver fires the alarm by hand.
        PendingIntent operation = alarms.get(0).operation;
        assertTrue(shadowOf(operation).isBroadcastIntent());
        Intent fired = shadowOf(operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        new AlarmReceiver().onReceive(app, fired);
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, notifications.size());
        // The notification title is home - away and its text is the kick-off time.
        assertEquals("Russia - Uruguay", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("15:00", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the word beside the bell opens the same dialog
        dialog = openAlarmDialog(R.id.txtBellMatch);
        // Reopening shows the saved ticks; clicking both again leaves every box unticked.
        assertEquals(Arrays.asList(false, true, false, true), ticks(dialog));
        ((CheckBox) dialog.findViewById(R.id.cbAlarm30Min)).performClick();
        ((CheckBox) dialog.findViewById(R.id.cbAlarm120Min)).performClick();
        save(dialog);

        // Saving with nothing ticked deletes the row, cancels every scheduled alarm and restores
        // the plain bell.
        assertTrue(new AlarmStorage(app).load("101").isEmpty());
        assertFalse(new AlarmStorage(app).isSet("101"));
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        assertEquals(R.mipmap.ic_bell, bellIcon());
    }

    @Test
    public void storageKeepsOneRowPerMatch() {
        AlarmStorage storage = new AlarmStorage(app);
        storage.save(new Article("101", "Russia - Uruguay", "1907679600", true, false, false, false));
        storage.save(new Article("102", "Spain - Portugal", "1907776800", false, false, true, false));
        // A second save for id 101 replaces the first row instead of adding one, so only the
        // latest flags remain.
        storage.save(new Article("101", "Russia - Uruguay", "1907679600", false, true, false, true));

        List<Object> rows = storage.load("101");
        assertEquals(1, rows.size());
        Article alarm = (Article) rows.get(0);
        assertEquals(Arrays.asList(false, true, false, true),
                Arrays.asList(alarm.isOnTime(), alarm.isBefore30Min(), alarm.isBefore60Min(), alarm.isBefore120Min()));

        // Deleting 101 leaves 102's row with all its fields as saved.
        storage.delete("101");
        assertFalse(storage.isSet("101"));
        assertTrue(storage.isSet("102"));
        Article kept = (Article) storage.load("102").get(0);
        assertEquals("Spain - Portugal", kept.getMatchTitle());
        assertEquals("1907776800", kept.getTime());
        assertTrue(kept.isBefore60Min());
    }

    /**
     * Clicks the view with the given id on row 0, lets the UI settle, and returns the latest
     * dialog, failing if it is not showing.
     */
    private AlertDialog openAlarmDialog(int id) throws Exception {
        nextMatches.getChildAt(0).findViewById(id).performClick();
        idle(50);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Presses the positive button and waits until the dialog has closed before the caller checks
     * storage.
     */
    private void save(final AlertDialog dialog) throws Exception {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !dialog.isShowing());
    }

    /**
     * The resource id the row 0 bell drawable was created from, read through Robolectric's
     * drawable shadow.
     */
    private int bellIcon() {
        ImageButton bell = nextMatches.getChildAt(0).findViewById(R.id.btnBellMatch);
        return shadowOf(bell.getDrawable()).getCreatedFromResId();
    }

    /**
     * Checked states in the order on time, 30, 60 and 120 minutes before, the same order as the
     * Article flags compared above.
     */
    private static List<Boolean> ticks(AlertDialog dialog) {
        List<Boolean> ticks = new ArrayList<>();
        for (int id : new int[] {R.id.cbAlarmOnTime, R.id.cbAlarm30Min, R.id.cbAlarm60Min, R.id.cbAlarm120Min}) {
            ticks.add(((CheckBox) dialog.findViewById(id)).isChecked());
        }
        return ticks;
    }
}
