/*
 * A Handler base class that screens network results before Handler's own handling runs.
 * handleMessage reads msg.what: the values 1 to 5 and 7 to 10 each pick a log text and show a
 * toast. Any other message whose obj is a ResultObject is checked for head code 601, which starts
 * an automatic login. Afterwards msg.obj is replaced by an empty ResultObject when it is null or
 * of another type. Toasts can be switched off through the boolean constructor.
 */
package com.hb.weex.net.interfaces;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.activeandroid.util.Log;
import com.hb.weex.MyApplication;
import com.hb.weex.login.LoginManager;
import com.hb.cas.net.model.ResultObject;

/**
 * 异步调用需要的回调父类
 *
 */
public class NetworkResultHandler extends Handler {
    private static final String TAG = NetworkResultHandler.class.getCanonicalName();
    /**
     * showToast checks this flag. Besides the boolean constructor, subclasses can change it
     * because it is protected.
     */
    protected boolean      toastEnabled = true;

    /**
     * This binds to the constructing thread's Looper, as Handler's no-argument constructor does,
     * so that thread must have one.
     */
    public NetworkResultHandler() {
    }

    public NetworkResultHandler(Looper looper) {
        super(looper);
    }

    /**
     * Like the no-argument form, this uses the constructing thread's Looper.
     */
    public NetworkResultHandler(boolean toastEnabled) {
        this.toastEnabled = toastEnabled;
    }

    private void showToast(String bodyString) {
        if (toastEnabled) {
            Toast.makeText(MyApplication.getContext(), bodyString, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isConnectNetwork() {
        ConnectivityManager conn = (ConnectivityManager) MyApplication.getContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network the result is false. A network that exists but is not connected
        // also gives false.
        NetworkInfo info = conn.getActiveNetworkInfo();
        return info == null ? false : info.isConnected();
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d(TAG, "network msg>>" + msg.what);
        // info only feeds the log line at the end. For most codes the toast shows a fixed text;
        // only code 3 shows info itself.
        String info = "";

        if (10 == msg.what) {
            info = "未定义的错误";
            showToast("网络或数据异常");
        } else if (3 == msg.what) {
            info = "网络连接异常";

            if ((String) msg.obj != null) {
                info = "网络连接异常";
            }

            // A missing connection replaces the connection-error text with a different message,
            // and that message is what gets toasted.
            if (!isConnectNetwork()) {
                info = "网络有点闹不住";
            }

            showToast(info);
        } else if (1 == msg.what) {
            info = "没有找到接口函数";
            showToast("网络或数据异常");
        } else if (2 == msg.what) {
            info = "HTTP协议错误";
            showToast("网络或数据异常");
        } else if (4 == msg.what) {
            info = "XML解析错误";
            showToast("网络或数据异常");
        } else if (5 == msg.what) {
            info = "XML通讯错误";
            showToast("网络或数据异常");
        } else if (7 == msg.what) {
            info = "没有找到反射类";
            showToast("网络或数据异常");
        } else if (8 == msg.what) {
            info = "反射调用时指针出错";
            showToast("网络或数据异常");
        } else if (9 == msg.what) {
            info = "反射安全出错";
            showToast("网络或数据异常");
        } else if (msg.obj != null && msg.obj instanceof ResultObject) {
            info = "";

            // Any exception while reading the code, such as a missing head, is swallowed, so the
            // method still goes on to the end.
            try {
                int code = ((ResultObject) msg.obj).getHead().getCode();
                if (code == 601) { // 需要再次登录时自动登录
                    LoginManager loginManager = new LoginManager();
                    loginManager.autoLogin();
                }

            } catch (Exception e) {

            }
        }

        // This makes msg.obj a ResultObject before Handler.handleMessage runs, so code that reads
        // it afterwards can cast it without a type check.
        if (msg.obj == null || !(msg.obj instanceof ResultObject)) {
            msg.obj = new ResultObject();
        }

        Log.d(TAG, "network return info>>" + info);
        super.handleMessage(msg);
    }

}
