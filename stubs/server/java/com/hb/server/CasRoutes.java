// CAS single sign-on and the business platform's sso entry (mobile/sso/auth), as com.hb.cas reads them.
package com.hb.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CasRoutes implements StubServer.Routes {
    static final String TGC_COOKIE = "CASTGC";

    /** Login tickets handed out with the login page, each good for one form post. */
    private final Set<String> loginTickets = ConcurrentHashMap.newKeySet();
    /** CAS sessions: ticket-granting cookie -> user id. */
    private final Map<String, String> casSessions = new ConcurrentHashMap<String, String>();
    /** Service tickets -> user id, each good for one business login. */
    private final Map<String, String> serviceTickets = new ConcurrentHashMap<String, String>();

    @Override
    public void register(StubServer server) {
        server.route("/login", exchange -> login(server, exchange));
        server.route("/mobile/sso/auth", exchange -> auth(server, exchange));
    }

    private void login(StubServer server, HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        String target = params.get("TARGET");
        if ("POST".equals(exchange.getRequestMethod())) {
            boolean flow = loginTickets.remove(String.valueOf(params.get("lt")))
                    && "e1s1".equals(params.get("execution")) && "submit".equals(params.get("_eventId"));
            String userId = flow ? checkLogin(server, params) : null;
            if (userId == null) {
                sendCode(exchange, 610, target);
                return;
            }
            String tgc = "TGT-" + UUID.randomUUID();
            casSessions.put(tgc, userId);
            exchange.getResponseHeaders().add("Set-Cookie", TGC_COOKIE + "=" + tgc + "; Path=/");
            sendCode(exchange, 603, withTicket(target, userId));
            return;
        }
        String tgc = StubServer.cookie(exchange, TGC_COOKIE);
        String userId = tgc == null ? null : casSessions.get(tgc);
        if (userId != null && target != null) {
            sendCode(exchange, 603, withTicket(target, userId));
            return;
        }
        String lt = "LT-" + UUID.randomUUID();
        loginTickets.add(lt);
        String form = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/login"
                + (target == null ? "" : "?TARGET=" + URLEncoder.encode(target, StandardCharsets.UTF_8));
        StubServer.send(exchange, 200, "text/html;charset=utf-8", "<html><body><script>\n"
                + "var ssoLogin={lt:'" + lt + "', execution:'e1s1', eventId:'submit'};\n"
                + "function doLogin(data){ $.ajax({ url: '" + form + "', type: 'post', data: data }); }\n"
                + "</script></body></html>");
    }

    /** The user id of an account and password, or of a third-party type and openId; null if none. */
    private static String checkLogin(StubServer server, Map<String, String> params) {
        if (params.get("openId") != null) {
            JSONArray bindings = server.data.getJSONArray("casThirdParty");
            for (int i = 0; i < bindings.size(); i++) {
                JSONObject binding = bindings.getJSONObject(i);
                if (binding.getString("type").equals(params.get("type"))
                        && binding.getString("openId").equals(params.get("openId"))) {
                    return binding.getString("userId");
                }
            }
            return null;
        }
        JSONObject user = server.user("loginAccount", params.get("account"));
        return user != null && user.getString("password").equals(params.get("password"))
                ? user.getString("userId") : null;
    }

    private String withTicket(String target, String userId) {
        String ticket = "ST-" + UUID.randomUUID();
        serviceTickets.put(ticket, userId);
        return target + (target.contains("?") ? "&" : "?") + "ticket=" + ticket;
    }

    private static void sendCode(HttpExchange exchange, int code, String location) throws IOException {
        JSONObject body = new JSONObject();
        body.put("code", code);
        body.put("location", location);
        StubServer.send(exchange, 200, "application/json;charset=utf-8", body.toJSONString());
    }

    private void auth(StubServer server, HttpExchange exchange) throws IOException {
        String ticket = StubServer.params(exchange).get("ticket");
        String userId = ticket == null ? null : serviceTickets.remove(ticket);
        JSONObject body = new JSONObject();
        if (userId != null) {
            server.openSession(exchange, userId);
            body.put("msg", "登录成功");
            body.put("state", true);
        } else {
            body.put("msg", "票据无效");
            body.put("state", false);
        }
        StubServer.send(exchange, 200, "application/json;charset=utf-8", body.toJSONString());
    }
}
