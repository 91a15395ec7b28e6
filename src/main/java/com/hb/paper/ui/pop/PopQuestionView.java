/*
 * Pop-quiz question view. It shows the topic, then one tappable text row per option. A tap updates
 * the QuizModel's answer list, recolours the rows and posts .POP_QUESTION_ANSWER_CHANGE. Type 3
 * toggles each option on or off; every other type keeps only the last tapped option.
 */
package com.hb.paper.ui.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.paper.net.model.exam.OptionModel;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.widget.QuestionTextView;
import com.hb.weex.R;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 弹题：显示一道判断(1)、单选(2)或多选(3)题，作答后发出 .POP_QUESTION_ANSWER_CHANGE
 */
public class PopQuestionView extends LinearLayout implements View.OnClickListener {

    private QuestionTextView questionText;
    private List<TextView> optionViews = new ArrayList<TextView>();
    private QuestionModel questionModel;
    private QuizModel quiz;

    public PopQuestionView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        questionText = new QuestionTextView(context);
        questionText.setTextColor(getResources().getColor(R.color.pop_text));
        // setPadding takes raw pixels, so these 16s are pixels, not dp.
        questionText.setPadding(0, 0, 0, 16);
        addView(questionText);
    }

    /**
     * 设置要显示的题目
     */
    public void setTarget(QuestionModel model) {
        // Rows are appended, and the same list is used for click indexes, so call this once per
        // view.
        questionModel = model;
        quiz = model.getAnswerQuestionDtos();
        questionText.setText(quiz.getTopic());
        List<OptionModel> options = quiz.getConfigurationItems();
        for (int i = 0; i < options.size(); i++) {
            TextView optionView = new TextView(getContext());
            optionView.setText((char) ('A' + i) + "、" + options.get(i).getContent());
            optionView.setTextColor(getResources().getColor(R.color.pop_text));
            optionView.setPadding(16, 16, 16, 16);
            optionView.setTag(i);
            optionView.setOnClickListener(this);
            optionViews.add(optionView);
            addView(optionView);
        }
        showSelected();
    }

    /**
     * The background colour shows whether each option's id is in the current answers. The answer
     * list must not be null.
     */
    private void showSelected() {
        List<OptionModel> options = quiz.getConfigurationItems();
        List<String> answers = quiz.getAnswersResult();
        for (int i = 0; i < optionViews.size(); i++) {
            boolean selected = answers.contains(options.get(i).getOptionId());
            optionViews.get(i).setBackgroundColor(getResources().getColor(
                    selected ? R.color.pop_option_selected : R.color.pop_option_normal));
        }
    }

    @Override
    public void onClick(View v) {
        String optionId = quiz.getConfigurationItems().get((Integer) v.getTag()).getOptionId();
        // The list is copied, so the model only changes when setAnswersResult runs.
        List<String> answers = new ArrayList<String>(quiz.getAnswersResult());
        if (quiz.getQuestionType() == 3) {
            // 多选：再点取消
            if (!answers.remove(optionId)) {
                answers.add(optionId);
            }
        } else {
            answers.clear();
            answers.add(optionId);
        }
        quiz.setAnswersResult(answers);
        // Deselecting every multiple-choice option clears the answered flag.
        quiz.setAnwerHistory(answers.size() > 0);
        showSelected();
        EventBus.getDefault().post(questionModel, ".POP_QUESTION_ANSWER_CHANGE");
    }
}
