/*
 * Shows one pop-up quiz question in a dialog and fetches it by id over the network. It lets the
 * user answer, submits the answer, and then reveals the correct answer or closes, depending on the
 * result and the remaining attempts. setParams is the only path to setupWindow, so after
 * construction it must be called to store the id, source type, answer model and attempt counts
 * before the window is sized and loading starts. Replies from ExamApi arrive on the handler field
 * and are routed by message code to handleQuestionResult or handleSubmitResult. Answer selections
 * arrive through an EventBus subscription that fills selectedAnswers and replaces the first entry
 * of questionList, which buildAnswerModel later submits.
 */
package com.hb.paper.ui.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.common.android.log.Logger;
import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamApi;
import com.hb.paper.net.interfaces.ResultHandler;
import com.hb.cas.net.model.ResultObject;
import com.hb.paper.net.model.exam.QuestionModel;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.pop.GetQuestionByIdResultData;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.paper.net.model.pop.SubmitSingleQuestionAnswerResultData;
import com.hb.paper.sqlite.dao.PopQuestionDao;
import com.hb.paper.util.ScreenUtils;
import com.hb.paper.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * Description: 弹题对话框
 */
public class PopQuestionDialog extends Dialog implements View.OnClickListener {

    /**
     * Inflated once in initView from dialog_pop_problem and set as the dialog's content view.
     */
    private View rootView;
    private RelativeLayout contentLayout;
    private RelativeLayout submitLayout;
    private LinearLayout answerLayout;
    private LinearLayout questionContainer;
    private TextView sureButton;
    private TextView infoText;
    private TextView answerCountText;
    private TextView myAnswerText;
    private TextView closeButton;
    private Context context;
    private PopQuestionCallback callback;

    /**
     * Reply of the question fetch, set in handleQuestionResult and read by showQuestions.
     */
    private GetQuestionByIdResultData questionData;
    /**
     * Latest submit reply; buildAnswerModel sends its answered-question id with the next
     * submission, so that id is empty on the first attempt.
     */
    private SubmitSingleQuestionAnswerResultData submitData;
    /**
     * Questions taken from questionData; entry 0 is overwritten by each answer-change event and is
     * the entry buildAnswerModel submits.
     */
    private List<QuestionModel> questionList;
    /**
     * Question chosen by findCurrentIndex and shown in the container; passed to the submit request
     * and to showMyAnswer.
     */
    private QuestionModel currentQuestion;
    // 记录用户已经选择的答案
    private ArrayList<String> selectedAnswers = new ArrayList<String>();

    // 题目来源类型
    private int sourceType = 1;
    /**
     * Remaining attempts: -1 selects the no-limit text, 0 means none are left, and consumeTactics
     * lowers positive values by one per successful submit reply.
     */
    private int tactics = 1;
    /**
     * Total attempts, formatted as the second number of the remaining-count text.
     */
    private int tacticsTotal = 1;
    // 回答是否正确
    private boolean answeredRight = false;
    // 机会用完且答错后是否显示答案
    private boolean showAnswer = false;

    // 用户回答信息
    private PopQuestionAnswerModel answerModel;
    private PopQuestionDao questionDao;

    // 用户回答的题目ID
    private String questionId = "";

    /**
     * Inflates and binds the views and registers with EventBus at once; window sizing and loading
     * wait for setParams.
     */
    public PopQuestionDialog(Context context) {
        super(context);
        initView(context);
    }

    public PopQuestionDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * Starts with the content hidden on the question face, sizes the window, hooks up both buttons
     * and starts the fetch; showQuestions makes the content visible once data has arrived.
     */
    private void setupWindow() {

        setContentVisible(false);
        // 显示问题Layout
        switchAnswerState(false);

        // 设置弹题窗口大小
        int[] screenSize = ScreenUtils.getScreenPixels(context);
        // Using min and max gives the same size in portrait and landscape.
        int shortSide = Math.min(screenSize[0], screenSize[1]);
        int longSide = Math.max(screenSize[0], screenSize[1]);
        // Worked example: a 1920x1080 screen with a 60 px status bar gives a height of 1080 - 120
        // = 960 px and a width of 1920 / 2 = 960 px.
        int realWinHeight = shortSide - getStatusBarHeight() * 2;

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = longSide / 2;
        lp.height = realWinHeight;
        dialogWindow.setAttributes(lp);

        sureButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        if (questionDao == null) {
            questionDao = new PopQuestionDao();
        }

        loadQuestion();
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_pop_problem, null);

