/*
 * Robolectric tests for PopQuestionDialog shown over a bare Activity against a StubServer; the
 * class also holds waitFor, which PopQuestionActivityTest reuses. showQuestion sets the dialog's
 * parameters and listener, shows it, and waits until the question content has children. Each test
 * then selects options, presses sure and waits on the submit callback before checking toasts and
 * the counters. The server host is set in setUp, before any dialog requests a question.
 */
package com.hb.paper.ui.pop;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.paper.PaperManager;
import com.hb.paper.R;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopQuestionDialogTest {
    private StubServer server;
    /**
     * Index 0 is set by a false (wrong) result and index 1 by a true (right) result.
     */
    private final boolean[] submitted = new boolean[2];

    @Before
    public void setUp() {
        server = StubServer.start();
        PaperManager.getInstance().setExamServerHost(server.url() + "/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Checks up to 300 times, idling the main looper and sleeping 10 ms between checks, about 3 s
     * of real time in all. A final idle lets work posted by the last reply run. It returns quietly
     * when the bound is reached, leaving the caller's asserts to fail.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    /** Shows question pq1 (2 attempts, answer shown) for user u1001 and waits for its options. */
    private static PopQuestionDialog showQuestion(Consumer<Boolean> onSubmit) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopQuestionAnswerModel answerModel = new PopQuestionAnswerModel();
        answerModel.setUserId("u1001");
        PopQuestionDialog dialog = new PopQuestionDialog(activity);
        dialog.setSubmitListener(new PopQuestionCallback() {
            @Override
            public void onSubmitCallback(boolean result) {
                onSubmit.accept(result);
            }

            @Override
            public void onFinish() {
            }
        });
        dialog.setParams("pq1", 1, answerModel, 2, 2, true);
        dialog.show();
        final ViewGroup content = (ViewGroup) dialog.getWindow().getDecorView().findViewById(R.id.layout_pop_question_content);
        // The options are added to the content layout only after the question loads, so this waits
        // for a first child.
        waitFor(() -> content.getChildCount() > 0);
        return dialog;
    }

    /** A finger tap: down and up, then the posted click runs. */
    private static void tap(View view) {
        // Unlike performClick, dispatching down and up goes through the view's touch handling,
        // which posts the click; the idle afterwards runs it. The point (1,1) lies inside the
        // view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wrongThenRightAnswerCountsDownAndShowsTheAnswer() throws Exception {
        PopQuestionDialog dialog = showQuestion(result -> submitted[result ? 1 : 0] = true);
        final View root = dialog.getWindow().getDecorView();
        final ViewGroup content = (ViewGroup) root.findViewById(R.id.layout_pop_question_content);

        PopQuestionView question = (PopQuestionView) content.getChildAt(0);
        assertEquals("课件中提到的学习方法是哪一种？", ((TextView) question.getChildAt(0)).getText().toString());
        assertEquals("剩余答题次数：2/2", text(root, R.id.tv_info).getText().toString());

        question.getChildAt(1).performClick(); // A: wrong
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> submitted[0]);
        assertEquals("回答错误，请再试一次", ShadowToast.getTextOfLatestToast());
        assertEquals("剩余答题次数：1/2", text(root, R.id.tv_info).getText().toString());
        // After a wrong answer with attempts left, the submit area stays visible for another try.
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_submit).getVisibility());

        question.getChildAt(2).performClick(); // B: right
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> submitted[1]);
        assertEquals("回答正确", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_answer).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layout_submit).getVisibility());
        assertEquals("正确答案：B", text(root, R.id.tv_my_answer).getText().toString());
        // The right answer came on the second attempt, and both attempts are counted, leaving 0/2.
        assertEquals("剩余答题次数：0/2", text(root, R.id.tv_answer_count).getText().toString());

        root.findViewById(R.id.btn_close).performClick();
        assertTrue(!dialog.isShowing());
        // Closing the dialog is followed by an explicit onDestroy.
        dialog.onDestroy();
    }

    @Test
    public void confirmTappedTwiceBeforeTheReplyUsesOneAttempt() throws Exception {
        final int[] replies = new int[1];
        PopQuestionDialog dialog = showQuestion(result -> replies[0]++);
        final View root = dialog.getWindow().getDecorView();
        final ViewGroup content = (ViewGroup) root.findViewById(R.id.layout_pop_question_content);

        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick(); // A: wrong
        shadowOf(Looper.getMainLooper()).idle();
        // No looper idle separates this click from the tap below, so the first request's reply is
        // still pending when sure is pressed again.
        root.findViewById(R.id.btn_sure).performClick(); // the reply can't be handled before the next tap
        tap(root.findViewById(R.id.btn_sure));
        // Both presses reach the callback (more than one reply), yet the counter shows only one
        // attempt used, 1/2.
        waitFor(() -> replies[0] > 1);
        assertEquals("剩余答题次数：1/2", text(root, R.id.tv_info).getText().toString());
        dialog.onDestroy();
    }
}
