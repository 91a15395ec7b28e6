/*
 * Holds one cached pop-quiz question result as its raw JSON string.
 */
package com.hb.paper.sqlite.model;

/**
 * 课件弹题缓存：题目数据(取题结果的 JSON)
 */
public class DBPopQuestion {
    private String questionJson;

    public String getQuestionJson() {
        return questionJson;
    }

    public void setQuestionJson(String questionJson) {
        this.questionJson = questionJson;
    }
}
