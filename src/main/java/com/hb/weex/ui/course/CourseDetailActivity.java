/*
 * Shows one course's detail page and plays its coursewares in an embedded study player, with a
 * catalog tab and an introduction tab below it. onCreate reads the intent, builds the views and
 * tabs, and requests the course detail; server replies come back through onMessageResult, routed
 * by message code. A chapter-list event triggers the resource-info request, and that reply picks
 * which courseware to select, show or play. The flow of playCourseWare, the prompt dialog's
 * onButtonClick and the pop-question callbacks all share coursewareId, resourceInfo, chapterList
 * and courseDetail. Those fields must be filled before playback or pop questions can use them.
 */
package com.hb.weex.ui.course;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.image.ImageLoaderHelper;
import com.hb.common.android.view.FragmentTabAdapter;
import com.hb.studycontrol.StudyControl;
import com.hb.paper.util.ScreenUtils;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.Event.EventOrientationChanged;
import com.hb.studycontrol.net.model.Event.EventPdfReaderSizeChanged;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.ui.StudyViewFactoryFragment;
import com.hb.weex.AppSession;
import com.hb.weex.R;
import com.hb.weex.util.NetworkUtils;
import com.hb.paper.util.ToastUtils;
import com.hb.weex.config.AppConfigManager;
import com.hb.weex.login.PopQuestionManager;
import com.hb.weex.net.interfaces.CourseInterface;
import com.hb.cas.net.model.ResultObject;
import com.hb.weex.net.model.course.CourseCenterModel;
import com.hb.weex.net.model.course.GetCourseChapterListResultData;
import com.hb.weex.net.model.course.GetCourseDetailResultData;
import com.hb.weex.net.model.course.GetPopQuestionConfigResultData;
import com.hb.weex.ui.BaseFragment;
import com.hb.weex.ui.BaseFragmentActivity;
import com.hb.weex.ui.CustomTitleBar;
import com.hb.weex.ui.widget.PromptDialog;
import com.hb.weex.ui.widget.cornerprogressbar.RoundCornerProgressBar;

import java.util.Iterator;
import java.util.List;

