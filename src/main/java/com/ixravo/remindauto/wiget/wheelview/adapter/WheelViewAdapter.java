package com.ixravo.remindauto.wiget.wheelview.adapter;

/**
 * The data source type of BaseWheelView (its viewAdapter field). Nothing in the app supplies items
 * through it, so it declares no members.
 */
public interface WheelViewAdapter {
}
