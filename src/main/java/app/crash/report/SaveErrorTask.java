/*
 * Sends one crash report from a worker thread. Only a network failure keeps the report, by saving
 * it to the reporter's error storage for a later attempt.
 */
package app.crash.report;

import android.util.Log;

final class SaveErrorTask implements java.lang.Runnable {
    final CrashReport report;
    final ReportSender sender;
    final CrashReporter reporter;

    SaveErrorTask(CrashReporter reporter, ReportSender sender, CrashReport report) {
        this.reporter = reporter;
        this.sender = sender;
        this.report = report;
    }

    @Override
    public final void run() {
        try {
            sender.send();
        } catch (NetworkException e) {
            // Saving only on network errors lets the report survive offline periods.
            Log.w("FIR", "Could not send error(s) to BugHD, saving to disk to send later");
            reporter.errorStorage.save(report);
        } catch (BadResponseException e) {
            // Bad responses and other errors are just logged, and the report is dropped without
            // being stored.
            Log.w("FIR", "Bad response when sending data to BugHD");
        } catch (Exception e) {
            Logger.error("Problem sending error to BugHD", e);
        }
    }
}
