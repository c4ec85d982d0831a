package com.ixravo.remindauto.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixravo.audiorecorder.ads.KtStatusBean;
import com.ixravo.remindauto.acitivity.SplashActivity;
import com.ixravo.remindauto.utils.GetDataUtils;
import com.ixravo.remindauto.utils.GsonUtils;
import com.ixravo.remindauto.utils.SPUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows one page's ads. The page's settings are the TypeBean JSON that AdsManager stored under the
 * page name. Which ads are asked for depends on what the screen handed in:
 * start_page → splash in the container; tag "tag_video" → rewarded video; otherwise a banner in
 * the container and a native ad in the native layout (exit_page: the exit ad), plus an
 * interstitial when the page's config turns it on. Each kind runs on the network its ad_origin
 * names ("gdt" or "toutiao"); when that network reports a failure through ErrorCallback, the
 * other network is asked once more (once = true, so it does not call back again).
 * A VIP user gets no ads. The ad-free window after a rewarded video is checked by GDT_AD / TT_AD.
 */
public class AdController {

    private final Activity mActivity;
    private final String mPage;
    private final String mTag_ad;
    private final FrameLayout mContainer;
    private final FrameLayout mNativeAdLayout;
    private final TextView mSkipView;
    private final ImageView mLogo;

    // every provider made for a kind of ad, so destroy() can release them
    private final Map<AD.AdType, List<AbsADParent>> providers = new EnumMap<>(AD.AdType.class);
    // kinds that already fell back to the other network
    private final Set<AD.AdType> fellBack = EnumSet.noneOf(AD.AdType.class);

    private AdController(Builder builder) {
        mActivity = builder.activity;
        mPage = builder.page;
        mTag_ad = builder.tag_ad;
        mContainer = builder.container;
        mNativeAdLayout = builder.nativeAdLayout;
        mSkipView = builder.skipView;
        mLogo = builder.logo;
    }

    public void show() {
        fellBack.clear();
        boolean splash = ADConstants.START_PAGE.equals(mPage);
        if (GetDataUtils.isVip()) {
            LogUtils.showLog("页面:" + mPage + ",VIP用户不显示广告");
            hide(mContainer);
            hide(mNativeAdLayout);
            if (splash) {
                leaveSplash();
            }
            return;
        }
        TypeBean config = readConfig();
        if (splash) {
            // With no splash to wait for, the splash screen is left at once.
            if (!showType(AD.AdType.SPLASH, config == null ? null : config.getSpread_screen())) {
                leaveSplash();
            }
            return;
        }
        if (ADConstants.TAG_VIDEO.equals(mTag_ad)) {
            showType(AD.AdType.SETTING, config == null ? null : config.getIncentive_video());
            return;
        }
        if (mContainer != null
                && !showType(AD.AdType.BANNER, config == null ? null : config.getBanner_screen())) {
            hide(mContainer);
        }
        if (mNativeAdLayout != null) {
            AD.AdType nativeType = ADConstants.EXIT_PAGE.equals(mPage) ? AD.AdType.EXIT : AD.AdType.NATIVE;
            if (!showType(nativeType, config == null ? null : config.getNative_screen())) {
                hide(mNativeAdLayout);
            }
        }
        showType(AD.AdType.INSET, config == null ? null : config.getInsert_screen());
    }

    public void destroy() {
        for (Map.Entry<AD.AdType, List<AbsADParent>> entry : providers.entrySet()) {
            for (AbsADParent provider : entry.getValue()) {
                provider.destroy(entry.getKey());
            }
        }
        providers.clear();
    }

