/*
 * Snapshots the app's state when it is constructed and turns it into the context part of a crash
 * report; the values stay fixed, so toJson reports the moment of construction, not of
 * serialization.
 */
package app.crash.report;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's state when an error is reported: screen orientation, memory, network. */
final class ContextInfoProvider {
    private final int orientation;
    private final long freeMemory;
    private final String network;

    ContextInfoProvider(Context context) {
        orientation = context.getResources().getConfiguration().orientation;
        // This is the free heap of this process's runtime, not the device's memory.
        freeMemory = Runtime.getRuntime().freeMemory();
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network = info != null && info.isConnected() ? info.getTypeName() : "none";
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Only landscape is named; every other orientation value, including undefined, reads as
        // portrait.
        json.put("orientation", orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
        json.put("freeMemory", freeMemory);
        json.put("network", network);
        return json;
    }
}
