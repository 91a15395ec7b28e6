/*
 * Renders a multiple-choice question from a QuestionModel, reusing the quiz_singlechoice layout.
 * setQuestionContentItemModel sets the topic text and builds one row per configuration item,
 * labeled A, B, C in order. In editable mode each row and its text are clickable, and a tap
 * toggles that option, stores the selected option ids back on the quiz and posts the question on
 * the EventBus tag ".QUESTION_ANSWER_CHANGE". In read-only mode the rows show icons for the saved
 * answers, and an answer panel from PaperAnswerViewFactory is appended below them.
 */
package com.hb.paper.ui.paper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hb.paper.R;
import com.hb.paper.net.model.exam.OptionModel;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.ui.widget.QuestionTextView;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * 
 * 多选题界面
 */
public class QuestionMultipleChoiceView extends RelativeLayout implements
		View.OnClickListener {

	private LinearLayout layoutQuiz;
	private QuestionTextView questionText;
	private List<OptionModel> optionModels;
	/**
	 * Views are kept in option order, so position i matches the tag i set on the row, which
	 * setSelectItem uses to find the icon.
	 */
	private ArrayList<View> optionViews = new ArrayList<View>();
	private boolean interactive;
	/**
	 * Replaced on every tap by the quiz's current answer list, so each toggle starts from the
	 * stored answers.
	 */
	private List<String> selectedOptionIds = new ArrayList<String>();

	private int selectItem;

	private float density;

	private Context context;
	private Resources resources;
	private QuizModel quiz;

	private QuestionModel questionModel;

	private Drawable checkedIcon, uncheckedIcon;

	private List<String> answersResult;

	private List<String> correctAnswers;

	private QuizModel questionQuiz;

	public QuestionMultipleChoiceView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public QuestionMultipleChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuestionMultipleChoiceView(Context context) {
		super(context);
		initView(context);
	}

	private View createOptionView(OptionModel data, int index) {
		View optionView = LayoutInflater.from(getContext()).inflate(
				R.layout.quiz_option_view_item, null);
		final QuestionTextView optionTextView = (QuestionTextView) optionView
				.findViewById(R.id.tv_option_content);
		final ImageView optionIcon = (ImageView) optionView
				.findViewById(R.id.iv_option_icon);
		// The label comes from the position: index 0 gives "A", index 2 gives "C".
		char letter = (char) ('A' + index);
		String optionLabel = String.valueOf(letter);
		loadIcons(index);
		optionTextView.setText(optionLabel + "、" + data.getContent());
		// Note the flag is set from the caller's editable argument, so click listeners and
		// editable icons follow that value as passed.
		if (interactive) {
			optionView.setOnClickListener(this);
			optionTextView.setOnClickListener(this);
		}
		// The position is kept as the tag on both the row and its text, so onClick can recover it
		// whichever one is tapped.
		optionView.setTag(index);
		optionTextView.setTag(index);

		if (interactive) {

			showEditableIcon(index, optionIcon, answersResult);

		} else {
			showAnswerIcon(index, optionIcon, answersResult);
		}
		return optionView;

	}

	/**
	 * 提交答案
	 */
	private void submitAnswer() {
		// An empty selection marks the quiz as not answered, so deselecting every option clears
		// the answered flag.
		if (selectedOptionIds.size() == 0) {
			quiz.setAnwerHistory(false);
		} else {
			quiz.setAnwerHistory(true);
		}
		quiz.setAnswersResult(selectedOptionIds);
		EventBus.getDefault().post(questionModel, ".QUESTION_ANSWER_CHANGE");
	}

	private void loadIcons(int index) {
		// Both drawables are reloaded from resources on each call before they are assigned to an
		// icon.
		checkedIcon = context.getResources()
				.getDrawable(R.drawable.ic_checked);
		uncheckedIcon = context.getResources().getDrawable(
				R.drawable.ic_check_normal);
	}

	/**
	 * Leaves the icon unset when there are no answers. The option shows checked once any answer
	 * matches it; otherwise it is left unchecked.
	 */
	private void showAnswerIcon(int index, ImageView optionIcon,
			List<String> answerList) {
		if (answerList == null || answerList.size() <= 0) {
			return;
		}
		List<OptionModel> configList = quiz.getConfigurationItems();
		int selectitem = -1;
		// For each saved answer id, the inner loop finds the configuration position with that id.
		// The first answer mapping to this row sets the checked icon and stops; earlier
		// non-matching answers leave it unchecked. Example: with ids a, b, c, answers [b] and
		// index 1, the row is checked.
		for (int i = 0; i < answerList.size(); i++) {
			String ans = answerList.get(i);
			for (int j = 0; j < configList.size(); j++) {
				if (configList.get(j).getOptionId().equals(ans)) {
					selectitem = j;
				}
			}
			if (selectitem == index) {
				optionIcon.setImageDrawable(checkedIcon);
				break;
			} else {
				optionIcon.setImageDrawable(uncheckedIcon);
			}
		}
	}

	private void initView(Context context) {
		this.context = context;
		resources = this.context.getResources();
		density = resources.getDisplayMetrics().density;
		LayoutInflater.from(context).inflate(R.layout.quiz_singlechoice, this);
		layoutQuiz = (LinearLayout) findViewById(R.id.layout_quiz);
		questionText = (QuestionTextView) findViewById(R.id.tv_question);
	}

	/**
	 * 展示可编辑的小图标
	 * 
	 * @param index
	 *            选项的位置
	 * @param optionIcon
	 *            图标ImageView的引用
	 * @param answerlist
	 *            答案
	 */
	private void showEditableIcon(int index, ImageView optionIcon,
			List<String> answerlist) {
		// 展示可编辑的图标
		if (answerlist != null && answerlist.size() > 0) {
			// Uses the same id-to-position matching as showAnswerIcon, but an empty or null answer
			// list still sets the unchecked icon, so editable rows always show an icon.
			List<OptionModel> configlist = quiz.getConfigurationItems();
			int selectitem = -1;
			for (int i = 0; i < answerlist.size(); i++) {
				String ansstring = answerlist.get(i);
				for (int j = 0; j < configlist.size(); j++) {
					if (configlist.get(j).getOptionId().equals(ansstring)) {
						selectitem = j;
					}
				}
				if (selectitem == index) {
					optionIcon.setImageDrawable(checkedIcon);
					break;
				} else {
					optionIcon.setImageDrawable(uncheckedIcon);
				}
			}
		} else {
			optionIcon.setImageDrawable(uncheckedIcon);
		}
	}

	private void setOptionView(List<OptionModel> data) {
		// 数据更改，所以要清空上次的缓存
		optionModels = data;
		// Starts from an empty cache so positions in optionViews line up with the new data.
		optionViews.clear();
		int optionSize = optionModels.size();
		for (int i = 0; i < optionSize; i++) {
			View optionView = createOptionView(optionModels.get(i), i);
			optionViews.add(optionView);
			layoutQuiz.addView(optionView);
		}
	}

	/**
	 * 获得用户输入的答案
	 */
	public QuizModel getAnswer() {
		return quiz;
	}

	public int getSelectItem() {
		return selectItem;
	}

	@Override
	public void onClick(View view) {
		// The tag set in createOptionView is the option position.
		setSelectItem((Integer) view.getTag());
	}

	/**
	 * 设置问题模型数据
	 * 
	 * @param questionmodel
	 *            问题模型数据
	 */
	public void setQuestionContentItemModel(QuestionModel questionmodel,
			boolean editable, boolean showanswer) {
		this.questionModel = questionmodel;
		// quiz and questionQuiz refer to the same answer DTO.
		questionQuiz = questionmodel.getAnswerQuestionDtos();
		quiz = questionQuiz;
		interactive = editable;
		// The saved answers are read before the rows are built, because createOptionView uses them
		// to pick each row's starting icon.
		answersResult = quiz.getAnswersResult();
		correctAnswers = quiz.getCorrectAnswer();
		questionText.setText(questionmodel.getSeqNum() + questionQuiz.getTopic());
		setOptionView(quiz.getConfigurationItems());
		if (quiz.isAnswered()) {
			quiz.setAnwerHistory(true);
		}
		// Only the read-only mode gets the answer panel, added to the same container after the
		// option rows.
		if (!interactive) {
			View view = PaperAnswerViewFactory.getPaperAnswerView(context, quiz,
					13, quiz.getDescription(),
					showanswer);
			layoutQuiz.addView(view);
		}
	}

	/**
	 * 设置答案中被选择的项
	 */
	public void setSelectItem(int selectItem) {
		selectedOptionIds = quiz.getAnswersResult();
		OptionModel optionModel = optionModels.get(selectItem);
		View view = optionViews.get(selectItem);
		if (view != null) {
			ImageView optionIcon = (ImageView) view
					.findViewById(R.id.iv_option_icon);
			loadIcons(selectItem);
			// Toggling follows the option's own isUser flag rather than list membership.
			// Deselecting removes the id if present, and selecting adds it only when absent, so
			// the id list holds no duplicates. Every tap then resubmits the whole selection.
			if (optionModel.isUser()) {
				int index = selectedOptionIds.indexOf(optionModel.getOptionId());
				if (index >= 0) {
					selectedOptionIds.remove(index);
				}
				optionModel.setUser(false);
				optionIcon.setImageDrawable(uncheckedIcon);
			} else {
				optionModel.setUser(true);
				String answerTag = optionModel.getOptionId();
				if (selectedOptionIds.indexOf(answerTag) < 0) {
					selectedOptionIds.add(answerTag);
				}
				optionIcon.setImageDrawable(checkedIcon);
			}
			submitAnswer();
		}
	}

}
