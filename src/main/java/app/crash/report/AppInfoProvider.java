/*
 * Builds the app info payload from this install's id and three entries of a fresh device
 * collection; opt gives null for a missing entry, and putting null drops that key.
 */
package app.crash.report;

import org.json.JSONException;
import org.json.JSONObject;

/** The app info: package and version of the app on this install. */
final class AppInfoProvider extends InstallPayload {
    AppInfoProvider(Config config) {
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject device = deviceInfo.collect();
        JSONObject json = new JSONObject();
        json.put("installationId", installation.id());
        json.put("package", device.opt("package"));
        json.put("versionName", device.opt("versionName"));
        json.put("versionCode", device.opt("versionCode"));
        return json;
    }
}
