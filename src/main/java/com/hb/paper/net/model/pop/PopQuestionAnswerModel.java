/*
 * A serializable set of string identifiers plus the chosen answers for one answer submission,
 * filled and read only through its setters and getters. The only logic is null handling for the
 * two lists: setAnswer turns a null argument into an empty list, and getObjectList creates an
 * empty list the first time it finds none.
 */
package com.hb.paper.net.model.pop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 限时弹题 回答问题接口参数model
 */
public class PopQuestionAnswerModel implements Serializable {
    private String answerQuestionId;
    private String platformVersionId;
    private String platformId;
    private String organizationId;
    private String userId;
    private String courseWareId;
    private String mediaId;
    private String courseId;
    private String unitId;
    private String subProjectId;
    private String sourceId;
    private String projectId;
    private String questionId;
    /**
     * Stays null until setAnswer is first called, so getAnswer on a freshly built object can still
     * return null.
     */
    private List<String> answer;
    private List<ExamObjectDto> objectList;

    public List<String> getAnswer() {
        return answer;
    }

    /**
     * A non-null list is stored by reference, so later changes the caller makes to that list show
     * up in this object; a null argument becomes a new empty list instead.
     */
    public void setAnswer(final List<String> answer) {
        if (answer == null) {
            this.answer = new ArrayList<>();
        } else {
            this.answer = answer;
        }
    }

    public String getAnswerQuestionId() {
        return answerQuestionId;
    }

    public void setAnswerQuestionId(final String answerQuestionId) {
        this.answerQuestionId = answerQuestionId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(final String courseId) {
        this.courseId = courseId;
    }

    public String getCourseWareId() {
        return courseWareId;
    }

    public void setCourseWareId(final String courseWareId) {
        this.courseWareId = courseWareId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(final String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Creates and keeps an empty list when none is set, so callers can add items to the returned
     * list directly and the additions persist in this object.
     */
    public List<ExamObjectDto> getObjectList() {
        if (objectList == null) {
            objectList = new ArrayList<>();
        }
        return objectList;
    }

    /**
     * Accepts null; the next getObjectList call then replaces it with an empty list.
     */
    public void setObjectList(final List<ExamObjectDto> objectList) {
        this.objectList = objectList;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(final String organizationId) {
        this.organizationId = organizationId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(final String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformVersionId() {
        return platformVersionId;
    }

    public void setPlatformVersionId(final String platformVersionId) {
        this.platformVersionId = platformVersionId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(final String projectId) {
        this.projectId = projectId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(final String questionId) {
        this.questionId = questionId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(final String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSubProjectId() {
        return subProjectId;
    }

    public void setSubProjectId(final String subProjectId) {
        this.subProjectId = subProjectId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(final String unitId) {
        this.unitId = unitId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }
}
