/*
 * Gives fragments a Handler that always posts to the main thread, whichever thread creates the
 * fragment.
 */
package com.tellenix.mvp.presenter.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

/**
 * Fragment的父类, mHandler在主线程
 */
public class BaseFragmentPresenter extends Fragment {
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
}
