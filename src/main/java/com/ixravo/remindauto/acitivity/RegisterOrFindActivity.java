/*
 * Drives a phone-number form that either registers an account or resets a password, chosen by the
 * "workType" intent extra ("add" or "reset"). Typing a valid 11-digit number swaps in the active
 * get-code button. Tapping that button starts a 30-second countdown and requests an SMS code. The
 * bottom button first checks the code with the server, and only an OK answer triggers the register
 * or reset request. Every timer tick and every request outcome is posted as a numbered message to
 * one main-looper handler, which dismisses the loading dialog, shows toasts or starts the next
 * request; downNum and timer hold the countdown state shared by the handler, the text watcher and
 * the click handler.
 */
package com.ixravo.remindauto.acitivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.ads.PackageUtils;
import com.ixravo.remindauto.bean.RegAndCheckCode;
import com.ixravo.remindauto.utils.GsonUtils;
import com.ixravo.remindauto.utils.HttpUtils;
import com.ixravo.remindauto.utils.KeyBoardUtlis;
import com.ixravo.remindauto.utils.LogUtils;
import com.ixravo.remindauto.utils.MD5Utlis;
import com.ixravo.remindauto.utils.RegularUtils;
import com.ixravo.remindauto.utils.SPUtil;
import com.ixravo.remindauto.utils.ToastUtils;
import com.ixravo.remindauto.wiget.SmoothCheckBox;
import com.feisukj.base.widget.loaddialog.LoadingDialog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * 注册 / 重置密码
 */

public class RegisterOrFindActivity extends AppCompatActivity implements View.OnClickListener{

    // 根据type 决定 注册/重置密码 ：获取验证码 ， 校验验证码 ， 再注册或重置密码

    private int downNum ;
    /**
     * Placeholder get-code button, shown while the phone field does not hold a valid 11-digit
     * number; tapping it only shows an error toast.
     */
    private TextView tvGetCode1; //未获取手机号
    /**
     * Active get-code button; during a countdown it shows the remaining seconds and stays
     * unclickable until showDownTime ends the countdown.
     */
    private TextView tvGetCode2; //获取到手机号
    private TextView tvBtn,tvTitle; //底部按钮 ; 标题
    private TextView xieyi;
    private TextView yinsi;

    /**
     * Non-null while a countdown runs; each tick is a one-shot task on this timer, and
     * showDownTime and onDestroy cancel it and set it back to null.
     */
    private Timer timer = null;

    private EditText etRegisterPhone; // 手机号
    private EditText etRegisterCode; // 验证码
    private EditText etRegisterPwd; // 密码

    private Context mContext;
    /**
     * Text of msg from the last non-OK server response, set in a callback just before message 5 is
     * posted so the handler can toast it.
     */
    private String errMsg;

    private TextWatcher watcher; //输入框监听

    private SmoothCheckBox smoothCheckBox; //CheckBox
    private LinearLayout bottomView; //协议所在的view

    private LoadingDialog loadingDialog;

    private String type ; //两种使用的类型 ，注册/ 重置密码

