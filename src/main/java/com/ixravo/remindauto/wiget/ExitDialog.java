/*
 * Builds an exit dialog entirely in code: an empty FrameLayout for the ad, the question, then a
 * row of two equal-width buttons made by button(). The constructor hands that FrameLayout to an
 * AdController for the exit page. show() first shows the dialog and then asks the controller to
 * show its ad. Each dismissal goes through the dismiss listener, which destroys the controller.
 * Only the confirm button finishes the activity.
 */
package com.ixravo.remindauto.wiget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixravo.remindauto.ads.ADConstants;
import com.ixravo.remindauto.ads.AdController;

/**
 * The Back-key exit confirmation of the home screens. It shows the "exit_page" native ad above the
 * question; exit_cancel only closes the dialog, exit_confirm closes it and finishes the activity, which
 * leaves the app.
 */
public class ExitDialog extends Dialog {
    private final Activity mActivity;
    private final AdController mAdController;

    public ExitDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        // Must come before setContentView later in this constructor, because a window feature
        // cannot be requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        FrameLayout adLayout = new FrameLayout(activity);
        root.addView(adLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(activity);
        message.setText("确定要退出吗？");
        message.setTextSize(16);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, pad, 0, pad);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(activity);
        TextView cancel = button("取消", com.ixravo.daoshuri.R.id.exit_cancel, buttons);
        TextView confirm = button("退出", com.ixravo.daoshuri.R.id.exit_confirm, buttons);
        root.addView(buttons);
        // Cancel only dismisses, which still runs the dismiss listener that destroys the ad
        // controller.
        cancel.setOnClickListener(v -> dismiss());
        // Confirm also goes through dismiss, so the ad controller is destroyed on this path too
        // before the activity is finished.
        confirm.setOnClickListener(v -> {
            dismiss();
            mActivity.finish();
        });
        setContentView(root);

        mAdController = new AdController.Builder(activity)
                .setPage(ADConstants.EXIT_PAGE)
                .setNativeAdLayout(adLayout)
                .create();
        // Set once here, it covers closing by either button and by any other dismissal of the
        // dialog.
        setOnDismissListener(dialog -> mAdController.destroy());
    }

    private TextView button(String text, int id, LinearLayout parent) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        // 10 dp on every side of each button; at density 3.0 that is 30 px.
        int pad = (int) (10 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        parent.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    @Override
    public void show() {
        // The dialog is put on screen first, and only then is the ad shown into the layout it
        // contains.
        super.show();
        mAdController.show();
    }
}
