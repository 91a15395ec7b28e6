package com.hb.weex.weex.module;

import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * Base for the Weex modules; the statics are shared by every subclass, not kept per class.
 */
public class WXBaseModule extends WXModule {

    protected static WXBaseModule mInstance;
    protected static boolean mIsInit = false;

    protected WXBaseModule() {
        Log.d("WXBaseModule", "构造函数");
        // mInstance points at the most recently constructed module of any subclass, or at the one
        // whose JS call last set it, so static helpers reach that instance's mWXSDKInstance.
        mInstance = this;
        // Static helpers check this flag and throw or skip until some module has been constructed.
        mIsInit = true;
    }

    @JSMethod(uiThread = true)
    public void initModule() {

    }
}
