/*
 * Gathers the device's build facts and the app's package name, versions and first install time
 * into a new JSON object on each call; payloads embed it whole or pick entries from it.
 */
package app.crash.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** Facts of the device and of the app's package that every request goes with. */
final class DeviceInfoCollector {
    private final Context context;

    DeviceInfoCollector(Context context, Config config) {
        this.context = context;
    }

    JSONObject collect() throws JSONException {
        JSONObject info = new JSONObject();
        info.put("model", Build.MODEL);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdk", Build.VERSION.SDK_INT);
        info.put("package", context.getPackageName());
        // If the package lookup fails, the error is logged and only the three package fields are
        // missing; the build facts and package name are still returned.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("versionName", packageInfo.versionName);
            info.put("versionCode", packageInfo.versionCode);
            info.put("firstInstallTime", packageInfo.firstInstallTime);
        } catch (Exception e) {
            Logger.error("No package info", e);
        }
        return info;
    }
}
