/*
 * Bridges Weex JS pages to the app's native login, server-host, exam, picture-saving,
 * phone-dialing and update features. The JS-callable methods run on the UI thread. They answer
 * through a JSCallback or through global events that the static helpers (updateLoginState,
 * setUser, setServerHost, appContextToJS) fire on mInstance's Weex instance. Methods that set
 * mInstance = this make those events reach the calling page. Login runs from accountLogin through
 * AccountInterface to mHandlerNetwork, then onLoginResult and UserInfoFetcher, and ends in a
 * global updateLoginState event plus the stored login callback. Exam handling uses EventBus:
 * examLogin registers the module, and the submit-result or back subscriber unregisters it.
 */
package com.hb.weex.weex.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.common.android.file.FileUtils;
import com.hb.common.android.security.PasswordUtils;
import com.hb.net.download.core.FileDownloader;
import com.hb.paper.net.model.exam.EventSubmitQuestionAnswerResult;
import com.hb.paper.ui.paper.PaperCoreActivtiy;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.update.UpdateManager;
import com.hb.update.net.model.UpdateResponseModel;
import com.hb.weex.AppSession;
import com.hb.weex.MyApplication;
import com.hb.weex.R;
import com.hb.weex.config.AppConfigManager;
import com.hb.weex.login.LoginManager;
import com.hb.weex.login.PopQuestionManager;
import com.hb.weex.login.UserInfoFetcher;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.net.interfaces.NetworkResultHandler;
import com.hb.cas.net.model.ResultObject;
import com.hb.weex.net.model.basicdata.GetApplicationContextResultData;
import com.hb.weex.net.model.course.LeakPopQuestionData;
import com.hb.paper.net.model.user.UserModel;
import com.hb.weex.sqlite.account.DbAccountDao;
import com.hb.weex.sqlite.model.DBAccount;
import com.hb.weex.ui.exam.ExamPaperResultctivity;
import com.hb.paper.util.ToastUtils;
import com.hb.weex.weex.WXPageActivity;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.GrantPermissionActivity;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * Implements PermissionGrantListener so that a CALL_PHONE grant on the permission screen comes
 * back through onGrantSuccess and dials the number that callTel kept.
 */
public class WXBusinessModule extends WXBaseModule implements GrantPermissionActivity.PermissionGrantListener {

