/*
 * Robolectric tests that drive the ad code end to end. A local HttpServer answers the config
 * request that AdsManager.getState sends, and the SPUtil keys it stores are checked after a good
 * answer, a 500 and a refused connection. The other tests seed a page config in SPUtil directly,
 * start HomeActivity, SplashActivity or GDT_AD, and read the per-network request and error
 * counters the app writes. The base URL reaches the app through the remindauto.server system
 * property, which tearDown puts back after each test.
 */
package com.ixravo.remindauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.ixravo.remindauto.acitivity.SplashActivity;
import com.ixravo.remindauto.ads.AD;
import com.ixravo.remindauto.ads.ADConstants;
import com.ixravo.remindauto.ads.AdsManager;
import com.ixravo.remindauto.ads.GDT_AD;
import com.ixravo.remindauto.ads.TypeBean;
import com.ixravo.remindauto.constants.Constants;
import com.ixravo.remindauto.utils.SPUtil;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ads: the config fetch at start, the fallback to the other network, VIP and the rewarded-video
 * ad-free window, and the splash's way home. The ad SDK stand-ins report no fill for every load.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Body served for a 200: the Advertisement block holds one key per ad slot for both networks,
     * followed by one page object per screen with its status and ad_origin. assertStoredConfig
     * checks these exact values, so a change here must be made there too. release_event_page is
     * the only page switched off, which lets the test tell a stored false apart from a true.
     */
    private static final String CONFIG = "{\"code\":200,\"msg\":\"OK\",\"data\":{\"Advertisement\":{"
            + "\"kTouTiaoAppKey\":\"tt-app\",\"kTouTiaoKaiPing\":\"tt-splash\",\"kTouTiaoBannerKey\":\"tt-banner\","
            + "\"kTouTiaoChaPingKey\":\"tt-insert\",\"kTouTiaoJiLiKey\":\"tt-reward\",\"kTouTiaoSeniorKey\":\"tt-native\","
            + "\"kGDTMobSDKAppKey\":\"gdt-app\",\"kGDTMobSDKChaPingKey\":\"gdt-insert\",\"kGDTMobSDKKaiPingKey\":\"gdt-splash\","
            + "\"kGDTMobSDKBannerKey\":\"gdt-banner\",\"kGDTMobSDKNativeKey\":\"gdt-native\",\"kGDTMobSDKJiLiKey\":\"gdt-reward\"},"
            + "\"start_page\":{\"spread_screen\":{\"status\":true,\"ad_origin\":\"toutiao\"}},"
            + "\"home_page\":{\"native_screen\":{\"status\":true,\"ad_origin\":\"gdt\"}},"
            + "\"release_event_page\":{\"native_screen\":{\"status\":false,\"ad_origin\":\"toutiao\"}},"
            + "\"exit_page\":{\"native_screen\":{\"status\":true,\"ad_origin\":\"gdt\"}},"
            + "\"setting_page\":{\"incentive_video\":{\"status\":true,\"ad_origin\":\"toutiao\"}}}}";

    /**
     * Set only by the config test; tearDown stops it when present so its port is released.
     */
    private HttpServer server;
    /**
     * Captured when JUnit builds the instance, before the test body changes the property; a new
     * instance per test means each test restores the value it started with.
     */
    private final String savedServer = System.getProperty("remindauto.server");

    @After
    public void tearDown() {
        System.setProperty("remindauto.server", savedServer);
        if (server != null) {
            server.stop(0);
        }
    }

    private static SPUtil sp() {
        return SPUtil.getInstance();
    }

    /**
     * Runs the tasks queued on the main looper; callbacks posted there from the network thread run
     * only when this is called.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs AdsManager.getState (through BaseOkhttp) and waits for its answer on the main thread. */
    private static void fetchConfig() throws InterruptedException {
        // Set by either callback, so the wait below ends on a success and on a failure alike.
        final AtomicBoolean answered = new AtomicBoolean();
        Map<String, String> params = new HashMap<>();
        params.put("name", "com.ixravo.remindauto");
        params.put("channel", "test");
        params.put("version", "1.0");
        // The anonymous subclass calls super first and only adds the flag, so what is asserted
        // afterwards is what AdsManager itself stored.
        new AdsManager() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                answered.set(true);
            }

            @Override
            public void onFailure(String data, Exception e) {
                super.onFailure(data, e);
                answered.set(true);
            }
        }.getState(params);
        // Polls at most 400 times at 25 ms, about ten seconds. The main looper is drained on each
        // round because the answer is delivered there.
        for (int i = 0; i < 400 && !answered.get(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("no answer to the config request", answered.get());
    }

    /**
     * Reads one page's stored JSON back into a TypeBean through Gson.
     */
    private static TypeBean page(String name) {
        return new Gson().fromJson(sp().getString(name, ""), TypeBean.class);
    }

    /**
     * Covers every value a good config stores: the splash and has-video flags, each page's origin
     * or status, the per-network ids returned by ADConstants, and the raw Advertisement block kept
     * under AD_KEYS.
     */
    private static void assertStoredConfig() {
        assertTrue(sp().getBoolean(ADConstants.AD_SPLASH_STATUS, false));
        assertTrue(sp().getBoolean(ADConstants.HAS_VIDEO, false));
        assertEquals("toutiao", page(ADConstants.START_PAGE).getSpread_screen().getAd_origin());
        assertEquals("gdt", page(ADConstants.HOME_PAGE).getNative_screen().getAd_origin());
        assertFalse(page(ADConstants.release_event_page).getNative_screen().getStatus());
        assertTrue(page(ADConstants.EXIT_PAGE).getNative_screen().getStatus());
        assertTrue(page(ADConstants.SETTING_PAGE).getIncentive_video().getStatus());
        assertEquals("tt-splash", ADConstants.getToutiaoSplashId());
        assertEquals("tt-native", ADConstants.getToutiaoNative());
        assertEquals("tt-reward", ADConstants.getToutiaoJili());
        assertEquals("gdt-splash", ADConstants.getGdtSplashId());
        assertEquals("gdt-native", ADConstants.getGdtNativeId());
        assertEquals("gdt-reward", ADConstants.getGdtJiliId());
        assertTrue(sp().getString(ADConstants.AD_KEYS, "").contains("\"kGDTMobSDKBannerKey\":\"gdt-banner\""));
    }

    @Test
    public void configFetchStoresEachPageAndTheIds_andAFailedFetchKeepsThem() throws Exception {
        RuntimeEnvironment.getApplication();
        // Shared with the handler lambda so the test can switch the answer to 500 between fetches.
        // The hit count proves that each fetch reached the server.
        final AtomicInteger status = new AtomicInteger(200);
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the OS pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path is served. A request to any other path would get the server's default 404
        // and leave hits unchanged, so the hit count also pins the request path.
        server.createContext("/ytkapplicaton/anDaoShuRi", exchange -> {
            hits.incrementAndGet();
            // The 500 body is valid JSON that turns the splash off. If a failed status were parsed
            // anyway, assertStoredConfig would catch the flag going false.
            byte[] body = (status.get() == 200 ? CONFIG
                    : "{\"data\":{\"start_page\":{\"spread_screen\":{\"status\":false}}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status.get(), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points the config request at the local server for the fetches that follow.
        System.setProperty("remindauto.server", "http://127.0.0.1:" + server.getAddress().getPort());

        fetchConfig();
        assertEquals(1, hits.get());
        assertStoredConfig();

        // The server answers 500 (with a body that would switch the splash off): nothing changes.
        status.set(500);
        fetchConfig();
        assertEquals(2, hits.get());
        assertStoredConfig();

        // No server at all.
        int closedPort;
        // A port bound and released at once is very likely free, so the next fetch gets a refused
        // connection and ends in onFailure.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("remindauto.server", "http://127.0.0.1:" + closedPort);
        fetchConfig();
        // There is no hits check here because nothing is listening. The stored config must still
        // be the first answer's.
        assertStoredConfig();
    }

    private static ActivityController<HomeActivity> startHome() {
        // setup runs create, start and resume. The five idle rounds let chained posts from the ad
        // loads, including the switch to the second network, run before the counters are read.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        for (int i = 0; i < 5; i++) {
            idle();
        }
        return home;
    }

    @Test
    public void nativeNoFillFallsBackToTheOtherNetworkOnce() {
        RuntimeEnvironment.getApplication();
        // Toutiao is asked first, so gdt can only be counted through the fallback.
        sp().putString(ADConstants.HOME_PAGE, "{\"native_screen\":{\"status\":true,\"ad_origin\":\"toutiao\"}}");
        startHome();
        // There is one request and one error for each network: the first no-fill switches networks
        // once, and the second no-fill does not switch back.
        assertEquals(1, sp().getLong("nativeRequest_toutiao", 0));
        assertEquals(1, sp().getLong("nativeRequestError_toutiao", 0));
        assertEquals(1, sp().getLong("nativeRequest_gdt", 0));
        assertEquals(1, sp().getLong("nativeRequestError_gdt", 0));
    }

    @Test
    public void noAdsForAVipUserNorInsideTheRewardedVideoWindow() {
        RuntimeEnvironment.getApplication();
        sp().putString(ADConstants.HOME_PAGE, "{\"native_screen\":{\"status\":true,\"ad_origin\":\"toutiao\"}}");

        // Expiry one year ahead, so the user bean describes an active VIP.
        long inAYear = System.currentTimeMillis() + 365L * 24 * 3600 * 1000;
        String expiry = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(inAYear));
        sp().putString("userbean", "{\"code\":200,\"data\":{\"id\":7,\"is_vip\":1,\"vip_type\":12,\"vip_expire_time\":\"" + expiry + "\"}}");
        HomeActivity vipHome = startHome().get();
        // The native container is hidden and neither counter moves, so the VIP check comes before
        // any request is counted.
        assertEquals(View.GONE, vipHome.findViewById(com.ixravo.daoshuri.R.id.ll_ad_native).getVisibility());
        assertEquals(0, sp().getLong("nativeRequest_toutiao", 0));
        assertEquals(0, sp().getLong("nativeRequest_gdt", 0));

        // Not VIP, but a rewarded video granted an hour ten minutes ago: the request is counted
        // and stopped before any network is asked, so nothing fails over either.
        sp().putString("userbean", "");
        // A window one hour long (3600000 ms), last shown 600000 ms ago. Because 600000 is less
        // than 3600000, the window is still open.
        sp().putLong(ADConstants.AD_VIDEO_SHOW_TIMES, 3600 * 1000L);
        sp().putLong(ADConstants.AD_VIDEO_LAST_SHOW, System.currentTimeMillis() - 10 * 60 * 1000L);
        startHome();
        // The toutiao request is counted, but no error and no gdt request follow. This shows the
        // window check sits between counting the request and loading the ad.
        assertEquals(1, sp().getLong("nativeRequest_toutiao", 0));
        assertEquals(0, sp().getLong("nativeRequestError_toutiao", 0));
        assertEquals(0, sp().getLong("nativeRequest_gdt", 0));
    }

    @Test
    public void aRewardAfterTheWindowRanOutGrantsAFullHour() throws Exception {
        RuntimeEnvironment.getApplication();
        // A one-hour window last shown 86400000 ms ago ended 82800000 ms ago, so the reward must
        // start a new window.
        sp().putLong(ADConstants.AD_VIDEO_SHOW_TIMES, 3600 * 1000L);
        sp().putLong(ADConstants.AD_VIDEO_LAST_SHOW, System.currentTimeMillis() - 24 * 3600 * 1000L);   // a day ago
        // GDT_AD is driven on a bare Activity, so no screen's own ad code takes part.
        GDT_AD gdt = new GDT_AD();
        gdt.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        gdt.showAdView(AD.AdType.SETTING, null, true);
        // The stand-in never fills, so the reward is handed to the listener the app gave it.
        Object video = field(gdt, "rewardVideoAD");
        ((RewardVideoADListener) field(video, "listener")).onReward(null);
        // The stored window lies between 3500 s and 3600 s. It is a fresh hour less the elapsed
        // time, not the old window extended, which would reach 7200 s.
        long granted = sp().getLong(ADConstants.AD_VIDEO_SHOW_TIMES, 0);
        assertTrue(String.valueOf(granted), granted > 3500 * 1000L && granted <= 3600 * 1000L);
    }

    /**
     * getDeclaredField searches only the runtime class, not its superclasses, so a field inherited
     * from a parent throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void splashWithNoFillOnEitherNetworkGoesHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // IS_AGREE set to true skips the privacy dialog that a first run shows (see AppStartTest).
        sp().putBoolean(Constants.IS_AGREE, true);
        sp().putBoolean(ADConstants.AD_SPLASH_STATUS, true);
        sp().putString(ADConstants.START_PAGE, "{\"spread_screen\":{\"status\":true,\"ad_origin\":\"toutiao\"}}");
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // With the config fetch failing, the splash works from the start page seeded above.
        System.setProperty("remindauto.server", "http://127.0.0.1:" + closedPort);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // Up to ten looper rounds, stopping once the splash has started a screen. If it never
        // does, next stays null and the assert below throws.
        for (int i = 0; i < 10 && next == null; i++) {
            idle();
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // Toutiao failed once, then gdt was asked once and failed once, and only after both did
        // the splash move on to home.
        assertEquals(1, sp().getLong("spreadRequestError_toutiao", 0));
        assertEquals(1, sp().getLong("spreadRequest_gdt", 0));
        assertEquals(1, sp().getLong("spreadRequestError_gdt", 0));
        // The logo is hidden by the time the splash leaves.
        assertEquals(View.GONE, splash.get().findViewById(R.id.app_logo).getVisibility());
    }
}
