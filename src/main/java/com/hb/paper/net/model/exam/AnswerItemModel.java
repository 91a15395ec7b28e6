/*
 * Parameters for submitting one answer: the paper id, the question's position, a submit type and
 * the answer strings. It is a plain bean: the ints start at 0, and answersResult stays null until
 * set, unlike QuizModel, whose getter supplies an empty list.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.List;

/**
 * 单题答案提交参数
 */
public class AnswerItemModel implements Serializable {
    private String answerExamPaperId;
    /** 大题序号 */
    private int index;
    /** 小题序号 */
    private int subIndex;
    private int subQuestionIndex;
    private int submitType;
    /**
     * The list is stored as given, so later changes to the caller's list show up here.
     */
    private List<String> answersResult;

    public String getAnswerExamPaperId() {
        return answerExamPaperId;
    }

    public void setAnswerExamPaperId(String answerExamPaperId) {
        this.answerExamPaperId = answerExamPaperId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    public int getSubQuestionIndex() {
        return subQuestionIndex;
    }

    public void setSubQuestionIndex(int subQuestionIndex) {
        this.subQuestionIndex = subQuestionIndex;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public List<String> getAnswersResult() {
        return answersResult;
    }

    public void setAnswersResult(List<String> answersResult) {
        this.answersResult = answersResult;
    }
}
