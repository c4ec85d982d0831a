/*
 * Stand-in for zyyoona7 EasyPopup 1.1.x (com.zyyoona7.popup.EasyPopup), not served by the Maven registry:
 * a BasePopup whose views are set up by an OnViewListener. Only the members this app calls.
 */
package com.zyyoona7.popup;

import android.view.View;

public class EasyPopup extends BasePopup<EasyPopup> {
    private OnViewListener mOnViewListener;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        mOnViewListener = listener;
        return this;
    }

    @Override
    protected void initAttributes() {
    }

    @Override
    protected void initViews(View view, EasyPopup popup) {
        if (mOnViewListener != null) {
            mOnViewListener.initViews(view, popup);
        }
    }

    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }
}
