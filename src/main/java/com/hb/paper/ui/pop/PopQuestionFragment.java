/*
 * Fragment page that shows one pop-quiz question in a scroll view. The question must be set before
 * the view is created.
 */
package com.hb.paper.ui.pop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.ui.BaseFragment;

/**
 * 弹题页面中的一道题（内容为 PopQuestionView）
 */
public class PopQuestionFragment extends BaseFragment {

    private QuestionModel question;

    /**
     * 设置要显示的题目，须在页面创建前调用
     */
    public void setTarget(QuestionModel model) {
        // Only read in onCreateView. A call made after the view exists does not change what is
        // shown.
        question = model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new question view is built each time the view is created. If no question was set, the
        // page stays empty.
        ScrollView scrollView = new ScrollView(getActivity());
        PopQuestionView questionView = new PopQuestionView(getActivity());
        if (question != null) {
            questionView.setTarget(question);
        }
        scrollView.addView(questionView);
        return scrollView;
    }

    @Override
    protected void handleResult(int requestCode, Object result) {
    }

    @Override
    public void onSelectedFragment(boolean show) {
    }
}
