/*
 * Runs an exam paper screen in one of two modes: exam mode, with a countdown and answer
 * submission, or review mode, where a finished paper is only browsed. onCreate binds the views,
 * reads the intent extras and then wires the title bar, the timer and the pager; handleResult
 * routes each network response by its identity, and a loaded paper becomes one
 * PaperQuestionFragment per question. Answers arrive as events into the shared answerResults
 * buffer, which is sent as a single-question answer when the user leaves a page, taps next or
 * opens the answer card, and is then cleared. submitPaper builds a ReplyDto from paperResult, and
 * onSubmitResult either closes the screen or shows the failure.
 */
package com.hb.paper.ui.paper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hb.common.android.view.FragmentTabAdapter;
import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamApi;
import com.hb.cas.net.model.ResultObject;
import com.hb.paper.net.model.exam.AnswerItemModel;
import com.hb.paper.net.model.exam.EventSubmitQuestionAnswerResult;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.QuestionItems;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.Questions;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.exam.QuizTopTypeModel;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.paper.net.model.exam.SubmitAnwerResultData;
import com.hb.paper.ui.BaseFragmentActivity;
import com.hb.paper.ui.QuizCustomTitleBar;
import com.hb.paper.ui.widget.DialogUtil;
import com.hb.paper.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 *考试
 */
public class PaperCoreActivtiy extends BaseFragmentActivity implements View.OnClickListener {

	private Context context; 						// 上下文

	private QuizCustomTitleBar titleBar; 			// 标题栏

	private PaperCoreTitleCenterView titleCenterView; // 倒计时显示控件
	private ViewPager viewPager; 					// 多题
	private FragmentTabAdapter pagerAdapter; 		// 界面适配器

	private GetPaperResultData paperResult; 		// 所有题目及剩余时间
	private List<QuestionModel> questionModels; 	// 试题列表

	private int publishWay; 						// 答案发布方式
	private String roundId =""; 					// 考试ID
	private boolean isExamMode=true; 				// 是否是考试模式

	/**
	 * Whole seconds derived from the server's remaining milliseconds by integer division, so
	 * 599999 ms gives 599; it stays 0 until a paper loads.
	 */
	private int surplusSeconds; 					// 剩余的秒数

	private boolean isShowAnswerCard=true; 			// 是否显示答题卡
	private String trainingClassId =""; 			// 实训班ID

	/**
	 * Set true only on a successful submit when the answer card is not shown, which is the only
	 * case where the result event is posted.
	 */
	private boolean submitSuccess=false; 			// 是否提交成功

	private String paperId ="";
	private String historyPaperId ="";
	private boolean isViewLastOne=true;				//是否是最新纪录

	/**
	 * A value of 1 means the caller passed a single question in .PARAM_SINGLE_MODEL, and
	 * fillQuestionPages opens the pager on that question.
	 */
	private int jumpTagNum;							//跳转标记

	/**
	 * Shared by both answer card launches; onActivityResult branches only on the result code, not
	 * on this value.
	 */
	private final int requestCode = 100;			//答题卡请求码

	private QuizModel singleQuizModel;				//详情界面查看的试题

	private TextView btnNext;

	private TextView btnPre;
	/**
	 * Built by submitPaper and reused by onSubmitResult as the local copy of the answers in the
	 * result event.
	 */
	private ReplyDto replyDto;

	/**
	 * In review mode the paper may come fully loaded in .PARAM_ALL_MODEL, which lets setupContent
	 * skip the network request; paper ids and the jump target are read only in that mode.
	 */
	private void parseIntent() { 					// 解析 intent 判定是考试模式还是解析模式
		Intent intent = getIntent();
		isExamMode = intent.getBooleanExtra(".PARAM_EXAM_STATE", isExamMode);
		jumpTag = intent.getStringExtra(".PARAM_JUMP_TAG");
		examName = intent.getStringExtra(".PARAM_EXAMNAME");
		publishWay = intent.getIntExtra(".PARAM_EXAM_PUBLISHWAY", 1);
		roundId = intent.getStringExtra(".PARAM_ROUNDID");
		trainingClassId = intent.getStringExtra(".PARAM_TRAINING_CLASS_ID");
		isShowAnswerCard= intent.getBooleanExtra(".PARAM_IS_SHOW_ANSWER_CARD", isShowAnswerCard);
		if(!isExamMode){ //非考试模式
			paperId = intent.getStringExtra(".PARAM_PAPERID");
			historyPaperId = intent.getStringExtra(".PARAM_HISTORY_PAPERID");
			isViewLastOne = intent.getBooleanExtra(".PARAM_IS_VIEW_LAST_ONE", isViewLastOne);
			jumpTagNum = intent.getIntExtra(".PARAM_JUMP_TAG_NUM", 0);
			paperResult = (GetPaperResultData) intent.getSerializableExtra(".PARAM_ALL_MODEL");		//获取试题
			if(jumpTagNum==1){ // 获取单个试题
				singleQuizModel = (QuizModel) intent.getSerializableExtra(".PARAM_SINGLE_MODEL");
			}
		}
	}


