/*
 * Displays one text view, built in code without a layout, telling the user to upgrade to the VIP
 * class to unlock all video courses; newInstance takes no arguments.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class VideoUpgradeFragment extends Fragment {
    public static VideoUpgradeFragment newInstance() {
        return new VideoUpgradeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setText("升级到VIP班, 解锁全部视频课程");
        return textView;
    }
}
