/*
 * Base class for ad providers: it holds the per-show state that callers set through its setters
 * before a subclass's showAdView runs, and destroy(adType) releases an ad of that type. Helper
 * methods save show times under ADConstants keys in the SPUtil store and build background
 * drawables sized to the container. The drawable helpers dereference mActivity and mContainer, so
 * setActivity and setContainer must be called before them.
 */
package com.ixravo.remindauto.ads;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.utils.SPUtil;

abstract class AbsADParent {

    public static final String TAG = "llllllllllllllllll";

    /**
     * Lets a subclass report a failed show together with the ad type it was showing.
     */
    interface ErrorCallback{
        void onError(String errorMessage, AD.AdType adType);
    }

    // 抽象接口实现三个功能:加载广告， 销毁广告, 和利用view的特殊性， 调用方法的时候默认显示
    public abstract void showAdView(AD.AdType adType, ErrorCallback errorCallback, boolean isShow);

    public abstract void destroy(AD.AdType adType);

    protected boolean isNight;  //是否在夜間模式
    protected boolean isLoading;  //是否加载ad
    protected String mPage;      //加载页面
    protected Activity mActivity;
    protected FrameLayout nativeLayout;  //加载原生广告的容器
    protected FrameLayout mContainer;   //广告如果是原生广告这个必须大哥屏幕范围，背景透明

    protected TextView mSkipVew;  //跳过
    protected AdReportListener listener;
    /**
     * Logo view set through setLogo.
     */
    protected ImageView mLogo;


    public void setSkipVew(TextView skipVew) {
        mSkipVew = skipVew;
    }

    public void setLogo(ImageView logo) {
        this.mLogo = logo;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setContainer(FrameLayout container) {
        this.mContainer = container;
    }

    public void setNight(boolean night) {
        isNight = night;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }


    public void setPage(String page) {
        mPage = page;
    }

    public void setNativeAdLayout(FrameLayout nativeAdLayout) {
        nativeLayout = nativeAdLayout;
    }

    public void setListener(AdReportListener l) {
        listener = l;
    }


    //保存插屏广告时间触发
    protected void saveInsertShowTime(){
        // The page name is joined to the key, so setPage must run first; if mPage is still null,
        // Java string joining produces the key "nullad_insert_last_origin".
        SPUtil.getInstance().putLong(mPage+ADConstants.AD_INSERT_LAST_SHOW, System.currentTimeMillis()); //page ad_insert_last_origin
        LogUtils.showLog("页面:" + mPage + ",广告被点击,保存这次显示广告时间:" + System.currentTimeMillis());
    }

    //保存视频广告点击次数
    protected void saveVideoShowTime(long count,long maxTimes){
        // Unlike saveInsertShowTime these keys have no page prefix, so a later call from any page
        // overwrites all three values.
        SPUtil.getInstance().putLong(ADConstants.AD_VIDEO_LAST_SHOW, System.currentTimeMillis());
        SPUtil.getInstance().putLong(ADConstants.AD_VIDEO_SHOW_COUNT, count);
        SPUtil.getInstance().putLong(ADConstants.AD_VIDEO_SHOW_TIMES, maxTimes);
        LogUtils.showLog("saveVideoShowTime:" + mPage + ",广告被点击,保存这次显示广告时间:" + System.currentTimeMillis()+"|看过了多少次:"+count);
    }


    protected Drawable getNightDrawable(){
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.background_rectangle);
        // Bounds come from the container's current size, so a container that has not been laid out
        // yet gives 0 by 0 bounds.
        drawable.setBounds(0, 0, mContainer.getWidth(), mContainer.getHeight());
        return drawable;
    }

    protected Drawable getDayDrawable(){
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.background_transparent);
        drawable.setBounds(0, 0, mContainer.getWidth(), mContainer.getHeight());
        return drawable;
    }

    /**
     * View slot shared with subclasses; only subclasses can set it.
     */
    protected View view;

}
