/*
 * Caches the server's application context as a JSON string in shared preferences and turns it into
 * the platform descriptors that the exam and study modules need. Reads go through
 * getApplicationContext. When nothing is stored yet, it starts a network refresh and meanwhile
 * returns an empty object. The refresh later writes the JSON back through setApplicationContext
 * and posts an EventBus event so callers can read again. The same preferences file also keeps a
 * first-start counter and a switch state.
 */
package com.hb.weex.config;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.util.SharedPrefs;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.studycontrol.net.model.study.PlatformModel;
import com.hb.weex.AppSession;
import com.hb.weex.MyApplication;
import com.hb.weex.net.interfaces.AccountInterface;
import com.hb.weex.net.interfaces.NetworkResultHandler;
import com.hb.cas.net.model.ResultObject;
import com.hb.weex.net.model.basicdata.GetApplicationContextResultData;

import org.android.eventbus.eventbus.EventBus;

/**
 * 客户端配置
 *
 */
public class AppConfigManager {

    /**
     * Lazily created single instance; getInstance creates it on first call without
     * synchronization.
     */
    private static AppConfigManager instance;

    private SharedPrefs prefs;

    private AppConfigManager() {
        // All keys below live in the preferences file named "configModel", opened with the
        // application context.
        prefs = new SharedPrefs(MyApplication.getContext(), "configModel");
    }

    public static AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    public GetApplicationContextResultData getApplicationContext() {

        // The whole application context JSON is stored under this key, not only a domain value.
        String applicationContextJson = prefs.getString("configModel.EXAM_SERVE_DEMAIN",
                "");

        if (null == applicationContextJson || "".equals(applicationContextJson)) {

            // Starts an asynchronous refresh whose result is not awaited, so this call still
            // returns an empty object and a later read picks up the stored data.
            updateApplicationContext();
            applicationContextJson="";
        }


        GetApplicationContextResultData applicationContext =null;

        // An empty string or malformed JSON yields null or an exception here; both fall through to
        // the empty default below, so callers never receive null.
        try {
            applicationContext=JSON.parseObject(applicationContextJson,GetApplicationContextResultData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == applicationContext) {
            applicationContext=new GetApplicationContextResultData();
        }

        return applicationContext;
    }

    public ExamPlatformInfo getExamPlatformInfo() {

        ExamPlatformInfo examPlatformInfo = new ExamPlatformInfo();
        GetApplicationContextResultData applicationContext=getApplicationContext();
        // Needs a current user in the session; the other ids all come from the cached context,
        // which is empty until the first refresh succeeds.
        examPlatformInfo.setUserId(AppSession.getInstance().getCurrentUser().getUserId());
        examPlatformInfo.setUnitId(applicationContext.getUnitId());
        examPlatformInfo.setPlatformId(applicationContext.getPlatformId());
        examPlatformInfo.setPlatformVersionId(applicationContext.getPlatformVersionId());
        examPlatformInfo.setSubProjectId(applicationContext.getSubProjectId());
        examPlatformInfo.setExamServeDomain(applicationContext.getExamServeDomain());
        examPlatformInfo.setProjectId(applicationContext.getProjectId());
        // Always requests asynchronous paper examination, whatever the stored context holds.
        examPlatformInfo.setAsyncExaminePaper(true);
        examPlatformInfo.setOrganizationId(applicationContext.getOrganizationId());
        return examPlatformInfo;
    }

    public int getFirstStartFlag() {
        // Returns 0 when the flag has never been written.
        return prefs.getInt("configModel.PROPERTY_FIRSTSTART", 0);
    }

    public PlatformModel getPlatformModel() {
        PlatformModel platformModel = new PlatformModel();
        GetApplicationContextResultData applicationContext=getApplicationContext();
        platformModel.setOrgId(applicationContext.getOrganizationId());
        platformModel.setPlmId(applicationContext.getPlatformId());
        platformModel.setPrmId(applicationContext.getProjectId());
        platformModel.setPvmId(applicationContext.getPlatformVersionId());
        platformModel.setSubPrmId(applicationContext.getSubProjectId());
        platformModel.setUnitId(applicationContext.getUnitId());
        return platformModel;
    }

    /**
     * 从配置文件获取开关按钮状态
     *
     * @return
     */
    public boolean getSwitchButtonState() {
        return prefs.getBoolean("configModel.SWITCHBUTTON_STATE", false);
    }

    public void setApplicationContext(String applicationContextJson) {

        // Overwrites the cached context that getApplicationContext reads, under the same key.
        prefs.putString("configModel.EXAM_SERVE_DEMAIN", applicationContextJson, true);
    }

    public void setFirstStartFlag(int num) {
        prefs.putInt("configModel.PROPERTY_FIRSTSTART", num, true);
    }

    /**
     * 设置开关按钮状态 true表示开启 ， false表示关闭
     */
    public void setSwitchButtonState(boolean state) {
        prefs.putBoolean("configModel.SWITCHBUTTON_STATE", state, true);
    }

    /**
     * 更新系统基础配置信息
     */
    public void updateApplicationContext() {

        AccountInterface.getApplicationContext(new NetworkResultHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Only a ResultObject with head code 200 is stored; any other reply leaves the
                // cache untouched, so the next read with an empty cache requests again.
                if (msg.obj != null && msg.obj instanceof ResultObject) {
                    ResultObject ro = (ResultObject) msg.obj;
                    if (ro.getHead().getCode() == 200) {
                        GetApplicationContextResultData data = ResultObject.getData(ro, GetApplicationContextResultData.class);

                        AppConfigManager.getInstance().setApplicationContext(JSON.toJSONString(data));
                        // Subscribers to this tag learn that the cache now holds fresh data; the
                        // payload itself is empty.
                        EventBus.getDefault().post("", ".UPDATE_APPCONTEXT_FINISH");
                    }
                }
            }
        });
    }

}
