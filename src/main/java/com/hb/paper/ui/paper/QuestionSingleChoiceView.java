/*
 * Single-choice view. One row per option is lettered in order, and the option is ticked when its
 * id is in the saved answers. When interactive, a tap ticks only that row, stores that single
 * option id as the answer and posts .QUESTION_ANSWER_CHANGE. When read-only, the answer panel is
 * added below the options.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.OptionModel;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 单选题界面
 */
public class QuestionSingleChoiceView extends RelativeLayout implements View.OnClickListener {

	private LinearLayout layoutQuiz;
	private TextView questionText;
	private List<OptionModel> optionModels;
	/**
	 * Kept in option order, so index i in onClick matches option i.
	 */
	private ArrayList<ImageView> optionIcons = new ArrayList<ImageView>();
	private boolean interactive;
	private QuizModel quiz;
	private QuestionModel questionModel;

	public QuestionSingleChoiceView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.quiz_singlechoice, this);
		layoutQuiz = (LinearLayout) findViewById(R.id.layout_quiz);
		questionText = (TextView) findViewById(R.id.tv_question);
	}

	/**
	 * @param editable 为 true 时可作答（与多选题相同的用法）
	 */
	public void setQuestionContentItemModel(QuestionModel questionmodel, boolean editable, boolean showanswer) {
		questionModel = questionmodel;
		quiz = questionmodel.getAnswerQuestionDtos();
		interactive = editable;
		questionText.setText(questionmodel.getSeqNum() + quiz.getTopic());
		optionModels = quiz.getConfigurationItems();
		// Must not be null, because contains is called on it for each option.
		List<String> answers = quiz.getAnswersResult();
		for (int i = 0; i < optionModels.size(); i++) {
			View optionView = LayoutInflater.from(getContext()).inflate(R.layout.quiz_option_view_item, null);
			TextView optionText = (TextView) optionView.findViewById(R.id.tv_option_content);
			ImageView optionIcon = (ImageView) optionView.findViewById(R.id.iv_option_icon);
			// Letters follow list position: the third option is labelled C.
			optionText.setText((char) ('A' + i) + "、" + optionModels.get(i).getContent());
			boolean checked = answers.contains(optionModels.get(i).getOptionId());
			optionIcon.setImageResource(checked ? R.drawable.ic_checked : R.drawable.ic_check_normal);
			if (interactive) {
				// Rows get a tag and a listener only when interactive, so onClick can always read
				// an Integer tag.
				optionView.setTag(i);
				optionView.setOnClickListener(this);
			}
			optionIcons.add(optionIcon);
			layoutQuiz.addView(optionView);
		}
		// A question that already has an answer is marked as answered in the history.
		if (quiz.isAnswered()) {
			quiz.setAnwerHistory(true);
		}
		if (!interactive) {
			layoutQuiz.addView(PaperAnswerViewFactory.getPaperAnswerView(getContext(), quiz, quiz.getQuestionType(),
					quiz.getDescription(), showanswer));
		}
	}

	@Override
	public void onClick(View view) {
		// Tapping the third row gives index 2. Only icon 2 is ticked, and the answer becomes a
		// one-item list holding option C's id. Any earlier choice is replaced, not kept.
		int index = (Integer) view.getTag();
		for (int i = 0; i < optionIcons.size(); i++) {
			optionIcons.get(i).setImageResource(i == index ? R.drawable.ic_checked : R.drawable.ic_check_normal);
		}
		List<String> answers = new ArrayList<String>();
		answers.add(optionModels.get(index).getOptionId());
		quiz.setAnswersResult(answers);
		quiz.setAnwerHistory(true);
		EventBus.getDefault().post(questionModel, ".QUESTION_ANSWER_CHANGE");
	}
}
