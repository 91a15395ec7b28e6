/*
 * Answer to one question in a submission. replyDtos holds objects of the same type, so answers can
 * nest to any depth. Getters return null when unset, so null is possible at every level.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.List;

/**
 * 交卷：一道题的答案（综合题的子题在 replyDtos）
 */
public class Questions implements Serializable {
    private String questionId;
    private List<String> answersResult;
    private List<Questions> replyDtos;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public List<String> getAnswersResult() {
        return answersResult;
    }

    public void setAnswersResult(List<String> answersResult) {
        this.answersResult = answersResult;
    }

    public List<Questions> getReplyDtos() {
        return replyDtos;
    }

    public void setReplyDtos(List<Questions> replyDtos) {
        this.replyDtos = replyDtos;
    }
}
