/*
 * Robolectric tests of app start-up: the Application's static helpers and foreground flag, and the
 * splash on a first run (privacy dialog, then a home screen showing one seeded reminder) and on a
 * second run, which skips both. A final sweep opens every activity the manifest declares. setUp
 * grants two permissions and points the server property at a local HttpServer that answers 404 to
 * every path, so no ad config is stored; tearDown stops the server and restores or clears the
 * property.
 */
package com.ixravo.remindauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixravo.remindauto.acitivity.SplashActivity;
import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's start: the Application, the launcher on a first and a second run, and every screen opening. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Application app;
    private HttpServer server;
    private String savedServer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The splash fetches the ad config: a server of the test's own answers 404, so no ad config is stored.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Length -1 sends the 404 with no body. close ends the exchange because nothing is
            // written.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        savedServer = System.getProperty(Constants_app.SERVER_PROPERTY);
        System.setProperty(Constants_app.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared when it was unset, because System.setProperty rejects a null value.
        if (savedServer == null) System.clearProperty(Constants_app.SERVER_PROPERTY);
        else System.setProperty(Constants_app.SERVER_PROPERTY, savedServer);
    }

    @Test
    public void applicationStartsWithItsHelpers() {
        assertSame(app, RemindApplication.getsInstance());
        // The handler must sit on the main looper, so its posts run when the tests idle that
        // looper.
        assertSame(Looper.getMainLooper(), RemindApplication.handler.getLooper());
        assertNotNull(RemindApplication.mCountDownCallbacks);
        assertTrue(app.getFilesDir().isDirectory());
        // ForegroundObserver keeps isForeground while a screen is started.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(RemindApplication.isForeground);
        // Pausing and stopping the only started screen must clear the flag.
        splash.pause().stop();
        assertFalse(RemindApplication.isForeground);
    }

    @Test
    public void firstRunAcceptsPrivacyAndShowsSeededCardThenSecondRunHasNoDialog() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // On a first run the splash shows the privacy dialog and starts nothing until it is
        // accepted.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        privacy.findViewById(com.ixravo.daoshuri.R.id.exit_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<HomeActivity> home = openHome(splash);
        assertTrue(texts(home.get().getWindow().getDecorView()).contains("除夕倒计时"));
        home.pause().stop().destroy();
        // A fresh ReminderDatabase reads what the first run stored. Exactly one row shows the seed
        // ran once.
        List<Reminder> stored = new ReminderDatabase(app).getAllReminders();
        assertEquals(1, stored.size());
        assertEquals("除夕倒计时", stored.get(0).getTitle());

        // Second run: straight to the home screen, no dialog, no second seeded card.
        int dialogs = ShadowDialog.getShownDialogs().size();
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        openHome(splash).pause().stop().destroy();
        // The count is still one, so the second run added no second seed.
        assertEquals(1, new ReminderDatabase(app).getAllReminders().size());
    }

    @Test
    public void everyScreenInTheManifestOpens() throws Exception {
        // Home is the real caller of the full screen (a card tap) and the backgrounds (set background).
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup cards = home.get().findViewById(R.id.recycler_view);
        // Tapping the first card and the set-background button records the exact intents home
        // sends, so those two screens open with real extras.
        cards.getChildAt(0).performClick();
        Map<String, Intent> callers = new HashMap<>();
        callers.put("acitivity.FullScreenEditActivity", shadowOf(home.get()).getNextStartedActivity());
        home.get().findViewById(R.id.tv_setbackground).performClick();
        callers.put("acitivity.BackgroundActivityNew", shadowOf(home.get()).getNextStartedActivity());
        // The remaining screens get hand-built extras. They are keyed by class name relative to
        // the package, which the loop rebuilds by stripping the package name and the dot that
        // follows it.
        callers.put("acitivity.ReminderEditActivity", new Intent().putExtra("things_type", "0"));
        callers.put("acitivity.MemoriesActivity", new Intent().putExtra("things_type", "1"));
        callers.put("acitivity.BirthdayEditActivity", new Intent().putExtra("things_type", "2"));
        callers.put("acitivity.RegisterOrFindActivity", new Intent().putExtra("workType", "add"));
        callers.put("acitivity.WebViewActivity2", new Intent().putExtra("type_key", 0));
        callers.put("acitivity.TextSettingActivity", new Intent().putExtra("title", "除夕倒计时")
                .putExtra("counttime", "1天").putExtra("dateTime", "2030-01-01").putExtra("text_size", "3").putExtra("text_color", "#000000"));
        callers.put("acitivity.DeclaimActivity", new Intent().putExtra("url_key", "file:///android_asset/none.html"));
        callers.put("ads.WebViewActivity", new Intent().putExtra("url_key", "file:///android_asset/none.html"));

        ActivityInfo[] screens = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Requiring at least 19 screens keeps the loop from passing by checking too few.
        assertTrue(screens.length >= 19);
        for (ActivityInfo screen : screens) {
            Intent caller = callers.get(screen.name.substring(app.getPackageName().length() + 1));
            // Copying the caller keeps setClassName off the recorded intent. A screen with no
            // entry opens with an empty intent.
            Intent intent = (caller != null ? new Intent(caller) : new Intent()).setClassName(app, screen.name);
            ActivityController<? extends Activity> opened =
                    Robolectric.buildActivity(Class.forName(screen.name).asSubclass(Activity.class), intent).setup();
            assertFalse(screen.name, opened.get().isFinishing());
            // A screen passes only if it is still open after setup and its content view has
            // children.
            assertTrue(screen.name, ((ViewGroup) opened.get().findViewById(android.R.id.content)).getChildCount() > 0);
            opened.pause().stop().destroy();
        }
        home.pause().stop().destroy();
    }

    /**
     * Takes the splash's next started intent, checks that it leads to HomeActivity, and builds
     * home from that same intent so home sees the splash's extras.
     */
    private ActivityController<HomeActivity> openHome(ActivityController<SplashActivity> splash) {
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Depth-first walk that joins the text of every TextView with newlines, so a title can be
     * found anywhere in the view tree.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
