/*
 * Wires MainActivity's layout into its fields. The constructor looks up each required view under a
 * root view, casts it to the field's type and assigns it to the target. For ten of those views it
 * also installs a click listener that forwards to target.onViewClicked, and keeps the view in this
 * object's own fields so its listener can be detached later. unbind clears every target field and
 * then removes those listeners. unbind can succeed only once per instance, because a second call
 * finds target already null and throws.
 */
package com.ixravo.remindauto;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private MainActivity target;

  /**
   * Views that were given a click listener, held so unbind can reset each listener to null; the
   * other bound views need no such cleanup.
   */
  private View relFwxyView;
  private View relSortView;
  private View relTextSizeView;
  private View relFeedbackView;
  private View relClearView;
  private View titleLeftTextView;
  private View titleRightTextView;
  private View titleContentTextView;
  private View relYszcView;
  private View titleRightDragView;

  /**
   * Binds against the window's decor view, so the activity's content must already be set before
   * this runs or the required lookups fail.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id is searched for under source; each lookup throws if the view is missing or of the
   * wrong type, so a layout lacking any of these ids fails here instead of leaving a null field.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.constrant_video = Utils.findRequiredViewAsType(source, R.id.constrant_video, "field 'constrant_video'", ConstraintLayout.class);
    target.ad_container_setting_fl = Utils.findRequiredViewAsType(source, R.id.ad_container_setting_fl, "field 'ad_container_setting_fl'", FrameLayout.class);
    // Reused for each clickable view: it is found untyped first so the same View can be cast into
    // the field, stored for unbind, and given its listener.
    View view;
    // This id comes from the com.ixravo.daoshuri R class, not this package's, so the inflated
    // layout must contain a view with that id.
    view = Utils.findRequiredView(source, com.ixravo.daoshuri.R.id.rel_fwxy, "field 'rel_fwxy' and method 'onViewClicked'");
    target.rel_fwxy = Utils.castView(view, com.ixravo.daoshuri.R.id.rel_fwxy, "field 'rel_fwxy'", RelativeLayout.class);
    relFwxyView = view;
    // Every clickable view routes to the single onViewClicked(View), which must tell them apart by
    // the view passed in; the debouncing base class filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_sort, "field 'rel_sort' and method 'onViewClicked'");
    target.rel_sort = Utils.castView(view, R.id.rel_sort, "field 'rel_sort'", RelativeLayout.class);
    relSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_textSize, "field 'rel_textSize' and method 'onViewClicked'");
    target.rel_textSize = Utils.castView(view, R.id.rel_textSize, "field 'rel_textSize'", RelativeLayout.class);
    relTextSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.ixravo.daoshuri.R.id.rel_feedback, "field 'rel_feedback' and method 'onViewClicked'");
    target.rel_feedback = Utils.castView(view, com.ixravo.daoshuri.R.id.rel_feedback, "field 'rel_feedback'", RelativeLayout.class);
    relFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.ixravo.daoshuri.R.id.rel_clear, "field 'rel_clear' and method 'onViewClicked'");
    target.rel_clear = Utils.castView(view, com.ixravo.daoshuri.R.id.rel_clear, "field 'rel_clear'", RelativeLayout.class);
    relClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three switches get only a field here, with no listener attached.
    target.sw_notifyopen = Utils.findRequiredViewAsType(source, R.id.sw_notifyopen, "field 'sw_notifyopen'", Switch.class);
    target.sw_bjxhopen = Utils.findRequiredViewAsType(source, R.id.sw_bjxhopen, "field 'sw_bjxhopen'", Switch.class);
    target.sw_recentopen = Utils.findRequiredViewAsType(source, R.id.sw_recentopen, "field 'sw_recentopen'", Switch.class);
    // The title views are requested as ImageView and TextView, so changing their element type in
    // the layout makes castView throw.
    view = Utils.findRequiredView(source, R.id.title_left_text, "field 'title_left_text' and method 'onViewClicked'");
    target.title_left_text = Utils.castView(view, R.id.title_left_text, "field 'title_left_text'", ImageView.class);
    titleLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_text, "field 'title_right_text' and method 'onViewClicked'");
    target.title_right_text = Utils.castView(view, R.id.title_right_text, "field 'title_right_text'", ImageView.class);
    titleRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_content_text, "field 'title_content_text' and method 'onViewClicked'");
    target.title_content_text = Utils.castView(view, R.id.title_content_text, "field 'title_content_text'", TextView.class);
    titleContentTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.ixravo.daoshuri.R.id.rel_yszc, "field 'rel_yszc' and method 'onViewClicked'");
    target.rel_yszc = Utils.castView(view, com.ixravo.daoshuri.R.id.rel_yszc, "field 'rel_yszc'", RelativeLayout.class);
    relYszcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", SwipeRecyclerView.class);
    target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
    target.ll_dragTag = Utils.findRequiredViewAsType(source, R.id.ll_dragTag, "field 'll_dragTag'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_right_drag, "field 'title_right_drag' and method 'onViewClicked'");
    target.title_right_drag = Utils.castView(view, R.id.title_right_drag, "field 'title_right_drag'", TextView.class);
    titleRightDragView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll_ad_native must be a FrameLayout or a subclass in the layout, since that is the type
    // requested.
    target.tv_cache_size = Utils.findRequiredViewAsType(source, com.ixravo.daoshuri.R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
    target.iv_main_back = Utils.findRequiredViewAsType(source, R.id.iv_main_back, "field 'iv_main_back'", ImageView.class);
    target.ll_ad_native = Utils.findRequiredViewAsType(source, com.ixravo.daoshuri.R.id.ll_ad_native, "field 'll_ad_native'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared through it after this.target is nulled, so the
    // binding is already marked released before any field is touched.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped first so the activity no longer holds the views after unbind.
    target.constrant_video = null;
    target.ad_container_setting_fl = null;
    target.rel_fwxy = null;
    target.rel_sort = null;
    target.rel_textSize = null;
    target.rel_feedback = null;
    target.rel_clear = null;
    target.sw_notifyopen = null;
    target.sw_bjxhopen = null;
    target.sw_recentopen = null;
    target.title_left_text = null;
    target.title_right_text = null;
    target.title_content_text = null;
    target.rel_yszc = null;
    target.recycler_view = null;
    target.drawer_layout = null;
    target.ll_dragTag = null;
    target.title_right_drag = null;
    target.tv_cache_size = null;
    target.iv_main_back = null;
    target.ll_ad_native = null;

    // Listeners are reset to null because each anonymous listener captures target; a view kept
    // alive elsewhere would otherwise keep the activity reachable.
    relFwxyView.setOnClickListener(null);
    relFwxyView = null;
    relSortView.setOnClickListener(null);
    relSortView = null;
    relTextSizeView.setOnClickListener(null);
    relTextSizeView = null;
    relFeedbackView.setOnClickListener(null);
    relFeedbackView = null;
    relClearView.setOnClickListener(null);
    relClearView = null;
    titleLeftTextView.setOnClickListener(null);
    titleLeftTextView = null;
    titleRightTextView.setOnClickListener(null);
    titleRightTextView = null;
    titleContentTextView.setOnClickListener(null);
    titleContentTextView = null;
    relYszcView.setOnClickListener(null);
    relYszcView = null;
    titleRightDragView.setOnClickListener(null);
    titleRightDragView = null;
  }
}
