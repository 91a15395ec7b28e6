// The update service (latest build per app id and its package) and the static files (pictures).
package com.hb.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateRoutes implements StubServer.Routes {
    /** Folder of the static files, relative to the project folder (the working directory). */
    static final File FILES = new File("stubs/server/files");

    @Override
    public void register(final StubServer server) {
        // GET /update/check?appId=&appSecret= -> the latest build of the app
        server.route("/update/check", exchange -> {
            Map<String, String> params = StubServer.params(exchange);
            JSONObject app = app(server, params.get("appId"));
            if (app == null) {
                StubServer.reply(exchange, 404, "no such app", null);
            } else if (!app.getString("appSecret").equals(params.get("appSecret"))) {
                StubServer.reply(exchange, 403, "wrong app secret", null);
            } else {
                JSONObject build = new JSONObject();
                build.put("versionCode", app.getIntValue("versionCode"));
                build.put("versionName", app.getString("versionName"));
                build.put("changeLog", app.getString("changeLog"));
                build.put("downloadUrl", server.url() + "/update/package/" + params.get("appId") + ".apk");
                StubServer.ok(exchange, build);
            }
        });
        // GET /update/package/<appId>.apk -> the package of the latest build
        server.route("/update/package/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/update/package/".length());
            JSONObject app = app(server, name.replaceAll("\\.apk$", ""));
            if (app == null) {
                StubServer.send(exchange, 404, "text/plain", "no package " + name);
            } else {
                StubServer.send(exchange, 200, "application/vnd.android.package-archive", buildPackage(app));
            }
        });
        // GET /files/<name> -> a file under stubs/server/files
        server.route("/files/", exchange -> {
            File file = new File(FILES, exchange.getRequestURI().getPath().substring("/files/".length()));
            if (!file.isFile() || !file.getCanonicalPath().startsWith(FILES.getCanonicalPath())) {
                StubServer.send(exchange, 404, "text/plain", "no file " + file.getName());
            } else {
                StubServer.send(exchange, 200, type(file.getName()), StubServer.read(new FileInputStream(file)));
            }
        });
    }

    private static JSONObject app(StubServer server, String appId) {
        JSONObject apps = server.data.getJSONObject("updateApps");
        return appId == null || apps == null ? null : apps.getJSONObject(appId);
    }

    /** A zip that names the build, standing for the package the build service would keep. */
    private static byte[] buildPackage(JSONObject app) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // The package holds only META-INF/build.txt with the version lines, not the
        // AndroidManifest.xml and compiled code that every installable Android package carries.
        zip.putNextEntry(new ZipEntry("META-INF/build.txt"));
        zip.write(("versionCode=" + app.getIntValue("versionCode") + "\nversionName=" + app.getString("versionName") + "\n")
                .getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    private static String type(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }
}
