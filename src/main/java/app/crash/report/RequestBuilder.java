package app.crash.report;

/** Sends the install info. */
final class RequestBuilder extends Request {
    /**
     * setPayload must be called before send().
     */
    RequestBuilder(Config config) {
        super(config, "/crash/install");
    }
}
