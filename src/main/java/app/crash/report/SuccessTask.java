package app.crash.report;

/** Hands a request's answer to its callback (posted to the main thread). */
final class SuccessTask implements Runnable {
    final Callback callback;
    final String response;

    SuccessTask(CrashReporter reporter, Callback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // Must be posted to the main thread by the caller; it calls the callback on whatever
        // thread runs it.
        callback.onSuccess(response);
    }
}
