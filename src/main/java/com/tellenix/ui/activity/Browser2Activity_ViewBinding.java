/*
 * Binds the toolbar and the FrameLayout container of Browser2Activity to its fields, by default
 * from the window's decor view. A missing view or wrong type fails at once. unbind clears both
 * fields and throws if it is repeated.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinghengedu.escode.R;

public class Browser2Activity_ViewBinding implements Unbinder {
  private Browser2Activity target;

  @UiThread
  public Browser2Activity_ViewBinding(Browser2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Browser2Activity_ViewBinding(Browser2Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType checks both that the view exists and that it has the given class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Browser2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFrameLayout = null;
  }
}
