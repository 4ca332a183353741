/*
 * Turns a broadcast carrying "title" and "message" extras into an auto-cancelling notification
 * with the default notification sound and a vibration.
 */
package com.quanobex.russia18.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quanobex.russia18.R;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        Log.d("ALARM", message);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Builds the notification from the title and message and shows it
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);

        mBuilder.setContentTitle(title);
        // The pattern is off and on times in milliseconds: wait 1000 ms, then vibrate for 1000 ms.
        mBuilder.setVibrate(new long[] { 1000, 1000 });
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setSound(alarmSound);
        mBuilder.setContentText(message);
        mBuilder.setAutoCancel(true);

        // Because the id is always 0, each new alarm replaces the notification already shown
        // instead of adding another.
        mNotificationManager.notify(0, mBuilder.build());

    }
}
