/*
 * TextView whose every constructor, including the two-argument one used for XML inflation, ends by
 * setting the system sans-serif-medium font family in normal style. Because this runs after super,
 * it replaces any typeface set through XML attributes.
 */
package com.quanobex.russia18.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView in Roboto medium.
 */
public class TextViewRobotoMedium extends AppCompatTextView {

    public TextViewRobotoMedium(Context context) {
        super(context);
        init();
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
