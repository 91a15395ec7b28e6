// Replacement exam service: login (platform ids + user -> exam session cookie) and the pop questions
// (lookup by id or from the pool, single-answer submit graded against the stored correct answer).
// Questions come from data.json "popQuestions". Paper endpoints go under PATH in their own Routes.
package com.hb.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ExamRoutes implements StubServer.Routes {
    /** Exam service paths (ExamApiConstants). */
    public static final String PATH = "/mobile/exam/";
    public static final String POP_PATH = "/mobile/mobilePopQuestion/";
    public static final String SESSION_COOKIE = "EXAMSESSIONID";
    /** Exam session cookie value -> user id. */
    private static final Map<String, String> examSessions = new ConcurrentHashMap<String, String>();

    /** Pop answers by answeredQuestionId: user, question, course, courseware, media, marker objects, answer, result, times. */
    private final Map<String, JSONObject> popAnswers = new ConcurrentHashMap<String, JSONObject>();
    private final AtomicInteger ids = new AtomicInteger();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route(PATH + "examLogin", this::login);
        server.route(POP_PATH + "findPopQuestionById", this::findQuestions);
        server.route(POP_PATH + "submitQuizAnswer", this::submitAnswer);
    }

    /** The user of the request's exam session, or null after answering 401. */
    public static String examUser(HttpExchange ex) throws IOException {
        String id = StubServer.cookie(ex, SESSION_COOKIE);
        String userId = id == null ? null : examSessions.get(id);
        if (userId == null) {
            StubServer.send(ex, 401, "text/plain", "exam login required");
        }
        return userId;
    }

    /** Known user and, when the platform is configured, its platform id. */
    private void login(HttpExchange ex) throws IOException {
        JSONObject data = StubServer.requestData(ex);
        String userId = data.getString("userId");
        JSONObject context = server.data.getJSONObject("serveContext");
        if (server.user("userId", userId) == null
                || (context != null && !context.getString("platformId").equals(data.getString("platformId")))) {
            StubServer.reply(ex, 403, "考试登录失败", null);
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        examSessions.put(id, userId);
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; Path=/");
        JSONObject reply = new JSONObject();
        reply.put("userId", userId);
        StubServer.ok(ex, reply);
    }

    /** Source type 1: the questions of quizIdList; other types: the whole pool. */
    private void findQuestions(HttpExchange ex) throws IOException {
        JSONObject data = StubServer.requestData(ex);
        JSONArray pool = server.data.getJSONArray("popQuestions");
        JSONArray found = new JSONArray();
        if (data.getIntValue("quizSourceType") == 1) {
            JSONArray wanted = data.getJSONArray("quizIdList");
            for (Object id : wanted == null ? new JSONArray() : wanted) {
                JSONObject question = question(String.valueOf(id));
                if (question != null) {
                    found.add(question);
                }
            }
        } else {
            found.addAll(pool);
        }
        JSONObject reply = new JSONObject();
        reply.put("answerQuestionDtos", found);
        StubServer.ok(ex, reply);
    }

    /** Grades the answer (order counts for types 1 and 2, not for 3); a retry updates its record. */
    private void submitAnswer(HttpExchange ex) throws IOException {
        JSONObject info = StubServer.requestData(ex).getJSONObject("popQuestionAnswerInfoDto");
        JSONObject question = info == null ? null : question(info.getString("questionId"));
        if (question == null) {
            StubServer.reply(ex, 404, "题目不存在", null);
            return;
        }
        List<String> correct = question.getJSONArray("correctAnswer").toJavaList(String.class);
        JSONArray given = info.getJSONArray("answer");
        List<String> answer = given == null ? new ArrayList<String>() : given.toJavaList(String.class);
        boolean right = question.getIntValue("questionType") == 3
                ? answer.size() == correct.size() && new HashSet<String>(answer).equals(new HashSet<String>(correct))
                : answer.equals(correct);
        String recordId = info.getString("answerQuestionId");
        JSONObject record = recordId == null ? null : popAnswers.get(recordId);
        if (record == null || !record.getString("questionId").equals(question.getString("questionId"))) {
            recordId = "pa" + ids.incrementAndGet();
            record = new JSONObject();
            record.put("userId", info.getString("userId"));
            record.put("questionId", question.getString("questionId"));
            record.put("courseWareId", info.getString("courseWareId"));
            record.put("courseId", info.getString("courseId"));
            record.put("mediaId", info.getString("mediaId"));
            record.put("objectList", info.getJSONArray("objectList"));
            popAnswers.put(recordId, record);
        }
        record.put("answer", answer);
        record.put("answerResult", right);
        record.put("times", record.getIntValue("times") + 1);
        JSONObject reply = new JSONObject();
        reply.put("answerResult", right);
        reply.put("answeredQuestionId", recordId);
        StubServer.ok(ex, reply);
    }

    private JSONObject question(String questionId) {
        JSONArray pool = server.data.getJSONArray("popQuestions");
        for (int i = 0; i < pool.size(); i++) {
            if (pool.getJSONObject(i).getString("questionId").equals(questionId)) {
                return pool.getJSONObject(i);
            }
        }
        return null;
    }
}
