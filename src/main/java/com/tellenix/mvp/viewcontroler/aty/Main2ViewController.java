/*
 * Builds the home screen by setting the layout on the activity. Once a ViewPresenter is attached,
 * it adds one fragment per bottom tab to main_container and wires the four tab views. Selecting a
 * tab shows that tab's fragment, hides the others and marks only that tab view as selected. A
 * click updates the presenter first, then the views. selectTab does nothing until attachPresenter
 * has run.
 */
package com.tellenix.mvp.viewcontroler.aty;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.mvp.model.ViewPresenter;
import com.xinghengedu.escode.R;

/**
 * 首页的界面: fragment容器和底部四个tab
 */
public class Main2ViewController {
    /**
     * Index i links TAB_IDS[i], fragment i of presenter.getFragments() and TAB_TITLES[i], so both
     * lists need at least four entries in this order.
     */
    private static final int[] TAB_IDS = {R.id.tab_bank, R.id.tab_video, R.id.tab_timetable, R.id.tab_mine};
    private final AppCompatActivity activity;
    private final View contentView;
    private ViewPresenter presenter;

    public Main2ViewController(AppCompatActivity activity, int layoutId) {
        this.activity = activity;
        activity.setContentView(layoutId);
        // The first child of android.R.id.content is the root of the layout just set.
        contentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public void attachPresenter(final ViewPresenter presenter) {
        this.presenter = presenter;
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Fragments tagged "tab0" to "tab3" may survive from restored state, and removing them
            // first leaves one fragment per tag.
            Fragment old = manager.findFragmentByTag("tab" + i);
            if (old != null) {
                transaction.remove(old);
            }
            transaction.add(R.id.main_container, presenter.getFragments().get(i).second, "tab" + i);
            final int index = i;
            TextView tab = (TextView) contentView.findViewById(TAB_IDS[i]);
            tab.setText(ViewPresenter.TAB_TITLES[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.selectTab(index);
                    selectTab(index);
                }
            });
        }
        // Committing now makes the fragments present before selectTab shows or hides them, even
        // after state was saved.
        transaction.commitNowAllowingStateLoss();
        selectTab(presenter.getSelectedTab());
    }

    public void selectTab(int index) {
        if (presenter == null) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            Fragment fragment = presenter.getFragments().get(i).second;
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            // Example: with index 2, fragment 2 is shown, fragments 0, 1 and 3 are hidden, and
            // only tab_timetable is selected.
            contentView.findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        transaction.commitNowAllowingStateLoss();
    }

    public View getContentView() {
        return contentView;
    }

    public View getRemindAnchor() {
        return contentView.findViewById(R.id.tab_timetable);
    }

    public void showUnreadBadge(boolean show) {
        contentView.findViewById(R.id.tv_badge).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
