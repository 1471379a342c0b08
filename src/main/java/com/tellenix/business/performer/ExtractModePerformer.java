/*
 * Runs an extract-mode test whose topics are fetched from the network. The chapter info for the
 * current product, user, chapter and class is stored in the ExtractModeInfo and turned into topic
 * entities. A count-up timer is reset and started whenever topics load, answers stay hidden during
 * the test, and submission runs in a background task behind a progress dialog. The submit uses the
 * test id from the fetched chapter info and marks the info as submitted only on the success
 * message. Confirming the result dialog returns the info to the caller as DATA1.
 */
package com.tellenix.business.performer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.ExtractModeChapterInfoBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.bean.topicInfo.DailyTrainingInfo;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.bean.topicInfo.ExtractModeInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.db.topic.TopicRecordHelper;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiServiceFactory;
import com.tellenix.net.task.ProgressDialogTask;
import com.tellenix.ui.dialog.TopicResultDialog.ConfirmCallback;
import com.tellenix.ui.widget.TopicTimer;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.xinghengedu.escode.R;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * @description [模式-提取测试模式]
 */
public class ExtractModePerformer extends BaseTestPerformer {

    public static final String TAG = "ExtractModePerformer";

    private final ExtractModeDoorBell doorBell;
    /**
     * Set by createTopView; onTopicsLoaded and the submit task call it without a null check.
     */
    private TopicTimer timer;
    private ExtractSubmitTask submitTask;

    public ExtractModePerformer(AppCompatActivity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
        // Throws ClassCastException unless an ExtractModeDoorBell is passed.
        this.doorBell = (ExtractModeDoorBell) doorBell;
    }

    protected TopicTimer getTimer() {
        return timer;
    }

    @Override
    public List<TopicEntity> loadTopics(long userId) {

        try {
            // The request is run synchronously with execute(), so this call blocks its thread
            // until the server answers or an IOException is thrown.
            ExtractModeChapterInfoBean chapterInfo = ApiServiceFactory.getTopicService()
                    .getExtractModeChapterInfo(AppProductManager.getInstance().getCurrentProduct().getProductType(),
                    UserInfo.getInstance().getUsername(), doorBell.getChapterId(), doorBell.getClassId()).execute().body();
            // A response without a body ends loading with null.
            if (chapterInfo == null) {
                return null;
            }
            // Relies on the controller's current info being an ExtractModeInfo, as loadDoTopicInfo
            // supplies. The chapter info stored here later provides the test id for submit.
            ExtractModeInfo info = (ExtractModeInfo) controller.getDoTopicInfo();
            info.setModeInfo(chapterInfo);
            List<TopicEntity> questions = TopicRecordHelper.buildTopicEntities(null, chapterInfo.getQuestions(),
                    TopicMode.ExtractMode, userId);
            // A restart clears the submitted flag, resets the info, and updates the stored records
            // of the fetched topics with false before the list is returned.
            if (doorBell.isReStart()) {
                info.setHasSubmit(false);
                info.reset();
                TopicRecordHelper.updateTopicRecords(activity, questions, doorBell.getTopicMode(), false);
            }
            return questions;
        } catch (IOException e) {
            LogUtil.error(TAG, e);
            // On IOException, as on an answer with no body, the result is null, not an empty list.
            return null;
        }
    }

    @NonNull
    @Override
    public View createTopView(ViewGroup parent) {
        timer = (TopicTimer) inflateView(parent, R.layout.view_topic_top_timer);
        return timer;
    }

    @Override
    public DoTopicInfo loadDoTopicInfo() {
        return TopicDataHelper.loadExtractModeInfo(doorBell);
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterInfoMap() {
        return TopicDataHelper.buildChapterInfoMap(getContext(), controller.getTopics());
    }

    @Override
    public void onTopicsLoaded(boolean check) {
        super.onTopicsLoaded(check);
        // Runs whether or not check is set, so each load restarts the timer from zero.
        getTimer().reset();
        getTimer().start();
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
        DailyTrainingInfo doTopicInfo = (DailyTrainingInfo) controller.getDoTopicInfo();
        doTopicInfo.getListBean().setBeginTime(System.currentTimeMillis());
    }

    @Override
    public boolean canViewAnswer() {
        // Answers cannot be viewed during the test.
        return false;
    }

    @Override
    public boolean showFeedback() {
        return false;
    }

    @Override
    protected void submit() {
        // A new task is built for each submit; the field keeps the latest one so onDestroy can
        // cancel it.
        submitTask = new ExtractSubmitTask(activity, "正在提交...");
        submitTask.startWork();
    }

    public class ExtractSubmitTask extends ProgressDialogTask {

        /**
         * String resource id of the submit result. It stays dt_nocode until doInSubThread assigns
         * the helper's result, and onFinish shows it as a toast.
         */
        @StringRes
        private int resultMessageId = R.string.dt_nocode;

        public ExtractSubmitTask(Context context, CharSequence msg) {
            super(context, msg);
        }


        @Override
        protected Object doInSubThread(Object[] args) {
            SystemClock.sleep(500);
            ExtractModeInfo info = (ExtractModeInfo) ExtractModePerformer.this.controller.getDoTopicInfo();
            // After a 500 ms wait, the end time is stamped before the upload, which uses the test
            // id from the chapter info stored during loadTopics.
            info.setEndTime(System.currentTimeMillis());
            List<TopicEntity> topicEntities = ExtractModePerformer.this.controller.getTopics();
            return resultMessageId = TopicDataHelper.submitExtractMode(ExtractModePerformer.this.activity,
                    info.getModeInfo().getTest().getTestId(), topicEntities, info);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onFinish(Object result) {
            final ExtractModeInfo doTopicInfo = (ExtractModeInfo) ExtractModePerformer.this.controller.getDoTopicInfo();
            // Only the success message sets hasSubmit; on any other result the flag keeps its
            // previous value.
            if (resultMessageId == R.string.dt_code1_success) {
                doTopicInfo.setHasSubmit(true);
            }
            ToastUtil.show(ExtractModePerformer.this.activity.getString(resultMessageId), Toast.LENGTH_SHORT);
            // The timer is stopped before its text is read, so the result dialog shows the final
            // elapsed time.
            getTimer().stop();

            showResultDialog(getTimer().getText().toString()).setConfirmCallback(new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // RESULT_OK with the info as DATA1 is returned whatever the submit outcome,
                    // because the confirm callback is set in both cases.
                    ExtractModePerformer.this.activity.setResult(Activity.RESULT_OK, new Intent()
                            .putExtra("DATA1", doTopicInfo));
                    ExtractModePerformer.this.activity.finish();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a submit still running when the screen is destroyed; the field is null if no
        // submit was started.
        if (submitTask != null) {
            submitTask.cancel();
        }
    }
}
