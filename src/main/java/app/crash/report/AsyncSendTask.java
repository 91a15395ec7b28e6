/*
 * Runs one HTTP request on a worker thread: it builds an HttpRequest from the reporter's config,
 * freshly collected device info, the URL and the request type, then parses the reply. A non-null
 * parsed response is handed to the callback on the main thread through SuccessTask. Any exception
 * goes to reporter.postFailure. A null response produces no callback at all.
 */
package app.crash.report;

final class AsyncSendTask implements java.lang.Runnable {
    final CrashReporter reporter;
    final int requestType;
    final String url;
    final Callback callback;

    AsyncSendTask(CrashReporter reporter, String url, int requestType, Callback callback) {
        this.reporter = reporter;
        this.url = url;
        this.requestType = requestType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // Device info is collected again each time the task runs, so it reflects the device
            // state at send time rather than at startRequest time.
            String response = ResponseParser.parse(new HttpRequest(reporter.config, reporter.deviceInfoCollector.collect(), url, requestType).execute());
            if (response != null && callback != null) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new SuccessTask(reporter, callback, response));
            }
        } catch (NetworkException e) {
            reporter.postFailure(e, callback);
        } catch (BadResponseException e) {
            reporter.postFailure(e, callback);
        } catch (Exception e) {
            reporter.postFailure(e, callback);
        }
    }
}
