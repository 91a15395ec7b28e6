/*
 * Answers of one section in a submission: the section's itemId and its Questions. Both getters
 * return null until set; nothing here supplies defaults.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.List;

/**
 * 交卷：一道大题的答案
 */
public class QuestionItems implements Serializable {
    private String itemId;
    private List<Questions> questions;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public List<Questions> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Questions> questions) {
        this.questions = questions;
    }
}
