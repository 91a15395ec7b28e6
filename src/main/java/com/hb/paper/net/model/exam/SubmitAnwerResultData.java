package com.hb.paper.net.model.exam;

import java.io.Serializable;

/**
 * 交卷结果
 */
public class SubmitAnwerResultData implements Serializable {
    private String answerExamPaperId;
    private double score;
    private double totalScore;

    public String getAnswerExamPaperId() {
        return answerExamPaperId;
    }

    public void setAnswerExamPaperId(String answerExamPaperId) {
        this.answerExamPaperId = answerExamPaperId;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }
}
