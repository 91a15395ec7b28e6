/*
 * Holds the server's reply to one pop-quiz answer: whether it was correct, and the record id that
 * is sent back on a later attempt.
 */
package com.hb.paper.net.model.pop;

import java.io.Serializable;

/**
 * 弹题答题结果
 */
public class SubmitSingleQuestionAnswerResultData implements Serializable {
    /** 答题记录ID，再次作答时回传 */
    private String answeredQuestionId;
    /**
     * Defaults to false when the reply leaves it out.
     */
    private boolean answerResult;

    public String getAnsweredQuestionId() {
        return answeredQuestionId;
    }

    public void setAnsweredQuestionId(String answeredQuestionId) {
        this.answeredQuestionId = answeredQuestionId;
    }

    public boolean isAnswerResult() {
        return answerResult;
    }

    public void setAnswerResult(boolean answerResult) {
        this.answerResult = answerResult;
    }
}
