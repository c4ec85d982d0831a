package com.ixravo.remindauto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Banner at the top of the screen that says why a permission is asked for while the system prompt
 * is up. It does not dim the screen or hold back touches meant for what lies below it.
 */
public class PermissionPopDialog extends Dialog {
    private final TextView tvMsg;

    public PermissionPopDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("权限使用说明");
        title.setTextSize(16);
        title.setTextColor(Color.BLACK);
        root.addView(title);
        tvMsg = new TextView(context);
        tvMsg.setPadding(0, pad / 2, 0, 0);
        root.addView(tvMsg);
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    public PermissionPopDialog setMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }
}
