/*
 * Pops up a single question and grades it through the server. onCreate reads intent extras and
 * binds views, then loads the question from bundled assets (source type 2), from a cached database
 * row, or from ExamApi. showQuestions puts the chosen question into the pager as a
 * PopQuestionFragment. Answer changes arrive over the EventBus tag ".POP_QUESTION_ANSWER_CHANGE",
 * the confirm button submits them, and handleResult routes the network replies to the fetch or
 * submit handlers. remainingCount tracks attempts, with -1 meaning unlimited, and the back key is
 * swallowed so the screen closes only through its own logic.
 */
package com.hb.paper.ui.pop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.log.Logger;
import com.hb.common.android.view.FragmentTabAdapter;
import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamApi;
import com.hb.cas.net.model.ResultObject;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.pop.GetQuestionByIdResultData;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.paper.net.model.pop.SubmitSingleQuestionAnswerResultData;
import com.hb.paper.sqlite.dao.PopQuestionDao;
import com.hb.paper.sqlite.model.DBPopQuestion;
import com.hb.paper.ui.BaseFragmentActivity;
import com.hb.paper.util.FileUtils;
import com.hb.paper.util.ScreenUtils;
import com.hb.paper.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 弹题
 */
public class PopQuestionActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ArrayList<String> selectedAnswers = new ArrayList<String>();	// 用户选择的答案
	private List<String> questionIds = new ArrayList<String>();	// 题目的ID列表
	private SubmitSingleQuestionAnswerResultData submitResult;	// 提交结果的实体类
	private QuestionModel currentQuestion;
	private PopQuestionAnswerModel answerModel;

	private String questionId = "";
	/**
	 * Type 1 requires a question id list and a current id from the intent; type 2 loads from
	 * bundled assets and picks a random question.
	 */
	private int sourceType = 1;
	/**
	 * -1 means unlimited attempts; both counts start from the same intent extra.
	 */
	private int remainingCount = 1,
			totalCount = 1;
	private boolean answered = false,	// 已经答对，可以关闭界面
			showAnswer = false;

	private RelativeLayout contentLayout, submitLayout;
	private LinearLayout answerLayout;
	private FragmentTabAdapter pagerAdapter;
	private ViewPager contentPager;
	private TextView sureButton, infoText, answerCountText, myAnswerText,	// “我的答案是：”
			closeButton;
	/**
	 * Static, so one callback is shared by every instance; set it with setSubmitListener before
	 * this screen starts to receive each graded result.
	 */
	private static PopQuestionCallback submitListener;

	/**
	 * The callback fires before local state changes. A wrong answer with attempts left, or with
	 * unlimited ones (-1), only shows a toast; once attempts reach zero, the answer is revealed or
	 * the screen closes depending on showAnswer.
	 */
	private void handleSubmitResult(ResultObject resultobj) {
		int code = resultobj.getHead().getCode();
		if (code == 200) {
			submitResult = ResultObject.getData(resultobj,
					SubmitSingleQuestionAnswerResultData.class);
			if (submitResult != null) {
				if (submitListener != null) {
					submitListener.onSubmitCallback(submitResult.isAnswerResult());
				}
				// Attempts are consumed before the branches below read remainingCount. With 1
				// left, a wrong answer drops it to 0 and takes the reveal-or-close branch in this
				// same call.
				consumeTactic(submitResult.isAnswerResult());
				refreshRemainCount(submitResult.isAnswerResult());
				if (submitResult.isAnswerResult()) {
					answered = true;
					showMyAnswer(currentQuestion);	// 显示我的答案
					setAnswerMode(true);
					ToastUtils.showToast(this, getString(R.string.txt_right_answer_hint));
				} else {
					answered = false;
					if (remainingCount > 0) {
						ToastUtils.showToast(this, getString(R.string.txt_wrong_answer));
					} else if (remainingCount == 0) {
						if (showAnswer) {
							showMyAnswer(currentQuestion);
							setAnswerMode(true);
						} else {
							ToastUtils.showToast(this, getString(R.string.txt_wrong_answer_hint));
							finish();
						}
					} else {
						ToastUtils.showToast(this, getString(R.string.txt_wrong_answer_hint));
					}
				}
			}
		} else {
			ToastUtils.showToast(this, resultobj.getHead().getMessage());
		}
	}

	/**
	 * true switches to the gray background with the answer panel and hides the submit panel; false
	 * reverses this.
	 */
	private void setAnswerMode(boolean isAnswer) {
		if (isAnswer) {
			contentLayout.setBackgroundResource(R.drawable.pop_question_gray_bg);
			answerLayout.setVisibility(View.VISIBLE);
			submitLayout.setVisibility(View.GONE);
		} else {
			contentLayout
					.setBackgroundResource(R.drawable.pop_question_white_bg);
			submitLayout.setVisibility(View.VISIBLE);
			answerLayout.setVisibility(View.GONE);
		}
	}

	private void initView() {
		setContentVisible(false);
		setAnswerMode(false);

		int[] pixels = ScreenUtils.getScreenPixels(this);
		// Uses the shorter screen side, so the order of the returned pair does not matter.
		// Example: 1080 by 1920 with a 63 px status bar gives 1080 - 126 = 954 px of content
		// height.
		int height = Math.min(pixels[0], pixels[1]) - getStatusBarHeight() * 2;
		ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
		lp.height = height;
		contentLayout.setLayoutParams(lp);

		pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
		contentPager.setAdapter(pagerAdapter);
		sureButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		if (questionDao == null) {
			questionDao = new PopQuestionDao();
		}
		if (sourceType == 2) {
			// 从本地读取数据
			loadLocalData();
		} else {
			loadFromDb();// 先从数据库读取数据
		}
	}

	private boolean consumeTactic(boolean answerResult) {
		boolean consume = false; // 消费一次机会
		// Unlimited stays at -1 and counts as consumed only on a wrong answer. A positive count
		// goes down by one on every submit, so 3 becomes 2, and zero stays zero and consumes
		// nothing.
		if (remainingCount == -1) {
			if (!answerResult) {
				consume = true;
			}
		} else if (remainingCount != 0) {
			if (remainingCount > 0) {
				remainingCount--;
			}
			consume = true;
		}
		return consume;
	}

	private void loadLocalData() {
		String jsonString;
		try {
			jsonString = FileUtils
					.getFromAssets(this, "popQuestionLocalData.txt");
			ResultObject resultObject = JSON.parseObject(jsonString,
					ResultObject.class);
			questionData = ResultObject.getData(resultObject,
					GetQuestionByIdResultData.class);
			showQuestions();
		} catch (Exception e) {
			// Asset read or parse errors are only printed; the content stays hidden because
			// showQuestions is not reached.
			e.printStackTrace();
		}
	}

	private void refreshRemainCount(boolean answerResult) {
		updateInfoText();
	}

	private void loadFromDb() {
		DBPopQuestion question = null;
		// The cache is keyed by the user id and courseware id from the intent's answer model.
		if (answerModel != null) {
			question = questionDao.findDBPopQuestionByCourseWareId(
					answerModel.getUserId(), answerModel.getCourseWareId());
		}
		// 数据库有数据
		if (question != null) {
			String json = question.getQuestionJson();
			// 数据有效
			if (json != null && !json.equals("")) {
				try {
					ResultObject resultObject = JSON.parseObject(json,
							ResultObject.class);
					questionData = ResultObject.getData(resultObject,
							GetQuestionByIdResultData.class);
					showQuestions();
				} catch (Exception e) {
					// A cached row that fails to parse is not refetched; the exception is printed
					// and the content stays hidden.
					e.printStackTrace();
				}
			} else {
				requestQuestion();
			}
		} else {
			// 数据库数据无效，从服务器读取数据
			requestQuestion();
		}
	}

	/** 从网络更新数据 */
	private void requestQuestion() {
		lockLoadData();
		// The reply arrives through handler and is handled in handleResult.
		ExamApi.getQuestionById(handler, questionIds, sourceType);
	}

	private void submitAnswer() {
		PopQuestionAnswerModel answer = buildAnswerModel();
		lockLoadData(getString(R.string.submiting));
		ExamApi.submitSingleQuestionAnswer(handler, answer, sourceType,
				currentQuestion);
	}

	private PopQuestionAnswerModel buildAnswerModel() {
		// Reads the question at the pager's current position, which onUserAnswerChangeEvent keeps
		// up to date.
		QuizModel quiz = questionList.get(contentPager.getCurrentItem()).getAnswerQuestionDtos();
		String answerQuestionId = "";
		// The id from the previous submit result is sent with a retry; the first submit sends an
		// empty string.
		if (submitResult != null) {
			answerQuestionId = submitResult.getAnsweredQuestionId();
		}
		answerModel.setAnswerQuestionId(answerQuestionId);
		answerModel.setQuestionId(quiz.getQuestionId());
		answerModel.setAnswer(quiz.getAnswersResult());
		return answerModel;
	}

	private void updateInfoText() {
		String strInfo;
		// Shows either the unlimited-attempts text or the remaining and total counts, for example
		// 2 of 3.
		if (remainingCount == -1) {
			strInfo = getString(R.string.txt_answer_nolimit_count);
		} else {
			strInfo = getString(R.string.txt_answer_rest_count,
					remainingCount, totalCount);
		}
		infoText.setText(strInfo);
	}

	private void updateAnswerCountText() {
		String strInfo;
		if (remainingCount == -1) {
			strInfo = getString(R.string.txt_answer_nolimit_count);
		} else {
			strInfo = getString(R.string.txt_answer_rest_count,
					remainingCount, totalCount);
		}
		answerCountText.setText(strInfo);
	}

	private void showMyAnswer(QuestionModel question) {
		QuizModel quiz = question.getAnswerQuestionDtos();
		if (quiz != null) {
			// The text is built from the quiz's correct-answer list through getAnswer.
			String strAnswer = quiz.getAnswer(quiz.getCorrectAnswer());
			myAnswerText.setText(getString(R.string.txt_my_answer, strAnswer));
			updateAnswerCountText();
		}
	}

	private void setContentVisible(boolean isShow) {
		if (isShow) {
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.GONE);
		}
	}

	private GetQuestionByIdResultData questionData;
	private List<QuestionModel> questionList;
	private PopQuestionDao questionDao;

	private void showQuestions() {
		setContentVisible(true);
		updateInfoText();
		if (questionData == null) {
			// 数据无效
			requestQuestion();
		} else {
			questionList = questionData.getQuestionList();
			if (questionList != null && questionList.size() > 0) {
				PopQuestionFragment fragment = new PopQuestionFragment();
				// findCurrentIndex picks the position; a null entry there is replaced by an empty
				// QuestionModel so the fragment always gets a target.
				currentQuestion = questionList.get(findCurrentIndex());
				if (currentQuestion == null) {
					currentQuestion = new QuestionModel();
				}
				fragment.setTarget(currentQuestion);
				pagerAdapter.addTab(fragment);
			} else {
				ToastUtils.showToast(this, "暂无数据");
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_problem);
		// Registered before the parameters are checked and unregistered in onDestroy, including
		// when the screen closes at once for bad data.
		EventBus.getDefault().register(this);
		if (readIntentParams()) {
			bindViews();
			initView();
		} else {
			ToastUtils.showToast(this, R.string.data_error);
			finish();
		}
	}

	/**
	 * 根据问题ID找到问题的索引
	 * @return 问题的列表索引
	 */
	private int findCurrentIndex() {
		int index = 0;
		if (questionList == null) {
			return index;
		}
		if (sourceType == 2) {
			// 本地，随机弹题
			Random random = new Random();
			// The local set picks position 0, 1 or 2 at random.
			index = random.nextInt(3);
		} else {
			// 服务器
			QuizModel quiz;
			final int size = questionList.size();
			// Falls back to position 0 when no quiz id matches questionId.
			for (int i = 0; i < size; i++) {
				quiz = questionList.get(i).getAnswerQuestionDtos();
				if (quiz != null && quiz.getQuestionId().equals(questionId)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	private boolean readIntentParams() {
		boolean complete = true;
		Intent intent = getIntent();
		questionId = intent.getStringExtra(".param_question_id");
		sourceType = intent.getIntExtra(
				".param_question_source_type", sourceType);
		answerModel = (PopQuestionAnswerModel) intent.
				getSerializableExtra(".param_question_answer_model");
		if (answerModel == null) {
			answerModel = new PopQuestionAnswerModel();
		}
		questionIds = intent.getStringArrayListExtra(
				".param_question_id_list");
		// Both counts read the same extra, so the screen starts with remaining equal to total.
		remainingCount = intent.getIntExtra(".param_tactics",
				remainingCount);
		totalCount = intent.getIntExtra(".param_tactics",
				totalCount);
		showAnswer = intent.getBooleanExtra(".show_answer",
				showAnswer);
		// Only source type 1 is validated: it needs a non-empty id list and a non-empty current
		// id, and other types always pass.
		if (sourceType == 1
				&& (questionIds == null || questionIds.size() == 0)) {
			complete = false;
		} else if (sourceType == 1
				&& (questionId == null || questionId.equals(""))) {
			complete = false;
		}
		return complete;
	}

	private void bindViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
		submitLayout = (RelativeLayout) findViewById(R.id.layout_submit);
		answerLayout = (LinearLayout) findViewById(R.id.layout_answer);
		contentPager = (ViewPager) findViewById(R.id.vp_content);
		sureButton = (TextView) findViewById(R.id.btn_sure);
		infoText = (TextView) findViewById(R.id.tv_info);
		answerCountText = (TextView) findViewById(R.id.tv_answer_count);
		myAnswerText = (TextView) findViewById(R.id.tv_my_answer);
		closeButton = (TextView) findViewById(R.id.btn_close);
	}

	private int getStatusBarHeight() {
		// 44 px is used when the platform dimension status_bar_height is not found.
		int height = 44;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			height = getResources().getDimensionPixelSize(resourceId);
		}
		Logger.e("status_height:", height + "");
		return height;
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		// Back is consumed, so the screen cannot be left with the back key; closing goes through
		// the close button or the result handling.
		case KeyEvent.KEYCODE_BACK:
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Subcriber(tag = ".POP_QUESTION_ANSWER_CHANGE")
	private void onUserAnswerChangeEvent(QuestionModel question) {
		List<String> answers = question.getAnswerQuestionDtos()
				.getAnswersResult();
		// The event's answer list replaces the current selection, and the question is written back
		// at the pager's current position so the next submit reads it.
		if (selectedAnswers.size() >= 0) {
			selectedAnswers.clear();
		}
		selectedAnswers.addAll(answers);
		int index = contentPager.getCurrentItem();
		questionList.set(index, question);
	}

	public static void setSubmitListener(PopQuestionCallback observer) {
		submitListener = observer;
	}

	@Override
	protected void handleResult(int what, Object result) {
		// A null or String result closes the screen before any cast.
		if (result == null || result instanceof String) {
			finish();
			return;
		}
		ResultObject resultObj = (ResultObject) result;
		switch (what) {
		case 39174:
			// 获取题目成功
			handleQuestionResult(resultObj);
			break;
			
		case 39175:
			// 提交答案成功
			handleSubmitResult(resultObj);
			break;
		}
	}

	/**
	 * 获得题目的结果
	 */
	private void handleQuestionResult(ResultObject resultObj) {
		int code = resultObj.getHead().getCode();
		if (code == 200) {
			questionData = ResultObject.getData(resultObj,
					GetQuestionByIdResultData.class);
			if (questionData == null) {
				ToastUtils
						.showToast(this, getString(R.string.txt_can_not_load));
				finish();
				return;
			}
			// A reply with no answer DTOs is treated like a missing payload.
			if (questionData.getAnswerQuestionDtos().size() == 0) {
				ToastUtils
						.showToast(this, getString(R.string.txt_can_not_load));
				finish();
				return;
			}
			showQuestions();	// 显示题目列表
		} else {
			ToastUtils.showToast(this, resultObj.getHead().getMessage());
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_sure) {	// 提交
			// Submitting needs at least one answer received from the change event.
			if (selectedAnswers.size() == 0) {
				ToastUtils.showToast(this, "请选择答案");
			} else {
				submitAnswer();
			}
		} else if (id == R.id.btn_close) {	// 关闭
			// An unanswered question returns to the submit view and stays open while attempts
			// remain or are unlimited; with 0 left the screen closes.
			if (answered) {
				finish();
			}else{
				setAnswerMode(false);	// 不是答过的题，可以继续做题
				if(remainingCount == 0){
					finish();
				}
			}
		}
	}
}
