/*
 * Binds the TextView and WebView fields of DeclaimActivity to their views by id and clears them
 * again on unbind, using ButterKnife's binding helpers.
 */
package com.ixravo.remindauto.acitivity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixravo.remindauto.R;

public class DeclaimActivity_ViewBinding implements Unbinder {
  private DeclaimActivity target;

  /**
   * Without an explicit root view, the activity window's decor view is searched.
   */
  @UiThread
  public DeclaimActivity_ViewBinding(DeclaimActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeclaimActivity_ViewBinding(DeclaimActivity target, View source) {
    this.target = target;

    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.title_content_text = Utils.findRequiredViewAsType(source, R.id.title_content_text, "field 'title_content_text'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeclaimActivity target = this.target;
    // A second unbind throws, because the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.title_content_text = null;
    target.webView = null;
  }
}
