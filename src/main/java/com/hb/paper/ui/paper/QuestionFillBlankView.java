/*
 * Fill-in-the-blank view. The topic is scanned for blanks, and one input is added per blank,
 * prefilled from the saved answers. When editable, every edit writes the whole answer list back to
 * the QuizModel and posts .QUESTION_ANSWER_CHANGE. When read-only, the answer panel is added
 * below.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.android.eventbus.eventbus.EventBus;

/**
 * 填空题界面：题干中每个空（"___"）一个输入框
 */
public class QuestionFillBlankView extends RelativeLayout {

	private LinearLayout layoutQuiz;
	private TextView questionText;
	private QuizModel quiz;
	private QuestionModel questionModel;
	private List<String> answers;
	/**
	 * Subclasses may replace this in their constructor. It is read only when inputs are built, so
	 * the replacement takes effect.
	 */
	protected int itemLayout = R.layout.quiz_fillblank_edittext_item;

	public QuestionFillBlankView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.quiz_singlechoice, this);
		layoutQuiz = (LinearLayout) findViewById(R.id.layout_quiz);
		questionText = (TextView) findViewById(R.id.tv_question);
	}

	/**
	 * 空的个数，至少一个
	 */
	protected int blankCount(String topic) {
		int count = 0;
		// Each run of two or more underscores counts as one blank. "a__b____c" gives 2. A topic
		// with no run, or a null topic, still gets one input.
		Matcher matcher = Pattern.compile("_{2,}").matcher(topic == null ? "" : topic);
		while (matcher.find()) {
			count++;
		}
		return Math.max(count, 1);
	}

	/**
	 * @param editable 为 true 时可作答
	 */
	public void setQuestionContentItemModel(QuestionModel questionmodel, boolean editable, boolean showanswer) {
		// Views are appended, not cleared, so call this once per instance.
		questionModel = questionmodel;
		quiz = questionmodel.getAnswerQuestionDtos();
		questionText.setText(questionmodel.getSeqNum() + quiz.getTopic());
		int count = blankCount(quiz.getTopic());
		List<String> old = quiz.getAnswersResult();
		answers = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			// Saved answers are matched by index. Extra saved entries are ignored, and missing
			// ones start as "".
			answers.add(old != null && i < old.size() ? old.get(i) : "");
			View item = LayoutInflater.from(getContext()).inflate(itemLayout, null);
			EditText edit = (EditText) item.findViewById(R.id.et_answer);
			// The text is set before the watcher is attached, so filling in the saved answer does
			// not count as an edit.
			edit.setText(answers.get(i));
			edit.setEnabled(editable);
			if (editable) {
				final int index = i;
				edit.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						answerChanged(index, s.toString().trim());
					}
				});
			}
			layoutQuiz.addView(item);
		}
		// A question that already has an answer is marked as answered in the history.
		if (quiz.isAnswered()) {
			quiz.setAnwerHistory(true);
		}
		if (!editable) {
			layoutQuiz.addView(PaperAnswerViewFactory.getPaperAnswerView(getContext(), quiz, quiz.getQuestionType(),
					quiz.getDescription(), showanswer));
		}
	}

	/**
	 * Text arrives trimmed. The history flag is true if at least one blank is non-empty; for
	 * example ["", "x"] counts as answered. The stored list is a copy, so later edits do not
	 * change it silently.
	 */
	private void answerChanged(int index, String text) {
		answers.set(index, text);
		boolean answered = false;
		for (String answer : answers) {
			answered |= answer.length() > 0;
		}
		quiz.setAnswersResult(new ArrayList<String>(answers));
		quiz.setAnwerHistory(answered);
		EventBus.getDefault().post(questionModel, ".QUESTION_ANSWER_CHANGE");
	}
}