    /**
     * Runs on the main thread. Message codes: 1 countdown tick, 2 network failure, 3 code sent, 4
     * registered, 5 server error in errMsg, 6 password reset, 7 and 8 start registration or reset
     * after the code check, 9 code request refused.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (timer != null) showDownTime(); // a tick left over from a countdown that has ended
                    break;
                case 2: // 网络请求失败
                    loadingDialog.dismiss();
                    ToastUtils.getInstance(mContext).showShortToast("请求失败，请检查网络");
                    // If a countdown is running, zeroing the counter makes its next tick end it
                    // and re-enable the get-code button, so the user can retry at once.
                    downNum = 0 ;
                    break;
                case 3: //发送验证码成功
                    loadingDialog.dismiss();
                    break;
                case 4: //发送注册请求成功
                    loadingDialog.dismiss();
                    ToastUtils.getInstance(mContext).showShortToast("注册成功");
                    break;
                case 5: // 请求错误回调msg
                    loadingDialog.dismiss();;
                    ToastUtils.getInstance(mContext).showShortToast(errMsg);
                    break;
                case 6: //重置密码成功
                    loadingDialog.dismiss();
                    ToastUtils.getInstance(mContext).showShortToast("密码修改成功");
                    break;
                case 7:
                    // Starting registration and reset from here puts those requests, which read
                    // the EditTexts and show the dialog, on the main thread.
                    registerByPhone();
                    break;
                case 8:
                    findPwd();
                    break;
                case 9:
                    loadingDialog.dismiss();
                    ToastUtils.getInstance(mContext).showShortToast("请求错误");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_or_find);
        initView();

    }

    private void initView() {
        mContext = getApplicationContext();

        loadingDialog = new LoadingDialog(this);
        // Not cancelable, so the dialog stays up until a handler message or the end of the
        // countdown dismisses it.
        loadingDialog.setCancelable(false);

        tvGetCode1 = findViewById(R.id.tv_getcode_1);
        tvGetCode2 = findViewById(R.id.tv_getcode_2);
        tvBtn = findViewById(R.id.tv_register_btn);
        tvTitle = findViewById(R.id.tv_register_title);
        xieyi = findViewById(R.id.tv_login_bottom_tip);
        yinsi = findViewById(R.id.tv_login_bottom_yinsi);
        smoothCheckBox = findViewById(R.id.smooth_check);
        bottomView = findViewById(R.id.bottom_view);

        etRegisterPhone = findViewById(R.id.et_register_phone);
        etRegisterCode = findViewById(R.id.et_register_code);
        etRegisterPwd = findViewById(R.id.et_register_pwd);

        tvGetCode1.setOnClickListener(this);
        tvGetCode2.setOnClickListener(this);
        tvBtn.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        yinsi.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);


        setWatcher();
        etRegisterPhone.addTextChangedListener(watcher);

        // 区分注册/重置
        type = getIntent().getStringExtra("workType");
        // type must be set before this call, because setTextTip and the checkCode callback both
        // switch on it; any value other than reset or add leaves the layout's default texts.
        setTextTip();
        KeyBoardUtlis.autoShowKeyBoard(etRegisterPhone);
    }

    //根据传值确认是 注册/ 重置密码
    private void setTextTip(){
        switch (type) {
            case "reset":
                tvTitle.setText("找回密码");
                etRegisterPwd.setHint("设置新密码");
                tvBtn.setText("确定修改");
                bottomView.setVisibility(View.GONE);
                break;
            case "add":
                tvTitle.setText("注册");
                tvBtn.setText("注册");
                etRegisterPwd.setHint("密码");
                bottomView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void setWatcher() {
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 11 triggers validation; for example, 10 or 12 characters
                // fall to the else branch and show the placeholder button again.
                if (s.length() == 11) {
                    boolean isMobile = RegularUtils.validatePhoneNumber(etRegisterPhone.getText().toString());
                    if (isMobile) {
                        tvGetCode1.setVisibility(View.GONE);
                        tvGetCode2.setVisibility(View.VISIBLE);
                    }else {
                        // An invalid 11-character number leaves both buttons as they were.
                        ToastUtils.getInstance(getApplicationContext()).showShortToast("手机号填写有误");
                    }
                } else {
                    tvGetCode1.setVisibility(View.VISIBLE);
                    tvGetCode2.setVisibility(View.GONE);
                    // Editing the number during a countdown ends it early: downNum 1 shows "1",
                    // drops to 0 and schedules another tick, and that tick resets the button. The
                    // tick already queued by the running countdown also fires, which is why
                    // message 1 checks for a null timer.
                    if (timer != null) {
                        downNum = 1;
                        showDownTime();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_getcode_2) { // 获取验证码
            // Start value of the countdown: with the tick logic in showDownTime, the label shows
            // 30 down to 1, one second apart, and the 31st tick restores the button.
            downNum = 30;
            countDown();
            getRegisterCode();
            // Blocks repeated code requests until showDownTime makes the button clickable again.
            tvGetCode2.setClickable(false);
        } else if (id == R.id.tv_register_btn) { // 注册/ 确认修改（找回密码）
            KeyBoardUtlis.autoDismissKeyBoard(etRegisterPwd);
            // The agreement checkbox is required only in register mode, where setTextTip made
            // bottomView visible.
            if (bottomView.getVisibility() == View.VISIBLE && !smoothCheckBox.isChecked()) {
                ToastUtils.getInstance(this).showShortToast("请先勾选下方按钮");
            } else {
                checkCode();
            }
        } else if (id == R.id.tv_getcode_1) { // 手机号填写有误
            ToastUtils.getInstance(getApplicationContext()).showShortToast("手机号填写有误");
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_login_bottom_tip) {
            Intent intent = new Intent(getApplicationContext(),WebViewActivity2.class);
            intent.putExtra("type_key", 0);
            startActivity(intent);
        } else if (id == R.id.tv_login_bottom_yinsi) {
            Intent intent = new Intent(getApplicationContext(),WebViewActivity2.class);
            intent.putExtra("type_key", 1); //隐私协议
            startActivity(intent);
        }
    }


    /**
     * Handles one tick from message 1: it shows the current value, decrements it and schedules the
     * next tick; once the value has reached 0 it tears the countdown down instead. Starting from
     * 30, ticks show 30, 29, down to 1, and the tick that finds 0 ends it.
     */
    private void showDownTime() {
        LogUtils.e(downNum + "");
        if (downNum <= 0) {
            downNum = 30;
            // The timer is cancelled before being nulled so no further ticks are queued; a null
            // timer is how the watcher and message 1 know that no countdown is running.
            timer.cancel();
            timer = null;
            SPUtil.getInstance().putBoolean("iscode", false);
            tvGetCode2.setText("重新获取");
            tvGetCode2.setClickable(true);
            // Also dismisses the loading dialog if a code request is still showing it.
            loadingDialog.dismiss();
            return;
        } else {
            tvGetCode2.setText("" + downNum);
            downNum--;
        }
        // Each tick schedules only its successor, so the countdown continues only while this
        // method keeps reaching this line.
        countDown();
    }

