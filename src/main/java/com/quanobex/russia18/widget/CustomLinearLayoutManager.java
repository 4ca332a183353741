/*
 * Measures a RecyclerView to wrap its content by measuring every adapter item itself. Along the
 * scroll axis the item sizes are added up, and across it the first item's size is used.
 * Auto-measure is switched off so that RecyclerView calls this onMeasure, and childSize is a
 * scratch buffer that measureChild refills for each item.
 */
package com.quanobex.russia18.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * This buffer is reused for every item: index 0 holds width plus horizontal margins, and index
     * 1 holds height plus vertical margins.
     */
    private int[] childSize = new int[2];

    /**
     * Gets the view for a position from the recycler and measures it against the given specs less
     * this manager's padding. It writes the size with margins into stats, then hands the view
     * back. If no view is returned, stats keeps the previous item's values.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] stats) {
        View child = recycler.getViewForPosition(position);

        if (child != null) {
            // 1. retrieve LayoutParams
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

            // 2. measure the child, taking the padding into account
            child.measure(
                    ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));

            // 3. populate the stats (width, height, + margins) for the view
            stats[0] = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // For example, a 100 px tall item with 8 px top and bottom margins records 116.
            stats[1] = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

            // 4. hand the view back to the recycler
            recycler.recycleView(child);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler,
            RecyclerView.State state,
            int widthSpec,
            int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        // Every item is bound and measured on each pass, so the cost grows with the item count.
        for (int i = 0; i < getItemCount(); i++) {
            // 1. measureChild
            measureChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    childSize);

            // 2. add up the sizes along one axis, take the first child's size on the other
            if (getOrientation() == HORIZONTAL) {
                width = width + childSize[0];
                if (i == 0)
                    height = childSize[1];
            } else {
                // For example, a vertical list with items 50, 60 and 70 tall, the first being 300
                // wide, gives height 180 and width 300.
                height = height + childSize[1];
                if (i == 0)
                    width = childSize[0];
            }
        }

        // 3. use the results
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;
        // An EXACTLY spec wins. AT_MOST and UNSPECIFIED take the summed size unchanged, even when
        // it exceeds an AT_MOST limit.
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false makes RecyclerView delegate measuring to the onMeasure above.
        return false;
    }

}
