/*
 * Builds its whole layout in code, with no layout resource: a FrameLayout with a rounded,
 * translucent black background holds a vertical column (spinner, then tvTitle) and, pinned to the
 * top-right corner, the close mark. The constructor does all the view setup and also removes the
 * window's title and default background. After that, only the title text and what the close mark
 * does can change.
 */
package com.feisukj.base.widget.loaddialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Busy indicator: a spinner over a line of text (setTitleText, "加载中..." at first) on a dark rounded
 * panel, with a close mark (android.R.id.closeButton) in its corner. The close mark calls the
 * clickListener when one is set, so the screen decides what closing means; otherwise it dismisses.
 */
public class LoadingDialog extends Dialog {
    private final TextView tvTitle;
    private clickListener mClickListener;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels by density. At density 2.0, pad is 32 px,
        // the corner radius is 16 px and the minimum width is 240 px.
        int pad = (int) (16 * density);
        FrameLayout root = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        root.setBackground(background);
        root.setMinimumWidth((int) (120 * density));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // The top and sides get 2 × pad and the bottom only pad. At density 2.0 that is 64 px and
        // 32 px.
        content.setPadding(pad * 2, pad * 2, pad * 2, pad);
        content.addView(new ProgressBar(context));
        tvTitle = new TextView(context);
        tvTitle.setText("加载中...");
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setPadding(0, pad / 2, 0, 0);
        content.addView(tvTitle);
        root.addView(content);

        TextView close = new TextView(context);
        close.setId(android.R.id.closeButton);
        close.setText("×");
        close.setTextSize(18);
        close.setTextColor(Color.WHITE);
        close.setPadding(pad / 2, 0, pad / 2, 0);
        // The listener is checked at click time, not at construction, so one set later still takes
        // effect. When a listener is set, dismiss is not called here.
        close.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.click();
            } else {
                dismiss();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setContentView(root);
        // A transparent window background lets only the rounded panel show, not the window's
        // default frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A tap outside does not close the dialog. The back key still can, unless
        // setCancelable(false) is also called, as LoginActivity does.
        setCanceledOnTouchOutside(false);
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    /**
     * Passing null brings back the plain dismiss on the close mark.
     */
    public void setClickListener(clickListener listener) {
        mClickListener = listener;
    }

    public interface clickListener {
        void click();
    }
}
