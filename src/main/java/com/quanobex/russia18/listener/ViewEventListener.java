package com.quanobex.russia18.listener;

import android.view.View;

/**
 * Callback for an event raised by a view that belongs to a positioned item.
 */
public interface ViewEventListener {
    /**
     * @param v view the event came from
     * @param position position of the item
     */
    void onViewEvent(View v, int position);
}
