// Replacement server: the business platform's course endpoints (detail, chapters, play resources,
// play record, pop-question config).
package com.hb.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class CourseRoutes implements StubServer.Routes {
    @Override
    public void register(final StubServer server) {
        server.route("/user/course/getCourseById", exchange -> {
            JSONObject course = course(server, exchange);
            if (course != null) {
                JSONObject detail = (JSONObject) course.clone();
                detail.remove("chapterList");
                detail.remove("popConfig");
                detail.remove("trainingClassIds");
                detail.put("coursePicPath", absolute(server, course.getString("coursePicPath")));
                StubServer.ok(exchange, detail);
            }
        });
        server.route("/user/course/getChapterList", exchange -> {
            JSONObject course = course(server, exchange);
            if (course != null) {
                JSONObject data = new JSONObject();
                data.put("chapterList", course.getJSONArray("chapterList"));
                StubServer.ok(exchange, data);
            }
        });
        server.route("/user/course/getCoursePlay", exchange -> {
            JSONObject user = server.sessionUser(exchange);
            JSONObject course = user == null ? null : course(server, exchange);
            if (course != null) {
                JSONArray playList = new JSONArray();
                for (Object chapter : course.getJSONArray("chapterList")) {
                    for (Object item : ((JSONObject) chapter).getJSONArray("coursewareList")) {
                        JSONObject courseware = (JSONObject) JSON.parse(((JSONObject) item).toJSONString());
                        for (Object media : courseware.getJSONArray("multimediaList")) {
                            for (Object res : ((JSONObject) media).getJSONArray("resList")) {
                                ((JSONObject) res).put("resUrl", absolute(server, ((JSONObject) res).getString("resUrl")));
                            }
                        }
                        playList.add(courseware);
                    }
                }
                String courseId = course.getString("courseId");
                String last = playRecords(server).getString(user.getString("userId") + "/" + courseId);
                JSONObject data = new JSONObject();
                data.put("courseId", courseId);
                data.put("lastPlayCoursewareId", last == null ? "" : last);
                data.put("coursewarePlayList", playList);
                StubServer.ok(exchange, data);
            }
        });
        server.route("/user/play/coursePlayRecord", exchange -> {
            JSONObject user = server.sessionUser(exchange);
            if (user == null) {
                return;
            }
            String request = StubServer.params(exchange).get("requestString");
            JSONObject data = request == null ? null : JSON.parseObject(request).getJSONObject("data");
            JSONObject course = data == null ? null : find(server, data.getString("courseId"));
            if (course == null || courseware(course, data.getString("courseWareId")) == null) {
                StubServer.reply(exchange, 500, "课件不存在", null);
                return;
            }
            playRecords(server).put(user.getString("userId") + "/" + course.getString("courseId"), data.getString("courseWareId"));
            StubServer.ok(exchange, null);
        });
        server.route("/user/course/getPopConfig", exchange -> {
            JSONObject course = course(server, exchange);
            if (course != null) {
                StubServer.ok(exchange, course.getJSONObject("popConfig"));
            }
        });
    }

    /** Play records in the data: "user id/course id" -> last played courseware id. */
    private static synchronized JSONObject playRecords(StubServer server) {
        if (server.data.getJSONObject("coursePlayRecords") == null) {
            server.data.put("coursePlayRecords", new JSONObject());
        }
        return server.data.getJSONObject("coursePlayRecords");
    }

    private static String absolute(StubServer server, String path) {
        return path != null && path.startsWith("/") ? server.url() + path : path;
    }

    /**
     * The course the request names, after checking the session (401 without one) and that the
     * training class (objectValue of objectType "1") holds it; null after answering.
     */
    private JSONObject course(StubServer server, HttpExchange exchange) throws IOException {
        JSONObject data = StubServer.requestData(exchange);
        if (server.sessionUser(exchange) == null) {
            return null;
        }
        JSONObject course = find(server, data.getString("courseId"));
        if (course == null) {
            StubServer.reply(exchange, 500, "课程不存在", null);
            return null;
        }
        if ("1".equals(data.getString("objectType"))
                && !course.getJSONArray("trainingClassIds").contains(data.getString("objectValue"))) {
            StubServer.reply(exchange, 500, "课程不在该培训班中", null);
            return null;
        }
        return course;
    }

    private static JSONObject find(StubServer server, String courseId) {
        JSONArray courses = server.data.getJSONArray("courses");
        for (int i = 0; i < courses.size(); i++) {
            if (courses.getJSONObject(i).getString("courseId").equals(courseId)) {
                return courses.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject courseware(JSONObject course, String coursewareId) {
        for (Object chapter : course.getJSONArray("chapterList")) {
            for (Object item : ((JSONObject) chapter).getJSONArray("coursewareList")) {
                if (((JSONObject) item).getString("coursewareId").equals(coursewareId)) {
                    return (JSONObject) item;
                }
            }
        }
        return null;
    }
}
