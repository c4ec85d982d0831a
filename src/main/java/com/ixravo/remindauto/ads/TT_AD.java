/*
 * Loads ads through the TTAdSdk manager for the slot type given to showAdView, then places them in
 * the inherited container views or shows them full-screen. showAdView creates a fresh TTAdNative
 * and stores the error callback and the once flag. Each loader's listener reads these fields
 * later, when the callback fires. With once false, a failure goes back through ErrorCallback. With
 * once true, the splash path ends the splash screen itself. Banner and native loads are skipped
 * while the rewarded-video window computed in onVideoComplete is still open. Most load, show and
 * failure callbacks increment a counter in SPUtil and report the new total through MobclickAgent.
 */
package com.ixravo.remindauto.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.ImageOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.acitivity.SplashActivity;
import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad source built on AbsADParent. It relies on inherited state (mActivity, mContainer,
 * nativeLayout, mLogo, isLoading, listener, mPage) that the caller must have set before showAdView
 * runs.
 */
public class TT_AD extends AbsADParent {

    /**
     * Passed only to loadSplashAd, as its timeout argument; no other loader sets a timeout.
     */
    private final int AD_TIME_OUT = 2000;

    /**
     * Replaced on every showAdView call and set to null by destroy. showSplashView recreates it if
     * it is null because the splash load runs later, from a posted Runnable.
     */
    private TTAdNative mTTAdNative;
    /**
     * Assigned only in setAdData. mDownloadListener null-checks it because download events can
     * arrive before any button has been bound.
     */
    private Button mCreativeButton;
    /**
     * Keeps the most recently cached interstitial so that its mediation manager can be destroyed
     * when the next one is cached.
     */
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    /**
     * Both fields are overwritten on each showAdView call, and the listeners read them only when a
     * callback fires. A later call therefore changes how a load that is still pending reports its
     * failure.
     */
    AbsADParent.ErrorCallback mErrorCallback;
    boolean mOnce;

