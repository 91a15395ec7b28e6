/*
 * Tests the course detail screen under Robolectric against a local stub server that is started
 * fresh for each test. setUp starts the server, logs the test account in, records the user info
 * and reports a connected WiFi network. Each test then builds the activity through open() with a
 * play model and polls with waitFor while advancing the main looper. It checks the catalog, the
 * introduction tab, the player fragment, dialogs, and the play record the server stored for
 * LESSON. tearDown destroys the activity and any pop question dialogs, resets the settings
 * singleton and stops the server.
 */
package com.hb.weex.ui.course;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hb.paper.ui.pop.PopQuestionDialog;
import com.hb.server.StubServer;
import com.hb.studycontrol.ui.StudyViewFactoryFragment;
import com.hb.studycontrol.ui.videoplayer.VideoPlayerFragment;
import com.hb.weex.R;
import com.hb.weex.config.AppConfigManager;
import com.hb.weex.login.UserInfoFetcher;
import com.hb.weex.net.model.course.CourseCenterModel;
import com.hb.weex.net.interfaces.impl.AccountNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {
    /**
     * Serves three roles: the lesson intent extra, half of the server's play record key, and the
     * course id that finishing the screen must return.
     */
    private static final String LESSON = "3bbabf011ece42baaf736295fb726789";
    private StubServer server;
    private ActivityController<CourseDetailActivity> controller;
    private CourseDetailActivity activity;

    @Before
    public void setUp() {
        // Each test gets its own server and data, so a test may edit server.data before open(), as
        // emptyAboutTextShowsTheNoDataView does.
        server = StubServer.start();
        // the business session and user the login screen leaves behind; as on a fresh install the
        // service context (study domain) arrives only after the course screen opened
        AccountNetwork.accountLogin("110101199001010000", "abc123456");
        UserInfoFetcher.onGetUserInfoResult(AccountNetwork.getUserInfo("110101199001010000", "abc123456"));
        // WiFi by default, so a catalog click plays at once;
        // mobileDataAsksFirstAndContinueStoresTheSwitch switches to mobile before opening the
        // screen.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // Null if the test failed before open() assigned it; every test here calls open().
        if (controller != null) {
            // Runs the rest of the lifecycle in Android's order before the server goes away.
            controller.pause().stop().destroy();
        }
        // Only pop question dialogs get onDestroy called here; other shown dialogs are left as
        // they are.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PopQuestionDialog) {
                ((PopQuestionDialog) dialog).onDestroy();
            }
        }
        // the settings singleton outlives this test's application
        AppConfigManager.getInstance().setApplicationContext("");
        // Undoes the switch that the mobile data test turns on, so a later test is asked again.
        AppConfigManager.getInstance().setSwitchButtonState(false);
        server.stop();
    }

    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected, available network of the given ConnectivityManager type with
        // subtype 0; this replaces whatever network an earlier call set.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The intent the login screen sends, with the given play model. */
    private void open(String playModel) {
        // The extras use the leading-dot keys the screen reads; the course type is 3 and the
        // courseware id is empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra(".PARAM_TRAIN_ID", "25d0e742a0f745beaf0836db13dcdad0");
        intent.putExtra(".mParamLessonId", LESSON);
        intent.putExtra(".mParamCourseType", 3);
        // The tests use "1" for a playable course and "-1" for one whose catalog click only shows
        // a notice.
        intent.putExtra(".mParamPlayModel", playModel);
        intent.putExtra(".mParamCourseName", "0208新的课程3");
        intent.putExtra(".PARAM_COURSEWARE_ID", "");
        // setup() takes the activity through create, start and resume; the course data arrives
        // later, so callers wait with waitFor.
        controller = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        activity = controller.get();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The loop runs at most 300 rounds. Each round sleeps 5 ms of real time for background
        // work, then moves the paused main looper clock 100 ms ahead. That gives up to 30 s of
        // looper time and at least 1.5 s of wall time.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checks the condition once more, so a condition first met in the last round still passes.
        assertTrue("condition not reached", done.call());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ExpandableListView catalog() {
        return (ExpandableListView) activity.findViewById(R.id.expand_listview);
    }

    private StudyViewFactoryFragment player() {
        return (StudyViewFactoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_player);
    }

    private String playRecord() {
        // Uses fastjson's getString, so a missing record reads as null and a waitFor on it simply
        // keeps polling.
        return server.data.getJSONObject("coursePlayRecords").getString("u1001/" + LESSON);
    }

    private void waitPlaying(final String courseWareId) throws Exception {
        // Requires both playing and the expected courseware, because the player may still be on a
        // different one.
        waitFor(() -> player().isPlaying() && courseWareId.equals(player().getStudyView().getParamCourseWareId()));
        // The course picture is hidden once a courseware plays.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_course_pic).getVisibility());
    }

    /** Opens the chapter and clicks its courseware, as a user taps the catalog once the screen has loaded. */
    private void clickCatalog(int chapter, int courseware) throws Exception {
        // The stub course has two chapters.
        waitFor(() -> catalog().getExpandableListAdapter().getGroupCount() == 2);
        // For play model "-1" the last-played bar is not waited for. Otherwise the click waits
        // until that bar holds its one row, so the screen's start-up loading has finished first.
        waitFor(() -> "-1".equals(activity.getIntent().getStringExtra(".mParamPlayModel"))
                || ((ViewGroup) activity.findViewById(R.id.layout_last_record)).getChildCount() == 1);
        ExpandableListView list = catalog();
        list.expandGroup(chapter);
        // Flat positions count visible group rows and child rows. For (1, 0) with only chapter 1
        // expanded: chapter 0 is row 0, chapter 1 is row 1, and 2.1 is row 2.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(chapter, courseware));
        // Builds the row view fresh and passes the flat position as both position and id.
        list.performItemClick(list.getAdapter().getView(flat, null, list), flat, flat);
        // Runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsCourseCatalogAndIntroduction() throws Exception {
        open("1");
        waitFor(() -> "0208新的课程3".equals(text(R.id.tv_course_name)));
        waitFor(() -> catalog().getExpandableListAdapter().getGroupCount() == 2);
        CourseCatalogAdapter adapter = (CourseCatalogAdapter) catalog().getExpandableListAdapter();
        assertEquals("第一章 课程导论", adapter.getData().get(0).getChapterName());
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("2.1 课堂组织方法", adapter.getData().get(1).getCoursewareList().get(0).getCoursewareName());

        activity.findViewById(R.id.view_tab_second).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_tabs_content)).getCurrentItem());
        waitFor(() -> "王老师、赵老师".equals(text(R.id.course_detail_teacher_name_value)));
        assertEquals("2学时", text(R.id.course_detail_peroid_value));
        assertEquals("必修课", text(R.id.course_detail_course_type_value));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_course_detail_course_info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_coursedetail_introduce_nodata).getVisibility());
    }

    @Test
    public void finishReturnsTheLoadedCourse() throws Exception {
        open("1");
        waitFor(() -> "0208新的课程3".equals(text(R.id.tv_course_name)));
        activity.finish();
        // Finishing puts the loaded course model into the result intent under "return.data".
        Object course = shadowOf(activity).getResultIntent().getSerializableExtra("return.data");
        assertTrue(course instanceof CourseCenterModel);
        assertEquals(LESSON, ((CourseCenterModel) course).getCourseId());
    }

    @Test
    public void emptyAboutTextShowsTheNoDataView() throws Exception {
        ((JSONObject) server.data.getJSONArray("courses").get(0)).put("courseAbouts", "");
        open("1");
        activity.findViewById(R.id.view_tab_second).performClick();
        waitFor(() -> "2学时".equals(text(R.id.course_detail_peroid_value)));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_course_detail_course_info).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_coursedetail_introduce_nodata).getVisibility());
    }

    @Test
    public void lastPlayedBarPlaysThatCourseware() throws Exception {
        open("1");
        final LinearLayout bar = (LinearLayout) activity.findViewById(R.id.layout_last_record);
        waitFor(() -> bar.getChildCount() == 1);
        assertEquals("1.2 教学设计", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
        // Clears the server's preset record, which is "cw-0102" as lockedCourseOnlyShowsTheNotice
        // shows. Any record seen afterwards was then written by this click.
        server.data.getJSONObject("coursePlayRecords").clear();

        bar.findViewById(R.id.btn_continue_play).performClick();
        waitPlaying("cw-0102");
        // The bar hides once playback starts.
        assertEquals(View.GONE, bar.getVisibility());
        waitFor(() -> "cw-0102".equals(playRecord()));
    }

    @Test
    public void catalogClickPlaysTheCoursewareAndRecordsIt() throws Exception {
        open("1");
        clickCatalog(1, 0); // 第二章 / 2.1
        waitPlaying("cw-0201");
        waitFor(() -> "cw-0201".equals(playRecord()));
    }

    @Test
    public void lockedCourseOnlyShowsTheNotice() throws Exception {
        open("-1");
        clickCatalog(0, 0);
        assertEquals("暂时未开放！", ShadowToast.getTextOfLatestToast());
        assertFalse(player().isPlaying());
        // Still the server's preset value, so the locked click wrote no play record.
        assertEquals("cw-0102", playRecord());
    }

    @Test
    public void mobileDataAsksFirstAndContinueStoresTheSwitch() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        open("1");
        clickCatalog(0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // On mobile data the click only shows this dialog; the switch is still off and nothing
        // plays yet.
        assertTrue(dialog.isShowing());
        assertEquals("您当前正在使用移动网络，继续播放将消耗流量。", shadowOf(dialog).getMessage().toString());
        assertFalse(AppConfigManager.getInstance().getSwitchButtonState());

        // The positive button both stores the switch and starts the courseware.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppConfigManager.getInstance().getSwitchButtonState());
        waitPlaying("cw-0101");
        waitFor(() -> "cw-0101".equals(playRecord()));
    }
    @Test
    public void popQuestionAtItsTimePointPausesAndResumesThePlayer() throws Exception {
        open("1");
        clickCatalog(0, 0); // 1.1: trigger form 0, question pq1 at 10 s
        waitPlaying("cw-0101");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopQuestionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        VideoPlayerFragment video = (VideoPlayerFragment) player().getStudyView();
        // The player stops at the question's 10 s time point.
        assertEquals(10, video.getCurPosition());
        assertFalse(player().isPlaying());
        // Advances 3 s of looper time while paused, to check that the same question is not shown a
        // second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PopQuestionDialog).count());

        View root = dialog.getWindow().getDecorView();
        ViewGroup content = (ViewGroup) root.findViewById(com.hb.paper.R.id.layout_pop_question_content);
        waitFor(() -> content.getChildCount() > 0);
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick(); // B: right
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(com.hb.paper.R.id.btn_sure).performClick();
        waitFor(() -> "回答正确".equals(ShadowToast.getTextOfLatestToast()));
        root.findViewById(com.hb.paper.R.id.btn_close).performClick();
        // After the dialog closes, playback resumes and moves past the 10 s point.
        waitFor(() -> player().isPlaying() && video.getCurPosition() > 10);
        // Passing the time point again opens no further question dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PopQuestionDialog).count());
    }
}
