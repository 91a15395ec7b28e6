/*
 * Shows the result card of a submitted paper: the score per the publish rule, per-group grids of
 * questions, correct, wrong and partial counts, and entry points into the analysis. jumpTag
 * selects one of two modes. With 3, the paper comes from the intent, is drawn at once, and a
 * tapped question returns to the caller as result code 10. Otherwise setupViews requests the paper
 * through ExamApi.lookForExam, and handleResult routes the reply to handleLookResult, which stores
 * it and calls showResults. Analysis is gated by canViewAnalysis, and leaving in the second mode
 * sets RESULT_OK for the caller.
 */
package com.hb.paper.ui.paper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.paper.R;
import com.hb.paper.net.interfaces.ExamApi;
import com.hb.cas.net.model.ResultObject;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.paper.net.model.exam.QuizModel;
import com.hb.paper.net.model.exam.QuizTopTypeModel;
import com.hb.paper.ui.BaseFragmentActivity;
import com.hb.paper.ui.QuizCustomTitleBar;
import com.hb.paper.ui.widget.MeasureGridView;
import com.hb.paper.util.ScoreUtil;
import com.hb.paper.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LookAnswerCardActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    private QuizCustomTitleBar titleBar;
    private TextView examNameView;
    private Button submitButton;
    private LinearLayout answerCardLayout;
    private String examName = "";
    private String paperId;
    private GetPaperResultData paperResult;
    private RelativeLayout titleLayout;
    private TextView noteView;
    private TextView totalScoreView, scoreView, answerNumView;
    private String historyPaperId;
    /**
     * 3 means the paper came in the intent and picks go back to the caller; any other value loads
     * the paper over the network and opens PaperCoreActivtiy for analysis.
     */
    private int jumpTag;
    private Context context;
    private boolean examState;

    /**
     * Incremented by countResultState while showResults walks the paper; the first three are shown
     * in answerNumView.
     */
    private int correctCount, wrongCount, partialCount, blankCount;

    private int publishWay;

    private String[] chineseNumerals = {"一", "二", "三", "四", "五", "六", "七", "八", "九",
            "十"};

    /**
     * Defaults to true and is forwarded both to lookForExam and to PaperCoreActivtiy.
     */
    private boolean viewLastOne = true;


    /**
     * State 0 counts as blank, 1 as correct, 2 as wrong and 3 as partial; any other value is not
     * counted.
     */
    private void countResultState(int state) {
        switch (state) {
            case 0:
                blankCount++;
                break;
            case 1:
                correctCount++;
                break;
            case 2:
                wrongCount++;
                break;
            case 3:
                partialCount++;
                break;
            default:
                break;
        }
    }

    /**
     * On code 200 the paper is stored and rendered. Otherwise only the message is shown and the
     * card stays without sections.
     */
    private void handleLookResult(ResultObject result) {
        if (result.getHead().getCode() == 200) {
            paperResult = ResultObject.getData(result,
                    GetPaperResultData.class);
            showResults();
        } else {
            ToastUtils.showToast(this, result.getHead().getMessage());
        }
    }

    /**
     * In mode 3 the chosen question is handed back with result code 10. Otherwise the analysis
     * screen opens on that question with jump number 1, against 2 for the full analysis in
     * onClick. Both paths close this screen.
     */
    private void openAnalysis(QuizModel quizModel) {
        if (jumpTag == 3) {
            Intent intent = new Intent();
            intent.putExtra(".PARAM_SINGLE_MODEL", quizModel);
            setResult(10, intent);
        } else {
            Intent mIntent = new Intent(this, PaperCoreActivtiy.class);
            mIntent.putExtra(".PARAM_JUMP_TAG",
                    LookAnswerCardActivity.class.getName());
            mIntent.putExtra(".PARAM_EXAMNAME", examName);
            mIntent.putExtra(".PARAM_EXAM_STATE", examState);
            mIntent.putExtra(".PARAM_ALL_MODEL", paperResult);
            mIntent.putExtra(".PARAM_SINGLE_MODEL", quizModel);
            mIntent.putExtra(".PARAM_EXAM_PUBLISHWAY", publishWay);
            mIntent.putExtra(".PARAM_JUMP_TAG_NUM", 1);
            mIntent.putExtra(".PARAM_IS_VIEW_LAST_ONE", viewLastOne);
            mIntent.putExtra(".PARAM_PAPERID", paperId);
            mIntent.putExtra(".PARAM_HISTORY_PAPERID", historyPaperId);
            startActivity(mIntent);
        }
        finish();
    }

    private void addAnswerCardSection(String title, int num,
                                      final List<QuizModel> models, final int idx) {
        View view = LayoutInflater.from(this).inflate(R.layout.answer_card_item,
                null);
        // Placed below the title layout that holds the score, with match-parent size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.look_title_layout);
        view.setLayoutParams(layoutParams);
        TextView top_title = (TextView) view.findViewById(R.id.qtTitle);
        top_title.setTextColor(getResources().getColor(R.color.font_content));
        MeasureGridView gv_answer = (MeasureGridView) view
                .findViewById(R.id.gv_answer);
        gv_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // canViewAnalysis shows its own toast when it refuses, so a blocked tap gives
                // feedback and does nothing else.
                if (canViewAnalysis()) {
                    openAnalysis(models.get(position));
                }
            }
        });
        top_title.setText(title);
        AnswerCardAdapter adapter = new AnswerCardAdapter(this);
        adapter.setData(models);
        // Answer icons are off here, unlike AnswerCardActivity, which turns them on.
        adapter.setIsShowAnswerIcon(false);
        gv_answer.setAdapter(adapter);
        answerCardLayout.addView(view);
    }


    /**
     * Returns true when either paperId or historyPaperId is non-empty. In mode 3 the history id is
     * not read, so paperId alone decides. For example, jumpTag 3 with paperId "" returns false,
     * and onCreate then shows a toast and finishes.
     */
    private boolean readIntent() {
        Intent intentPlay = getIntent();
        jumpTag = intentPlay.getIntExtra(".PARAM_JUMP_TAG", 0);

        if (jumpTag == 3) {
            paperResult = (GetPaperResultData) intentPlay
                    .getSerializableExtra(".PARAM_ALL_MODEL");

        } else {
            historyPaperId = intentPlay
                    .getStringExtra(".PARAM_HISTORY_PAPERID");
        }
        // The field starts false, so a missing extra keeps false.
        examState = intentPlay.getBooleanExtra(".PARAM_EXAM_STATE",
                examState);
        viewLastOne = intentPlay.getBooleanExtra(
                ".PARAM_IS_VIEW_LAST_ONE", viewLastOne);
        examName = intentPlay
                .getStringExtra(".PARAM_EXAMNAME");
        paperId = intentPlay.getStringExtra(".PARAM_PAPERID");
        publishWay = intentPlay.getIntExtra(".PARAM_EXAM_PUBLISHWAY", 0);
        return (paperId != null && !paperId.equals("")) || (historyPaperId != null && !historyPaperId.equals(""));

    }

    private void bindViews() {
        titleBar = (QuizCustomTitleBar) findViewById(R.id.view_titleBar);
        examNameView = (TextView) findViewById(R.id.exam_name);
        submitButton = (Button) findViewById(R.id.submit_exam);
        answerCardLayout = (LinearLayout) findViewById(R.id.answer_card);
        titleLayout = (RelativeLayout) findViewById(R.id.look_title_layout);
        noteView = (TextView) findViewById(R.id.answer_card_note);
        scoreView = (TextView) findViewById(R.id.exam_score);
        totalScoreView = (TextView) findViewById(R.id.exam_total_score);
        answerNumView = (TextView) findViewById(R.id.anwer_card_num);
        noteView.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
    }

    private void setupViews() {
        context = this;
        titleBar.setCenterText(examName);
        titleBar.setLeftButtonStyle(QuizCustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK, R.drawable.ic_header_back);
        titleBar.setOnTitleClickListener(new QuizCustomTitleBar.OnTitleClickListener() {
            @Override
            public void onClick(View view, QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                if (QuizCustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
                    LookAnswerCardActivity.this.finishWithResult();
                }
            }
        });
        noteView.setText(Html.fromHtml(getString(R.string.answer_card_note)));
        examNameView.setBackgroundColor(getResources().getColor(R.color.exam_answer_card_time));
        examNameView.setTextColor(getResources().getColor(R.color.exam_submit_time_color));
        submitButton.setText("全部解析");
        submitButton.setOnClickListener(this);

        // In mode 3 the paper is already in hand. In the other mode the screen is locked with a
        // loading message until handleResult delivers the response.
        if (jumpTag == 3) {
            showResults();

        } else {
            lockLoadData(getString(R.string.refreshing));
            // 网络请求
            ExamApi.lookForExam(handler, viewLastOne,
                    paperId, historyPaperId);
        }

    }

    /**
     * For type 6 groups, the grid shows every sub-question, but the counters take one state per
     * parent. For example, 2 parents with 3 subs each give 6 cells yet add only 2 to the counts.
     * Other groups count each question they list.
     */
    private void showResults() {
        showScore();
        String completeTime = paperResult.getCompleteTime();
        examNameView.setText(context.getString(R.string.answer_card_time, completeTime));
        List<QuizTopTypeModel> topTypeModels = paperResult.getQuestionItemDtos();
        for (int i = 0; i < topTypeModels.size(); i++) {
            QuizTopTypeModel model = topTypeModels.get(i);
            String title = chineseNumerals[i] + "、" + model.getName();
            int num = model.getCount();
            List<QuizModel> list = new ArrayList<QuizModel>();
            if (model.getType() == 6) {
                for (int j = 0; j < num; j++) {
                    QuizModel quizModel = model.getAnswerQuestionDtos().get(j);
                    for (int x = 0; x < quizModel.getSubQuestionBase().size(); x++) {
                        list.add(quizModel.getSubQuestionBase().get(x));
                    }
                    countResultState(quizModel.getAnswersResultState());
                }
            } else {
                for (int j = 0; j < model.getAnswerQuestionDtos().size(); j++) {
                    countResultState(model.getAnswerQuestionDtos().get(j).getAnswersResultState());
                }
                list.addAll(model.getAnswerQuestionDtos());
            }
            addAnswerCardSection(title, num, list, i);
        }
        // Blank answers are counted but not shown here.
        answerNumView.setText(context.getString(R.string.answer_card_num,
                correctCount, wrongCount, partialCount));
    }

    /**
     * Ways 0 and 2 hide the score behind a large "?" and show the matching notice in the total
     * line. Way 1 shows the total as an int, so 99.5 shows as 99, and the score through
     * ScoreUtil.transOnePoint. Any other value leaves both views as laid out.
     */
    private void showScore() {
        switch (publishWay) {
            case 0:
                totalScoreView.setText(context.getString(R.string
                        .exam_card_totalscore_other, getString(R.string
                        .exam_no_publish)));
                scoreView.setText("?");
                scoreView.setTextColor(getResources().getColor(R.color.pdf_bar_bg));
                scoreView.setTextSize(53);
                break;
            case 1:
                totalScoreView.setText(context
                        .getString(R.string.exam_card_totalscore,
                                "" + (int) paperResult.getTotalScore()));
                scoreView.setText(ScoreUtil.transOnePoint((float) paperResult.getScore()));
                break;
            case 2:
                totalScoreView.setText(context.getString(R.string
                        .exam_card_totalscore_other, getString(R.string
                        .exam_time_publish)));
                scoreView.setText("?");
                scoreView.setTextColor(getResources().getColor(R.color.pdf_bar_bg));
                scoreView.setTextSize(53);
                break;
            default:
                break;
        }
    }

    /**
     * 成绩公布方式 0：不公布 1：不限时公布 2：限时公布
     */
    private boolean canViewAnalysis() {
        // Only 0 and 2 are refused, each with its own toast; 1 and any other value allow the
        // analysis.
        boolean flag = false;
        if (publishWay == 0) {
            ToastUtils.showToast(this, "考试成绩不公布，不支持查看题析");
        } else if (publishWay == 2) {
            ToastUtils.showToast(this, "考试成绩限时公布，请稍候");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Outside mode 3 this returns RESULT_OK, which AnswerCardActivity.onActivityResult passes on
     * to its own caller before closing.
     */
    private void finishWithResult() {
        if (jumpTag != 3) {
            // 传递后退参数
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected void handleResult(int what, Object result) {
        if (result != null) {
            switch (what) {
                case 39173:
                    handleLookResult((ResultObject) result);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After finishWithResult, the key still goes to the default handling below.
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The bottom button opens the full analysis when allowed. In mode 3 it only closes the
        // screen, and no result is set.
        if (v.getId() == R.id.submit_exam && canViewAnalysis()) {
            if (jumpTag != 3) {
                Intent mIntent = new Intent(this, PaperCoreActivtiy.class);
                mIntent.putExtra(".PARAM_JUMP_TAG",
                        LookAnswerCardActivity.class.getName());
                mIntent.putExtra(".PARAM_EXAMNAME", examName);
                mIntent.putExtra(".PARAM_EXAM_STATE", examState);
                mIntent.putExtra(".PARAM_ALL_MODEL", paperResult);
                mIntent.putExtra(".PARAM_EXAM_PUBLISHWAY", publishWay);
                mIntent.putExtra(".PARAM_JUMP_TAG_NUM", 2);
                mIntent.putExtra(".PARAM_IS_VIEW_LAST_ONE",
                        viewLastOne);
                mIntent.putExtra(".PARAM_PAPERID", paperId);
                mIntent.putExtra(".PARAM_HISTORY_PAPERID", historyPaperId);
                startActivity(mIntent);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_card);
        // Views are bound and filled only when readIntent finds an id; otherwise the screen shows
        // the data error and closes.
        if (readIntent()) {
            bindViews();
            setupViews();
        } else {
            ToastUtils.showToast(this, getString(R.string.data_error));
            finish();
        }

    }


}
