package com.hb.paper.sqlite.model;

/**
 * 课件弹题缓存：用户、课件与题目数据(取题结果的 JSON)
 */
public class DBPopQuestion {
    private String userId;
    private String courseWareId;
    private String questionJson;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseWareId() {
        return courseWareId;
    }

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }

    public String getQuestionJson() {
        return questionJson;
    }

    public void setQuestionJson(String questionJson) {
        this.questionJson = questionJson;
    }
}
