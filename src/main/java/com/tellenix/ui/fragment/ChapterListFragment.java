package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.mvp.presenter.fragment.PageLoadFragment;
import com.tellenix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库tab: 当前产品的章节
 */
public class ChapterListFragment extends PageLoadFragment {
    public static final String TAG = "ChapterListFragment";
    private ListView listView;
    private List<ChaperInfoNew.ListBean> chapters;

    @Override
    public CharSequence getEmptyMessage() {
        return null;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(container.getContext());
        return listView;
    }

    @Override
    public Object getFirstLoadData() {
        try {
            chapters = TopicDataHelper.loadChapters(getContext());
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            chapters = null;
        }
        return chapters;
    }

    @Override
    public Object getRefreshData() {
        return getFirstLoadData();
    }

    @Override
    protected void onFirstLoaded() {
        List<String> rows = new ArrayList<>();
        for (ChaperInfoNew.ListBean chapter : chapters) {
            rows.add(chapter.getName() + " (" + chapter.getCount() + "题)");
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onRefreshed() {
        onFirstLoaded();
    }
}
