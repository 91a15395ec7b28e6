package app.crash.report;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** Runs the reporter's network and disk work, in order, on one background thread. */
final class TaskExecutor {
    /**
     * A single thread runs tasks in submit order, which is what await relies on.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "crash-report");
            // A daemon thread, so pending work does not keep the VM running.
            thread.setDaemon(true);
            return thread;
        }
    });

    private TaskExecutor() {
    }

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /** Waits up to the given time until the tasks queued so far have run. */
    static void await(long millis) {
        try {
            // This empty task finishes only after everything queued before it, so waiting on it
            // waits for them.
            EXECUTOR.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get(millis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // A timeout or interrupt is only logged, and the caller goes on.
            Logger.error("Reports still pending", e);
        }
    }
}
