/*
 * Robolectric tests drive PopQuestionActivity and PopQuestionDialogFragment against a StubServer,
 * which is set as the exam host before each test. A test builds launch extras with params(),
 * starts the activity through start(), waits for the question view with waitForQuestion, and
 * answers through answer(). It then checks toasts, the remaining-attempts text and whether the
 * activity finishes. Polling reuses PopQuestionDialogTest.waitFor, which idles the main looper
 * between checks. start() records every controller so tearDown can destroy it before the server
 * stops. Other tests check the shared toast's context, asset reference counting after the local
 * question file is read, and a missing id list.
 */
package com.hb.paper.ui.pop;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.paper.PaperManager;
import com.hb.paper.R;
import com.hb.paper.util.FileUtils;
import com.hb.paper.util.ToastUtils;
import com.hb.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopQuestionActivityTest {
    private StubServer server;
    /**
     * Every activity controller a test builds is added here so tearDown can destroy it; an
     * activity left alive could keep reacting to looper work in later tests.
     */
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() {
        server = StubServer.start();
        // The host is the stub's base URL plus a trailing slash, and it must be set before any
        // activity starts so that its requests reach the stub.
        PaperManager.getInstance().setExamServerHost(server.url() + "/");
    }

    @After
    public void tearDown() {
        // Activities are destroyed first and the server is stopped last.
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
        server.stop();
    }

    /**
     * Searches depth first, checking the view itself before its children in child order, and
     * returns the first PopQuestionView found or null when the tree holds none.
     */
    private static PopQuestionView findQuestion(View view) {
        if (view instanceof PopQuestionView) {
            return (PopQuestionView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PopQuestionView found = findQuestion(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static PopQuestionView waitForQuestion(final View root) throws Exception {
        // The question view is added only after the reply is handled, so this polls. If it never
        // appears within waitFor's bound, null is returned and the caller fails on first use.
        PopQuestionDialogTest.waitFor(() -> findQuestion(root) != null);
        return findQuestion(root);
    }

    private static String topic(PopQuestionView question) {
        // Child 0 of a PopQuestionView is the topic text, and the options follow from child 1;
        // answer() relies on this layout.
        return ((TextView) question.getChildAt(0)).getText().toString();
    }

    /** Chooses option index (0 = A) and presses sure, then waits for the reply. */
    private static void answer(View root, PopQuestionView question, int option, final int toasts) throws Exception {
        // The +1 skips the topic child, so option 0 clicks child 1, which is option A.
        question.getChildAt(option + 1).performClick();
        // Runs the work the selection posted before sure is pressed, so the submission includes
        // the chosen option.
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.btn_sure).performClick();
        // toasts is the count taken before answering, so a higher count means the reply's toast
        // has been shown; callers pass ShadowToast.shownToastCount() at call time.
        PopQuestionDialogTest.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    /**
     * In these tests, sourceType 1 loads the question from the server and 2 from the local asset,
     * tactics is the number of attempts (-1 where attempts are unlimited), and showAnswer decides
     * whether the answer panel replaces finishing.
     */
    private static Bundle params(int sourceType, int tactics, boolean showAnswer) {
        Bundle bundle = new Bundle();
        bundle.putString(".param_question_id", "pq1");
        bundle.putInt(".param_question_source_type", sourceType);
        bundle.putStringArrayList(".param_question_id_list", new ArrayList<String>(Arrays.asList("pq1", "pq2")));
        bundle.putInt(".param_tactics", tactics);
        bundle.putBoolean(".show_answer", showAnswer);
        return bundle;
    }

    private PopQuestionActivity start(Bundle params) {
        Intent intent = new Intent().putExtras(params);
        ActivityController<PopQuestionActivity> controller = Robolectric.buildActivity(PopQuestionActivity.class, intent);
        started.add(controller);
        // setup() takes the activity through create, start and resume, so the question request is
        // already under way on return.
        return controller.setup().get();
    }

    @Test
    public void serverQuestionWrongWithAttemptsLeftStaysThenShowsTheAnswer() throws Exception {
        PopQuestionActivity activity = start(params(1, 2, true));
        View root = activity.getWindow().getDecorView();
        PopQuestionView question = waitForQuestion(root);
        assertEquals("课件中提到的学习方法是哪一种？", topic(question));

        answer(root, question, 0, ShadowToast.shownToastCount());
        assertEquals("回答错误，请再试一次", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After the first wrong answer, one of the two attempts is left.
        assertEquals("剩余答题次数：1/2", ((TextView) root.findViewById(R.id.tv_info)).getText().toString());

        // Child 3 is the third option; after this second submission the test waits for the answer
        // panel instead of a toast.
        question.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.btn_sure).performClick();
        PopQuestionDialogTest.waitFor(() -> root.findViewById(R.id.layout_answer).getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());
        assertEquals("正确答案：B", ((TextView) root.findViewById(R.id.tv_my_answer)).getText().toString());
        root.findViewById(R.id.btn_close).performClick();
        // Only the close button finishes the activity once the answer is shown; the checks above
        // show it stayed open until then.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lastWrongAnswerClosesWhenTheAnswerIsNotShown() throws Exception {
        // With one attempt and the answer hidden, a wrong answer on the last attempt must finish
        // the activity rather than show the panel.
        PopQuestionActivity activity = start(params(1, 1, false));
        View root = activity.getWindow().getDecorView();
        answer(root, waitForQuestion(root), 2, ShadowToast.shownToastCount());
        assertEquals("回答错误", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongAnswerWithUnlimitedAttemptsSaysSoAndStays() throws Exception {
        PopQuestionActivity activity = start(params(1, -1, false));
        View root = activity.getWindow().getDecorView();
        answer(root, waitForQuestion(root), 0, ShadowToast.shownToastCount());
        assertEquals("回答错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sharedToastKeepsNoActivityAlive() {
        // Clearing the static shared toast makes ToastUtils build a new one here, so the check
        // sees the context it is built with rather than one left by an earlier test.
        ReflectionHelpers.setStaticField(ToastUtils.class, "toast", null);
        Bundle params = params(1, 1, false);
        // Without the id list the activity shows its data-error toast while starting, and that
        // toast is the one inspected.
        params.remove(".param_question_id_list");
        start(params);
        // The toast is held in a static field, so its context must not be an Activity, which would
        // stay reachable after being destroyed.
        assertFalse(ReflectionHelpers.getField(ShadowToast.getLatestToast(), "mContext") instanceof Activity);
    }

    @Test
    public void readingTheLocalQuestionsClosesTheAsset() {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // mNumRefs grows while an asset is open, so an equal count afterwards shows that
        // getFromAssets closed the stream it opened.
        int refs = ReflectionHelpers.getField(assets, "mNumRefs");
        FileUtils.getFromAssets(RuntimeEnvironment.getApplication(), "popQuestionLocalData.txt");
        assertEquals(refs, (int) ReflectionHelpers.getField(assets, "mNumRefs"));
    }

    @Test
    public void missingIdListIsADataError() {
        Bundle params = params(1, 1, false);
        params.remove(".param_question_id_list");
        PopQuestionActivity activity = start(params);
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void localQuestionFromTheAssetIsGradedOnTheDevice() throws Exception {
        // sourceType 2 takes the question from the bundled asset file instead of the server.
        PopQuestionActivity activity = start(params(2, 1, false));
        View root = activity.getWindow().getDecorView();
        PopQuestionView question = waitForQuestion(root);
        JSONObject shown = null;
        // The asset can hold several questions, so the one on screen is found by matching its
        // topic; if none matches, shown stays null and the loop below throws.
        for (Object q : JSON.parseObject(FileUtils.getFromAssets(activity, "popQuestionLocalData.txt"))
                .getJSONObject("data").getJSONArray("answerQuestionDtos")) {
            if (((JSONObject) q).getString("topic").equals(topic(question))) {
                shown = (JSONObject) q;
            }
        }
        int toasts = ShadowToast.shownToastCount();
        // For each correct optionId, the loop finds its index in configurationItems and clicks
        // child index+1. Multi-answer questions get every right option selected, for example
        // indexes 0 and 2 click children 1 and 3.
        for (Object right : shown.getJSONArray("correctAnswer")) {
            int option = 0;
            while (!shown.getJSONArray("configurationItems").getJSONObject(option).getString("optionId").equals(right)) {
                option++;
            }
            question.getChildAt(option + 1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        root.findViewById(R.id.btn_sure).performClick();
        // Waits on the toast count as answer() does; the correct-answer toast and the visible
        // answer panel are then both expected.
        PopQuestionDialogTest.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("回答正确", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_answer).getVisibility());
    }

    @Test
    public void dialogFragmentInAHostShowsTheQuestionAndTheAnswerWhenAttemptsRunOut() throws Exception {
        // A plain FragmentActivity hosts the fragment in a FrameLayout whose id,
        // android.R.id.custom, is the container the transaction adds to.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        started.add(controller);
        FragmentActivity host = controller.setup().get();
        FrameLayout frame = new FrameLayout(host);
        frame.setId(android.R.id.custom);
        host.setContentView(frame);
        PopQuestionDialogFragment fragment = new PopQuestionDialogFragment();
        fragment.setArguments(params(1, 1, true));
        // A one-element array lets the anonymous callback record that onFinish ran.
        final boolean[] finished = new boolean[1];
        // The listener is set through a static method on the fragment class and must be in place
        // before the fragment is shown.
        PopQuestionDialogFragment.setSubmitListener(new PopQuestionCallback() {
            @Override
            public void onSubmitCallback(boolean result) {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        // commit() only schedules the transaction; waitForQuestion idles the main looper, which
        // runs it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commit();
        View root = host.getWindow().getDecorView();
        PopQuestionView question = waitForQuestion(root);
        assertEquals("课件中提到的学习方法是哪一种？", topic(question));

        // With one attempt and showAnswer true, the wrong answer uses the last attempt, so the
        // answer panel appears showing 0/1 instead of the screen closing.
        answer(root, question, 0, ShadowToast.shownToastCount());
        PopQuestionDialogTest.waitFor(() -> root.findViewById(R.id.layout_answer).getVisibility() == View.VISIBLE);
        assertEquals("正确答案：B", ((TextView) root.findViewById(R.id.tv_my_answer)).getText().toString());
        assertEquals("剩余答题次数：0/1", ((TextView) root.findViewById(R.id.tv_answer_count)).getText().toString());
        root.findViewById(R.id.btn_close).performClick();
        // Closing from the answer panel reports through the listener's onFinish.
        assertTrue(finished[0]);
    }
}
