package app.crash.report;

/** Sends the install info in the background. */
final class SetupTask implements Runnable {
    final RequestBuilder request;

    SetupTask(CrashReporter reporter, RequestBuilder request) {
        this.request = request;
    }

    @Override
    public void run() {
        // Sending and all error handling are left to CrashReporter.sendInstallInfo.
        CrashReporter.sendInstallInfo(request);
    }
}
