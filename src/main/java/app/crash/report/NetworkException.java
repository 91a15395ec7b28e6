package app.crash.report;

/** The intake could not be reached. */
public class NetworkException extends Exception {
    /**
     * In the shown code the cause is always the IOException from HttpRequest.
     */
    NetworkException(Throwable cause) {
        super(cause);
    }
}
