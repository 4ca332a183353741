/*
 * Clips the image to a rounded rectangle the size of the view. The corner radius is fixed at 4dp
 * and turned into pixels once at construction. The clip path is rebuilt whenever the size changes
 * and is applied around the normal drawing in onDraw.
 */
package com.quanobex.russia18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView drawn with rounded corners.
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * In dp. For a screen density of 2.0, init gives 4 × 2.0 = 8 pixels.
     */
    private static final float cornerRadiusDp = 4f;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        cornerRadius = cornerRadiusDp * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        // Reset first, since addRoundRect appends to the path and would otherwise stack old
        // shapes.
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring limits the clip to this image's drawing, so later drawing on the
        // same canvas is not clipped.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
