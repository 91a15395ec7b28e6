/*
 * Hosts one Weex page. onCreate makes a FrameLayout container and renders a URL built from
 * publicResourceHost, the "path" extra or "/index", and ".js". Each render discards the previous
 * WXSDKInstance and creates a new one, and render callbacks are checked against mInstance so one
 * from an earlier instance cannot replace the current view. A static field tracks the most
 * recently created or resumed host and is cleared only when that same activity is destroyed.
 * Activity results are forwarded to WXPhotoModule.
 */
package com.hb.weex.weex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hb.weex.AppSession;
import com.hb.weex.ui.BaseFragmentActivity;
import com.hb.weex.weex.module.WXPhotoModule;
import com.taobao.weex.WXSDKInstance;

/**
 * Weex 页面宿主：渲染公共资源服务器上的页面（extra "path"，默认首页）
 */
public class WXPageActivity extends BaseFragmentActivity implements WXSDKInstance.RenderListener {

    public static final String PARAM_PATH = "path";
    public static final String MAIN_PATH = "/index";

    /**
     * Set on create and resume and cleared on destroy only if it still points at the activity
     * being destroyed.
     */
    private static Activity currentWxPageActivity;

    private WXSDKInstance mInstance;
    private FrameLayout container;

    public static Activity getCurrentWxPageActivity() {
        return currentWxPageActivity;
    }

    /** 页面地址 */
    public String getPageUrl() {
        String path = getIntent().getStringExtra(PARAM_PATH);
        // No separator is added, so the path must start with "/". For example, host "H" and path
        // "/exam" give "H/exam.js", and a missing path gives "H/index.js".
        return String.format("%s%s.js", AppSession.getInstance().publicResourceHost, path == null ? MAIN_PATH : path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentWxPageActivity = this;
        container = new FrameLayout(this);
        setContentView(container);
        render();
    }

    private void render() {
        if (mInstance != null) {
            // The old instance is shut down before it is replaced, so only one live instance
            // belongs to this activity.
            mInstance.onActivityDestroy();
        }
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
        // The simple class name is passed as the page name for the render.
        mInstance.renderByUrl(getClass().getSimpleName(), getPageUrl());
    }

    /** 重新渲染页面 */
    public void refresh() {
        render();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (instance == mInstance) {
            // Old content, including any earlier error text, is removed before the new view is
            // added.
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (instance == mInstance) {
            TextView view = new TextView(this);
            // On error the message replaces the page as plain text in the container.
            view.setText(msg);
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming reassigns the field, so returning to a lower host makes it current again.
        currentWxPageActivity = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WXPhotoModule.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onMessageResult(int what, Object result) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        // Another host may already have taken the field, so it is cleared only if it still points
        // here.
        if (currentWxPageActivity == this) {
            currentWxPageActivity = null;
        }
    }
}
