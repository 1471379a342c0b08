/*
 * Runs a chapter exam with a count-up timer. Topics come from a TopicListProvider in Exam mode for
 * the door bell's chapter, and the loaded ExamInfo decides whether the exam was already submitted.
 * On load, a submitted exam hides the timer and offers a retest or a look at the last attempt.
 * Otherwise the timer resumes from the saved elapsed time and writes each change back to the info.
 * Submitting stops the timer, moves to the first topic with answers shown, and shows the result
 * dialog, whose confirm refreshes the controller.
 */
package com.tellenix.business.performer;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.bean.topicInfo.ExamInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.business.topic.TopicListProvider;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.topic.item.TopicItemView;
import com.tellenix.ui.dialog.TopicResultDialog.ConfirmCallback;
import com.tellenix.ui.widget.TopicTimer;
import com.xinghengedu.escode.R;

import java.util.List;
import java.util.Map;

public class ExamModePerformer extends BaseTestPerformer {

    public static final String TAG = "ExamModePerformer";

    private final TopicListProvider topicListProvider;

    private TopicTimer timer;
    /**
     * Set by loadDoTopicInfo; the already-submitted dialog reads its score, so it must be loaded
     * before onTopicsLoaded.
     */
    private ExamInfo examInfo;

    public ExamModePerformer(AppCompatActivity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
        // The door bell must be a HasChapterTopicDoorBell or the cast throws; its chapter id fixes
        // which topics the provider loads.
        topicListProvider = new TopicListProvider(getContext(), TopicMode.Exam, ((HasChapterTopicDoorBell) doorBell).getChapterId());

    }

    protected TopicTimer getTimer() {
        return timer;
    }

    @Override
    public List<TopicEntity> loadTopics(long userId) {
        return topicListProvider.loadTopics(userId);
    }

    @NonNull
    @Override
    public List<TopicItemView> createItemViews(ViewGroup parent) {
        return super.createItemViews(parent);
    }

    @NonNull
    @Override
    public View createTopView(ViewGroup parent) {
        timer = (TopicTimer) inflateView(parent, R.layout.view_topic_top_timer);
        return timer;
    }

    @Override
    public DoTopicInfo loadDoTopicInfo() {
        examInfo = TopicDataHelper.loadExamInfo(activity, topicDoorBell);
        return examInfo;
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterInfoMap() {
        return TopicDataHelper.loadChapterInfoMap(activity, ((HasChapterTopicDoorBell) topicDoorBell).getChapterId());
    }

    @Override
    public void onTopicsLoaded(boolean check) {
        super.onTopicsLoaded(check);
        if (check) {
            // The timer is hidden for a submitted exam and shown otherwise.
            setTimerVisible(!isSubmitted());
            if (isSubmitted()) {
                new AlertDialog.Builder(activity)
                        .setMessage("你已经完成了测试,上次得分" + examInfo.getScore())
                        .setPositiveButton("重新测试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The controller handles the restart; the negative button has no
                                // listener, so it only closes the dialog.
                                controller.restart();
                            }
                        })
                        .setNegativeButton("查看上次", null).show();
            } else {
                // The timer starts from the stored elapsed time, and every change is written back,
                // so the info always holds the current elapsed time.
                getTimer().setRecordingTime(controller.getDoTopicInfo().getElapsedTime());
                getTimer().start();
                getTimer().setTimerRunningListener(new TopicTimer.TimerRunningListener() {
                    @Override
                    public void onTimeChanged(long elapsedTime) {
                        controller.getDoTopicInfo().setElapsedTime(elapsedTime);
                    }
                });
            }
            // The provider's subscription is added to the performer's subscription list so it is
            // handled together with the others.
            getSubscriptions().add(topicListProvider.getSubscription());
        }
    }

    protected void setTimerVisible(boolean visible) {
        // Null check because the timer exists only after createTopView.
        if (getTimer() != null) {
            getTimer().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        getTimer().reset();
        setTimerVisible(true);
    }

    @Override
    protected void submit() {
        getTimer().setRunning(false);
        // Position 0 makes the reviewed exam open at its first topic, and the answers are now
        // visible.
        controller.getDoTopicInfo().setPosition(0);
        setShowAnswer(true);
        // The timer's current text goes into the result dialog; confirming refreshes the
        // controller rather than finishing the activity.
        showResultDialog(getTimer().getText().toString()).setConfirmCallback(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                controller.refresh();
            }
        });
        getTimer().stop();
    }
}
