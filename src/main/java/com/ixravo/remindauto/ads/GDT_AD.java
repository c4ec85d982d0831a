/*
 * Requests and shows ads of several kinds through the ad SDK, using the activity, containers,
 * views and listener inherited from AbsADParent. showAdView stores the error callback and the once
 * flag, then dispatches on the ad type to a splash, banner, interstitial, native or rewarded video
 * method. Each of these builds an SDK object whose listener callbacks add to counters persisted in
 * SPUtil, send those counts as MobclickAgent events and notify the inherited listener. When mOnce
 * is false, splash, native and rewarded video failures go to mErrorCallback with "GDT" and the ad
 * type. Banner and native ads are suppressed while a rewarded-video grant, stored under
 * ad_video_times and ad_video_last_origin and written by onReward, still has time left.
 */
package com.ixravo.remindauto.ads;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixravo.remindauto.acitivity.SplashActivity;
import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.utils.SPUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GDT_AD extends AbsADParent {

    private ViewGroup bannerContainer;
    private Drawable night;
    private NativeExpressAD nativeAD;
    private UnifiedBannerView banner_gdt;
    private NativeExpressAD adItem;
    /**
     * Created on the first showInsertView call and reused afterwards. Its listener is bound once,
     * at creation.
     */
    private UnifiedInterstitialAD insert_gdt;
    /**
     * Replaced by a new instance on every refreshAd call that is not suppressed by a
     * rewarded-video grant.
     */
    private NativeExpressAD nativeExpressAD;
    /**
     * Set to true in the rewarded video's onADLoad before that callback checks it.
     */
    boolean adLoaded;
    /**
     * Holds the first view from the most recent native load, which is the one added to
     * nativeLayout.
     */
    private NativeExpressADView nativeExpressADView;
    private SplashAD splashAD;
    /**
     * Cached by getBanner and destroyed by destroy(BANNER).
     */
    private UnifiedBannerView bannerView;
    /**
     * Set to true by interstitial and rewarded-video callbacks on load, show, click, close or
     * failure.
     */
    private boolean status;
    /**
     * A new instance is made on every showVideoAd call. The listener reads this field, so it
     * refers to the most recently created ad.
     */
    private RewardVideoAD rewardVideoAD;


    /**
     * Overwritten on each showAdView call. Listeners read the current value when they fire, not
     * the value passed with their own request.
     */
    AbsADParent.ErrorCallback mErrorCallback;
    /**
     * When true, a failure is handled here rather than passed on to mErrorCallback. Like
     * mErrorCallback, it is read at callback time.
     */
    boolean mOnce;

    @Override
    public void showAdView(AD.AdType adType, AbsADParent.ErrorCallback errorCallback, boolean mOnce) {
        mErrorCallback = errorCallback;
        this.mOnce = mOnce;
        switch (adType) {
            case BANNER:
                showBannerView();
                break;
            case INSET:
                showInsertView();
                break;
            case SPLASH:
                showSplashView();
                break;
            case NATIVE:
                refreshAd();
                break;
            case EXIT:
                refreshAd();
                break;
            case SETTING:
                showVideoAd();
                break;
        }
    }

    @Override
    public void destroy(AD.AdType adType) {
        switch (adType) {
            case BANNER:
                if (bannerView != null) {
                    bannerView.destroy();
                }
                break;
            case INSET:
                if (insert_gdt != null) {
                    insert_gdt.destroy();
                }
                break;
            case SPLASH:
                if (splashAD != null) {
                    splashAD = null;
                }
                break;
            case NATIVE:
                if (nativeExpressAD != null) {
                    nativeExpressAD = null;
                }
                break;

        }
    }


    /**
     * The request counter goes up before the ad is built. A stored count of 4 becomes 5, and 5 is
     * saved and sent as the event value. The ad is then fetched and shown in mContainer.
     */
    private void showSplashView() {
        
        long requestCount = SPUtil.getInstance().getLong("spreadRequest_gdt", 0) + 1;
        SPUtil.getInstance().putLong("spreadRequest_gdt", requestCount);
        MobclickAgent.onEvent(mActivity, "spreadRequest_gdt", String.valueOf(requestCount));
        splashAD = new SplashAD(mActivity, ADConstants.getGdtSplashId(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtils.i("llllllllllllllllll", "onADDismissed");
                RemindApplication.isHandle = true;
                if (mActivity != null) {
                    if (isLoading) {
                        mActivity.finish();
                    } else {
                        ((SplashActivity) mActivity).goHome();
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                long splashRequestError_gdt = SPUtil.getInstance().getLong("spreadRequestError_gdt", 0);
                splashRequestError_gdt = splashRequestError_gdt + 1;
                SPUtil.getInstance().putLong("spreadRequestError_gdt", splashRequestError_gdt);
                MobclickAgent.onEvent(mActivity, "spreadRequestError_gdt", String.valueOf(splashRequestError_gdt));
                if (!mOnce) {
                    if (mErrorCallback != null) {
                        mErrorCallback.onError("GDT", AD.AdType.SPLASH);
                    }
                } else {
                    if (mActivity != null) {
                        if (mLogo != null) {
                            mLogo.setVisibility(View.GONE);
                        }
                        LogUtils.i("llllllllllllllllll", "onNoAD");
                        listener.onNoAD("splash", "GDT_AD", "开屏");
                        if (isLoading) {
                            mActivity.finish();
                        } else {
                            ((SplashActivity) mActivity).goHome();
                        }
                    }
                }
            }

            @Override
            public void onADPresent() {
                long splashRequestSuccess_gdt = SPUtil.getInstance().getLong("spreadRequestSuccess_gdt", 0);
                splashRequestSuccess_gdt = splashRequestSuccess_gdt + 1;
                SPUtil.getInstance().putLong("spreadRequestSuccess_gdt", splashRequestSuccess_gdt);
                MobclickAgent.onEvent(mActivity, "spreadRequestSuccess_gdt", String.valueOf(splashRequestSuccess_gdt));
                RemindApplication.isHandle = true;
                if (mActivity != null) {
                    mSkipVew.setVisibility(View.VISIBLE);
                    if (mLogo != null) {
                        mLogo.setVisibility(View.VISIBLE);
                    }
                    listener.onShowAD("splash", "GDT_AD", "开屏");
                    LogUtils.i("llllllllllllllllll", "onADPresent");
                }
            }

            @Override
            public void onADClicked() {
                RemindApplication.isHandle = true;
                if (mActivity != null) {
                    listener.onClickAD("splash", "GDT_AD", "开屏");
                    LogUtils.i("llllllllllllllllll", "onADClicked");

                }
            }

            @Override
            public void onADTick(long millisLeft) {
                LogUtils.i("llllllllllllllllll", "SplashADTick: " + millisLeft + "ms");
                // Rounds the remaining milliseconds to whole seconds, so 4600 ms shows 5 and 400
                // ms shows 0.
                mSkipVew.setText(String.format("点击跳过 %d", Math.round(millisLeft / 1000f)));
            }

            @Override
            public void onADExposure() {
                LogUtils.i("llllllllllllllllll", "onADExposure:");
                long spreadShow = SPUtil.getInstance().getLong("spreadShow_gdt", 0);
                spreadShow = spreadShow + 1;
                SPUtil.getInstance().putLong("spreadShow_gdt", spreadShow);
                MobclickAgent.onEvent(mActivity, "spreadShow_gdt", String.valueOf(spreadShow));
            }

            @Override
            public void onADLoaded(long expireTimestamp) {

            }
        }, 0);
        splashAD.fetchAdOnly();
        splashAD.showAd(mContainer);
    }


    private void showBannerView() {
        // The remaining grant is the stored grant minus the time since its origin. A grant of
        // 3,600,000 ms with 1,000,000 ms elapsed leaves 2,600,000 ms, so the banner is hidden. If
        // mContainer is null, the banner loads even while a grant is active.
        long showTimes = SPUtil.getInstance().getLong("ad_video_times", 0)
                - (System.currentTimeMillis() - SPUtil.getInstance().getLong("ad_video_last_origin"));
        // A rewarded video still grants ad-free time: hide the banner
        if (showTimes > 0 && mContainer != null) {
            mContainer.setVisibility(View.GONE);
        } else {
            // Each call goes through getBanner, which returns the cached view after the first
            // call. That view is given refresh 30 and loaded again.
            getBanner().setRefresh(30);
            getBanner().loadAD();
        }
    }

    /**
     * Creates the banner view once and caches it in bannerView. On creation it replaces every
     * child of mContainer and makes the container visible. Later calls return bannerView without
     * touching the container.
     */
    private UnifiedBannerView getBanner() {
        if (this.bannerView != null) {
            return bannerView;
        }
        if (bannerView != null) {
            if (mContainer != null) {
                mContainer.removeView(bannerView);
            }
            bannerView.destroy();
        }
        this.bannerView = new UnifiedBannerView(this.mActivity, ADConstants.getGdtBannerId(),
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        Log.e("lll", "banner-onNoAD");
                    }

                    @Override
                    public void onADClosed() {

                    }

                    @Override
                    public void onADReceive() {

                    }

                    @Override
                    public void onADExposure() {
                        Log.e("lll", "banner-onADExposure");

                    }

                    @Override
                    public void onADClicked() {

                    }

                    @Override
                    public void onADLeftApplication() {

                    }
                });
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(this.bannerView, getUnifiedBannerLayoutParams());
            mContainer.setVisibility(View.VISIBLE);
        }
        return this.bannerView;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // The banner takes the full screen width, and its height is that width divided by 6.4 and
        // rounded. A width of 1080 px gives a height of 169 px.
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        int width = screenSize.x;
        return new FrameLayout.LayoutParams(width, Math.round(width / 6.4f));
    }

    /**
     * Formats seconds as whole hours and minutes. Leftover seconds are not in the result: 5400
     * gives "1小时30分", 90000 gives "25小时0分" and 0 gives "0小时0分".
     */
    public String getInterval1(long second) {
        long day = second / (24 * 3600);
        long hour = second / 3600;
        long minute = second % 3600 / 60;
        long sec = second % 60;
        return hour + "小时"
                + minute + "分";
    }

    /**
     * Each call builds and loads a new rewarded ad, and onADLoad shows it at once if it has not
     * been shown yet. onReward extends the ad-free grant that banner and native requests check.
     * Show and close both record the time through saveInsertShowTime.
     */
    private void showVideoAd() {
        rewardVideoAD = new RewardVideoAD(mActivity, ADConstants.getGdtJiliId(),

                new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {

                        adLoaded = true;
                        if (adLoaded) {  //广告成功加载后才可以进行广告展示
                            if (!rewardVideoAD.hasShown()) {
                                rewardVideoAD.showAD();
                            } else {
                                Toast.makeText(mActivity, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mActivity, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onVideoCached() {
                    }

                    @Override
                    public void onADShow() {
                        status = true;
                        saveInsertShowTime();
                    }

                    @Override
                    public void onReward(Map<String, Object> map) {

                        // The reward count goes up by one per reward. With no stored origin, the
                        // grant is count × 1 h: a count of 1 gives 3,600,000 ms and "1小时0分".
                        // Otherwise the new grant is 1 h plus what is left of the old grant (the
                        // old grant minus the time since the origin, at least 0). A grant of
                        // 3,600,000 ms with 40 minutes elapsed gives 4,800,000 ms, shown as
                        // "1小时20分"; an expired grant gives 3,600,000 ms.
                        long currentTimes = SPUtil.getInstance().getLong("ad_video_count", 0) + 1;
                        long lastVideoTime = SPUtil.getInstance().getLong("ad_video_last_origin", 0);
                        long videoTimes = SPUtil.getInstance().getLong("ad_video_times", 0);
                        if (lastVideoTime == 0) {
                            // saveVideoShowTime receives the new reward count and the grant in
                            // milliseconds. getInterval1 takes seconds, which is why the factor of
                            // 1000 is left out here.
                            saveVideoShowTime(currentTimes, currentTimes * 3600 * 1000);
                            RemindApplication.leftVideoTimeStr = getInterval1(currentTimes * 3600);
                        } else {
                            long leftTime = Math.max(videoTimes - (System.currentTimeMillis() - SPUtil.getInstance().getLong("ad_video_last_origin")), 0) + 1 * 3600 * 1000;
                            RemindApplication.leftVideoTimeStr = getInterval1(leftTime / 1000);
                            saveVideoShowTime(currentTimes, leftTime);
                        }

                    }

                    @Override
                    public void onADExpose() {
                    }

                    @Override
                    public void onADClick() {
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onADClose() {
                        status = true;
                        listener.onClosedAD();
                        saveInsertShowTime();
                        LogUtils.i("llllllllllllllllll", "initGDT_Insert_onADClosed");

                    }

                    @Override
                    public void onError(AdError adError) {
                        String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                                adError.getErrorCode(), adError.getErrorMsg());
                        if (!mOnce) {
                            if (mErrorCallback != null) {
                                mErrorCallback.onError("GDT", AD.AdType.SETTING);
                            }
                        }
                    }
                }

        );
        rewardVideoAD.loadAD(); //请求广告，配合RewardVideoAD 中onADLoad接口，表示广告加载成功；
    }

    /**
     * The interstitial is created once and reused, with its listener bound at creation. Every call
     * loads again; onADReceive shows the loaded ad.
     */
    private void showInsertView() {

        if (insert_gdt == null) {
            insert_gdt = new UnifiedInterstitialAD(mActivity, ADConstants.getGdtInsertId(),
                    new UnifiedInterstitialADListener() {

                        @Override
                        public void onADReceive() {

                            LogUtils.i("llllllllllllllllll", "initGDT_Insert_onADReceive");
                            if (mActivity != null) {
                                if (RemindApplication.isForeground) {
                                    status = true;
                                    insert_gdt.show();
                                    saveInsertShowTime();
                                    listener.onShowAD("interstitial", "GDT_AD", "插屏");
                                }
                            }

                        }

                        @Override
                        public void onVideoCached() {

                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            LogUtils.i("llllllllllllllllll", "initGDT_Insert_onNoAD:" + adError.getErrorCode());
                            if (mActivity != null) {
                                listener.onNoAD("interstitial", "GDT_AD", "插屏");
                                status = true;
                            }

                        }

                        @Override
                        public void onADOpened() {
                            status = true;
                            saveInsertShowTime();
                            LogUtils.i("llllllllllllllllll", "initGDT_Insert_onADOpened");
                        }

                        @Override
                        public void onADExposure() {


                        }

                        @Override
                        public void onADClicked() {

                            LogUtils.i("llllllllllllllllll", "initGDT_Insert_onADClicked");
                            if (mActivity != null) {
                                status = true;
                                listener.onClickAD("interstitial", "GDT_AD", "插屏");
                                saveInsertShowTime();
                            }

                        }

                        @Override
                        public void onADLeftApplication() {
                        }

                        @Override
                        public void onADClosed() {
                            status = true;
                            listener.onClosedAD();
                            saveInsertShowTime();
                            LogUtils.i("llllllllllllllllll", "initGDT_Insert_onADClosed");

                        }

                        @Override
                        public void onRenderSuccess() {

                        }

                        @Override
                        public void onRenderFail() {

                        }
                    });
            LogUtils.i("llllllllllllllllll", "初始化广点通Insert广告");
        }
        insert_gdt.loadAD();
    }

    /**
     * The request counter goes up before the grant check, so a request suppressed by an active
     * grant is still counted. Otherwise a new native ad, full width and auto height, is built and
     * asked for one ad.
     */
    private void refreshAd() {
        long nativeRequestGDT = SPUtil.getInstance().getLong("nativeRequest_gdt", 0) + 1;
        SPUtil.getInstance().putLong("nativeRequest_gdt", nativeRequestGDT);
        MobclickAgent.onEvent(mActivity, "nativeRequest_gdt", String.valueOf(nativeRequestGDT));

        long showTimes = SPUtil.getInstance().getLong("ad_video_times", 0)
                - (System.currentTimeMillis() - SPUtil.getInstance().getLong("ad_video_last_origin"));
        // A rewarded video still grants ad-free time: hide the native ad
        if (showTimes > 0 && nativeLayout != null) {
            nativeLayout.setVisibility(View.GONE);
        } else {
            nativeExpressAD = new NativeExpressAD(mActivity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), ADConstants.getGdtNativeId(), new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    long nativeRequestErrorGDT = SPUtil.getInstance().getLong("nativeRequestError_gdt", 0) + 1;
                    SPUtil.getInstance().putLong("nativeRequestError_gdt", nativeRequestErrorGDT);
                    MobclickAgent.onEvent(mActivity, "nativeRequestError_gdt", String.valueOf(nativeRequestErrorGDT));
                    Log.e("llllllllllllllllll", "initGDT_NativeExpressAD_onNoAD" + adError.getErrorMsg());
                    if (!mOnce) {
                        if (mErrorCallback != null) {
                            mErrorCallback.onError("GDT", AD.AdType.NATIVE);
                        }
                    }
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    long nativeRequestSuccessGDT = SPUtil.getInstance().getLong("nativeRequestSuccess_gdt", 0) + 1;
                    SPUtil.getInstance().putLong("nativeRequestSuccess_gdt", nativeRequestSuccessGDT);
                    MobclickAgent.onEvent(mActivity, "nativeRequestSuccess_gdt", String.valueOf(nativeRequestSuccessGDT));
                    if (adList != null && adList.size() > 0) {
                        nativeExpressADView = adList.get(0);
                        LogUtils.e("tencent", "GDT native onADLoaded----->" + nativeExpressADView);
                        if (nativeLayout != null) {
                            nativeLayout.removeAllViews();
                            nativeLayout.setVisibility(View.VISIBLE);
                            nativeLayout.addView(nativeExpressADView);
                            SPUtil.getInstance().putLong(mPage + "ad_native_last_origin", System.currentTimeMillis());
                        }
                        nativeExpressADView.render();
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    LogUtils.e("llllllllllllllllll", "initGDT_NativeExpressAD_onRenderFail");
                    if (!mOnce) {
                        if (mErrorCallback != null) {
                            mErrorCallback.onError("GDT", AD.AdType.NATIVE);
                        }
                    }
                    long nativeonRenderFailGDT = SPUtil.getInstance().getLong("nativeonRenderFail_gdt", 0) + 1;
                    SPUtil.getInstance().putLong("nativeonRenderFail_gdt", nativeonRenderFailGDT);
                    MobclickAgent.onEvent(mActivity, "nativeonRenderFail_gdt", String.valueOf(nativeonRenderFailGDT));
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    LogUtils.e("llllllllllllllllll", "initGDT_NativeExpressAD_onRenderSuccess");
                    long nativeShowGDT = SPUtil.getInstance().getLong("nativeShow_gdt", 0) + 1;
                    SPUtil.getInstance().putLong("nativeShow_gdt", nativeShowGDT);
                    MobclickAgent.onEvent(mActivity, "nativeShow_gdt", String.valueOf(nativeShowGDT));
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    LogUtils.i("llllllllllllllllll", "initGDT_NativeExpressAD_onADExposure");

                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    LogUtils.i("llllllllllllllllll", "initGDT_NativeExpressAD_onADClicked");

                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    LogUtils.i("llllllllllllllllll", "initGDT_NativeExpressAD_onADClosed");
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    LogUtils.i("llllllllllllllllll", "initGDT_NativeExpressAD_onADLeftApplication");
                }
            });
            nativeExpressAD.loadAD(1);
        }

    }

    /**
     * Logs each video lifecycle event. Some events include the player state, duration and position
     * read from the view's bound data.
     */
    private final NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i("llllllllllllllllll", "onVideoInit: " +
                    getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i("llllllllllllllllll", "onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i("llllllllllllllllll", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i("llllllllllllllllll", "onVideoStart: " +
                    getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i("llllllllllllllllll", "onVideoPause: " +
                    getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i("llllllllllllllllll", "onVideoComplete: " +
                    getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i("llllllllllllllllll", "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i("llllllllllllllllll", "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i("llllllllllllllllll", "onVideoPageClose");
        }
    };

    /**
     * Builds a one-line summary of the bound ad data, or returns null when the view has none.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",")
                    .append("desc:").append(adData.getDesc()).append(",")
                    .append("patternType:").append(adData.getAdPatternType());
            // pattern type 2 is a video ad
            if (adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ").append(getVideoInfo(adData.getProperty(
                        AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Returns null for a null player. The callers concatenate the result, so the log then reads
     * "null".
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "{state:" + videoPlayer.getVideoState() + ",duration:" +
                    videoPlayer.getDuration() + ",position:" + videoPlayer.getCurrentPosition() +
                    "}";
        }
        return null;
    }
}
