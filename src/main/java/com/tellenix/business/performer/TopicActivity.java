/*
 * Hosts one question mode. onCreate reads the serialized door bell, builds the named performer by
 * reflection and lets it supply the views, then loads. Loading runs the performer's loaders on
 * BackgroundExecutor and applies the results on the UI thread. showTopic rebuilds the current
 * topic from scratch after every change, asking the performer what to show. Answers go into the
 * topic and, for practice, exam and extract modes, into topic records, and progress is saved on
 * pause, refresh and restart.
 */
package com.tellenix.business.performer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.db.topic.TopicRecordHelper;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.UserInfo;
import com.tellenix.topic.item.TopicItemView;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.util.BackgroundExecutor;
import com.xinghengedu.escode.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 做题页面: 按doorbell创建performer, 在后台加载进度和题目, 一次显示一题, 并调用performer的hook
 */
public class TopicActivity extends BaseActivity implements View.OnClickListener {
    private BaseTopicDoorBell doorBell;
    private BaseTopicPerformer performer;
    /**
     * Null for modes that keep no answer records; answers and restarts then skip
     * TopicRecordHelper.
     */
    private TopicMode recordMode;
    /**
     * Starts as an empty list, with a blank info beside it, so the getters never return null
     * before the first load replaces both.
     */
    private List<TopicEntity> topics = new ArrayList<>();
    private DoTopicInfo info = new DoTopicInfo();
    private Map<String, ChaperInfoNew.ListBean> chapterInfoMap;
    /**
     * Built once in onCreate; showTopic refills these views but never adds or removes any.
     */
    private List<TopicItemView> itemViews;

