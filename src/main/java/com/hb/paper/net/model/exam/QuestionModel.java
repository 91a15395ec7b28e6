/*
 * Represents one entry of the flattened question list. It holds the QuizModel being answered, its
 * section type, name, score and count, and the paper id. It also records its position as bigIndex
 * for the section, smallIndex for the question and subQuestionIndex, plus a display label and a
 * total count. getAnswerResult checks a list of chosen options against the correct answer of the
 * given entry's QuizModel.
 */
package com.hb.paper.net.model.exam;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class QuestionModel implements Serializable {
    private int type;
    private String name;
    private int score;
    private int questionIndex;
    private QuizModel answerQuestionDtos;
    private int count;
    private String answerExamPaperId;
    private int subType;
    private int smallIndex;
    private int bigIndex;
    /**
     * Filled only on the first entry of a flattened list; other entries hold 0.
     */
    private int totalCount;

    private int subQuestionIndex;
    /** 用于返回展示. */
    private String seqNum;

    public String getAnswerExamPaperId() {
        answerExamPaperId = answerExamPaperId == null ? "" : answerExamPaperId;
        return answerExamPaperId;
    }

    public QuizModel getAnswerQuestionDtos() {
        return answerQuestionDtos;
    }

    /**
     * Excluded from fastjson serialization and deserialization. Reads the quiz from the
     * questionModel argument, not from this instance. Question types other than 1, 2 and 3 always
     * give false.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean getAnswerResult(QuestionModel questionModel, List<String> subOptions) {
        boolean realAnswerResult = false;
        QuizModel quiz = questionModel.getAnswerQuestionDtos();
        List<String> correctAnswer = quiz.getCorrectAnswer();
        int questionType = quiz.getQuestionType();
        // Types 1 and 2 compare the JSON text of both lists, so order matters: correct [A, B]
        // against chosen [B, A] gives false. An exception during serialization is printed and the
        // result stays false.
        if (questionType == 1 || questionType == 2) {
            try {
                String correctAnswerResult = JSON.toJSONString(correctAnswer);
                String jsonOptionsResult = JSON.toJSONString(subOptions);
                realAnswerResult = correctAnswerResult.equals(jsonOptionsResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (questionType == 3) {
            // For type 3, a missing list on either side counts as wrong.
            if (correctAnswer == null || subOptions == null) {
                return false;
            }
            int size = correctAnswer.size();
            int chosenSize = subOptions.size();
            // Lists of different sizes are wrong, and two empty lists skip the loop and stay
            // false. Each chosen option must equal some correct option, so with equal sizes chosen
            // [B, A] matches correct [A, B]. Duplicates are not counted, so chosen [A, A] also
            // matches correct [A, B].
            if (size == chosenSize) {
                for (int i = 0; i < chosenSize; i++) {
                    String o = subOptions.get(i);
                    for (int j = 0; j < size; j++) {
                        if (o.equals(correctAnswer.get(j))) {
                            realAnswerResult = true;
                            break;
                        }
                        // Reset on every mismatch so that only a hit on some correct option leaves
                        // the flag true after the inner loop.
                        realAnswerResult = false;
                    }
                    // one chosen option outside the correct answer makes the whole answer wrong
                    if (!realAnswerResult) {
                        break;
                    }
                }
            }
        }
        return realAnswerResult;
    }

    public int getBigIndex() {
        return bigIndex;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        name = name == null ? "" : name;
        return name;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public int getScore() {
        return score;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public int getSmallIndex() {
        return smallIndex;
    }

    public int getSubQuestionIndex() {
        return subQuestionIndex;
    }

    public int getSubType() {
        return subType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getType() {
        return type;
    }

    public void setAnswerExamPaperId(String answerExamPaperId) {
        this.answerExamPaperId = answerExamPaperId;
    }

    public void setAnswerQuestionDtos(QuizModel answerQuestionDtos) {
        this.answerQuestionDtos = answerQuestionDtos;
    }

    public void setBigIndex(int bigIndex) {
        this.bigIndex = bigIndex;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public void setSmallIndex(int smallIndex) {
        this.smallIndex = smallIndex;
    }

    public void setSubQuestionIndex(int subQuestionIndex) {
        this.subQuestionIndex = subQuestionIndex;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
