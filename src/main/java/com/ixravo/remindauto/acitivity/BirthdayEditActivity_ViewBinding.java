/*
 * Binds BirthdayEditActivity's eighteen view fields by ID and wires nine of them to
 * target.onViewClicked(v). Each clickable view is found, cast into its field and kept in a local
 * member, so unbind can later remove its listener. All nine listeners pass the clicked view
 * itself, so onViewClicked must tell them apart by view ID. unbind nulls every target field, then
 * clears and drops each listener reference, and throws if called a second time.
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

public class BirthdayEditActivity_ViewBinding implements Unbinder {
  private BirthdayEditActivity target;

  /**
   * These nine fields hold the views that got click listeners; they exist only so unbind can
   * detach those listeners.
   */
  private View cancelView;
  private View confirmView;
  private View ringTongView;
  private View datetimeView;
  private View typeView;
  private View setBackgroundView;
  private View timeTypeView;
  private View remindTypeView;
  private View repeatView;

  public BirthdayEditActivity_ViewBinding(BirthdayEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public BirthdayEditActivity_ViewBinding(final BirthdayEditActivity target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable view in turn.
    View view;
    target.edit_title = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'edit_title'", MaterialEditText.class);
    target.edit_remark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'edit_remark'", MaterialEditText.class);
    // Finding the view and casting it in two steps keeps the raw View for the listener. The
    // description names both the field and the method, for the error that is thrown if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'img_cancel' and method 'onViewClicked'");
    target.img_cancel = Utils.castView(view, R.id.img_cancel, "field 'img_cancel'", ImageView.class);
    cancelView = view;
    // Butterknife's debouncing listener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The same handler serves all nine views; it receives the clicked View to decide which
        // action to take.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_confirm, "field 'img_confirm' and method 'onViewClicked'");
    target.img_confirm = Utils.castView(view, R.id.img_confirm, "field 'img_confirm'", ImageView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring_tong, "field 'll_ring_tong' and method 'onViewClicked'");
    target.ll_ring_tong = Utils.castView(view, R.id.ll_ring_tong, "field 'll_ring_tong'", LinearLayout.class);
    ringTongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_datetime, "field 'tv_datetime' and method 'onViewClicked'");
    target.tv_datetime = Utils.castView(view, R.id.tv_datetime, "field 'tv_datetime'", TextView.class);
    datetimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A plain field binding with no listener; the switch gets no click wiring here.
    target.sw_remind = Utils.findRequiredViewAsType(source, R.id.sw_remind, "field 'sw_remind'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'll_type' and method 'onViewClicked'");
    target.ll_type = Utils.castView(view, R.id.ll_type, "field 'll_type'", LinearLayout.class);
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_setbackground, "field 'rel_setbackground' and method 'onViewClicked'");
    target.rel_setbackground = Utils.castView(view, R.id.rel_setbackground, "field 'rel_setbackground'", RelativeLayout.class);
    setBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like tv_ringtong and iv_backimage below, this is bound as a field only, and clicks on it are
    // not routed.
    target.tv_dhms = Utils.findRequiredViewAsType(source, R.id.tv_dhms, "field 'tv_dhms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_time_type, "field 'img_time_type' and method 'onViewClicked'");
    target.img_time_type = Utils.castView(view, R.id.img_time_type, "field 'img_time_type'", ImageView.class);
    timeTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_ringtong = Utils.findRequiredViewAsType(source, R.id.tv_ringtong, "field 'tv_ringtong'", TextView.class);
    target.iv_backimage = Utils.findRequiredViewAsType(source, R.id.iv_backimage, "field 'iv_backimage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_remind_type, "field 'tv_remind_type' and method 'onViewClicked'");
    target.tv_remind_type = Utils.castView(view, R.id.tv_remind_type, "field 'tv_remind_type'", TextView.class);
    remindTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_repeat, "field 'tv_repeat' and method 'onViewClicked'");
    target.tv_repeat = Utils.castView(view, R.id.tv_repeat, "field 'tv_repeat'", TextView.class);
    repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_setbackground = Utils.findRequiredViewAsType(source, R.id.ll_setbackground, "field 'll_setbackground'", LinearLayout.class);
    // This ID comes from the com.ixravo.daoshuri R class, unlike the rest. It must still resolve to
    // a FrameLayout in this layout, or binding throws.
    target.ll_ad_native = Utils.findRequiredViewAsType(source, com.ixravo.daoshuri.R.id.ll_ad_native, "field 'll_ad_native'", FrameLayout.class);
    // The last required view; if it is missing, binding throws before the constructor returns.
    target.rv_color = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rv_color'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BirthdayEditActivity target = this.target;
    // Guards against a double unbind, since the captured target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.edit_title = null;
    target.edit_remark = null;
    target.img_cancel = null;
    target.img_confirm = null;
    target.ll_ring_tong = null;
    target.tv_datetime = null;
    target.sw_remind = null;
    target.ll_type = null;
    target.rel_setbackground = null;
    target.tv_dhms = null;
    target.img_time_type = null;
    target.tv_ringtong = null;
    target.iv_backimage = null;
    target.tv_remind_type = null;
    target.tv_repeat = null;
    target.ll_setbackground = null;
    target.ll_ad_native = null;
    target.rv_color = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // captures target and the view would otherwise keep the activity reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    ringTongView.setOnClickListener(null);
    ringTongView = null;
    datetimeView.setOnClickListener(null);
    datetimeView = null;
    typeView.setOnClickListener(null);
    typeView = null;
    setBackgroundView.setOnClickListener(null);
    setBackgroundView = null;
    timeTypeView.setOnClickListener(null);
    timeTypeView = null;
    remindTypeView.setOnClickListener(null);
    remindTypeView = null;
    repeatView.setOnClickListener(null);
    repeatView = null;
  }
}
