package com.quanobex.russia18.network;

import com.android.volley.VolleyError;

/**
 * Interface that you must implement to receive error callbacks.
 */
public interface ResponseErrorListener
{
    /**
     * Method to override for responding to a request error.
     * 
     * @param error The error that has occurred.
     */
    public void onErrorResponse(VolleyError error);
}
