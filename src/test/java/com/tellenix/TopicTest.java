package com.tellenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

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
import com.xinghengedu.escode.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class TopicTest extends AppTestBase {
    private ActivityController<TopicActivity> controller;

    private TopicActivity open(BaseTopicDoorBell doorBell, final String text) throws Exception {
        controller = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("DATA1", doorBell)).setup();
        final TopicActivity activity = controller.get();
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
        advance(0);
    }

    @Test
    public void practiceShowsAnswerAfterChoosingKeepsNotesAndOffersRestartAtTheEnd() throws Exception {
        HasChapterTopicDoorBell doorBell = new HasChapterTopicDoorBell(PracticeModePerformer.class, "101");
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
        click(activity, R.id.btn_next);
        click(activity, R.id.btn_next);
        controller.pause().stop().destroy();
        activity = open(doorBell, "3/3");
        press((AlertDialog) waitForDialog("本节已经做完成"), AlertDialog.BUTTON_POSITIVE);
        waitForText(activity, "1/3");
        assertFalse(texts(activity.getWindow().getDecorView()).contains("答案: B"));
        activity = open(new GatherTopicDoorBell(PageSet.MyNote.name()), "成人外周血中性粒细胞");
        click(activity, R.id.btn_delete);
        waitForText(activity, "暂无题目");
    }
}
