/*
 * Wraps the question list returned when questions are fetched by id for a pop quiz. The raw list
 * is kept as parsed, and getQuestionList turns each entry into a new QuestionModel wrapper.
 */
package com.hb.paper.net.model.pop;

import com.alibaba.fastjson.annotation.JSONField;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹题：按ID获取的题目
 */
public class GetQuestionByIdResultData implements Serializable {
    private List<QuizModel> answerQuestionDtos;

    public List<QuizModel> getAnswerQuestionDtos() {
        // A null list is replaced by an empty one and stored back, so callers never get null.
        // Items they add to the returned list stay on this object.
        answerQuestionDtos = answerQuestionDtos == null ? new ArrayList<QuizModel>() : answerQuestionDtos;
        return answerQuestionDtos;
    }

    public void setAnswerQuestionDtos(List<QuizModel> answerQuestionDtos) {
        this.answerQuestionDtos = answerQuestionDtos;
    }

    /**
     * 每道题包装成一个 QuestionModel
     */
    @JSONField(serialize = false, deserialize = false)
    public List<QuestionModel> getQuestionList() {
        // Each call builds new wrapper objects, so changes made to a wrapper are not kept here.
        // The JSONField annotation keeps fastjson from treating this as a property.
        List<QuestionModel> list = new ArrayList<QuestionModel>();
        for (QuizModel quiz : getAnswerQuestionDtos()) {
            QuestionModel model = new QuestionModel();
            model.setAnswerQuestionDtos(quiz);
            list.add(model);
        }
        return list;
    }
}
