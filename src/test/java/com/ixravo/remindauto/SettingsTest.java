package com.ixravo.remindauto;

import static com.ixravo.remindauto.AccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;

import com.ixravo.remindauto.acitivity.*;
import com.ixravo.remindauto.ads.PackageUtils;
import com.ixravo.remindauto.ads.WebViewActivity;
import com.ixravo.remindauto.utils.GetDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** SettingActivity (header, logout, account deletion, VIP row, switches, cache, rows), More and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static String expiresIn(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days)));
    }
    static int shown(Activity a, int id) { return a.findViewById(id).getVisibility(); }

    /** Taps 确定 (button1) of the DialogFragment shown under that tag. */
    static void confirm(SettingActivity a, String tag) {
        idle();
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    @Test
    public void headerShowsLoginStateAndLogoutClearsIt() {
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity a = c.get();
        assertEquals(View.GONE, shown(a, R.id.tv_user_name));
        assertEquals(View.VISIBLE, shown(a, R.id.fl_ad_banner));
        click(a, R.id.tv_main_login);
        assertEquals(LoginActivity.class.getName(), started(a));
        click(a, R.id.rel_signout);
        assertEquals("未检测到登录的账号", toast());
        String expire = expiresIn(40);
        logIn(user(42, 1, 12, expire));
        c.pause().resume();
        assertEquals(PHONE, text(a, R.id.tv_user_name));
        assertEquals("会员有效期： " + expire.substring(0, 10), text(a, R.id.tv_me_tip));
        assertEquals(View.GONE, shown(a, R.id.tv_main_login));
        assertEquals(View.GONE, shown(a, R.id.fl_ad_banner) & shown(a, R.id.fl_ad_native));   // no ads for VIP
        click(a, R.id.rel_vip);
        assertEquals("您已是VIP", toast());

        click(a, R.id.rel_signout);
        confirm(a, "退出登录");
        assertEquals("退出成功", toast());
        assertFalse(sp().getBoolean("islogin"));
        assertEquals("", sp().getString("userbean") + sp().getString("username") + sp().getString("userpwd"));
        assertEquals(View.VISIBLE, shown(a, R.id.tv_main_login));
    }

    @Test
    public void headerNameRuleAndVipTips() {
        sp().putBoolean("islogin", true);
        sp().putBoolean("isloginbythird", true);
        sp().putString("userbean", user(42, 0, 0, ""));
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity a = c.get();
        assertEquals("用户42", text(a, R.id.tv_user_name));             // no username, no othername
        assertEquals("开通VIP享受更多服务", text(a, R.id.tv_me_tip));
        click(a, R.id.tv_me_tip);
        assertEquals(BuyVipActivity.class.getName(), started(a));

        sp().putString("othername", "微信昵称");
        sp().putString("userbean", user(42, 1, 13, expiresIn(1)));
        c.pause().resume();
        assertEquals("微信昵称", text(a, R.id.tv_user_name));
        assertEquals("会员有效期： 终身", text(a, R.id.tv_me_tip));
    }

    @Test
    public void vipFromTheStoredUserNeedsAnUnexpiredDateUnlessLifetime() {
        sp().putString("userbean", user(1, 1, 12, expiresIn(-1)));
        assertFalse(GetDataUtils.isVip());
        sp().putString("userbean", user(1, 1, 13, ""));
        assertTrue(GetDataUtils.isVip());
        sp().putString("userbean", REFUSED);
        assertFalse(GetDataUtils.isVip());
    }

    @Test
    public void accountDeletionNeedsLoginAndTheServer() throws Exception {
        try (Server server = new Server()) {
            SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
            click(a, R.id.rel_zx);
            assertEquals("未登录", toast());

            logIn(user(42, 0, 0, ""));
            server.replies.put("passport.unregister", "{\"code\":500,\"msg\":\"busy\"}");
            click(a, R.id.rel_zx);
            confirm(a, "注销");
            untilToast("注销失败");
            assertTrue(sp().getBoolean("islogin"));

            server.replies.remove("passport.unregister");
            click(a, R.id.rel_zx);
            confirm(a, "注销");
            untilToast("注销成功");
            assertEquals("42", server.last("passport.unregister").get("id"));
            assertFalse(sp().getBoolean("islogin"));
            assertEquals(View.VISIBLE, shown(a, R.id.tv_main_login));
        }
    }

    @Test
    public void switchesKeptAndCacheCleared() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[200 * 1024]);
        }
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("200.0KB", text(a, R.id.tv_cache_size));
        click(a, R.id.sw_notify);
        click(a, R.id.sw_recenttop);
        click(a, R.id.sw_recenttop);
        assertTrue(sp().getBoolean("notify_open"));
        assertFalse(sp().getBoolean("recent_top_open"));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.sw_notify)).isChecked());

        click(a, R.id.rel_clear);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存？", ((android.widget.TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        ask.findViewById(R.id.tv_sure).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());         // 清除中...
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("清除成功", toast());
        assertFalse(junk.exists());
        assertEquals("0.0MB", text(a, R.id.tv_cache_size));
    }

    @Test
    public void rowsOpenTheirPages() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a, R.id.rel_feedback);
        assertEquals(FeedbackActivity.class.getName(), started(a));
        click(a, R.id.rel_more);
        assertEquals(MoreActivity.class.getName(), started(a));
        click(a, R.id.rel_fwxy);
        assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("type_key", -1));
        click(a, R.id.rel_yszc);
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("type_key", -1));
        assertEquals(View.GONE, shown(a, R.id.rel_kefu));                // channel is not "_vivo"
        assertEquals("", text(a, R.id.beian));                           // no filing number for this package
        click(a, R.id.beian);
        Intent beian = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://beian.miit.gov.cn", beian.getAction() + " " + beian.getData());

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        click(more, R.id.rel_user);
        assertEquals(5, shadowOf(more).getNextStartedActivity().getIntExtra(WebViewActivity2.TYPE_KEY, -1));
        click(more, R.id.rel_sdk);
        assertEquals(4, shadowOf(more).getNextStartedActivity().getIntExtra(WebViewActivity2.TYPE_KEY, -1));
    }

    @Test
    public void webPagesLoadTheirAddress() {
        String app = PackageUtils.getAppName(RuntimeEnvironment.getApplication());
        for (int type : new int[]{0, 1, 2, 4, 5}) {
            assertEquals("https://policy.example/android/privacy_policy2.html?packageName=com.ixravo.remindauto&type=" + type
                    + "&app_name=" + app, page(WebViewActivity2.class, new Intent().putExtra("type_key", type)));
        }
        assertEquals("https://example.org/a", page(WebViewActivity2.class, new Intent().putExtra("url_key", "https://example.org/a")));
        assertEquals("http://www.baidu.com", page(WebViewActivity2.class, new Intent()));
        assertEquals("https://example.org/b", page(WebViewActivity.class, new Intent().putExtra("url_key", "https://example.org/b")));
        assertEquals("http://www.baidu.com", page(WebViewActivity.class, new Intent()));

        // A pay page stays up when first shown and closes when the user comes back to it.
        ActivityController<WebViewActivity> pay = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("type", "pay")).setup();
        assertFalse(pay.get().isFinishing());
        pay.pause().resume();
        assertTrue(pay.get().isFinishing());
    }

    static String page(Class<? extends Activity> type, Intent extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        return shadowOf(findWebView(Robolectric.buildActivity(type, i).setup().get().getWindow().getDecorView())).getLastLoadedUrl();
    }
}
