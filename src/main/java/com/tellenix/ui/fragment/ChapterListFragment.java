/*
 * Question bank tab built on PageLoadFragment: the base class loads chapters through
 * getFirstLoadData and getRefreshData, then onFirstLoaded or onRefreshed fills the list. Tapping a
 * chapter offers practice, exam or an extraction test, and each choice becomes a doorbell that
 * starts TopicActivity for a result. A top bar opens daily training (test, record or wrong set)
 * after fetching today's items in the background, or opens the note set. When an extraction test
 * comes back submitted, a dialog offers its review or a retest of the same chapter, and a product
 * reset reloads everything.
 */
package com.tellenix.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeReviewDoorBell;
import com.tellenix.bean.doorbell.topic.GatherTopicDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.ExtractModeInfo;
import com.tellenix.business.performer.DailyTrainingRecordPerformer;
import com.tellenix.business.performer.DailyTrainingTestModePerformer;
import com.tellenix.business.performer.DailyTrainingWrongSetPerformer;
import com.tellenix.business.performer.ExamModePerformer;
import com.tellenix.business.performer.PracticeModePerformer;
import com.tellenix.business.performer.TopicActivity;
import com.tellenix.enumerate.PageSet;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.mvp.presenter.fragment.PageLoadFragment;
import com.tellenix.util.BackgroundExecutor;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.xinghengedu.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库tab: 当前产品的章节(数据重新安装后重新加载), 点击章节练习, 考试或提取测试; 顶部为每日一练, 测试记录, 错题集和笔记的入口
 */
public class ChapterListFragment extends PageLoadFragment {
    public static final String TAG = "ChapterListFragment";
    /**
     * Request code for every TopicActivity start; onActivityResult acts only on results that carry
     * it.
     */
    private static final int REQUEST_TOPIC = 1;
    private ListView listView;
    /**
     * Loaded chapters; row positions in the list view index into this list.
     */
    private List<ChaperInfoNew.ListBean> chapters;
    /**
     * Chapter of the latest extraction test started from the list, reused for a retest. It is null
     * until one is started.
     */
    private String extractChapterId;
    private final AppProductManager.ProductChangeListener productListener = new AppProductManager.ProductChangeListener() {
        @Override
        public void onReset() {
            // A reset of product data restarts the base class's first load, so the chapter list is
            // rebuilt.
            requestFirstLoad();
        }

        @Override
        public void onProductChanged(AppProduct product) {
        }
    };

    @Override
    public CharSequence getEmptyMessage() {
        return null;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered on each view creation and removed in onDestroyView, so every registration
        // here is matched by a removal when the view goes away.
        AppProductManager.getInstance().addProductListener(productListener);
        listView = new ListView(container.getContext());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String chapterId = chapters.get(position).getId();
                new AlertDialog.Builder(getActivity()).setItems(new String[]{"练习", "考试", "提取测试"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is 0 for practice, 1 for exam and 2 for the extraction
                                // test. Only the extraction case records the chapter id, inside
                                // this same expression.
                                start(which == 2 ? new ExtractModeDoorBell(extractChapterId = chapterId, "1", false) : new HasChapterTopicDoorBell(
                                        which == 0 ? PracticeModePerformer.class : ExamModePerformer.class, chapterId));
                            }
                        }).show();
            }
        });
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppProductManager.getInstance().removeProductListener(productListener);
    }

    private void start(BaseTopicDoorBell doorBell) {
        TopicActivity.start(getActivity(), doorBell, REQUEST_TOPIC);
    }

    /**
     * 每日一练的三个入口先取服务器上当天的测试
     */
    private void startDaily(final Class<?> performer) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the result is handed back through the base class's
                // mHandler before any UI is touched.
                final List<DailyTrainingItemBean> items = TopicDataHelper.loadDailyTrainingItems();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result and an empty list both mean there is no training today;
                        // otherwise only the first item is used.
                        if (items == null || items.isEmpty()) {
                            ToastUtil.show("今天没有每日一练", Toast.LENGTH_SHORT);
                        } else {
                            start(new DailyTrainingDoorBell(performer, items.get(0)));
                        }
                    }
                });
            }
        });
    }

    @Override
    public View getTopView() {
        LinearLayout bar = new LinearLayout(getContext());
        String[] labels = {"每日一练", getString(R.string.dt_test_record), getString(R.string.dt_test_wrongset), getString(R.string.my_note)};
        // There is one performer fewer than labels. The first three buttons map to these by index,
        // and the fourth, the note button, falls through to the gather-topic doorbell.
        final Class<?>[] performers = {DailyTrainingTestModePerformer.class, DailyTrainingRecordPerformer.class, DailyTrainingWrongSetPerformer.class};
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            Button button = new Button(getContext());
            button.setText(labels[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < performers.length) {
                        startDaily(performers[index]);
                    } else {
                        start(new GatherTopicDoorBell(PageSet.MyNote.name()));
                    }
                }
            });
            // Zero width with weight 1 gives the four buttons equal shares of the bar.
            bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return bar;
    }

    /**
     * 提取测试交卷后可以查看回顾或重新测试
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The instanceof test also rejects a missing extra, so other topic modes that return
        // RESULT_OK are ignored.
        if (requestCode == REQUEST_TOPIC && resultCode == Activity.RESULT_OK
                && data.getSerializableExtra("DATA1") instanceof ExtractModeInfo) {
            final ExtractModeInfo info = (ExtractModeInfo) data.getSerializableExtra("DATA1");
            // Unsubmitted results show nothing.
            if (info.isSubmitted()) {
                new AlertDialog.Builder(getActivity()).setMessage("测试已提交, 得分" + info.getScore())
                        .setPositiveButton("查看回顾", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                start(new ExtractModeReviewDoorBell(info.getModeInfo().getTest().getTestId()));
                            }
                        }).setNeutralButton("重新测试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The retest uses the chapter saved when the test started, with
                                // true as the third argument where a first start passes false.
                                start(new ExtractModeDoorBell(extractChapterId, "1", true));
                            }
                        }).setNegativeButton("关闭", null).show();
            }
        }
    }

    @Override
    public Object getFirstLoadData() {
        // Exceptions from loading are logged and turned into a null result instead of reaching the
        // base class.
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
        // Refresh and first load share one path, so both replace chapters.
        return getFirstLoadData();
    }

    @Override
    protected void onFirstLoaded() {
        List<String> rows = new ArrayList<>();
        for (ChaperInfoNew.ListBean chapter : chapters) {
            // Each row is the name plus the question count; for example, a chapter named "Chapter
            // 3" with 25 questions shows as "Chapter 3 (25题)".
            rows.add(chapter.getName() + " (" + chapter.getCount() + "题)");
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onRefreshed() {
        onFirstLoaded();
    }
}
