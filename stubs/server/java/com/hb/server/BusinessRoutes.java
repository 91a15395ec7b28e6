// The business platform's endpoints the app core calls (user info, service context, logout, exam
// result) and the Weex page bundles.
package com.hb.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class BusinessRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        server.route("/user/userInfo/getUserInfo", exchange -> getUserInfo(server, exchange));
        server.route("/home/mobileRegister/getServeContext", exchange -> getServeContext(server, exchange));
        server.route("/user/userInfo/loginOut", exchange -> loginOut(server, exchange));
        server.route("/user/exam/getExamPaperReSult", exchange -> getExamPaperResult(server, exchange));
        server.route("/weex/", exchange -> page(server, exchange));
    }

    /** The user as the app reads it: no password. */
    static JSONObject userInfo(JSONObject user) {
        JSONObject info = (JSONObject) user.clone();
        info.remove("password");
        return info;
    }

    private void getUserInfo(StubServer server, HttpExchange exchange) throws IOException {
        JSONObject user = server.sessionUser(exchange);
        if (user == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("userInfo", userInfo(user));
        data.put("isActived", user.getIntValue("isActived"));
        data.put("isCompletionInfo", user.getIntValue("isCompletionInfo"));
        StubServer.ok(exchange, data);
    }

    /** Platform ids from the data file; the exam and study services are this server. */
    private void getServeContext(StubServer server, HttpExchange exchange) throws IOException {
        JSONObject context = (JSONObject) server.data.getJSONObject("serveContext").clone();
        String host = exchange.getRequestHeaders().getFirst("Host");
        context.put("examServeDomain", host);
        context.put("studyServeDomain", host);
        context.put("generateCerPicDomain", host);
        String session = StubServer.cookie(exchange, StubServer.SESSION_COOKIE);
        context.put("userId", session == null ? null : server.sessions.get(session));
        StubServer.ok(exchange, context);
    }

    private void loginOut(StubServer server, HttpExchange exchange) throws IOException {
        if (server.sessionUser(exchange) == null) {
            return;
        }
        server.sessions.remove(StubServer.cookie(exchange, StubServer.SESSION_COOKIE));
        StubServer.ok(exchange, null);
    }

    /** The user's last stored exam result for the training class ("examResults"), or an empty one. */
    private void getExamPaperResult(StubServer server, HttpExchange exchange) throws IOException {
        JSONObject user = server.sessionUser(exchange);
        if (user == null) {
            return;
        }
        String trainingClassId = StubServer.requestData(exchange).getString("trainingClassId");
        JSONObject found = new JSONObject();
        JSONArray results = server.data.getJSONArray("examResults");
        for (int i = 0; results != null && i < results.size(); i++) {
            JSONObject result = results.getJSONObject(i);
            if (user.getString("userId").equals(result.getString("userId"))
                    && String.valueOf(trainingClassId).equals(result.getString("trainingClassId"))) {
                found = result;
            }
        }
        StubServer.ok(exchange, found);
    }

    /** A Weex page bundle: /weex/<page>.js from "weexPages" (the stand-in engine shows its lines). */
    private void page(StubServer server, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/weex".length()).replace(".js", "");
        String text = server.data.getJSONObject("weexPages").getString(path);
        if (text == null) {
            StubServer.send(exchange, 404, "text/plain", "no page " + path);
        } else {
            StubServer.send(exchange, 200, "application/javascript;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