	/**
	 * Holds the selected answers of the page being viewed; saveSingleResult fills it, and
	 * whichever of onPageSelected, openAnswerCard or onClick sends it clears it afterwards.
	 */
	private ArrayList<String> answerResults = new ArrayList<String>();
	/**
	 * Starts at 0, the pager's first page, and is updated only after any pending answers for the
	 * page left have been sent.
	 */
	private int selectedPage;						// 翻页前选中的页，即翻页时离开的页

	/**
	 * Chooses one of three cases: last page, first page or a middle page. With 5 pages, position 4
	 * enables previous and disables next, position 0 disables previous, and position 2 enables
	 * both; a single page takes the last-page branch with previous disabled.
	 */
	private void updateNavState(int position) { // 根据页面的下标位置更换按钮状态
		if (position + 1 >= pagerAdapter.getCount()) { // 判定是不是最后一页
			if(position + 1 == pagerAdapter.getCount() && pagerAdapter.getCount() == 1){ // 只有一题目的时候
				setPreEnabled(false);
			}else{
				setPreEnabled(true);
			}
			setNextEnabled(false);

			// On the last page, next stays usable in exam mode or when it shows the submit label,
			// because tapping it then runs confirmSubmit instead of moving the pager.
			if (isExamMode|| btnNext.getText().toString().equals(getString(R.string.paper_now_submit))) {
				setNextEnabled(true);
			}
		} else if (position - 1 < 0) {
			setPreEnabled(false);
			setNextEnabled(true);
		} else {
			setPreEnabled(true);
			setNextEnabled(true);
		}
	}

	/**
	 * Only code 200 counts as success; any other code shows the server message and closes the
	 * screen.
	 */
	private void onPaperLoaded(ResultObject resp) {  // 加载试题    加载成功才往下走
		switch (resp.getHead().getCode()) {
		case 200:
			paperResult = ResultObject.getData(resp, GetPaperResultData.class);
			long millis = paperResult.getSurplusTime();
			surplusSeconds = (int) (millis / 1000);

			if (surplusSeconds > 0) {
				if (isExamMode) {
					titleCenterView.startTime(surplusSeconds); // 开始倒计时
				}
			} else {
				// The time is already used up, so the paper is submitted at once with the
				// just-loaded answers and the screen finishes; the isFinishing check below then
				// skips building pages.
				if (isExamMode) {
					ToastUtils.showToast(PaperCoreActivtiy.this, "考试时间到了,已交卷");  // 时间一到 就交卷
					submitPaper();
					finish();
				}
			}
			if (!isFinishing()) {
				fillQuestionPages();
			}
			break;
		default:
			ToastUtils.showToast(PaperCoreActivtiy.this, resp.getHead().getMessage());
			finish();
			break;
		}
	}



	private void setPreEnabled(boolean enabled) { // 设置前一个按钮的状态
		btnPre.setEnabled(enabled);
		if (enabled) {
			btnPre.setBackgroundColor(getResources().getColor(R.color.common_blue));
		} else {
			btnPre.setBackgroundColor(getResources().getColor(R.color.lightgray));
		}
	}

