/*
 * Base for question modes that TopicActivity builds by reflection. Subclasses load topics and
 * progress on a background thread, choose the item views, and answer the policy questions the
 * activity asks on every redraw. It owns a subscription set that onDestroy cancels.
 */
package com.tellenix.business.performer;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.topic.item.TopicItemView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * 一种做题模式: 加载题目和进度, 决定页面显示什么; 做题页面(controller)调用它的各个hook
 */
public abstract class BaseTopicPerformer {
    protected final AppCompatActivity activity;
    protected final BaseTopicDoorBell topicDoorBell;
    protected final TopicActivity controller;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private boolean showAnswer;

    public BaseTopicPerformer(AppCompatActivity activity, BaseTopicDoorBell topicDoorBell) {
        this.activity = activity;
        this.topicDoorBell = topicDoorBell;
        // Any activity other than TopicActivity fails this cast. TopicActivity's reflective call
        // depends on this exact two-argument constructor.
        this.controller = (TopicActivity) activity;
    }

    public AppCompatActivity getContext() {
        return activity;
    }

    protected View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, parent, false);
    }

    protected CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    /**
     * Called off the main thread by TopicActivity.load; a null result is treated as an empty list.
     */
    public abstract List<TopicEntity> loadTopics(long userId);

    /**
     * Also called off the main thread, before loadTopics; TopicActivity clamps the position it
     * returns to the loaded list.
     */
    public abstract DoTopicInfo loadDoTopicInfo();

    public List<TopicItemView> createItemViews(ViewGroup parent) {
        // The default layout is question, answer and analysis; note and switch items appear only
        // when a subclass overrides this.
        return Arrays.asList(createQuestionItem(parent), createAnswerItem(parent), createAnalysisItem(parent));
    }

    protected TopicItemView createQuestionItem(ViewGroup parent) {
        return new TopicItemView(activity, TopicItemView.QUESTION);
    }

    protected TopicItemView createAnswerItem(ViewGroup parent) {
        return new TopicItemView(activity, TopicItemView.ANSWER);
    }

    protected TopicItemView createAnalysisItem(ViewGroup parent) {
        return new TopicItemView(activity, TopicItemView.ANALYSIS);
    }

    protected TopicItemView createNoteItem(ViewGroup parent) {
        return new TopicItemView(activity, TopicItemView.NOTE);
    }

    /**
     * showTopic skips SWITCH items, so the switch added here survives every redraw.
     */
    protected TopicItemView createSwitchItem(ViewGroup parent, CompoundButton.OnCheckedChangeListener listener) {
        TopicItemView item = new TopicItemView(activity, TopicItemView.SWITCH);
        SwitchCompat switchView = new SwitchCompat(activity);
        switchView.setText("背题模式");
        switchView.setOnCheckedChangeListener(listener);
        item.addView(switchView);
        return item;
    }

    @Nullable
    public View createTopView(ViewGroup parent) {
        return null;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }

    /**
     * Redraws at once; restart sets it back to false.
     */
    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
        controller.showTopic();
    }

    /**
     * Runs on the main thread after the first draw. check is true after creation or restart and
     * false after refresh.
     */
    public void onTopicsLoaded(boolean check) {
    }

    public void onReset() {
    }

    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    public void onTopicDeleted(int oldPosition, TopicEntity deleteTopic) {
    }

    /**
     * With submission, answers wait for isSubmitted; without it, they appear once the topic has a
     * user answer and showFeedback is true.
     */
    public boolean needSubmit() {
        return false;
    }

    protected boolean isSubmitted() {
        return controller.getDoTopicInfo().isSubmitted();
    }

    protected void submit() {
    }

    public boolean canViewAnswer() {
        return true;
    }

    public boolean showFeedback() {
        return true;
    }

    public boolean showUserAnswer() {
        return true;
    }

    public String getEmptyText() {
        return "暂无题目";
    }

    public Map<String, ChaperInfoNew.ListBean> getChapterInfoMap() {
        return null;
    }

    /**
     * 1 做题页, 2 回顾页(总是显示答案)
     */
    public int getPageType() {
        // A value of 2 makes showTopic reveal answers and disable the options; any other value
        // behaves as a normal page.
        return 1;
    }

    @Nullable
    public CharSequence getTitle() {
        return null;
    }
}
