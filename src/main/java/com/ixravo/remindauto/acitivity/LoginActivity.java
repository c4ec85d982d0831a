/*
 * Checks the phone number and password format locally, then sends passport.loginMobile with the
 * password MD5-hashed. On an OK reply it writes the account into SPUtil and closes. Both request
 * callbacks go through runOnUiThread before they touch the dialog or show a toast. The reply is
 * parsed first as a UserBean and, if that throws, as a RegAndCheckCode, only to read msg. onResume
 * refills the fields from the stored keys every time the screen comes back.
 */
package com.ixravo.remindauto.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.feisukj.base.widget.loaddialog.LoadingDialog;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.bean.RegAndCheckCode;
import com.ixravo.remindauto.bean.UserBean;
import com.ixravo.remindauto.utils.GsonUtils;
import com.ixravo.remindauto.utils.HttpUtils;
import com.ixravo.remindauto.utils.KeyBoardUtlis;
import com.ixravo.remindauto.utils.LogUtils;
import com.ixravo.remindauto.utils.MD5Utlis;
import com.ixravo.remindauto.utils.RegularUtils;
import com.ixravo.remindauto.utils.SPUtil;
import com.ixravo.remindauto.utils.ToastUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 登录: phone number and password. A successful login keeps the keys the rest of the app reads
 * (islogin, userbean, username, userpwd...), so LoginUtils can log in again silently at start.
 * Register and find-password go to RegisterOrFindActivity ("add" / "reset").
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etLoginPhone; // 手机号
    private EditText etLoginPwd;   // 密码
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // One dialog serves every attempt. Because it is not cancelable, the back key cannot hide
        // it while a request runs, and it closes only in onLoginReply or onFailure.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);

        etLoginPhone = findViewById(R.id.et_login_phone);
        etLoginPwd = findViewById(R.id.et_login_pwd);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_login_btn).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
        findViewById(R.id.tv_login_find).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register and reset password store the account they made, so coming back from them
        // fills it in.
        if (SPUtil.getInstance().getBoolean("isrememberuser", false)) {
            etLoginPhone.setText(SPUtil.getInstance().getString("username", ""));
        }
        // Each flag is checked on its own. A successful login sets both, so after one login both
        // fields fill on every later visit.
        if (SPUtil.getInstance().getBoolean("isrememberpwd", false)) {
            etLoginPwd.setText(SPUtil.getInstance().getString("userpwd", ""));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_login_btn) {
            // The keyboard is hidden before validation, so it is hidden even when login() returns
            // early on a format error.
            KeyBoardUtlis.autoDismissKeyBoard(etLoginPwd);
            login();
        } else if (id == R.id.tv_login_register) {
            Intent intent = new Intent(this, RegisterOrFindActivity.class);
            intent.putExtra("workType", "add");
            startActivity(intent);
        } else if (id == R.id.tv_login_find) {
            Intent intent = new Intent(this, RegisterOrFindActivity.class);
            intent.putExtra("workType", "reset");
            startActivity(intent);
        }
    }

    /**
     * 手机号登录
     * 接口: passport.loginMobile
     * 参数: mobile 手机号   password 密码(MD5)
     * 返回: 用户信息, msg 等于 OK 登录成功。
     */
    private void login() {
        // The phone number is trimmed, but the password is taken exactly as typed, so spaces count
        // as part of it.
        final String phone = etLoginPhone.getText().toString().trim();
        final String pwd = etLoginPwd.getText().toString();
        // Either check failing gives one shared message, sends no request and never shows the
        // dialog.
        if (!RegularUtils.validatePhoneNumber(phone) || !RegularUtils.isPassword(pwd)) {
            ToastUtils.getInstance(this).showShortToast("手机号或密码格式错误");
            return;
        }
        // TreeMap iterates in key order, so mobile comes before password.
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", phone);
        // Only the MD5 hash goes into the request. The raw pwd is passed on to onLoginReply, which
        // stores it under userpwd.
        params.put("password", MD5Utlis.md5(pwd));

        loadingDialog.setTitleText("登录中...");
        loadingDialog.show();
        HttpUtils.getData(params, "passport.loginMobile", new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoginReply(json, phone, pwd);
                    }
                });
            }

            @Override
            public void onFailure(String msg, Exception ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        ToastUtils.getInstance(getApplicationContext()).showShortToast("请求失败，请检查网络");
                    }
                });
            }
        });
    }

    private void onLoginReply(String json, String phone, String pwd) {
        // Dismissed before parsing so that it closes on every path, including a reply that cannot
        // be parsed.
        loadingDialog.dismiss();
        LogUtils.e("手机号登录---------->" + json);
        String msg;
        try {
            // If the UserBean parse or its getMsg throws for any reason, the reply is tried as a
            // RegAndCheckCode. If both fail, msg is null and the toast shows the generic "登录失败".
            msg = GsonUtils.parseObject(json, UserBean.class).getMsg();
        } catch (Exception e) {
            try {
                msg = GsonUtils.parseObject(json, RegAndCheckCode.class).getMsg();
            } catch (Exception e1) {
                msg = null;
            }
        }
        // Success depends only on msg being exactly "OK". Any other msg is shown to the user as it
        // is.
        if (!"OK".equals(msg)) {
            ToastUtils.getInstance(getApplicationContext()).showShortToast(msg == null ? "登录失败" : msg);
            return;
        }
        // The raw reply JSON is stored as it arrived, not the parsed object.
        SPUtil.getInstance().putString("userbean", json);
        SPUtil.getInstance().putString("username", phone);
        SPUtil.getInstance().putString("userpwd", pwd);
        SPUtil.getInstance().putBoolean("isrememberuser", true);
        SPUtil.getInstance().putBoolean("isrememberpwd", true);
        // Clears the third-party login keys, so no part of an earlier third-party login stays
        // stored beside this one.
        SPUtil.getInstance().putBoolean("isloginbythird", false);
        SPUtil.getInstance().putString("openid", "");
        SPUtil.getInstance().putString("logintype", "");
        SPUtil.getInstance().putString("othername", "");
        // islogin is written after every other key, so it becomes true only once the account data
        // is in place.
        SPUtil.getInstance().putBoolean("islogin", true);
        ToastUtils.getInstance(getApplicationContext()).showShortToast("登录成功");
        finish();
    }
}
