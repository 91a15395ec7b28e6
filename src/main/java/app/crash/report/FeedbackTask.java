package app.crash.report;

/** Sends the feature request in the background. */
final class FeedbackTask implements Runnable {
    final CrashReporter reporter;
    final FeatureRequest request;

    FeedbackTask(CrashReporter reporter, FeatureRequest request) {
        this.reporter = reporter;
        this.request = request;
    }

    @Override
    public void run() {
        CrashReporter.sendInstallInfo(request);
    }
}
