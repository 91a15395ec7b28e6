package app.crash.report;

import android.content.Context;

import com.hb.weex.R;

/**
 * The registered reporter: it gets every uncaught exception (after its listener) before the
 * handler that was there before runs.
 */
public final class ReporterRegistry implements Thread.UncaughtExceptionHandler {
    private final CrashReporter reporter;
    private final Thread.UncaughtExceptionHandler previous;

    private ReporterRegistry(CrashReporter reporter, Thread.UncaughtExceptionHandler previous) {
        this.reporter = reporter;
        this.previous = previous;
    }

    /** Creates the app's reporter with the key from the manifest and sets it going. */
    public static CrashReporter start(Context context) {
        // Set before the reporter is made, so every request it starts can resolve its address
        // through Config.url.
        Config.settingsHost = context.getString(R.string.crash_intake_host);
        return new CrashReporter(context);
    }

    static void register(CrashReporter reporter) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Unwrapping an earlier registry keeps a second registration from chaining two reporters.
        // The earlier reporter is dropped.
        if (previous instanceof ReporterRegistry) {
            previous = ((ReporterRegistry) previous).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(new ReporterRegistry(reporter, previous));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The finally makes the previous handler run even if the listener or the reporting throws.
        try {
            ExceptionListener listener = reporter.getListener();
            if (listener != null) {
                listener.onException(thread, throwable);
            }
            reporter.reportError(throwable);
            // The process ends after the default handler: give the report time to be sent or saved.
            TaskExecutor.await(5000);
        } finally {
            // With no previous handler, nothing else runs for this exception.
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
