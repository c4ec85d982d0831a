/*
 * Connects HomeActivity's fields to views found under a source view and wires their clicks, then
 * undoes both in unbind. The constructor writes straight into the activity's fields, so the
 * activity sees them only between binding and unbind. Every lookup is required: a missing id or a
 * wrong view class throws during construction, and the quoted description names the field or
 * method involved. The private View fields keep each clicked view only so that unbind can take its
 * listener off again, and unbind may run only once.
 */
package com.ixravo.remindauto;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixravo.remindauto.wiget.Clock;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Binds HomeActivity's views. Eight clickable views share the one onViewClicked(View) handler;
 * title_left_text and title_right_text have no field, only the click.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private HomeActivity target;

  private View ivAddView;
  private View ivDragConfirmView;
  private View titleContentTextView;
  private View ivBacktohomeView;
  private View tvSortView;
  private View tvSetbackgroundView;
  private View titleLeftTextView;
  private View titleRightTextView;

  /**
   * Uses the window's decor view as the search root, so this works only after the activity's
   * setContentView has put the layout in place.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // The ll_ad_native and iv_backtohome ids are looked up through com.ixravo.daoshuri.R, and all
    // other ids through this package's R.
    target.ll_ad_native = Utils.findRequiredViewAsType(source, com.ixravo.daoshuri.R.id.ll_ad_native, "field 'll_ad_native'", FrameLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", SwipeRecyclerView.class);
    target.recycler_view_drag = Utils.findRequiredViewAsType(source, R.id.recycler_view_drag, "field 'recycler_view_drag'", SwipeRecyclerView.class);
    target.tv_datetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tv_datetime'", TextView.class);
    target.clock_view = Utils.findRequiredViewAsType(source, R.id.clock_view, "field 'clock_view'", Clock.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_count_down_time = Utils.findRequiredViewAsType(source, R.id.tv_count_down_time, "field 'tv_count_down_time'", TextView.class);
    // A clickable view is first found untyped and then cast, so a single lookup serves both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onViewClicked'");
    target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    ivAddView = view;
    // ButterKnife's DebouncingOnClickListener lets one click through and ignores further clicks
    // until a runnable it posts to the main thread re-enables them. The flag is shared by all such
    // listeners, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_drag_confirm, "field 'iv_drag_confirm' and method 'onViewClicked'");
    target.iv_drag_confirm = Utils.castView(view, R.id.iv_drag_confirm, "field 'iv_drag_confirm'", ImageView.class);
    ivDragConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fl_sort = Utils.findRequiredViewAsType(source, R.id.fl_sort, "field 'fl_sort'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.title_content_text, "field 'title_content_text' and method 'onViewClicked'");
    target.title_content_text = Utils.castView(view, R.id.title_content_text, "field 'title_content_text'", TextView.class);
    titleContentTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ixravo.daoshuri.R.id.iv_backtohome, "field 'iv_backtohome' and method 'onViewClicked'");
    target.iv_backtohome = Utils.castView(view, com.ixravo.daoshuri.R.id.iv_backtohome, "field 'iv_backtohome'", ImageView.class);
    ivBacktohomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort, "field 'tv_sort' and method 'onViewClicked'");
    target.tv_sort = Utils.castView(view, R.id.tv_sort, "field 'tv_sort'", TextView.class);
    tvSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setbackground, "field 'tv_setbackground' and method 'onViewClicked'");
    target.tv_setbackground = Utils.castView(view, R.id.tv_setbackground, "field 'tv_setbackground'", TextView.class);
    tvSetbackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the click is bound and no cast is made, so the layout may use any view class for this
    // id.
    view = Utils.findRequiredView(source, R.id.title_left_text, "method 'onViewClicked'");
    titleLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_text, "method 'onViewClicked'");
    titleRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen activity fields become null here, so any activity code that runs later, such as
    // a delayed callback, must check them before use.
    target.ll_ad_native = null;
    target.recycler_view = null;
    target.recycler_view_drag = null;
    target.tv_datetime = null;
    target.clock_view = null;
    target.tv_title = null;
    target.tv_count_down_time = null;
    target.iv_add = null;
    target.iv_drag_confirm = null;
    target.fl_sort = null;
    target.title_content_text = null;
    target.iv_backtohome = null;
    target.tv_sort = null;
    target.tv_setbackground = null;

    // Removing the listener drops the anonymous class's reference to target, so a view that
    // outlives the activity no longer keeps it reachable.
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivDragConfirmView.setOnClickListener(null);
    ivDragConfirmView = null;
    titleContentTextView.setOnClickListener(null);
    titleContentTextView = null;
    ivBacktohomeView.setOnClickListener(null);
    ivBacktohomeView = null;
    tvSortView.setOnClickListener(null);
    tvSortView = null;
    tvSetbackgroundView.setOnClickListener(null);
    tvSetbackgroundView = null;
    titleLeftTextView.setOnClickListener(null);
    titleLeftTextView = null;
    titleRightTextView.setOnClickListener(null);
    titleRightTextView = null;
  }
}
