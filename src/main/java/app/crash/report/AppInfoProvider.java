package app.crash.report;

import org.json.JSONException;
import org.json.JSONObject;

/** The app info: package and version of the app on this install. */
final class AppInfoProvider implements Request.Payload {
    private Installation installation;
    private DeviceInfoCollector deviceInfo;

    AppInfoProvider(Config config) {
    }

    void addInstallation(Installation installation) {
        this.installation = installation;
    }

    void addDeviceInfo(DeviceInfoCollector deviceInfo) {
        this.deviceInfo = deviceInfo;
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
