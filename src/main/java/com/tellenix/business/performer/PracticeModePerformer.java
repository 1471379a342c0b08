/*
 * Runs chapter practice without a submit step. Topics come from a TopicListProvider in Practice
 * mode for the door bell's chapter, and the practice info loaded for that chapter holds the
 * current position. Each page shows the question, answer, analysis, a switch item and a note item.
 * When topics load with check set, a user already on the last topic gets a non-cancelable dialog
 * offering to restart, and the provider's subscription joins the performer's subscriptions.
 */
package com.tellenix.business.performer;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.business.topic.TopicListProvider;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.topic.item.TopicItemView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PracticeModePerformer extends BaseReviewPerformer {

    public static final String TAG = "PracticeModePerformer";

    private final TopicListProvider topicListProvider;

    public PracticeModePerformer(AppCompatActivity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
        // The cast requires a HasChapterTopicDoorBell; getChapterDoorBell repeats the same cast on
        // the base door bell.
        topicListProvider = new TopicListProvider(getContext(), TopicMode.Practice, ((HasChapterTopicDoorBell) doorBell).getChapterId());

    }

    private HasChapterTopicDoorBell getChapterDoorBell() {
        return (HasChapterTopicDoorBell) topicDoorBell;
    }

    /**
     * 检测该章节是否已经全做完
     */
    private boolean checkChapterFinished() {
        DoTopicInfo doTopic = controller.getDoTopicInfo();
        // Finished means the saved position is the last index: with 10 topics, position 9 gives 9
        // + 1 == 10 and the dialog appears. A null info returns false.
        if (doTopic != null
                && doTopic.getPosition() + doTopic.getTopicCount() != 0
                && doTopic.getPosition() + 1 == doTopic.getTopicCount()) {
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setMessage("本节已经做完成")
                    .setPositiveButton("重新开始练习", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The controller handles the restart; the negative button only closes
                            // the dialog.
                            controller.restart();
                        }
                    })
                    .setNegativeButton("查看上次", null)
                    .show();
            // The return value reports whether the dialog was shown; onTopicsLoaded ignores it.
            return true;
        }
        return false;
    }

    @Override
    public List<TopicEntity> loadTopics(long userId) {
        return topicListProvider.loadTopics(userId);
    }

    @NonNull
    @Override
    public java.util.List<TopicItemView> createItemViews(ViewGroup parent) {
        TopicItemView switchItem = createSwitchItem(parent, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {

            }
        });
        return Arrays.asList(createQuestionItem(parent), createAnswerItem(parent), createAnalysisItem(parent), switchItem, createNoteItem(parent));
    }

    @Override
    public boolean needSubmit() {
        // Practice has no submit step.
        return false;
    }

    @Override
    public DoTopicInfo loadDoTopicInfo() {
        return TopicDataHelper.loadPracticeInfo(activity,getChapterDoorBell());
    }


    @Override
    public int getPageType() {
        // Practice uses page type 1; the review and note performers here return 2.
        return 1;
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterInfoMap() {
        return TopicDataHelper.loadChapterInfoMap(getContext(), getChapterDoorBell().getChapterId());
    }

    @Override
    public void onTopicsLoaded(boolean check) {
        super.onTopicsLoaded(check);
        if (check) {
            checkChapterFinished();
            getSubscriptions().add(topicListProvider.getSubscription());
        }
    }
}
