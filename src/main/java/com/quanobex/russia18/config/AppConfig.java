package com.quanobex.russia18.config;

public class AppConfig {

    /** Unix timestamp when world cup season starts.
      */
    public static long startTime = 1528988400L; // (ie. 2018-06-14 15:00 (UTC))

    /**
     * A public mutable static, so any class can change it at runtime.
     */
    public static int retryDelay = 0;

}
