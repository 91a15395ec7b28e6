// Stand-in for the Weex SDK (com.taobao.weex): the JS function a module method answers to.
package com.taobao.weex.bridge;

public interface JSCallback {
    /**
     * Weex's interface also has invokeAndKeepAlive; this one lacks it.
     */
    void invoke(Object data);
}
