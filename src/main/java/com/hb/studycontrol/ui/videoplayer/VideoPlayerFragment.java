/*
 * Hosts the video player for studying one courseware item from a course play list. It builds the
 * touch, status, control and help views and loads the chosen item's URL into one of two player
 * instances. It forwards each progress tick and state change to the status view, both control
 * bars, the study service and the event bus. It limits forward seeking to the furthest point
 * reached so far. Calls run in this order: setData, then initStudyPlay, which starts the study
 * service; when the init-finished event arrives, loadCourseWare sets the URL and startStudy plays
 * after a one second delay. Screen orientation follows the gravity sensor, the lock button and the
 * zoom and back buttons.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.hb.common.android.log.Logger;
import com.hb.studycontrol.R;
import com.hb.studycontrol.StudyControl;
import com.hb.studycontrol.service.StudyServiceManager;
import com.hb.studycontrol.net.model.Event.EventOrientationChanged;
import com.hb.studycontrol.net.model.Event.EventPlayInitFinish;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.vplayer.HBVideoPlayerView;
import com.hb.vplayer.PlayerListener;
import com.hb.vplayer.PlayerStates;
import com.hb.vplayer.VideoPlayerCore;
import com.hb.vplayer.VideoPlayerFactory;
import com.hb.vplayer.baidu.HBVideoPlayerView_BD;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 视频播放页面
 *
 */
public class VideoPlayerFragment extends StudyViewBaseFragment implements SensorEventListener {
    /**视频播放控件*/
    private HBVideoPlayerView mainVideoPlayer;
    /**
     * Created by the factory with type 1. It is used when the courseware has a vsid, or when the
     * configured player type is not 0.
     */
    private HBVideoPlayerView secondaryVideoPlayer;//副播放器
    /**播放器控制条*/
    private VideoPlayerDefaultControlView defaultControlView;
    /**简易控制条*/
    private VideoPlayerSmallControlView smallControlView;
    /**是否为第一次加载课件*/
    private boolean firstLoad = true;
    /**是否开始播放*/
    private boolean studyStarted = false;

    /**视频链接地址*/
    private String videoUrl;
    /**是否是讲义 是true*/
    private Boolean handOut = false;

    /**初始进度*/
    private int initSeek;
    private int pendingState = 0;
    private int pendingIndex = 0;
    /**
     * Type of the courseware that is loaded now. A value of 0 means nothing has been loaded yet,
     * so the first load is never treated as a type change.
     */
    private int courseWareType = 0;

    /**是否默认播放*/
    private boolean initPlay = true;
    /**
     * Set by onPause, onResume and setPause. The delayed play scheduled in startStudy checks this
     * flag, so a play queued before a pause does not start.
     */
    private boolean paused = false;
    /**播放的最大点位置*/
    private int maxProgress = -1;


    /**
     * Obtained in onCreateView. lockScreen and unlockScreen use it without a null check, so they
     * need onCreateView to have run first.
     */
    private SensorManager sensorManager;
    /**
     * Gravity sensor, so event values are the gravity components along the device axes.
     * getDefaultSensor returns null on a device without one.
     */
    private Sensor orientationSensor;
    /**
     * 1 after the zoom-in button forces landscape, -1 after zoom-out, back or the back key forces
     * portrait, and 0 lets the sensor decide. A forced mode blocks sensor rotation away from it
     * until the device is physically tilted into that orientation, which resets the mode to 0.
     */
    private int orientationMode = 0;
    /**
     * While true, the sensor listener is unregistered and onSensorChanged ignores events.
     */
    private boolean locked = false;
    /**
     * Study progress from the init-finished event. A value of 100 restarts playback at 0 and
     * removes the seek limit.
     */
    private double lastProgress;

