/*
 * Writes the found views into FullScreenEditActivity's fields and attaches a click forwarder to
 * seven of them. Those seven are kept in private fields so that unbind can remove the forwarders
 * again. The other nine fields (the background image, the layouts, the remind texts and ll_root)
 * are only bound. Every lookup starts from the constructor's source view and is required, so an
 * absent id or a view of another class makes construction throw. The only effect of lookup order
 * is which missing view gets reported first.
 */
package com.ixravo.remindauto.acitivity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixravo.remindauto.R;

/**
 * Binds FullScreenEditActivity's views. The seven clickable views all route to one
 * onViewClicked(View), which tells them apart by the view's id.
 */
public class FullScreenEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. While it is non-null, the bindings are live.
   */
  private FullScreenEditActivity target;

  private View ivBackView;
  private View btnSetbackgroundView;
  private View ivConfirmPreviewView;
  private View titleContentTextView;
  private View titleRightEditView;
  private View titleRightShareView;
  private View titleLeftTextView;

  /**
   * Searches from the decor view, so it must be called after setContentView. Called earlier, the
   * required lookups fail.
   */
  public FullScreenEditActivity_ViewBinding(FullScreenEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FullScreenEditActivity_ViewBinding(final FullScreenEditActivity target, View source) {
    this.target = target;

    View view;
    // Found as a plain View and then cast to ImageView. The same View is kept in ivBackView
    // because unbind must later remove the listener from it even after the activity's field is
    // nulled.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The anonymous listener captures target, which is why the parameter is final. Its clicks are
    // debounced through a flag shared with every other such listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.rel_content = Utils.findRequiredViewAsType(source, R.id.rel_content, "field 'rel_content'", RelativeLayout.class);
    target.ll_preview = Utils.findRequiredViewAsType(source, R.id.ll_preview, "field 'll_preview'", LinearLayout.class);
    target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_setbackground, "field 'btn_setbackground' and method 'onViewClicked'");
    target.btn_setbackground = Utils.castView(view, R.id.btn_setbackground, "field 'btn_setbackground'", Button.class);
    btnSetbackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_confirm_preview, "field 'iv_confirm_preview' and method 'onViewClicked'");
    target.iv_confirm_preview = Utils.castView(view, R.id.iv_confirm_preview, "field 'iv_confirm_preview'", ImageView.class);
    ivConfirmPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_content_text, "field 'title_content_text' and method 'onViewClicked'");
    target.title_content_text = Utils.castView(view, R.id.title_content_text, "field 'title_content_text'", TextView.class);
    titleContentTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_edit, "field 'title_right_edit' and method 'onViewClicked'");
    target.title_right_edit = Utils.castView(view, R.id.title_right_edit, "field 'title_right_edit'", TextView.class);
    titleRightEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_share, "field 'title_right_share' and method 'onViewClicked'");
    target.title_right_share = Utils.castView(view, R.id.title_right_share, "field 'title_right_share'", TextView.class);
    titleRightShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_remind_countdowntime = Utils.findRequiredViewAsType(source, R.id.tv_remind_countdowntime, "field 'tv_remind_countdowntime'", TextView.class);
    target.tv_remind_title = Utils.findRequiredViewAsType(source, R.id.tv_remind_title, "field 'tv_remind_title'", TextView.class);
    target.tv_remind_time = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'tv_remind_time'", TextView.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", FrameLayout.class);
    target.tv_remind_remark = Utils.findRequiredViewAsType(source, R.id.tv_remind_remark, "field 'tv_remind_remark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_left_text, "field 'title_left_text' and method 'onViewClicked'");
    // title_left_text is bound as an ImageView here, so the layout's view for this id must be one,
    // or castView throws.
    target.title_left_text = Utils.castView(view, R.id.title_left_text, "field 'title_left_text'", ImageView.class);
    titleLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FullScreenEditActivity target = this.target;
    // The local copy keeps target usable for clearing its fields after this.target is nulled,
    // which marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen view fields on the activity are nulled, whether or not they are clickable.
    target.iv_back = null;
    target.iv_background = null;
    target.rel_content = null;
    target.ll_preview = null;
    target.ll_edit = null;
    target.btn_setbackground = null;
    target.iv_confirm_preview = null;
    target.title_content_text = null;
    target.title_right_edit = null;
    target.title_right_share = null;
    target.tv_remind_countdowntime = null;
    target.tv_remind_title = null;
    target.tv_remind_time = null;
    target.ll_root = null;
    target.tv_remind_remark = null;
    target.title_left_text = null;

    // Each of the seven kept views loses its listener and, with it, the listener's reference to
    // the activity. Then the reference held here is dropped too.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSetbackgroundView.setOnClickListener(null);
    btnSetbackgroundView = null;
    ivConfirmPreviewView.setOnClickListener(null);
    ivConfirmPreviewView = null;
    titleContentTextView.setOnClickListener(null);
    titleContentTextView = null;
    titleRightEditView.setOnClickListener(null);
    titleRightEditView = null;
    titleRightShareView.setOnClickListener(null);
    titleRightShareView = null;
    titleLeftTextView.setOnClickListener(null);
    titleLeftTextView = null;
  }
}
