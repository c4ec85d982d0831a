/*
 * Robolectric tests that drive LoginActivity, RegisterOrFindActivity, HomeActivity and
 * BuyVipActivity by typing into fields and clicking views. They then check toasts, started
 * intents, SPUtil keys and the requests that reached a local HttpServer. A fresh Server is made
 * before each test and points the remindauto.server property at itself, restoring the earlier
 * value on close. Its replies map lets a test choose the answer for each account method. Because
 * the app's calls come back on other threads, until polls a condition while idling the main
 * looper; click idles only once.
 */
package com.ixravo.remindauto;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.ixravo.remindauto.acitivity.*;
import com.ixravo.remindauto.utils.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

/** Login and the silent re-login at start, register, reset password, the VIP purchase; against the test's own server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * REFUSED is a code-400 reply whose msg the app shows as a toast, which is how a refusal is
     * detected (untilToast("密码错误")).
     */
    static final String PHONE = "13800138000", PWD = "abc123", REFUSED = "{\"code\":400,\"msg\":\"密码错误\"}";
    Server server;

    @Before public void up() throws IOException { server = new Server(); }
    @After public void down() { server.close(); }

    @Test
    public void loginKeepsKeysAndHomeReLogsInWithThem() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.tv_login_register);
        assertEquals("add", shadowOf(a).getNextStartedActivity().getStringExtra("workType"));
        click(a, R.id.tv_login_find);
        assertEquals("reset", shadowOf(a).getNextStartedActivity().getStringExtra("workType"));
        type(a, R.id.et_login_phone, PHONE);
        // A three-character password fails isPassword, so the toast is shown right after the click
        // without waiting for the server.
        type(a, R.id.et_login_pwd, "abc");
        click(a, R.id.tv_login_btn);
        assertEquals("手机号或密码格式错误", toast());
        server.replies.put("passport.loginMobile", REFUSED);
        type(a, R.id.et_login_pwd, PWD);
        click(a, R.id.tv_login_btn);
        untilToast("密码错误");
        assertFalse(sp().getBoolean("islogin"));

        // A code-200 reply with user id 42 and is_vip 0, which lets the login succeed and the
        // activity finish.
        server.replies.put("passport.loginMobile", user(42, 0, 0, ""));
        click(a, R.id.tv_login_btn);
        until(a::isFinishing);
        // The server gets the MD5 of the password, while the stored key below keeps the plain
        // text.
        assertEquals(MD5Utlis.md5(PWD), server.last("passport.loginMobile").get("password"));
        assertTrue(sp().getBoolean("islogin"));
        // Both keys in one assert: the expected string is "13800138000abc123".
        assertEquals(PHONE + PWD, sp().getString("username") + sp().getString("userpwd"));
        assertEquals(42, OtherUtils.getUserId_());

        // HomeActivity logs in again at start with the kept keys and keeps the fresh user record ...
        server.got.clear();
        server.replies.put("passport.loginMobile", user(42, 1, 13, ""));
        // Only create() is run, and that is enough for the re-login request to be sent.
        Robolectric.buildActivity(HomeActivity.class).create();
        until(GetDataUtils::isVip);
        assertEquals(PHONE, server.last("passport.loginMobile").get("mobile"));
        // ... and a refused re-login drops the stored login.
        server.replies.put("passport.loginMobile", REFUSED);
        Robolectric.buildActivity(HomeActivity.class).create();
        until(() -> !sp().getBoolean("islogin"));
        // Both keys read back as empty, so the concatenation is "".
        assertEquals("", sp().getString("userbean") + sp().getString("userpwd"));
    }

    @Test
    public void registerChecksEachStepThenRegisters() {
        RegisterOrFindActivity a = rof("add");
        assertEquals("注册", text(a, R.id.tv_register_title));
        TextView getCode = a.findViewById(R.id.tv_getcode_2);
        // A number starting with 12 fails validatePhoneNumber, so the get-code view stays hidden.
        type(a, R.id.et_register_phone, "12345678901");
        assertEquals("手机号填写有误", toast());
        assertEquals(View.GONE, getCode.getVisibility());
        type(a, R.id.et_register_phone, PHONE);
        getCode.performClick();
        until(() -> server.last("passport.regcode") != null);
        assertEquals(PHONE, server.last("passport.regcode").get("mobile"));
        until(() -> "30".contentEquals(getCode.getText()));              // a tick a second
        assertFalse(getCode.isClickable());
        type(a, R.id.et_register_phone, "138");                          // editing the number ends the countdown
        until(() -> "重新获取".contentEquals(getCode.getText()));
        type(a, R.id.et_register_phone, PHONE);

        type(a, R.id.et_register_code, "12345");
        type(a, R.id.et_register_pwd, PWD);
        // The checks run in this order: the agreement first (code and password are valid here),
        // then the code length (1234 is four digits, 12345 passes), then the password format. Each
        // toast appears without waiting for the server.
        submitExpecting(a, "请先勾选下方按钮");
        click(a, R.id.smooth_check);
        type(a, R.id.et_register_code, "1234");
        submitExpecting(a, "验证码错误");
        type(a, R.id.et_register_code, "12345");
        type(a, R.id.et_register_pwd, "ab");
        submitExpecting(a, "手机号或密码格式错误");
        type(a, R.id.et_register_pwd, PWD);
        // A refused checkcode stops registration before registerByMobile is sent.
        server.replies.put("passport.checkcode", "{\"code\":400,\"msg\":\"验证码已失效\"}");
        click(a, R.id.tv_register_btn);
        untilToast("验证码已失效");
        assertNull(server.last("passport.registerByMobile"));

        // With the reply removed, checkcode gets the default {"code":200,"msg":"OK"}.
        server.replies.remove("passport.checkcode");
        server.replies.put("passport.registerByMobile", "{\"code\":400,\"msg\":\"手机号已注册\"}");
        click(a, R.id.tv_register_btn);
        untilToast("手机号已注册");
        assertEquals("", sp().getString("username"));                    // a refused register keeps nothing
        assertFalse(sp().getBoolean("isrememberuser"));
        server.replies.remove("passport.registerByMobile");
        click(a, R.id.tv_register_btn);
        until(a::isFinishing);
        // The verification code reaches checkcode in the field named key.
        assertEquals("12345", server.last("passport.checkcode").get("key"));
        Map<String, String> reg = server.last("passport.registerByMobile");
        assertEquals(PWD + " 12345", reg.get("password") + " " + reg.get("code"));   // the plain password, as documented
        assertEquals("注册成功", toast());
        assertEquals(PHONE, sp().getString("username"));
        assertTrue(sp().getBoolean("isrememberuser") && sp().getBoolean("isrememberpwd"));
    }

    @Test
    public void resetPasswordNeedsNoAgreement() {
        RegisterOrFindActivity a = rof("reset");
        assertEquals("找回密码 确定修改", text(a, R.id.tv_register_title) + " " + text(a, R.id.tv_register_btn));
        // Reset submits successfully without smooth_check ever being clicked.
        assertEquals(View.GONE, a.findViewById(R.id.bottom_view).getVisibility());
        type(a, R.id.et_register_phone, PHONE);
        type(a, R.id.et_register_code, "12345");
        type(a, R.id.et_register_pwd, PWD);
        click(a, R.id.tv_register_btn);
        until(a::isFinishing);
        // Reset sends the MD5 as login does, while userpwd keeps the plain password.
        assertEquals(MD5Utlis.md5(PWD), server.last("passport.setPassByFind").get("password"));
        assertEquals("密码修改成功", toast());
        assertEquals(PWD, sp().getString("userpwd"));
    }

    @Test
    public void buyVipThroughPayPageFindsItUnpaid() {
        // The controller is kept so the activity can be paused and resumed at the end.
        ActivityController<BuyVipActivity> c = Robolectric.buildActivity(BuyVipActivity.class).setup();
        BuyVipActivity a = c.get();
        // Without a stored login, buying starts LoginActivity instead.
        click(a, R.id.tv_btn_buy);
        assertEquals(LoginActivity.class.getName(), started(a));

        // Writes the login keys straight into SPUtil; no request is made.
        logIn(user(42, 0, 0, ""));
        RecyclerView plans = a.findViewById(R.id.recycler_view_vip);
        // The first plan starts highlighted (white text) and the other three are black.
        assertArrayEquals(new int[]{Color.WHITE, Color.BLACK, Color.BLACK, Color.BLACK}, planColours(plans));
        plans.getChildAt(2).performClick();                             // 三个月
        idle();
        assertArrayEquals(new int[]{Color.BLACK, Color.BLACK, Color.WHITE, Color.BLACK}, planColours(plans));
        // Picking WeChat unticks Alipay.
        click(a, R.id.ck_wechat_pay);
        assertFalse(((CheckBox) a.findViewById(R.id.ck_ali_pay)).isChecked());

        click(a, R.id.tv_btn_buy);                                       // agreement unticked: ConfirmPaymentDialog
        // Confirming ticks the agreement box and loads the pay page.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(((Checkable) a.findViewById(R.id.smooth_check)).isChecked());
        String url = shadowOf(findWebView(a.findViewById(R.id.web))).getLastLoadedUrl();
        // user 42 and the third plan give vip_type VIP3 and money 17.99 in the query.
        assertTrue(url, url.startsWith(System.getProperty("remindauto.server") + "/usercenter/pay?user_id=42&vip_type=VIP3&money=17.99"));
        assertTrue(url, url.contains("&pay_way=WX&"));

        // Advancing the looper clock by 8 s lets the delayed "是否完成支付？" dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否完成支付？", shadowOf(asked).getMessage().toString());
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        untilToast("支付失败");                                           // re-login finds no VIP
        // The re-login after payment sends the MD5 of the password that logIn stored.
        assertEquals(MD5Utlis.md5(PWD), server.last("passport.loginMobile").get("password"));

        // Now the stored user has is_vip 1, so a buy tap answers at once with "您已是VIP".
        logIn(user(42, 1, 13, ""));
        click(a, R.id.tv_btn_buy);
        assertEquals("您已是VIP", toast());
        // Resuming with a VIP user on record makes the activity finish.
        c.pause().resume();
        assertTrue(a.isFinishing());
    }

    @Test
    public void phoneAndPasswordRules() {
        // A 199 number passes; a 128 prefix, 10 or 12 digits, and a letter all fail.
        assertTrue(RegularUtils.validatePhoneNumber("19912345678"));
        for (String bad : new String[]{"12812345678", "1381234567", "138123456789", "1381234567a"}) {
            assertFalse(bad, RegularUtils.validatePhoneNumber(bad));
        }
        // Passwords of 6 to 16 letters and digits pass; 5 or 17 characters, a space or "!" fail.
        assertTrue(RegularUtils.isPassword("abc123") && RegularUtils.isPassword("A234567890123456"));
        for (String bad : new String[]{"abc12", "A2345678901234567", "abc 123", "abc12!"}) {
            assertFalse(bad, RegularUtils.isPassword(bad));
        }
    }

    static RegisterOrFindActivity rof(String workType) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RegisterOrFindActivity.class).putExtra("workType", workType);
        return Robolectric.buildActivity(RegisterOrFindActivity.class, i).setup().get();
    }

    static void submitExpecting(Activity a, String toast) {
        click(a, R.id.tv_register_btn);
        assertEquals(toast, toast());
    }

    static int[] planColours(RecyclerView plans) {
        plans.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        plans.layout(0, 0, 720, 2000);                                  // all rows on screen
        // The child count is the number of rows laid out; the expected arrays have four.
        int[] colours = new int[plans.getChildCount()];
        for (int i = 0; i < colours.length; i++) {
            colours[i] = ((TextView) plans.getChildAt(i).findViewById(R.id.tv_vip_item_time)).getCurrentTextColor();
        }
        return colours;
    }

    static WebView findWebView(View v) {
        // Depth first: children are searched before the view itself, and the first WebView found
        // wins; null if there is none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = findWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return v instanceof WebView ? (WebView) v : null;
    }

    /** The keys LoginActivity keeps after a phone login. */
    static void logIn(String userJson) {
        sp().putBoolean("islogin", true);
        sp().putString("username", PHONE);
        sp().putString("userpwd", PWD);
        sp().putString("userbean", userJson);
    }

    static String user(int id, int vip, int type, String expire) {
        // user(42, 1, 13, "") gives data {"id":42,"is_vip":1,"vip_type":13,"vip_expire_time":""}
        // inside a code-200 reply.
        return "{\"code\":200,\"msg\":\"OK\",\"data\":{\"id\":" + id + ",\"is_vip\":" + vip + ",\"vip_type\":" + type
                + ",\"vip_expire_time\":\"" + expire + "\"}}";
    }

    static SPUtil sp() { return SPUtil.getInstance(); }
    static String toast() { return ShadowToast.getTextOfLatestToast(); }
    static String started(Activity a) { return shadowOf(a).getNextStartedActivity().getComponent().getClassName(); }
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // One idle runs posted main-thread work; replies from the network still need until.
        idle();
    }

    static void untilToast(String text) { until(() -> text.equals(toast())); }

    /** Lets the network threads answer and the main looper run until the condition holds (10 s at most). */
    static void until(BooleanSupplier done) {
        // Checks the condition, then fails after 10 s or sleeps 20 ms and idles. That is about 500
        // polls at most.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); idle()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /**
     * The test's own server on 127.0.0.1, set as remindauto.server. Account calls are answered by their form field
     * "method", others by path (default {"code":200,"msg":"OK"}). Each request is kept: its fields, _path, _verb, _size, _host.
     */
    static final class Server implements AutoCloseable {
        /**
         * Read before the constructor overwrites the property, so close() can put it back.
         */
        private final String saved = System.getProperty("remindauto.server");
        /**
         * Concurrent collections because the HttpServer thread writes got and reads replies while
         * the test thread does the opposite.
         */
        final Map<String, String> replies = new ConcurrentHashMap<>();
        final List<Map<String, String>> got = new CopyOnWriteArrayList<>();
        private final HttpServer http;

        Server() throws IOException {
            // Port 0 takes a free port, and a backlog of 0 uses the system default.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", ex -> {
                byte[] body = ex.getRequestBody().readAllBytes();
                boolean put = "PUT".equals(ex.getRequestMethod());
                Map<String, String> f = new HashMap<>();
                // PUT bodies are not parsed; other bodies are split into form pairs, and a pair
                // without "=" or with an empty name is skipped.
                for (String pair : put ? new String[0] : new String(body, UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
                f.put("_path", put ? ex.getRequestURI().toString() : ex.getRequestURI().getPath());   // an OSS PUT is "//<key>"
                f.put("_host", String.valueOf(ex.getRequestHeaders().getFirst("Host")));
                f.put("_verb", ex.getRequestMethod());
                f.put("_size", String.valueOf(body.length));
                got.add(f);
                // The reply is picked by the method field, else by the path. For example,
                // method=passport.loginMobile selects replies.get("passport.loginMobile"). A PUT
                // gets an empty body.
                byte[] out = put ? new byte[0] : replies.getOrDefault(f.getOrDefault("method", f.get("_path")), "{\"code\":200,\"msg\":\"OK\"}").getBytes(UTF_8);
                // A length of -1 sends no body for PUT; other replies send a fixed-length body.
                ex.sendResponseHeaders(200, put ? -1 : out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            http.start();
            // Set only after start(), with the port the system chose.
            System.setProperty("remindauto.server", "http://127.0.0.1:" + http.getAddress().getPort());
        }

        /** The latest request for that account method or path, or null. */
        Map<String, String> last(String methodOrPath) {
            // Scans newest first, matching either the method field or the path.
            for (int i = got.size() - 1; i >= 0; i--) {
                if (methodOrPath.equals(got.get(i).get("method")) || methodOrPath.equals(got.get(i).get("_path"))) return got.get(i);
            }
            return null;
        }

        @Override public void close() {
            // Stops at once, with no wait for exchanges still in progress.
            http.stop(0);
            System.setProperty("remindauto.server", saved);
        }
    }
}
