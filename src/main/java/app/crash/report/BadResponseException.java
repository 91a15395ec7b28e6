package app.crash.report;

/** The intake answered, but not with a success. */
public class BadResponseException extends Exception {
    /**
     * The message holds the HTTP status with the body, or the intake's own head message.
     */
    BadResponseException(String message) {
        super(message);
    }
}
