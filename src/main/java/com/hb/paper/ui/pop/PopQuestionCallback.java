package com.hb.paper.ui.pop;

/**
 * 弹题回调
 */
public interface PopQuestionCallback {

    /** 提交答案的结果 */
    void onSubmitCallback(boolean result);

    /** 弹题关闭 */
    void onFinish();
}
