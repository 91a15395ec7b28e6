/*
 * Bean for one missed pop-up question: its question, course, courseware and media ids, a
 * verification value, and a marker list.
 */
package com.hb.weex.net.model.course;

import com.hb.studycontrol.net.model.MarkerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面送来的一道漏弹的题
 */
public class LeakPopQuestionModel {

    private String questionId;
    private String courseId;
    private String courseWareId;
    private String mediaId;
    /**
     * Defaults to 0 when never set.
     */
    private int verificationFormValue;
    /**
     * Starts as an empty list, so getMarker returns a list unless setMarker was given null.
     */
    private List<MarkerModel> marker = new ArrayList<MarkerModel>();

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseWareId() {
        return courseWareId;
    }

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getVerificationFormValue() {
        return verificationFormValue;
    }

    public void setVerificationFormValue(int verificationFormValue) {
        this.verificationFormValue = verificationFormValue;
    }

    public List<MarkerModel> getMarker() {
        return marker;
    }

    public void setMarker(List<MarkerModel> marker) {
        this.marker = marker;
    }
}
