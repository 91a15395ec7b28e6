package app.crash.report;

/** Told about an uncaught exception before it is reported and the default handler runs. */
public interface ExceptionListener {
    /**
     * Runs on the crashing thread. If it throws, the report is skipped, but the previous handler
     * still runs.
     */
    void onException(Thread thread, Throwable throwable);
}
