/*
 * Fills ReminderEditActivity's nineteen view fields from a source view and forwards clicks from
 * nine of them to the activity. It remembers those nine so unbind can detach them. The other ten
 * are only bound: the two MaterialEditText inputs, tv_dhms, tv_activity_title, tv_ringtong, the
 * sw_remind Switch, the rv_color RecyclerView, iv_backimage, ll_setbackground and the ad
 * container. Construction fails at once when any id is absent or has another view class. After
 * unbind the activity's fields are null, and a second unbind throws.
 */
package com.ixravo.remindauto.acitivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixravo.remindauto.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Binds ReminderEditActivity's views. The nine clickable views all route to one
 * onViewClicked(View), which tells them apart by the view's id.
 */
public class ReminderEditActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which also serves as the already-unbound check.
   */
  private ReminderEditActivity target;

  private View imgCancelView;
  private View imgConfirmView;
  private View tvDatetimeView;
  private View tvRepeatView;
  private View tvRemindTypeView;
  private View llTypeView;
  private View llRingTongView;
  private View imgTimeTypeView;
  private View relSetbackgroundView;

  /**
   * The decor-view form works only after setContentView, because every lookup below is required.
   */
  public ReminderEditActivity_ViewBinding(ReminderEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReminderEditActivity_ViewBinding(final ReminderEditActivity target, View source) {
    this.target = target;

    View view;
    // The untyped lookup comes first so the same View can take the listener and be kept for
    // unbind. castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'img_cancel' and method 'onViewClicked'");
    target.img_cancel = Utils.castView(view, R.id.img_cancel, "field 'img_cancel'", ImageView.class);
    imgCancelView = view;
    // The shared debounce flag drops taps that come before its posted re-enable runs, so a quick
    // double tap on cancel or confirm calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_confirm, "field 'img_confirm' and method 'onViewClicked'");
    target.img_confirm = Utils.castView(view, R.id.img_confirm, "field 'img_confirm'", ImageView.class);
    imgConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The inputs are bound without listeners, so nothing here reacts to typing.
    target.edit_title = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'edit_title'", MaterialEditText.class);
    target.edit_remark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'edit_remark'", MaterialEditText.class);
    // tv_datetime is both a field and a click target. The description names both, so a failure
    // message says which binding is missing.
    view = Utils.findRequiredView(source, R.id.tv_datetime, "field 'tv_datetime' and method 'onViewClicked'");
    target.tv_datetime = Utils.castView(view, R.id.tv_datetime, "field 'tv_datetime'", TextView.class);
    tvDatetimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_dhms = Utils.findRequiredViewAsType(source, R.id.tv_dhms, "field 'tv_dhms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_repeat, "field 'tv_repeat' and method 'onViewClicked'");
    target.tv_repeat = Utils.castView(view, R.id.tv_repeat, "field 'tv_repeat'", TextView.class);
    tvRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remind_type, "field 'tv_remind_type' and method 'onViewClicked'");
    target.tv_remind_type = Utils.castView(view, R.id.tv_remind_type, "field 'tv_remind_type'", TextView.class);
    tvRemindTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    // The ll_type and ll_ring_tong layouts take clicks themselves. Taps on their children reach
    // this listener only if a child does not consume them.
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'll_type' and method 'onViewClicked'");
    target.ll_type = Utils.castView(view, R.id.ll_type, "field 'll_type'", LinearLayout.class);
    llTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring_tong, "field 'll_ring_tong' and method 'onViewClicked'");
    target.ll_ring_tong = Utils.castView(view, R.id.ll_ring_tong, "field 'll_ring_tong'", LinearLayout.class);
    llRingTongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_time_type, "field 'img_time_type' and method 'onViewClicked'");
    target.img_time_type = Utils.castView(view, R.id.img_time_type, "field 'img_time_type'", ImageView.class);
    imgTimeTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_ringtong = Utils.findRequiredViewAsType(source, R.id.tv_ringtong, "field 'tv_ringtong'", TextView.class);
    // sw_remind is cast to android.widget.Switch, so a view of another class under this id, such
    // as SwitchCompat, makes the cast fail.
    target.sw_remind = Utils.findRequiredViewAsType(source, R.id.sw_remind, "field 'sw_remind'", Switch.class);
    target.rv_color = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rv_color'", RecyclerView.class);
    target.iv_backimage = Utils.findRequiredViewAsType(source, R.id.iv_backimage, "field 'iv_backimage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_setbackground, "field 'rel_setbackground' and method 'onViewClicked'");
    target.rel_setbackground = Utils.castView(view, R.id.rel_setbackground, "field 'rel_setbackground'", RelativeLayout.class);
    relSetbackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_setbackground = Utils.findRequiredViewAsType(source, R.id.ll_setbackground, "field 'll_setbackground'", LinearLayout.class);
    // ll_ad_native is cast to FrameLayout, so the layout must use that class for this id.
    target.ll_ad_native = Utils.findRequiredViewAsType(source, R.id.ll_ad_native, "field 'll_ad_native'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ReminderEditActivity target = this.target;
    // Binding is one-shot. The local copy keeps target usable after this.target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nineteen fields are nulled, so any later activity code that touches them sees null.
    target.img_cancel = null;
    target.img_confirm = null;
    target.edit_title = null;
    target.edit_remark = null;
    target.tv_datetime = null;
    target.tv_dhms = null;
    target.tv_repeat = null;
    target.tv_remind_type = null;
    target.tv_activity_title = null;
    target.ll_type = null;
    target.ll_ring_tong = null;
    target.img_time_type = null;
    target.tv_ringtong = null;
    target.sw_remind = null;
    target.rv_color = null;
    target.iv_backimage = null;
    target.rel_setbackground = null;
    target.ll_setbackground = null;
    target.ll_ad_native = null;

    // Detaching each listener drops the reference to target it captured. The kept View fields are
    // then dropped as well.
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
    imgConfirmView.setOnClickListener(null);
    imgConfirmView = null;
    tvDatetimeView.setOnClickListener(null);
    tvDatetimeView = null;
    tvRepeatView.setOnClickListener(null);
    tvRepeatView = null;
    tvRemindTypeView.setOnClickListener(null);
    tvRemindTypeView = null;
    llTypeView.setOnClickListener(null);
    llTypeView = null;
    llRingTongView.setOnClickListener(null);
    llRingTongView = null;
    imgTimeTypeView.setOnClickListener(null);
    imgTimeTypeView = null;
    relSetbackgroundView.setOnClickListener(null);
    relSetbackgroundView = null;
  }
}
