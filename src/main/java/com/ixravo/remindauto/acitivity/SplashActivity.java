package com.ixravo.remindauto.acitivity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixravo.remindauto.HomeActivity;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.ads.ADConstants;
import com.ixravo.remindauto.ads.AdController;
import com.ixravo.remindauto.ads.AdsManager;
import com.ixravo.remindauto.ads.PackageUtils;
import com.ixravo.remindauto.constants.Constants;
import com.ixravo.remindauto.utils.SPUtil;
import com.ixravo.remindauto.wiget.CenterDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页 (the launcher). First run: the privacy dialog (CenterDialog), whose confirm stores
 * isAgree and calls askPermission(). Then the permissions, the ad config fetch and the splash ad
 * of start_page; the splash ends in goHome(). With the splash off (or no config yet, or a VIP
 * user) the app goes home at once.
 */
public class SplashActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSIONS = 0x64;

    /**
     * Phone state for the ad and analytics SDKs, storage for backgrounds, screenshots and
     * feedback images.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private FrameLayout splash_container; // 开屏广告容器
    private TextView skip_view;           // 点击跳过
    private ImageView app_logo;           // 底部logo

    private AdController adController;
    private boolean isGoHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splash_container = findViewById(R.id.splash_container);
        skip_view = findViewById(R.id.skip_view);
        app_logo = findViewById(R.id.app_logo);
        skip_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });

        if (SPUtil.getInstance().getBoolean(Constants.IS_AGREE, false)) {
            askPermission();
        } else {
            CenterDialog dialog = new CenterDialog(this, R.style.my_dialog);
            dialog.setTitle("用户服务协议和隐私政策");
            // Backing out of the dialog leaves the app without agreeing.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Asks for the permissions not yet granted; the splash goes on whatever the answer.
     */
    public void askPermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            loadSplash();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            loadSplash();
        }
    }

    /**
     * Fetches the ad config (stored for this and the next start), then shows the splash from the
     * config stored so far.
     */
    private void loadSplash() {
        Map<String, String> params = new HashMap<>();
        params.put("name", getPackageName());
        params.put("channel", PackageUtils.getAppMetaData(this, "UMENG_CHANNEL"));
        params.put("version", getVersionName());
        new AdsManager().getState(params);

        if (!SPUtil.getInstance().getBoolean(ADConstants.AD_SPLASH_STATUS, false)) {
            goHome();
            return;
        }
        adController = new AdController.Builder(this)
                .setPage(ADConstants.START_PAGE)
                .setContainer(splash_container)
                .setSkipView(skip_view)
                .setLogo(app_logo)
                .create();
        adController.show();
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Leaves the splash screen for the home screen. The splash ad, its skip label and the no-ad
     * paths may each end here, so only the first call counts.
     */
    public void goHome() {
        if (isGoHome) {
            return;
        }
        isGoHome = true;
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adController != null) {
            adController.destroy();
        }
    }
}
