/*
 * Runs an exam end to end as the main page's JS starts it, against a stub server started inside
 * the test. A WXPageActivity is built and its private WXSDKInstance is read by reflection. Module
 * calls go through that instance, using WXBusinessModuleTest's Received callbacks and await.
 * Robolectric only records started activities, so each intent the code starts is built by hand:
 * first the paper activity, then the result activity. The test then checks what each screen shows.
 */
package com.hb.weex.weex.module;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.hb.paper.ui.paper.PaperCoreActivtiy;
import com.hb.server.StubServer;
import com.hb.weex.config.AppConfigManager;
import com.hb.weex.R;
import com.hb.weex.ui.exam.ExamPaperResultctivity;
import com.hb.weex.weex.WXPageActivity;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exam as the main page's JS starts it: examLogin, the paper, submit, the result page. */
@RunWith(RobolectricTestRunner.class)
public class WXBusinessModuleExamTest {

    private static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        // The loop runs at most 500 rounds of running queued main looper work and sleeping 10 ms,
        // about 5 s of wall time. Unlike the looper clock advance in CourseDetailActivityTest, it
        // does not move time forward. The result is kept in ok, so the condition is not called
        // again for the assertion.
        for (int i = 0; i < 500 && !(ok = done.call()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", ok);
    }

    @Test
    public void examLoginOpensThePaperAndSubmitWithoutAnswerCardOpensTheResult() throws Exception {
        StubServer server = StubServer.start();
        // The settings singleton outlives a test class: forget another server's exam domain.
        AppConfigManager.getInstance().setApplicationContext("");
        try {
            WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class).setup().get();
            // The page keeps its Weex instance in a private field, so it is read by reflection.
            WXSDKInstance js = ReflectionHelpers.getField(page, "mInstance");
            WXBusinessModuleTest.Received login = new WXBusinessModuleTest.Received();
            // Logs in first; examLogin is called only after this callback has arrived.
            js.callModuleMethod("business", "accountLogin", "110101199001010000", "abc123456", login);
            WXBusinessModuleTest.await(login);

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("examRoundId", "round01");
            params.put("examName", "安全知识测试");
            params.put("publishWay", 1);
            params.put("trainingClassId", "tc01");
            params.put("isShowAnswerCard", false);
            WXBusinessModuleTest.Received callback = new WXBusinessModuleTest.Received();
            js.callModuleMethod("business", "examLogin", params, callback);
            WXBusinessModuleTest.await(callback);
            // examLogin reports true as the first callback value before the paper screen is
            // checked.
            assertEquals(true, callback.values.get(0));
            Intent examIntent = shadowOf(page).getNextStartedActivity();
            assertEquals(PaperCoreActivtiy.class.getName(), examIntent.getComponent().getClassName());
            assertEquals("round01", examIntent.getStringExtra(".PARAM_ROUNDID"));
            // Defaults to true, so a false result shows the extra was set from isShowAnswerCard.
            assertFalse(examIntent.getBooleanExtra(".PARAM_IS_SHOW_ANSWER_CARD", true));

            // Builds the paper screen from the recorded intent, since Robolectric does not start
            // it.
            PaperCoreActivtiy exam = Robolectric.buildActivity(PaperCoreActivtiy.class, examIntent).setup().get();
            ViewPager pager = (ViewPager) exam.findViewById(R.id.vp_content);
            // The stub paper has 8 pages; page 7 is the last, where next asks for confirmation to
            // submit.
            waitFor(() -> pager.getAdapter().getCount() == 8);
            pager.setCurrentItem(7);
            exam.findViewById(R.id.btn_next).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.btn_ok).performClick();

            // A one-element array lets the lambda store the intent it found, since lambdas capture
            // only effectively final locals.
            Intent[] result = new Intent[1];
            // (a module left registered on the event bus by another test may open a page too)
            waitFor(() -> (result[0] = shadowOf(page).getNextStartedActivity()) != null
                    && result[0].getComponent().getClassName().equals(ExamPaperResultctivity.class.getName()));
            assertEquals("tc01", result[0].getStringExtra("trainingClassId"));
            ExamPaperResultctivity shown = Robolectric.buildActivity(ExamPaperResultctivity.class, result[0]).setup().get();
            TextView title = (TextView) shown.findViewById(R.id.exam_result_title);
            waitFor(() -> "安全知识测试".equals(title.getText().toString()));
            // No answer was chosen, so the score is 0 out of 32.
            assertEquals("得分：0 / 32", ((TextView) shown.findViewById(R.id.exam_result_score)).getText().toString());
            assertEquals("考试未通过", ((TextView) shown.findViewById(R.id.exam_result_pass)).getText().toString());
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }
}