import kr.co.namee.permissiongen.GrantPermissionActivity;
import kr.co.namee.permissiongen.internal.Utils;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class CourseDetailActivity extends BaseFragmentActivity implements View.OnClickListener, PopQuestionManager.PopQuestionListener, PromptDialog.OnPromptDialogClickListener, GrantPermissionActivity.PermissionGrantListener {

    /**
     * Passed whole to the grant activity and checked by findDeniedPermissions in
     * requestStoragePermissions.
     */
    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    // 提示对话框
    private PromptDialog promptDialog;
    // 初始化视图控件
    private ImageView backButton;
    private TextView backWord;
    private ViewPager viewPager;
    private LinearLayout lastRecordLayout;
    private RelativeLayout centerContent;
    private ImageView coursePicView;
    private RelativeLayout courseInfoLayout;
    private TextView courseTypeView;
    private TextView coursePeriodView;
    private TextView courseNameView;
    // 初始化tab栏
    private RadioGroup tabGroup;
    private CustomTitleBar titleBar;
    private FragmentTabAdapter tabAdapter;
    private CourseInfoCatalogFragment catalogFragment;
    private CourseInfoIntroduceFragment introduceFragment;
    // 读取intent参数
    private String lessonId;
    private String courseName = "";
    /**
     * A value of 3 makes readIntentParams read a training class id, and 0 marks the course as
     * already added in initContent. In onButtonClick, 0 and 2 make the player run in visitor mode
     * unless the course is added.
     */
    private int courseType = 1;
    private String coursewareId;// 课件id
    private String trainingClassId = "";
    /**
     * Compared as a string throughout: "-1" blocks playback with a notice and "0" sets visitor
     * mode and suppresses pop questions. "1" enables the last-play banner and pop-question
     * loading; resolvePlayType maps "0" to 1 and "1" to 2 for requests.
     */
    private String playModel;
    private String noticeContent = "";// 当课程锁定的时候加载提示
    private String multimediaId;// 多媒体id
    private boolean playDirect = false;// 是否直接播放
    private String fromFlag = "";
    // 课程详情
    private GetCourseDetailResultData courseDetail;
    // 初始化播放组件
    private StudyViewFactoryFragment studyFragment;
    // 得到列表资源数据
    private GetCourseResourceInfoResultData resourceInfo;
    // 课件弹题配置
    private GetPopQuestionConfigResultData popQuestionConfig;
    // 课程目录
    private GetCourseChapterListResultData chapterListResult;
    /**
     * Filled by handleChapterList and iterated by getCurrentCourseWare, so it must be set before a
     * pop-question event is handled.
     */
    private List<ChapterModel> chapterList;
    /**
     * Parsed from the same detail reply as courseDetail; it is given to the introduce tab and
     * returned to the caller in finish.
     */
    private CourseCenterModel courseCenterModel;
    // 是否已添加
    private boolean addedFlag = false;
    //标识上次播放的课程是否尚未展示
    private boolean lastPlayShown = true;

    /**
     * The reply comes back through onMessageResult and is stored by handlePopQuestionConfig; until
     * then showPopQuestion does nothing.
     */
    private void loadPopQuestionConfig() {
        // 获取课程弹出题目设置
        CourseInterface.getPopQuestionConfig(unlockHandler, lessonId, trainingClassId, resolvePlayType());
    }

    /**
     * Missing values get defaults: an absent or empty play model becomes "1", the course type
     * becomes 1, and the notice text becomes "". For example, an intent with only a lesson id
     * gives playModel "1", so resolvePlayType returns 2.
     */
    private void readIntentParams(Intent intent) {
        lessonId = intent.getStringExtra(".mParamLessonId");//课程ID
        coursewareId = intent.getStringExtra(".PARAM_COURSEWARE_ID");//课件ID
        courseName = intent.getStringExtra(".mParamCourseName");
        playModel = intent.getStringExtra(".mParamPlayModel");
        if (playModel == null || "".equals(playModel)) {
            playModel = "1";
        }
        courseType = intent.getIntExtra(".mParamCourseType", 1);
        // Only type 3 reads a training class id; every other type keeps "", which is still sent in
        // each request.
        if (courseType == 3) {
            trainingClassId = intent.getStringExtra(".PARAM_TRAIN_ID");
            if (trainingClassId == null) {
                trainingClassId = "";
            }
        }
        noticeContent = intent.getStringExtra(".PARAM_NOTICE_CONTENT");
        if (noticeContent == null) {
            noticeContent = "";
        }
        fromFlag = intent.getStringExtra(".FROM_FLAG");
        // The current field value, false, is the fallback, so playback starts automatically only
        // when the caller asks for it.
        playDirect = intent.getBooleanExtra(".PARAM_PLAY_DIRECT", playDirect);
    }

    private void showPopQuestion(EventShowPopQuestion eventShowPopQuestion) {
        // Without a loaded config the event is dropped; courseDetail must also be present, because
        // its marker is passed on.
        if (popQuestionConfig != null) {
            // The manager is a shared instance, so its parameters are reset on every call and this
            // activity becomes its listener for onOpen and onClose.
            PopQuestionManager manager = PopQuestionManager.getInstance(this);
            manager.setParams(lessonId, coursewareId, multimediaId, popQuestionConfig, courseDetail.getMarker());
            manager.setOnPopQuestionListener(this);
            manager.showPopQuestionDialog(eventShowPopQuestion);
        }
    }

    private void showLastPlayCourse(CourseWareModel courseWare) {
        lastPlayShown = false;
        View lastPlayView = LayoutInflater.from(this).inflate(R.layout.last_play_course, null);
        TextView tvTitle = (TextView) lastPlayView.findViewById(R.id.tv_title);
        TextView btnContinuePlay = (TextView) lastPlayView.findViewById(R.id.btn_continue_play);
        tvTitle.setText(courseWare.getCoursewareName());
        btnContinuePlay.setOnClickListener(this);
        // The courseware id rides on the button's tag and is read back in onClick to start
        // playback.
        btnContinuePlay.setTag(courseWare.getCoursewareId());
        // Clearing first keeps repeated calls from stacking banners.
        lastRecordLayout.removeAllViews();
        lastRecordLayout.addView(lastPlayView);
    }

    private void handlePopQuestionConfig(ResultObject result) {
        // Only code 200 stores a config; any other code leaves the previous value, which may still
        // be null.
        switch (result.getHead().getCode()) {
            case 200:
                popQuestionConfig = ResultObject.getData(result, GetPopQuestionConfigResultData.class);
                break;
        }
    }

    private void handleChapterList(GetCourseChapterListResultData getCourseChapterListResultData) {
        // 先将获取的数据转换为fastJSON的列表
        try {
            // The list is serialized and re-parsed with fastjson to get typed ChapterModel items;
            // if that throws, chapterList keeps its previous value.
            chapterList = JSON.parseArray(JSON.toJSONString(getCourseChapterListResultData.getChapterList()), ChapterModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //当传播放模式有效的时候
        if (resolvePlayType() != -1) {
            // The block lock is taken before the request, and the reply is sent to
            // unlockBlockHandler instead of unlockHandler.
            lockLoadData_Block();
            // 获取资源信息
            CourseInterface.getCourseResourceInfo(unlockBlockHandler, lessonId, trainingClassId, resolvePlayType());
        }
    }

    /**
     * Keeps the field and the catalog tab's highlighted courseware in step; the catalog is skipped
     * before initContent has created it.
     */
    private void setCourseWareId(String coursewareId) {
        this.coursewareId = coursewareId;
        if (catalogFragment != null) {
            catalogFragment.setCourseWareId(this.coursewareId);
        }
    }

    private void setLastRecordVisible(boolean visible) {
        if (lastRecordLayout != null) {
            lastRecordLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Must run before initContent, which uses these views and sets a listener on the player
     * fragment created here.
     */
    private void initViews() {
        //标题栏
        titleBar = (CustomTitleBar) findViewById(R.id.view_titleBar);
        //切换栏
        tabGroup = (RadioGroup) findViewById(R.id.rdg_tab);
        //返回键
        backButton = (ImageView) findViewById(R.id.btn_back);
        backWord = (TextView) findViewById(R.id.tv_back_word);
        //切换内容
        viewPager = (ViewPager) findViewById(R.id.vp_tabs_content);
        //上次播放
        lastRecordLayout = (LinearLayout) findViewById(R.id.layout_last_record);
        //中间内容区域
        centerContent = (RelativeLayout) findViewById(R.id.layout_center_content);
        //课程图片
        coursePicView = (ImageView) findViewById(R.id.iv_course_pic);
        //课程信息
        courseInfoLayout = (RelativeLayout) findViewById(R.id.layout_course_info);
        //课程类型
        courseTypeView = (TextView) findViewById(R.id.tv_course_type);
        //课程时长
        coursePeriodView = (TextView) findViewById(R.id.tv_course_period);
        //课程名称
        courseNameView = (TextView) findViewById(R.id.tv_course_name);
        // 播放fragment
        studyFragment = new StudyViewFactoryFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The player fragment is put into the layout_player container; the commit is not run
        // immediately, so the fragment's own views are not ready until later.
        transaction.replace(R.id.layout_player, studyFragment, "");
        transaction.commit();
    }

    /**
     * 处理课程详细信息
     */
    private void handleCourseDetail(ResultObject result) {
        // Any code other than 200 is ignored, leaving the header without course data.
        switch (result.getHead().getCode()) {
            case 200:
                courseDetail = ResultObject.getData(result, GetCourseDetailResultData.class);
                // Both models are parsed from the same reply; courseCenterModel is later sent to
                // the introduce tab and back to the caller.
                courseCenterModel = ResultObject.getData(result, CourseCenterModel.class);
                showCourseInfo();
                break;
        }
    }

    /**
     * A null id does nothing. Mode "-1" only shows a notice, and having no network only shows a
     * toast. A mobile network with the mobile-play switch off opens the prompt dialog, whose
     * answer comes back in onButtonClick. Otherwise the cover is hidden and the player gets its
     * data.
     */
    private void playCourseWare(String courseWareId) {

        if (courseWareId != null) {
            this.coursewareId = courseWareId;
            // For example, playModel "0" makes the player run as a visitor, while "1" does not.
            boolean isClientVisitor = playModel.equals("0");

            if (playModel.equals("-1")) {
                // 课程未开放
                if (noticeContent != null && !"".equals(noticeContent)) {
                    ToastUtils.showToast(this, noticeContent);
                } else {
                    ToastUtils.showToast(this, "暂时未开放！");
                }
            } else {
                if (studyFragment != null) {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        ToastUtils.showToast(this, getString(R.string.no_network));
                    } else {
                        boolean switchButtonState = AppConfigManager.getInstance().getSwitchButtonState();
                        // The switch state is saved by onButtonClick once the user agrees, so
                        // later mobile plays skip this dialog.
                        if (NetworkUtils.getNetworkState(this) == NetworkUtils.NETWORK_MOBILE && !switchButtonState) {
                            View view = LayoutInflater.from(this).inflate(R.layout.course_continueplay_dialog_content, null);
                            RoundCornerProgressBar roundCornerProgressBar = (RoundCornerProgressBar) view.findViewById(R.id.prg_study);
                            TextView tvPrgPercent = (TextView) view.findViewById(R.id.tv_progress);
                            //未允许使用移动网络播放时弹出提示
                            if (!switchButtonState) {
                                promptDialog.SetOnPromptDialogClickListener(CourseDetailActivity.this);
                                promptDialog.showDialog(getString(R.string.warn), "您当前正在使用移动网络，继续播放将消耗流量。", getString(R.string.course_dialog_button1), getString(R.string.course_dialog_button4));
                            }
                            //如果已经处于播放开关打开状态，直接播放
                            else {
                                coursePicView.setVisibility(View.GONE);
                                courseInfoLayout.setVisibility(View.GONE);
                                AppConfigManager.getInstance().setSwitchButtonState(true);
                                String userId = AppSession.getInstance().getCurrentUser().getUserId();
                                try {
                                    String trainingSourceId = AppConfigManager.getInstance().getApplicationContext().getTrainSourceId();
                                    // If resource info has not arrived, the player gets no data,
                                    // but the multimedia id update and the play-record report
                                    // still run.
                                    if (resourceInfo != null) {
                                        resourceInfo.setOriginalAbilityId(trainingSourceId);
                                        studyFragment.setData(userId, trainingClassId, resourceInfo.getCourseId(), this.coursewareId, resourceInfo, chapterList, isClientVisitor, true, false, false, courseDetail.getMarker());
                                    }
                                    // Runs after coursewareId is set, so pop questions for this
                                    // courseware use its matching multimedia id.
                                    updateMultimediaId();
                                    //上报播放记录
                                    reportPlayRecord(this.coursewareId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        //非移动网络或已允许使用移动网络播放
                        else {
                            String userId = AppSession.getInstance().getCurrentUser().getUserId();
                            try {
                                // Hiding the cover picture and course info before handing data to
                                // the player reveals the player area.
                                coursePicView.setVisibility(View.GONE);
                                courseInfoLayout.setVisibility(View.GONE);
                                String trainingSourceId = AppConfigManager.getInstance().getApplicationContext().getTrainSourceId();
                                if (resourceInfo != null) {
                                    resourceInfo.setOriginalAbilityId(trainingSourceId);
                                    studyFragment.setData(userId, trainingClassId, resourceInfo.getCourseId(), coursewareId, resourceInfo, chapterList, isClientVisitor, true, false, false, courseDetail.getMarker());
                                }
                                updateMultimediaId();
                                //上报播放记录
                                reportPlayRecord(coursewareId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化内容
     */
    private void initContent() {
        // 设置标题文字
        titleBar.setCenterText(getString(R.string.mycourse));
        // 设置标题左侧按钮样式
        titleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
        // 设置标题监听事件
        titleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {
            @Override
            public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
                    // The back button in the title bar goes through the overridden finish, so the
                    // result is still returned.
                    finish();
                } else if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == flag) {
                }
            }
        });
        // 构建参数
        Bundle bundle = new Bundle();
        bundle.putString(".mParamLessonId", lessonId);
        bundle.putString(".mTrainingClassId", trainingClassId);
        bundle.putString(".mParamCourseName", courseName);
        bundle.putString(".mParamPlayModel", playModel);
        // 创建fragment
        catalogFragment = new CourseInfoCatalogFragment();
        introduceFragment = new CourseInfoIntroduceFragment();
        // 设置fragment参数
        catalogFragment.setArguments(bundle);
        introduceFragment.setArguments(bundle);
        // 设置adapter
        tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        tabAdapter.addTab(catalogFragment);
        tabAdapter.addTab(introduceFragment);
        // 设置主页面
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(0);
        // The prompt dialog is created here, so playCourseWare can show it only after initContent
        // has run.
        promptDialog = PromptDialog.newInstance(this, this);
        promptDialog.setContentTextSize(16.0f);
        if (courseType == 0) {
            addedFlag = true;
        }
        studyFragment.setOnStudyPlayerChangeListener(new StudyViewFactoryFragment.OnStudyPlayerChangeListener() {

            @Override
            public void onStudyPlayerChange(CourseWareModel courseWareModel,
                                            GetCourseResourceInfoResultData courseResourceInfo) {
            }

            @Override
            public void onCourseWareChange(CourseWareModel courseWareModel) {
                // Only a real courseware change from the player updates the selection, which also
                // refreshes the catalog highlight.
                if (courseWareModel != null && catalogFragment != null) {
                    if (courseWareModel.getCoursewareId() != coursewareId) {
                        setCourseWareId(courseWareModel.getCoursewareId());
                    }
                }
            }
        });


        backButton.setOnClickListener(this);

        // 设置tab改变监听事件
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The tab radios move the pager, and onPageSelected checks the matching radio, so
                // each control keeps the other in step.
                switch (checkedId) {
                    case R.id.view_tab_first:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.view_tab_second:
                        viewPager.setCurrentItem(1);
                    default:
                        break;
                }
            }
        });

        // 设置页面滑动监听事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        tabGroup.check(R.id.view_tab_first);
                        break;
                    case 1:
                        tabGroup.check(R.id.view_tab_second);
                    default:
                        break;
                }
                // Each page change tells every tab fragment whether it is now selected.
                updateFragmentSelection();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 获取课程详情
        requestCourseDetail();
    }

    /**
     * 处理课件资源
     */
    private void handleCourseResourceInfo(ResultObject result) {
        // Replies that arrive after the activity starts finishing are ignored.
        if (!isFinishing()) {
            switch (result.getHead().getCode()) {
                case 200:
                    resourceInfo = ResultObject.getData(result, GetCourseResourceInfoResultData.class);
                    if (resourceInfo != null) {
                        String lastPlayCoursewareId = coursewareId;
                        if (lastPlayCoursewareId == null || "".equals(lastPlayCoursewareId)) {
                            lastPlayCoursewareId = resourceInfo.getLastPlayCoursewareId();
                        }
                        // This fallback only works if the chapter-list event has already stored
                        // chapterListResult.
                        if ((lastPlayCoursewareId == null || "".equals(lastPlayCoursewareId)) && chapterListResult != null && chapterListResult.getChapterList().size() > 0) {
                            ChapterModel chapterModel = chapterListResult.getChapterList().get(0);
                            if (chapterModel.getCoursewareList().size() > 0) {
                                CourseWareModel courseWareModel = chapterModel.getCoursewareList().get(0);
                                lastPlayCoursewareId = courseWareModel.getCoursewareId();
                            }
                        }
                        CourseWareModel courseWareModel = resourceInfo.getCourseWareModelById(lastPlayCoursewareId);
                        if (courseWareModel != null) {
                            // 上次播放课程只展示一次
                            if (lastPlayShown && playModel.equals("1")) {
                                showLastPlayCourse(courseWareModel);
                            }
                            // Pop-question config is loaded only in mode "1", and only for
                            // coursewares whose type is not 1, or of type 1 with a positive
                            // length. For example, a type-1 courseware of length 0 loads nothing.
                            if (playModel.equals("1") && (courseWareModel.getType() != 1 || courseWareModel.getType() == 1 && courseWareModel.getCoursewareLength() > 0)) {
                                loadPopQuestionConfig();
                            }
                            AppSession.getInstance().getCurrentUser().getUserId();
                            try {
                                String selectedCoursewareId = courseWareModel.getCoursewareId();
                                coursewareId = selectedCoursewareId;
                                // With playDirect set, the chosen courseware starts at once;
                                // otherwise it is only highlighted in the catalog.
                                if (playDirect) {
                                    playCourseWare(selectedCoursewareId);
                                }
                                setCourseWareId(selectedCoursewareId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showToast(this, "无法定位课程资源");
                            finish();
                        }
                    }
                    break;
                // Any non-200 code shows the server's message and closes the page.
                default:
                    ToastUtils.showToast(this, result.getHead().getMessage());
                    finish();
                    break;
            }
        }
    }

    /**
     * 播放记录上报
     */
    private void reportPlayRecord(String courseWareId) {
        // The reply goes to unlockHandler, keyed by lesson and courseware.
        CourseInterface.coursePlayRecord(unlockHandler, lessonId, courseWareId);
    }

    /**
     * 获取课程详情
     */
    private void requestCourseDetail() {
        // The reply arrives in onMessageResult and is handled by handleCourseDetail.
        CourseInterface.getCourseDetail(unlockHandler, lessonId, trainingClassId, playModel);
    }

    /**
     * 通过网络获取的值更改界面，显示课程信息
     */
    private void showCourseInfo() {
        // Stays unchanged until a detail reply has been parsed.
        if (courseDetail != null) {
            int[] screenPix = ScreenUtils.getScreenPixels(this);
            int width = screenPix[0];
            ViewGroup.LayoutParams params = coursePicView.getLayoutParams();
            params.width = width;
            // The picture is sized to 16:9 of the screen width; for example, a width of 1080 gives
            // a height of 607, since the cast truncates 607.5.
            params.height = (int) (width * 9f / 16);
            coursePicView.setLayoutParams(params);
            ImageLoaderHelper.displayImage(courseDetail.getCoursePicPath(), coursePicView, R.drawable.course_list_default_pic);
            courseNameView.setText(courseDetail.getCourseName());
        }
    }

    /**
     * 由播放模式得到请求使用的播放类型，无效时返回-1
     */
    private int resolvePlayType() {
        // -1 means no valid type. A non-numeric play model would make Integer.valueOf throw
        // NumberFormatException, because readIntentParams replaces only null or empty values.
        int playType = -1;
        if (playModel != null && !playModel.equals("")) {
            switch (Integer.valueOf(playModel)) {
                case 0:
                    playType = 1;
                    break;
                case 1:
                    playType = 2;
                    break;
                default:
                    break;
            }
        }
        return playType;
    }

    /**
     * Android 6.0动态权限申请
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestWriteSettingsPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //获取系统授权
                if (!Settings.System.canWrite(this)) {
                    // The "package:" uri points the settings screen at this app's own entry.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 10000);
                }
                //获取写入授权
                requestStoragePermissions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取读写权限
     */
    private void requestStoragePermissions() {
        // The grant activity starts only when at least one permission is denied, but it always
        // receives the full array.
        List<String> permissions = Utils.findDeniedPermissions(this, storagePermissions);
        if (permissions.size() != 0) {
            Intent intent = new Intent(this, GrantPermissionActivity.class);
            intent.putExtra(GrantPermissionActivity.PARAM_PERMISSION_NAME_LIST, storagePermissions);
            // The listener is stored in a static field of the grant activity, so this activity is
            // held there until the grant activity uses or drops it, or it is replaced.
            GrantPermissionActivity.mGrantedListener = this;
            startActivity(intent);
        }
    }

    /**
     * 变更当前fragment
     */
    private void updateFragmentSelection() {
        // Every BaseFragment tab is told whether it is selected. The introduce tab gets
        // courseCenterModel when it becomes page 1; this value is null if the detail has not
        // arrived.
        if (viewPager != null) {
            int selectedIndex = viewPager.getCurrentItem();
            for (int i = 0; i < tabAdapter.getCount(); i++) {
                Fragment fragment = tabAdapter.getItem(i);
                if (fragment instanceof BaseFragment) {
                    if (i == selectedIndex) {
                        ((BaseFragment) fragment).onSelectedFragment(true);
                        if (selectedIndex == 1 && fragment instanceof CourseInfoIntroduceFragment) {
                            ((CourseInfoIntroduceFragment) fragment).setData(courseCenterModel);
                        }
                    } else {
                        ((BaseFragment) fragment).onSelectedFragment(false);
                    }
                }
            }
        }
    }

    /**
     * 通过获得的资源信息列表，更新MultimediaId
     */
    private void updateMultimediaId() {
        // If the current id has no match, the previous multimediaId stays.
        if (resourceInfo != null) {
            CourseWareModel courseWareModel = resourceInfo.getCourseWareModelById(this.coursewareId);
            if (courseWareModel != null) {
                multimediaId = courseWareModel.getMultimediaId();
            }
        }
    }

    /**
     * 进度改变
     */
    @Subcriber(tag = ".Event_ChangedCourseWareProgress")
    private void onEventChangeCourseWareProgress(EventChangedCourseWareProgress event) {
        // Progress for other lessons is ignored; the schedule is cast to float for the catalog
        // progress bar.
        if (event != null && event.getCourseId().equals(this.lessonId)) {
            if (catalogFragment != null) {
                catalogFragment.setSelectedCourseWareProgress(event.getCourseWareId(), (float) event.getSchedule());
            }
        }
    }

    /**
     * 弹出题目
     */
    @Subcriber(tag = ".Event_SHOW_POP_QUESTION")
    private void onEventShowPopQuestion(EventShowPopQuestion eventShowPopQuestion) {
        // Visitor mode "0" never shows pop questions, and the type rule matches the one used when
        // the config is loaded.
        if (!playModel.equals("0")) {
            // Returns a blank model when no chapter holds the current id.
            CourseWareModel courseWareModel = getCurrentCourseWare();
            if (courseWareModel.getType() != 1 || courseWareModel.getType() == 1 && courseWareModel.getCoursewareLength() > 0) {
                showPopQuestion(eventShowPopQuestion);
            }
        }
    }

    /**
     * 获取课程列表
     */
    @Subcriber(tag = ".GET_COURSE_RESOURCE_INFO")
    private void onGetCourseResourceInfo(GetCourseChapterListResultData chapterListResult) {
        // Stored first, because handleCourseResourceInfo falls back to its first courseware once
        // the request started by handleChapterList comes back.
        this.chapterListResult = chapterListResult;
        handleChapterList(chapterListResult);
    }

    /**
     * 学习服务域名与业务平台取自服务上下文；首次登录时上下文在本页打开后才取到，取到时再设一次
     */
    @Subcriber(tag = ".UPDATE_APPCONTEXT_FINISH")
    private void setStudyPlatform(String event) {
        // The event value is not used, so onCreate can call this with null to set the platform
        // before the context update event arrives.
        StudyControl.getInstance().setStudyPlatform(6,
                AppConfigManager.getInstance().getApplicationContext().getStudyServeDomain());
        StudyControl.getInstance().setBusinessPlatformModel(
                AppConfigManager.getInstance().getPlatformModel());
    }

    @Subcriber(tag = ".Event_PdfReader_SizeChanged")
    private void onPdfReaderSizeChanged(EventPdfReaderSizeChanged event) {
        if (event != null && titleBar != null) {
            // A size flag of 0 restores the back button, back text and center content; any other
            // value hides them along with the title bar.
            if (event.getSizeFlag() == 0) {
                backButton.setVisibility(View.VISIBLE);
                backWord.setVisibility(View.VISIBLE);
                centerContent.setVisibility(View.VISIBLE);
            } else {
                titleBar.setVisibility(View.GONE);
                centerContent.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                backWord.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 立即播放课件
     */
    @Subcriber(tag = ".PLAY_COURSEWARE")
    private void onPlayCourseWare(String courseWareId) {
        // Plays the id and then hides the last-play banner, since a choice has been made.
        this.coursewareId = courseWareId;
        playCourseWare(courseWareId);
        setLastRecordVisible(false);
    }

    @Override
    protected void onMessageResult(int what, Object object) {
        // Null results are dropped, and the what code picks the handler; codes not listed are
        // ignored.
        if (object != null) {
            switch (what) {
                case 0x0201://获取课程基本信息
                    handleCourseDetail((ResultObject) object);
                    break;
                case 0x030A://获取课程资源信息
                    handleCourseResourceInfo((ResultObject) object);
                    break;
                case 0x0209://获取课件弹题配置
                    handlePopQuestionConfig((ResultObject) object);
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // The result travels back on the launching intent itself. If putting courseCenterModel
        // fails, the error is caught so the added flag and RESULT_OK are still returned.
        Intent intent = getIntent();
        try {
            intent.putExtra("return.data", courseCenterModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra(".RETURN_ISADD", addedFlag);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    public CourseWareModel getCurrentCourseWare() {
        // A blank model is returned when nothing matches. A match only stops the scan of its own
        // chapter, so later chapters are still checked and the last match wins.
        CourseWareModel courseWareModel = new CourseWareModel();
        for (ChapterModel chapterModel : chapterList) {
            for (CourseWareModel courseWare : chapterModel.getCoursewareList()) {
                if (courseWare.getCoursewareId().equals(this.coursewareId)) {
                    courseWareModel = courseWare;
                    break;
                }
            }
        }
        return courseWareModel;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 501 takes no action; 10000 comes from requestWriteSettingsPermission.
        if (requestCode == 501) {

        }
        //获取系统修改权限
        else if (requestCode == 10000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    ToastUtils.showToast(this, getString(R.string.allow_write_settings));
                }
            }
        }
    }

    @Override
    public void onButtonClick(int index) {
        switch (index) {
            //如果选择继续播放，则设置触发键使得播放界面消失
            case 0:
                coursePicView.setVisibility(View.GONE);
                courseInfoLayout.setVisibility(View.GONE);
                AppConfigManager.getInstance().setSwitchButtonState(true);
                //用户
                String userId = AppSession.getInstance().getCurrentUser().getUserId();
                boolean isClientVisitor = false;
                try {
                    switch (courseType) {
                        case 0:
                        case 2:
                            // For example, a type-2 course that is not added plays as a visitor,
                            // while a type-1 course never does here.
                            if (!addedFlag) {
                                isClientVisitor = true;
                            }
                            break;
                    }
                    String trainingSourceId = AppConfigManager.getInstance().getApplicationContext().getTrainSourceId();
                    // Runs inside the try, so a missing resourceInfo or courseDetail is caught and
                    // nothing plays.
                    resourceInfo.setOriginalAbilityId(trainingSourceId);
                    studyFragment.setData(userId, trainingClassId, resourceInfo.getCourseId(), coursewareId, resourceInfo, chapterList, isClientVisitor, true, false, false, courseDetail.getMarker());
                    updateMultimediaId();
                    //上报播放记录
                    reportPlayRecord(coursewareId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //如果选择终止播放，则设置播放界面可见
            case 1:
                coursePicView.setVisibility(View.VISIBLE);
                courseInfoLayout.setVisibility(View.VISIBLE);
                if (studyFragment != null) {
                    // Tells the player it is selected again after playback is declined.
                    studyFragment.onSelectedFragment(true);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_continue_play:
                // The tag holds the courseware id set by showLastPlayCourse.
                String id = (String) v.getTag();
                playCourseWare(id);
                setCourseWareId(id);
                setLastRecordVisible(false);
                break;
        }
    }

    @Override
    public void onClose() {
        // Called by the pop-question manager when its dialog closes, so study resumes; onOpen
        // pauses it when the dialog opens.
        if (studyFragment != null) {
            studyFragment.startStudy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (titleBar != null) {
            // The decision uses the requested orientation rather than newConfig, so it follows
            // whatever orientation the player asked for.
            int screenOrientation = getRequestedOrientation();
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == screenOrientation) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                titleBar.setVisibility(View.GONE);
                centerContent.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                backWord.setVisibility(View.GONE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                backButton.setVisibility(View.VISIBLE);
                backWord.setVisibility(View.VISIBLE);
                centerContent.setVisibility(View.VISIBLE);
            }
            // Re-selecting the player lets it lay itself out again for the new orientation.
            if (studyFragment != null) {
                Log.d("onConfigurationChanged", "execute...");
                studyFragment.onSelectedFragment(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 初始化内核单例
        try {
            // The study core is configured before any view exists, so the player fragment created
            // later sees these settings.
            StudyControl.getInstance().setVideoPlayerType(1);
            StudyControl.getInstance().setIsForward(false);
            setStudyPlatform(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.coursedetail);
        //申请获取设置系统写入授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestWriteSettingsPermission();
        }
        // Order matters: the intent fields feed initContent's tab arguments and requests, and
        // initContent uses the views from initViews.
        readIntentParams(getIntent());
        initViews();
        initContent();

        // Posting defers the orientation event until the tab group is laid out, and -1 is sent as
        // the orientation value.
        tabGroup.post(new Runnable() {
            @Override
            public void run() {
                EventOrientationChanged eventOrientationChanged = new EventOrientationChanged();
                eventOrientationChanged.setOrientation(-1);
                EventBus.getDefault().post(eventOrientationChanged, ".Event_OrientationChanged");
            }
        });

        // Registration comes last, so handlers only run once the views, fragments and prompt
        // dialog exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps event handlers from touching views during teardown.
        EventBus.getDefault().unregister(this);
        if (courseCenterModel != null && playModel.equals("1")) {
        }
        if (promptDialog != null) {
            promptDialog.close();
        }
        // The pop-question manager is shared, so it is cleaned here to drop this activity as its
        // context and listener.
        PopQuestionManager.getInstance(this).clean();
        try {
            // A failure in the base teardown is caught and printed rather than passed on.
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onGrantSuccess() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the player handles the key, false is returned and the activity's default handling
        // is skipped.
        if (studyFragment != null && studyFragment.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onOpen() {
        // Pauses study only if the player is actually playing when the pop-question dialog opens.
        if (studyFragment != null && studyFragment.isPlaying()) {
            studyFragment.pauseStudy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