    /**
     * Attached to a player by getOrCreateMainPlayer and getOrCreateSecondaryPlayer, so whichever
     * player is active reports here.
     */
    private PlayerListener videoListener = new PlayerListener() {
        @Override
        public void onPlayProgressUpdate(VideoPlayerCore player, int duration, int position) {
            // Updates are dropped until a status view exists.
            if (getStatusView() != null) {
                // Clamps the position so views never go past the end. For example, position 605
                // with duration 600 is reported as 600.
                if(position > duration){
                    position = duration;
                }
                VideoPlayerDefaultStatusView view = (VideoPlayerDefaultStatusView) getStatusView();
                // When the status view is finishing, playback is torn down instead of updated.
                if(view.isFinishing()){
                    view.destroyPlay();
                }else{
                    // Handout items do not record study progress.
                    if(!isHandOutType()){//不是板书讲义
                        view.recordStudyPlay(position, duration, false);
                        onCourseWareProgressUpdateSeparator();
                    }

                    // Both bars are updated, not only the active one, so switching bars after a
                    // rotation shows the current playhead.
                    if (defaultControlView != null) {
                        defaultControlView.onPlayheadUpdated((VideoPlayerCore) getViewCore(), duration, position);
                    }
                    if (smallControlView != null) {
                        smallControlView.onPlayheadUpdated((VideoPlayerCore) getViewCore(), duration, position);
                    }

                    //发布事件，更新弹题
                    // Every progress tick posts a pop-question event with the duration and
                    // position. Subscribers decide whether a question is due.
                    EventBus.getDefault().post(new EventShowPopQuestion(duration, position), ".Event_SHOW_POP_QUESTION");
                }
            }
        }

        @Override
        public boolean onError(VideoPlayerCore player, int errorType, int errorCode) {
            return false;
        }

        @Override
        public void onStateChanged(VideoPlayerCore player, PlayerStates states) {
            // Same guard as the progress callback: no status view means no handling, and a
            // finishing status view tears down playback.
            if (getStatusView() != null) {
                VideoPlayerDefaultStatusView view = (VideoPlayerDefaultStatusView) getStatusView();
                if(view.isFinishing()){
                    view.destroyPlay();
                }else{
                    // On end, the logo is shown again and the study service is stopped, except for
                    // handouts.
                    if (states == PlayerStates.END) {
                        Logger.d("PlayerStates", "PlayerStates.END");
                        if(!isHandOutType()){//不是板书讲义
                            if (getImgLogo() != null) {
                                getImgLogo().setVisibility(View.VISIBLE);
                            }
                            StudyServiceManager.getInstance().stopService();
                        }
                    } else if (states == PlayerStates.PLAY) {
                        // Playing clears the load lock, starts the study service, hides the logo
                        // and error view, and turns on auto change in the default bar.
                        view.unLockLoadData();
                        Logger.d("PlayerStates", "PlayerStates.PLAY");
                        if(!isHandOutType()){//不是板书讲义
                            StudyServiceManager.getInstance().startService();
                        }
                        if(!isHandOutType() && getImgLogo() != null){//不是板书讲义
                            getImgLogo().setVisibility(View.GONE);
                        }
                        view.hideErrorView();
                        View controlView = getControlView();
                        if (controlView != null && controlView instanceof VideoPlayerDefaultControlView) {
                            ((VideoPlayerDefaultControlView) getControlView()).setAutoChange(true);
                        }

                    } else if (states == PlayerStates.PAUSE) {
                        if(!isHandOutType()){//不是板书讲义
                            // Pausing the player also pauses the study service, so study time is
                            // not counted while paused.
                            StudyServiceManager.getInstance().pauseService();
                        }
                    } else if (states == PlayerStates.SEEKING) {
                        // The load lock is taken for a seek only while playing and only if it is
                        // not already held.
                        if (!view.isLockLoadData() && isPlaying()) {
                            Logger.d("PlayerStates", "PlayerStates.SEEKING");
                            view.lockLoadData();
                        }
                        view.hideErrorView();

                    } else if (states == PlayerStates.SEEKED) {
                        // A finished seek releases the lock taken while seeking or loading.
                        view.unLockLoadData();
                        Logger.d("PlayerStates", "PlayerStates.SEEKED");

                    } else if (states == PlayerStates.LOADING) {
                        // Loading takes the load lock unless it is already held.
                        if (!view.isLockLoadData()) {
                            view.lockLoadData();
                        }
                        Logger.d("PlayerStates", "PlayerStates.LOADING");
                        view.hideErrorView();
                    }

                    // Every state, including ones not handled above, is passed to both control
                    // bars.
                    if (defaultControlView != null) {
                        defaultControlView.onStateChanged((VideoPlayerCore) getViewCore(), states);
                    }
                    if (smallControlView != null) {
                        smallControlView.onStateChanged((VideoPlayerCore) getViewCore(), states);
                    }
                }
            }
        }

        // Buffer progress is ignored.
        @Override
        public void onPlayingBufferCache(int bufferedProgress) {
        }
    };