    public static void start(Activity activity, BaseTopicDoorBell doorBell, int requestCode) {
        // The door bell travels as a Serializable extra under "DATA1", which onCreate reads back.
        activity.startActivityForResult(new Intent(activity, TopicActivity.class).putExtra("DATA1", doorBell), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        doorBell = (BaseTopicDoorBell) getIntent().getSerializableExtra("DATA1");
        try {
            // The performer class needs a public constructor taking (AppCompatActivity,
            // BaseTopicDoorBell). Any reflection failure is rethrown as IllegalArgumentException.
            performer = (BaseTopicPerformer) Class.forName(doorBell.getPerformer())
                    .getConstructor(AppCompatActivity.class, BaseTopicDoorBell.class).newInstance(this, doorBell);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        // The checks run in order, so a performer matching several types gets the first; all other
        // performers leave this null.
        recordMode = performer instanceof PracticeModePerformer ? TopicMode.Practice : performer instanceof ExamModePerformer
                ? TopicMode.Exam : performer instanceof ExtractModePerformer ? TopicMode.ExtractMode : null;
        ViewGroup items = (ViewGroup) findViewById(R.id.ll_items);
        View top = performer.createTopView((ViewGroup) findViewById(R.id.fl_top));
        if (top != null) {
            ((ViewGroup) findViewById(R.id.fl_top)).addView(top);
        }
        itemViews = performer.createItemViews(items);
        for (TopicItemView itemView : itemViews) {
            items.addView(itemView);
        }
        if (performer.getTitle() != null) {
            setTitle(performer.getTitle());
        }
        for (int id : new int[]{R.id.btn_prev, R.id.btn_next, R.id.btn_submit, R.id.btn_delete}) {
            findViewById(id).setOnClickListener(this);
        }
        load(true);
    }

    /**
     * Both loaders and getChapterInfoMap run in the background and assign the fields directly. The
     * UI step returns early if the activity is finishing.
     */
    private void load(final boolean check) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                info = performer.loadDoTopicInfo();
                List<TopicEntity> loaded = performer.loadTopics(UserInfo.getInstance().getUserId());
                // A null list becomes empty, which showTopic renders as the empty text.
                topics = loaded == null ? new ArrayList<TopicEntity>() : loaded;
                chapterInfoMap = performer.getChapterInfoMap();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        info.setTopicCount(topics.size());
                        // Clamps a restored position: with 5 topics a saved 7 becomes 4, and with
                        // 0 topics min gives -1, which max lifts to 0.
                        info.setPosition(Math.max(0, Math.min(info.getPosition(), topics.size() - 1)));
                        showTopic();
                        performer.onTopicsLoaded(check);
                    }
                });
            }
        });
    }

    public List<TopicEntity> getTopics() {
        return topics;
    }

    public DoTopicInfo getDoTopicInfo() {
        return info;
    }

    /**
     * 清除本模式的答案和进度, 重新开始
     */
    public void restart() {
        // Runs before info.reset and uses the currently loaded topics; modes without a recordMode
        // skip this step.
        if (recordMode != null) {
            TopicRecordHelper.updateTopicRecords(this, topics, recordMode, false);
        }
        info.reset();
        // Saved before reloading, so any loader that reads saved progress gets the reset copy.
        TopicDataHelper.saveInfo(doorBell, info);
        performer.setShowAnswer(false);
        performer.onReset();
        load(true);
    }

    public void refresh() {
        // Saving first lets a loader that reads saved progress resume at the current position.
        TopicDataHelper.saveInfo(doorBell, info);
        load(false);
    }

    private TextView text(ViewGroup parent, CharSequence text) {
        TextView view = new TextView(this);
        view.setText(text);
        parent.addView(view);
        return view;
    }

    public void showTopic() {
        // For an empty list it shows the performer's empty text, hides the items, delete button
        // and counter, and stops before touching a topic.
        boolean empty = topics.isEmpty();
        ((TextView) findViewById(R.id.tv_empty)).setText(empty ? performer.getEmptyText() : "");
        findViewById(R.id.ll_items).setVisibility(empty ? View.GONE : View.VISIBLE);
        // The submit button shows only in modes that need it, and only until submission.
        findViewById(R.id.btn_submit).setVisibility(performer.needSubmit() && !performer.isSubmitted() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_delete).setVisibility(performer instanceof BaseGatherPerformer && !empty ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_position)).setText(empty ? "" : (info.getPosition() + 1) + "/" + topics.size());
        if (empty) {
            return;
        }
        final TopicEntity topic = topics.get(info.getPosition());
        // Answers show when forced, on a review page, or, if the performer allows viewing, after
        // submission in test modes or after an answer with feedback on. && binds before ||, so
        // canViewAnswer gates only that last branch.
        boolean reveal = performer.isShowAnswer() || performer.getPageType() == 2 || performer.canViewAnswer()
                && (performer.needSubmit() ? performer.isSubmitted() : topic.getUserAnswer() != null && performer.showFeedback());
        for (TopicItemView item : itemViews) {
            if (item.getKind() == TopicItemView.SWITCH) {
                continue;
            }
            // The items are reused for every topic, so without this clear each redraw would stack
            // another copy of the content.
            item.removeAllViews();
            item.setVisibility(item.getKind() == TopicItemView.QUESTION || item.getKind() == TopicItemView.NOTE || reveal
                    ? View.VISIBLE : View.GONE);
            if (item.getKind() == TopicItemView.QUESTION) {
                // The chapter name is added only when the performer gave a map containing the
                // topic's chapter.
                ChaperInfoNew.ListBean chapter = chapterInfoMap == null ? null : chapterInfoMap.get(topic.getChapterId());
                text(item, (chapter == null ? "" : "[" + chapter.getName() + "] ") + topic.getQuestion());
                RadioGroup options = new RadioGroup(this);
                for (String option : topic.getOptions()) {
                    final RadioButton button = new RadioButton(this);
                    button.setText(option);
                    button.setEnabled(performer.getPageType() != 2 && !(performer.needSubmit() && performer.isSubmitted()));
                    // The first character of an option's text is its key: an option starting with
                    // B is checked when userAnswer is "B", and clicking it stores that same
                    // character.
                    button.setChecked(performer.showUserAnswer() && option.substring(0, 1).equals(topic.getUserAnswer()));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            answer(topic, button.getText().toString().substring(0, 1));
                        }
                    });
                    options.addView(button);
                }
                item.addView(options);
            } else if (item.getKind() == TopicItemView.ANSWER) {
                text(item, "答案: " + topic.getAnswer() + (performer.showUserAnswer() && topic.getUserAnswer() != null
                        ? "  你的答案: " + topic.getUserAnswer() : ""));
            } else if (item.getKind() == TopicItemView.ANALYSIS) {
                text(item, "解析: " + topic.getAnalysis());
            } else if (item.getKind() == TopicItemView.NOTE) {
                // The note is saved only when the button is pressed, which also files the topic
                // under the MyNote gather source for the current user.
                final EditText note = new EditText(this);
                note.setHint("笔记");
                note.setText(topic.getNote());
                item.addView(note);
                Button save = new Button(this);
                save.setText("保存笔记");
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        topic.setNote(note.getText().toString());
                        TopicRecordHelper.saveGather(PageSet.MyNote.name(), topic, UserInfo.getInstance().getUserId());
                    }
                });
                item.addView(save);
            }
        }
    }

    private void answer(TopicEntity topic, String option) {
        // Overwrites any earlier answer. Recording modes persist it at once, and the redraw may
        // then reveal the answer, depending on the performer.
        topic.setUserAnswer(option);
        if (recordMode != null) {
            TopicRecordHelper.updateTopicRecords(this, Collections.singletonList(topic), recordMode, true);
        }
        showTopic();
    }

    @Override
    public void onClick(View v) {
        // Read before any change so that delete can pass the removed index to the performer.
        int position = info.getPosition();
        if (v.getId() == R.id.btn_submit) {
            performer.submit();
        } else if (v.getId() == R.id.btn_delete) {
            // Deleting the last of 3 topics (index 2) moves to index 1; deleting the only topic
            // leaves position 0 and an empty list.
            TopicEntity deleted = topics.remove(position);
            info.setTopicCount(topics.size());
            info.setPosition(Math.max(0, Math.min(position, topics.size() - 1)));
            performer.onTopicDeleted(position, deleted);
        } else {
            // Any other button is prev or next. The step is clamped, so prev on the first topic
            // and next on the last stay where they are.
            info.setPosition(Math.max(0, Math.min(position + (v.getId() == R.id.btn_next ? 1 : -1), topics.size() - 1)));
        }
        showTopic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is saved on every pause; saveInfo decides which door bells are actually kept.
        TopicDataHelper.saveInfo(doorBell, info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        performer.onDestroy();
    }
}
