/*
 * Gets a GCM registration id for the device, caches it in the "share_prefences" preferences file,
 * and reports it to the app server through ApiClient.registerDevice. checkRegistration is the
 * entry point: with no id in memory it calls register, which reads the cached id and, if none is
 * cached, starts an AsyncTask that asks GCM for a new id using the sender_id string resource. The
 * task's onPostExecute stores the new id and sends it to the server only when it differs from the
 * stored one. The regId field is written by both the calling thread and the background task.
 */
package com.quanobex.russia18.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quanobex.russia18.R;
import com.quanobex.russia18.parser.ApiClient;
import com.quanobex.russia18.parser.ResponseCallback;

import java.io.IOException;

public class GcmRegistration {

	Context context;
	GoogleCloudMessaging gcmClient;

	String regId;

	public final BroadcastReceiver messageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getExtras().getString("message");
		}
	};

	public GcmRegistration(Context context) {
		this.context = context;
	}

	/**
	 * Returns the string stored under "regId", or "" when nothing is stored.
	 */
	private String getRegistrationId(Context context) {
		SharedPreferences prefs = this.context.getSharedPreferences("share_prefences", Context.MODE_PRIVATE);
		String registrationId = prefs.getString("regId", "");
		if (registrationId.isEmpty()) {
			return "";
		}
		return registrationId;
	}

	/**
	 * Returns without writing or calling the server when the new id equals the stored one.
	 * Otherwise clear() also wipes every other key in this preferences file. commit writes
	 * synchronously before the server is notified.
	 */
	private void storeRegistrationId(Context context, String regId) {
		SharedPreferences prefs = this.context.getSharedPreferences("share_prefences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String regIdOld = prefs.getString("regId", "");
		if (!regIdOld.isEmpty() && regIdOld.equals(regId))
			return;
		editor.clear();
		editor.putString("regId", regId);
		editor.commit();
		sendRegistrationToServer(regId);
	}

	/**
	 * The result is only logged. After a failure the id stays cached, and the next register call
	 * sends the cached id again.
	 */
	private void sendRegistrationToServer(final String regId) {
		ApiClient.registerDevice(context, regId, new ResponseCallback<Object>() {
			@Override
			public void onSuccess(Object responseObject) {
				Log.d("GCM", "Store RegId to server success");
			}

			@Override
			public void onError(VolleyError error) {
				error.printStackTrace();
				Log.d("GCM", "Store RegId to server faile");
			}
		});
	}

	private String register() {
		gcmClient = GoogleCloudMessaging.getInstance(context);
		regId = getRegistrationId(context);
		// execute returns without waiting. The new id therefore arrives later through
		// onPostExecute, and this call can still hold an empty regId afterwards.
		if (TextUtils.isEmpty(regId)) {
			// Registering new Id and Storing it
			registerInBackground();
			Log.d("GCM", "registerGCM - successfully registered with GCM server - regId: " + regId);
		}
		// Whenever a cached id exists, it is re-sent to the server on every register call.
		if (!regId.isEmpty())
			sendRegistrationToServer(regId);
		return regId;
	}

	private void registerInBackground() {

		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcmClient == null) {
						gcmClient = GoogleCloudMessaging.getInstance(context);
					}

					// register blocks on the network. The task returns the regId field, not msg.
					// After an IOException, onPostExecute gets whatever regId held before, usually
					// the empty cached value, and stores nothing.
					regId = gcmClient.register(context.getResources().getString(R.string.sender_id));
					Log.d("GCM", "registerInBackground - regId: " + regId);
				}

				catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
					Log.d("GCM", "Register in background Error: " + msg);
				}
				return regId;
			}

			protected void onPostExecute(String msg) {
				super.onPostExecute(msg);

				if (!msg.equals("")) {
					storeRegistrationId(context, msg);
				}
			}
		}

		.execute();
	}

	public void checkRegistration() {
		// A fresh instance has regId null, and TextUtils.isEmpty treats null as empty, so the
		// first call always goes through register.
		if (TextUtils.isEmpty(regId)) {
			regId = register();
			Log.d("GCM", "GCM RegId: " + regId);
		} else {
			Toast.makeText(context, "Already Registered with GCM Server!", Toast.LENGTH_LONG).show();
		}
	}
}
