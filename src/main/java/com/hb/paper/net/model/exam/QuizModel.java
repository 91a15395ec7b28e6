/*
 * One question with the user's answer and its judged state. The getters for topic, description and
 * the three lists replace null with an empty value and store it, so a list taken from them can be
 * changed in place and the change stays in the model. isAnswered and getAnswer read through those
 * getters, so they treat a missing list as empty. Composite questions hold whole QuizModel objects
 * in subQuestionBase.
 */
package com.hb.paper.net.model.exam;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试题：1 判断 2 单选 3 多选 4 填空 5 简答 6 综合(子题在 subQuestionBase)
 */
public class QuizModel implements Serializable {
    private String questionId;
    private String topic;
    private int questionType;
    private List<OptionModel> configurationItems;
    /**
     * Unlike answersResult, its getter returns null when unset; getAnswer handles that by
     * returning "".
     */
    private List<String> correctAnswer;
    /** 用户的答案 */
    private List<String> answersResult;
    /** 0 未答 1 正确 2 错误 3 部分正确 */
    private int answersResultState;
    /** 是否已作答 */
    private boolean anwerHistory;
    /** 解析 */
    private String description;
    private List<QuizModel> subQuestionBase;
    /** 综合题的题干 */
    private String relationExamMotifTopic;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTopic() {
        topic = topic == null ? "" : topic;
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public List<OptionModel> getConfigurationItems() {
        configurationItems = configurationItems == null ? new ArrayList<OptionModel>() : configurationItems;
        return configurationItems;
    }

    public void setConfigurationItems(List<OptionModel> configurationItems) {
        this.configurationItems = configurationItems;
    }

    public List<String> getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(List<String> correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public List<String> getAnswersResult() {
        answersResult = answersResult == null ? new ArrayList<String>() : answersResult;
        return answersResult;
    }

    public void setAnswersResult(List<String> answersResult) {
        this.answersResult = answersResult;
    }

    public int getAnswersResultState() {
        return answersResultState;
    }

    public void setAnswersResultState(int answersResultState) {
        this.answersResultState = answersResultState;
    }

    public boolean isAnwerHistory() {
        return anwerHistory;
    }

    public void setAnwerHistory(boolean anwerHistory) {
        this.anwerHistory = anwerHistory;
    }

    public String getDescription() {
        description = description == null ? "" : description;
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<QuizModel> getSubQuestionBase() {
        subQuestionBase = subQuestionBase == null ? new ArrayList<QuizModel>() : subQuestionBase;
        return subQuestionBase;
    }

    public void setSubQuestionBase(List<QuizModel> subQuestionBase) {
        this.subQuestionBase = subQuestionBase;
    }

    public String getRelationExamMotifTopic() {
        return relationExamMotifTopic;
    }

    public void setRelationExamMotifTopic(String relationExamMotifTopic) {
        this.relationExamMotifTopic = relationExamMotifTopic;
    }

    /**
     * 是否有答案（任一非空）
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isAnswered() {
        // Example: ["", null] gives false and ["", "B"] gives true. The JSONField mark keeps
        // fastjson from reading or writing this as an "answered" property.
        for (String answer : getAnswersResult()) {
            if (answer != null && !answer.equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 答案的显示文字：选择题(1-3)为选项序号 A、B...，其余题型原样，以"，"相连
     */
    public String getAnswer(List<String> answers) {
        StringBuilder text = new StringBuilder();
        // A null list gives "", so an unset correctAnswer can be passed in directly.
        if (answers == null) {
            return "";
        }
        List<OptionModel> options = getConfigurationItems();
        for (String answer : answers) {
            String item = answer;
            // Types 1 to 3 turn option ids into letters by position: with options o1, o2, o3, the
            // answers [o3, o1] give "C，A". An answer that matches no option is shown as it is.
            if (questionType >= 1 && questionType <= 3) {
                // The loop does not stop at a match, so if two options share an id, the later
                // letter wins.
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getOptionId().equals(answer)) {
                        item = String.valueOf((char) ('A' + i));
                    }
                }
            }
            // The separator goes only between items; for types 4 to 6 the raw strings are joined,
            // so ["x", "y"] gives "x，y".
            if (text.length() > 0) {
                text.append("，");
            }
            text.append(item);
        }
        return text.toString();
    }
}
