/*
 * Turns each incoming Google Cloud Messaging push into a system notification that opens the match
 * detail screen. onMessageReceived reads the "message" and "matchId" extras, logs them, and passes
 * both to showNotification whether or not the sender is a topic. showNotification builds the
 * launch intent, sets the shared AppState.fromNotification flag, and posts the notification. Two
 * static counters live as long as the process and give each notification its own pending intent
 * and id.
 */
package com.quanobex.russia18.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quanobex.russia18.R;
import com.quanobex.russia18.activity.MatchDetailActivity;
import com.quanobex.russia18.config.AppState;

public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {

	private final String logTag = "GCM";

	@Override
	public void onMessageReceived(String from, Bundle data) {
		String message = data.getString("message");
		String matchId = data.getString("matchId");
		Log.d(logTag, "From: " + from);
		Log.d(logTag, "Message: " + message);
		Log.d(logTag, "matid: " + matchId);

		if (from.startsWith("/topics/")) {
			// message received from some topic.
		} else {
			// normal downstream message.
		}

		// Displaying a notification with the message
		showNotification(message, matchId);
	}

	/**
	 * Starts at 0 and is incremented after each use, so every notification gets a different
	 * request code and its own PendingIntent rather than sharing one.
	 */
	private static int requestCode;

	/**
	 * Incremented before notify, so the first id is 1; distinct ids keep earlier notifications in
	 * the shade instead of replacing them.
	 */
	private static int notificationId;


	private void showNotification(String message, String matchId) {
		Intent intent = new Intent(this, MatchDetailActivity.class);
		Bundle data = new Bundle();
		// The match id is nested in a bundle under the "data" extra with key "match_id", which
		// differs from the incoming "matchId" key.
		data.putString("match_id", matchId);
		intent.putExtra("data", data);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The flag is set when the notification is built, not when the user taps it.
		AppState.fromNotification = true;
		PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);

		requestCode++;

		Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// The vibration pattern is a 1000 ms delay, 1000 ms of vibration, then 1000 ms off.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher_tiny).setContentTitle(getResources().getString(R.string.app_name)).setContentText(message)
				.setAutoCancel(true).setVibrate(new long[] { 1000, 1000, 1000 }).setSound(defaultSoundUri).setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationId++;

        notificationManager.notify(notificationId, notificationBuilder.build());
	}

}
