/*
 * True/false uses the single-choice view unchanged. The options shown are whatever the question
 * supplies.
 */
package com.hb.paper.ui.paper;

import android.content.Context;

/**
 * 判断题界面：两个选项（对、错）的单选
 */
public class QuestionTrueFalseView extends QuestionSingleChoiceView {
	public QuestionTrueFalseView(Context context) {
		super(context);
	}
}
