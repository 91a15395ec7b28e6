package app.crash.report;

/** Sends the app info in the background. */
final class ReportTask implements Runnable {
    final FeedbackProvider request;

    ReportTask(CrashReporter reporter, FeedbackProvider request) {
        this.request = request;
    }

    @Override
    public void run() {
        // Sending and all error handling are left to CrashReporter.sendInstallInfo.
        CrashReporter.sendInstallInfo(request);
    }
}
