package com.ixravo.remindauto.wiget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixravo.remindauto.wiget.wheelview.adapter.WheelViewAdapter;

public class BaseWheelView extends View {

    /**
     * False by default; public, so callers may set it directly, while isCyclic() only reads it.
     */
    public boolean isCyclic = false;


    /**
     * Stays null until assigned, so getViewAdapter() can return null.
     */
    public WheelViewAdapter viewAdapter;

    public BaseWheelView(Context context) {
        super(context);
    }

    public BaseWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Checks whether wheel is cyclic.
     * @return true if wheel is cyclic.
     */
    public boolean isCyclic() {
        return isCyclic;
    }


    /**
     * Gets wheel adapter.
     * @return the adapter used by wheel.
     */
    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }
}
