/*
 * Shows one exam question page. setTarget must run before onCreateView: it stores the question,
 * its answer DTO, the editable and showAnswers flags and the page index. onCreateView then binds
 * views and calls refreshSummary, which both attaches the type-specific question view and fills
 * the header. examTotal is static, so every instance shares it. It is written only when index 0 is
 * targeted, and later pages reuse that total in their page-number label.
 */
package com.hb.paper.ui.paper;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.BaseFragment;

public class PaperQuestionFragment extends BaseFragment {
	private TextView summaryText;
	private TextView examNoText;
	private QuestionModel question;
	private RelativeLayout summaryLayout;
	private RelativeLayout contentContainer;
	private QuizModel answerQuiz;
	private boolean editable;
	private int questionIndex;
	private static int examTotal;
	private boolean showAnswers;

	/**
	 * Indexed by the big-question index plus one, so bigIndex values -1 through 12 are covered;
	 * bigIndex 0 gives "一".
	 */
	private String[] numerals = { "零", "一", "二", "三", "四", "五", "六", "七",
			"八", "九", "十", "十一", "十二", "十三" };

	private void refreshHeader() {
		refreshSummary();
	};

	private void bindViews(View view) {
		contentContainer = (RelativeLayout) view
				.findViewById(R.id.layout_container);
		summaryLayout = (RelativeLayout) view
				.findViewById(R.id.layout_exam_summary);
		examNoText = (TextView) view.findViewById(R.id.tv_NO);
		summaryText = (TextView) view.findViewById(R.id.tv_examsummary);
	}

	private void refreshSummary() {
		// Unless setTarget has supplied a question with an answer DTO, neither the question view
		// nor the header is filled.
		if (answerQuiz == null || question == null) {
			return;
		}
		if (!editable) {
			switch (answerQuiz.getAnswersResultState()) {
			default:
				break;
			}
		}
		String quiz_type = "";
		// Called first for its side effect: it builds and attaches the question view, then returns
		// the type label used as a format argument. An unknown type adds no view and yields an
		// empty label.
		quiz_type = addQuestionByType();
		summaryText
				.setText(getString(R.string.paper_title_one,
						numerals[question.getBigIndex() + 1],
						quiz_type,
						question.getCount(), question.getScore()));
		// The page number is one-based, so index 0 shows 1. The string goes through Html.fromHtml
		// so markup in the exam_no resource is rendered.
		examNoText.setText(Html.fromHtml(getString(R.string.exam_no,
				questionIndex + 1, examTotal + "")));

	}

	private void addQuestionView(View questionView) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Stacks the question view below the view with id view_line_v3 and lets it fill the
		// container's remaining space.
		lp.addRule(RelativeLayout.BELOW, R.id.view_line_v3);
		questionView.setLayoutParams(lp);
		contentContainer.addView(questionView);
	}

	private String addQuestionByType() {
		String quiz_name = "";
		if (question != null) {
			// Type codes 1 to 6 map to true/false, single choice, multiple choice, fill in the
			// blank, short answer and composite views, and each view gets the same question and
			// mode flags.
			switch (question.getType()) {
			case 1:// 判断题目
				quiz_name = "判断";
				QuestionTrueFalseView truefalseview = new QuestionTrueFalseView(
						getActivity());
				truefalseview.setQuestionContentItemModel(question, editable,
						showAnswers);
				addQuestionView(truefalseview);
				break;
			case 2:// 单选题目
				quiz_name = "单选";
				QuestionSingleChoiceView singlechoiceview = new QuestionSingleChoiceView(
						getActivity());
				singlechoiceview.setQuestionContentItemModel(question,
						editable, showAnswers);
				addQuestionView(singlechoiceview);
				break;
			case 3:// 多选题目
				quiz_name = "多选";
				QuestionMultipleChoiceView multiplechoiceview = new QuestionMultipleChoiceView(
						getActivity());
				multiplechoiceview.setQuestionContentItemModel(question,
						editable, showAnswers);
				addQuestionView(multiplechoiceview);
				break;
			case 4:// 填空题目
				quiz_name = "填空";
				QuestionFillBlankView fillblankview = new QuestionFillBlankView(
						getActivity());
				fillblankview.setQuestionContentItemModel(question, editable,
						showAnswers);
				addQuestionView(fillblankview);
				break;
			case 5:// 简答题目
				quiz_name = "简答题";
				QuestionSubjectiveView subjectiveview = new QuestionSubjectiveView(
						getActivity());
				subjectiveview.setQuestionContentItemModel(question, editable,
						showAnswers);
				addQuestionView(subjectiveview);
				break;
			case 6:
				quiz_name = "综合";
				QuestionParentChildView parentserialview = new QuestionParentChildView(
						getActivity());
				parentserialview.setQuestionContentItemModel(question, editable,
						showAnswers);
				addQuestionView(parentserialview);
				break;
			}
		}
		return quiz_name;
	}

	@Override
	protected void handleResult(int flag, Object result) {
		switch (flag) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_paperquestion, null);
		bindViews(view);
		// Fills the header and attaches the question view now, so setTarget must already have been
		// called.
		refreshHeader();
		return view;
	}

	@Override
	public void onSelectedFragment(boolean flag) {

	}

	/**
	 * @param model
	 *            题目数据
	 * @param editable
	 *            显示回顾还是考卷
	 * @param showAnswers
	 *            是否显示答案
	 * @param index
	 *            题目对应的多题的索引
	 */
	public void setTarget(QuestionModel model, boolean editable,
			boolean showAnswers, int index) {
		question = model;
		if (question != null) {
			answerQuiz = question.getAnswerQuestionDtos();
			// Only the page at index 0 sets the shared total, so setTarget on any other page
			// leaves it unchanged.
			if (index == 0 && question != null) {
				examTotal = question.getTotalCount();
			}
		}
		this.editable = editable;
		this.showAnswers = showAnswers;
		questionIndex = index;
	}

}
