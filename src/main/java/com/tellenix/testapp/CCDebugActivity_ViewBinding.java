/*
 * Connects CCDebugActivity's annotated fields and handlers to real views. The constructor looks up
 * each id under a root view, casts it and stores it in the activity's field. It also attaches
 * click or checked-change listeners that forward to the activity's handler methods. Views that
 * carry listeners are also kept in this object's own fields so unbind can detach them later.
 * unbind clears the activity's view fields and removes those listeners, and it may run only once.
 */
package com.tellenix.testapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellenix.ui.view.TopicWrongIndicatorView;
import com.xinghengedu.escode.R;

public class CCDebugActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect a second
   * call.
   */
  private CCDebugActivity target;

  /**
   * Only views that received a listener are remembered, because unbind needs them after the
   * activity's own fields have been nulled.
   */
  private View notHandleView;
  private View handlingView;
  private View handledView;
  private View switchView;
  private View addViewView;

  @UiThread
  public CCDebugActivity_ViewBinding(CCDebugActivity target) {
    // Uses the window's decor view as the lookup root so any id in the activity's content
    // hierarchy can be found; the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CCDebugActivity_ViewBinding(final CCDebugActivity target, View source) {
    this.target = target;

    View view;
    // The required-view helpers throw if the id is absent or the view has the wrong type; the
    // quoted text names the field and method for that error message.
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TopicWrongIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.btn_not_handle, "field 'mBtnNotHandle' and method 'onMBtnNotHandleClicked'");
    target.mBtnNotHandle = Utils.castView(view, R.id.btn_not_handle, "field 'mBtnNotHandle'", Button.class);
    notHandleView = view;
    // A debouncing listener drops clicks that arrive before its re-enable step is posted back to
    // the main thread, so a fast double tap normally reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtnNotHandleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_handling, "field 'mBtnHandling' and method 'onMBtnHandlingClicked'");
    target.mBtnHandling = Utils.castView(view, R.id.btn_handling, "field 'mBtnHandling'", Button.class);
    handlingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtnHandlingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_handled, "field 'mBtnHandled' and method 'onMBtnHandledClicked'");
    target.mBtnHandled = Utils.castView(view, R.id.btn_handled, "field 'mBtnHandled'", Button.class);
    handledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtnHandledClicked();
      }
    });
    target.mToolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'mToolbar2'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.switch_, "field 'mSwitch' and method 'onAnimEnableChanged'");
    target.mSwitch = Utils.castView(view, R.id.switch_, "field 'mSwitch'", SwitchCompat.class);
    switchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onAnimEnableChanged(p0, p1);
      }
    });
    // These four views have no listeners, so only the activity field is set and no local reference
    // is kept.
    target.mRadioMale = Utils.findRequiredViewAsType(source, R.id.radio_male, "field 'mRadioMale'", RadioButton.class);
    target.mRadioFemale = Utils.findRequiredViewAsType(source, R.id.radio_female, "field 'mRadioFemale'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_view, "field 'mBtnAddView' and method 'onViewClicked'");
    target.mBtnAddView = Utils.castView(view, R.id.btn_add_view, "field 'mBtnAddView'", Button.class);
    addViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CCDebugActivity target = this.target;
    // Clearing target right after the check makes any later unbind call throw instead of touching
    // views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view so they are no longer reachable through
    // it.
    target.mIndicator = null;
    target.mBtnNotHandle = null;
    target.mBtnHandling = null;
    target.mBtnHandled = null;
    target.mToolbar2 = null;
    target.mSwitch = null;
    target.mRadioMale = null;
    target.mRadioFemale = null;
    target.mRadioGroup = null;
    target.mLlContainer = null;
    target.mBtnAddView = null;

    // Detaching the listeners removes the anonymous objects that capture target; each view
    // reference is then released as well.
    notHandleView.setOnClickListener(null);
    notHandleView = null;
    handlingView.setOnClickListener(null);
    handlingView = null;
    handledView.setOnClickListener(null);
    handledView = null;
    ((CompoundButton) switchView).setOnCheckedChangeListener(null);
    switchView = null;
    addViewView.setOnClickListener(null);
    addViewView = null;
  }
}
