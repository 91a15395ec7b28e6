/*
 * Collects feature names to request from the intake and serializes them with the package name;
 * isEnabled tells whether any name was configured.
 */
package app.crash.report;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The features this app asks the intake for; open when at least one is named. */
final class FeatureGate implements Request.Payload {
    private final Context context;
    private final JSONArray features = new JSONArray();

    FeatureGate(Context context) {
        this.context = context;
    }

    void configure(String feature) {
        // Null and empty names are ignored; duplicates are kept as given.
        if (feature != null && feature.length() > 0) {
            features.put(feature);
        }
    }

    boolean isEnabled() {
        return features.length() > 0;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("package", context.getPackageName());
        json.put("features", features);
        return json;
    }
}
