package com.rey.material.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;

public class a_2
{
    private static volatile a_2 a;
    
    public static a_2 a()
    {
        if (a == null)
        {
            synchronized(a_2.class)
            {
                if (a == null)
                    a = new a_2();
            }    
        }
        return a;
    }
    
    private Context b;
    
    private a_3 e;
    
    private int d;
    
    private SparseArray<int[]> c_3 = new SparseArray<int[]>();
    
    public void a(Context context)
    {
        b = context.getApplicationContext();
    }
    
    private int[] a(Context context, int resId)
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
    
    private int[] b(int resId)
    {
        if (c_3 == null)
            return null;
        
        int[] styleIds = c_3.get(resId);
        
        if (styleIds == null)
        {
            styleIds = a(b, resId);
            c_3.put(resId, styleIds);
        }
        
        return styleIds;
    }
    
    public int a(int resId)
    {
        return a(resId, d);
    }
    
    public int a(int resId, int index)
    {
        int[] styleIds = b(resId); 
        
        if (styleIds == null)
            return 0;
        
        return styleIds[index];    
    }
    
    public void a(c themable)
    {
        if (e != null)
            e.a(themable);
    }
    
    public void b(c themable)
    {
        if (e != null)
            e.b(themable);
    }
    
    public static interface a_3
    {
        public void a(c themable);
        
        public void b(c themable);
    }
    
    public static interface c
    {
    };
    
    
    public static int a(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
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
