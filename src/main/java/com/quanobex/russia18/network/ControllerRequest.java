package com.quanobex.russia18.network;

import android.app.Application;

import com.a.a.a.j;
import com.a.a.k;
import com.a.a.l;

public class ControllerRequest extends Application {

    /**
     * Log or request TAG
     */

    public static final String TAG = ControllerRequest.class.getSimpleName();

    /**

    * A singleton instance of the application class for easy access in other places

    */

    private static ControllerRequest instance;

    /**

    * Global request queue for Volley

    */

    private l requestQueue;

    /**

    * Get singleton instance

    */

    public static ControllerRequest getInstance() {
        return instance;
    };

    /**

    * Gets the request queue

    */

    private l getRequestQueue() {

        // Creates a new instance of the requestQueue if it is null

        if (requestQueue == null) {

            requestQueue = j.a(getApplicationContext());

        }

        return requestQueue;

    }

    /***

    * Add a request to the requestQueue

    * @param req

    */

    public <T> void addToRequestQueue(k<T> req) {
        req.a((Object) TAG);

        getRequestQueue().a(req);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Point the instance to this class

        instance = this;

    }
};
