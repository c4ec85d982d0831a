/*
 * A consent dialog for SplashActivity. It is centred, ignores touches outside it, and its body
 * text holds two tappable links that open WebViewActivity2 with type_key 0 or 1. Cancel dismisses
 * the dialog and ends the app's process. Confirm dismisses it, stores isAgree as true through
 * SPUtil, and then calls the activity's askPermission. The constructor runs init, so all views and
 * handlers are ready as soon as the dialog object exists.
 */
package com.ixravo.remindauto.wiget;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.acitivity.SplashActivity;
import com.ixravo.remindauto.acitivity.WebViewActivity2;
import com.ixravo.remindauto.utils.SPUtil;

public class CenterDialog extends Dialog {
    TextView tv_title, tv_content;
    //取消 确认
    TextView tv_cancel, tv_confirm;
    /**
     * The field is typed as SplashActivity rather than Context because the confirm handler calls
     * its askPermission.
     */
    SplashActivity context;
    int clickId;
    public CenterDialog(SplashActivity context, int theme) {
        super(context,theme);
        this.context = context;
        init();
    }

    public void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.specific_dialog,null);
        setContentView(view);
        // The view only has layout params once setContentView has attached it, which is why this
        // read comes after that call.
        ViewGroup.MarginLayoutParams lp =(ViewGroup.MarginLayoutParams)view.getLayoutParams();
        // The width is the screen width minus 50 px, with 10 px margins on each side. On a screen
        // 1080 px wide this gives 1030 px.
        lp.width = context.getResources().getDisplayMetrics().widthPixels-50;
        lp.rightMargin = 10;
        lp.leftMargin = 10;
        view.setLayoutParams(lp);
        getWindow().setGravity(Gravity.CENTER);
        // Only outside touches are disabled. The back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);

        // The two button ids come from the com.ixravo.daoshuri R class rather than this package's
        // R.
        tv_cancel = view.findViewById(com.ixravo.daoshuri.R.id.exit_cancel);
        tv_confirm = view.findViewById(com.ixravo.daoshuri.R.id.exit_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Declining ends the app's own process straight after the dialog is dismissed.
                Process.killProcess(Process.myPid());
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The flag is written before askPermission, so the agreement is recorded even if
                // the permission flow does not finish.
                SPUtil.getInstance().putBoolean("isAgree",true);
                context.askPermission();
            }
        });
        body(tv_content);
    }
    //tv_content 富文本
    private void body(TextView tv) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        ClickableSpan span1 = null;
        ClickableSpan span2 = null;
        // The two link texts are the titles of the user service agreement and the privacy policy,
        // in book-title brackets. Each one becomes a single clickable span.
        SpannableString spanStr = new SpannableString("《用户服务协议》");
        SpannableString spanStr2 = new SpannableString("《隐私政策》");
        span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent =new Intent(context, WebViewActivity2.class);
                // type_key tells the two links apart: 0 here for the agreement, 1 below for the
                // policy.
                intent.putExtra("type_key",0);
                context.startActivity(intent);
            }
        };
        span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent =new Intent(context, WebViewActivity2.class);
                intent.putExtra("type_key",1);
                context.startActivity(intent);
            }
        };
        // Using SPAN_EXCLUSIVE_EXCLUSIVE over the whole text stops the span from spreading onto
        // text appended next to it in the builder.
        spanStr.setSpan(span1, 0, spanStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr2.setSpan(span2, 0, spanStr2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0E67FF"));
        // Each string gets its own color span instance, because one span object can cover only one
        // range inside the builder.
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#0E67FF"));
        spanStr.setSpan(colorSpan, 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr2.setSpan(colorSpan2, 0, spanStr2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Leading tabs and a newline come first. The sentence then asks the user to read the two
        // documents before use and says that starting to use the app means agreeing to them.
        spannable.append("\t\t\t\t\n请您在使用前仔细阅读");
        spannable.append(spanStr);
        spannable.append("和");
        spannable.append(spanStr2);
        spannable.append("。开始使用代表您已阅读并同意");
        tv.setText(spannable);
        // Without LinkMovementMethod the clickable spans would be drawn but would not respond to
        // taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * This works straight after construction because the constructor has already run init, which
     * finds tv_title.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

}
