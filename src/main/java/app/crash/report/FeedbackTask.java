package app.crash.report;

/** Sends the feature request in the background. */
final class FeedbackTask implements Runnable {
    final FeatureRequest request;

    FeedbackTask(CrashReporter reporter, FeatureRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // Sending and all error handling are left to CrashReporter.sendInstallInfo.
        CrashReporter.sendInstallInfo(request);
    }
}
