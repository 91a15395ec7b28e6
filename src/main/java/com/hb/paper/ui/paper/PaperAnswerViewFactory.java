/*
 * Builds the panel shown under a question when answering is over. It always shows the user's
 * answer, and adds the correct answer and the explanation only when showAnswer is true.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuizModel;

/**
 * 题目解析面板：正确答案、我的答案与解析
 */
public class PaperAnswerViewFactory {

	/**
	 * @param type 题型码（不影响显示：答案文字由 QuizModel.getAnswer 按试题的题型给出，选择题为选项字母）
	 */
	public static View getPaperAnswerView(Context context, QuizModel quiz, int type,
			String description, boolean showAnswer) {
		View view = LayoutInflater.from(context).inflate(R.layout.papercore_answer, null);
		TextView answerText = (TextView) view.findViewById(R.id.qtv_answer);
		TextView analyzeText = (TextView) view.findViewById(R.id.qtv_analyze);
		// The user's answer line is built in both branches. In the shown mode it sits on a second
		// line under the correct answer.
		String mine = context.getString(R.string.paper_my_answer, quiz.getAnswer(quiz.getAnswersResult()));
		if (showAnswer) {
			answerText.setText(context.getString(R.string.paper_correct_answer,
					quiz.getAnswer(quiz.getCorrectAnswer())) + "\n" + mine);
			analyzeText.setText(context.getString(R.string.paper_answer_analyze, description));
		} else {
			answerText.setText(mine);
			// When answers are hidden, the explanation view is removed from the layout, not just
			// emptied.
			analyzeText.setVisibility(View.GONE);
		}
		return view;
	}
}