    /**
     * 初始化控件
     */
    public void initControl() {
        // The main player is created directly here without a listener. getOrCreateMainPlayer later
        // reuses this instance, because it is not null, and attaches videoListener.
        mainVideoPlayer = new HBVideoPlayerView_BD(getActivity());
        setActivePlayer(mainVideoPlayer);

        // The touch and status views get this fragment so they can call back into it.
        setTouchView(new VideoPlayerDefaultTouchView(getActivity(), this));
        setStatusView(new VideoPlayerDefaultStatusView(getActivity(), this));

        // With controls shown, both bars are built and the current orientation picks one: the
        // small bar for portrait, the default bar for landscape.
        if (showControl) {
            defaultControlView = new VideoPlayerDefaultControlView(getActivity(), this);
            // Progress reported by the bar only ever raises maxProgress. For example, progress 120
            // with maxProgress 90 sets it to 120, while progress 60 leaves 90.
            defaultControlView.setOnPlayerProgressChangeListener(new VideoPlayerDefaultControlView.OnPlayerProgressChangeListener() {
                @Override
                public void onProgressChange(VideoPlayerCore player, int progress) {
                    if (progress > maxProgress) {
                        maxProgress = progress;
                    }
                }
            });
            smallControlView = new VideoPlayerSmallControlView(getActivity(), this);
            smallControlView.setOnPlayerProgressChangeListener(new VideoPlayerDefaultControlView.OnPlayerProgressChangeListener() {
                @Override
                public void onProgressChange(VideoPlayerCore player, int progress) {
                    if (progress > maxProgress) {
                        maxProgress = progress;
                    }
                }
            });
            if (currentOrientation() == 1 && showControl) {
                setControlView(smallControlView);
            } else {
                setControlView(defaultControlView);
            }

        } else {
            // Without controls, only the default bar exists and smallControlView stays null.
            defaultControlView = new VideoPlayerDefaultControlView(getActivity(), this);
            defaultControlView.setOnPlayerProgressChangeListener(new VideoPlayerDefaultControlView.OnPlayerProgressChangeListener() {
                @Override
                public void onProgressChange(VideoPlayerCore player, int progress) {
                    if (progress > maxProgress) {
                        maxProgress = progress;
                    }
                }
            });
            setControlView(defaultControlView);
        }
        // The help view is set in both cases.
        setHelpView(new VideoPlayerDefaultHelpView(getActivity()));
    }

    /**
     * 当前请求的方向：1 竖屏，0 横屏
     */
    protected int currentOrientation() {
        // Returns portrait (1) when there is no activity.
        int currentOrientation = 1;
        Activity activity = getActivity();
        if (activity != null) {
            // Any requested orientation other than the two portrait constants counts as landscape
            // (0), including unspecified.
            int ori = activity.getRequestedOrientation();
            if (ori == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || ori == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                currentOrientation = 1;
            } else {
                currentOrientation = 0;
            }
        }
        return currentOrientation;
    }

    /**
     * Asks for sensor landscape on 0 or fixed portrait on 1, and only when that differs from the
     * current request. Other values do nothing.
     */
    protected void setOrientation(int orientation) {
        Activity activity = getActivity();
        if (activity != null) {
            int currentOrientation = currentOrientation();
            if (orientation == 0 && currentOrientation != 0) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (orientation == 1 && currentOrientation != 1) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void toggleLock() {
        if (locked) {
            unlockScreen();
        } else {
            lockScreen();
        }
    }

    private void lockScreen() {
        locked = true;
        if (defaultControlView != null) {
            defaultControlView.updateLockButton();
        }
        // Stops sensor updates, so no rotation happens while locked.
        sensorManager.unregisterListener(this);
        setOrientation(currentOrientation());
    }

    private void unlockScreen() {
        locked = false;
        if (defaultControlView != null) {
            defaultControlView.updateLockButton();
        }
        // Resumes sensor-driven rotation. onResume also registers when controls are shown.
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        setOrientation(currentOrientation());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view before initControl creates the player and attached views.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initControl();
        Logger.d("home", "VideoPlayerFragment");

        // 注册订阅
        EventBus.getDefault().register(this);

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        return view;
    }

    /**
     * Runs when the study service reports init done. On success it hides the loading view, keeps
     * the progress and reloads the current courseware at the last position. On failure it sends
     * handler message 1 and shows the exception status.
     */
    @Subcriber(tag = ".Event_PlayInit_Finished")
    private void onInitFinish(EventPlayInitFinish eventPlayInitFinish) {
        if (eventPlayInitFinish != null) {
            if (eventPlayInitFinish.getIsSuccess()) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }

                lastProgress = eventPlayInitFinish.getProgress();
                // The last position is truncated to int before it is used as a seek target.
                int lastPosition = (int) eventPlayInitFinish.getLastPosition();
                GetCourseResourceInfoResultData paramCoursewareListResultData = getParamCoursewareListResultData();
                if (paramCoursewareListResultData != null) {
                    // Finds the play-list index of the current courseware id. Both branches below
                    // read the id back from that index.
                    int courseWareIndex = paramCoursewareListResultData.getCourseWareModelIndex(getParamCourseWareId());

                    // On the first load when not sequential, a finished item restarts at 0. For
                    // example, lastProgress 100 with lastPosition 350 loads at 0.
                    if (firstLoad && !sequential) {//没有自动播放
                        if (lastProgress == 100) {
                            lastPosition = 0;
                        }
                        courseWareId = paramCoursewareListResultData.getCoursewarePlayList().get(courseWareIndex)
                                .getCoursewareId();
                        // Clearing firstLoad before loadCourseWare means the hint view is not
                        // auto-hidden on this path. On a sequential first load, firstLoad is still
                        // true, so loadCourseWare hides the hint after 3 s.
                        firstLoad = false;
                        Logger.d("isAutoChange", "currentPoint=1");
                    } else {//自动播放
                        // The sequential path applies the same restart-at-0 rule for a finished
                        // item.
                        if (lastProgress == 100) {
                            lastPosition = 0;
                            Logger.d("isAutoChange", "currentPoint=0");
                        }
                        Logger.d("isAutoChange", "currentPoint=0:" + courseWareIndex);
                        courseWareId = paramCoursewareListResultData.getCoursewarePlayList().get(courseWareIndex)
                                .getCoursewareId();
                    }

                    loadCourseWare(courseWareId, lastPosition);
                }
            } else {
                // Failure path: handler message 1 is sent and the status view shows its exception
                // state.
                handler.sendEmptyMessage(1);
                if (statusView != null) {
                    ((VideoPlayerDefaultStatusView) statusView).exceptionStatus();
                }
            }
        }
    }

