/*
 * Callback that receives the clicked item's view and its position.
 */
package com.quanobex.russia18.widget;

import android.view.View;

public interface ItemClickListener{
    void onItemClick(View view, int position);
}