    /**
     * Dispatches on the ad type. NATIVE and EXIT share the native express loader, and SETTING maps
     * to the rewarded video. A type without a case loads nothing, but a new TTAdNative is still
     * created.
     */
    @Override
    public void showAdView(AD.AdType type, final ErrorCallback errorCallback, boolean once) {
        // Created before the switch because the banner, native, interstitial and video loaders use
        // mTTAdNative without a null check.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        this.mErrorCallback = errorCallback;
        this.mOnce = once;
        switch (type) {
            case BANNER:
                showBannerView();
                break;
            case NATIVE:
            case EXIT:
                showNative();
                break;
            case SETTING:
                showVideo();
                break;
            case INSET:
                showInsertView();
                break;
            case SPLASH:
                // The splash load is deferred to RemindApplication.handler instead of running
                // inline, so it starts only after the current call has returned.
                RemindApplication.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSplashView();
                    }
                });

                break;
        }

    }

    @Override
    public void destroy(AD.AdType type) {
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
    }

    /**
     * Splash ad
     */
    private void showSplashView() {
        // Counter pattern used throughout this class: read the stored total, add one, write it
        // back, then send the new total as the event value. A stored 4 becomes 5, and "5" is sent.
        long spreadRequestToutiao = SPUtil.getInstance().getLong("spreadRequest_toutiao", 0);
        spreadRequestToutiao++;
        SPUtil.getInstance().putLong("spreadRequest_toutiao", spreadRequestToutiao);
        MobclickAgent.onEvent(mActivity, "spreadRequest_toutiao", String.valueOf(spreadRequestToutiao));
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ADConstants.getToutiaoSplashId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        }
        // Success is handled in onSplashRenderSuccess rather than onSplashLoadSuccess (left
        // empty). A splash ad is counted and attached only after it has rendered.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                LogUtils.showLog("llllllllllllllllllonSplashAdLoad");
                long countLong = SPUtil.getInstance().getLong("spreadRequestSuccess_toutiao", 0);
                countLong++;
                SPUtil.getInstance().putLong("spreadRequestSuccess_toutiao", countLong);
                MobclickAgent.onEvent(mActivity, "spreadRequestSuccess_toutiao", String.valueOf(countLong));
                View splashView = ad.getSplashView();
                // Without a container the close listener below is still registered, but the splash
                // view is never attached.
                if (mContainer != null) {
                    mContainer.removeAllViews();
                    mContainer.addView(splashView);
                }
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        LogUtils.showLog("llllllllllllllllllonSplashAdLoad onAdShow");
                        long countLong = SPUtil.getInstance().getLong("spreadShow_toutiao", 0);
                        countLong++;
                        SPUtil.getInstance().putLong("spreadShow_toutiao", countLong);
                        MobclickAgent.onEvent(mActivity, "spreadShow_toutiao", String.valueOf(countLong));
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {

                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        if (mActivity != null) {
                            if (isLoading) {
                                mActivity.finish();
                            } else {
                                ((SplashActivity) mActivity).goHome();
                            }
                        }
                    }
                });
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                long errorLong = SPUtil.getInstance().getLong("spreadRequestError_toutiao", 0);
                errorLong++;
                SPUtil.getInstance().putLong("spreadRequestError_toutiao", errorLong);
                MobclickAgent.onEvent(mActivity, "spreadRequestError_toutiao", String.valueOf(errorLong));
                if (!mOnce) {
                    if (mErrorCallback != null) {
                        mErrorCallback.onError("TT", AD.AdType.SPLASH);
                    }
                } else {
                    if (mActivity != null) {
                        if (mLogo != null) {
                            mLogo.setVisibility(View.GONE);
                        }
                        listener.onNoAD("splash", "TT_AD", "\u5f00\u5c4f");
                        if (isLoading) {
                            mActivity.finish();
                        } else {
                            ((SplashActivity) mActivity).goHome();
                        }
                    }
                }
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                // A render failure is counted under the spreadTimeOut key, then takes the same
                // once/not-once branch as a load failure.
                long outtime = SPUtil.getInstance().getLong("spreadTimeOut_toutiao", 0);
                outtime++;
                SPUtil.getInstance().putLong("spreadTimeOut_toutiao", outtime);
                MobclickAgent.onEvent(mActivity, "spreadTimeOut_toutiao", String.valueOf(outtime));
                if (!mOnce) {
                    if (mErrorCallback != null) {
                        mErrorCallback.onError("TT", AD.AdType.SPLASH);
                    }
                } else {
                    if (mActivity != null) {
                        if (mLogo != null) {
                            mLogo.setVisibility(View.GONE);
                        }
                        listener.onNoAD("splash", "TT_AD", "\u5f00\u5c4f");
                        if (isLoading) {
                            mActivity.finish();
                        } else {
                            ((SplashActivity) mActivity).goHome();
                        }
                    }
                }
            }
        }, AD_TIME_OUT);

    }

    /**
     * Banner ad
     */
    private void showBannerView() {
        // The ad-free window is whatever remains of ad_video_times after the time elapsed since
        // ad_video_last_origin. With ad_video_times 3,600,000 ms and 600,000 ms elapsed,
        // resultLong is 3,000,000, so the container is hidden and nothing loads. With no
        // container, the load proceeds even inside the window.
        long mAd_video_times = SPUtil.getInstance().getLong("ad_video_times", 0);
        long ad_video_last_origin = SPUtil.getInstance().getLong("ad_video_last_origin");
        long resultLong = mAd_video_times - (System.currentTimeMillis() - ad_video_last_origin);
        // controls whether the ad is shown
        if (resultLong > 0 && mContainer != null) {
            mContainer.setVisibility(View.GONE);
            return;
        }

        // The express width is the screen width in dp from getDpWH.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ADConstants.getToutiaoBannerId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(getDpWH()[0], 0)
                .setImageAcceptedSize(640, 320)
                .build();
        // Banner failures only clear the container; mErrorCallback is not used on this path.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result leaves the container as it was.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd expressAd = ads.get(0);
                // 30 * 1000 ms, so the banner rotates every 30 seconds.
                expressAd.setSlideIntervalTime(30 * 1000);// carousel interval
                bindBannerAdListener(expressAd);

                expressAd.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // remove the ad once the user picks a dislike reason
                        mContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // The view is added to the container only in bindBannerAdListener's
                // onRenderSuccess, which render() triggers.
                expressAd.render();
            }
        });
    }

    /**
     * Interstitial (full screen video) ad
     */
    private void showInsertView() {
        // Interstitial slot. A failure is only logged; nothing is reported through mErrorCallback.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ADConstants.getToutiaoInsertId())
                .setOrientation(1) // vertical
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.e("\u5934\u6761\u5e7f\u544a", "\u52a0\u8f7d\u63d2\u5c4f\u5e7f\u544a\u5931\u8d25\uff0ccode:" + code + "  msg:" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }

            // The ad is shown from this cached callback, not from onFullScreenVideoAdLoad.
            // Playback therefore waits until the video has been cached.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // The previous ad's mediation manager is released before its reference is
                // replaced, so only one interstitial is held at a time.
                if(mTTFullScreenVideoAd!=null) {
                    mTTFullScreenVideoAd.getMediationManager().destroy();
                }
                mTTFullScreenVideoAd = ad;
                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                mTTFullScreenVideoAd.showFullScreenVideoAd(mActivity);
            }
        });

    }

    /**
     * time is in seconds. day is computed, but only whole hours and minutes go into the text. For
     * example, 5,400 gives 1 hour 30 minutes and 90,000 gives 25 hours 0 minutes.
     */
    public String getInterval1(long time) {
        long day = time / (60 * 60 * 24);
        long hour = time / (60 * 60);
        // The remainder within the hour, in whole minutes. For 3,661 s this gives hour 1 and
        // minute 1; the leftover second is dropped.
        long minute = time % (60 * 60) / 60;
        long second = time % 60;
        return "" + hour + "\u5c0f\u65f6" + minute + "\u5206";
    }

    /**
     * Rewarded video ad
     */
    private void showVideo() {
        // Two ads are requested, but only the ad delivered to onRewardVideoAdLoad is shown.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ADConstants.getToutiaoJili())
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("user123")
                .setOrientation(2) // horizontal
                .setMediaExtra("media_extra")
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // With once true, a load failure produces no callback and no fallback.
                if (!mOnce) {
                    if (mErrorCallback != null) {
                        mErrorCallback.onError("TT", AD.AdType.SETTING);
                    }
                }
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            // The ad is shown as soon as it loads, without waiting for either cached callback.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    // video finished playing
                    @Override
                    public void onVideoComplete() {
                        long mAd_video_count = SPUtil.getInstance().getLong("ad_video_count", 0);
                        long mAd_video_last_origin = SPUtil.getInstance().getLong("ad_video_last_origin", 0);
                        long mAd_video_times = SPUtil.getInstance().getLong("ad_video_times", 0);
                        long mVideoCount = mAd_video_count + 1;
                        // One hour, in seconds.
                        long remindM = 60 * 60;
                        // The first grant, when no origin is stored, is count × one hour. With
                        // ad_video_count 0, mVideoCount is 1, giving 3,600,000 ms, and the text is
                        // built from 3,600 s as 1 hour 0 minutes.
                        if (mAd_video_last_origin == 0) {
                            saveVideoShowTime(mVideoCount, mVideoCount * remindM * 1000);
                            RemindApplication.leftVideoTimeStr = getInterval1(remindM * mVideoCount);
                        } else {
                            // Each completed video adds one hour to whatever part of the ad-free
                            // window is still left (none once it has run out), measured from now.
                            // For example, with ad_video_times 3,600,000 and 1,200,000 ms elapsed
                            // since ad_video_last_origin, l = 6,000,000 ms, which is 6,000 s and
                            // shows as 1 hour 40 minutes.
                            long l = Math.max(mAd_video_times - (System.currentTimeMillis() - SPUtil.getInstance().getLong("ad_video_last_origin")), 0) + 3600 * 1000L;
                            RemindApplication.leftVideoTimeStr = getInterval1((l) / 1000);
                            saveVideoShowTime(mVideoCount, l);
                        }

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    }

                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }
                });
                // Shown from mActivity immediately after the listeners are attached.
                ad.showRewardVideoAd(mActivity);
            }
        });
    }

    /**
     * Returns the screen width and height in dp, each pixel count divided by density and
     * truncated. For example, 1080 px at density 2.75 is 392.7, which becomes 392.
     */
    public int[] getDpWH() {
        // screen size in dp
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        int screenWidth = (int) (width / density);
        int screenHeight = (int) (height / density);
        return new int[]{screenWidth, screenHeight};
    }

    /**
     * Native express ad
     */
    private void showNative() {
        // The request counter is incremented before the ad-free check. Requests that are skipped
        // because a window is open are still counted.
        long count = SPUtil.getInstance().getLong("nativeRequest_toutiao", 0);
        count++;
        SPUtil.getInstance().putLong("nativeRequest_toutiao", count);
        MobclickAgent.onEvent(mActivity, "nativeRequest_toutiao", String.valueOf(count));

        long mAd_video_times = SPUtil.getInstance().getLong("ad_video_times", 0);
        long ad_video_last_origin = SPUtil.getInstance().getLong("ad_video_last_origin");
        long resultLong = mAd_video_times - (System.currentTimeMillis() - ad_video_last_origin);
        // controls whether the ad is shown
        if (resultLong > 0 && nativeLayout != null) {
            nativeLayout.setVisibility(View.GONE);
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ADConstants.getToutiaoNative())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(getDpWH()[0], 0)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clears any earlier native view, counts the error, and falls back through
                // mErrorCallback only when once is false.
                if (nativeLayout != null) {
                    nativeLayout.removeAllViews();
                }

                long errorCount = SPUtil.getInstance().getLong("nativeRequestError_toutiao", 0);
                errorCount++;
                SPUtil.getInstance().putLong("nativeRequestError_toutiao", errorCount);
                MobclickAgent.onEvent(mActivity, "nativeRequestError_toutiao", String.valueOf(errorCount));

                if (!mOnce) {
                    if (mErrorCallback != null) {
                        mErrorCallback.onError("TT", AD.AdType.NATIVE);
                    }
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used. render() leads to bindAdListener's render callbacks,
                // which attach the view.
                TTNativeExpressAd expressAd = ads.get(0);
                bindAdListener(expressAd);
                expressAd.render();
                // record when the native ad was shown
                long currentTime = System.currentTimeMillis();
                // The key is prefixed with mPage, so each page keeps its own timestamp. It is
                // written when rendering is requested, before the render result is known.
                SPUtil.getInstance().putLong(mPage + "ad_native_last_origin", currentTime);
            }
        });
    }

    /**
     * Every interaction callback, including a render failure, calls saveInsertShowTime. The
     * success counter is incremented on render success, not when the load returns.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                saveInsertShowTime();
            }

            @Override
            public void onAdShow(View view, int type) {
                saveInsertShowTime();
                long count = SPUtil.getInstance().getLong("nativeShow_toutiao", 0);
                count++;
                SPUtil.getInstance().putLong("nativeShow_toutiao", count);
                MobclickAgent.onEvent(mActivity, "nativeShow_toutiao", String.valueOf(count));
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                saveInsertShowTime();
                long count = SPUtil.getInstance().getLong("nativeonRenderFail_toutiao", 0);
                count++;
                SPUtil.getInstance().putLong("nativeonRenderFail_toutiao", count);
                MobclickAgent.onEvent(mActivity, "nativeonRenderFail_toutiao", String.valueOf(count));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                long count = SPUtil.getInstance().getLong("nativeRequestSuccess_toutiao", 0);
                count++;
                SPUtil.getInstance().putLong("nativeRequestSuccess_toutiao", count);
                MobclickAgent.onEvent(mActivity, "nativeRequestSuccess_toutiao", String.valueOf(count));
                // The ad view is shown and added only when nativeLayout exists. Without it, the
                // success is still counted and saveInsertShowTime still runs.
                if (nativeLayout != null) {
                    ad.showInteractionExpressAd(mActivity);
                    nativeLayout.setVisibility(View.VISIBLE);
                    nativeLayout.addView(view);
                }
                saveInsertShowTime();
            }
        });
        // Choosing a dislike reason clears nativeLayout (see bindDislike).
        bindDislike(ad, false);
        ad.getInteractionType();
    }

    private void bindBannerAdListener(TTNativeExpressAd ad) {
        // Banner render callbacks control the container's visibility. A failure hides it, and a
        // success shows it and appends the rendered view.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (mContainer != null) {
                    mContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (mContainer != null) {
                    mContainer.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                    mContainer.addView(view);
                }
            }
        });
    }

    /**
     * Fills a native ad layout from a TTNativeAd: title, description, the dislike button and a
     * creative button labelled by interaction type. It then registers root as the click view and
     * the button as the creative view. root must be a ViewGroup because of the cast.
     */
    private void setAdData(View root, TTNativeAd ad) {
        TextView tvAdTitle = root.findViewById(R.id.tv_native_ad_title);
        tvAdTitle.setText(ad.getTitle());

        TextView tvAdContent = root.findViewById(R.id.tv_native_ad_desc);
        tvAdContent.setText(ad.getDescription());
        ImageView dislike = root.findViewById(R.id.img_native_dislike);
        bindDislikeAction(ad, dislike);

        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null) {
                image.isValid();
            }
        }
        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            ImageOptions options = new ImageOptions();
        }
        mCreativeButton = root.findViewById(R.id.btn_native_creative);
        // set up the creative button according to the ad's interaction type
        int interactionType = ad.getInteractionType();
        // Only the download type (4) attaches mDownloadListener, which later rewrites the button
        // text as the download progresses. Unknown types hide the button and log.
        switch (interactionType) {
            case 4: // download
                ad.setActivityForDownloadApp(mActivity);
                mCreativeButton.setVisibility(View.VISIBLE);
                ad.setDownloadListener(mDownloadListener);
                break;
            case 5: // dial
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("\u7acb\u5373\u62e8\u6253");
                break;
            case 2:
            case 3: // browser / landing page
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("\u67e5\u770b\u8be6\u60c5");
                break;
            default:
                mCreativeButton.setVisibility(View.GONE);
                LogUtils.showLog("llllllllllllllllll\u4ea4\u4e92\u7c7b\u578b\u5f02\u5e38");
        }
        // Clicks anywhere on root count as ad clicks; clicks on the button count as creative
        // clicks.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(root);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mCreativeButton);
        ad.registerViewForInteraction((ViewGroup) root, clickViews, creativeViews, dislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    LogUtils.showLog("llllllllllllllllll\u5e7f\u544a" + ad.getTitle() + "\u88ab\u70b9\u51fb");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    LogUtils.showLog("llllllllllllllllll\u5e7f\u544a" + ad.getTitle() + "\u88ab\u521b\u610f\u6309\u94ae\u88ab\u70b9\u51fb");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    LogUtils.showLog("llllllllllllllllll\u5e7f\u544a" + ad.getTitle() + "\u5c55\u793a");
                }
            }
        });
    }

    /**
     * Shared by every download ad bound in setAdData. It updates whichever creative button
     * setAdData bound last.
     */
    private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            if (mCreativeButton != null) {
                mCreativeButton.setText("\u5f00\u59cb\u4e0b\u8f7d");
            }
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                // A non-positive total shows 0 and avoids dividing by zero. Otherwise the
                // percentage is floored with long arithmetic: 2,500,000 of 10,000,000 bytes gives
                // 25.
                if (totalBytes <= 0) {
                    mCreativeButton.setText("\u4e0b\u8f7d\u4e2d percent: " + 0);
                } else {
                    mCreativeButton.setText("\u4e0b\u8f7d\u4e2d percent: " + (currBytes * 100) / totalBytes);
                }
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                if (totalBytes <= 0) {
                    mCreativeButton.setText("\u4e0b\u8f7d\u6682\u505c percent: " + 0);
                } else {
                    mCreativeButton.setText("\u4e0b\u8f7d\u6682\u505c percent: " + (currBytes * 100) / totalBytes);
                }
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("\u91cd\u65b0\u4e0b\u8f7d");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("\u70b9\u51fb\u5b89\u88c5");
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("\u70b9\u51fb\u6253\u5f00");
            }
        }
    };

    /**
     * Binds the dislike dialog of an express ad.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean dislikeInteractionCallback) {
        // A selected reason removes the views in nativeLayout, but only if a layout exists. Show
        // and cancel are ignored.
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // remove the ad once the user picks a dislike reason
                if (nativeLayout != null)
                    nativeLayout.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

        });
    }

    /**
     * Builds the dislike dialog for a self-rendered native ad. Selecting a reason clears
     * mContainer, and a click on the dislike view opens the dialog.
     */
    private void bindDislikeAction(TTNativeAd ad, View dislike) {
        final TTAdDislike ttAdDislike = ad.getDislikeDialog(mActivity);
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (mContainer != null) {
                        mContainer.removeAllViews();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // If the ad returned no dialog, the click listener is still set but does nothing.
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ttAdDislike != null)
                    ttAdDislike.showDislikeDialog();
            }
        });
    }


}
