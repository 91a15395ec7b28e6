/*
 * Holds server addresses in static fields and the logged-in user in a lazily created singleton.
 * Addresses come from string resources unless the hb.server system property is set, in which case
 * all of them are derived from it. loadSettings reruns whenever that property differs from the
 * value last applied, and both getInstance and getServerDomain call it first. initExam logs into
 * the exam service, first waiting for an application-context update event when the exam domain is
 * not yet known, and posts the outcome on the event bus.
 */
package com.hb.weex;

import android.content.res.Resources;
import android.os.Looper;
import android.os.Message;

import com.hb.cas.net.model.ResultObject;
import com.hb.paper.PaperManager;
import com.hb.paper.net.interfaces.ExamApi;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.paper.net.model.user.UserModel;
import com.hb.weex.config.AppConfigManager;
import com.hb.weex.net.interfaces.NetworkResultHandler;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 会话：服务器地址（取自设置资源，系统属性 hb.server 可改为一台服务器）、当前用户与登录状态
 */
public class AppSession {

    /** 系统属性：所有服务器指向的地址，如 http://127.0.0.1:8080 */
    public static final String SERVER_PROPERTY = "hb.server";

    /** 业务服务地址格式，参数为域名 */
    public static String mobilePathFormat = "http://%s/";
    /** CAS 服务器（含协议）与端口（":端口"） */
    public static String casServerHost;
    public static String serverPort;
    /** Weex 页面资源地址 */
    public static String publicResourceHost;
    /** 更新服务的应用 id 与密钥 */
    public static String appId;
    public static String appSecret;

    private static String serverDomain;
    private static String enterServerHost;
    private static boolean settingsLoaded;
    /**
     * Property value the current settings were built from, null when none; each loadSettings call
     * compares against it.
     */
    private static String appliedServer;
    private static AppSession instance;

    private UserModel currentUser = new UserModel();
    private boolean userLogin;
    private boolean launcherLogin;

    /** 读取设置资源中的服务器地址；系统属性 hb.server 设置或改变时改用它 */
    private static synchronized void loadSettings() {
        String server = System.getProperty(SERVER_PROPERTY);
        // The null-safe comparison means that setting, changing or clearing the property after
        // loading causes a full reload, which overwrites any value given to setServerDomain.
        if (settingsLoaded && (server == null ? appliedServer == null : server.equals(appliedServer))) {
            return;
        }
        settingsLoaded = true;
        appliedServer = server;
        Resources res = MyApplication.getContext().getResources();
        serverDomain = res.getString(R.string.setting_server_domain);
        casServerHost = res.getString(R.string.setting_cas_server_host);
        serverPort = res.getString(R.string.setting_cas_server_port);
        publicResourceHost = res.getString(R.string.setting_public_resource_host);
        appId = res.getString(R.string.setting_update_app_id);
        appSecret = res.getString(R.string.setting_update_app_secret);
        if (server != null && server.length() > 0) {
            String scheme = server.substring(0, server.indexOf("://") + 3);
            String domain = server.substring(scheme.length());
            int colon = domain.lastIndexOf(':');
            serverDomain = domain;
            casServerHost = scheme + (colon < 0 ? domain : domain.substring(0, colon));
            serverPort = colon < 0 ? "" : domain.substring(colon);
            publicResourceHost = server + "/weex";
        }
        // Fixed at load time; getServerHost instead formats the current serverDomain, so the two
        // differ after setServerDomain.
        enterServerHost = String.format(mobilePathFormat, serverDomain);
    }

    private AppSession() {
    }

    public static synchronized AppSession getInstance() {
        loadSettings();
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public static String getServerDomain() {
        loadSettings();
        return serverDomain;
    }

    /**
     * Does not call loadSettings, and a later reload, including the first one, replaces the value.
     */
    public static void setServerDomain(String domain) {
        serverDomain = domain;
    }

    /** 业务服务地址（随域名变化） */
    public String getServerHost() {
        return String.format(mobilePathFormat, serverDomain);
    }

    /** 启动时的业务服务地址 */
    public String getEnterServerHost() {
        return enterServerHost;
    }

    public UserModel getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserModel user) {
        // Null is replaced by an empty UserModel so getCurrentUser always returns an object.
        currentUser = user == null ? new UserModel() : user;
    }

    public boolean isUserLogin() {
        return userLogin;
    }

    public void setUserLogin(boolean login) {
        setUserLogin(login, 0);
    }

    public void setUserLogin(boolean login, int ret) {
        userLogin = login;
    }

    public boolean isLauncherLogin() {
        return launcherLogin;
    }

    public void setLauncherLogin(boolean launcherLogin) {
        this.launcherLogin = launcherLogin;
    }

    /**
     * 登录考试服务；结果以 "true"/"false" 发到 .EXAM_LOGIN_RESULT。
     * 尚无服务上下文（考试服务域名）时先取上下文，取到后再登录。
     */
    public void initExam() {
        String domain = AppConfigManager.getInstance().getApplicationContext().getExamServeDomain();
        if (domain == null || domain.equals("")) {
            // The instance waits for the .UPDATE_APPCONTEXT_FINISH event;
            // onApplicationContextUpdated unregisters and then logs in, so the login runs once per
            // registration.
            EventBus.getDefault().register(this);
            return;
        }
        examLogin();
    }

    @Subcriber(tag = ".UPDATE_APPCONTEXT_FINISH")
    private void onApplicationContextUpdated(String event) {
        EventBus.getDefault().unregister(this);
        examLogin();
    }

    private void examLogin() {
        ExamPlatformInfo platformInfo = AppConfigManager.getInstance().getExamPlatformInfo();
        // The exam host is built from the platform info's domain using the same http format as the
        // business host.
        PaperManager.getInstance().setExamServerHost(String.format(mobilePathFormat, platformInfo.getExamServeDomain()));
        ExamApi.examLogin(new NetworkResultHandler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Set before the base handling runs, so that handling sees the flag off.
                toastEnabled = false;
                super.handleMessage(msg);
                // Success means the reply is a ResultObject whose head code is 200; any other
                // reply posts "false".
                boolean success = msg.obj instanceof ResultObject && ((ResultObject) msg.obj).getHead().getCode() == 200;
                EventBus.getDefault().post(success ? "true" : "false", ".EXAM_LOGIN_RESULT");
            }
        }, platformInfo);
    }
}
