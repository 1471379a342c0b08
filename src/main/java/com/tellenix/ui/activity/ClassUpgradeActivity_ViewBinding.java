/*
 * Binds the back and share buttons, the ad image and the container of ClassUpgradeActivity. Clicks
 * on both buttons go to onViewClicked through a debouncing listener that drops rapid repeat
 * clicks. The button views are also kept here, so that unbind can detach their listeners, which
 * otherwise hold target.
 */
package com.tellenix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinghengedu.escode.R;

public class ClassUpgradeActivity_ViewBinding implements Unbinder {
  private ClassUpgradeActivity target;

  private View backView;
  private View shareView;

  @UiThread
  public ClassUpgradeActivity_ViewBinding(ClassUpgradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassUpgradeActivity_ViewBinding(final ClassUpgradeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView run in two steps so the same view can be both assigned to a
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same method, which must tell them apart by the clicked view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.classUpgradeAd = Utils.findRequiredViewAsType(source, R.id.class_upgrade_ad, "field 'classUpgradeAd'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassUpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivShare = null;
    target.classUpgradeAd = null;
    target.container = null;

    // Listeners are removed through the stored views, because target's fields were nulled just
    // above.
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
