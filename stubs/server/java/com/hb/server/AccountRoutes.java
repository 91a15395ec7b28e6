// The business platform's other account calls (AccountInterface): password change, study summary,
// feedback, SMS codes (kept in data "smsCodes": telNumber -> code and request type), account
// activation, password reset, phone change, post list and user info update.
package com.hb.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class AccountRoutes implements StubServer.Routes {
    private final Random random = new Random();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("/UserInfo/UpdateUserPassWord", this::updatePassword);
        server.route("/user/mobileStudySummary/findStudySummaryInfoList", this::studySummary);
        server.route("/News/AppComment", this::feedback);
        server.route("/ValidateCode/SendPhoneValidateCode", this::sendCode);
        server.route("/ValidateCode/ValidatePhoneCode", this::validateCode);
        server.route("/UserInfo/ActivateAccount", this::activate);
        server.route("/UserInfo/FindUserPassword", this::findPassword);
        server.route("/UserInfo/UpdateUserInfoTelNumber", this::changeTelNumber);
        server.route("/UserInfo/GetPostList", this::postList);
        server.route("/UserInfo/UpdateUserInfo", this::updateUserInfo);
    }

    private JSONArray list(String key) {
        synchronized (server.data) {
            if (server.data.getJSONArray(key) == null) {
                server.data.put(key, new JSONArray());
            }
            return server.data.getJSONArray(key);
        }
    }

    private void updatePassword(HttpExchange exchange) throws IOException {
        JSONObject user = server.sessionUser(exchange);
        if (user == null) {
            return;
        }
        JSONObject data = StubServer.requestData(exchange);
        if (!user.getString("password").equals(data.getString("oldPassword"))) {
            StubServer.reply(exchange, 500, "原密码错误", null);
            return;
        }
        user.put("password", data.getString("newPassword"));
        StubServer.ok(exchange, null);
    }

    /** Per course of the user's study records: coursewares, those finished, study time. */
    private void studySummary(HttpExchange exchange) throws IOException {
        JSONObject user = server.sessionUser(exchange);
        if (user == null) {
            return;
        }
        Map<String, JSONObject> courses = new LinkedHashMap<String, JSONObject>();
        JSONArray records = list("studyRecords");
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (!user.getString("userId").equals(record.getString("userId"))) {
                continue;
            }
            JSONObject course = courses.get(record.getString("courseId"));
            if (course == null) {
                course = new JSONObject();
                course.put("courseId", record.getString("courseId"));
                courses.put(record.getString("courseId"), course);
            }
            course.put("courseWareCount", course.getIntValue("courseWareCount") + 1);
            course.put("finishedCourseWareCount", course.getIntValue("finishedCourseWareCount")
                    + (record.getDoubleValue("schedule") >= 100 ? 1 : 0));
            course.put("studyTime", course.getIntValue("studyTime") + record.getIntValue("studyTime"));
        }
        StubServer.ok(exchange, new JSONArray(new java.util.ArrayList<Object>(courses.values())));
    }

    private void feedback(HttpExchange exchange) throws IOException {
        JSONObject user = server.sessionUser(exchange);
        if (user == null) {
            return;
        }
        JSONObject data = StubServer.requestData(exchange);
        if (data.getString("content") == null || data.getString("content").trim().isEmpty()) {
            StubServer.reply(exchange, 500, "反馈内容不能为空", null);
            return;
        }
        JSONObject comment = new JSONObject();
        comment.put("userId", user.getString("userId"));
        comment.put("content", data.getString("content"));
        comment.put("phoneNumber", data.getString("phoneNumber"));
        list("feedback").add(comment);
        StubServer.ok(exchange, comment);
    }

    private JSONObject codes() {
        synchronized (server.data) {
            if (server.data.getJSONObject("smsCodes") == null) {
                server.data.put("smsCodes", new JSONObject());
            }
            return server.data.getJSONObject("smsCodes");
        }
    }

    private void sendCode(HttpExchange exchange) throws IOException {
        JSONObject data = StubServer.requestData(exchange);
        String tel = data.getString("telNumber");
        if (tel == null || !tel.matches("1\\d{10}")) {
            StubServer.reply(exchange, 500, "手机号码不正确", null);
            return;
        }
        JSONObject code = new JSONObject();
        // The code is only stored in the "smsCodes" data under the number; unlike the real
        // platform, which texts it to the phone, this stub sends no SMS.
        code.put("code", String.format("%06d", random.nextInt(1000000)));
        code.put("requestType", data.getIntValue("requestType"));
        codes().put(tel, code);
        StubServer.ok(exchange, null);
    }

    /** The code sent to the number (of the request type, when one is given). */
    private boolean codeMatches(String tel, String smsCode, Integer requestType) {
        JSONObject code = tel == null ? null : codes().getJSONObject(tel);
        return code != null && code.getString("code").equals(smsCode)
                && (requestType == null || requestType == code.getIntValue("requestType"));
    }

    private void validateCode(HttpExchange exchange) throws IOException {
        JSONObject data = StubServer.requestData(exchange);
        if (!codeMatches(data.getString("telNumber"), data.getString("smsCode"), data.getInteger("requestType"))) {
            StubServer.reply(exchange, 500, "验证码错误", null);
            return;
        }
        StubServer.ok(exchange, null);
    }

    /** Checks and uses up the code; null after answering when it is wrong or the number has no user. */
    private JSONObject userByCode(HttpExchange exchange, JSONObject data) throws IOException {
        String tel = data.getString("telNumber");
        if (!codeMatches(tel, data.getString("smsCode"), null)) {
            StubServer.reply(exchange, 500, "验证码错误", null);
            return null;
        }
        JSONObject user = server.user("telNumber", tel);
        if (user == null) {
            StubServer.reply(exchange, 500, "该手机号码未注册", null);
            return null;
        }
        codes().remove(tel);
        return user;
    }

    private void activate(HttpExchange exchange) throws IOException {
        JSONObject user = userByCode(exchange, StubServer.requestData(exchange));
        if (user != null) {
            user.put("isActived", 1);
            StubServer.ok(exchange, null);
        }
    }

    private void findPassword(HttpExchange exchange) throws IOException {
        JSONObject data = StubServer.requestData(exchange);
        JSONObject user = userByCode(exchange, data);
        if (user != null) {
            user.put("password", data.getString("newPassword"));
            StubServer.ok(exchange, null);
        }
    }

    private void changeTelNumber(HttpExchange exchange) throws IOException {
        JSONObject user = server.sessionUser(exchange);
        if (user == null) {
            return;
        }
        JSONObject data = StubServer.requestData(exchange);
        String tel = data.getString("newTelNumber");
        if (!codeMatches(tel, data.getString("smsCode"), null)) {
            StubServer.reply(exchange, 500, "验证码错误", null);
            return;
        }
        codes().remove(tel);
        user.put("telNumber", tel);
        StubServer.ok(exchange, null);
    }

    private void postList(HttpExchange exchange) throws IOException {
        StubServer.ok(exchange, list("posts"));
    }

    /** Sets the fields given (not null) on the session's user; replies with the user info. */
    private void updateUserInfo(HttpExchange exchange) throws IOException {
        JSONObject user = server.sessionUser(exchange);
        if (user == null) {
            return;
        }
        JSONObject data = StubServer.requestData(exchange);
        for (String field : new String[]{"name", "email", "unitID", "unitName", "areaCode", "areaName", "displayPhotoUrl"}) {
            if (data.getString(field) != null) {
                user.put(field, data.getString(field));
            }
        }
        StubServer.ok(exchange, BusinessRoutes.userInfo(user));
    }
}