        bindViews(rootView);

        // This registration delivers answer-change events to onUserAnswerChangeEvent; only
        // onDestroy undoes it.
        EventBus.getDefault().register(this);

        setContentView(rootView);
    }

    private void bindViews(View view) {

        contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);
        submitLayout = (RelativeLayout) view.findViewById(R.id.layout_submit);
        answerLayout = (LinearLayout) view.findViewById(R.id.layout_answer);
        questionContainer = (LinearLayout) view.findViewById(R.id.layout_pop_question_content);
        sureButton = (TextView) view.findViewById(R.id.btn_sure);
        infoText = (TextView) view.findViewById(R.id.tv_info);
        answerCountText = (TextView) view.findViewById(R.id.tv_answer_count);
        myAnswerText = (TextView) view.findViewById(R.id.tv_my_answer);
        closeButton = (TextView) view.findViewById(R.id.btn_close);
    }

    /**
     * Goes on to showQuestions only for code 200 with a non-null payload and a non-empty
     * answerQuestionDtos list; every other case shows a toast and closes the dialog.
     */
    private void handleQuestionResult(ResultObject ro) {
        if (ro.getHead().getCode() == 200) {
            questionData = ResultObject.getData(ro, GetQuestionByIdResultData.class);
            if (questionData == null) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.txt_can_not_load));
                // 关闭对话框
                dismissDialog();
                return;
            }

            if (questionData.getAnswerQuestionDtos().size() == 0) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.txt_can_not_load));
                // 关闭对话框
                dismissDialog();
                return;
            }

            showQuestions();

        } else {
            ToastUtils.showToast(context, ro.getHead().getMessage());
            // 关闭对话框
            dismissDialog();

        }
    }

    /**
     * 显示正确答案
     */
    private void showMyAnswer(QuestionModel question) {
        QuizModel model = question.getAnswerQuestionDtos();
        if (model != null) {

            // Looks up the display text of the correct answer through getAnswer and formats it
            // into the my-answer string on the answer face.
            String myAnswer = model.getAnswer(model.getCorrectAnswer());
            myAnswerText.setText(context.getResources().getString(R.string.txt_my_answer, myAnswer));
            // 更新已经答题数目
            updateRestCountAnswer();
        }

    }

    /**
     * 设置内容是否可见
     * 
     * @param isVisible
     */
    private void setContentVisible(boolean isVisible) {

        if (isVisible) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden content takes no layout space.
            contentLayout.setVisibility(View.GONE);
        }

    }

    private void loadQuestion() {
        // In this class the question is always fetched from the network.
        loadFromNetwork();
    }

    private void handleSubmitResult(ResultObject ro) {
        // Re-enabled first, so any reply, including an error code, allows another tap.
        sureButton.setEnabled(true);

        if (ro.getHead().getCode() == 200) {

            submitData = ResultObject.getData(ro, SubmitSingleQuestionAnswerResultData.class);

            if (submitData != null) {
                if (callback != null) {
                    callback.onSubmitCallback(submitData.isAnswerResult());
                }

                // Attempts are counted before the counts are redrawn and before the checks below.
                // For example, with tactics 1, a wrong answer drops it to 0 and takes the
                // exhausted branch at once. With tactics 2, a right answer leaves 1, which is
                // shown on the answer face.
                consumeTactics(submitData.isAnswerResult());

                refreshCounts(submitData.isAnswerResult());

                if (submitData.isAnswerResult()) {
                    // 回答正确
                    answeredRight = true;
                    showMyAnswer(currentQuestion);
                    switchAnswerState(true);
                    ToastUtils.showToast(context, context.getResources().getString(R.string.txt_right_answer_hint));
                } else {
                    // 回答错误
                    answeredRight = false;
                    if (tactics > 0) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.txt_wrong_answer));
                    } else if (tactics == 0) {
                        if (showAnswer) {
                            showMyAnswer(currentQuestion);
                            switchAnswerState(true);
                            ToastUtils.showToast(context, context.getResources().getString(R.string.txt_wrong_answer_hint));
                        } else {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.txt_wrong_answer_hint));
                            // 关闭对话框
                            dismissDialog();
                        }

                    } else {
                        // Reached only for negative tactics, such as -1.
                        ToastUtils.showToast(context, context.getResources().getString(R.string.txt_wrong_answer_hint));
                    }
                }

            }

        } else {
            ToastUtils.showToast(context, ro.getHead().getMessage());

        }

    }

    /**
     * 切换显示回答问题上页面
     * 
     * @param isFront
     *            true：显示答案页面 false：显示回答问题页面
     */
    private void switchAnswerState(boolean isFront) {
        if (isFront) {
            // 显示答案Layout
            contentLayout.setBackgroundResource(R.drawable.pop_question_gray_bg);
            answerLayout.setVisibility(View.VISIBLE);
            submitLayout.setVisibility(View.GONE);
        } else {
            // 显示问题Layout
            contentLayout.setBackgroundResource(R.drawable.pop_question_white_bg);
            submitLayout.setVisibility(View.VISIBLE);
            answerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a one-element id list holding questionId; the reply comes back on handler and reaches
     * handleQuestionResult.
     */
    private void loadFromNetwork() {
        // 用户回答的题目ID
        ArrayList<String> questionIdList = new ArrayList<String>();
        questionIdList.add(questionId);
        ExamApi.getQuestionById(handler, questionIdList, sourceType);
    }

    /**
     * Only positive counts drop by one (for example, 3 becomes 2 whether the answer was right or
     * wrong); -1 and 0 stay unchanged. Returns false at 0, returns the negation of isRight at -1,
     * and returns true otherwise.
     */
    private boolean consumeTactics(boolean isRight) {
        if (tactics == -1) {
            return isRight ? false : true;
        }
        if (tactics == 0) {
            return isRight ? false : false;
        }
        if (tactics > 0) {
            tactics--;
        }
        return true;
    }

    private void submitAnswer() {
        // The model is built from the first question's recorded answers and sent with
        // currentQuestion; the reply arrives on handler.
        PopQuestionAnswerModel model = buildAnswerModel();
        // No loading indicator is shown here; the confirm button stays disabled until the reply
        // arrives, so repeated taps send one submission.
        sureButton.setEnabled(false);
        ExamApi.submitSingleQuestionAnswer(handler, model, sourceType, currentQuestion);
    }

    /**
     * Redraws the remaining-count text on the question face from the already-updated tactics,
     * whatever the result.
     */
    private void refreshCounts(boolean answerResult) {
        // 更新已经答题数目
        updateRestCountInfo();
    }

    /**
     * Acts only while the dialog is showing, so a second call after dismissal neither dismisses
     * again nor repeats onFinish.
     */
    private void dismissDialog() {
        if (isShowing()) {
            dismiss();
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * Fills the caller-supplied answer model in place with the first question's id and chosen
     * answers, plus the answered-question id from the previous submit reply, or an empty string
     * before any reply.
     */
    private PopQuestionAnswerModel buildAnswerModel() {
        QuizModel quiz = questionList.get(0).getAnswerQuestionDtos();

        String answeredQuestionId = "";
        if (submitData != null) {
            answeredQuestionId = submitData.getAnsweredQuestionId();
        }

        answerModel.setAnswerQuestionId(answeredQuestionId);
        answerModel.setQuestionId(quiz.getQuestionId());
        answerModel.setAnswer(quiz.getAnswersResult());

        return answerModel;
    }

    /**
     * At -1 shows the no-limit text; any other value is formatted into txt_answer_rest_count as
     * tactics then tacticsTotal, for example 2 of 3.
     */
    private void updateRestCountInfo() {
        if (tactics == -1) {
            infoText.setText(context.getResources().getString(R.string.txt_answer_nolimit_count));
        } else {
            infoText.setText(context.getResources().getString(R.string.txt_answer_rest_count, tactics, tacticsTotal));
        }
    }

    /**
     * Same text as updateRestCountInfo, written to the answer face so both faces show the count.
     */
    private void updateRestCountAnswer() {
        if (tactics == -1) {
            answerCountText.setText(context.getResources().getString(R.string.txt_answer_nolimit_count));
        } else {
            answerCountText.setText(context.getResources().getString(R.string.txt_answer_rest_count, tactics, tacticsTotal));
        }
    }

    /**
     * Makes the content visible and draws the count before looking at the data; a null
     * questionData starts the network fetch again.
     */
    private void showQuestions() {
        setContentVisible(true);
        updateRestCountInfo();
        if (questionData == null) {
            loadFromNetwork();
        } else {

            questionList = questionData.getQuestionList();
            if (questionList != null && questionList.size() > 0) {

                // A new PopQuestionView replaces whatever the container held, so one question is
                // shown at a time.
                PopQuestionView container = new PopQuestionView(context);

                currentQuestion = questionList.get(findCurrentIndex());
                // Null only when the list entry at the chosen index is itself null.
                if (currentQuestion == null) {
                    // 关闭对话框
                    dismissDialog();
                } else {
                    container.setTarget(currentQuestion);
                    questionContainer.removeAllViews();
                    questionContainer.addView(container);
                }

            } else {
                ToastUtils.showToast(context, "暂无数据");
                // 关闭对话框
                dismissDialog();
            }

        }
    }

    /**
     * Linear search for the entry whose quiz id equals questionId; returns 0 when nothing matches
     * or the list is null, so the first question is shown in those cases.
     */
    private int findCurrentIndex() {

        if (questionList == null) {
            return 0;
        } else {
            for (int i = 0, size = questionList.size(); i < size; i++) {
                QuizModel model = questionList.get(i).getAnswerQuestionDtos();
                if (model != null && model.getQuestionId().equals(questionId)) {
                    return i;
                }
            }
            return 0;
        }

    }

    /**
     * 用于接收网络结果
     */
    private ResultHandler handler = new ResultHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object response = msg.obj;
            // A null or String reply closes the dialog before any cast is attempted; other replies
            // are cast to ResultObject and routed by msg.what.
            if (response == null || response instanceof String) {
                dismissDialog();
                return;
            }
            ResultObject ro = (ResultObject) response;
            switch (msg.what) {
            case 39174:
                handleQuestionResult(ro);
                break;
            case 39175:
                handleSubmitResult(ro);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Uses the platform status_bar_height dimension when it resolves and falls back to 44 px
     * otherwise.
     */
    private int getStatusBarHeight() {
        int result = 44;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        Logger.e("status_height:", result + "");
        return result;
    }

    /**
     * 监控用户作答
     * 
     * @param model
     */
    @Subcriber(tag = ".POP_QUESTION_ANSWER_CHANGE")
    private void onUserAnswerChangeEvent(QuestionModel model) {
        // Replaces the whole selection with the event's answers, so onClick sees an empty list
        // when the latest event carried none; the event model then overwrites entry 0, which
        // buildAnswerModel reads.
        List<String> answers = model.getAnswerQuestionDtos().getAnswersResult();
        if (selectedAnswers.size() >= 0) {
            selectedAnswers.clear();
        }
        selectedAnswers.addAll(answers);
        // 记录用户做题信息
        questionList.set(0, model);
    }

    /**
     * The listener receives onSubmitCallback for each submit reply with code 200 and data, and
     * onFinish when dismissDialog closes a showing dialog.
     */
    public void setSubmitListener(PopQuestionCallback listener) {
        this.callback = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_sure:
            // Nothing is sent until an answer-change event has put at least one answer into
            // selectedAnswers.
            if (selectedAnswers.size() == 0) {
                ToastUtils.showToast(context, "请选择答案");
            } else {
                submitAnswer();
            }
            break;
        case R.id.btn_close:
            // 已经回答正确则直接关闭;否则回到答题页面,机会已经用完时关闭
            if (answeredRight) {
                dismissDialog();
            } else {
                switchAnswerState(false);
                if (tactics == 0) {
                    dismissDialog();
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Not a Dialog callback; the owner has to call it to undo the EventBus registration made in
     * initView.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super bypasses Dialog's own back-key handling, so the
        // back key does not cancel the dialog.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setTouchCloseEnable(boolean isClose) {
        setCanceledOnTouchOutside(isClose);
    }

    /**
     * 初始化页面配置参数
     * 
     * @param id
     *            弹题ID
     * @param onLineType
     *            题目来源类型
     * @param paramTactics
     *            剩余答题次数,-1 表示不限次数
     */
    public void setParams(String id, int onLineType, PopQuestionAnswerModel model, int paramTactics, int answerTotalCount, boolean inShowAnswer) {
        // A null model is replaced by an empty one so buildAnswerModel has an object to fill. The
        // final step starts window setup and loading.
        questionId = id;
        sourceType = onLineType;
        answerModel = model;
        if (answerModel == null) {
            answerModel = new PopQuestionAnswerModel();
        }
        tactics = paramTactics;
        tacticsTotal = answerTotalCount;
        showAnswer = inShowAnswer;
        setupWindow();
    }

}
