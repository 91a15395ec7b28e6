// Replacement study record service and video files: last position and progress per user and
// courseware, record calls that add study time and move the progress (100 once watched to the end),
// video descriptions (duration) and the video file the players load.
package com.hb.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public class StudyRoutes implements StubServer.Routes {
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("/studyService/initStudyPlay", this::initStudyPlay);
        server.route("/studyService/recordStudyPlay", this::recordStudyPlay);
        server.route("/video/", this::video);
    }

    /** The stored record of the user and courseware; created empty when asked to. */
    public synchronized JSONObject record(String userId, String courseWareId, boolean create) {
        JSONArray records = server.data.getJSONArray("studyRecords");
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (record.getString("userId").equals(userId) && record.getString("courseWareId").equals(courseWareId)) {
                return record;
            }
        }
        if (!create) {
            return null;
        }
        JSONObject record = new JSONObject();
        record.put("userId", userId);
        record.put("courseWareId", courseWareId);
        record.put("lastPosition", 0);
        record.put("schedule", 0);
        record.put("studyTime", 0);
        records.add(record);
        return record;
    }

    private boolean knownUser(HttpExchange exchange, String userId) throws IOException {
        if (server.user("userId", userId) == null) {
            StubServer.reply(exchange, 404, "unknown user", null);
            return false;
        }
        return true;
    }

    private void initStudyPlay(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        if (!knownUser(exchange, params.get("userId"))) {
            return;
        }
        JSONObject record = record(params.get("userId"), params.get("courseWareId"), false);
        JSONObject data = new JSONObject();
        data.put("lastPosition", record == null ? 0 : record.getIntValue("lastPosition"));
        data.put("schedule", record == null ? 0 : record.getDoubleValue("schedule"));
        StubServer.ok(exchange, data);
    }

    private void recordStudyPlay(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        if (!knownUser(exchange, params.get("userId"))) {
            return;
        }
        int position = Integer.parseInt(params.get("position"));
        int duration = Integer.parseInt(params.get("duration"));
        int studyTime = Integer.parseInt(params.get("studyTime"));
        JSONObject record;
        synchronized (this) {
            record = record(params.get("userId"), params.get("courseWareId"), true);
            record.put("courseId", params.get("courseId"));
            record.put("lastPosition", position);
            record.put("studyTime", record.getIntValue("studyTime") + studyTime);
            double schedule = record.getDoubleValue("schedule");
            if (duration > 0) {
                // positions are whole seconds: within one second of the end counts as the end
                schedule = position >= duration - 1 ? 100 : Math.max(schedule, Math.floor(position * 100.0 / duration));
            }
            record.put("schedule", schedule);
        }
        StubServer.ok(exchange, record);
    }

    /** /video/NAME.json: the stream's description; /video/NAME: the video file. */
    private void video(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/video/".length());
        boolean description = name.endsWith(".json");
        if (description) {
            name = name.substring(0, name.length() - ".json".length());
        }
        JSONObject video = server.data.getJSONObject("studyVideos").getJSONObject(name);
        if (video == null) {
            StubServer.send(exchange, 404, "text/plain", "no video " + name);
        } else if (description) {
            JSONObject body = new JSONObject();
            body.put("duration", video.getDoubleValue("duration"));
            body.put("urls", server.url() + "/video/" + name);
            StubServer.send(exchange, 200, "application/json;charset=utf-8", body.toJSONString());
        } else {
            byte[] file = StubServer.read(new java.io.FileInputStream(new java.io.File(UpdateRoutes.FILES, video.getString("file"))));
            StubServer.send(exchange, 200, "video/mp4", file);
        }
    }
}