    /**
     * Only the three-argument accountLogin sets this, and only onLoginCallback reads it. The
     * two-argument overload leaves any value from an earlier call in place.
     */
    private JSCallback loginCallback;
    /**
     * examLoginCallback and examParams are stored by examLogin and read when the
     * .EXAM_LOGIN_RESULT event arrives.
     */
    private JSCallback examLoginCallback;
    private HashMap<String, Object> examParams;
    /**
     * The handler is built when the module is constructed, so a current WXPageActivity must exist
     * then. Its looper is the main one, so login results are handled on the UI thread.
     */
    protected Handler mHandlerNetwork = new NetworkResultHandler(WXPageActivity.getCurrentWxPageActivity().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The NetworkResultHandler base processing runs first, and then every message is
            // passed on to the login path.
            super.handleMessage(msg);

            loginFinished(msg);
        }
    };

    /**
     * Unlike the other static helpers, this one has no mIsInit check, so mInstance must already
     * point at a module with a live Weex instance. The context is sent under "data" as a JSON
     * string, not as the nested object that serverHostParams uses.
     */
    public static void appContextToJS() {
        GetApplicationContextResultData data = AppConfigManager.getInstance().getApplicationContext();
        HashMap<String, Object> result = new HashMap<>();
        result.put("data", JSON.toJSONString(data));
        mInstance.mWXSDKInstance.fireGlobalEventCallback("UpdateAppContext", result);
    }

    /**
     * This overload takes no callback, so JS learns the result only through the global
     * updateLoginState event. Setting mInstance makes that event fire on this module's page.
     */
    @JSMethod(uiThread = true)
    public void accountLogin(String account, final String password) {
        // account and password are kept because onLoginResult passes them to UserInfoFetcher once
        // the server accepts the login.
        this.account = account;
        this.password = password;
        mInstance = this;
        Log.d("1512>>>>", "account:" + account);
        // The server's answer comes back later as a Message to mHandlerNetwork, not as a return
        // value.
        AccountInterface.accountLogin(mHandlerNetwork, account, password);
    }

    private String account;
    private String password;

    @JSMethod(uiThread = true)
    public void accountLogin(String account, final String password, JSCallback callback) {
        this.account = account;
        this.password = password;
        this.loginCallback = callback;
        mInstance = this;
        Log.d("1512>>>>", "account:" + account);
        AccountInterface.accountLogin(mHandlerNetwork, account, password);
    }

    /**
     * Runs on the main looper for each handler message. Anything other than a ResultObject in
     * msg.obj is ignored, so neither a callback nor an event is sent for it.
     */
    private void loginFinished(Message msg) {
        if (msg.obj == null) {
            return;
        }

        if (!(msg.obj instanceof ResultObject)) {
            return;
        }

        ResultObject resultObject = (ResultObject)msg.obj;
        onLoginResult(resultObject);
    }

    /**
     * 登录过期,跳转到登录页
     */
    public static void loginOverdue() {
        // Does nothing when there is no current page activity. refresh still runs when opening the
        // /login page threw, and the cast expects the current activity to be a WXPageActivity.
        if (WXPageActivity.getCurrentWxPageActivity() != null) {
            try {
                WXRouterModule.openJSPage(WXPageActivity.getCurrentWxPageActivity(), "/login", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((WXPageActivity) WXPageActivity.getCurrentWxPageActivity()).refresh();
        }
    }

    /**
     * Maps the head code and the later user-info result to a global state and a callback status. A
     * saveUserInfo code of 1 or 2 gives state 1 and status 6, -1 gives state 2 and status 5, and
     * any other code gives -1 and 0. Head code 501 gives -1 and 0 with the wrong-credentials text.
     * Any other head code gives -1 and 0 with the CAS failure text.
     */
    private void onLoginResult(ResultObject result) {
        final Context context = MyApplication.getContext();

        if (result.getHead().getCode() == 200) {
            UserInfoFetcher userInfoFetcher = new UserInfoFetcher();
            // When the code is 200 but both account and password are null, neither the event nor
            // the callback is sent.
            if (account != null || password != null) {
                userInfoFetcher.setSaveCallback(new UserInfoFetcher.SaveCallback() {
                    @Override
                    public void saveUserInfo(int code) {
                        if (code == 1 || code == 2) {
                            // updateLoginState runs first inside the same try, so if it throws
                            // (mIsInit false) onLoginCallback is skipped. The -1 branch, the
                            // fallback branch and the 501 branch follow the same order.
                            try {
                                updateLoginState(context, 1, context.getResources().getString(R.string.login_success), AppSession.getInstance().getCurrentUser());
                                onLoginCallback(context, 6, "登录成功");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (code == -1) {
                            try {
                                updateLoginState(context, 2, context.getResources().getString(R.string.login_success), AppSession.getInstance().getCurrentUser());
                                onLoginCallback(context, 5, "登录成功");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                updateLoginState(context, -1, context.getResources().getString(R.string.get_user_info_fail), AppSession.getInstance().getCurrentUser());
                                onLoginCallback(context, 0, "登录失败");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // The outcome arrives later through saveUserInfo above, not from this call.
                userInfoFetcher.getUserInfo(account, password);
            }
        } else if (result.getHead().getCode() == 501) {
            try {
                updateLoginState(context, -1, context.getResources().getString(R.string.account_or_pwd_wrong), AppSession.getInstance().getCurrentUser());
                onLoginCallback(context, 0, context.getResources().getString(R.string.account_or_pwd_wrong));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // In this branch the callback is sent before the event, so a throw from
                // updateLoginState no longer stops the callback.
                onLoginCallback(context, 0, context.getResources().getString(R.string.login_cas_fail));
                updateLoginState(context, -1, context.getResources().getString(R.string.login_cas_fail), AppSession.getInstance().getCurrentUser());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The status values come from onLoginResult (6, 5 or 0), and a null message is sent as an
     * empty string. Without a stored callback nothing is sent.
     */
    protected void onLoginCallback(Context context, int loginStatus, String loginMessage) {
        Map<String, Object> data = new HashMap<>();
        data.put("status", loginStatus);
        data.put("message", loginMessage == null ? "" : loginMessage);

        if (loginCallback != null) {
            loginCallback.invoke(data);
        }
    }

    /**
     * 根据链接返回的内容推断文件类型
     */
    public static String parseSuffix(String url) {
        // Returns a MIME type sniffed from the first bytes of the response, such as "image/png"
        // for PNG data, not a file suffix. It returns null when the type is not recognized or
        // anything fails. The call does blocking network I/O, so it cannot run on the Android main
        // thread.
        String contentType;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.connect();
            // The BufferedInputStream is needed because guessContentTypeFromStream needs
            // mark/reset support to peek at the header bytes.
            contentType = HttpURLConnection.guessContentTypeFromStream(new BufferedInputStream(connection.getInputStream()));
        } catch (Exception e) {
            e.printStackTrace();
            contentType = null;
        } finally {
            // disconnect sits in finally so the connection is released whether sniffing succeeded
            // or threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return contentType;
    }

    /**
     * Builds the map that getServerHost and setServerHost share. host and picHost are never null
     * in the result. weexHtmlHost is passed through unchanged and may be null.
     */
    private static Map<String, Object> serverHostParams() {
        Activity activity = WXPageActivity.getCurrentWxPageActivity();
        String host = AppSession.getInstance().getServerHost();
        String picHost = AppSession.getInstance().getServerDomain();
        String weexHost = AppSession.getInstance().publicResourceHost;

        host = host == null ? "" : host;
        picHost = picHost == null ? "" : picHost;
        if (!picHost.equals("") && picHost.indexOf("://") < 0) {
            picHost = String.format("http://%s", picHost);
        }

        Map<String, Object> data = new HashMap<>();
        data.put("host", host);
        data.put("picHost", picHost);
        data.put("weexHtmlHost", weexHost);
        // businessPlatform holds the application context object itself; appContextToJS sends the
        // same data as a JSON string.
        data.put("businessPlatform", AppConfigManager.getInstance().getApplicationContext());

        return data;
    }

    @JSMethod(uiThread = true)
    public void getServerHost(JSCallback callback) {
        // No work is done when JS passes no callback.
        if (callback != null) {
            Map<String, Object> data = serverHostParams();
            callback.invoke(data);
        }
    }

    /**
     * Pushes the login state to JS pages that listen for updateLoginState on mInstance's Weex
     * instance. It throws until some module has been constructed. The states used in this class
     * are 1, 2 and -1, and user is left out of the map when null.
     */
    public static void updateLoginState(Context context, int loginStatus, String loginMessage, UserModel user) throws Exception {
        if (!mIsInit) {
            throw new Exception("未初始化 WXBusinessModule");
        }

        Map<String, Object> data = new HashMap<>();
        data.put("state", loginStatus);
        data.put("message", loginMessage == null ? "" : loginMessage);
        if (user != null) {
            data.put("user", user);
        }

        Log.d("1512>>>>", "登录传js的数据>>>>" + JSON.toJSONString(data));
        mInstance.mWXSDKInstance.fireGlobalEventCallback("updateLoginState", data);
    }

    /**
     * Uses the same guard as updateLoginState. A null user is replaced by an empty UserModel, so
     * the setCurrentUser event always carries a user key.
     */
    public static void setUser(Context context, UserModel user) throws Exception {
        if (!mIsInit) {
            throw new Exception("未初始化 WXBusinessModule");
        }

        if (user == null) {
            user = new UserModel();
        }

        Map<String, Object> data = new HashMap<>();
        data.put("user", user);

        mInstance.mWXSDKInstance.fireGlobalEventCallback("setCurrentUser", data);
    }

    /**
     * Pushes the same data that getServerHost returns, but as a global setServerHost event.
     */
    public static void setServerHost() throws Exception {
        if (!mIsInit) {
            throw new Exception("未初始化 WXBusinessModule");
        }

        Map<String, Object> data = serverHostParams();

        mInstance.mWXSDKInstance.fireGlobalEventCallback("setServerHost", data);
    }

    /**
     * 供weex页面调用
     */
    @JSMethod(uiThread = true)
    public void updateAccountProjectUrl(String url, String name) {
        UserModel user = AppSession.getInstance().getCurrentUser();

        // Only an empty url is skipped; a null url still reaches the DAO. The row to update is
        // chosen by the current user's id.
        if (!"".equals(url)) {
            DbAccountDao.updateProjectUrlByUserId(user.getUserId(), url, name);
        }
    }

    /**
     * 供弹题接口调用
     */
    @JSMethod(uiThread = true)
    public void didPopQuestion(String data) {
        if (data == null) {
            return;
        }

        // Malformed JSON is caught here and no dialog is shown. The dialog is built against the
        // current page activity.
        try {
            LeakPopQuestionData leakData = JSON.parseObject(data, LeakPopQuestionData.class);
            if (leakData != null) {
                Activity context = WXPageActivity.getCurrentWxPageActivity();
                PopQuestionManager manager = new PopQuestionManager(context);
                manager.showLeakPopQuestionDialog(leakData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 供weex页面考试接口调用
     */
    @JSMethod(uiThread = true)
    public void examLogin(HashMap<String, Object> data, JSCallback callback) {
        // Registration here is paired with the unregister in onExamResult or onBackExam, so each
        // exam login ends with a submit-result or back event.
        EventBus.getDefault().register(this);

        // Both values are stored for onExamLoginResult; a later examLogin before the result
        // arrives replaces them.
        examLoginCallback = callback;
        examParams = data;
        AppSession.getInstance().initExam();
    }

    /**
     * Only the string "true" counts as success, and any other string reports false to JS. On
     * success the JS callback gets true and the paper screen opens with the stored params.
     */
    @Subcriber(tag = ".EXAM_LOGIN_RESULT")
    public void onExamLoginResult(String data) {
        Context context = WXPageActivity.getCurrentWxPageActivity();

        if (data.equals("true")) {
            //成功
            if (examParams != null) {
                examLoginCallback.invoke(true);
                JSONObject params = new JSONObject(examParams);
                Intent intent = new Intent(context, PaperCoreActivtiy.class);
                intent.putExtra(".PARAM_ROUNDID", params.getString("examRoundId"));
                intent.putExtra(".PARAM_EXAMNAME", params.getString("examName"));
                // publishWay defaults to 1 when the key is absent.
                intent.putExtra(".PARAM_EXAM_PUBLISHWAY", params.containsKey("publishWay") ? params.getIntValue("publishWay") : 1);
                intent.putExtra(".PARAM_TRAINING_CLASS_ID", params.getString("trainingClassId"));
                // The answer card is shown unless isShowAnswerCard is explicitly false, so a
                // missing key or a null value gives true.
                intent.putExtra(".PARAM_IS_SHOW_ANSWER_CARD", !Boolean.FALSE.equals(params.getBoolean("isShowAnswerCard")));
                context.startActivity(intent);
            }
        } else {
            examLoginCallback.invoke(false);
        }
    }

    //考试提交结果
    @Subcriber(tag = ".SUBMIT_QUESTION_ANSWER_RESULT")
    public void onExamResult(EventSubmitQuestionAnswerResult event) {
        // Unregistering before the re-post below keeps this module from receiving its own event
        // again. It also ends the registration that examLogin made.
        EventBus.getDefault().unregister(this); //解注册
        Activity activity = WXPageActivity.getCurrentWxPageActivity();
        String trainingClassId = event.getTrainingClassId();
        // A failed submission opens no result screen, but the event is still re-posted.
        if (event.isSuccess()) {  //考试提交成功
            Intent intent = new Intent(activity, ExamPaperResultctivity.class);
            intent.putExtra(".PARAM_ISFROMWEEX", true);
            intent.putExtra("trainingClassId", trainingClassId);
            activity.startActivity(intent);
        }
        // The event is posted again on the same tag, so subscribers that are still registered
        // receive it.
        EventBus.getDefault().post(event, ".SUBMIT_QUESTION_ANSWER_RESULT");

    }

    //考试页面返回
    @Subcriber(tag = ".EXAM_PAGER_BACK")
    public void onBackExam(Object event) {
        // Leaving the exam page also ends the examLogin registration, and then the app returns to
        // the Weex page activity.
        EventBus.getDefault().unregister(this);
        Activity activity = WXPageActivity.getCurrentWxPageActivity();
        try {
            WXRouterModule.backJSPage(activity, WXPageActivity.class.getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void getProjectInformation(JSCallback callback) {
        // Nothing is sent to JS when no account is stored or no callback is given.
        DBAccount account = DbAccountDao.getLastAccount();
        if (account != null) {
            String name = account.getProjectAreaName();
            String url = account.getProjectUrl();
            Map<String, Object> data = new HashMap<>();
            data.put("projectAreaName", name);
            data.put("projectUrl", url);
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * 获取最新一次登录帐号
     */
    @JSMethod(uiThread = true)
    public void requestUserLoginAccount(JSCallback callback) {
        // Invokes the callback with the bare account string, not a map. When no account is stored,
        // the callback is not invoked.
        DBAccount account = DbAccountDao.getLastAccount();
        if (account != null) {
            String phoneNum = account.getAccount();
            callback.invoke(phoneNum);
        }
    }

    /**
     * 修改用户密码
     */
    @JSMethod(uiThread = true)
    public void updatePassword(String password) {
        // Writes the new password under the current user's id in the local account table.
        DbAccountDao.updatePasswordByUserId(AppSession.getInstance().getCurrentUser().getUserId(), password);
    }

    /**
     * 用户更改域名
     */
    @JSMethod(uiThread = true)
    public void updateProjectUrl(String projectUrl) {
        mInstance = this;
        AppSession.getInstance().setServerDomain(projectUrl);
        try {
            setServerHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取服务器域名
     */
    @JSMethod(uiThread = true)
    public void getServerDomain(JSCallback callback) {
        // enterHost is read from the session as it is, without the picHost normalization that
        // serverHostParams applies.
        Map<String, Object> data = new HashMap<>();
        data.put("enterHost", AppSession.getInstance().getEnterServerHost());
        callback.invoke(data);
    }

    /**
     * 清空缓存
     */
    @JSMethod(uiThread = true)
    public void clearStudyCache() {
        // Deletes the locally stored study records of the current user only.
        StudyRecordDao.deleteStudyRecord(AppSession.getInstance().getCurrentUser().getUserId());
    }

    /**
     * 退出登录
     */
    @JSMethod(uiThread = true)
    public void loginOut() {
        // After logout, "2" is posted on .LOGIN_STATE for EventBus subscribers, and then the
        // current page is reloaded.
        LoginManager.logout(WXPageActivity.getCurrentWxPageActivity(), new Handler());
        EventBus.getDefault().post("2", ".LOGIN_STATE");
        ((WXPageActivity) WXPageActivity.getCurrentWxPageActivity()).refresh();
    }

    @JSMethod(uiThread = true)
    public void savePicToMobile(String url, final JSCallback callback) {
        Context context = WXPageActivity.getCurrentWxPageActivity();

        // On API 23 and above, a missing storage permission opens the permission screen and
        // returns. No grant listener is set and the callback is not invoked on this path, so the
        // save happens only on a later call.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            List<String> deniedPermissions = kr.co.namee.permissiongen.internal.Utils.findDeniedPermissions(WXPageActivity.getCurrentWxPageActivity(), permissions);
            if (deniedPermissions.size() != 0) {
                // 进入到这里代表没有权限.
                Intent intent = new Intent(context, GrantPermissionActivity.class);
                intent.putExtra(GrantPermissionActivity.PARAM_PERMISSION_NAME_LIST, permissions);
                context.startActivity(intent);
                return;
            }

        }

        String suffix = null;
        // The suffix comes from the last "." in the url's last path segment, e.g. ".../a.png?v=1"
        // gives ".png"; a segment without one gives no suffix.
        if (suffix == null) {
            String name = Uri.parse(url).getLastPathSegment();
            suffix = name == null || name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf("."));
        }
        suffix = suffix == null ? "" : suffix;

        // Files go into a DCIM/CER/ folder from StorageUtils.getOwnCacheDirectory, and createDir
        // makes sure the folder exists before the download.
        File saveDir = StorageUtils.getOwnCacheDirectory(context, "DCIM/CER/");
        FileUtils.createDir(saveDir.getAbsolutePath());
        // The file name is PasswordUtils.getPassword16(url) followed by the suffix worked out
        // above.
        FileDownloader.downFile(String.format("%s%s", PasswordUtils.getPassword16(url), suffix), saveDir.getAbsolutePath(), url,
                new FileDownloader.DownloadCallback() {
                    @Override
                    public void onLoad() {

                    }

                    @Override
                    public void onLoading(long total, long current) {

                    }

                    @Override
                    public void onSuccess(String localPath) {
                        Log.i("WXBusinessModule", "保存路径>>" + localPath);
                        Map<String, Object> data = new HashMap<>();
                        data.put("result", 1);
                        data.put("message", "保存于图库");
                        data.put("localPath", localPath);

                        if (callback != null) {
                            callback.invoke(data);
                        }

                        try {
                            // The media-scanner broadcast lets the gallery index the new file. A
                            // failure here is only logged, after the callback has already reported
                            // success.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + localPath));
                            WXPageActivity.getCurrentWxPageActivity().sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed() {
                        // onFailed and onAbort send the same result-0 map.
                        Map<String, Object> data = new HashMap<>();
                        data.put("result", 0);
                        data.put("message", "保存失败");

                        if (callback != null) {
                            callback.invoke(data);
                        }
                    }

                    @Override
                    public void onAbort() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("result", 0);
                        data.put("message", "保存失败");

                        if (callback != null) {
                            callback.invoke(data);
                        }
                    }
                });
    }


    /**
     * 打电话
     */
    @JSMethod(uiThread = true)
    public void callTel(String tel) {
        // The number is kept for onGrantSuccess, which dials it once the permission screen reports
        // a grant.
        telPhone = tel;
        Activity context = WXPageActivity.getCurrentWxPageActivity();
        // A null or empty number only shows a toast.
        if (tel == null || tel.equals("")) {
            ToastUtils.showToast(context, "号码不存在");
            return;
        }
        try {
            //    拨打电话
            callPhonePermission(context, tel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String telPhone;

    /**
     * Dials at once below API 23, or when CALL_PHONE is already granted. Otherwise it registers
     * this module as GrantPermissionActivity's static listener and opens the permission screen.
     * The context must be an Activity for the cast.
     */
    public void callPhonePermission(Context context, String phoneNumber) {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {Manifest.permission.CALL_PHONE};
            Activity activity = (Activity) context;
            List<String> deniedPermissions = kr.co.namee.permissiongen.internal.Utils.findDeniedPermissions(activity, permissions);
            if (deniedPermissions.size() == 0) {
                // 进入到这里代表你已经有了了权限,可以执行你的操作
                callPhone(context, phoneNumber);
            } else {
                // 进入到这里代表没有权限.
                Intent intent = new Intent(context, GrantPermissionActivity.class);
                intent.putExtra(GrantPermissionActivity.PARAM_PERMISSION_NAME_LIST, permissions);
                GrantPermissionActivity.mGrantedListener = this;
                context.startActivity(intent);
            }
        } else {
            callPhone(context, phoneNumber);
        }
    }

    private void callPhone(Context context, String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        // Uri.fromParts escapes the number.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.fromParts("tel", phoneNumber, null);
        intent.setData(data);
        context.startActivity(intent);
    }
    @Override
    public void onGrantSuccess() {
        // Uses telPhone from the last callTel, because the listener receives no number.
        callPhone(WXPageActivity.getCurrentWxPageActivity(),telPhone);
    }


    /**
     * 检查更新(用于weex)
     */
    @JSMethod(uiThread = true)
    public void hasNewVersion(final JSCallback callback) {
        Activity activity = WXPageActivity.getCurrentWxPageActivity();

        UpdateManager.checkIsUpdateWithPgy(activity, AppSession.appId, AppSession.appSecret, new UpdateManager.UpdateCallback() {
            @Override
            public void onUpdateReturned(int updateResult, UpdateResponseModel updateInfo) {
                // An updateResult of 0 means an update exists and sends its info, and 1 means
                // there is none. Any other result leaves the callback uninvoked.
                if (callback != null && updateResult == 0) {

                    Map<String, Object> data = new HashMap<>();
                    data.put("hasNewVersion", true);
                    data.put("versionInfo", updateInfo);
                    callback.invoke(data);

                } else if (callback != null && updateResult == 1) {

                    Map<String, Object> data = new HashMap<>();
                    data.put("hasNewVersion", false);
                    callback.invoke(data);

                }
            }
        });
    }

    /**
     * 升级App
     */
    @JSMethod(uiThread = true)
    public void updateApp() {
        Activity activity = WXPageActivity.getCurrentWxPageActivity();
        // Starts the update flow with the same app credentials as hasNewVersion and reports
        // nothing to JS.
        UpdateManager.pgyUpdate(activity, AppSession.appId, AppSession.appSecret);

    }

    @Override
    @JSMethod(uiThread = true)
    public void initModule() {
        // Sends a page its first data in this order: server hosts, then the login state when a
        // user is logged in, then the app context. All three share one try, so a throw stops the
        // later steps.
        mInstance = this;
        try {
            setServerHost();

            if (AppSession.getInstance().isUserLogin()) {
                Context context = MyApplication.getContext();
                updateLoginState(context, 1, context.getResources().getString(R.string.login_success), AppSession.getInstance().getCurrentUser());
            }
            appContextToJS();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
