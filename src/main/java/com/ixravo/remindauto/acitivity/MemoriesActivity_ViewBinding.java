/*
 * Binds a MemoriesActivity's view fields to views found under a root view and sends clicks on ten
 * of them to the activity's single onViewClicked method. The constructor looks up each view by id
 * and casts it to the field's type, keeping the ten clickable ones in this object's own fields as
 * well. unbind undoes all of this: it nulls the activity's fields, detaches the click listeners
 * and drops its own references. It may run only once, because a second call finds target already
 * null and throws.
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

public class MemoriesActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null here means the bindings have already
   * been released.
   */
  private MemoriesActivity target;

  /**
   * This and the nine fields below keep the clickable views as plain View so unbind can still
   * reach them to remove listeners after the activity's own fields have been nulled.
   */
  private View imgCancelView;

  private View imgConfirmView;

  private View tvDatetimeView;

  private View llTypeView;

  private View relSetbackgroundView;

  private View llRepeatTypeView;

  private View llRingTongView;

  private View imgTimeTypeView;

  private View tvRemindTypeView;

  private View tvRepeatView;

  /**
   * Searches the whole window's decor view, so the activity's content layout must already be set
   * when this runs; otherwise the first required lookup throws.
   */
  public MemoriesActivity_ViewBinding(MemoriesActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * Lookups run in a fixed order and each one throws if its id is absent or the view has the wrong
   * class, so a failure names the first missing or mismatched field. The quoted strings are used
   * only in those error messages.
   */
  public MemoriesActivity_ViewBinding(final MemoriesActivity target, View source) {
    this.target = target;

    // For fields that need no click listener, lookup and cast happen in one call and the view is
    // not kept here.
    target.edit_title = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'edit_title'", MaterialEditText.class);
    target.edit_remark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'edit_remark'", MaterialEditText.class);
    View view;
    // For a clickable view, lookup and cast are split so the uncast View can be stored and given a
    // listener; the message names both the field and onViewClicked.
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'img_cancel' and method 'onViewClicked'");
    target.img_cancel = Utils.castView(view, R.id.img_cancel, "field 'img_cancel'", ImageView.class);
    imgCancelView = view;
    // The debouncing listener drops a tap that arrives while an earlier click is still pending, so
    // rapid taps reach onViewClicked once. All ten clickable views share that single handler,
    // which receives the clicked view.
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
    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_datetime, "field 'tv_datetime' and method 'onViewClicked'");
    target.tv_datetime = Utils.castView(view, R.id.tv_datetime, "field 'tv_datetime'", TextView.class);
    tvDatetimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The switch is bound but gets no listener here, so its state changes do not reach
    // onViewClicked.
    target.sw_remind = Utils.findRequiredViewAsType(source, R.id.sw_remind, "field 'sw_remind'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'll_type' and method 'onViewClicked'");
    target.ll_type = Utils.castView(view, R.id.ll_type, "field 'll_type'", LinearLayout.class);
    llTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_setbackground, "field 'rel_setbackground' and method 'onViewClicked'");
    target.rel_setbackground = Utils.castView(view, R.id.rel_setbackground, "field 'rel_setbackground'", RelativeLayout.class);
    relSetbackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_repeat_type, "field 'll_repeat_type' and method 'onViewClicked'");
    target.ll_repeat_type = Utils.castView(view, R.id.ll_repeat_type, "field 'll_repeat_type'", LinearLayout.class);
    llRepeatTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_setbackground is only bound; clicks on the background area arrive through
    // rel_setbackground above instead.
    target.ll_setbackground = Utils.findRequiredViewAsType(source, R.id.ll_setbackground, "field 'll_setbackground'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_ring_tong, "field 'll_ring_tong' and method 'onViewClicked'");
    target.ll_ring_tong = Utils.castView(view, R.id.ll_ring_tong, "field 'll_ring_tong'", LinearLayout.class);
    llRingTongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_dhms = Utils.findRequiredViewAsType(source, R.id.tv_dhms, "field 'tv_dhms'", TextView.class);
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
    target.iv_backimage = Utils.findRequiredViewAsType(source, R.id.iv_backimage, "field 'iv_backimage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_remind_type, "field 'tv_remind_type' and method 'onViewClicked'");
    target.tv_remind_type = Utils.castView(view, R.id.tv_remind_type, "field 'tv_remind_type'", TextView.class);
    tvRemindTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_repeat, "field 'tv_repeat' and method 'onViewClicked'");
    target.tv_repeat = Utils.castView(view, R.id.tv_repeat, "field 'tv_repeat'", TextView.class);
    tvRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike every other lookup here, this id is read from com.ixravo.daoshuri.R rather than this
    // package's R, so the inflated layout must contain a view carrying that class's ll_ad_native
    // id.
    target.ll_ad_native = Utils.findRequiredViewAsType(source, com.ixravo.daoshuri.R.id.ll_ad_native, "field 'll_ad_native'", FrameLayout.class);
    // Bound last; if this id is missing, every earlier field and listener has already been set on
    // the activity before the exception is thrown.
    target.rv_color = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rv_color'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MemoriesActivity target = this.target;
    // Guards against a double release; without it the listener loop below would hit the
    // already-nulled View fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard trips even if the following steps throw.
    this.target = null;

    // After this block the activity holds no view references, so any of its code that touches
    // these fields after unbind gets a NullPointerException.
    target.edit_title = null;
    target.edit_remark = null;
    target.img_cancel = null;
    target.img_confirm = null;
    target.tv_activity_title = null;
    target.tv_datetime = null;
    target.sw_remind = null;
    target.ll_type = null;
    target.rel_setbackground = null;
    target.ll_repeat_type = null;
    target.ll_setbackground = null;
    target.ll_ring_tong = null;
    target.tv_dhms = null;
    target.img_time_type = null;
    target.tv_ringtong = null;
    target.iv_backimage = null;
    target.tv_remind_type = null;
    target.tv_repeat = null;
    target.ll_ad_native = null;
    target.rv_color = null;

    // Each anonymous listener captures the activity as target, so a view that outlives this
    // binding would keep the activity reachable until its listener is removed.
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
    imgConfirmView.setOnClickListener(null);
    imgConfirmView = null;
    tvDatetimeView.setOnClickListener(null);
    tvDatetimeView = null;
    llTypeView.setOnClickListener(null);
    llTypeView = null;
    relSetbackgroundView.setOnClickListener(null);
    relSetbackgroundView = null;
    llRepeatTypeView.setOnClickListener(null);
    llRepeatTypeView = null;
    llRingTongView.setOnClickListener(null);
    llRingTongView = null;
    imgTimeTypeView.setOnClickListener(null);
    imgTimeTypeView = null;
    tvRemindTypeView.setOnClickListener(null);
    tvRemindTypeView = null;
    tvRepeatView.setOnClickListener(null);
    tvRepeatView = null;
  }
}
