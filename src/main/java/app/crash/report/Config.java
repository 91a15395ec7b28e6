package app.crash.report;

/**
 * The reporter's settings: the general key that identifies the app at the intake, the intake
 * address, the listener told about uncaught exceptions and the features asked for at start.
 */
final class Config {
    /** The app's settings convention: this system property overrides every server address. */
    static final String HOST_PROPERTY = "hb.server";
    /** The intake address from the app's settings resource, set by ReporterRegistry.start. */
    static String settingsHost;

    final String key;
    /**
     * volatile so a listener set on one thread is seen by the uncaught-exception handler, which
     * runs on the crashing thread.
     */
    volatile ExceptionListener exceptionListener;
    final String gateSetting = "errors";
    final String gateOption = "feedback";

    Config(String key) {
        this.key = key;
    }

    /** The full address of a path at the intake; absolute addresses stay as they are. */
    String url(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // settingsHost is needed here unless the system property is set.
        return System.getProperty(HOST_PROPERTY, settingsHost) + path;
    }
}
