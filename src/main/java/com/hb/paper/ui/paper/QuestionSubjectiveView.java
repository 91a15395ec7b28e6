/*
 * Subjective question built on the fill-in view, with one multi-line input. blankCount always
 * returns 1, and the input layout is swapped in the constructor before any question is set.
 */
package com.hb.paper.ui.paper;

import android.content.Context;

import com.hb.paper.R;

/**
 * 简答题界面：一个多行输入框
 */
public class QuestionSubjectiveView extends QuestionFillBlankView {
	public QuestionSubjectiveView(Context context) {
		super(context);
		itemLayout = R.layout.quiz_subjective_edittext_item;
	}

	@Override
	protected int blankCount(String topic) {
		return 1;
	}
}
