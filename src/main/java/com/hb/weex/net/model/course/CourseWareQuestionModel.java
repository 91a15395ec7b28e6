/*
 * Bean for one courseware's pop-question settings: the on/off flag, trigger, intercept, pop and
 * verification settings, answer options, and the question list.
 */
package com.hb.weex.net.model.course;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件的弹题配置
 */
public class CourseWareQuestionModel {

    private String courseWareId;
    /**
     * A fresh instance has enable false, every int 0 and an empty question list;
     * GetPopQuestionConfigResultData returns such an instance for an unknown courseware, so it
     * reads as enable false with no questions.
     */
    private boolean enable;
    private int triggerForm;
    private int triggerFormValue;
    private int interceptMode;
    private int popForm;
    private boolean hasAnswerRecord;
    private int verificationForm;
    /**
     * Shares its name with the per-question verificationFormValue in CourseWareQuestionListModel,
     * but the two are separate fields.
     */
    private int verificationFormValue;
    private boolean showAnswer;
    /**
     * Starts as an empty list, but setQuestionList stores its argument as given, so the field
     * becomes null if null is set.
     */
    private List<CourseWareQuestionListModel> questionList = new ArrayList<CourseWareQuestionListModel>();

    public String getCourseWareId() {
        return courseWareId;
    }

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getTriggerForm() {
        return triggerForm;
    }

    public void setTriggerForm(int triggerForm) {
        this.triggerForm = triggerForm;
    }

    public int getTriggerFormValue() {
        return triggerFormValue;
    }

    public void setTriggerFormValue(int triggerFormValue) {
        this.triggerFormValue = triggerFormValue;
    }

    public int getInterceptMode() {
        return interceptMode;
    }

    public void setInterceptMode(int interceptMode) {
        this.interceptMode = interceptMode;
    }

    public int getPopForm() {
        return popForm;
    }

    public void setPopForm(int popForm) {
        this.popForm = popForm;
    }

    public boolean isHasAnswerRecord() {
        return hasAnswerRecord;
    }

    public void setHasAnswerRecord(boolean hasAnswerRecord) {
        this.hasAnswerRecord = hasAnswerRecord;
    }

    public int getVerificationForm() {
        return verificationForm;
    }

    public void setVerificationForm(int verificationForm) {
        this.verificationForm = verificationForm;
    }

    public int getVerificationFormValue() {
        return verificationFormValue;
    }

    public void setVerificationFormValue(int verificationFormValue) {
        this.verificationFormValue = verificationFormValue;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    public List<CourseWareQuestionListModel> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<CourseWareQuestionListModel> questionList) {
        this.questionList = questionList;
    }
}
