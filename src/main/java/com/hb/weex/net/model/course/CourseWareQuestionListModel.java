/*
 * Bean for one pop-up question: its id, the time point when it appears, a verification value, and
 * a show flag.
 */
package com.hb.weex.net.model.course;

/**
 * 课件的一道弹题：弹出时间点与验证时长；show 记录本次播放是否已弹过
 */
public class CourseWareQuestionListModel {

    private String questionId;
    private int timePoint;
    private int verificationFormValue;
    /**
     * Starts false for each new instance and changes only through setShow.
     */
    private boolean show;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(int timePoint) {
        this.timePoint = timePoint;
    }

    public int getVerificationFormValue() {
        return verificationFormValue;
    }

    public void setVerificationFormValue(int verificationFormValue) {
        this.verificationFormValue = verificationFormValue;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
