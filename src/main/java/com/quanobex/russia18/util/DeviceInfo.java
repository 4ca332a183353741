/*
 * Reports the Java package name of this class and the device identifier from the telephony
 * service. getPackageName lazily creates a static instance only to read its class's package, so it
 * returns com.quanobex.russia18.util.
 */
package com.quanobex.russia18.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    private static DeviceInfo instance = null;

    public static String getPackageName() {
        if (instance==null) {
            instance = new DeviceInfo();
        }
        return instance.getClass().getPackage().getName();
    }

    public static String getDeviceId(Context context){
        TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return tManager.getDeviceId();
    }


}
