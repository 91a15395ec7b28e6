/*
 * One option of a question. The text getters turn null into "" and store it, so after a read the
 * field itself is no longer null.
 */
package com.hb.paper.net.model.exam;

import java.io.Serializable;

/**
 * 题目选项
 */
public class OptionModel implements Serializable {
    private String optionId;
    private String content;
    /** 用户是否选中 */
    private boolean user;

    public String getOptionId() {
        // QuizModel.getAnswer compares answers with this value, so an option with no id matches
        // only an empty answer string.
        optionId = optionId == null ? "" : optionId;
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getContent() {
        content = content == null ? "" : content;
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isUser() {
        return user;
    }

    public void setUser(boolean user) {
        this.user = user;
    }
}
