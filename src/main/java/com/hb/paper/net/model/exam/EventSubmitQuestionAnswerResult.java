/*
 * Event that carries the outcome of a paper submission: the training class id, a success flag that
 * is false until set, and the ReplyDto that was submitted.
 */
package com.hb.paper.net.model.exam;

/**
 * 交卷结果事件（.SUBMIT_QUESTION_ANSWER_RESULT）
 */
public class EventSubmitQuestionAnswerResult {
    private String trainingClassId;
    private boolean success;
    /**
     * The setter stores the reference, so later changes to that ReplyDto show up here.
     */
    private ReplyDto replyDto;

    public String getTrainingClassId() {
        return trainingClassId;
    }

    public void setTrainingClassId(String trainingClassId) {
        this.trainingClassId = trainingClassId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setReplyDto(ReplyDto replyDto) {
        this.replyDto = replyDto;
    }
}
