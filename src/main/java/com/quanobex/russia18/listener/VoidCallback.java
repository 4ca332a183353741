/*
 * Signals that some work has finished, without passing any result back.
 */
package com.quanobex.russia18.listener;

public interface VoidCallback {
    void onDone();
}
