/*
 * One section of a paper. getName and getAnswerQuestionDtos replace null with a default and store
 * it; count is stored on its own and is not taken from the list's size.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷大题：同一题型的一组试题
 */
public class QuizTopTypeModel implements Serializable {
    private String itemId;
    private String name;
    private int type;
    private int count;
    /** 每题分数 */
    private double score;
    private List<QuizModel> answerQuestionDtos;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        name = name == null ? "" : name;
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public List<QuizModel> getAnswerQuestionDtos() {
        // Storing the new list back means later callers share the same instance, so items added to
        // it stay in the model.
        answerQuestionDtos = answerQuestionDtos == null ? new ArrayList<QuizModel>() : answerQuestionDtos;
        return answerQuestionDtos;
    }

    public void setAnswerQuestionDtos(List<QuizModel> answerQuestionDtos) {
        this.answerQuestionDtos = answerQuestionDtos;
    }
}
