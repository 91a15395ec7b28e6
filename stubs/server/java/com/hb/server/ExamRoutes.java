// The exam service's login (mobile/exam/examLogin): platform ids and a user -> an exam session
// cookie, which the other exam endpoints (PATH + ...) read through examUser.
package com.hb.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ExamRoutes implements StubServer.Routes {
    /** The exam service's path prefix. */
    public static final String PATH = "/mobile/exam/";
    public static final String EXAM_SESSION_COOKIE = "EXAMSESSION";

    /** Exam sessions (of every server in this JVM): cookie value -> user id. */
    static final Map<String, String> examSessions = new ConcurrentHashMap<String, String>();

    @Override
    public void register(StubServer server) {
        server.route(PATH + "examLogin", exchange -> examLogin(server, exchange));
    }

    /** The user of the request's exam session, or null after answering 401. */
    public static String examUser(StubServer server, HttpExchange exchange) throws IOException {
        String id = StubServer.cookie(exchange, EXAM_SESSION_COOKIE);
        String userId = id == null ? null : examSessions.get(id);
        if (userId == null) {
            StubServer.send(exchange, 401, "text/plain", "exam login required");
        }
        return userId;
    }

    /** The platform ids must be those of the service context and the user must exist. */
    private void examLogin(StubServer server, HttpExchange exchange) throws IOException {
        JSONObject data = StubServer.requestData(exchange);
        JSONObject context = server.data.getJSONObject("serveContext");
        for (String key : new String[]{"platformId", "platformVersionId", "projectId", "subProjectId", "unitId", "organizationId"}) {
            if (!context.getString(key).equals(data.getString(key))) {
                StubServer.reply(exchange, 403, "平台信息不符: " + key, null);
                return;
            }
        }
        if (server.user("userId", data.getString("userId")) == null) {
            StubServer.reply(exchange, 403, "用户不存在", null);
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        examSessions.put(id, data.getString("userId"));
        exchange.getResponseHeaders().add("Set-Cookie", EXAM_SESSION_COOKIE + "=" + id + "; Path=/");
        StubServer.ok(exchange, null);
    }
}
