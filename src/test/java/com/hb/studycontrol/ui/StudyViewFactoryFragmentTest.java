/*
 * Robolectric tests for StudyViewFactoryFragment playing coursewares served by a StubServer. setUp
 * points StudyControl at the stub, picks the player type and forbids forward seeking. It also
 * registers the test on EventBus so onPop and onProgress collect posted events, and attaches the
 * fragment to a FragmentActivity. play() builds resource info for three coursewares of 95, 60 and
 * 3 seconds in two chapters and passes it to setData; player() and core() then reach the
 * VideoPlayerFragment and its player core. Tests drive time by moving the main looper's clock and
 * read saved progress from server.data.
 */
package com.hb.studycontrol.ui;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hb.server.StubServer;
import com.hb.studycontrol.R;
import com.hb.studycontrol.StudyControl;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.service.StudyServiceManager;
import com.hb.studycontrol.ui.videoplayer.VideoPlayerFragment;
import com.hb.vplayer.VideoPlayerCore;
import com.hb.vplayer.baidu.HBVideoPlayerView_BD;
import com.hb.vplayer.li800.HBVideoPlayerView_800li;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyViewFactoryFragmentTest {
    private StubServer server;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private StudyViewFactoryFragment factory;
    /**
     * Filled by onPop and onProgress; the tags on those methods must match the tags the events are
     * posted with, or the lists stay empty.
     */
    private final List<EventShowPopQuestion> popEvents = new ArrayList<EventShowPopQuestion>();
    private final List<EventChangedCourseWareProgress> progressEvents = new ArrayList<EventChangedCourseWareProgress>();

    @Subcriber(tag = ".Event_SHOW_POP_QUESTION")
    private void onPop(EventShowPopQuestion event) {
        popEvents.add(event);
    }

    @Subcriber(tag = ".Event_ChangedCourseWareProgress")
    private void onProgress(EventChangedCourseWareProgress event) {
        progressEvents.add(event);
    }

    @Before
    public void setUp() {
        server = StubServer.start();
        // StudyControl is a shared singleton, so each test sets these values afresh; tests that
        // change them reset or override them.
        StudyControl.getInstance().setStudyPlatform(6, server.url());
        StudyControl.getInstance().setVideoPlayerType(1);
        StudyControl.getInstance().setIsForward(false);
        // Registration must come before play() so events posted during playback reach the lists;
        // tearDown unregisters.
        EventBus.getDefault().register(this);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        // the course screen holds the player in portrait
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        factory = new StudyViewFactoryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, factory).commit();
        // Runs the add at once so the fragment is attached before a test calls setData.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The activity is taken down through pause, stop and destroy before the server stops.
        controller.pause().stop().destroy();
        server.stop();
    }

    private GetCourseResourceInfoResultData resourceInfo() {
        JSONArray list = new JSONArray();
        // Lengths are in seconds; cw3 lasts only 3 s so a test can play it to the end quickly.
        int[] lengths = {95, 60, 3};
        for (int i = 1; i <= 3; i++) {
            // Each courseware's video URL is /video/v-cwN on the stub, which the catalog test
            // matches by v-cw1.
            String res = "{resLevel:1,resUrl:'" + server.url() + "/video/v-cw" + i + "'}";
            list.add(JSON.parseObject("{coursewareId:'cw" + i + "',coursewareName:'课件" + i + "',type:1,coursewareLength:"
                    + lengths[i - 1] + ",multimediaList:[{multimediaId:'m" + i + "',resList:[" + res + "]}]}"));
        }
        JSONObject info = new JSONObject();
        info.put("courseId", "c1001");
        info.put("coursewarePlayList", list);
        // The JSON is serialized and parsed again to produce the typed
        // GetCourseResourceInfoResultData.
        return JSON.parseObject(info.toJSONString(), GetCourseResourceInfoResultData.class);
    }

    private void play(String courseWareId) {
        GetCourseResourceInfoResultData info = resourceInfo();
        List<ChapterModel> chapters = JSON.parseArray("[{chapterName:'第一章'},{chapterName:'第二章'}]", ChapterModel.class);
        // Chapter one holds cw1 and cw2, and chapter two holds cw3; the catalog test's row count
        // depends on this split.
        chapters.get(0).getCoursewareList().addAll(info.getCoursewarePlayList().subList(0, 2));
        chapters.get(1).getCoursewareList().add(info.getCoursewarePlayList().get(2));
        factory.setData("u1001", "class1", "c1001", courseWareId, info, chapters, false, true, false, false, null);
    }

    private VideoPlayerFragment player() {
        // getStudyView can be null until setData has created the player, which is why the waits
        // check player() != null first.
        return (VideoPlayerFragment) factory.getStudyView();
    }

    private VideoPlayerCore core() {
        return (VideoPlayerCore) player().getViewCore();
    }

    /** Runs the main looper 100 ms of clock at a time until the condition holds (bounded). */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round checks, sleeps 5 ms of real time for background threads, then moves the
        // looper clock 100 ms. 300 rounds allow 30 s of looper time. Unlike
        // PopQuestionDialogTest.waitFor, it throws when the bound is reached.
        for (int i = 0; i < 300; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("condition not reached");
    }

    private void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private JSONObject storedRecord(String courseWareId) {
        // Scans the stub's studyRecords for user u1001 and the given courseware and returns null
        // when none matches.
        for (Object o : server.data.getJSONArray("studyRecords")) {
            JSONObject record = (JSONObject) o;
            if (record.getString("userId").equals("u1001") && record.getString("courseWareId").equals(courseWareId)) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void setDataPlaysFromLastPositionAndPostsPopQuestionTicks() throws Exception {
        play("cw2");
        // Reaching 30 s while the position stays at most 32 shows that playback resumed near a
        // saved position rather than running from 0.
        waitFor(() -> player() != null && player().isPlaying() && player().getCurPosition() >= 30);
        assertTrue(core() instanceof HBVideoPlayerView_800li);
        assertEquals(60, player().getLength());
        int position = player().getCurPosition();
        assertTrue("position " + position, position <= 32);
        // Pop-question events carry the play position and the courseware length; waiting for a
        // position of at least 31 shows they keep coming during playback.
        waitFor(() -> !popEvents.isEmpty() && popEvents.get(popEvents.size() - 1).getPosition() >= 31);
        assertEquals(60, popEvents.get(popEvents.size() - 1).getDuration());
    }

    @Test
    public void forwardSeekBeyondFurthestPointIsRefusedUnlessAllowedOrFinished() throws Exception {
        play("cw2");
        waitFor(() -> player() != null && player().isPlaying() && player().getCurPosition() >= 31);
        // 50 lies beyond the furthest point reached (about 31), so the seek is refused with the
        // reminder toast, while seeking back to 10 is allowed.
        assertFalse(player().seek(50));
        assertEquals(activity.getString(R.string.fast_forward_remind), ShadowToast.getTextOfLatestToast());
        assertTrue(player().seek(10));
        waitFor(() -> player().getCurPosition() < 15);

        // Allowing forward seeking lifts the limit; it is switched off again so the rest of the
        // test runs under the default.
        StudyControl.getInstance().setIsForward(true);
        assertTrue(player().seek(50));
        waitFor(() -> player().getCurPosition() >= 50);
        StudyControl.getInstance().setIsForward(false);

        // a finished courseware (100) may be dragged anywhere; it restarts from 0
        storedRecord("cw2").put("schedule", 100);
        play("cw2");
        waitFor(() -> player() != null && player().isPlaying());
        assertTrue(player().getCurPosition() < 3);
        assertTrue(player().seek(40));
        waitFor(() -> player().getCurPosition() >= 40);
    }

    @Test
    public void pauseResumeAndTheStudyServiceStoresProgress() throws Exception {
        play("cw2");
        waitFor(() -> player() != null && player().isPlaying() && player().getCurPosition() >= 30);
        // Clearing first means the awaited event is one sent after at least 30 s of play, so the
        // stored record is recent.
        progressEvents.clear();
        waitFor(() -> !progressEvents.isEmpty());
        JSONObject record = storedRecord("cw2");
        assertTrue(record.getIntValue("lastPosition") >= 34);
        assertTrue(record.getIntValue("studyTime") >= 35);
        EventChangedCourseWareProgress event = progressEvents.get(0);
        assertEquals("c1001", event.getCourseId());
        assertEquals("cw2", event.getCourseWareId());
        // The event's schedule is lastPosition as a percent of the 60 s length, floored; for
        // example lastPosition 36 gives floor(3600/60) = 60.
        assertEquals(Math.floor(record.getIntValue("lastPosition") * 100.0 / 60), event.getSchedule(), 0.01);
        waitFor(() -> StudyRecordDao.getStudyRecord("u1001", "cw2") != null);
        // The local database record holds the same position as the server record.
        assertEquals(record.getIntValue("lastPosition"), StudyRecordDao.getStudyRecord("u1001", "cw2").getPosition());

        // pause through the control bar's play button
        player().getControlView().findViewById(R.id.btn_player_play).performClick();
        advance(100);
        assertFalse(player().isPlaying());
        int paused = player().getCurPosition();
        advance(3000);
        // Three seconds of clock pass with no change in position while paused.
        assertEquals(paused, player().getCurPosition());
        player().getControlView().findViewById(R.id.btn_player_play).performClick();
        waitFor(() -> player().isPlaying());
        advance(2000);
        assertTrue(player().getCurPosition() > paused);
    }

    @Test
    public void watchedToTheEndStoresFullProgress() throws Exception {
        play("cw3");
        waitFor(() -> player() != null && player().isPlaying());
        waitFor(() -> !player().isPlaying());
        // Playing the 3 s cw3 to the end stores a schedule of 100, and the seek bar ends with max
        // and progress both at 3.
        waitFor(() -> storedRecord("cw3") != null && storedRecord("cw3").getDoubleValue("schedule") == 100);
        SeekBar bar = (SeekBar) player().getControlView().findViewById(R.id.skb_player_progress);
        assertEquals(3, bar.getMax());
        assertEquals(3, bar.getProgress());
    }

    @Test
    public void mainPlayerPlaysOnAndroidMediaPlayer() throws Exception {
        // Type 0 selects the HBVideoPlayerView_BD core. ShadowMediaPlayer needs media info
        // registered for the URL first, here 60000 ms long with a 10 ms preparation delay.
        StudyControl.getInstance().setVideoPlayerType(0);
        String url = server.url() + "/video/v-cw2";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 10));
        play("cw2");
        waitFor(() -> player() != null && player().isPlaying());
        assertTrue(core() instanceof HBVideoPlayerView_BD);
        assertEquals(url, core().getVideoUrl());
        assertEquals(60, player().getLength());
        int position = player().getCurPosition();
        assertTrue("position " + position, position >= 30 && position <= 32);
        // isTest must report false for normal playback.
        assertFalse(StudyServiceManager.getInstance().isTest());
    }

    @Test
    public void catalogDropUpPlaysTheChosenCourseware() throws Exception {
        play("cw2");
        waitFor(() -> player() != null && player().isPlaying());
        // zoom in to landscape; the course screen then re-selects the player, which shows the full control bar
        player().getControlView().findViewById(R.id.btn_player_zoomin).performClick();
        factory.onSelectedFragment(true);
        // Opens the catalog popup from the landscape control bar.
        player().getControlView().findViewById(R.id.tv_player_course_ware).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Child 1 of the popup's content is the chapter list.
        ExpandableListView list = (ExpandableListView) ((RelativeLayout) popup.getContentView()).getChildAt(1);
        // the chapter of the playing courseware is expanded: 第一章, cw1, cw2, 第二章
        assertEquals(4, list.getCount());
        // Row 1 is cw1, the first courseware under the expanded first chapter.
        list.performItemClick(null, 1, 0);
        assertFalse(popup.isShowing());
        // The core's URL switching to v-cw1, together with playback, shows that the chosen
        // courseware was loaded.
        waitFor(() -> core().getVideoUrl().contains("v-cw1") && player().isPlaying());
        assertEquals("cw1", player().getParamCourseWareId());
        assertEquals(95, player().getLength());
    }

    @Test
    public void anotherVideoOnTheSamePlayerStartsAtItsBeginning() throws Exception {
        play("cw2");
        waitFor(() -> player() != null && player().isPlaying() && player().getCurPosition() >= 31);
        assertTrue(player().seek(10));
        waitFor(() -> player().getCurPosition() < 15);
        // Changing the URL on the core directly bypasses the fragment. The new video must start
        // near 0, not at the 10 s position left by the seek.
        core().setVideoUrl(core().getVideoUrl().replace("cw2", "cw1"));
        core().play();
        waitFor(() -> core().isPlaying());
        advance(100);
        assertTrue("position " + core().getCurrentPosition(), core().getCurrentPosition() < 3);
    }

    @Test
    public void courseWareSheetBeforeTheFirstPointAndSecondsInAnyZone() {
        CourseWareModel model = JSON.parseObject("{coursewareId:'cw1',multimediaList:[{lectureList:"
                + "[{timePoint:10,sheetText:'a'},{timePoint:30,sheetText:'b'}]}]}", CourseWareModel.class);
        // Position 5 falls before the first time point (10), so no handout is returned.
        assertNull(model.getHandOutByPosition(5));
        TimeZone zone = TimeZone.getDefault();
        // The default zone is set to one that is not UTC to show that "00:01:30" still parses to
        // 90 seconds. The original zone is restored in finally so later tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals(90, model.getSecFromString("00:01:30"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
