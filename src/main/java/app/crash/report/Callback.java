package app.crash.report;

/** Outcome of CrashReporter.startRequest; onSuccess and onFailure run on the main thread. */
public interface Callback {
    void onStart();

    void onSuccess(String response);

    /**
     * FailureTask passes the exception through as it is, whatever its type.
     */
    void onFailure(Exception exception);
}
