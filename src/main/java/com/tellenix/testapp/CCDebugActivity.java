/*
 * Debug screen for exercising TopicWrongIndicatorView and a few basic widgets. Three buttons call
 * the indicator's setState with 0, 1 or 2, and the switch decides whether those calls animate by
 * updating the shared animEnabled flag passed to each call. Radio selections and clicks are only
 * logged, and a separate button appends a new TextView to a container on every click.
 */
package com.tellenix.testapp;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.view.TopicWrongIndicatorView;
import com.xinghengedu.escode.R;

public class CCDebugActivity extends BaseActivity {

    @BindView(R.id.indicator)
    TopicWrongIndicatorView mIndicator;
    @BindView(R.id.btn_not_handle)
    Button mBtnNotHandle;
    @BindView(R.id.btn_handling)
    Button mBtnHandling;
    @BindView(R.id.btn_handled)
    Button mBtnHandled;
    @BindView(R.id.toolbar2)
    Toolbar mToolbar2;
    @BindView(R.id.switch_)
    SwitchCompat mSwitch;
    @BindView(R.id.radio_male)
    RadioButton mRadioMale;
    @BindView(R.id.radio_female)
    RadioButton mRadioFemale;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    @BindView(R.id.btn_add_view)
    Button mBtnAddView;


    /**
     * Read at each setState call, so toggling the switch affects only later button clicks; the
     * initial setState in onCreate runs with whatever value the flag holds at that point.
     */
    private boolean animEnabled = false;

    @OnCheckedChanged(R.id.switch_)
    public void onAnimEnableChanged(CompoundButton buttonView, boolean isChecked) {
        animEnabled = isChecked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_cc);
        // Binding must follow setContentView because it looks the views up in the inflated layout;
        // every bound field is null before this line.
        ButterKnife.bind(this);
        // Puts the indicator in state 0 when the screen opens, before any button has been pressed.
        mIndicator.setState(0,animEnabled);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                Log.d(TAG,"onCheckedChanged");
            }
        });

        mIndicator.requestLayout();

        // One listener instance is shared by both radio buttons, so a click on either logs the
        // same message; check changes are logged separately by the group listener above.
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Log.d(TAG,"onClick");
            }
        };

        mRadioMale.setOnClickListener(clickListener);
        mRadioFemale.setOnClickListener(clickListener);

    }

    @OnClick(R.id.btn_handled)
    public void onMBtnHandledClicked() {
        mIndicator.setState(2, animEnabled);

    }

    @OnClick(R.id.btn_handling)
    public void onMBtnHandlingClicked() {
        mIndicator.setState(1, animEnabled);
    }

    @OnClick(R.id.btn_not_handle)
    public void onMBtnNotHandleClicked() {
        mIndicator.setState(0, animEnabled);
    }


    @OnClick(R.id.btn_add_view)
    public void onViewClicked() {
        // Each click builds a fresh TextView and adds it at the end of mLlContainer; nothing
        // removes them, so repeated clicks keep growing the list.
        TextView textView  = new TextView(this);
        textView.setText("新添加的view");
        mLlContainer.addView(textView);
    }
}
