package app.crash.report;

import android.content.Context;

/** Asks the intake for the features the gate names. */
final class FeatureRequest extends Request {
    /**
     * setPayload must be called before send().
     */
    FeatureRequest(Context context, Config config) {
        super(config, "/crash/feature");
    }
}
