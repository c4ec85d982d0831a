/*
 * Stand-in for zyyoona7 EasyPopup 1.1.x (com.zyyoona7.popup.BasePopup), which is not served by the Maven
 * registry and is built on the old support library. Only the members this app calls, done on Android's
 * PopupWindow: the content is inflated on apply(), the screen behind is dimmed through the root view's
 * overlay while shown, and the popup is placed below/centred on an anchor or at a location.
 */
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopup<T extends BasePopup> implements PopupWindow.OnDismissListener {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private View mContentView;
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusAndOutsideEnable = true;
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private ViewGroup mDimRoot;

    protected abstract void initAttributes();

    protected abstract void initViews(View view, T popup);

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContext(Context context) {
        mContext = context;
        return self();
    }

    public T setContentView(int layoutId) {
        mLayoutId = layoutId;
        return self();
    }

    public T setContentView(Context context, int layoutId) {
        mContext = context;
        return setContentView(layoutId);
    }

    public T setWidth(int width) {
        mWidth = width;
        return self();
    }

    public T setHeight(int height) {
        mHeight = height;
        return self();
    }

    public T setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return self();
    }

    public T setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return self();
    }

    public T setDimValue(float dimValue) {
        mDimValue = dimValue;
        return self();
    }

    /** Builds the PopupWindow: attributes first, then the content view, then initViews. */
    public T apply() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow();
            initAttributes();
            mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
            mPopupWindow.setContentView(mContentView);
            mPopupWindow.setWidth(mWidth);
            mPopupWindow.setHeight(mHeight);
            mPopupWindow.setFocusable(mFocusAndOutsideEnable);
            mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOnDismissListener(this);
            initViews(mContentView, self());
        }
        return self();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return mContentView == null ? null : (V) mContentView.findViewById(id);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /** xGravity: XGravity.CENTER centres the popup on the anchor; yGravity: YGravity.BELOW puts it under it. */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity) {
        apply();
        int x = 0;
        if (xGravity == XGravity.CENTER) {
            mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = mWidth > 0 ? mWidth : mWidth == ViewGroup.LayoutParams.MATCH_PARENT
                    ? anchor.getRootView().getWidth() : mContentView.getMeasuredWidth();
            x = (anchor.getWidth() - w) / 2;
        }
        dim(anchor);
        mPopupWindow.showAsDropDown(anchor, x, 0);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        apply();
        dim(parent);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        if (mPopupWindow != null) mPopupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        if (mDimRoot != null) {
            mDimRoot.getOverlay().clear();
            mDimRoot = null;
        }
    }

    private void dim(View anchor) {
        if (!mBackgroundDimEnable || !(anchor.getRootView() instanceof ViewGroup)) return;
        mDimRoot = (ViewGroup) anchor.getRootView();
        ColorDrawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, mDimRoot.getWidth(), mDimRoot.getHeight());
        dim.setAlpha((int) (255 * mDimValue));
        mDimRoot.getOverlay().add(dim);
    }
}
