/*
 * Root of a paper submission: the answered paper's id and its sections as QuestionItems, each
 * holding Questions that may nest further. Getters return null when unset.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.List;

/**
 * 交卷内容
 */
public class ReplyDto implements Serializable {
    private String answerExamPaperId;
    private List<QuestionItems> questionItems;

    public String getAnswerExamPaperId() {
        return answerExamPaperId;
    }

    public void setAnswerExamPaperId(String answerExamPaperId) {
        this.answerExamPaperId = answerExamPaperId;
    }

    public List<QuestionItems> getQuestionItems() {
        return questionItems;
    }

    public void setQuestionItems(List<QuestionItems> questionItems) {
        this.questionItems = questionItems;
    }
}
