/*
 * One question with its options, correct answer and analysis. The user's answer and note are its
 * only mutable parts, and isRight compares the stored answer with the user's.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 题目, userAnswer为用户的答案
 */
public class TopicEntity extends God {
    private int id;
    private String chapterId;
    private String question;
    private List<String> options;
    private String answer;
    private String analysis;
    /**
     * Null until the user picks an option; TopicActivity stores the first character of the chosen
     * option's text here.
     */
    private String userAnswer;
    private String note;

    public TopicEntity(int id, String chapterId, String question, List<String> options, String answer, String analysis) {
        this.id = id;
        this.chapterId = chapterId;
        this.question = question;
        this.options = options;
        this.answer = answer;
        this.analysis = analysis;
    }

    public int getId() {
        return id;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * False when either side is null. Otherwise it is an exact, case-sensitive match, so answer
     * "A" against user answer "a" counts as wrong.
     */
    public boolean isRight() {
        return answer != null && answer.equals(userAnswer);
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
