/*
 * Process-wide singleton that maps an array resource id to the style resource ids listed in that
 * array. Each array is read through the stored application context on first use and then kept in a
 * SparseArray. getStyle picks one entry by index, and getCurrentStyle picks the entry at
 * currentTheme. init has to run before lookups, or they return 0. register and unregister pass a
 * Themable on to an EventDispatcher when one is present.
 */
package com.rey.material.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;

public class ThemeManager
{
    private static volatile ThemeManager instance;
    
    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the second null check inside the lock stops two threads from each creating one.
     */
    public static ThemeManager getInstance()
    {
        if (instance == null)
        {
            synchronized(ThemeManager.class)
            {
                if (instance == null)
                    instance = new ThemeManager();
            }    
        }
        return instance;
    }
    
    private Context context;
    
    private EventDispatcher dispatcher;
    
    private int currentTheme;
    
    private SparseArray<int[]> styles = new SparseArray<int[]>();
    
    public void init(Context context)
    {
        // Keeps the application context rather than the one passed in, so the singleton holds no
        // activity.
        this.context = context.getApplicationContext();
    }
    
    /**
     * Reads each entry of the typed array as a resource id, with 0 for an entry that is not a
     * resource. The array is then recycled so it goes back to the pool.
     */
    private int[] loadStyles(Context context, int resId)
    {
        if (context == null)
            return null;
        
        TypedArray styleArray = context.getResources().obtainTypedArray(resId);
        
        int[] styleIds = new int[styleArray.length()];
        
        for (int i = 0; i < styleIds.length; i++)
            styleIds[i] = styleArray.getResourceId(i, 0);
        
        styleArray.recycle();
        
        return styleIds;
    }
    
    private int[] getStyles(int resId)
    {
        if (styles == null)
            return null;
        
        int[] styleIds = styles.get(resId);
        
        if (styleIds == null)
        {
            // Loaded only on a miss. Without init the context is null, so nothing loads and
            // getStyle returns 0.
            styleIds = loadStyles(context, resId);
            styles.put(resId, styleIds);
        }
        
        return styleIds;
    }
    
    public int getCurrentStyle(int resId)
    {
        // Nothing in this class assigns currentTheme, so it stays 0 and this returns the first
        // style id of the array.
        return getStyle(resId, currentTheme);
    }
    
    public int getStyle(int resId, int index)
    {
        int[] styleIds = getStyles(resId); 
        
        if (styleIds == null)
            return 0;
        
        // There is no bounds check, so an index at or past the array length throws
        // ArrayIndexOutOfBoundsException. For an array of three styles, index 1 returns the second
        // style id.
        return styleIds[index];    
    }
    
    public void register(Themable themable)
    {
        if (dispatcher != null)
            dispatcher.register(themable);
    }
    
    public void unregister(Themable themable)
    {
        if (dispatcher != null)
            dispatcher.unregister(themable);
    }
    
    public static interface EventDispatcher
    {
        public void register(Themable themable);
        
        public void unregister(Themable themable);
    }
    
    public static interface Themable
    {
    };
    
    
    /**
     * Reads v_styleId from the view's XML attributes, then falls back through defStyleAttr and
     * defStyleRes, and returns 0 when none of them sets it.
     */
    public static int getStyleId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, com.rey.material.R.styleable.ThemableView, defStyleAttr, defStyleRes);
        int styleId = a.getResourceId(com.rey.material.R.styleable.ThemableView_v_styleId, 0);
        a.recycle();
        return styleId;
    }
    
    public static class b
    {
        
    }
}
