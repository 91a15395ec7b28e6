package app.crash.report;

/** Outcome of one crash report, told on the thread that sent it. */
public interface ReportCallback {
    /**
     * Called on the sending thread, before ReportSender.send returns.
     */
    void onSuccess(String response);

    void onFailure(Exception exception);
}
