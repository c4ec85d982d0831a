/*
 * Shows the VIP plans, lets a logged-in non-VIP user pick Alipay or WeChat and start a payment,
 * then asks whether the payment finished and logs in again to read the new VIP state. A tap on the
 * buy button passes the login, VIP and agreement checks before reaching buyVip. buyVip opens the
 * payment in a web view hosted in the layout and, after a fixed delay, asks a question whose
 * answer leads to checkVip. checkVip runs a third-party or a mobile re-login, and each callback
 * reports a code through msg to a main-looper handler that closes the loading dialog and shows a
 * toast. The "ispaying" preference is set to true when a payment starts and back to false in
 * checkVip.
 */
package com.ixravo.remindauto.acitivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.adapter.PayRecyclerAdapter;
import com.ixravo.remindauto.ads.LogUtils;
import com.ixravo.remindauto.ads.PackageUtils;
import com.ixravo.remindauto.base.ForegroundObserver;
import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.bean.PayBean;
import com.ixravo.remindauto.bean.RegAndCheckCode;
import com.ixravo.remindauto.bean.UserBean;
import com.ixravo.remindauto.dialog.ConfirmPaymentDialog;
import com.ixravo.remindauto.utils.GetDataUtils;
import com.ixravo.remindauto.utils.GsonUtils;
import com.ixravo.remindauto.utils.HttpUtils;
import com.ixravo.remindauto.utils.MD5Utlis;
import com.ixravo.remindauto.utils.PayUtils;
import com.ixravo.remindauto.utils.SPUtil;
import com.ixravo.remindauto.wiget.SmoothCheckBox;
import com.feisukj.base.widget.loaddialog.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class BuyVipActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to the application context in initView and used for the "already VIP" toast.
     */
    public static Context context;

    RecyclerView recyclerView;
    /**
     * The plan entries; the same list is given to the adapter and scanned by buyVip for the
     * selected entry.
     */
    List<PayBean> list;

    CheckBox ckAliPay, ckWeChatPay;

    /**
     * Only ever reset to 0, when the loading dialog's own click closes it.
     */
    int showDialog = 0;
    private LinearLayout layout;
    private LoadingDialog loadingDialog;
    private TextView agreeText;

    /**
     * 0 means Alipay and 1 means WeChat; toggleChecking turns this into the checkbox states.
     */
    int payType;
    private SmoothCheckBox smoothCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip);
        ImmersionBar.with(this).statusBarColor(R.color.login_blue).fitsSystemWindows(true).init();
        initView();
    }

    /**
     * Alipay is the default: payType 0 matches ckAliPay being checked.
     */
    protected void initView() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        context = getApplicationContext();
        recyclerView = findViewById(R.id.recycler_view_vip);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_btn_buy).setOnClickListener(this);
        ckAliPay = findViewById(R.id.ck_ali_pay);
        ckWeChatPay = findViewById(R.id.ck_wechat_pay);
        ckAliPay.setChecked(true);
        ckAliPay.setOnClickListener(this);
        ckWeChatPay.setOnClickListener(this);
        agreeText = findViewById(R.id.agree_text);
        smoothCheckBox = findViewById(R.id.smooth_check);
        layout = findViewById(R.id.web);
        payType = 0;

        // The list must exist before the adapter is built from it.
        addDataForlist();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        PayRecyclerAdapter recyclerAdapter = new PayRecyclerAdapter(list);
        recyclerView.setAdapter(recyclerAdapter);
        // The dialog is not cancelable, so this click callback is its only user-driven way to
        // close.
        loadingDialog.setClickListener(new LoadingDialog.clickListener() {
            @Override
            public void click() {
                showDialog = 0;
                loadingDialog.dismiss();
            }
        });
        agreeText.setMovementMethod(new LinkMovementMethod());//一定要设置：否则点击无效即不可跳转
        agreeText.setText(getAgreeText());
    }

    private SpannableStringBuilder getAgreeText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString content = new SpannableString("《会员协议》");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity2.class);
                intent.putExtra("type_key", 2);
                startActivity(intent);
            }
        };
        content.setSpan(clickableSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#0055FF")), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("我已阅读并同意");
        spannableStringBuilder.append(content);
        spannableStringBuilder.append("。");
        return spannableStringBuilder;
    }

    /**
     * Makes the two checkboxes behave like radio buttons. For example, a WeChat tap sets payType
     * 1, leaving ckAliPay unchecked and ckWeChatPay checked. buyVip reads ckAliPay, so this keeps
     * the chosen way and the request in step.
     */
    private void toggleChecking() {
        if (payType == 0) {
            ckAliPay.setChecked(true);
            ckWeChatPay.setChecked(false);
        } else {
            ckAliPay.setChecked(false);
            ckWeChatPay.setChecked(true);
        }
    }

    /**
     * Each plan gets an id, a label, a price, a selected flag and two descriptions prefixed with
     * the app name; VIP13 is the only one built as selected, so it is the default.
     */
    private void addDataForlist() {
        list = new ArrayList<>();
        list.add(new PayBean("VIP13", "永久卡", 18.00, true,
                PackageUtils.getAppName(BuyVipActivity.this) + "永久VIP", PackageUtils.getAppName(this) + "永久VIP"));
        list.add(new PayBean("VIP1", "一个月", 17.00, false,
                PackageUtils.getAppName(BuyVipActivity.this) + "一个月VIP", PackageUtils.getAppName(this) + "一个月VIP"));
        list.add(new PayBean("VIP3", "三个月", 17.99, false,
                PackageUtils.getAppName(BuyVipActivity.this) + "三个月VIP", PackageUtils.getAppName(this) + "三个月VIP"));
        list.add(new PayBean("VIP12", "一年", 22.99, false,
                PackageUtils.getAppName(BuyVipActivity.this) + "一年VIP", PackageUtils.getAppName(this) + "一年VIP"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_btn_buy) {//开通VIP
            // A user who is not logged in is sent to LoginActivity instead of paying.
            if (SPUtil.getInstance().getBoolean("islogin", false)) {
                if (!GetDataUtils.isVip()) {
                    if (smoothCheckBox.isChecked()) {
                        buyVip();
                    } else {
                        // If the agreement is not ticked, confirming this dialog ticks it and then
                        // buys; the callback returns null as its Unit result.
                        new ConfirmPaymentDialog(this, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                smoothCheckBox.setChecked(true);
                                buyVip();
                                return null;
                            }
                        }).show();
                    }
                } else {
                    Toast.makeText(context, "您已是VIP", Toast.LENGTH_SHORT).show();
                }
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (id == R.id.ck_ali_pay) {
            payType = 0;
            toggleChecking();
        } else if (id == R.id.ck_wechat_pay) {
            payType = 1;
            toggleChecking();
        }
    }

    /**
     * Marks a payment as in progress, picks the first selected plan and the way, then opens the
     * payment and schedules the completion question.
     */
    private void buyVip() {
        //开始执行充值事件，更改支付状态
        SPUtil.getInstance().putBoolean("ispaying", true);
        Log.e("支付测试----->", "开始执行充值事件");
        // If no entry is selected, this empty PayBean is what gets sent.
        PayBean payBean = new PayBean();
        for (PayBean bean : list) {
            if (bean.getSelect()) {
                payBean = bean;
                break;
            }
        }
        String payWay;
        // The way is read from the checkbox, not from payType.
        if (ckAliPay.isChecked()) {
            payWay = "ALI";
        } else {
            payWay = "WX";
        }
        loadingDialog.show();
        ForegroundObserver.isShowAd = false;
        // The returned web view is kept so either dialog answer can destroy it.
        AgentWeb agentWeb = PayUtils.payByWXOrALI(BuyVipActivity.this, layout, payBean, payWay);
        // After 8000 ms on the application handler, the loading dialog closes and a non-cancelable
        // "payment finished?" question appears, so the user must answer it.
        RemindApplication.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹出提示：是否完成支付
                loadingDialog.dismiss();
                new AlertDialog.Builder(BuyVipActivity.this)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setMessage("是否完成支付？")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            // "No" does the same as "Yes": it tears down the web view and rechecks
                            // VIP state from the server.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                agentWeb.destroy();
                                checkVip();
                            }
                        })
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                agentWeb.destroy();
                                checkVip();
                            }
                        }).show();
            }
        }, 8000);
    }

    /**
     * 支付后检查VIP状态并返回
     */
    private void checkVip() {
        // The login route matches how the user signed in, chosen by "isloginbythird".
        loadingDialog.show();
        if (SPUtil.getInstance().getBoolean("isloginbythird")) {
            otherLogin();
        } else {
            login();
        }
        // Runs right after the request starts, not when its response arrives.
        SPUtil.getInstance().putBoolean("ispaying", false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ispaying", SPUtil.getInstance().getBoolean("ispaying", false) + "");
        // Closes the screen when the user is already VIP on return, for example after coming back
        // from the payment app.
        if (GetDataUtils.isVip()) {
            finish();
        }
    }

    private void otherLogin() {
        // The TreeMap sends the parameters sorted by key.
        Map<String, String> map = new TreeMap<>();
        map.put("openId", SPUtil.getInstance().getString("openid"));
        map.put("type", SPUtil.getInstance().getString("logintype"));
        HttpUtils.getData(map, "passport.loginThird", new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("支付后--------->" + result);
                String msg;
                // The response is first parsed as a UserBean, then as a RegAndCheckCode if that
                // throws; only a message of "OK" stores the user data and reports a result.
                try {
                    UserBean userBean = GsonUtils.parseObject(result, UserBean.class);
                    msg = userBean.getMsg();
                } catch (Exception e) {
                    RegAndCheckCode code = GsonUtils.parseObject(result, RegAndCheckCode.class);
                    msg = code.getMsg();
                }
                if (msg.equals("OK")) {
                    SPUtil.getInstance().putString("userbean", result);
                    SPUtil.getInstance().putBoolean("isloginbythird", true);
                    if (GetDataUtils.isVip()) {
                        msg(2);
                        finish();
                    } else {
                        msg(1);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg, Exception e) {
                msg(3);
            }
        });
    }


    private void login() {
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", SPUtil.getInstance().getString("username"));
        // The stored password is sent as its MD5 hash.
        map.put("password", MD5Utlis.md5(SPUtil.getInstance().getString("userpwd")));
        HttpUtils.getData(map, "passport.loginMobile", new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // The response is stored as the user data without checking its message, before
                // isVip is consulted.
                SPUtil.getInstance().putString("userbean", result);
                LogUtils.e("支付完成后用户资料：" + result);
                if (GetDataUtils.isVip()) {
                    msg(2);
                    finish();
                } else {
                    msg(1);
                }
            }

            @Override
            public void onFailure(String errorMsg, Exception e) {
                msg(3);
            }
        });
    }

    /**
     * Codes: 1 means still not VIP, 2 means now VIP, 3 means the request failed.
     */
    private void msg(int i) {
        Message msg = Message.obtain();
        msg.what = i;
        handler.sendMessage(msg);
    }

    /**
     * Runs on the main looper, so the dialog and toasts are handled there whatever thread the HTTP
     * callback runs on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismiss();
            if (msg.what == 1)
                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
            else if (msg.what == 2)
                Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
            else if (msg.what == 3)
                Toast.makeText(getApplicationContext(), "请求失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    };

}
