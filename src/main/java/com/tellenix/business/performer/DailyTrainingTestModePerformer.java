/*
 * Runs a timed daily-training test: topics and the saved DailyTrainingInfo are loaded for the door
 * bell's test id, a countdown view sits on top, and submission runs in a background task behind a
 * progress dialog. The info's status moves from NoStart to Doing when topics load, to
 * FinishNotSubmit when a submit starts, and to FinishSubmitSuccess only when the result is the
 * success message. A countdown that reaches zero, or a test that has already expired, leads to a
 * non-cancelable dialog to submit or give up. A finished submit shows the result dialog and
 * returns the info to the caller as the DATA1 extra.
 */
package com.tellenix.business.performer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.bean.topicInfo.DailyTrainingInfo;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.enumerate.DailyTraningStatus;
import com.tellenix.net.task.ProgressDialogTask;
import com.tellenix.ui.dialog.TopicResultDialog.ConfirmCallback;
import com.tellenix.ui.view.Anticlockwise;
import com.tellenix.util.DateUtil;
import com.tellenix.util.ToastUtil;
import com.xinghengedu.escode.R;

import java.util.List;
import java.util.Map;

/**
 * 每日一练 测试界面
 */

public class DailyTrainingTestModePerformer extends BaseTestPerformer {

    public static final String TAG = "DailyTrainingTestModePerformer";

    private final DailyTrainingDoorBell doorBell;
    /**
     * Set only by createTopView; onTopicsLoaded and the submit task's onFinish use it without a
     * null check, so the top view must be created first.
     */
    private Anticlockwise timer;
    /**
     * Kept so onDestroy can cancel a submit that is still running; null until the first submit.
     */
    private DailyTrainingSubmitTask submitTask;
    /**
     * Null until loadDoTopicInfo runs; isSubmitted and onTopicsLoaded dereference it, so that load
     * must come first.
     */
    private DailyTrainingInfo topicInfo;

    public DailyTrainingTestModePerformer(AppCompatActivity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
        this.doorBell = (DailyTrainingDoorBell) doorBell;
    }

    @Override
    public List<TopicEntity> loadTopics(long userId) {
        String classId = doorBell.getTestId();
        return TopicDataHelper.loadDailyTrainingTopics(activity, classId, userId);
    }

    @NonNull
    @Override
    public View createTopView(ViewGroup parent) {
        timer = (Anticlockwise) inflateView(parent, R.layout.view_topic_top_antitimer);
        return timer;
    }

