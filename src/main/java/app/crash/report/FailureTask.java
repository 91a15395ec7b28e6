package app.crash.report;

/** Hands a request's failure to its callback (posted to the main thread). */
final class FailureTask implements Runnable {
    final Callback callback;
    final Exception exception;

    FailureTask(CrashReporter reporter, Callback callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    /**
     * Must be posted to the main thread by the caller; it calls the callback on whatever thread
     * runs it.
     */
    @Override
    public void run() {
        callback.onFailure(exception);
    }
}
