// Stand-in for the Weex SDK (com.taobao.weex): base of the native modules JS calls.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    /** The page instance that created this module. */
    public WXSDKInstance mWXSDKInstance;
}
