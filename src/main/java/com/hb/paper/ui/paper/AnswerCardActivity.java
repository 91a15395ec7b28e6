/*
 * Shows the answer card for a paper that is still being taken, lets the user jump back to one
 * question, and submits the answers. The paper arrives through the intent. onCreate runs
 * readIntent, then bindViews, then setupViews, which draws one grid section per question group and
 * then builds replyDto from the same groups. Pressing submit checks isAllAnswered, asks for
 * confirmation if any question is unanswered, and sends replyDto through ExamApi with the shared
 * handler. The reply comes back through handleResult into handleSubmitResult. Outcomes leave the
 * screen as an activity result (code 10 with one question), as a follow-up LookAnswerCardActivity,
 * or as EventBus posts.
 */
package com.hb.paper.ui.paper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.paper.R;
import com.hb.cas.net.model.ResultObject;
import com.hb.paper.net.model.exam.EventSubmitQuestionAnswerResult;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.QuestionItems;
import com.hb.paper.net.model.exam.Questions;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.exam.QuizTopTypeModel;
import com.hb.paper.net.model.exam.ReplyDto;
import com.hb.paper.net.model.exam.SubmitAnwerResultData;
import com.hb.paper.net.interfaces.ExamApi;
import com.hb.paper.ui.BaseFragmentActivity;
import com.hb.paper.ui.QuizCustomTitleBar;
import com.hb.paper.ui.widget.DialogUtil;
import com.hb.paper.ui.widget.MeasureGridView;
import com.hb.paper.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

