package com.quanobex.russia18.network;

/**
 * Interface that you must implement to receive callbacks.
 * 
 * @param <T> Response type.
 */
public interface ResponseListener<T>
{
    /**
     * Method to override for receiving the reply on a successful fetch.
     * 
     * @param response The reply to the request.
     */
    public void onResponse(T response);
}
