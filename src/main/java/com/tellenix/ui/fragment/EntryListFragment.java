/*
 * Shows a plain list of entry rows for one tab, each row pairing a label with an action that opens
 * a screen, opens a web page, logs out or shares. The tab number comes from the arguments bundle
 * set in newInstance. showEntries rebuilds two parallel lists from it and puts a fresh adapter on
 * the ListView. It runs when the view is created, on every resume and after each click, so the
 * login or logout row always matches the current login state.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tellenix.AppConfig;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.global.UserInfo;
import com.tellenix.net.url.WebUrl;
import com.tellenix.testapp.CCDebugActivity;
import com.tellenix.ui.activity.AboutActivity;
import com.tellenix.ui.activity.AppMessageActivity;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.activity.ClassUpgradeActivity;
import com.tellenix.ui.activity.CourseShopGuideActivity;
import com.tellenix.ui.activity.LabActivity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.ProductSelectActivity;
import com.tellenix.util.tools.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页视频, 课表, 我的tab: 进入各个页面的入口
 */
public class EntryListFragment extends Fragment {
    /**
     * Parallel to actions: labels.get(i) is the row text and actions.get(i) runs when that row is
     * clicked. add is the only writer, which keeps both lists the same length.
     */
    private final List<String> labels = new ArrayList<>();
    private final List<Runnable> actions = new ArrayList<>();
    private ListView listView;

    /**
     * Tab 1 shows the shop, video and upgrade entries, tab 2 the timetable and tab 3 the account
     * menu; any other value gives an empty list.
     */
    public static EntryListFragment newInstance(int tab) {
        EntryListFragment fragment = new EntryListFragment();
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ListView is built in code from the container's context, so container must not be
        // null here.
        listView = new ListView(container.getContext());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows and actions were added in the same order, so the clicked position indexes
                // actions directly; rebuilding right after the action lets a logout swap its row
                // back to the login entry at once.
                actions.get(position).run();
                showEntries();
            }
        });
        showEntries();
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up a login or logout made in another activity.
        showEntries();
    }

    private void add(String label, Runnable action) {
        labels.add(label);
        actions.add(action);
    }

    /**
     * getActivity() is read only when the row is clicked, not when the row is built.
     */
    private void start(String label, final Class cls) {
        add(label, new Runnable() {
            @Override
            public void run() {
                ActivityUtil.start(getActivity(), cls);
            }
        });
    }

    private void browse(final String title, final String path) {
        add(title, new Runnable() {
            @Override
            public void run() {
                // The target address is WebUrl.getBaseUrl() followed directly by path with no
                // separator added; for "timetable" that gives base + "timetable".
                Browser2Activity.start(getActivity(), new Browser2DoorBell(0, title, WebUrl.getBaseUrl() + path));
            }
        });
    }

    private void showEntries() {
        // Clearing first keeps rows from piling up across repeated calls.
        labels.clear();
        actions.clear();
        switch (getArguments().getInt("tab")) {
            case 1:
                start("课程商城", CourseShopGuideActivity.class);
                browse("视频课程", "video");
                start("班级升级", ClassUpgradeActivity.class);
                break;
            case 2:
                browse("课表", "timetable");
                break;
            case 3:
                // When logged in, one row shows the nickname and logs out; otherwise a login row
                // takes its place.
                if (UserInfo.getInstance().hasLogin()) {
                    add("退出登录 " + UserInfo.getInstance().getNickName(), new Runnable() {
                        @Override
                        public void run() {
                            UserInfo.getInstance().logout();
                        }
                    });
                } else {
                    start("登录", Login2Activity.class);
                }
                start("消息", AppMessageActivity.class);
                start("切换题库", ProductSelectActivity.class);
                start("实验室", LabActivity.class);
                add("分享", new Runnable() {
                    @Override
                    public void run() {
                        AppConfig.getInstance().getShareListener().share(getActivity());
                    }
                });
                start("关于", AboutActivity.class);
                start("调试", CCDebugActivity.class);
                break;
        }
        // A new adapter is set each time, backed by the labels list itself.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
    }
}
