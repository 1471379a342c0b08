/*
 * Base for all activities: TAG is the concrete subclass's simple name, such as "LabActivity", and
 * mActivity points to the activity itself once onCreate has run.
 */
package com.tellenix.ui.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有页面的父类
 */
public class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected AppCompatActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }
}
