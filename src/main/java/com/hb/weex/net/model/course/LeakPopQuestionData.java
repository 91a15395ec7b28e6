/*
 * Wraps the list of missed pop-up questions sent by the page; it starts empty, but setQuestionList
 * may replace it with null.
 */
package com.hb.weex.net.model.course;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面送来的漏弹题队列
 */
public class LeakPopQuestionData {

    private List<LeakPopQuestionModel> questionList = new ArrayList<LeakPopQuestionModel>();

    public List<LeakPopQuestionModel> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<LeakPopQuestionModel> questionList) {
        this.questionList = questionList;
    }
}
