/*
 * Shows the latest exam result for the training class id passed as the intent extra
 * "trainingClassId". onCreate builds the view and fires the request with unlockHandler. The reply
 * comes back through onMessageResult under message code 1553. An empty or failed reply shows a
 * fallback title and blank score lines, while a full reply shows the paper name, score over total,
 * and a colored pass or fail label.
 */
package com.hb.weex.ui.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hb.cas.net.model.ResultObject;
import com.hb.weex.R;
import com.hb.weex.net.interfaces.ExamInterface;
import com.hb.weex.net.model.exam.GetExamPaperResultData;
import com.hb.weex.ui.BaseFragmentActivity;

/**
 * 考试结果：交卷后由 Weex 打开，显示培训班最近一次考试的得分与是否通过
 */
public class ExamPaperResultctivity extends BaseFragmentActivity {

    private TextView titleView;
    private TextView scoreView;
    private TextView passView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_paper_result);
        titleView = (TextView) findViewById(R.id.exam_result_title);
        scoreView = (TextView) findViewById(R.id.exam_result_score);
        passView = (TextView) findViewById(R.id.exam_result_pass);
        findViewById(R.id.exam_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lockLoadData();
        ExamInterface.getExamPaperReSult(unlockHandler, getIntent().getStringExtra("trainingClassId"));
    }

    @Override
    protected void onMessageResult(int what, Object result) {
        // Messages with any other code are ignored here.
        if (what != 1553) {
            return;
        }
        ResultObject ro = (ResultObject) result;
        // Data is parsed only when the head code is 200; any other code goes straight to the
        // fallback branch.
        GetExamPaperResultData data = ro.getHead().getCode() == 200 ? ResultObject.getData(ro, GetExamPaperResultData.class) : null;
        if (data == null || data.getPaperName() == null || data.getPaperName().equals("")) {
            // The server message is shown only when the code is not 200 and a message exists. For
            // example, code 500 with message "busy" shows "busy", while code 200 with no paper
            // name shows the no-result string.
            titleView.setText(ro.getHead().getCode() == 200 || ro.getHead().getMessage() == null
                    ? getString(R.string.exam_result_none) : ro.getHead().getMessage());
            scoreView.setText("");
            passView.setText("");
            return;
        }
        titleView.setText(data.getPaperName());
        scoreView.setText(getString(R.string.exam_result_score, format(data.getScore()), format(data.getTotalScore())));
        passView.setText(data.isPassed() ? R.string.exam_result_passed : R.string.exam_result_failed);
        // The color is set on every result because a TextView keeps its last text color.
        passView.setTextColor(getResources().getColor(data.isPassed() ? R.color.exam_result_passed : R.color.exam_result_failed));
    }

    /**
     * Drops the decimal part only for whole numbers: 85.0 becomes "85", while 85.5 stays "85.5".
     */
    private static String format(double value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
