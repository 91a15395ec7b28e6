/*
 * Checks an update service for a newer build and, if there is one, offers to download and install
 * it. checkIsUpdateWithPgy runs the HTTP query on a new thread, compares the reported version code
 * with the installed one and posts the result to the main thread. pgyUpdate uses that result to
 * show a dialog only for a newer version. Confirming the dialog starts FileDownloader, whose
 * callbacks keep one ongoing notification updated with the percentage. On success, the saved APK
 * is opened with the system installer.
 */
package com.hb.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.net.download.core.FileDownloader;
import com.hb.weex.AppSession;
import com.hb.update.net.model.UpdateResponseModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 检查更新：向更新服务查询应用的最新版本，比当前版本新时提示下载安装
 */
public class UpdateManager {

    /**
     * Called on the main thread. updateInfo is null whenever the query fails before the data is
     * parsed.
     */
    public interface UpdateCallback {
        /**
         * @param updateResult 0 有新版本，1 已是最新，2 查询失败
         */
        void onUpdateReturned(int updateResult, UpdateResponseModel updateInfo);
    }

    public static final int UPDATE_YES = 0;
    public static final int UPDATE_NO = 1;
    public static final int UPDATE_FAILED = 2;

    /**
     * One channel id and one notification id are shared, so each download replaces the same
     * notification.
     */
    private static final String CHANNEL_ID = "update";
    private static final int NOTIFICATION_ID = 0x7570;

    /**
     * A main-looper handler, so the callback runs on the UI thread no matter which thread posts
     * it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Any failure leaves the result at UPDATE_FAILED: a network error, unparsable JSON, a missing
     * head, a non-200 code or a package lookup error. The callback is still posted once.
     */
    public static void checkIsUpdateWithPgy(final Activity activity, final String appId, final String appSecret, final UpdateCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = UPDATE_FAILED;
                UpdateResponseModel info = null;
                try {
                    // The base address comes from the system property named by
                    // AppSession.SERVER_PROPERTY, falling back to the update server string
                    // resource. Both query parameters are URL-encoded as UTF-8.
                    String url = System.getProperty(AppSession.SERVER_PROPERTY, activity.getString(com.hb.weex.R.string.setting_update_server)) + "/update/check?appId="
                            + URLEncoder.encode(appId, "UTF-8") + "&appSecret=" + URLEncoder.encode(appSecret, "UTF-8");
                    JSONObject body = JSON.parseObject(get(url));
                    // Only code 200 in head counts as an answer. The data object is then mapped
                    // onto UpdateResponseModel.
                    if (body.getJSONObject("head").getIntValue("code") == 200) {
                        info = body.getObject("data", UpdateResponseModel.class);
                        int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                        // Newer only when the server's code is strictly greater; an equal code
                        // counts as up to date. Example: server 12 and installed 11 give
                        // UPDATE_YES.
                        result = info.getVersionCode() > current ? UPDATE_YES : UPDATE_NO;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int updateResult = result;
                final UpdateResponseModel updateInfo = info;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdateReturned(updateResult, updateInfo);
                    }
                });
            }
        }).start();
    }

    public static void pgyUpdate(final Activity activity, String appId, String appSecret) {
        checkIsUpdateWithPgy(activity, appId, appSecret, new UpdateCallback() {
            @Override
            public void onUpdateReturned(int updateResult, UpdateResponseModel updateInfo) {
                // Skips the dialog if the activity is closing by the time the check returns,
                // because a dialog needs a live window.
                if (updateResult == UPDATE_YES && !activity.isFinishing()) {
                    showUpdateDialog(activity, updateInfo);
                }
            }
        });
    }

    private static void showUpdateDialog(final Activity activity, final UpdateResponseModel info) {
        final Dialog dialog = new Dialog(activity, R.style.update_dialog_style);
        dialog.setContentView(R.layout.update_dialog);
        ((TextView) dialog.findViewById(R.id.tv_newVersion)).setText(activity.getString(R.string.update_dialog_newversion, info.getVersionName()));
        ((TextView) dialog.findViewById(R.id.tv_changeLog)).setText(activity.getString(R.string.update_dialog_changelog, info.getChangeLog()));
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Uses the application context, so the download and its callbacks do not hold the
                // activity after the dialog closes.
                download(activity.getApplicationContext(), info);
            }
        });
        dialog.show();
    }

    /**
     * 下载安装包，通知栏显示进度，完成后交给安装程序
     */
    private static void download(final Context context, UpdateResponseModel info) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later need a channel before notifying. Creating a channel with an
        // existing id again does not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.update_now), NotificationManager.IMPORTANCE_LOW));
        }
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.update_download_notification);
        views.setTextViewText(R.id.update_common_title, context.getString(R.string.update_dialog_newversion, info.getVersionName()));
        final Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContent(views).setOngoing(true);

        // Falls back to internal storage when the external files directory is not available.
        java.io.File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Example: version code 12 gives the package name followed by _12.apk, so each version
        // downloads to its own file.
        String name = context.getPackageName() + "_" + info.getVersionCode() + ".apk";
        FileDownloader.downFile(name, dir.getAbsolutePath(), info.getDownloadUrl(), new FileDownloader.DownloadCallback() {
            // The last percentage shown. It starts at -1 so the first onLoading always posts;
            // after that, a post happens only when the whole percent changes.
            private int percent = -1;

            @Override
            public void onLoad() {
                show(R.string.update_common_start_download_notification, 0);
            }

            @Override
            public void onLoading(long total, long current) {
                // Example: 3 MB of 12 MB gives 25, and an unknown total of zero or less shows 0.
                // current * 100 is computed in long, so large files do not overflow.
                int now = total > 0 ? (int) (current * 100 / total) : 0;
                if (now != percent) {
                    percent = now;
                    views.setTextViewText(R.id.update_common_progress_text,
                            context.getString(R.string.update_common_download_notification_prefix) + " " + now + "%");
                    views.setProgressBar(R.id.update_common_progress_bar, 100, now, false);
                    manager.notify(NOTIFICATION_ID, builder.build());
                }
            }

            @Override
            public void onSuccess(String localPath) {
                // The progress notification is removed before the installer starts.
                // FLAG_ACTIVITY_NEW_TASK is needed because this context is not an activity.
                manager.cancel(NOTIFICATION_ID);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new java.io.File(localPath)), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onFailed() {
                // On failure the notification can be dismissed, and it shows zero progress.
                builder.setOngoing(false);
                show(R.string.update_common_download_failed, 0);
            }

            @Override
            public void onAbort() {
                // An aborted download is reported the same way as a failure.
                onFailed();
            }

            private void show(int text, int progress) {
                views.setTextViewText(R.id.update_common_progress_text, context.getString(text));
                views.setProgressBar(R.id.update_common_progress_bar, 100, progress, false);
                manager.notify(NOTIFICATION_ID, builder.build());
            }
        });
    }

    /**
     * A plain GET with 15-second connect and read limits. The body is read in 4 KB chunks and
     * decoded as UTF-8. An HTTP status of 400 or above makes getInputStream throw, and the
     * connection is closed even when reading fails.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
