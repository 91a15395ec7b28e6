// Crash-report intake: install info, app info, feature requests and error reports, each stored
// under the app its key names (data.json "crashApps"); a request with an unknown key is refused.
package com.hb.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class CrashRoutes implements StubServer.Routes {
    /** Header that carries the app's general key. */
    public static final String KEY_HEADER = "X-Crash-Key";

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("/crash/install", exchange -> {
            JSONObject app = app(exchange);
            if (app != null) {
                JSONObject install = store(app, "installs", payload(exchange));
                JSONObject data = new JSONObject();
                data.put("installationId", install.getString("installationId"));
                data.put("installs", app.getJSONArray("installs").size());
                StubServer.ok(exchange, data);
            }
        });
        server.route("/crash/app", exchange -> {
            JSONObject app = app(exchange);
            if (app != null) {
                JSONObject info = store(app, "appInfo", payload(exchange));
                JSONObject data = new JSONObject();
                data.put("name", app.getString("name"));
                data.put("package", info.getString("package"));
                data.put("versionName", info.getString("versionName"));
                StubServer.ok(exchange, data);
            }
        });
        server.route("/crash/feature", exchange -> {
            JSONObject app = app(exchange);
            if (app != null) {
                JSONArray asked = store(app, "featureRequests", payload(exchange)).getJSONArray("features");
                JSONArray granted = new JSONArray();
                for (Object feature : asked == null ? new JSONArray() : asked) {
                    if (app.getJSONArray("features").contains(feature)) {
                        granted.add(feature);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("features", granted);
                StubServer.ok(exchange, data);
            }
        });
        server.route("/crash/errors", exchange -> {
            JSONObject app = app(exchange);
            if (app != null) {
                store(app, "errors", payload(exchange));
                JSONObject data = new JSONObject();
                data.put("id", app.getJSONArray("errors").size());
                StubServer.ok(exchange, data);
            }
        });
    }

    /** The app the request's key names, or null after refusing the request. */
    private JSONObject app(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestHeaders().getFirst(KEY_HEADER);
        JSONArray apps = server.data.getJSONArray("crashApps");
        for (int i = 0; i < apps.size(); i++) {
            if (apps.getJSONObject(i).getString("key").equals(key)) {
                return apps.getJSONObject(i);
            }
        }
        StubServer.reply(exchange, 403, "unknown key", null);
        return null;
    }

    /** A POST's JSON body, or a GET's query parameters. */
    private static JSONObject payload(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            JSONObject body = JSON.parseObject(StubServer.body(exchange));
            return body == null ? new JSONObject() : body;
        }
        return new JSONObject(new java.util.HashMap<String, Object>(StubServer.params(exchange)));
    }

    private static JSONObject store(JSONObject app, String list, JSONObject item) {
        synchronized (app) {
            JSONArray items = app.getJSONArray(list);
            if (items == null) {
                items = new JSONArray();
                app.put(list, items);
            }
            item.put("receivedAt", System.currentTimeMillis());
            items.add(item);
        }
        return item;
    }
}
