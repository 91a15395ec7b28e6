/*
 * Downloads one URL to a file on a new background thread and reports to a callback on the main
 * thread. Every callback is posted through one main-looper Handler, so onLoad arrives first and
 * the later callbacks follow in the order they were posted. The data goes into a ".tmp" file next
 * to the target, which is renamed to the final name only after the whole body has been read.
 */
package com.hb.net.download.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：在后台线程下载，回调在主线程
 */
public class FileDownloader {

    /**
     * All methods run on the main thread. onLoading can fire many times, once per buffer read, and
     * is followed by onSuccess or by onFailed.
     */
    public interface DownloadCallback {
        void onLoad();

        void onLoading(long total, long current);

        void onSuccess(String localPath);

        void onFailed();

        void onAbort();
    }

    /**
     * Bound to the main looper, so posted callbacks run on the main thread whichever thread posts
     * them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 下载 url 到 dir/name；先写临时文件，完成后改名，失败时删掉
     */
    public static void downFile(final String name, final String dir, final String url, final DownloadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoad();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(dir, name);
                // The temporary file sits in the same directory as the target, so the final
                // renameTo stays within one directory.
                File temp = new File(dir, name + ".tmp");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting may take up to 15 s, and a transfer that gets no data for 30 s
                    // fails and ends in onFailed.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    int code = connection.getResponseCode();
                    // Any status other than 200 fails the download before any file is created.
                    if (code != HttpURLConnection.HTTP_OK) {
                        connection.disconnect();
                        throw new java.io.IOException("HTTP " + code + " " + url);
                    }
                    // getContentLength returns -1 when the server sends no length, so onLoading
                    // may receive a total of -1.
                    final long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        // read returns -1 at the end of the stream, which ends the loop.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            // loaded is a final copy of the running count, so each posted Runnable
                            // reports the count as it was when it was posted: a 20000-byte body
                            // read in full buffers reports 8192, 16384 and 20000.
                            final long loaded = current;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onLoading(total, loaded);
                                }
                            });
                        }
                    } finally {
                        // The streams and the connection are closed whether the copy finishes or
                        // throws.
                        out.close();
                        in.close();
                        connection.disconnect();
                    }
                    // The target appears only once the body is complete; a failed rename counts as
                    // a failed download.
                    if (!temp.renameTo(file)) {
                        throw new java.io.IOException("rename failed " + file);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file.getAbsolutePath());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes a partial temporary file; the target file is not touched here.
                    temp.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed();
                        }
                    });
                }
            }
        }).start();
    }
}