	/**
	 * Returns false at once on a null group; otherwise it keeps scanning and returns false if any
	 * question, or any sub-question of a type 6 group, has a false answer-history flag. An empty
	 * group list gives true.
	 */
	private boolean isAllAnswered(GetPaperResultData paper) { // 是否答完了所有题目
		List<QuizTopTypeModel> questions = paper.getQuestionItemDtos();
		boolean isCompleted = true;
		for (int i = 0; i < questions.size(); i++) {
			QuizTopTypeModel model = questions.get(i);
			if (model == null) { // 空了判定没完成
				return false;
			}
			List<QuizModel> singles = model.getAnswerQuestionDtos();
			if(model.getType() == 6){  				// 多合一
				for(int j = 0 ; j < singles.size(); j++){
					List<QuizModel> quizModels = singles.get(j).getSubQuestionBase();
					for(int index = 0 ; index < quizModels.size(); index++){
						if (!quizModels.get(index).isAnwerHistory()) {
							isCompleted = false;
						}
					}
					
				}
			}else{
				for (int j = 0; j < singles.size(); j++) {
					if (!singles.get(j).isAnwerHistory()) {
						isCompleted = false;
					}
				}
			}
		}
		return isCompleted;
	}


	private void initViews() { // 初始化控件
		EventBus.getDefault().register(this);

		titleBar = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
		titleCenterView = new PaperCoreTitleCenterView(this);
		viewPager = (ViewPager) findViewById(R.id.vp_content);

		btnNext = (TextView) findViewById(R.id.btn_next);
		btnPre = (TextView) findViewById(R.id.btn_pre);

		btnNext.setOnClickListener(this);
		btnPre.setOnClickListener(this);

	}

	/**
	 * On code 200 the screen always finishes, and the success tag is posted after finish; this
	 * activity's own subscriber for that tag also calls finish.
	 */
	private void onSubmitResult(ResultObject result) {  // 提交试卷结果回调
		switch (result.getHead().getCode()) {
		case 200:
			SubmitAnwerResultData data = ResultObject.getData(result, SubmitAnwerResultData.class);
			if(isShowAnswerCard){ // 显示答题卡
				Intent intent = new Intent(this, LookAnswerCardActivity.class);
				intent.putExtra(".PARAM_EXAM_STATE", false);
				intent.putExtra(".PARAM_EXAMNAME", paperResult.getName());
				intent.putExtra(".PARAM_PAPERID", paperResult.getAnswerExamPaperId());  // 试卷ID
				intent.putExtra(".PARAM_EXAM_PUBLISHWAY", publishWay);
				intent.putExtra(".PARAM_HISTORY_PAPERID", historyPaperId); // 历史试卷ID
				// Request code 10 is used only here; onActivityResult still acts on any RESULT_OK
				// result by closing this screen.
				startActivityForResult(intent, 10);
				
			}else
				submitSuccess=true;
			// 交卷后的提示
			if(surplusSeconds>=0){
				ToastUtils.showToast(PaperCoreActivtiy.this, "提交成功");
			}
			finish();
			EventBus.getDefault().post(new Object(), ".SUBMIT_QUESTION_ANSWER_SUCCESS");
			
			break;
		// Code 57 opens the already-submitted dialog, whose OK button leaves through exitExam.
		case 57: // 试卷已提交
			showSubmittedDialog();
			break;
		default:
			submitSuccess=false;
			ToastUtils.showToast(this, result.getHead().getMessage());
			break;
		}
		// 不显示答题卡时，通过事件通知提交结果
		if(!isShowAnswerCard && submitSuccess){
			// Sent only when the answer card is hidden and the submit succeeded, carrying the
			// class id and the ReplyDto that submitPaper built.
			EventSubmitQuestionAnswerResult eventSubmitQuestionAnswerResult =new EventSubmitQuestionAnswerResult();
			eventSubmitQuestionAnswerResult.setTrainingClassId(trainingClassId);  // 设置实训班ID
			eventSubmitQuestionAnswerResult.setSuccess(submitSuccess); // 是否提交成功
			eventSubmitQuestionAnswerResult.setReplyDto(replyDto); // 本地回答内容
			EventBus.getDefault().post(eventSubmitQuestionAnswerResult, ".SUBMIT_QUESTION_ANSWER_RESULT");
		}
	}

	private void setNextEnabled(boolean enabled) {  // 设置下一个按钮的状态
		btnNext.setEnabled(enabled);
		if (enabled) {
			btnNext.setBackgroundColor(getResources().getColor(R.color.common_blue));
		} else {
			btnNext.setBackgroundColor(getResources().getColor(R.color.lightgray));
		}
	}

