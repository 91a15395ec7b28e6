package app.crash.report;

/** Sends the app info. */
final class FeedbackProvider extends Request {
    /**
     * setPayload must be called before send().
     */
    FeedbackProvider(Config config) {
        super(config, "/crash/app");
    }
}