public class AnswerCardActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Paper passed in by the caller; both the grid sections and replyDto are built from its
     * question groups.
     */
    private GetPaperResultData paperResult;
    private QuizCustomTitleBar titleBar;
    private TextView examNameView;
    private Button submitButton;
    private LinearLayout answerCardLayout;
    private String examName;
    private TextView noteView;

    /**
     * Never reassigned in this class, so the submit button is always shown and grid cells always
     * get the answer icon.
     */
    private boolean canSubmit = true;

    /**
     * Section titles are numbered from this array by group index, so the second group reads "二、"
     * plus its name; it has ten entries.
     */
    private String[] chineseNumerals = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * Built once at the end of setupViews; every submit sends this same object, and the result
     * event also carries it.
     */
    private ReplyDto replyDto;
    /**
     * 试卷历史记录ID
     */
    private String historyPaperId = "";
    /**
     * 培训班ID
     */
    private String trainingClassId = "";

    /**
     * 成绩公布方式 0：不公布 1：公布 2：限时公布
     */
    private int publishWay;

    /**
     * 是否显示答题卡
     */
    private boolean showAnswerCard = true;

    /**
     * 试卷是否提交 默认为false
     */
    private boolean submitted = false;

    /**
     * Missing extras fall back to defaults: publishWay becomes 0, and showAnswerCard keeps its
     * initial true.
     */
    private void readIntent() {
        Intent intentPlay = getIntent();
        examName = intentPlay.getStringExtra(".PARAM_EXAMNAME");
        publishWay = intentPlay.getIntExtra(".PARAM_EXAM_PUBLISHWAY", 0);
        trainingClassId = intentPlay.getStringExtra(".PARAM_TRAINING_CLASS_ID");
        showAnswerCard = intentPlay.getBooleanExtra(".PARAM_IS_SHOW_ANSWER_CARD", showAnswerCard);
        paperResult = (GetPaperResultData) intentPlay
                .getSerializableExtra(".PARAM_ALL_MODEL");
        // A missing paper only produces a toast here; setupViews reads paperResult right after, so
        // callers must supply it.
        if (paperResult == null) {
            Toast.makeText(this, getString(R.string.data_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Branches on the response head code: 200 is handled as success, 57 opens the
     * already-submitted dialog, and any other code clears submitted and shows the server message.
     */
    private void handleSubmitResult(ResultObject result) {
        if (result.getHead().getCode() == 200) {
            SubmitAnwerResultData submitAnwerResultData = ResultObject.getData(result,
                    SubmitAnwerResultData.class);
            if (showAnswerCard) {
                Intent mIntent = new Intent(this, LookAnswerCardActivity.class);
                // The follow-up card is opened in the non-exam state, and request code 10 is used
                // for it.
                mIntent.putExtra(".PARAM_EXAM_STATE", false);
                mIntent.putExtra(".PARAM_EXAMNAME",
                        paperResult.getName());
                mIntent.putExtra(".PARAM_PAPERID",
                        paperResult.getAnswerExamPaperId());
                mIntent.putExtra(".PARAM_EXAM_PUBLISHWAY", publishWay);
                mIntent.putExtra(".PARAM_HISTORY_PAPERID", historyPaperId);
                startActivityForResult(mIntent, 10);
            }
            // This activity finishes after the success toast; listeners of the success event are
            // told after finish has been called.
            submitted = true;
            ToastUtils.showToast(this, "提交成功");
            finish();
            EventBus.getDefault().post(new Object(), ".SUBMIT_QUESTION_ANSWER_SUCCESS");
        } else if (result.getHead().getCode() == 57) {
            showSubmittedDialog();
        } else {
            submitted = false;
            ToastUtils.showToast(this, result.getHead().getMessage());
        }
        // The result event is posted only when the card is hidden and the submit succeeded. Those
        // callers get the training class id and the sent replyDto instead of the follow-up screen.
        if (!showAnswerCard && submitted) {
            EventSubmitQuestionAnswerResult eventResult = new EventSubmitQuestionAnswerResult();
            eventResult.setTrainingClassId(trainingClassId);
            eventResult.setSuccess(submitted);
            eventResult.setReplyDto(replyDto);
            EventBus.getDefault().post(eventResult, ".SUBMIT_QUESTION_ANSWER_RESULT");
        }
    }

    /**
     * When what equals 39170 the result is cast to ResultObject and handled as a submit reply. Any
     * other ResultObject only shows its message, and null results are ignored.
     */
    @Override
    protected void handleResult(int what, Object result) {
        if (result != null) {
            switch (what) {
                case 39170:
                    handleSubmitResult((ResultObject) result);
                    break;
                default:
                    if (result instanceof ResultObject) {
                        ToastUtils.showToast(this,
                                ((ResultObject) result).getHead().getMessage());
                    }
                    break;
            }
        }
    }

    /**
     * Any request code is accepted; only RESULT_OK is forwarded to this screen's own caller before
     * it closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 将返回结果继续传回，并关闭答题卡
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * A fully answered paper is sent at once; otherwise the user confirms first. Both paths show
     * the loading lock while the paper is sent.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_exam) {
            if (isAllAnswered(paperResult)) {
                lockLoadData(getString(R.string.submiting));
                ExamApi.subExamAnwer(handler, replyDto, true);
            } else {
                DialogUtil.showConfirmDialog(AnswerCardActivity.this, null,
                        "您还有题目未做完，确定交卷吗？",
                        getResources().getString(R.string.cancel),
                        getResources().getString(R.string.paper_now_submit),
                        new DialogUtil.ConfirmClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int index) {
                                // Index 0 matches the first button label (cancel) and only closes
                                // the dialog. Index 1 matches the submit-now label, closes the
                                // dialog and sends the same request as the fully answered path.
                                switch (index) {
                                    case 0:
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        break;
                                    case 1:
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        lockLoadData(getString(R.string.submiting));
                                        ExamApi.subExamAnwer(handler, replyDto, true);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            }
        }
    }

    /**
     * 提示试卷已提交，确认后关闭考试界面
     */
    private void showSubmittedDialog() {
        // On OK the dialog posts both the success event and the pager-back event, so exam screens
        // listening for them can close, and then this activity finishes.
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_paper_submited, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        tvContent.setText(getString(R.string.txt_submit_exampaper_done));
        Dialog dialog = new Dialog(this, R.style.style_progress_dialog);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                EventBus.getDefault().post(new Object(), ".SUBMIT_QUESTION_ANSWER_SUCCESS");
                EventBus.getDefault().post(new Object(), ".EXAM_PAGER_BACK");
                finish();
            }
        });
        dialog.setContentView(view);
        // Touching outside dismisses the dialog without posting either event or finishing.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent must run before setupViews, which reads examName and paperResult. bindViews
        // must also run first, because setupViews uses the bound views.
        setContentView(R.layout.answer_card);
        readIntent();
        bindViews();
        setupViews();
    }

    /**
     * Result code 10 carries the tapped question back to the caller, which can then show that
     * question.
     */
    private void returnSingleModel(QuizModel quizModel) {
        Intent intent = new Intent();
        intent.putExtra(".PARAM_SINGLE_MODEL", quizModel);
        setResult(10, intent);
        finish();
    }

    /**
     * Inflates one titled grid section and appends it to the card. The adapter and the click
     * listener share the models list, so a tap at position p returns models.get(p).
     */
    private void addAnswerCardSection(String title, int num,
                                      final List<QuizModel> models) {
        View view = LayoutInflater.from(this).inflate(R.layout.answer_card_item,
                null);
        TextView top_title = (TextView) view.findViewById(R.id.qtTitle);
        MeasureGridView gv_answer = (MeasureGridView) view
                .findViewById(R.id.gv_answer);
        top_title.setText(title);
        AnswerCardAdapter adapter = new AnswerCardAdapter(this);
        adapter.setData(models);
        adapter.setIsShowAnswerIcon(canSubmit);
        gv_answer.setAdapter(adapter);
        gv_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                returnSingleModel(models.get(position));
            }
        });
        answerCardLayout.addView(view);
    }

    /**
     * Mirrors the paper's structure for submission: one QuestionItems per group, keyed by the
     * group's itemId. In type 6 groups each parent entry carries only its id, with its
     * sub-questions' ids and answers nested as replyDtos. Other groups carry id and answer
     * directly. For example, a type 6 group with 2 parents of 3 subs each yields 2 Questions
     * holding 3 entries apiece.
     */
    private void buildReplyDto(List<QuizTopTypeModel> topTypeModels) {
        replyDto = new ReplyDto();
        replyDto.setAnswerExamPaperId(paperResult.getAnswerExamPaperId());
        List<QuestionItems> questionItems = new ArrayList<QuestionItems>();
        replyDto.setQuestionItems(questionItems);
        for (int i = 0; i < topTypeModels.size(); i++) {
            QuestionItems questionItem = new QuestionItems();
            questionItem.setItemId(topTypeModels.get(i).getItemId());
            List<Questions> qList = new ArrayList<Questions>();
            QuizTopTypeModel model = topTypeModels.get(i);
            List<QuizModel> quizModels = model.getAnswerQuestionDtos();
            if (model.getType() == 6) {
                for (int j = 0; j < quizModels.size(); j++) {
                    Questions questions = new Questions();
                    questions.setQuestionId(quizModels.get(j).getQuestionId());
                    List<Questions> subQuestions = new ArrayList<Questions>();
                    List<QuizModel> subModels = quizModels.get(j).getSubQuestionBase();
                    for(int y =0;y < subModels.size();y++){
                        Questions subQuestion = new Questions();
                        QuizModel subModel = subModels.get(y);
                        subQuestion.setQuestionId(subModel.getQuestionId());
                        subQuestion.setAnswersResult(subModel.getAnswersResult());
                        subQuestions.add(subQuestion);
                    }
                    questions.setReplyDtos(subQuestions);
                    qList.add(questions);
                }
            } else {
                for (int j = 0; j < quizModels.size(); j++) {
                    Questions questions = new Questions();
                    questions.setAnswersResult(quizModels.get(j)
                            .getAnswersResult());
                    questions.setQuestionId(quizModels.get(j).getQuestionId());
                    qList.add(questions);
                }
            }
            questionItem.setQuestions(qList);
            questionItems.add(questionItem);
        }
    }

    /**
     * 判断所有题目是否回答完成
     */
    private boolean isAllAnswered(GetPaperResultData result) {
        // Starts true and any unanswered question turns it false. The loops do not stop early. A
        // paper with no groups counts as fully answered.
        boolean allAnswered = true;
        List<QuizTopTypeModel> quizModels = result.getQuestionItemDtos();
        for (int i = 0; i < quizModels.size(); i++) {
            QuizTopTypeModel model = quizModels.get(i);
            List<QuizModel> list = model.getAnswerQuestionDtos();
            if (model.getType() == 6) {
                // 类型6的题目包含子题
                for (int j = 0; j < list.size(); j++) {
                    List<QuizModel> subModelList = list.get(j).getSubQuestionBase();
                    for(int y = 0;y < subModelList.size(); y++){
                        if(!subModelList.get(y).isAnwerHistory()){
                            allAnswered = false;
                        }
                    }
                }
            } else {
                // For groups other than type 6, each top-level question's own answered flag is
                // checked.
                for (int j = 0; j < list.size(); j++) {
                    if (!list.get(j).isAnwerHistory()) {
                        allAnswered = false;
                    }
                }
            }
        }
        return allAnswered;
    }

    private void bindViews() {
        titleBar = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
        examNameView = (TextView) findViewById(R.id.exam_name);
        submitButton = (Button) findViewById(R.id.submit_exam);
        answerCardLayout = (LinearLayout) findViewById(R.id.answer_card);
        noteView = (TextView) findViewById(R.id.answer_card_note);
    }


    private void setupViews() {
        titleBar.setCenterText(getString(R.string.my_answer_card));
        titleBar.setLeftButtonStyle(
                QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK,
                R.drawable.ic_header_close_bg);
        titleBar.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {
            @Override
            public void onClick(View view, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                // The left close button just finishes the screen, without setting a result or
                // submitting anything.
                if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
                    AnswerCardActivity.this.finish();
                }
            }
        });
        examNameView.setBackgroundColor(getResources().getColor(R.color.white));
        examNameView.setTextColor(getResources()
                .getColor(R.color.yahei));
        examNameView.setTextSize(16);
        examNameView.setText(examName);
        noteView.setVisibility(View.GONE);
        if (canSubmit) {
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setOnClickListener(this);
        } else {
            submitButton.setVisibility(View.GONE);
        }
        submitButton.setText(getResources().getString(R.string.paper_submit_exam));
        // Each group becomes one section. For type 6, the first getCount() parents are flattened
        // into their sub-questions, so counts 2 with 3 and 2 subs give 5 cells; other groups show
        // their question list as is.
        List<QuizTopTypeModel> quizModels = paperResult.getQuestionItemDtos();
        for (int i = 0; i < quizModels.size(); i++) {
            QuizTopTypeModel model = quizModels.get(i);
            String title = chineseNumerals[i] + "、" + model.getName();
            int num = model.getCount();
            List<QuizModel> list = new ArrayList<QuizModel>();
            if (model.getType() == 6) {
                // 类型6的题目按子题展示
                for (int j = 0; j < num; j++) {
                    QuizModel quizModel = model.getAnswerQuestionDtos().get(j);
                    for(int y = 0;y < quizModel.getSubQuestionBase().size();y++){
                        list.add(quizModel.getSubQuestionBase().get(y));
                    }
                }
            } else {
                list.addAll(model.getAnswerQuestionDtos());
            }
            addAnswerCardSection(title, num, list);
        }
        // Runs after all sections are added, over the full group list rather than the flattened
        // cell lists.
        buildReplyDto(quizModels);
    }

}
