/*
 * UI tests of the exam flow against the stub server's paper routes: answering page by page, the
 * answer card, submission, the scored review, publish-way rules and the countdown. setUp points
 * PaperManager at the server and logs u1001 into the exam platform, asserting 200, so every test
 * starts with an exam session. openExam launches PaperCoreActivtiy for a round and waits until the
 * pager has questions. Helpers then click options or fill inputs inside a page's quiz layout. What
 * reached the server is read from PaperRoutes.current, and started activities from the shadow
 * activity's queue.
 */
package com.hb.paper.ui.paper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hb.cas.net.model.ResultObject;
import com.hb.paper.PaperManager;
import com.hb.paper.R;
import com.hb.paper.net.interfaces.impl.ExamNetwork;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.paper.net.model.exam.GetPaperResultData;
import com.hb.server.PaperRoutes;
import com.hb.server.StubServer;
import com.hb.weex.net.interfaces.impl.AccountNetwork;
import com.hb.weex.ui.exam.ExamPaperResultctivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaperCoreActivtiyTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        PaperManager.getInstance().setExamServerHost(server.url() + "/");
        ExamPlatformInfo info = new ExamPlatformInfo();
        info.setUserId("u1001");
        info.setPlatformId(server.data.getJSONObject("serveContext").getString("platformId"));
        assertEquals(200, ExamNetwork.examLogin(info).getHead().getCode());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, idling the main looper each round. ok keeps the
     * last poll's result, so success on the final try is not evaluated again.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        for (int i = 0; i < 500 && !(ok = done.call()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", ok);
    }

    /**
     * The extra keys begin with a dot. Publish way 1 is the one where these tests expect the score
     * to be shown.
     */
    private PaperCoreActivtiy openExam(String roundId, int publishWay) throws Exception {
        Intent intent = new Intent().putExtra(".PARAM_ROUNDID", roundId).putExtra(".PARAM_EXAMNAME", "安全知识测试")
                .putExtra(".PARAM_EXAM_PUBLISHWAY", publishWay);
        final PaperCoreActivtiy activity = Robolectric.buildActivity(PaperCoreActivtiy.class, intent).setup().get();
        waitFor(() -> pager(activity).getAdapter().getCount() > 0);
        return activity;
    }

    private static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.vp_content);
    }

    /** The quiz area (question text, then options or inputs) of a page. */
    private static ViewGroup page(PaperCoreActivtiy activity, int index) {
        PaperQuestionFragment fragment = (PaperQuestionFragment) ((android.support.v4.app.FragmentPagerAdapter)
                pager(activity).getAdapter()).getItem(index);
        return (ViewGroup) fragment.getView().findViewById(R.id.layout_quiz);
    }

    private static void choose(PaperCoreActivtiy activity, int page, int option) {
        // Child 0 of the quiz area is the question text, so option n is child n + 1. The looper is
        // idled so work posted by the click runs before the next step.
        page(activity, page).getChildAt(option + 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(PaperCoreActivtiy activity, int page, String... texts) {
        // Inputs follow the question text the same way, so text i goes into child i + 1.
        for (int i = 0; i < texts.length; i++) {
            ((EditText) page(activity, page).getChildAt(i + 1)).setText(texts[i]);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(Activity activity, Class<?> type) throws Exception {
        Intent[] found = new Intent[1];
        // The one-element array lets the lambda hand the found intent out. getNextStartedActivity
        // consumes each entry, so successive calls see successive starts.
        waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(type.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(PaperCoreActivtiy activity, int page, int option) {
        ImageView icon = (ImageView) page(activity, page).getChildAt(option + 1).findViewById(R.id.iv_option_icon);
        // An option counts as checked when its icon was created from ic_checked.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_checked;
    }

    private GetPaperResultData look(String paperId) {
        // Fetches the graded paper by id. The review test and the timer test read it through this
        // helper.
        ResultObject result = ExamNetwork.lookForExam("true", paperId, "");
        return ResultObject.getData(result, GetPaperResultData.class);
    }

    @Test
    public void questionsShowOnePerPageWithCountdownAndPagingSendsSingleAnswers() throws Exception {
        PaperCoreActivtiy activity = openExam("round01", 1);
        assertEquals(8, pager(activity).getAdapter().getCount());
        // The clock is read right after loading, so either the full 30 minutes or a few seconds
        // less is accepted. Two seconds of looper time must then bring it into 00:29:5x.
        assertTrue(text(activity, R.id.tv_clock), text(activity, R.id.tv_clock).matches("00:(30:00|29:5\\d)"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(text(activity, R.id.tv_clock).startsWith("00:29:5"));

        choose(activity, 0, 1);
        // Moving to the next page sends the answer of the page being left, here option 1 of q101
        // as ["f"].
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(1, pager(activity).getCurrentItem());
        waitFor(() -> PaperRoutes.current.singleAnswers.size() == 1);
        assertEquals("q101", PaperRoutes.current.singleAnswers.get(0).getString("questionId"));
        assertEquals("[\"f\"]", PaperRoutes.current.singleAnswers.get(0).getString("answersResult"));
    }

    @Test
    public void answerLeftByGoingBackIsSavedForItsOwnQuestion() throws Exception {
        PaperCoreActivtiy exam = openExam("round01", 1);
        exam.findViewById(R.id.btn_next).performClick();
        choose(exam, 1, 1);
        // Going back also sends the answer of the page being left, so it must be saved under q102,
        // not under the question now shown.
        exam.findViewById(R.id.btn_pre).performClick();
        assertEquals(0, pager(exam).getCurrentItem());
        waitFor(() -> PaperRoutes.current.singleAnswers.size() == 1);
        assertEquals("q102", PaperRoutes.current.singleAnswers.get(0).getString("questionId"));
    }

    @Test
    public void multipleChoiceShowsEveryChosenOptionCheckedOnReopenAndInReview() throws Exception {
        PaperCoreActivtiy exam = openExam("round01", 1);
        pager(exam).setCurrentItem(3);
        choose(exam, 3, 0);
        choose(exam, 3, 1);
        exam.findViewById(R.id.btn_next).performClick();
        waitFor(() -> PaperRoutes.current.singleAnswers.size() == 1);

        // A second launch of the same round must restore both chosen options from the saved
        // answer.
        PaperCoreActivtiy reopened = openExam("round01", 1);
        assertTrue(checked(reopened, 3, 0));
        assertTrue(checked(reopened, 3, 1));
        assertTrue(!checked(reopened, 3, 2));

        pager(reopened).setCurrentItem(7);
        reopened.findViewById(R.id.btn_next).performClick();
        // With questions unanswered, next on the last page asks for confirmation first. Its OK
        // button submits and opens the look card.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        nextStarted(reopened, LookAnswerCardActivity.class);
        String paperId = PaperRoutes.current.answerPapers.keySet().iterator().next();
        // Review mode gets exam state false and the graded model in the intent, and the options
        // are checked right after setup.
        Intent intent = new Intent().putExtra(".PARAM_EXAM_STATE", false).putExtra(".PARAM_ALL_MODEL", look(paperId));
        PaperCoreActivtiy review = Robolectric.buildActivity(PaperCoreActivtiy.class, intent).setup().get();
        assertTrue(checked(review, 3, 0));
        assertTrue(checked(review, 3, 1));
    }

    @Test
    public void lookCardForwardsTheViewLastOneFlagItIsGiven() throws Exception {
        openExam("round01", 1);
        String paperId = PaperRoutes.current.answerPapers.keySet().iterator().next();
        Intent intent = new Intent().putExtra(".PARAM_PAPERID", paperId).putExtra(".PARAM_EXAM_PUBLISHWAY", 1)
                .putExtra(".PARAM_IS_VIEW_LAST_ONE", false);
        LookAnswerCardActivity look = Robolectric.buildActivity(LookAnswerCardActivity.class, intent).setup().get();
        waitFor(() -> ((ViewGroup) look.findViewById(R.id.answer_card)).getChildCount() > 0);
        look.findViewById(R.id.submit_exam).performClick();
        // getBooleanExtra defaults to true here, so reading false proves the flag was forwarded
        // rather than dropped.
        assertTrue(!nextStarted(look, PaperCoreActivtiy.class).getBooleanExtra(".PARAM_IS_VIEW_LAST_ONE", true));
    }

    @Test
    public void answerCardListsEveryQuestionAndUnansweredSubmitAsksFirst() throws Exception {
        PaperCoreActivtiy exam = openExam("round01", 1);
        choose(exam, 0, 0);
        exam.findViewById(R.id.btn_header_right).performClick();
        Intent cardIntent = nextStarted(exam, AnswerCardActivity.class);
        AnswerCardActivity card = Robolectric.buildActivity(AnswerCardActivity.class, cardIntent).setup().get();
        ViewGroup sections = (ViewGroup) card.findViewById(R.id.answer_card);
        // Six sections hold the eight questions between them, and the first is titled 一、判断题.
        assertEquals(6, sections.getChildCount());
        int cells = 0;
        for (int i = 0; i < sections.getChildCount(); i++) {
            cells += ((GridView) sections.getChildAt(i).findViewById(R.id.gv_answer)).getAdapter().getCount();
        }
        assertEquals(8, cells);
        assertEquals("一、判断题", ((TextView) sections.getChildAt(0).findViewById(R.id.qtTitle)).getText().toString());

        // Only q101 is answered, so submitting asks first. Cancelling closes the dialog and starts
        // nothing.
        card.findViewById(R.id.submit_exam).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还有题目未做完，确定交卷吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(!dialog.isShowing());
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    @Test
    public void allRightPaperPassesOnTheResultScreen() throws Exception {
        // A weex account login is made here, alongside the exam login from setUp, before the tc01
        // result screen is checked.
        AccountNetwork.accountLogin("110101199001010000", "abc123456");
        PaperCoreActivtiy exam = openExam("round01", 1);
        choose(exam, 0, 0);
        choose(exam, 1, 1);
        choose(exam, 2, 1);
        choose(exam, 3, 0);
        choose(exam, 3, 1);
        type(exam, 4, "119", "120");
        type(exam, 5, "切断电源");
        choose(exam, 6, 1);
        choose(exam, 7, 1);
        pager(exam).setCurrentItem(7);
        // With every page answered, next on the last page submits without a confirmation dialog.
        exam.findViewById(R.id.btn_next).performClick();
        nextStarted(exam, LookAnswerCardActivity.class);

        Intent intent = new Intent().putExtra("trainingClassId", "tc01");
        ExamPaperResultctivity result = Robolectric.buildActivity(ExamPaperResultctivity.class, intent).setup().get();
        waitFor(() -> text(result, com.hb.weex.R.id.exam_result_pass).length() > 0);
        assertEquals("得分：17 / 32", text(result, com.hb.weex.R.id.exam_result_score));
        assertEquals("考试通过", text(result, com.hb.weex.R.id.exam_result_pass));
    }

    @Test
    public void fullSubmitShowsScoreByPublishWayAnalysisAndSecondSubmitGets57() throws Exception {
        PaperCoreActivtiy exam = openExam("round01", 1);
        choose(exam, 0, 0);            // q101 right
        choose(exam, 1, 0);            // q102 wrong
        choose(exam, 2, 1);            // q201 right
        choose(exam, 3, 0);            // q301 partly
        type(exam, 4, "119", "120");   // q401 not graded
        type(exam, 5, "不私拉电线");      // q501 not graded
        choose(exam, 6, 1);            // q6011 right
        choose(exam, 7, 0);            // q6012 wrong
        exam.findViewById(R.id.btn_header_right).performClick();
        Intent cardIntent = nextStarted(exam, AnswerCardActivity.class);

        pager(exam).setCurrentItem(7);
        // On the last page the next button reads 立即交卷. Pressing it submits and finishes the exam
        // screen.
        assertEquals("立即交卷", text(exam, R.id.btn_next));
        exam.findViewById(R.id.btn_next).performClick();
        Intent lookIntent = nextStarted(exam, LookAnswerCardActivity.class);
        assertTrue(exam.isFinishing());

        LookAnswerCardActivity look = Robolectric.buildActivity(LookAnswerCardActivity.class, lookIntent).setup().get();
        waitFor(() -> text(look, R.id.exam_score).length() > 0);
        // Publish way 1 shows the score and a total of 32.
        assertEquals("10.0", text(look, R.id.exam_score));
        assertEquals("总分32分", text(look, R.id.exam_total_score));
        assertEquals("答对2题　答错1题　部分正确2题", text(look, R.id.anwer_card_num));

        ViewGroup sections = (ViewGroup) look.findViewById(R.id.answer_card);
        GridView grid = (GridView) sections.getChildAt(1).findViewById(R.id.gv_answer);
        // Item 0 of section 1 opens the analysis on pager page 2, q201. The answer panel there is
        // the quiz area's last child.
        grid.performItemClick(null, 0, 0);
        Intent analysis = nextStarted(look, PaperCoreActivtiy.class);
        PaperCoreActivtiy review = Robolectric.buildActivity(PaperCoreActivtiy.class, analysis).setup().get();
        assertEquals(2, pager(review).getCurrentItem());
        assertEquals("安全知识测试", text(review, R.id.tv_header_center));
        View panel = page(review, 2).getChildAt(page(review, 2).getChildCount() - 1);
        assertEquals("正确答案：B\n我的答案：B", ((TextView) panel.findViewById(R.id.qtv_answer)).getText().toString());

        // Publish ways 0 and 2 hide the score as ? and open no analysis. A toast then explains
        // that results are published later.
        for (int way : new int[]{0, 2}) {
            Intent other = new Intent(lookIntent).putExtra(".PARAM_EXAM_PUBLISHWAY", way);
            LookAnswerCardActivity hidden = Robolectric.buildActivity(LookAnswerCardActivity.class, other).setup().get();
            waitFor(() -> ((ViewGroup) hidden.findViewById(R.id.answer_card)).getChildCount() > 0);
            assertEquals("?", text(hidden, R.id.exam_score));
            ((GridView) ((ViewGroup) hidden.findViewById(R.id.answer_card)).getChildAt(1).findViewById(R.id.gv_answer))
                    .performItemClick(null, 0, 0);
            assertNull(shadowOf(hidden).getNextStartedActivity());
        }
        assertEquals("考试成绩限时公布，请稍候", ShadowToast.getTextOfLatestToast());

        // The card opened before submitting now reports the paper as already submitted instead of
        // submitting again.
        AnswerCardActivity card = Robolectric.buildActivity(AnswerCardActivity.class, cardIntent).setup().get();
        card.findViewById(R.id.submit_exam).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null
                && "试卷已提交，不能重复交卷".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()));
    }

    @Test
    public void timeRunningOutSubmits() throws Exception {
        // round02 is expected to run out within three seconds of looper time. The expiry alone
        // must submit, open the look card and mark the paper complete.
        PaperCoreActivtiy exam = openExam("round02", 1);
        String paperId = PaperRoutes.current.answerPapers.keySet().iterator().next();
        assertTrue(!look(paperId).isComplete());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull(nextStarted(exam, LookAnswerCardActivity.class));
        assertTrue(look(paperId).isComplete());
    }
}