    /**
     * Does nothing once the activity is gone or finishing. Otherwise it stops the current player,
     * resets the default bar's UI and compares the item's type with the last one. A change between
     * nonzero types is handed to courseWareChangeListener and nothing is loaded here. If there is
     * no change, it picks a player and URL, seeks and starts playback.
     */
    private void loadCourseWare(String courseWareId, int progress) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The current player is paused and stopped before it is switched or given a new URL.
        if (viewCore != null && viewCore instanceof VideoPlayerCore) {
            ((VideoPlayerCore) getViewCore()).pause();
            ((VideoPlayerCore) getViewCore()).stop();
        }
        setParamCourseWareId(courseWareId);
        if (getControlView() != null && getControlView() instanceof VideoPlayerDefaultControlView) {
            ((VideoPlayerDefaultControlView) getControlView()).initControlUI();
        }
        CourseWareModel model = courseResourceInfo.getCourseWareModelById(courseWareId);
        int type = model.getType();
        boolean isChange = false;
        // For example, a previous type of 1 and a new type of 2 count as a change. A previous type
        // of 0 never does.
        if (type != courseWareType && courseWareType != 0) {
            isChange = true;
        }
        courseWareType = type;
        setParamCourseWareId(courseWareId);
        Logger.d("isChange", "isChange:" + isChange);
        if (isChange && courseWareChangeListener != null) {
            courseWareChangeListener.onStudyPlayerChange(model, VideoPlayerFragment.this);
        } else {
            model = courseResourceInfo.getCourseWareModelById(courseWareId);
            videoUrl = model.getResList().get(0).getResUrl();
            // A URL is set only when the current core is a VideoPlayerCore. After setActivePlayer,
            // the URL is given to viewCore.
            if (viewCore != null && viewCore instanceof VideoPlayerCore) {
                // An empty vsid with player type 0 uses the main player and the plain resource
                // URL.
                if (model.getVsid().equals("") && StudyControl.getInstance().getVideoPlayerType() == 0) {
                    setActivePlayer(getOrCreateMainPlayer());
                    ((VideoPlayerCore) viewCore).setVideoUrl(videoUrl);
                }
                else if (model.getVsid().equals("") && StudyControl.getInstance().getVideoPlayerType() == 1) {
                    // 地址未以json结尾时补上后缀
                    if (videoUrl != null)
                        if (videoUrl.indexOf(".json?type=vod") < 0) {
                            // Appends the suffix when it is missing. For example, "path/video"
                            // becomes "path/video.json?type=vod". A URL that already contains the
                            // suffix anywhere is left as it is.
                            videoUrl = String.format("%s.json?type=vod", videoUrl);
                        }

                    setActivePlayer(getOrCreateSecondaryPlayer());
                    ((VideoPlayerCore) viewCore).setVideoUrl(videoUrl, StudyControl.getInstance().get800LiVideoStreamers(), "");
                } else {
                    // Every other case, including any item with a vsid, uses the second resource
                    // URL and the secondary player.
                    videoUrl = model.getResList().get(0).getResUrl2();
                    setActivePlayer(getOrCreateSecondaryPlayer());
                    ((VideoPlayerCore) viewCore).setVideoUrl(videoUrl, "", model.getVsid());
                }
                ((VideoPlayerCore) viewCore).seek(progress);
            }
            // The resume point becomes the new forward limit. For example, a load at 350 allows
            // seeks up to 350.
            maxProgress = progress;
            startStudy();

            if (firstLoad) {
                // Hides the hint view after 3000 ms, but only on the first load.
                StudyControl.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hintView.setVisibility(View.GONE);
                    }
                }, 3000);
                firstLoad = false;
            }
        }
    }

    /**
     * Created once through the factory with type 0. The listener is attached again on every call,
     * so the returned player always reports to videoListener.
     */
    private HBVideoPlayerView getOrCreateMainPlayer() {
        if (mainVideoPlayer == null) {
            mainVideoPlayer = VideoPlayerFactory.createVideoPlayer(getActivity(), 0);
        }
        mainVideoPlayer.setOnHBVideoListener(videoListener);
        return mainVideoPlayer;
    }

    /**
     * Same as the main player, but with factory type 1.
     */
    private HBVideoPlayerView getOrCreateSecondaryPlayer() {
        if (secondaryVideoPlayer == null) {
            secondaryVideoPlayer = VideoPlayerFactory.createVideoPlayer(getActivity(), 1);
        }
        secondaryVideoPlayer.setOnHBVideoListener(videoListener);
        return secondaryVideoPlayer;
    }


    @Override
    public void onDestroy() {
        // Frees the player, detaches the status view's listeners, stops the study service and
        // unregisters from the bus before the base class teardown.
        if (viewCore != null && viewCore instanceof VideoPlayerCore) {
            ((VideoPlayerCore) viewCore).destroy();
        }
        View statusView = getStatusView();
        if (statusView != null && statusView instanceof VideoPlayerDefaultStatusView) {
            ((VideoPlayerDefaultStatusView) statusView).removeAllOnPlayerStateChangeListener();
        }
        StudyServiceManager.getInstance().stopService();
        // 解注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPlayUrlEmptyEvent() {
        View controlView = getControlView();
        // Only acts when the default bar is active: it enables play-on-error and hides the status
        // view's load view.
        if (controlView != null && controlView instanceof VideoPlayerDefaultControlView) {
            ((VideoPlayerDefaultControlView) getControlView()).setPlayWhenErrorEnable();
            ((VideoPlayerDefaultStatusView) getStatusView()).getLoadView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // paused is cleared before startStudy, so the delayed play is not suppressed.
        paused = false;
        // Playback resumes only if study had started. It also needs recoverRelease to succeed, or
        // the core to be no VideoPlayerCore, in which case recover stays true.
        if (studyStarted) {
            boolean recover = true;
            if (viewCore != null && viewCore instanceof VideoPlayerCore) {
                recover = ((VideoPlayerCore) viewCore).recoverRelease();
            }
            if (recover) {
                startStudy();
            }
        }
        // The sensor is watched only when controls are shown.
        if (sensorManager != null && showControl) {
            sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onPause() {
        // Sensor updates stop while the fragment is paused.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Setting paused first cancels any play still waiting in startStudy's delay.
        paused = true;
        if (viewCore != null && studyStarted) {
            Logger.d("PlayerStates", "onPause()");
            // The core is released and paused only if study had started. onResume undoes this with
            // recoverRelease.
            if (viewCore != null && viewCore instanceof VideoPlayerCore) {
                ((VideoPlayerCore) viewCore).release();
            }
            pauseStudy();
        }
        // The study service is paused in every case, even if study never started.
        StudyServiceManager.getInstance().pauseService();
        super.onPause();
    }

    @Override
    public void onSelectedFragment(boolean selected) {
        // Re-picks the control bar for the current orientation when the fragment becomes selected.
        // It does nothing when the fragment is deselected or has no control view.
        if (!selected || getControlView() == null) {
            return;
        }

        if (currentOrientation() == 1) {
            setControlView(smallControlView);
        } else {
            setControlView(defaultControlView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press (not key repeats), with an activity and controls
        // shown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && getActivity() != null && showControl) {
            // The default bar being active means landscape. Back then closes its dialog, forces
            // portrait mode, unlocks and requests portrait, and the key is consumed.
            if (getControlView() == defaultControlView) {
                if (defaultControlView != null) {
                    defaultControlView.closeDialog();
                }
                orientationMode = -1;
                unlockScreen();
                setOrientation(1);
                return true;
            }
        }

        // Back in portrait, and every other key, is left to the caller.
        return false;
    }

    @Override
    public void setLogo(int logoResId, String logoText) {
        this.logoResId = logoResId;
        this.logoText = logoText;
    }

    @Override
    public void setData(String userId, String classId, String studyId, String courseWareId,
                        GetCourseResourceInfoResultData courseResourceInfo, boolean fullScreen, boolean showControl,
                        boolean sequential) {
        // Delegates with no markers.
        setData(userId, classId, studyId, courseWareId, courseResourceInfo, fullScreen, showControl, sequential, null);
    }

    @Override
    public void setData(String userId, String classId, String studyId, String courseWareId,
                        GetCourseResourceInfoResultData courseResourceInfo, boolean fullScreen, boolean showControl,
                        boolean sequential, List<MarkerModel> markers) {
        this.userId = userId;
        this.classId = classId;
        this.studyId = studyId;
        this.courseWareId = courseWareId;
        this.courseResourceInfo = courseResourceInfo;
        this.fullScreen = fullScreen;
        this.showControl = showControl;
        this.sequential = sequential;
        this.markers = markers;
        // With no resource info, only the fields are stored. An empty play list also stops here.
        if (courseResourceInfo != null) {
            List<CourseWareModel> modelList = courseResourceInfo.getCoursewarePlayList();
            if (modelList == null || modelList.size() == 0) {
                return;
            }

            // A null course id is stored as an empty string.
            if (courseResourceInfo.getCourseId() == null) {
                courseId = "";
            } else {
                courseId = courseResourceInfo.getCourseId();
            }

            CourseWareModel model = courseResourceInfo.getCourseWareModelById(courseWareId);

            // A missing model or one with no resources is shown as an error from a background
            // thread, because the views may not exist yet.
            if (model == null || model.getResList().size() == 0) {
                new Thread() {
                    @Override
                    public void run() {
                        // Polls every 100 ms while touchView is null, and quits if the activity is
                        // finishing. Once touchView exists, the loop breaks even if the activity
                        // is still null.
                        while (getActivity() == null || touchView == null) {
                            try {
                                if (touchView == null) {
                                    if (getActivity() != null && getActivity().isFinishing()) {
                                        return;
                                    }

                                    sleep(100);
                                    continue;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                continue;
                            }
                            break;
                        }

                        handler.sendEmptyMessage(1);
                        if (getStatusView() != null) {
                            // The exception status is posted so it runs on the status view's UI
                            // thread.
                            getStatusView().post(new Runnable() {
                                @Override
                                public void run() {
                                    ((VideoPlayerDefaultStatusView) getStatusView()).exceptionStatus();
                                }
                            });
                        }
                    }
                }.start();
            } else {
                // Starts study with the first resource URL of the item.
                initStudyPlay(model.getCoursewareId(), courseId, model.getType(),
                        model.getResList().get(0).getResUrl(), markers);
            }
        }
    }

    @Override
    public <T extends View> T findView(View root, int id) {
        // The cast is unchecked. A wrong type T fails at the caller's assignment.
        return (T) root.findViewById(id);
    }

    @Override
    protected void findControl(View root) {
        super.findControl(root);
    }

    public Boolean isHandOutType() {
        return handOut;
    }

    public void setHandOutType(Boolean handOut) {
        this.handOut = handOut;
    }

    public boolean isInitPlay() {
        return initPlay;
    }

    public void setInitPlay(boolean initPlay) {
        this.initPlay = initPlay;
    }

    public boolean isPause() {
        return paused;
    }

    public void setPause(boolean pause) {
        this.paused = pause;
    }

    public int getInitSeek() {
        return initSeek;
    }

    public void setInitSeek(int initSeek) {
        this.initSeek = initSeek;
    }

    public boolean isLock() {
        return locked;
    }

    /**
     * 是否播放
     *
     * @return 是否播放
     */
    @Override
    public boolean isPlaying() {
        // Reports not playing when there is no player core.
        if (viewCore != null && viewCore instanceof VideoPlayerCore) {
            return ((VideoPlayerCore) viewCore).isPlaying();
        }
        return false;
    }

    /**
     * 精度变化
     *
     * @param sensor 传感器
     * @param accuracy 精度
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 空实现
    }

    /**
     * 传感器变化
     *
     * @param event 传感器事件
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Sensor events are ignored when there is no activity or when the screen is locked.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!locked) {
            int currentOrientation = currentOrientation();
            // Uses absolute gravity components. The z value is read but not used in any decision.
            float x = Math.abs(event.values[0]);
            float y = Math.abs(event.values[1]);
            float z = Math.abs(event.values[2]);
            // The device is held sideways when x is at least 5 and larger than y. For example,
            // values (8.0, 3.0, 4.0) mean landscape.
            if (x >= 5 && x > y) {
                // A tilt into landscape ends the forced-landscape mode. A forced-portrait mode
                // (-1) still blocks the switch.
                if(orientationMode == 1){
                    orientationMode = 0;
                }
                if (currentOrientation != 0 && orientationMode != -1) {
                    setControlView(defaultControlView);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    EventOrientationChanged eventOrientationChanged = new EventOrientationChanged();
                    // The event uses 1 for landscape, while currentOrientation uses 0 for
                    // landscape.
                    eventOrientationChanged.setOrientation(1);
                    EventBus.getDefault().post(eventOrientationChanged, ".Event_OrientationChanged");
                }
            } else if (y >= 5 && y > x && event.values[1] > 0) {
                // A tilt into portrait ends the forced-portrait mode.
                if(orientationMode == -1){
                    orientationMode = 0;
                }
                if (currentOrientation != 1 && orientationMode != 1) {
                    // The landscape bar's dialog is closed before switching to the small bar.
                    if (defaultControlView != null) {
                        defaultControlView.closeDialog();
                    }
                    setControlView(smallControlView);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    EventOrientationChanged eventOrientationChanged = new EventOrientationChanged();
                    // The event uses -1 for portrait, while currentOrientation uses 1 for
                    // portrait.
                    eventOrientationChanged.setOrientation(-1);
                    EventBus.getDefault().post(eventOrientationChanged, ".Event_OrientationChanged");
                }
            }
        }
    }

    public void onClick(View v, int type) {
        int id = v.getId();
        // Zoom-in with type 2 forces landscape and keeps the sensor from rotating back until the
        // device is tilted sideways.
        if (type == 2 && id == R.id.btn_player_zoomin) {
            orientationMode = 1;
            setOrientation(0);
        } else if (type == 1 && (id == R.id.btn_player_zoomout || id == R.id.btn_player_back)) {
            // With controls shown, zoom-out or back forces portrait and unlocks. Without controls,
            // these buttons close the activity.
            if (showControl) {
                orientationMode = -1;
                unlockScreen();
                setOrientation(1);
                if (defaultControlView != null) {
                    defaultControlView.closeDialog();
                }
            } else {
                getActivity().finish();
            }

        } else if (type == 1 && id == R.id.iv_player_lock) {
            // With type 1, the lock button switches between locked and sensor-driven orientation.
            toggleLock();

        }
    }

    @Override
    public int getLength() {
        // Returns 0 when there is no player core.
        if (viewCore != null && viewCore instanceof VideoPlayerCore) {
            return ((VideoPlayerCore) viewCore).getDuration();
        }
        return 0;
    }

    /**
     * 获得当前位置
     *
     * @return 当前位置
     */
    @Override
    public int getCurPosition() {
        // Returns 0 when there is no player core.
        if (viewCore != null && viewCore instanceof VideoPlayerCore) {
            return ((VideoPlayerCore) viewCore).getCurrentPosition();
        }
        return 0;
    }

    public void playHandOut(String filepath) {
        // Loads the file path into the current core, rewinds through the fragment's seek and then
        // schedules play.
        if (viewCore != null && viewCore instanceof VideoPlayerCore) {
            ((VideoPlayerCore) viewCore).setVideoUrl(filepath);
        }

        seek(0);
        startStudy();
    }

    @Override
    public boolean seek(int position) {
        // Refuses a seek when there is no core or the URL is empty.
        if (viewCore == null) {
            return false;

        } else {
            if (viewCore != null && viewCore instanceof VideoPlayerCore) {
                if (((VideoPlayerCore) viewCore).getVideoUrl().equals("")) {
                    return false;
                }
            }
        }

        int currentProgress = ((VideoPlayerCore) viewCore).getCurrentPosition();
        int maxLength = ((VideoPlayerCore) viewCore).getDuration();
        // The target is clamped to the duration. For example, 700 with a duration of 600 becomes
        // 600.
        if (position > maxLength) {
            position = maxLength;
        }

        Logger.d("seek", "currentProgress:" + currentProgress);
        Logger.d("seek", "seek:" + position);
        Logger.d("seek", "maxProgress:" + maxProgress);
        // Finished items, test mode and forward-allowed mode seek freely.
        if (lastProgress == 100 || StudyServiceManager.getInstance().isTest()) {//已经学完，可以随意拖动
            ((VideoPlayerCore) viewCore).seek(position);
        } else {
            if (StudyControl.getInstance().getIsForward()) {
                ((VideoPlayerCore) viewCore).seek(position);
            } else if (maxProgress <= position && Math.abs(currentProgress - maxProgress) < 20) {
                Toast.makeText(getActivity(), getResources().getString(R.string.fast_forward_remind), Toast.LENGTH_SHORT)
                        .show();
                return false;
            } else if (maxProgress > position && currentProgress < maxProgress) {
                ((VideoPlayerCore) viewCore).seek(position);
            } else if (maxProgress <= position && currentProgress < maxProgress) {
                ((VideoPlayerCore) viewCore).seek(maxProgress);
                Toast.makeText(getActivity(), getResources().getString(R.string.fast_forward_remind), Toast.LENGTH_SHORT)
                        .show();
                return false;
            } else if (maxProgress > position && currentProgress >= maxProgress) {
                ((VideoPlayerCore) viewCore).seek(position);
            } else if (maxProgress < position && currentProgress >= maxProgress) {
                Toast.makeText(getActivity(), getResources().getString(R.string.fast_forward_remind), Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        }
        return true;
    }

    /**
     * 播放控制
     */
    @Override
    public void startStudy() {
        // Works only when the core has a non-empty URL. studyStarted is set at once, but play
        // waits 1000 ms and is skipped if the activity has finished or the fragment was paused
        // meanwhile.
        if (viewCore != null && !((VideoPlayerCore) viewCore).getVideoUrl().equals("")) {
            studyStarted = true;
            viewCore.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d("isAutoChange", "play isPause:" + paused);
                    Activity activity = getActivity();
                    if(activity == null || activity.isFinishing()){
                        return;
                    }
                    if (!paused) {
                        ((VideoPlayerCore) viewCore).play();
                    }
                }
            }, 1000);
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pauseStudy() {
        // Pauses only a VideoPlayerCore whose URL is not empty.
        if (viewCore != null) {
            if (viewCore == null || !(viewCore instanceof VideoPlayerCore) || !((VideoPlayerCore) viewCore).getVideoUrl().equals("")) {
                Logger.d("home", "pause()");
                if (viewCore != null && viewCore instanceof VideoPlayerCore) {
                    ((VideoPlayerCore) viewCore).pause();
                }
            }
        }
    }

    /**
     * 结束播放
     */
    @Override
    public void stopStudy() {
        // Clearing studyStarted keeps onResume from restarting playback.
        if (viewCore != null) {
            ((VideoPlayerCore) viewCore).stop();
            studyStarted = false;
        }
    }

    @Override
    public void initStudyPlay(String courseWareId, String courseId, int type, String videoUrl) {
        // Delegates with no markers.
        initStudyPlay(courseWareId, courseId, type, videoUrl, null);
    }

    @Override
    public void initStudyPlay(String courseWareId, String courseId, int type, String videoUrl, List<MarkerModel> markers) {
        // An empty or null URL is reported as an error once an activity exists. The loop keeps
        // polling every 100 ms even after an interrupt.
        if (videoUrl == null || videoUrl.equals("")) {
            new Thread() {
                @Override
                public void run() {
                    while (getActivity() == null) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    handler.sendEmptyMessage(1);
                    if (statusView != null) {
                        statusView.post(new Runnable() {
                            @Override
                            public void run() {
                                ((VideoPlayerDefaultStatusView) statusView).exceptionStatus();
                            }
                        });
                    }
                }
            }.start();
            return;
        }
        boolean isChange = false;
        // Same rule as in loadCourseWare: only a change between two nonzero types counts.
        if (type != courseWareType && courseWareType != 0) {
            isChange = true;
        }
        // The type is stored before branching. A later loadCourseWare of the same item therefore
        // sees no change; for example, a type of 2 set here and loaded as 2 is not a change.
        courseWareType = type;
        setParamCourseWareId(courseWareId);
        CourseWareModel model = courseResourceInfo.getCourseWareModelById(courseWareId);
        // A type change is handed to the listener and the study service is not initialised here.
        if (isChange && courseWareChangeListener != null) {
            courseWareChangeListener.onStudyPlayerChange(model, VideoPlayerFragment.this);
        } else {
            Logger.d("mCourseWareChangeListener",
                    " mCourseWareChangeListener.onCourseWareChange(model, VideoPlayerFragment.this)11;");
            if (courseWareChangeListener != null) {
                Logger.d("mCourseWareChangeListener",
                        " mCourseWareChangeListener.onCourseWareChange(model, VideoPlayerFragment.this);");
                // Without a type change, the listener is told about the new item before the study
                // service starts.
                courseWareChangeListener.onCourseWareChange(model, VideoPlayerFragment.this);
            }

            // Starts the study session for this item with its multimedia id, the course's ability
            // id and any markers. Completion is later signalled through the init-finished event
            // handled by onInitFinish.
            StudyServiceManager.getInstance().initStudyPlay(userId, classId, studyId, courseWareId, courseId, type,
                    videoUrl, model.getMultimediaId(), courseResourceInfo.getOriginalAbilityId(), markers);
        }
    }
}