    @Override
    public DoTopicInfo loadDoTopicInfo() {
        topicInfo = TopicDataHelper.loadDailyTrainingInfo(activity, doorBell);
        return topicInfo;
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterInfoMap() {
        return TopicDataHelper.buildChapterInfoMap(getContext(), controller.getTopics());
    }

    @Override
    protected boolean isSubmitted() {
        // True only for FinishSubmitSuccess; FinishNotSubmit, which is set when a submit begins,
        // still counts as not submitted.
        return topicInfo.getDailyTraningStatus() == DailyTraningStatus.FinishSubmitSuccess;
    }

    @Override
    public boolean showFeedback() {
        return false;
    }

    @Override
    protected void submit() {
        // A new task is built for each submit, and it replaces the earlier reference.
        submitTask = new DailyTrainingSubmitTask(activity, "正在提交...");
        submitTask.startWork();
    }

    @Override
    public void onTopicsLoaded(boolean check) {
        super.onTopicsLoaded(check);
        if (check) {
            // A test that has not started is marked Doing on its first load; any other status is
            // left unchanged.
            if (topicInfo.getDailyTraningStatus() == DailyTraningStatus.NoStart) {
                topicInfo.setDailyTraningStatus(DailyTraningStatus.Doing);
            }
            // A test already submitted with success starts no countdown, so it cannot be submitted again.
            if (null != doorBell.getListBean() && !isSubmitted()) {
                // The begin time is reset to now on each such load, so the elapsed time shown
                // after submitting counts from this opening of the test.
                doorBell.getListBean().setBeginTime(System.currentTimeMillis());
                DailyTrainingInfo doTopicInfo = (DailyTrainingInfo) controller.getDoTopicInfo();
                // Both the time-out check and the remaining time come from the controller's info;
                // an expired test skips the countdown and goes straight to the time-up dialog.
                if (doTopicInfo.calcIsTimeOut()) {
                    timer.setText("已超时");
                    showTimeUpDialog();
                } else {
                    startCountdown(doTopicInfo);
                }
            }
        }
    }

    /**
     * 启动考试倒计时
     *
     * @param topicInfo 考试信息
     */
    private void startCountdown(final DailyTrainingInfo topicInfo) {
        // The remaining time is set before start so the countdown begins from it.
        timer.setRemainTime(topicInfo.obtainRemainTime());
        timer.start();
        timer.setOnTimeAntiRunningListener(new Anticlockwise.OnTimeAntiRunningListener() {

            @Override
            public void onTimeUp() {
                Toast.makeText(activity, "考试时间到", Toast.LENGTH_SHORT).show();
                showTimeUpDialog();
            }

            @Override
            public void onTick(long remainTime) {
                // Fires only when a tick reports exactly 180000 ms (1000 × 60 × 3), the
                // three-minute mark.
                if (remainTime == 1000 * 60 * 3) {//3分倒计时
                    ToastUtil.show("距离考试结束，还有" + 3 + "分钟", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 弹出时间到对话框
     */
    private void showTimeUpDialog() {
        // Not cancelable, so the dialog cannot be dismissed without choosing to submit or to give
        // up.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage("时间到，考试结束。")
                .setPositiveButton("交卷", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        submit();
                    }
                })
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Giving up returns RESULT_OK with the current, unsubmitted info as DATA1
                        // and closes the screen without calling submit.
                        activity.setResult(Activity.RESULT_OK, new Intent()
                                .putExtra("DATA1", controller.getDoTopicInfo()));
                        activity.finish();
                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both null checks are needed: the task exists only after a submit, and the timer exists
        // only after createTopView.
        if (submitTask != null) {
            submitTask.cancel();
        }
        if (timer != null) {
            timer.release();
        }
    }

    /**
     * Runs the submit off the main thread. The countdown is stopped before the work starts, and
     * onFinish updates the status, the shown time and the result dialog.
     */
    public class DailyTrainingSubmitTask extends ProgressDialogTask {

        /**
         * String resource id of the submit result. It stays dt_nocode until doInSubThread assigns
         * the helper's result, and onFinish shows it as a toast.
         */
        @StringRes
        private int resultMessageId = R.string.dt_nocode;

        public DailyTrainingSubmitTask(Context context, CharSequence msg) {
            super(context, msg);
        }


        @Override
        protected Object doInSubThread(Object[] args) {
            SystemClock.sleep(500);
            DailyTrainingInfo info = (DailyTrainingInfo) DailyTrainingTestModePerformer.this.controller.getDoTopicInfo();
            // After a 500 ms wait, the status becomes FinishNotSubmit and the end time is stamped
            // before the upload, so a result other than success leaves the test finished but not
            // submitted.
            info.setDailyTraningStatus(DailyTraningStatus.FinishNotSubmit);
            info.getListBean().setEndTime(System.currentTimeMillis());
            List<TopicEntity> topicEntities = DailyTrainingTestModePerformer.this.controller.getTopics();
            // The helper's result is stored in resultMessageId and also returned; onFinish reads
            // the field, not its argument.
            return resultMessageId = TopicDataHelper.submitDailyTraining(DailyTrainingTestModePerformer.this.activity,
                    doorBell.getTestId(), topicEntities, info);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (null != timer) {
                timer.stop();
            }
        }

        @Override
        protected void onFinish(Object result) {
            final DailyTrainingInfo doTopicInfo = (DailyTrainingInfo) DailyTrainingTestModePerformer.this.controller.getDoTopicInfo();
            // Only the success message promotes the status to FinishSubmitSuccess; any other id
            // keeps the FinishNotSubmit set in doInSubThread.
            if (resultMessageId == R.string.dt_code1_success) {
                doTopicInfo.setDailyTraningStatus(DailyTraningStatus.FinishSubmitSuccess);
            }
            ToastUtil.show(DailyTrainingTestModePerformer.this.activity.getString(resultMessageId), Toast.LENGTH_SHORT);
            timer.stop();

            DailyTrainingItemBean listBean = doTopicInfo.getListBean();
            // The shown time is end minus begin, capped at the allowed duration. For example, a
            // duration of 30 gives maxTime 30 × 60 × 1000 = 1,800,000 ms, so an elapsed 2,000,000
            // ms is shown as 1,800,000.
            long elapsedTime = listBean.getEndTime() - listBean.getBeginTime();
            long maxTime = listBean.getDuration() * 60 * 1000;
            elapsedTime = Math.min(maxTime, elapsedTime);
            timer.setText(DateUtil.formatDuration(elapsedTime));
            // The formatted time just written into the timer goes into the result dialog;
            // confirming returns the info as DATA1 and finishes the activity.
            showResultDialog(timer.getText().toString()).setConfirmCallback(new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    DailyTrainingTestModePerformer.this.activity.setResult(Activity.RESULT_OK, new Intent()
                            .putExtra("DATA1", doTopicInfo));
                    DailyTrainingTestModePerformer.this.activity.finish();
                }
            });
        }
    }
}
