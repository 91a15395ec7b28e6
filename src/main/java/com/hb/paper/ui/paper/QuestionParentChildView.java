/*
 * Composite question view. The parent topic is shown on top, and the current sub-question is drawn
 * below it by the matching single-type view, chosen by its type code.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

/**
 * 综合题界面：上方为大题题干，下方为当前小题（按小题的题型显示）
 */
public class QuestionParentChildView extends RelativeLayout {

	private TextView parentText;
	private LinearLayout childLayout;

	public QuestionParentChildView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.quiz_parentchild, this);
		parentText = (TextView) findViewById(R.id.tv_question);
		childLayout = (LinearLayout) findViewById(R.id.layout_parent_child);
	}

	/**
	 * The same model and flags are passed to the child, so the child shows its own numbered topic
	 * and handles answering and the answer panel.
	 */
	public void setQuestionContentItemModel(QuestionModel questionmodel, boolean editable, boolean showanswer) {
		QuizModel quiz = questionmodel.getAnswerQuestionDtos();
		parentText.setText(quiz.getRelationExamMotifTopic());
		View child = null;
		// Types 1 to 5 map to true/false, single choice, multiple choice, fill-in and subjective.
		// Any other code adds no child, so only the parent topic shows.
		switch (quiz.getQuestionType()) {
		case 1:
			QuestionTrueFalseView truefalseview = new QuestionTrueFalseView(getContext());
			truefalseview.setQuestionContentItemModel(questionmodel, editable, showanswer);
			child = truefalseview;
			break;
		case 2:
			QuestionSingleChoiceView singlechoiceview = new QuestionSingleChoiceView(getContext());
			singlechoiceview.setQuestionContentItemModel(questionmodel, editable, showanswer);
			child = singlechoiceview;
			break;
		case 3:
			QuestionMultipleChoiceView multiplechoiceview = new QuestionMultipleChoiceView(getContext());
			multiplechoiceview.setQuestionContentItemModel(questionmodel, editable, showanswer);
			child = multiplechoiceview;
			break;
		case 4:
			QuestionFillBlankView fillblankview = new QuestionFillBlankView(getContext());
			fillblankview.setQuestionContentItemModel(questionmodel, editable, showanswer);
			child = fillblankview;
			break;
		case 5:
			QuestionSubjectiveView subjectiveview = new QuestionSubjectiveView(getContext());
			subjectiveview.setQuestionContentItemModel(questionmodel, editable, showanswer);
			child = subjectiveview;
			break;
		default:
			break;
		}
		if (child != null) {
			// Appended without clearing, so call this once per instance.
			childLayout.addView(child);
		}
	}
}
