/*
 * Forwards page-view start and end events from Weex pages to MobclickAgent on the UI thread, keyed
 * by the page name that JS passes in.
 */
package com.hb.weex.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.umeng.analytics.MobclickAgent;

public class WXAnalyticsModule extends WXBaseModule {

    @JSMethod(uiThread = true)
    public void beginLogPageView(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @JSMethod(uiThread = true)
    public void endLogPageView(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
