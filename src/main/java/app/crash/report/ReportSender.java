/*
 * Posts crash reports to the errors path and tells the report's callback the outcome on the
 * sending thread before returning or rethrowing.
 */
package app.crash.report;

/** Sends crash reports; a report's callback hears the outcome. */
final class ReportSender extends Request {
    private CrashReport report;

    ReportSender(Config config) {
        super(config, "/crash/errors");
    }

    /**
     * Keeps the report so that send can find its callback; the plain Payload overload leaves it
     * null.
     */
    void setPayload(CrashReport report) {
        this.report = report;
        super.setPayload(report);
    }

    @Override
    String send() throws NetworkException, BadResponseException {
        ReportCallback callback = report == null ? null : report.callback;
        try {
            String response = super.send();
            if (callback != null) {
                callback.onSuccess(response);
            }
            return response;
        } catch (NetworkException | BadResponseException | RuntimeException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            throw e;
        }
    }
}