    /**
     * Schedules one tick a second ahead, creating the timer first when none exists; the task runs
     * on the timer's own thread, so it only posts message 1 and does not touch views.
     */
    private void countDown() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                msg(1);
                LogUtils.e("发送消息成功");
            }
        }, 1000);
    }

    /**
     * 重置密码
     * 接口: passport.setPassByFind
     * 参数: mobile 手机号   code 短信验证码   password 密码(MD5)
     * 返回: msg 等于 OK 修改成功; 否则修改失败。
     */
    private void findPwd() {
        boolean isMobile = RegularUtils.validatePhoneNumber(etRegisterPhone.getText().toString());
        boolean isPwd = RegularUtils.isPassword(etRegisterPwd.getText().toString());
        if (isMobile || isPwd) {
            // TreeMap keeps the request parameters in key order.
            Map<String, String> params = new TreeMap<>();
            params.put("mobile", etRegisterPhone.getText().toString());
            params.put("code", etRegisterCode.getText().toString());
            // The password is sent as an MD5 hash here, while registerByPhone sends it as typed.
            params.put("password", MD5Utlis.md5(etRegisterPwd.getText().toString()));

            loadingDialog.setTitleText("修改密码中...");
            loadingDialog.show();

            HttpUtils.getData(params, "passport.setPassByFind", new HttpUtils.RequestCallback() {
                @Override
                public void onSuccess(String json) {
                    String str = GsonUtils.parseObject(json, RegAndCheckCode.class).getMsg();
                    Log.e("重置密码", json + "          str=" + str);
                    // On OK the stored username and password are replaced with the new ones and
                    // the remember flag is set, then the screen closes.
                    if (str.equals("OK")) { //修改成功
                        msg(6);
                        SPUtil.getInstance().putString("username", etRegisterPhone.getText().toString());
                        SPUtil.getInstance().putString("userpwd", etRegisterPwd.getText().toString());
                        SPUtil.getInstance().putBoolean("isrememberuser", true);
                        finish();
                    } else {
                        // Any other msg is passed to the handler as errMsg for a toast.
                        errMsg = GsonUtils.parseObject(json, RegAndCheckCode.class).getMsg();
                        msg(5);
                    }
                }

                @Override
                public void onFailure(String errorMsg, Exception e) {
                    msg(2);
                }
            });
        } else {
            ToastUtils.getInstance(mContext).showShortToast("手机号或密码格式错误");
        }
    }

    /**
     * 注册 --- 手机号
     * 接口: passport.registerByMobile
     * 参数: mobile 手机号   password 密码
     * code 短信验证码       package 包名
     * platform 渠道号
     * 返回: msg 等于 OK 注册成功; 否则注册失败。
     */
    private void registerByPhone() {
        LogUtils.e("-------------------" + RegularUtils.validatePhoneNumber(etRegisterPhone.getText().toString()) + "-------"
                + RegularUtils.isPassword(etRegisterPwd.getText().toString()));
        // Both the number format and the password format must pass before anything is sent;
        // otherwise only a toast appears.
        if (RegularUtils.validatePhoneNumber(etRegisterPhone.getText().toString()) && RegularUtils.isPassword(etRegisterPwd.getText().toString())) {
            Map<String, String> params = new TreeMap<>();
            params.put("mobile", etRegisterPhone.getText().toString());
            params.put("code", etRegisterCode.getText().toString());
            // The package parameter is taken from this app's process name.
            params.put("package", getApplicationInfo().processName);
            params.put("password", etRegisterPwd.getText().toString());
            // The platform parameter is a channel value read from the app's metadata.
            params.put("platform", PackageUtils.getAppMetaData(mContext, "UMENG_CHANNEL")); //渠道号

            loadingDialog.setTitleText("注册账号中...");
            loadingDialog.show();

            HttpUtils.getData(params, "passport.registerByMobile", new HttpUtils.RequestCallback() {
                @Override
                public void onSuccess(String json) {
                    Log.e("注册账号----------->", json);
                    // A response whose msg is not exactly "OK" counts as a failure, and its text
                    // becomes errMsg.
                    boolean isOk = GsonUtils.parseObject(json, RegAndCheckCode.class).getMsg().equals("OK");
                    if (isOk) { // 注册成功
                        msg(4);
                        // Unlike the reset path, registration also sets isrememberpwd before
                        // saving the username and password.
                        SPUtil.getInstance().putBoolean("isrememberpwd", true);
                        SPUtil.getInstance().putString("username", etRegisterPhone.getText().toString());
                        SPUtil.getInstance().putString("userpwd", etRegisterPwd.getText().toString());
                        SPUtil.getInstance().putBoolean("isrememberuser", true);
                        finish();
                    } else {
                        Log.e("test", GsonUtils.parseObject(json, RegAndCheckCode.class).getMsg());
                        errMsg = GsonUtils.parseObject(json, RegAndCheckCode.class).getMsg();
                        msg(5);
                    }
                }
                @Override
                public void onFailure(String errorMsg, Exception e) {
                    msg(2);
                }
            });
        } else {
            ToastUtils.getInstance(mContext).showShortToast("手机号或密码格式错误");
        }
    }

    /**
     * 获取注册验证码
     * 接口: passport.regcode
     * 参数: mobile 手机号       package 包名
     * 返回: msg 等于 OK 已成功发送验证码; 否则发送失败。
     */
    private void getRegisterCode() {
        // Only the number is checked here; onClick has already started the countdown and disabled
        // the button before this call, even when the check fails.
        boolean isMobile = RegularUtils.validatePhoneNumber(etRegisterPhone.getText().toString());
        if (!isMobile) { //手机非空和格式判断
            ToastUtils.getInstance(mContext).showShortToast("手机号或密码格式错误");
        } else {
            loadingDialog.setTitleText("正在获取验证码");
            loadingDialog.show();

            Map<String, String> params = new TreeMap<>();
            params.put("mobile", etRegisterPhone.getText().toString());
            params.put("package", getApplicationInfo().processName);
            HttpUtils.getData(params, "passport.regcode", new HttpUtils.RequestCallback() {
                @Override
                public void onSuccess(String json) {
                    LogUtils.e("获取验证码---------->" + json);
                    RegAndCheckCode bean = GsonUtils.parseObject(json, RegAndCheckCode.class);
                    // OK only closes the dialog through message 3, and the countdown keeps
                    // running; any other answer shows a generic toast through message 9, without
                    // the server text.
                    if (bean.getMsg().equals("OK")) { //获取验证码成功
                        msg(3);
                    } else {
                       msg(9);
                    }
                }

                @Override
                public void onFailure(String errorMsg, Exception e) {
                    msg(2);
                }
            });
        }
    }

    /**
     * 验证验证码
     * 接口: passport.checkcode
     * 参数: mobile 手机号       key 验证码
     * 返回: msg 等于 OK 验证码正确; 否则验证码错误
     */
    private void checkCode() {
        // Codes shorter than 5 characters, including an empty field, are rejected locally without
        // sending a request.
        String code = etRegisterCode.getText().toString() ;
        if (TextUtils.isEmpty(code) || code.length() < 5) {
            ToastUtils.getInstance(mContext).showShortToast("验证码错误");
        } else {
            boolean isMobileAndPwd = RegularUtils.validatePhoneNumber(etRegisterPhone.getText().toString())
                    && RegularUtils.isPassword(etRegisterPwd.getText().toString());
            // The number and password are validated before the code check, so an invalid password
            // is never sent to the code-check request.
            if (isMobileAndPwd) {
                Map<String, String> params = new TreeMap<>();
                params.put("mobile", etRegisterPhone.getText().toString());
                params.put("key", code);
                // No loading dialog is shown for this request; registerByPhone or findPwd shows
                // its own dialog for the second step.
                HttpUtils.getData(params, "passport.checkcode", new HttpUtils.RequestCallback() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e("校验验证码", json);
                        boolean isOk = GsonUtils.parseObject(json, RegAndCheckCode.class).getMsg().equals("OK");
                        if (isOk) { //验证码验证成功 --执行重置密码,or 继续注册请求
                            // The code check only confirms the code; the actual register or reset
                            // request is posted back to the handler as message 7 or 8. Any type
                            // other than reset or add does nothing after an OK.
                            switch (type) {
                                case "reset":
                                    msg(8);
                                    break;
                                case "add":
                                    msg(7);
                                    break;
                            }
                        } else { //验证码错误
                            errMsg = GsonUtils.parseObject(json, RegAndCheckCode.class).getMsg();
                            msg(5);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, Exception e) {
                        msg(2);
                    }
                });
            } else {
                ToastUtils.getInstance(mContext).showShortToast("手机号或密码格式错误");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps further ticks from reaching showDownTime after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Posts an empty message with the given code to the main-looper handler; the timer task and
     * the request callbacks use it to get their UI work onto the main thread.
     */
    private void msg(int i) {
        Message msg = Message.obtain();
        msg.what = i;
        handler.sendMessage(msg);
    }

}