	/**
	 * 单选完成后提交参数
	 */
	private AnswerItemModel buildAnswerItem(boolean currentPage) { // true表示当前页 false表示翻页时离开的页
		AnswerItemModel item = null;
		QuestionModel question = null;
		AnswerItemModel model = new AnswerItemModel();

		if (questionModels != null) {
			if (currentPage)
				question = questionModels.get(viewPager.getCurrentItem());
			else {
				// The page left, whichever way the pager moved; onPageSelected records it after
				// this submission.
				if (selectedPage >= 0) {
					question = questionModels.get(selectedPage);
				}
			}
			if (question != null) {
				if (paperResult != null) {
					model.setAnswerExamPaperId(paperResult.getAnswerExamPaperId());
					model.setIndex(question.getBigIndex());
					model.setSubIndex(question.getSmallIndex());
					model.setSubQuestionIndex(question.getSubQuestionIndex());
					model.setSubmitType(question.getSubType());
					model.setAnswersResult(answerResults);
				}
			}
			item = model;
		}
		return item;
	}

	/**
	 * Exam mode shows the countdown in the title center and review mode shows the exam name; the
	 * back button asks for confirmation only in exam mode.
	 */
	private void setupContent() { // 将数据映射到各控件上
		context = PaperCoreActivtiy.this;

		if (isExamMode) {
			titleCenterView.setLeftText("");
			titleCenterView.setRightText("");
			titleBar.setCenterView(titleCenterView);
		}else {
			titleBar.setCenterText(examName);
		}

		titleBar.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
		titleBar.setRightButtonStyle(QuizCustomTitleBar.STYLES_RIGHT_BUTTON.TYPE_CARD, R.drawable.ic_header_answer_card_normal);
		titleBar.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {
			@Override
			public void onClick(View view, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG childFlag) {
				if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == childFlag) {
					if (isExamMode) {
						confirmBack();
					} else {
						exitExam();
					}
				} else if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == childFlag) {
					openAnswerCard();
				}
			}
		});

		titleCenterView.setOnTimeChangeListner(new PaperCoreTitleCenterView.OnTimeChangeListener() {
			@Override
			public void onChanged(int hasPast, int hasLeft) { // 时间倒计时 剩余10分钟的时候会提示
				if (hasLeft <= 0) { // 时间到 自动提交
					titleCenterView.stopTime();
					submitPaper();

				} else if (Math.abs(hasLeft-600)<1) { // 还剩下10分钟的时候 给与提示
					ToastUtils.showToast(context, "时间君偷偷的提示您，只剩10分钟就要结束考试了，赶快答题提交吧");
				} else if (hasLeft < 1) { // 自动提交
					submitPaper();
				}
			}
		});

		pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Fires both for swipes and for setCurrentItem calls from the buttons and the answer card.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The page has already changed, so the buffered answers belong to the page left,
				// selectedPage; submitSingleAnswer(false) builds the item from that index.
				if (isExamMode) {
					// The pager has already moved, so the buffered answers belong to selectedPage;
					// the answers must be sent before selectedPage is reassigned, or they would be
					// filed under the new page.
					if(answerResults.size() > 0){
						submitSingleAnswer(false);
						answerResults.clear();
					}
					if (position + 1 >= pagerAdapter.getCount()) {
						btnNext.setText(getString(R.string.paper_now_submit));

					} else {
						btnNext.setText(getString(R.string.next_quiz));
					}
				}
				selectedPage = position;

				updateNavState(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// There are three loading paths: exam mode always fetches a fresh paper, review mode uses
		// a paper passed in the intent, and otherwise it looks up the paper by id. Both requests
		// answer through handleResult into onPaperLoaded.
		if (isExamMode) {
			lockLoadData("正在努力加载中...");
			ExamApi.fetchForExam(handler, roundId); // 请求试卷接口
			return;
		}
		if (paperResult != null) {
			fillQuestionPages(); // 加载试题页面
			return;
		}
		lockLoadData("正在努力加载中...");
		ExamApi.lookForExam(handler, isViewLastOne, paperId,historyPaperId);  // 请求试卷接口
	}

	/**
	 * Tapping outside dismisses the dialog without leaving, while OK dismisses it and exits the
	 * exam.
	 */
	private void showSubmittedDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_paper_submited, null);
		TextView contentTv = (TextView) view.findViewById(R.id.tv_content);
		Button okBtn = (Button) view.findViewById(R.id.btn_ok);

		contentTv.setText(getString(R.string.txt_submit_exampaper_done));
		final Dialog dialog = new Dialog(this, R.style.style_progress_dialog);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				exitExam();
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 提交单题答案，currentPage 表示是否当前页
	 */
	private void submitSingleAnswer(boolean currentPage){
		AnswerItemModel model = buildAnswerItem(currentPage); // 封装好的数据
		if (model != null) {
			ExamApi.subQuizAns(handler, model); // 提交单题答案
		}
	}

	/**
	 * Setting the offscreen limit to the page count keeps every question fragment alive, so a page
	 * keeps its state when the user pages away. For example, 20 questions give a limit of 20.
	 */
	private void fillQuestionPages() { // 填充试题页面
		if (this.paperResult != null) {
			questionModels = this.paperResult.getQuiTopTypeModeList();
			if (questionModels != null) {
				int pageCount = questionModels.size();
				viewPager.setOffscreenPageLimit(pageCount);
				for (int i = 0; i < pageCount; i++) {

					PaperQuestionFragment fragment = new PaperQuestionFragment();  // 加载试题的 fragment

					// The fragment receives the exam flag, its inverse and its page index.
					fragment.setTarget(this.questionModels.get(i), isExamMode, !isExamMode, i);

					pagerAdapter.addTab(fragment);
				}
				if (pageCount == 1 && isExamMode) { // 单题 并且是考试模式
					btnNext.setText(getString(R.string.paper_now_submit));

				} else {
					btnNext.setText(getString(R.string.next_quiz));
				}

				if (!isExamMode) {
					// Searches every page for the question id of singleQuizModel; the last match
					// wins, and with no match the pager stays on page 0.
					if (jumpTagNum == 1) {
						String questionId = singleQuizModel.getQuestionId();		//获取详情查看的试题
						int index = 0;
						for (int j = 0; j < questionModels.size(); j++) {
							String id = questionModels.get(j).getAnswerQuestionDtos().getQuestionId();
							if (questionId.equals(id)) {
								index = j;
							}
						}
						viewPager.setCurrentItem(index);  // 跳到该试题所在页
					}
				}
				updateNavState(viewPager.getCurrentItem());
			}
		}
	}

	private void stopTimer(){	//停止倒计时
		if(titleCenterView != null){
			titleCenterView.stopTime();
		}
	}

	/**
	 * Posts .EXAM_PAGER_BACK before finishing, so subscribers are told whenever the exam is left
	 * this way.
	 */
	private void exitExam(){ // 退出考试
		EventBus.getDefault().post(new Object(), ".EXAM_PAGER_BACK");
		finish();
	}
	private String jumpTag = "";
	private String examName ="";
	/**
	 * Does nothing until a paper is loaded. Review mode opens LookAnswerCardActivity with jump tag
	 * 3; exam mode first sends any pending answer for the current page and then opens
	 * AnswerCardActivity with the whole paper.
	 */
	private void openAnswerCard() {
		if (paperResult != null) {
			if (!isExamMode) {
				Intent intent = new Intent(PaperCoreActivtiy.this, LookAnswerCardActivity.class);
				intent.putExtra(".PARAM_ALL_MODEL",paperResult);
				intent.putExtra(".PARAM_JUMP_TAG", 3);
				intent.putExtra(".PARAM_EXAM_STATE", isExamMode);
				intent.putExtra(".PARAM_EXAMNAME", examName);
				intent.putExtra(".PARAM_PAPERID", paperResult.getAnswerExamPaperId());
				intent.putExtra(".PARAM_EXAM_PUBLISHWAY", publishWay);
				intent.putExtra(".PARAM_IS_VIEW_LAST_ONE", isViewLastOne);
				startActivityForResult(intent, requestCode);
			} else {
				if(answerResults.size()>0){
					submitSingleAnswer(true);
					answerResults.clear();
				}
				//将界面答完的引用传递过去
				if (paperResult != null){
					Intent intent = new Intent(this, AnswerCardActivity.class);
					intent.putExtra(".PARAM_EXAMNAME", examName);
					intent.putExtra(".PARAM_ALL_MODEL", paperResult);
					intent.putExtra(".PARAM_EXAM_PUBLISHWAY", publishWay);
					intent.putExtra(".PARAM_IS_SHOW_ANSWER_CARD", isShowAnswerCard);
					intent.putExtra(".PARAM_TRAINING_CLASS_ID", trainingClassId);
					startActivityForResult(intent, requestCode);
				}
			}
		}
	}

	/**
	 * Submits at once only when every question has been answered; otherwise button 1, the submit
	 * label, submits and button 0 only dismisses.
	 */
	private void confirmSubmit() { // 是否确定提交
		if (isAllAnswered(paperResult)) {
			submitPaper();
		} else {
			DialogUtil.showConfirmDialog(this, null,
					"您还有题目未做完，确定交卷吗？",
					getResources().getString(R.string.cancel), getResources().getString(R.string.paper_now_submit),
					new DialogUtil.ConfirmClickListener() {

						@Override
						public void onClick(Dialog dialog, int which) {
							switch (which) {
							case 0:
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								break;

							case 1:
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								submitPaper();
								break;
							default:
								break;
							}

						}
					});
		}
	}

	/**
	 * Builds one QuestionItems per top-level group: type 6 groups nest each sub-question's answer
	 * under its parent question, and other groups list each question with its answer. A null group
	 * returns before anything is sent.
	 */
	private void submitPaper() { // 交卷
		if (paperResult != null) {
			List<QuizTopTypeModel> topTypeModels = paperResult.getQuestionItemDtos();

			replyDto = new ReplyDto(); // 本地回答内容
			replyDto.setAnswerExamPaperId(paperResult.getAnswerExamPaperId()); // 回答的ID
			List<QuestionItems> items = new ArrayList<QuestionItems>();  // 交卷的时候主要提交的数据
			replyDto.setQuestionItems(items);
			//遍历所有大题
			for(int index = 0 ; index < topTypeModels.size(); index++){
				QuestionItems replyItem = new QuestionItems();
				replyItem.setItemId(topTypeModels.get(index).getItemId()); // 回答大题的ID
				List<Questions> questions = new ArrayList<Questions>();
				QuizTopTypeModel topTypeModel = topTypeModels.get(index);
				if(topTypeModel == null){
					return;
				}
				List<QuizModel> quizModels = topTypeModel.getAnswerQuestionDtos(); // answers
				boolean hasSubTitles = false;
				if(topTypeModel.getType() ==  6){           // 多合一的题目
					hasSubTitles = true;
				}
				if(hasSubTitles){
					//多合一题目的小题
					for(int j = 0 ; j < quizModels.size(); j++){
						Questions question = new Questions();
						question.setQuestionId(quizModels.get(j).getQuestionId()); // 具体的ID
						List<Questions> subQuestions = new ArrayList<Questions>();
						List<QuizModel> subs = quizModels.get(j).getSubQuestionBase();
						for(int k = 0 ; k < subs.size();k++){
							Questions q = new Questions();
							QuizModel m = subs.get(k);
							q.setQuestionId(m.getQuestionId());
							q.setAnswersResult(m.getAnswersResult());
							subQuestions.add(q);
						}
						question.setReplyDtos(subQuestions);
						questions.add(question);
					}
				}else{
					//一般情况 多道题
					for(int j = 0 ; j < quizModels.size(); j++){
						Questions question = new Questions();
						question.setAnswersResult(quizModels.get(j).getAnswersResult());
						question.setQuestionId(quizModels.get(j).getQuestionId());
						questions.add(question);
					}
				}
				replyItem.setQuestions(questions);
				items.add(replyItem);
			}
			// The screen is locked only while surplusSeconds is not negative; the request is sent
			// either way.
			if(surplusSeconds >= 0)
				lockLoadData(getString(R.string.submiting));  // 锁屏状态
			ExamApi.subExamAnwer(handler, replyDto,true);

		}
	}

	/**
	 * The button order is the reverse of confirmSubmit: here button 0, the OK label, leaves the
	 * exam and button 1 only dismisses.
	 */
	private void confirmBack() {
		String str = getString(R.string.dlg_back_papecore_text);
		String cancel = getResources().getString(R.string.cancel);
		DialogUtil.showPaperBackDialog(this, null, str,
				getResources().getString(R.string.ok),
				cancel,
				new DialogUtil.ConfirmClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {
						switch (which) {
						case 0:
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							exitExam();
							break;

						case 1:
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							break;
						default:
							break;
						}
					}
				});
	}
	/**
	 * Also receives the event this activity posts itself from onSubmitResult.
	 */
	@Subcriber(tag = ".SUBMIT_QUESTION_ANSWER_SUCCESS")
	private void onSubmitQuestionAnswerSuccess(Object object) {
		finish(); 	//finish当前页面
	}
	/*监听单题答案改变*/
	@Subcriber(tag = ".QUESTION_ANSWER_CHANGE")
	private void saveSingleResult(QuestionModel selectedModel){
		if(selectedModel.getAnswerQuestionDtos().getAnswersResult().size() > 0){
			if(answerResults.size() > 0){
				answerResults.clear();
			}
			answerResults.addAll(selectedModel.getAnswerQuestionDtos().getAnswersResult());
			questionModels.set(viewPager.getCurrentItem(), selectedModel);
		}
	}


	@Override
	protected void handleResult(int identity, final Object objResp) {
		if(objResp == null){
			return;
		}
		switch (identity) {
		case 39169:
			break;
		case 39172:
		case 39173:
			onPaperLoaded((ResultObject) objResp);
			break;
		case 39170:
			onSubmitResult((ResultObject) objResp);
			break;
		default:
			if(objResp instanceof ResultObject){
				ToastUtils.showToast(PaperCoreActivtiy.this, ((ResultObject) objResp).getHead().getMessage());
			}
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			setResult(Activity.RESULT_OK);
			finish();
		}else if(resultCode == 10){ // 从答题卡返回，跳到所选试题
			QuizModel model = (QuizModel) data.getSerializableExtra(".PARAM_SINGLE_MODEL");
			String questionId = model.getQuestionId();

			int index = 0;
			for(int i = 0 ; i < questionModels.size();i++){
				String id = questionModels.get(i).getAnswerQuestionDtos().getQuestionId();
				if(questionId.equals(id)){
					index = i;
				}
			}
			viewPager.setCurrentItem(index);
			updateNavState(viewPager.getCurrentItem());
		}
	}

	@Override
	public void onClick(View v) {
		if (paperResult == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.btn_pre) {//点击上一题时

			setPreEnabled(true);
			setNextEnabled(true);
			int preIndex = viewPager.getCurrentItem() - 1;
			if (preIndex >= 0) {
				viewPager.setCurrentItem(preIndex);
			} else {
				setPreEnabled(false);
			}
			if (null != questionModels && questionModels.size() > 1) {
				btnNext.setText(getString(R.string.next_quiz));
			}
		} else if (id == R.id.btn_next) {
			if(1 != pagerAdapter.getCount()){
				setPreEnabled(true);
			}
			setNextEnabled(true);
			String nextStr = btnNext.getText().toString();
			if (nextStr.equals(getString(R.string.paper_now_submit))) {
				confirmSubmit();
			} else {
				if(isExamMode){
					if(answerResults.size() > 0){
						// The current page's answers are sent before moving, so onPageSelected
						// then finds an empty buffer and does not send them a second time.
						submitSingleAnswer(true);
						answerResults.clear();
					}
				}
				int nextIndex = viewPager.getCurrentItem() + 1;
				viewPager.setCurrentItem(nextIndex);
				// With 5 pages, moving from index 2 to 3 keeps the next label, while moving from 3
				// to 4 reaches the last index; exam mode then switches to the submit label, and
				// review mode disables next.
				if (nextIndex >= pagerAdapter.getCount() - 1) {
					if (isExamMode) {
						btnNext.setText(getString(R.string.paper_now_submit));
						setNextEnabled(true);
					} else {
						btnNext.setText(getString(R.string.next_quiz));
						setNextEnabled(false);
					}
				} else {
					btnNext.setText(getString(R.string.next_quiz));
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.papercore);
		initViews();
		parseIntent();
		setupContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isExamMode) {
				confirmBack();
			} else {
				exitExam();
			}

			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
