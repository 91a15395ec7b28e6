package com.hb.paper.ui.paper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.OptionModel;
import com.hb.paper.net.model.exam.QuizModel;

import java.util.List;

/**
 * 题目解析面板：正确答案、我的答案与解析
 */
public class PaperAnswerViewFactory {

	/**
	 * @param type 题型（判断、单选、多选为 1~3，小题加 10）；选择题的答案以选项字母显示
	 */
	public static View getPaperAnswerView(Context context, QuizModel quiz, int type,
			String description, boolean showAnswer) {
		View view = LayoutInflater.from(context).inflate(R.layout.papercore_answer, null);
		TextView answerText = (TextView) view.findViewById(R.id.qtv_answer);
		TextView analyzeText = (TextView) view.findViewById(R.id.qtv_analyze);
		boolean choice = type % 10 >= 1 && type % 10 <= 3;
		String mine = context.getString(R.string.paper_my_answer, toText(quiz, quiz.getAnswersResult(), choice));
		if (showAnswer) {
			answerText.setText(context.getString(R.string.paper_correct_answer,
					toText(quiz, quiz.getCorrectAnswer(), choice)) + "\n" + mine);
			analyzeText.setText(context.getString(R.string.paper_answer_analyze,
					description == null ? "" : description));
		} else {
			answerText.setText(mine);
			analyzeText.setVisibility(View.GONE);
		}
		return view;
	}

	private static String toText(QuizModel quiz, List<String> answers, boolean choice) {
		StringBuilder text = new StringBuilder();
		if (answers == null) {
			return "";
		}
		List<OptionModel> options = quiz.getConfigurationItems();
		for (String answer : answers) {
			String item = answer;
			if (choice && options != null) {
				for (int i = 0; i < options.size(); i++) {
					if (options.get(i).getOptionId().equals(answer)) {
						item = String.valueOf((char) ('A' + i));
					}
				}
			}
			text.append(text.length() > 0 ? (choice ? "" : "；") : "").append(item);
		}
		return text.toString();
	}
}
