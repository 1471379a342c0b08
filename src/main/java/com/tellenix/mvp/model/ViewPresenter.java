/*
 * Builds the home screen's four tab fragments, each paired with its title, and stores which tab is
 * selected.
 */
package com.tellenix.mvp.model;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.tellenix.ui.fragment.ChapterListFragment;
import com.tellenix.ui.fragment.EntryListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页四个tab的fragment和选中的tab
 */
public class ViewPresenter {
    public static final String[] TAB_TITLES = {"题库", "视频", "课表", "我的"};
    private final Activity activity;
    private final List<Pair<String, Fragment>> fragments = new ArrayList<>();
    private int selectedTab;

    public ViewPresenter(Activity activity) {
        this.activity = activity;
    }

    public void init(Bundle savedInstanceState) {
        // Clearing first keeps repeated init calls from appending duplicate tabs; each call also
        // creates new fragment instances.
        fragments.clear();
        fragments.add(new Pair<String, Fragment>(TAB_TITLES[0], new ChapterListFragment()));
        for (int i = 1; i < TAB_TITLES.length; i++) {
            // Tabs after the first get an EntryListFragment with their index, from 1 to 3.
            fragments.add(new Pair<String, Fragment>(TAB_TITLES[i], EntryListFragment.newInstance(i)));
        }
    }

    public void selectTab(int index) {
        // The index is stored as given and defaults to 0. It is not checked against the tab count.
        selectedTab = index;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public List<Pair<String, Fragment>> getFragments() {
        return fragments;
    }
}
