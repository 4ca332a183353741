package com.quanobex.russia18.network;

import android.app.Application;

import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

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

    private RequestQueue requestQueue;

    /**

    * Get singleton instance

    */

    public static ControllerRequest getInstance() {
        // Null until onCreate has run.
        return instance;
    };

    /**

    * Gets the request queue

    */

    private RequestQueue getRequestQueue() {

        // Creates a new instance of the requestQueue if it is null

        if (requestQueue == null) {

            // Built lazily on the first add, from the application context, so the queue is not
            // tied to any activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());

        }

        return requestQueue;

    }

    /***

    * Add a request to the requestQueue

    * @param req

    */

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request shares this tag, so they can all be cancelled together by it.
        req.setTag(TAG);

        getRequestQueue().add(req);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Point the instance to this class

        instance = this;

    }
};
