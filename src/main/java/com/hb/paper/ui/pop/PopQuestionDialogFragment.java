/*
 * Shows a pop-up quiz question inside a fragment whose question sits in a ViewPager tab, with the
 * same answer-and-reveal flow and attempt counting as a dialog. onCreateView reads parameters from
 * the arguments bundle. onActivityCreated then binds views, sizes the content layout and loads the
 * question: from a bundled asset for source type 2, otherwise from cached JSON found through
 * PopQuestionDao, falling back to the network. Network replies reach handleResult and are routed
 * to question or submit handling. Closing is delegated through finishSelf to a static callback the
 * host sets with setSubmitListener, while EventBus answer events keep selectedAnswers and the
 * current pager entry up to date.
 */
package com.hb.paper.ui.pop;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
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
import com.hb.paper.ui.BaseFragment;
import com.hb.paper.util.FileUtils;
import com.hb.paper.util.ScreenUtils;
import com.hb.paper.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * Description:弹题对话框Fragment
 */
public class PopQuestionDialogFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by all instances and stays set after a fragment is destroyed; submit
     * replies and finishSelf report to it.
     */
    private static PopQuestionCallback callback;

    private View rootView;
    private RelativeLayout contentLayout;
    private RelativeLayout submitLayout;
    private LinearLayout answerLayout;
    private ViewPager viewPager;
    /**
     * Pager adapter; each showQuestions call that finds a question adds one PopQuestionFragment
     * tab to it.
     */
    private FragmentTabAdapter adapter;
    private TextView sureButton;
    private TextView infoText;
    private TextView answerCountText;
    private TextView myAnswerText;
    private TextView closeButton;
    
    private GetQuestionByIdResultData questionData;
    private SubmitSingleQuestionAnswerResultData submitData;
    /**
     * Entries are replaced at the pager's current position by answer-change events, and
     * buildAnswerModel reads the same position.
     */
    private List<QuestionModel> questionList;
    private QuestionModel currentQuestion;
    // 记录用户已经选择的答案
    private ArrayList<String> selectedAnswers = new ArrayList<String>();
    // 题目ID列表
    private List<String> questionIdList = new ArrayList<String>();
    // 用户回答的题目ID
    private String questionId = "";
    // 题目来源类型,2 表示离线弹题
    private int sourceType = 1;
    // 剩余答题次数,-1 表示不限次数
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
    /**
     * Used by loadFromDb to look up cached question JSON; created in setupViews when absent.
     */
    private PopQuestionDao questionDao;

    /**
     * Called from onActivityCreated on the rootView inflated in onCreateView.
     */
    private void initViews(View view) {
        contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);
        submitLayout = (RelativeLayout) view.findViewById(R.id.layout_submit);
        answerLayout = (LinearLayout) view.findViewById(R.id.layout_answer);
        viewPager = (ViewPager) view.findViewById(R.id.vp_content);
        sureButton = (TextView) view.findViewById(R.id.btn_sure);
        infoText = (TextView) view.findViewById(R.id.tv_info);
        answerCountText = (TextView) view.findViewById(R.id.tv_answer_count);
        myAnswerText = (TextView) view.findViewById(R.id.tv_my_answer);
        closeButton = (TextView) view.findViewById(R.id.btn_close);
    }

    @Override
    protected void handleResult(int id, Object response) {
        // A null or String reply ends the flow through finishSelf before any cast; other replies
        // are routed by request id.
        if (response == null || response instanceof String) {
            finishSelf();
            return;
        }
        ResultObject ro = (ResultObject) response;
        switch (id) {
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

    /**
     * Goes on to showQuestions only for code 200 with a payload whose answerQuestionDtos list is
     * non-empty; otherwise shows a toast and reports finish.
     */
    private void handleQuestionResult(ResultObject ro) {
        if (ro.getHead().getCode() == 200) {
            questionData = ResultObject.getData(ro, GetQuestionByIdResultData.class);
            if (questionData == null) {
                ToastUtils.showToast(getActivity(), getString(R.string.txt_can_not_load));
                finishSelf();
                return;
            }

            if (questionData.getAnswerQuestionDtos().size() == 0) {
                ToastUtils.showToast(getActivity(), getString(R.string.txt_can_not_load));
                finishSelf();
                return;
            }

            showQuestions();

        } else {
            ToastUtils.showToast(getActivity(), ro.getHead().getMessage());
            finishSelf();
        }
    }
    
    /**
     * 显示正确答案
     */
    private void showMyAnswer(QuestionModel question) {
        // Formats the display text of the correct answer into the my-answer string and refreshes
        // the count on the answer face; does nothing without a quiz model.
        QuizModel model = question.getAnswerQuestionDtos();
        if (model != null) {

            String myAnswer = model.getAnswer(model.getCorrectAnswer());
            myAnswerText.setText(getString(R.string.txt_my_answer, myAnswer));
            updateRestCountAnswer();
            
        }
    }

    /**
     * 设置内容是否可见
     * @param isVisible
     */
    private void setContentVisible(boolean isVisible) {

        if (isVisible) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        else {
            contentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化页面配置参数
     */
    private boolean readArguments() {
        Bundle arguments = getArguments();
        questionId = arguments.getString(".param_question_id");
        sourceType = arguments.getInt(".param_question_source_type", sourceType);
        answerModel = (PopQuestionAnswerModel) arguments.getSerializable(".param_question_answer_model");
        if (answerModel == null) {
            answerModel = new PopQuestionAnswerModel();
        }

        questionIdList = arguments.getStringArrayList(".param_question_id_list");
        tactics = arguments.getInt(".param_tactics", tactics);
        tacticsTotal = arguments.getInt(".param_tactics", tacticsTotal);
        showAnswer = arguments.getBoolean(".show_answer", showAnswer);

        if (sourceType == 1) {
            if (questionIdList == null || questionIdList.size() == 0) {
                return false;
            }
            return questionId != null && !questionId.equals("");
        }
        return true;
    }

    /**
     * Starts hidden on the question face, sizes the content layout rather than a window, then
     * loads from the asset or the cache.
     */
    private void setupViews() {

        setContentVisible(false);
        // 显示问题Layout
        switchAnswerState(false);
        // 设置弹题窗口大小
        int[] screenSize = ScreenUtils.getScreenPixels(getActivity());
        int shortSide = Math.min(screenSize[0], screenSize[1]);
        int longSide = Math.max(screenSize[0], screenSize[1]);
        // Worked example: a 1280x800 screen with a 50 px bar gives a height of 800 - 100 = 700 px
        // and a width of 640 px.
        int realWinHeight = shortSide - getStatusBarHeight() * 2;

        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.height = realWinHeight;
        params.width = longSide/2;
        contentLayout.setLayoutParams(params);

        // Built on the activity's FragmentManager, so the question tabs are managed there.
        adapter = new FragmentTabAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        sureButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        if (questionDao == null) {
            questionDao = new PopQuestionDao();
        }

        if (sourceType == 2) {
            // 问题来自离线资源包
            loadLocalData();

        } else {
            // 优先从缓存获取题目
            loadFromDb();
        }
    }

    private void handleSubmitResult(ResultObject ro) {

        // On a non-200 code only a toast is shown; the fragment stays open for another try.
        if (ro.getHead().getCode() == 200) {

            submitData = ResultObject.getData(ro, SubmitSingleQuestionAnswerResultData.class);

            if (submitData != null) {
                if (callback != null) {
                    callback.onSubmitCallback(submitData.isAnswerResult());
                }

                // Attempts are counted before the redraw and checks, so with tactics 1, a wrong
                // answer reaches the 0 branch immediately.
                consumeTactics(submitData.isAnswerResult());

                refreshCounts(submitData.isAnswerResult());
                
                if (submitData.isAnswerResult()) {
                    // 回答正确
                    answeredRight = true;
                    showMyAnswer(currentQuestion);
                    switchAnswerState(true);
                    ToastUtils.showToast(getActivity(), getString(R.string.txt_right_answer_hint));
                } else {
                    // 回答错误
                    answeredRight = false;
                    // Attempts left: only a toast, so the user can retry. Exactly 0: reveal the
                    // answer if allowed, otherwise close. Unlimited (-1): only a toast.
                    if (tactics > 0) {
                        ToastUtils.showToast(getActivity(), getString(R.string.txt_wrong_answer));
                    } else if (tactics == 0) {
                        if (showAnswer) {
                            // When the answer may be shown, the answer face is revealed without a
                            // toast.
                            showMyAnswer(currentQuestion);
                            switchAnswerState(true);
                        } else {
                            ToastUtils.showToast(getActivity(), getString(R.string.txt_wrong_answer_hint));
                            finishSelf();
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), getString(R.string.txt_wrong_answer_hint));
                    }
                }
            }
        } else {
            ToastUtils.showToast(getActivity(), ro.getHead().getMessage());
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
     * Parses the bundled popQuestionLocalData.txt as a ResultObject, just like a network reply but
     * without the status-code check. A failure before showQuestions is only printed, and the
     * content stays hidden.
     */
    private void loadLocalData() {
        try {
            String data = FileUtils.getFromAssets(getActivity(), "popQuestionLocalData.txt");
            ResultObject ro = JSON.parseObject(data, ResultObject.class);
            questionData = ResultObject.getData(ro, GetQuestionByIdResultData.class);
            showQuestions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the same outcomes as the counting rule: only positive counts drop by one; it returns
     * false at 0, at -1 returns true only for a wrong answer, and returns true otherwise.
     */
    private boolean consumeTactics(boolean isRight) {
        if (tactics == -1) {
            if (!isRight) {
                return true;
            }
        } else if (tactics == 0) {
            if (!isRight) {
                return false;
            }
        } else {
            if (tactics > 0) {
                tactics--;
            }
            return true;
        }
        return false;
    }

    /**
     * Looks up a cached row by the answer model's user id and courseware id. Non-empty cached JSON
     * is used; otherwise the network is asked. A parse error is printed and no network fetch
     * follows.
     */
    private void loadFromDb() {
        DBPopQuestion question = null;
        if (answerModel != null) {
            question = questionDao.findDBPopQuestionByCourseWareId(answerModel.getUserId(), answerModel.getCourseWareId());
        }

        if (question != null) {

            String questionDataStr = question.getQuestionJson();
            if (questionDataStr != null && !questionDataStr.equals("")) {
                // 从数据库直接取出的数据
                try {
                    ResultObject ro = JSON.parseObject(questionDataStr, ResultObject.class);
                    questionData = ResultObject.getData(ro, GetQuestionByIdResultData.class);
                    showQuestions();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 从网络获取题目
                loadFromNetwork();
            }

        } else {
            // 从网络获取题目
            loadFromNetwork();
        }
    }

    /**
     * Redraws the remaining-count text on the question face from the updated tactics, whatever the
     * result.
     */
    private void refreshCounts(boolean answerResult) {
        // 更新已经答题数目
        updateRestCountInfo();
    }

    private void loadFromNetwork() {
        // lockLoadData runs before the request so the load is started in a locked state.
        lockLoadData();
        // 用户回答的题目ID
        ArrayList<String> idList = new ArrayList<String>();
        idList.add(questionId);
        ExamApi.getQuestionById(handler, idList, sourceType);
    }

    private void submitAnswer() {
        PopQuestionAnswerModel model = buildAnswerModel();
        // lockLoadData is called with the submitting text before the request is sent.
        lockLoadData(getString(R.string.submiting));
        ExamApi.submitSingleQuestionAnswer(handler, model, sourceType, currentQuestion);
    }

    /**
     * Does not remove the fragment; it only calls onFinish on the static callback, so with no
     * callback set nothing closes.
     */
    private void finishSelf() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    private PopQuestionAnswerModel buildAnswerModel() {
        // Reads the quiz at the pager's current position, the same position where answer events
        // store the user's choices.
        QuizModel quiz = questionList.get(viewPager.getCurrentItem()).getAnswerQuestionDtos();

        String answeredQuestionId = "";
        if (submitData != null) {
            answeredQuestionId = submitData.getAnsweredQuestionId();
        }
        
        answerModel.setAnswerQuestionId(answeredQuestionId);
        answerModel.setQuestionId(quiz.getQuestionId());
        answerModel.setAnswer(quiz.getAnswersResult());
        
        return answerModel;
    }

    private void updateRestCountInfo() {
        if (tactics == -1) {
            infoText.setText(getString(R.string.txt_answer_nolimit_count));
        } else {
            infoText.setText(getString(R.string.txt_answer_rest_count, tactics, tacticsTotal));
        }
    }

    private void updateRestCountAnswer() {
        if (tactics == -1) {
            answerCountText.setText(getString(R.string.txt_answer_nolimit_count));
        } else {
            answerCountText.setText(getString(R.string.txt_answer_rest_count, tactics, tacticsTotal));
        }
    }

    /**
     * Makes the content visible and draws the count first; a null questionData starts a network
     * fetch.
     */
    private void showQuestions() {
        setContentVisible(true);
        updateRestCountInfo();
        if (questionData == null) {
            loadFromNetwork();
        } else {

            questionList = questionData.getQuestionList();
            if (questionList != null && questionList.size() > 0) {

                // Each call adds a new tab rather than replacing an existing one.
                PopQuestionFragment frag = new PopQuestionFragment();

                currentQuestion = questionList.get(findCurrentIndex());
                if (currentQuestion == null) {
                    finishSelf();
                } else {
                    frag.setTarget(currentQuestion);
                    adapter.addTab(frag);
                }

            } else {
                ToastUtils.showToast(getActivity(), "暂无数据");
                finishSelf();
            }

        }
    }

    /**
     * For sources other than type 2, returns the index whose quiz id equals questionId, or 0 when
     * none matches. For type 2, returns a random index of 0, 1 or 2.
     */
    private int findCurrentIndex() {

        if (questionList == null) {
            return 0;
        } else {
            if (sourceType != 2) {
                for (int i = 0, size = questionList.size(); i < size; i++) {
                    QuizModel model = questionList.get(i).getAnswerQuestionDtos();
                    if (model != null && model.getQuestionId().equals(questionId)) {
                        return i;
                    }
                }
                return 0;
            } else {
                // 随机抽取
                Random r = new Random();
                return r.nextInt(3);
            }
        }

    }

    /**
     * Uses the platform status_bar_height dimension when it resolves and 44 px otherwise.
     */
    private int getStatusBarHeight() {
        int result = 44;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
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
        // Replaces the whole selection with the event's answers and stores the event model at the
        // pager's current position, where buildAnswerModel reads it.
        List<String> answers = model.getAnswerQuestionDtos().getAnswersResult();
        if (selectedAnswers.size() >= 0) {
            selectedAnswers.clear();
        }
        selectedAnswers.addAll(answers);
        // 记录用户做题信息
        questionList.set(viewPager.getCurrentItem(), model);
    }

    /**
     * Static setter: the listener applies to whichever instance is alive and remains set after
     * that instance is destroyed.
     */
    public static void setSubmitListener(PopQuestionCallback listener) {
        PopQuestionDialogFragment.callback = listener;
    }

    /**
     * Binding and setup happen here, after onCreateView has inflated rootView and read the
     * arguments, because setupViews needs getActivity() for the screen size and the fragment
     * manager.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(rootView);
        setupViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_sure:
            // Nothing is sent until an answer event has filled selectedAnswers.
            if (selectedAnswers.size() == 0) {
                ToastUtils.showToast(getActivity(), "请选择答案");
            } else {
                submitAnswer();
            }
            break;
        case R.id.btn_close:
            // 已经回答正确则直接关闭;否则回到答题页面,机会已经用完时关闭
            if (answeredRight) {
                finishSelf();
            } else {
                switchAnswerState(false);
                if (tactics == 0) {
                    finishSelf();
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read right after inflation so the fields are set before onActivityCreated
        // uses them.
        rootView = inflater.inflate(R.layout.pop_problem, null);

        // 初始化弹题参数
        readArguments();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        
        container.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                //设置点击不关闭
            }
        });
        
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so no answer event reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSelectedFragment(boolean reSelected) {
    }

}
