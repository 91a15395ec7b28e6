/*
 * Application entry point that keeps a static reference to itself and initialises crash reporting,
 * analytics settings, image loading, CAS login, the study-record and pop-question DAOs, and four
 * Weex modules. It also tracks live activities through lifecycle callbacks so exitApplication can
 * finish them all.
 */
package com.hb.weex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.crash.report.ReporterRegistry;

import com.hb.cas.login.CasWebLogin;
import com.hb.common.android.image.ImageLoaderHelper;
import com.hb.paper.sqlite.dao.PopQuestionDao;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.weex.weex.module.WXAnalyticsModule;
import com.hb.weex.weex.module.WXBusinessModule;
import com.hb.weex.weex.module.WXPhotoModule;
import com.hb.weex.weex.module.WXRouterModule;
import com.taobao.weex.WXSDKEngine;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用：启动时初始化图片加载、CAS cookie 管理与 Weex 模块
 */
public class MyApplication extends Application {

    /**
     * getContext throws NullPointerException before onCreate has assigned this field, and
     * getInstance returns null.
     */
    private static MyApplication instance;

    private WeakReference<Activity> topActivity;

    /** 已创建未销毁的界面，退出应用时全部结束 */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before anything calls getContext.
        instance = this;
        ReporterRegistry.start(this);
        // 页面统计由代码的 onPageStart/onPageEnd 上报，关掉按 Activity 自动统计
        MobclickAgent.openActivityDurationTrack(false);
        ImageLoaderHelper.init(this);
        CasWebLogin.init(this);
        StudyRecordDao.init(this);
        PopQuestionDao.init(this);
        // The names registered here are the module names Weex pages use to reach these classes.
        WXSDKEngine.registerModule("business", WXBusinessModule.class);
        WXSDKEngine.registerModule("photo", WXPhotoModule.class);
        WXSDKEngine.registerModule("analytics", WXAnalyticsModule.class);
        WXSDKEngine.registerModule("router", WXRouterModule.class);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities are added on creation and removed on destroy, so the list holds every
                // activity not yet destroyed.
                activities.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public void setTopActivity(Activity activity) {
        topActivity = new WeakReference<Activity>(activity);
    }

    /** 退出应用：结束所有界面 */
    public static void exitApplication() {
        // Iterates a copy so removals made by onActivityDestroyed cannot disturb the loop; finish
        // only requests closing, so the list empties as each activity is destroyed.
        for (Activity activity : new ArrayList<Activity>(instance.activities)) {
            activity.finish();
        }
    }
}