    /**
     * The page's stored settings, or null when none are stored (no config fetched yet, or the
     * server sent no section for the page) or they cannot be read.
     */
    private TypeBean readConfig() {
        if (mPage == null) {
            return null;
        }
        String json = SPUtil.getInstance().getString(mPage, "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GsonUtils.parseObject(json, TypeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the configured network for one kind of ad. Returns false, asking nothing, when the
     * kind is off or names no network this app has.
     */
    private boolean showType(final AD.AdType type, KtStatusBean status) {
        if (status == null || !status.getStatus()) {
            return false;
        }
        final String origin = status.getAd_origin();
        AbsADParent first = createProvider(type, origin);
        if (first == null) {
            LogUtils.showLog("页面:" + mPage + ",未知的广告来源:" + origin);
            return false;
        }
        LogUtils.showLog("页面:" + mPage + ",请求广告:" + type + "|" + origin);
        first.showAdView(type, new AbsADParent.ErrorCallback() {
            @Override
            public void onError(String errorMessage, AD.AdType adType) {
                // Keyed by the kind asked for: GDT_AD reports an EXIT failure as NATIVE.
                if (!fellBack.add(type)) {
                    return;
                }
                String other = AD.AdOrigin.gdt.name().equals(origin)
                        ? AD.AdOrigin.toutiao.name() : AD.AdOrigin.gdt.name();
                LogUtils.showLog("页面:" + mPage + "," + errorMessage + "广告失败,改用:" + other);
                AbsADParent second = createProvider(type, other);
                second.showAdView(type, null, true);
            }
        }, false);
        return true;
    }

    private AbsADParent createProvider(AD.AdType type, String origin) {
        AbsADParent provider;
        if (AD.AdOrigin.gdt.name().equals(origin)) {
            provider = new GDT_AD();
        } else if (AD.AdOrigin.toutiao.name().equals(origin)) {
            provider = new TT_AD();
        } else {
            return null;
        }
        provider.setActivity(mActivity);
        provider.setPage(mPage);
        provider.setContainer(mContainer);
        provider.setNativeAdLayout(mNativeAdLayout);
        provider.setSkipVew(mSkipView);
        provider.setLogo(mLogo);
        provider.setListener(reportListener);
        List<AbsADParent> list = providers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            providers.put(type, list);
        }
        list.add(provider);
        return provider;
    }

    /**
     * Ends the splash screen the way GDT_AD / TT_AD do when their splash is over.
     */
    private void leaveSplash() {
        if (mActivity == null) {
            return;
        }
        ((SplashActivity) mActivity).goHome();
    }

    private void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private final AdReportListener reportListener = new AdReportListener() {
        @Override
        public void onShowAD(String adProvider, String adType, String page) {
            LogUtils.showLog("页面:" + mPage + ",展示广告:" + adProvider + "|" + adType + "|" + page);
        }

        @Override
        public void onClickAD(String adProvider, String adType, String page) {
            LogUtils.showLog("页面:" + mPage + ",点击广告:" + adProvider + "|" + adType + "|" + page);
        }

        @Override
        public void onFailedAD(int statusCode, AD.AdOrigin origin) {
            LogUtils.showLog("页面:" + mPage + ",广告跳过:" + statusCode + "|" + origin);
        }

        @Override
        public void onNoAD(String adProvider, String adType, String page) {
            LogUtils.showLog("页面:" + mPage + ",没有广告:" + adProvider + "|" + adType + "|" + page);
        }

        @Override
        public void onClosedAD() {
            LogUtils.showLog("页面:" + mPage + ",广告关闭");
        }
    };

    public static class Builder {
        private final Activity activity;
        private String page;
        private String tag_ad;
        private FrameLayout container;
        private FrameLayout nativeAdLayout;
        private TextView skipView;
        private ImageView logo;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Page name, also the preference key of its config: start_page, home_page,
         * release_event_page, setting_page, exit_page.
         */
        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        /**
         * "tag_video" (ADConstants.TAG_VIDEO) asks for the rewarded video only.
         */
        public Builder setTag_ad(String tag_ad) {
            this.tag_ad = tag_ad;
            return this;
        }

        /**
         * Holds the native (or exit) ad.
         */
        public Builder setNativeAdLayout(FrameLayout nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            return this;
        }

        /**
         * Holds the banner, or the splash ad on start_page.
         */
        public Builder setContainer(FrameLayout container) {
            this.container = container;
            return this;
        }

        /**
         * Splash only: the skip label ("点击跳过 N"), shown once an ad is present.
         */
        public Builder setSkipView(TextView skipView) {
            this.skipView = skipView;
            return this;
        }

        /**
         * Splash only: the logo, hidden when no splash ad comes.
         */
        public Builder setLogo(ImageView logo) {
            this.logo = logo;
            return this;
        }

        public AdController create() {
            return new AdController(this);
        }
    }
}
