/*
 * Routes between Weex pages. Opening starts a new WXPageActivity with a path and optional params,
 * remembering one callback. Going back brings an existing activity to the top, closing those above
 * it, and passes the params to the remembered callback once. The callback is a single static slot,
 * so opening a second page before going back replaces the first callback.
 */
package com.hb.weex.weex.module;

import android.app.Activity;
import android.content.Intent;

import com.hb.weex.weex.WXPageActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面路由：打开 JS 页面、返回到原生或 JS 页面
 */
public class WXRouterModule extends WXBaseModule {

    /** 最近打开的页面的回调，返回时收到返回参数 */
    private static JSCallback backCallback;

    /** 在新的页面宿主中打开 JS 页面 path */
    public static void openJSPage(Activity activity, String path, Map<String, Object> params, JSCallback callback) {
        Intent intent = new Intent(activity, WXPageActivity.class);
        intent.putExtra(WXPageActivity.PARAM_PATH, path);
        if (params != null) {
            // Params are copied into a HashMap, which is Serializable, so they can travel as an
            // intent extra.
            intent.putExtra("params", new HashMap<String, Object>(params));
        }
        backCallback = callback;
        activity.startActivity(intent);
    }

    /** 回到界面 className（其上的界面都结束），参数交给打开时的回调 */
    public static void backJSPage(Activity activity, String className, Map<String, Object> params) throws ClassNotFoundException {
        Intent intent = new Intent(activity, Class.forName(className));
        // CLEAR_TOP finishes the activities above the target, and SINGLE_TOP lets an existing
        // target on top receive the intent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (params != null) {
            intent.putExtra("params", new HashMap<String, Object>(params));
        }
        activity.startActivity(intent);
        if (backCallback != null) {
            // The slot is emptied before the call, so each callback fires at most once even if
            // going back runs again.
            JSCallback callback = backCallback;
            backCallback = null;
            // A null params value becomes an empty map, so the callback always receives a map.
            callback.invoke(params == null ? new HashMap<String, Object>() : params);
        }
    }

    @JSMethod(uiThread = true)
    public void openJSPage(String path, HashMap<String, Object> params, JSCallback callback) {
        // Requires the instance's context to be an Activity; the cast fails otherwise.
        openJSPage((Activity) mWXSDKInstance.getContext(), path, params, callback);
    }

    @JSMethod(uiThread = true)
    public void backJSPage(HashMap<String, Object> params) throws ClassNotFoundException {
        // From JS, going back always names WXPageActivity as the target.
        backJSPage((Activity) mWXSDKInstance.getContext(), WXPageActivity.class.getName(), params);
    }
}
