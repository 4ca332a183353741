/*
 * Reports whether the device has a network that is connected right now.
 */
package com.quanobex.russia18.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityHelper {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline. A network that exists but is
        // still connecting also returns false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
