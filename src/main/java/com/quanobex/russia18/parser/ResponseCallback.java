package com.quanobex.russia18.parser;

import com.a.a.r;

import org.json.JSONException;

public interface ResponseCallback<T> {
    void onSuccess(T response) throws JSONException;
    void onError(r error);
}
