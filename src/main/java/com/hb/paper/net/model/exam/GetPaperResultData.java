/*
 * Carries one fetched answer paper: exam timing and flags, ids, status, scores, remaining time,
 * and the questions grouped into sections. getQuiTopTypeModeList flattens the sections held in
 * questionItemDtos into one ordered list of QuestionModel entries. It makes one entry per question
 * or, for type-6 sections, one per sub-question, and stamps each with its section data, positions
 * and display label. Several String getters replace null with an empty string and store it, while
 * comment and examStatus are returned as stored.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetPaperResultData implements Serializable {

    private int examTimeLength;
    private int displayType;
    private boolean back;
    private boolean anonymity;
    private boolean publish;
    private boolean complete;
    private boolean mandatorySubmission;

    /** 答卷id. */
    private String answerExamPaperId;
    /** 考试id. */
    private String examinationId;
    /**
     * 考试状态 UNFILLED --未填写, FILLED --已填写, REVIEWED --已批阅, EXCEED_TIME --超时未交卷, NULLITY --无效卷, UNCONFIRMED_FILLING --
     * 未确认填写, EXCEED_REVIEW --超过批阅时间, REDO --重做.
     */
    private String examStatus;
    /** 进入考试时间. */
    private String enterTime;
    /** 完成时间. */
    private String completeTime;
    /** 姓名. */
    private String name;
    /** 批注. */
    private String comment;

    /** 通过分数. */
    private double passScore;
    private double score;
    private double totalScore;
    private long surplusTime;

    /** 题目. */
    private List<QuizTopTypeModel> questionItemDtos;
    /**
     * Written only by setQuestionModel; no getter in this class reads it, and the flattened list
     * is rebuilt from questionItemDtos instead.
     */
    private List<QuestionModel> questionMode;

    public String getAnswerExamPaperId() {
        answerExamPaperId = answerExamPaperId == null ? "" : answerExamPaperId;
        return answerExamPaperId;
    }

    public String getComment() {
        return comment;
    }

    public String getCompleteTime() {
        completeTime = completeTime == null ? "" : completeTime;
        return completeTime;
    }

    public int getDisplayType() {
        return displayType;
    }

    public String getEnterTime() {
        enterTime = enterTime == null ? "" : enterTime;
        return enterTime;
    }

    /**
     * Returned as stored, so it can be null, unlike the ids and times that go through empty-string
     * getters.
     */
    public String getExamStatus() {
        return examStatus;
    }

    public int getExamTimeLength() {
        return examTimeLength;
    }

    public String getExaminationId() {
        examinationId = examinationId == null ? "" : examinationId;
        return examinationId;
    }

    public String getName() {
        name = name == null ? "" : name;
        return name;
    }

    public double getPassScore() {
        return passScore;
    }

    public List<QuizTopTypeModel> getQuestionItemDtos() {
        // A null list is replaced by a new empty ArrayList that is kept in the field, so later
        // calls return and modify that same list.
        questionItemDtos = questionItemDtos == null ? new ArrayList<QuizTopTypeModel>() : questionItemDtos;
        return questionItemDtos;
    }

    /**
     * Requires questionItemDtos to have been set, since it reads the field directly rather than
     * through getQuestionItemDtos. Entries keep paper order: section k, then question i, then
     * sub-question subI. Each call builds new QuestionModel objects, but they point at the
     * QuizModel instances held in the sections.
     */
    public List<QuestionModel> getQuiTopTypeModeList() {
        List<QuestionModel> entries = new ArrayList<>();
        for (int k = 0; k < questionItemDtos.size(); ++k) {
            QuizTopTypeModel section = questionItemDtos.get(k);
            for (int i = 0; i < section.getAnswerQuestionDtos().size(); ++i) {
                QuizModel quiz = section.getAnswerQuestionDtos().get(i);
                // Type-6 sections expand each question into its sub-questions, each becoming its
                // own entry that carries the parent question's topic; every other type yields one
                // entry per question.
                if (section.getType() == 6) {
                    int subSize = quiz.getSubQuestionBase().size();
                    for (int subI = 0; subI < subSize; ++subI) {
                        QuizModel subModel = quiz.getSubQuestionBase().get(subI);
                        QuestionModel entry = new QuestionModel();
                        entry.setAnswerQuestionDtos(subModel);
                        entry.setCount(section.getCount());
                        entry.setName(section.getName());
                        // Casting to int truncates the section score, e.g. a section score of 2.5
                        // becomes 2.
                        entry.setScore((int) section.getScore());
                        entry.setType(section.getType());
                        entry.setAnswerExamPaperId(answerExamPaperId);
                        entry.setSmallIndex(i);
                        entry.setBigIndex(k);
                        entry.setSubQuestionIndex(subI);
                        // subType is the sub-question's own type plus 10, e.g. a sub-question of
                        // type 2 gives 12, while ordinary entries below reuse the section type.
                        entry.setSubType(subModel.getQuestionType() + 10);
                        // Sets the topic on the sub-question's own QuizModel, so the object stored
                        // in the section is changed too.
                        entry.getAnswerQuestionDtos().setRelationExamMotifTopic(quiz.getTopic());
                        // The label counts within the parent question, e.g. the second of five
                        // sub-questions (subI = 1, subSize = 5) reads (2/5).
                        entry.setSeqNum("(" + (subI + 1) + "/" + subSize + ")");
                        entries.add(entry);
                    }
                } else {
                    QuestionModel entry = new QuestionModel();
                    entry.setAnswerQuestionDtos(quiz);
                    entry.setCount(section.getCount());
                    entry.setType(section.getType());
                    entry.setSubType(section.getType());
                    entry.setName(section.getName());
                    entry.setScore((int) section.getScore());
                    entry.setAnswerExamPaperId(answerExamPaperId);
                    entry.setSmallIndex(i);
                    entry.setBigIndex(k);
                    // The label is the 1-based position within the section, e.g. i = 2 reads (3).
                    entry.setSeqNum("(" + (i + 1) + ")");
                    entries.add(entry);
                }
            }
        }
        return setQuestionCountAndIndex(entries);
    }

    /**
     * Only the first entry gets totalCount, set to the size of the whole list; later entries keep
     * 0, and an empty list is returned untouched.
     */
    private List<QuestionModel> setQuestionCountAndIndex(List<QuestionModel> entries) {
        if (entries != null && entries.size() != 0) {
            int size = entries.size();
            entries.get(0).setTotalCount(size);
        }
        return entries;
    }


    public double getScore() {
        return score;
    }

    public long getSurplusTime() {
        return surplusTime;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public boolean isAnonymity() {
        return anonymity;
    }

    public boolean isBack() {
        return back;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isMandatorySubmission() {
        return mandatorySubmission;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setAnonymity(boolean anonymity) {
        this.anonymity = anonymity;
    }

    public void setAnswerExamPaperId(String answerExamPaperId) {
        this.answerExamPaperId = answerExamPaperId;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public void setExamStatus(String examStatus) {
        this.examStatus = examStatus;
    }

    public void setExamTimeLength(int examTimeLength) {
        this.examTimeLength = examTimeLength;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setMandatorySubmission(boolean mandatorySubmission) {
        this.mandatorySubmission = mandatorySubmission;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassScore(double passScore) {
        this.passScore = passScore;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public void setQuestionItemDtos(List<QuizTopTypeModel> questionItemDtos) {
        this.questionItemDtos = questionItemDtos;
    }

    public void setQuestionModel(List<QuestionModel> questionModel) {
        questionMode = questionModel;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Takes an int, which widens into the long field.
     */
    public void setSurplusTime(int surplusTime) {
        this.surplusTime = surplusTime;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }
}
