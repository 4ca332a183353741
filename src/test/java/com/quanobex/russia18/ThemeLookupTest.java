/*
 * Checks ThemeManager.getStyleId: with a v_styleId attribute naming @style/PopupMenu it returns
 * that style's resource id, and with an empty attribute set and zero defaults it returns 0.
 */
package com.quanobex.russia18;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.rey.material.a.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeLookupTest {

    @Test
    public void styleIdComesFromTheStyleIdAttributeOrIsZero() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(com.rey.material.R.style.PopupMenu, ThemeManager.getStyleId(context, Robolectric.buildAttributeSet()
                .addAttribute(com.rey.material.R.attr.v_styleId, "@style/PopupMenu").build(), 0, 0));
        assertEquals(0, ThemeManager.getStyleId(context, Robolectric.buildAttributeSet().build(), 0, 0));
    }
}
