/*
 * Holds process-wide mutable static values: an advert endpoint, a timeout in milliseconds, and
 * three flags that all start false.
 */
package com.quanobex.russia18.config;

/**
 * Global application state.
 */
public class AppState {

    /** Advert url */
    public static String adUrl = "http://ads.example/api/Advert/GetAdG?App=YOUR_APP_ID&Event=YOUR_EVENT_ID";

    public static int timeoutMs = 30000;

    public static boolean adShown = false;

    public static boolean adLoaded = false;

    public static boolean fromNotification = false;

}
