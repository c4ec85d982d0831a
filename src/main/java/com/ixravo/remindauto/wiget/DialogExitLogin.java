/*
 * Builds a log-out confirmation whose whole view is made in code by the static confirmView, which
 * DialogDeleteUser also calls with its own title and message. onCreateView passes two lambdas that
 * read mListener only when a button is tapped, so a listener set after the dialog is shown still
 * gets the answer. When no listener is set, either button dismisses the dialog. When one is set,
 * the dialog does not dismiss itself, so closing it is up to the listener.
 */
package com.ixravo.remindauto.wiget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * "Log out?" confirmation. android.R.id.button1 answers yes, android.R.id.button2 no; the listener is
 * looked up at tap time (callers set it after show()), and with none set a tap just closes the dialog.
 */
public class DialogExitLogin extends DialogFragment {
    private DialogExitLoginListener mListener;

    public void setLoginListener(DialogExitLoginListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return confirmView(getContext(), "退出登录", "确定要退出当前账号吗？", v -> {
            if (mListener != null) mListener.yes(); else dismiss();
        }, v -> {
            if (mListener != null) mListener.no(); else dismiss();
        });
    }

    /** Title, message and the 取消 (button2) / 确定 (button1) row, shared with DialogDeleteUser. */
    static View confirmView(Context context, String title, String message, View.OnClickListener yes, View.OnClickListener no) {
        // 20 dp in pixels; at density 2.0 pad is 40 px, and the bottom padding is half of that, 20
        // px.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle);
        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setPadding(0, pad, 0, pad);
        tvMessage.setGravity(Gravity.CENTER);
        root.addView(tvMessage);
        LinearLayout buttons = new LinearLayout(context);
        Button btnNo = new Button(context);
        // The platform ids button1 and button2 let the two buttons be found by id without an app
        // resource.
        btnNo.setId(android.R.id.button2);
        btnNo.setText("取消");
        btnNo.setOnClickListener(no);
        Button btnYes = new Button(context);
        btnYes.setId(android.R.id.button1);
        btnYes.setText("确定");
        btnYes.setOnClickListener(yes);
        // Width 0 with weight 1 on both buttons splits the row into equal halves. 取消 is on the
        // left and 确定 on the right because btnNo is added first.
        buttons.addView(btnNo, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnYes, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    public interface DialogExitLoginListener {
        void yes();

        void no();
    }
}
