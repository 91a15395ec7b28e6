/*
 * Keeps crash reports that could not be sent as JSON files in the app's files folder and resends
 * them later. save writes one file per report. start queues one task on the shared single-thread
 * executor that walks the files oldest first, posts each through a ReportSender and deletes it
 * unless the intake was unreachable.
 */
package app.crash.report;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** Reports that could not be sent, kept in the app's files and sent again after start(). */
final class ErrorStorage {
    private final Config config;
    final File folder;

    ErrorStorage(Config config, Context context) {
        this.config = config;
        folder = new File(context.getFilesDir(), "crash-reports");
    }

    void save(CrashReport report) {
        try {
            folder.mkdirs();
            // Naming by milliseconds, then nanoseconds, gives each call its own name and lets a
            // name sort put older reports first; for example, 100-7.json sorts before 101-2.json.
            File file = new File(folder, System.currentTimeMillis() + "-" + System.nanoTime() + ".json");
            FileOutputStream out = new FileOutputStream(file);
            out.write(report.toJson().toString().getBytes("UTF-8"));
            out.close();
        } catch (IOException | JSONException e) {
            Logger.error("Could not save error to disk", e);
        }
    }

    /** Sends the saved reports in the background, oldest first; stops while the intake is down. */
    void start() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File[] files = folder.listFiles();
                if (files == null) {
                    return;
                }
                Arrays.sort(files);
                for (File file : files) {
                    try {
                        FileInputStream in = new FileInputStream(file);
                        byte[] bytes = new byte[(int) file.length()];
                        int read = in.read(bytes);
                        in.close();
                        final JSONObject json = new JSONObject(new String(bytes, 0, Math.max(read, 0), "UTF-8"));
                        ReportSender sender = new ReportSender(config);
                        // The stored JSON is sent as is through the plain Payload overload, so no
                        // report callback is involved.
                        sender.setPayload(new Request.Payload() {
                            @Override
                            public JSONObject toJson() {
                                return json;
                            }
                        });
                        sender.send();
                    } catch (NetworkException e) {
                        Log.w("FIR", "Could not send saved error(s) to BugHD, keeping them on disk");
                        return;
                    } catch (Exception e) {
                        // Any other failure, such as unreadable JSON or a rejected answer, drops
                        // the file.
                        Logger.error("Dropping saved error " + file.getName(), e);
                    }
                    file.delete();
                }
            }
        });
    }
}
