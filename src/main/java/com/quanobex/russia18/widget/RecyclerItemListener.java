/*
 * Callbacks for a tap and a long press on a list item, each with its position.
 */
package com.quanobex.russia18.widget;

import android.view.View;

public interface RecyclerItemListener {
    void onItemClick(View v, int position);

    void onItemLongClick(View v, int position);
}
