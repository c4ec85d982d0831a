/*
 * Binds BackgroundActivityNew's three views by ID into its fields, and unbind clears them again.
 * The one-argument constructor searches the window's decor view, so it must run after
 * setContentView.
 */
package com.ixravo.remindauto.acitivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixravo.remindauto.R;

public class BackgroundActivityNew_ViewBinding implements Unbinder {
  private BackgroundActivityNew target;

  public BackgroundActivityNew_ViewBinding(BackgroundActivityNew target) {
    // Searches the whole window, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public BackgroundActivityNew_ViewBinding(BackgroundActivityNew target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has the wrong type, which
    // makes binding fail loudly.
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    // This ID comes from the com.ixravo.daoshuri R class, unlike the other two. It must still name
    // a view in the same layout.
    target.iv_backtohome = Utils.findRequiredViewAsType(source, com.ixravo.daoshuri.R.id.iv_backtohome, "field 'iv_backtohome'", ImageView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BackgroundActivityNew target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_root = null;
    target.iv_backtohome = null;
    target.rv_list = null;
  }
}
