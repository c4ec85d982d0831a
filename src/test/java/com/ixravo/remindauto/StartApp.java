package com.ixravo.remindauto;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixravo.remindauto.acitivity.SplashActivity;
import com.ixravo.remindauto.ads.ADConstants;
import com.ixravo.remindauto.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start under Robolectric (README: Start): the launcher on a first run, its privacy dialog accepted,
 * the home screen printed and drawn to target/home.png. Not a test of a job; run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("Splash: privacy dialog shown: " + (privacy != null && privacy.isShowing()));
        privacy.findViewById(com.ixravo.daoshuri.R.id.exit_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("Splash -> " + next.getComponent().getClassName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup().visible();
        // The host runs the services the home screen starts (the one-second tick among them).
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
            System.out.println("Service started: " + type.getSimpleName());
        }
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        // The ad config is fetched in the background at the splash; the next start uses what was stored.
        for (int i = 0; i < 50 && SPUtil.getInstance().getString(ADConstants.START_PAGE, "").isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Ad config stored for start_page: " + SPUtil.getInstance().getString(ADConstants.START_PAGE, ""));

        View root = home.get().getWindow().getDecorView();
        System.out.println("Home screen shows:");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
