/*
 * Binds the toolbar, RecyclerView and ChangingFaces2 view of AppMessageActivity to its fields. By
 * default it searches the window's decor view. Each lookup fails at once if the id is missing or
 * the view has another type. unbind nulls the fields so the activity stops referencing the views.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pokercc.views.ChangingFaces2;
import com.xinghengedu.escode.R;

public class AppMessageActivity_ViewBinding implements Unbinder {
  private AppMessageActivity target;

  @UiThread
  public AppMessageActivity_ViewBinding(AppMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppMessageActivity_ViewBinding(AppMessageActivity target, View source) {
    this.target = target;

    target.mToolbarSetting = Utils.findRequiredViewAsType(source, R.id.toolbar_setting, "field 'mToolbarSetting'", Toolbar.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // The third-party ChangingFaces2 type is checked here like the platform types.
    target.mChangeFaces = Utils.findRequiredViewAsType(source, R.id.changeFaces, "field 'mChangeFaces'", ChangingFaces2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMessageActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarSetting = null;
    target.mRecyclerview = null;
    target.mChangeFaces = null;
  }
}
