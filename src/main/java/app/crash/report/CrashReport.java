/*
 * Carries one throwable to the intake as a JSON payload with its class, message, stack trace,
 * catch time and thread, device facts and app context. The installation, device collector and
 * context info must be added before toJson, which dereferences all three; ReportSender reads the
 * callback to tell the outcome.
 */
package app.crash.report;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/** One error: the throwable with its stack trace and the facts it is sent with. */
final class CrashReport extends InstallPayload {
    final Throwable throwable;
    ReportCallback callback;
    private long time;
    private String thread;
    private ContextInfoProvider contextInfo;

    CrashReport(Config config, Throwable throwable) {
        this.throwable = throwable;
    }

    /** Notes when and on which thread the error was caught. */
    void prepare() {
        time = System.currentTimeMillis();
        thread = Thread.currentThread().getName();
    }

    void setCallback(ReportCallback callback) {
        this.callback = callback;
    }

    void addContextInfo(ContextInfoProvider contextInfo) {
        this.contextInfo = contextInfo;
    }

    String stackTrace() {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("installationId", installation.id());
        json.put("class", throwable.getClass().getName());
        // A null message removes the key rather than storing null.
        json.put("message", throwable.getMessage());
        json.put("stackTrace", stackTrace());
        // Time and thread appear only after prepare has run, since thread stays null until then.
        if (thread != null) {
            json.put("time", time);
            json.put("thread", thread);
        }
        json.put("device", deviceInfo.collect());
        json.put("context", contextInfo.toJson());
        return json;
    }
}
