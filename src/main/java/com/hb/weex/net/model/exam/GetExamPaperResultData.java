/*
 * Bean for an exam result: paper name, score and total score as doubles, and a passed flag.
 */
package com.hb.weex.net.model.exam;

/**
 * 考试结果：试卷名、得分、总分、是否通过；没有考过时 paperName 为空
 */
public class GetExamPaperResultData {

    private String paperName;
    /**
     * Doubles default to 0 and passed defaults to false, so an unfilled result reads as unscored
     * and not passed.
     */
    private double score;
    private double totalScore;
    private boolean passed;

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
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

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }
}
