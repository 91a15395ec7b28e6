package app.crash.report;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** The install info: this install's id, when the app was installed, and the device. */
final class InfoProvider extends InstallPayload {
    private final Context context;

    InfoProvider(Context context, Config config) {
        this.context = context;
    }

    /**
     * installation and deviceInfo must be set first. package also appears inside device; here it
     * is repeated at the top level.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("installationId", installation.id());
        json.put("package", context.getPackageName());
        json.put("device", deviceInfo.collect());
        return json;
    }
}
