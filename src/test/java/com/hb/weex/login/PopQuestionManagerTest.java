/*
 * Exercises when and which pop-up question PopQuestionManager shows during playback, and the path
 * from a Weex module call to questions shown one after another. opened builds a manager on a fresh
 * activity from a JSON config, feeds it each whole second of a clip twice and records the position
 * of each onOpen; questions builds the question list JSON. The dialog helpers wait on the looper
 * for the question views, which fill in asynchronously. tearDown destroys the PopQuestionDialogs
 * that were shown and resets the shared config so state does not carry into the next test.
 */
package com.hb.weex.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.paper.R;
import com.hb.paper.ui.pop.PopQuestionDialog;
import com.hb.server.StubServer;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.weex.config.AppConfigManager;
import com.hb.weex.net.interfaces.impl.AccountNetwork;
import com.hb.weex.net.model.course.GetPopQuestionConfigResultData;
import com.hb.weex.weex.WXPageActivity;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopQuestionManagerTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PopQuestionDialog) {
                ((PopQuestionDialog) dialog).onDestroy();
            }
        }
        // the settings singleton outlives this test's application
        AppConfigManager.getInstance().setApplicationContext("");
        server.stop();
    }

    /**
     * Polls up to 500 times, idling the looper between checks, then asserts the condition, so a
     * timeout fails with the message condition not reached.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", done.call());
    }

    /** Positions (0..duration) at which the manager opened a question, fed one player tick a second. */
    private List<Integer> opened(String courseWareConfig, int duration) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The text is wrapped as the courseWareQuestionList array, so several comma-separated
        // courseware entries can be passed.
        GetPopQuestionConfigResultData config = JSON.parseObject("{courseWareQuestionList:[" + courseWareConfig + "]}",
                GetPopQuestionConfigResultData.class);
        PopQuestionManager manager = new PopQuestionManager(activity);
        // Plays course c1, courseware cw1 and media m1 with no markers, so config entries for
        // other coursewares should not apply.
        manager.setParams("c1", "cw1", "m1", config, new ArrayList<MarkerModel>());
        final List<Integer> opened = new ArrayList<Integer>();
        // A one-element array lets the listener read the loop's current position, because an
        // anonymous class can only capture effectively final locals.
        final int[] position = new int[1];
        manager.setOnPopQuestionListener(new PopQuestionManager.PopQuestionListener() {
            @Override
            public void onOpen() {
                opened.add(position[0]);
            }

            @Override
            public void onClose() {
            }
        });
        // Positions run from 0 through duration inclusive. Each tick is sent twice, so a point
        // that already opened must not open again; in the first case, for example, 10 and 20 each
        // appear once.
        for (position[0] = 0; position[0] <= duration; position[0]++) {
            EventShowPopQuestion tick = new EventShowPopQuestion(duration, position[0]);
            manager.showPopQuestionDialog(tick);
            manager.showPopQuestionDialog(tick); // the same position again
        }
        return opened;
    }

    private static String questions(int count) {
        String list = "";
        for (int i = 1; i <= count; i++) {
            // Question i gets id pq<i> and time point 10*i; for example, count 2 gives pq1 at 10
            // and pq2 at 20.
            list += (i > 1 ? "," : "") + "{questionId:'pq" + i + "',timePoint:" + (i * 10) + "}";
        }
        return "questionList:[" + list + "]";
    }

    @Test
    public void splitPointsOfEachTriggerForm() {
        // 0: the questions' time points, each once
        assertEquals(Arrays.asList(10, 20), opened("{courseWareId:'cw1',enable:true,triggerForm:0," + questions(2) + "}", 100));
        // 1: every 30 % of 100 s -> 30, 60, 90 (the rest of 100 gives no fourth point)
        assertEquals(Arrays.asList(30, 60, 90), opened("{courseWareId:'cw1',enable:true,triggerForm:1,triggerFormValue:30," + questions(3) + "}", 100));
        // 2: every 40 s of 100 s -> 40, 80
        assertEquals(Arrays.asList(40, 80), opened("{courseWareId:'cw1',enable:true,triggerForm:2,triggerFormValue:40," + questions(3) + "}", 100));
    }

    @Test
    public void disabledConfigPopsNothing() {
        assertEquals(0, opened("{courseWareId:'cw1',enable:false,triggerForm:0," + questions(2) + "}", 100).size());
    }

    @Test
    public void onlyTheCurrentCoursewaresEnableFlagCounts() {
        // the manager plays cw1; cw0 comes first in the config
        assertEquals(Arrays.asList(10, 20), opened("{courseWareId:'cw0',enable:false},{courseWareId:'cw1',enable:true,triggerForm:0," + questions(2) + "}", 100));
        assertEquals(0, opened("{courseWareId:'cw0',enable:true},{courseWareId:'cw1',enable:false,triggerForm:0," + questions(2) + "}", 100).size());
    }

    @Test
    public void moreTimePointsThanQuestionsCycleThroughTheQuestions() {
        // every 20 s of 100 s: five points for two questions; intercept mode 1 with pop form 0 pops each time
        opened("{courseWareId:'cw1',enable:true,triggerForm:2,triggerFormValue:20,interceptMode:1,popForm:0," + questions(2) + "}", 100);
        // Reads each shown dialog's private questionId by reflection, in show order.
        List<Object> shown = new ArrayList<Object>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown.add(ReflectionHelpers.getField(dialog, "questionId"));
        }
        // The points 20, 40, 60, 80 and 100 take the two questions in turn, so the third point
        // reuses pq1.
        assertEquals(Arrays.asList("pq1", "pq2", "pq1", "pq2", "pq1"), shown);
    }

    /** Answers the dialog's question with the option at the given index, then closes it. */
    private static void answerAndClose(Dialog dialog, int option) throws Exception {
        // Child 0 of the question view is its topic text, as topic reads it, so option indices
        // address the entries after it.
        final View root = dialog.getWindow().getDecorView();
        final ViewGroup content = (ViewGroup) root.findViewById(R.id.layout_pop_question_content);
        // The question view is added to the content layout asynchronously.
        waitFor(() -> content.getChildCount() > 0);
        ((ViewGroup) content.getChildAt(0)).getChildAt(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test waits for the correct-answer toast before closing, so the chosen option must be
        // the right one.
        root.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "回答正确".equals(ShadowToast.getTextOfLatestToast()));
        root.findViewById(R.id.btn_close).performClick();
        // Idling lets the close run, along with whatever the manager posts after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String topic(Dialog dialog) throws Exception {
        final ViewGroup content = (ViewGroup) dialog.getWindow().getDecorView().findViewById(R.id.layout_pop_question_content);
        waitFor(() -> content.getChildCount() > 0);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void leakedQuestionsFromJsShowOneAfterAnother() throws Exception {
        // the main page after the login: user and service context known
        AccountNetwork.accountLogin("110101199001010000", "abc123456");
        // Logs in against the stub and hands the user info to UserInfoFetcher, so the app holds a
        // current user.
        UserInfoFetcher.onGetUserInfoResult(AccountNetwork.getUserInfo("110101199001010000", "abc123456"));
        // Stores the service's application context as JSON in the AppConfigManager singleton;
        // tearDown empties it again.
        AppConfigManager.getInstance().setApplicationContext(JSON.toJSONString(AccountNetwork.getApplicationContext("").getData()));
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class).setup().get();
        // Two questions for the same course, courseware and media are passed as the module call's
        // JSON argument.
        String leaked = "{questionList:["
                + "{questionId:'pq1',courseId:'c1',courseWareId:'cw-0101',mediaId:'m1',verificationFormValue:2,marker:[{key:'1',value:'tc1'}]},"
                + "{questionId:'pq2',courseId:'c1',courseWareId:'cw-0101',mediaId:'m1',verificationFormValue:2,marker:[{key:'1',value:'tc1'}]}]}";
        ((WXSDKInstance) ReflectionHelpers.getField(page, "mInstance")).callModuleMethod("business", "didPopQuestion", leaked);
        // After the business module's didPopQuestion call, the newest dialog must be a showing
        // PopQuestionDialog for the first question.
        final Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof PopQuestionDialog && first.isShowing());
        assertEquals("课件中提到的学习方法是哪一种？", topic(first));

        answerAndClose(first, 2);
        // Closing the first question must bring up the second in a new dialog instance.
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertEquals("学习时应当做好笔记。", topic(second));
    }
}
