/*
 * Receives one request's outcome: either a typed success payload or a VolleyError.
 */
package com.quanobex.russia18.parser;

import com.android.volley.VolleyError;

import org.json.JSONException;

public interface ResponseCallback<T> {
    void onSuccess(T response) throws JSONException;
    void onError(VolleyError error);
}
