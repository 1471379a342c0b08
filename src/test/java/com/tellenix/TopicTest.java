/*
 * Runs the question screens end to end. TopicActivity is opened with a doorbell in DATA1 whose
 * performer class picks the mode: practice, exam, daily training, extract test, review or notes.
 * Each test waits for expected text before acting. State survives in the app's storage, so tests
 * close the screen, reopen it with the same doorbell and check that answers, notes, elapsed time,
 * scores and records come back. The last test starts the modes from the home screen's
 * question-bank tab and reads the doorbells it launches.
 */
package com.tellenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeReviewDoorBell;
import com.tellenix.bean.doorbell.topic.GatherTopicDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.DailyTrainingInfo;
import com.tellenix.bean.topicInfo.ExtractModeInfo;
import com.tellenix.business.performer.DailyTrainingRecordPerformer;
import com.tellenix.business.performer.DailyTrainingTestModePerformer;
import com.tellenix.business.performer.DailyTrainingWrongSetPerformer;
import com.tellenix.business.performer.ExamModePerformer;
import com.tellenix.business.performer.PracticeModePerformer;
import com.tellenix.business.performer.TopicActivity;
import com.tellenix.enumerate.DailyTraningStatus;
import com.tellenix.enumerate.PageSet;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.net.url.WebUrl;
import com.tellenix.util.PreferenceUtil;
import com.xinghengedu.escode.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class TopicTest extends AppTestBase {
    /**
     * Holds only the latest screen opened. Tests close that screen through it before reopening the
     * same doorbell.
     */
    private ActivityController<TopicActivity> controller;

    private TopicActivity open(BaseTopicDoorBell doorBell, final String text) throws Exception {
        controller = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("DATA1", doorBell)).setup();
        final TopicActivity activity = controller.get();
        // Setup returning is not enough; the test proceeds only once the given text is on screen.
        waitForText(activity, text);
        return activity;
    }

    private static void waitForText(final Activity activity, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** Chooses the option with the given letter on the shown topic. */
    private static void choose(Activity activity, String letter) {
        // Searches the touchables of ll_items for a radio button whose text starts with the
        // letter, so option labels must begin with their letter. The first match is clicked, and a
        // missing letter fails the test.
        for (View view : activity.findViewById(R.id.ll_items).getTouchables()) {
            if (view instanceof RadioButton && ((RadioButton) view).getText().toString().startsWith(letter)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + letter);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // advance with zero lets work posted by the button run before the caller looks at the
        // outcome.
        advance(0);
    }

    @Test
    public void practiceShowsAnswerAfterChoosingKeepsNotesAndOffersRestartAtTheEnd() throws Exception {
        HasChapterTopicDoorBell doorBell = new HasChapterTopicDoorBell(PracticeModePerformer.class, "101");
        // Chapter 101 holds three topics. In practice mode the answer line stays hidden until an
        // option is chosen, after which the analysis and 背题模式 appear.
        TopicActivity activity = open(doorBell, "成人外周血中性粒细胞");
        assertFalse(texts(activity.getWindow().getDecorView()).contains("答案: B"));
        choose(activity, "B");
        assertTrue(texts(activity.getWindow().getDecorView()).contains("解析: 成人中性粒细胞约占"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("背题模式"));
        ((EditText) activity.findViewById(R.id.ll_items).getTouchables().get(5)).setText("记住50%~70%");
        for (View view : activity.findViewById(R.id.ll_items).getTouchables()) {
            if (view instanceof Button && "保存笔记".equals(((Button) view).getText().toString())) {
                view.performClick();
            }
        }
        // Two clicks on next reach topic 3 of 3. Reopening then resumes at that topic and, with
        // the section done, asks about restarting.
        click(activity, R.id.btn_next);
        click(activity, R.id.btn_next);
        controller.pause().stop().destroy();
        activity = open(doorBell, "3/3");
        // Confirming the restart keeps the saved note but clears the chosen answer, so the answer
        // line is hidden again.
        press((AlertDialog) waitForDialog("本节已经做完成"), AlertDialog.BUTTON_POSITIVE);
        waitForText(activity, "记住50%~70%");
        assertFalse(texts(activity.getWindow().getDecorView()).contains("答案: B"));
        // MyNote lists the topics that have notes. Deleting the only one leaves the 暂无题目
        // placeholder.
        activity = open(new GatherTopicDoorBell(PageSet.MyNote.name()), "记住50%~70%");
        click(activity, R.id.btn_delete);
        waitForText(activity, "暂无题目");
    }

    @Test
    public void examCountsUpResumesScoresOnSubmitAndOffersRetest() throws Exception {
        HasChapterTopicDoorBell doorBell = new HasChapterTopicDoorBell(ExamModePerformer.class, "101");
        TopicActivity activity = open(doorBell, "1/3");
        // Three seconds show as 00:00:02 or 00:00:03, depending on where the first tick fell. The
        // exact text is kept to check the resumed timer and the score dialog.
        advance(3000);
        String time = ((TextView) ((ViewGroup) activity.findViewById(R.id.fl_top)).getChildAt(0)).getText().toString();
        assertTrue(time.matches("00:00:0[23]"));
        controller.pause().stop().destroy();
        // Reopening shows the same elapsed text, so the time spent before closing is kept and the
        // clock does not run while the screen is closed.
        activity = open(doorBell, time);
        // Answers B, C and B score 66. That fits two of three right with the fraction dropped: 200
        // / 3 = 66.67 becomes 66.
        choose(activity, "B");
        assertFalse(texts(activity.getWindow().getDecorView()).contains("答案: B"));
        click(activity, R.id.btn_next);
        choose(activity, "C");
        click(activity, R.id.btn_next);
        choose(activity, "B");
        click(activity, R.id.btn_submit);
        press((AlertDialog) waitForDialog("得分: 66\n用时: " + time), AlertDialog.BUTTON_POSITIVE);
        waitForText(activity, "答案: B  你的答案: B");
        assertEquals(View.GONE, activity.findViewById(R.id.btn_submit).getVisibility());
        controller.pause().stop().destroy();
        open(doorBell, "答案: B  你的答案: B");
        // A finished exam offers a retest on reopening. The negative button keeps the review. The
        // positive button, on a fresh opening, resets the clock to 00:00:00, shows submit again
        // and clears the answers.
        press((AlertDialog) waitForDialog("你已经完成了测试,上次得分66"), AlertDialog.BUTTON_NEGATIVE);
        controller.pause().stop().destroy();
        activity = open(doorBell, "1/3");
        press((AlertDialog) waitForDialog("你已经完成了测试,上次得分66"), AlertDialog.BUTTON_POSITIVE);
        waitForText(activity, "00:00:00");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_submit).getVisibility());
        assertFalse(texts(activity.getWindow().getDecorView()).contains("答案: B"));
    }

    @Test
    public void dailyTrainingCountsDownSubmitsAndFeedsRecordAndWrongSet() throws Exception {
        DailyTrainingItemBean item = com.tellenix.business.topic.TopicDataHelper.loadDailyTrainingItems().get(0);
        // A wrong practice answer in chapter 101 comes first, yet the daily wrong set still opens
        // empty, so that set gathers only mistakes from daily tests.
        choose(open(new HasChapterTopicDoorBell(PracticeModePerformer.class, "101"), "1/3"), "A");
        open(new DailyTrainingDoorBell(DailyTrainingWrongSetPerformer.class, item), "暂无错题");
        TopicActivity activity = open(new DailyTrainingDoorBell(DailyTrainingTestModePerformer.class, item), "1/3");
        advance(2000);
        // Matching the prefix 00:09:5 after two seconds fits a countdown from 00:10:00, whichever
        // second the tick reached.
        waitForText(activity, "00:09:5");
        for (int i = 0; i < 3; i++) {
            // The first topic gets its own key and the other two get D, which scores 33 (100 / 3 =
            // 33.33, fraction dropped). Those two wrong answers reappear as the wrong set's 1/2 at
            // the end.
            choose(activity, i == 0 ? activity.getTopics().get(0).getAnswer() : "D");
            click(activity, R.id.btn_next);
        }
        click(activity, R.id.btn_submit);
        press((AlertDialog) waitForDialog("得分: 33"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DailyTrainingInfo info = (DailyTrainingInfo) shadowOf(activity).getResultIntent().getSerializableExtra("DATA1");
        assertEquals(DailyTraningStatus.FinishSubmitSuccess, info.getDailyTraningStatus());
        assertEquals(33, info.getScore());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // A submitted test reopens read-only: answers come from the saved record, there is no
        // submit button, and fl_top shows no timer text.
        activity = open(new DailyTrainingDoorBell(DailyTrainingTestModePerformer.class, item), "你的答案: D");
        assertEquals(View.GONE, activity.findViewById(R.id.btn_submit).getVisibility());
        assertEquals("", texts(activity.findViewById(R.id.fl_top)));
        activity = open(new DailyTrainingDoorBell(DailyTrainingRecordPerformer.class, item), "你的答案: ");
        assertEquals("测试记录", activity.getTitle().toString());
        open(new DailyTrainingDoorBell(DailyTrainingWrongSetPerformer.class, item), "1/2");
    }

    @Test
    public void dailyTrainingOutOfTimeOffersSubmitOrGiveUp() throws Exception {
        // A duration of 0 puts the test out of time as soon as it opens. The negative button gives
        // up without submitting, yet the screen still returns RESULT_OK and finishes.
        DailyTrainingItemBean item = new Gson().fromJson("{testId: 'D0', duration: 0}", DailyTrainingItemBean.class);
        TopicActivity activity = open(new DailyTrainingDoorBell(DailyTrainingTestModePerformer.class, item), "已超时");
        AlertDialog dialog = (AlertDialog) waitForDialog("时间到，考试结束。");
        assertEquals("交卷", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void extractTestHidesAnswersSubmitsForReviewAndRestartClearsRecords() throws Exception {
        // The boolean is the restart flag that the question-bank test reads back as isReStart;
        // false keeps earlier records.
        TopicActivity activity = open(new ExtractModeDoorBell("102", "1", false), "1/3");
        choose(activity, "B");
        assertFalse(texts(activity.getWindow().getDecorView()).contains("答案:"));
        click(activity, R.id.btn_submit);
        // One right answer of three gives 33. The returned ExtractModeInfo is marked submitted and
        // names the test that the review is opened with.
        press((AlertDialog) waitForDialog("得分: 33\n用时: 00:00:0"), AlertDialog.BUTTON_POSITIVE);
        ExtractModeInfo info = (ExtractModeInfo) shadowOf(activity).getResultIntent().getSerializableExtra("DATA1");
        assertTrue(info.isSubmitted());
        open(new ExtractModeReviewDoorBell(info.getModeInfo().getTest().getTestId()), "答案: B\n");
        android.database.sqlite.SQLiteDatabase db = com.tellenix.db.DatabaseCleaner.getDatabase();
        // The submission is kept as a single ExtractMode row in record. Opening with the restart
        // flag set deletes that row before the topics show.
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "record", "mode = 'ExtractMode'"));
        open(new ExtractModeDoorBell("102", "1", true), "1/3");
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "record", "mode = 'ExtractMode'"));
        // With the base URL pointed at a path under which no test is served, the extract screen
        // shows 暂无题目 instead of topics.
        PreferenceUtil.put(WebUrl.KEY_BASE_URL, WebUrl.getBaseUrl() + "none/");
        open(new ExtractModeDoorBell("102", "1", false), "暂无题目");
    }

    @Test
    public void questionBankStartsTheModes() throws Exception {
        final Main2Activity home = HomeTest.startHome(null);
        final View page = home.getSupportFragmentManager().findFragmentByTag("tab0").getView();
        waitForText(home, "临床检验基础 (3题)");
        ListView chapters = null;
        // The chapter list is found as the parent of a touchable row. Row 0 is 临床检验基础 with its
        // three topics.
        for (View view : page.getTouchables()) {
            if (view.getParent() instanceof ListView) {
                chapters = (ListView) view.getParent();
            }
        }
        shadowOf(chapters).performItemClick(0);
        AlertDialog choice = (AlertDialog) waitForDialog("提取测试");
        // Items in the chapter dialog keep a fixed order: item 1 starts exam mode and item 2 the
        // extract test.
        shadowOf(choice.getListView()).performItemClick(1);
        BaseTopicDoorBell doorBell = (BaseTopicDoorBell) shadowOf(home).getNextStartedActivity().getSerializableExtra("DATA1");
        assertEquals(ExamModePerformer.class.getName(), doorBell.getPerformer());
        shadowOf(chapters).performItemClick(0);
        shadowOf(((AlertDialog) waitForDialog("提取测试")).getListView()).performItemClick(2);
        ExtractModeInfo submitted = new ExtractModeInfo();
        submitted.setHasSubmit(true);
        // A result marked as submitted, delivered under request code 1, makes the tab ask with
        // 测试已提交. Its neutral button restarts the same chapter with the restart flag set.
        home.getSupportFragmentManager().findFragmentByTag("tab0").onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("DATA1", submitted));
        press((AlertDialog) waitForDialog("测试已提交"), AlertDialog.BUTTON_NEUTRAL);
        ExtractModeDoorBell again = (ExtractModeDoorBell) shadowOf(home).getNextStartedActivity().getSerializableExtra("DATA1");
        assertTrue(again.isReStart() && "101".equals(again.getChapterId()));
        // Every touchable on the page is cast to TextView, so any other touchable view there would
        // make this loop throw.
        for (View view : page.getTouchables()) {
            if ("每日一练".equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
        // Polling lets the launch come some time after the click. Each poll takes the next started
        // intent off the queue, so any earlier launch is passed over.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(home).getNextStartedActivity();
                return next != null && DailyTrainingTestModePerformer.class.getName().equals(
                        ((BaseTopicDoorBell) next.getSerializableExtra("DATA1")).getPerformer());
            }
        });
    }
}
