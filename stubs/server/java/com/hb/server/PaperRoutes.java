// Replacement exam service, paper part: opens an answer paper by exam round, saves single answers,
// takes the whole-paper submit (grades types 1-3 and the sub-questions of type 6) and shows the
// graded paper. Papers come from data.json "examPapers" (by round id); a submitted paper's result
// goes to "examResults" for the business platform (by the round's training class). Also the practice exam
// service's login (under /practice/mobile/).
package com.hb.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PaperRoutes implements StubServer.Routes {
    /** Answer papers by id: userId, roundId, enterMillis, submitted, answers (questionId -> list), score, completeTime. */
    public final Map<String, JSONObject> answerPapers = new ConcurrentHashMap<String, JSONObject>();
    /** Single answers saved, in order: answerExamPaperId, questionId, answersResult. */
    public final List<JSONObject> singleAnswers = new java.util.concurrent.CopyOnWriteArrayList<JSONObject>();
    /** Practice exam logins accepted, in order (the request data). */
    public final List<JSONObject> practiceLogins = new java.util.concurrent.CopyOnWriteArrayList<JSONObject>();
    /** The instance of the server started last (for tests). */
    public static PaperRoutes current;
    private final AtomicInteger ids = new AtomicInteger();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        current = this;
        server.route("/practice/mobile/examLogin", this::practiceLogin);
        server.route(ExamRoutes.PATH + "fetchForExam", this::fetch);
        server.route(ExamRoutes.PATH + "lookForExam", this::look);
        server.route(ExamRoutes.PATH + "submitQuizAnswer", this::saveSingle);
        server.route(ExamRoutes.PATH + "submitExamAnswer", this::submit);
    }

    /** Practice exam login: the user must exist. */
    private void practiceLogin(HttpExchange ex) throws IOException {
        JSONObject data = StubServer.requestData(ex);
        if (server.user("userId", data.getString("userId")) == null) {
            StubServer.reply(ex, 403, "用户不存在", null);
            return;
        }
        practiceLogins.add(data);
        StubServer.ok(ex, null);
    }

    private JSONObject template(JSONObject paper) {
        return server.data.getJSONObject("examPapers").getJSONObject(paper.getString("roundId"));
    }

    /** Opens (or resumes) the user's answer paper of the round, with the time left. */
    private void fetch(HttpExchange ex) throws IOException {
        String userId = ExamRoutes.examUser(ex);
        if (userId == null) {
            return;
        }
        String roundId = StubServer.requestData(ex).getString("examRoundId");
        if (!server.data.getJSONObject("examPapers").containsKey(roundId)) {
            StubServer.reply(ex, 404, "考试不存在", null);
            return;
        }
        JSONObject paper = null;
        for (JSONObject p : answerPapers.values()) {
            if (userId.equals(p.getString("userId")) && roundId.equals(p.getString("roundId")) && !p.getBooleanValue("submitted")) {
                paper = p;
            }
        }
        if (paper == null) {
            paper = new JSONObject();
            paper.put("answerExamPaperId", "ap" + ids.incrementAndGet());
            paper.put("userId", userId);
            paper.put("roundId", roundId);
            paper.put("enterMillis", System.currentTimeMillis());
            paper.put("answers", new JSONObject());
            answerPapers.put(paper.getString("answerExamPaperId"), paper);
        }
        StubServer.ok(ex, view(paper));
    }

    /** The paper of the user by history id (or answer paper id), graded once submitted. */
    private void look(HttpExchange ex) throws IOException {
        String userId = ExamRoutes.examUser(ex);
        if (userId == null) {
            return;
        }
        JSONObject data = StubServer.requestData(ex);
        String id = data.getString("historyAnswerExamPaperId");
        if (id == null || id.isEmpty() || id.equals("null")) {
            id = data.getString("answerExamPaperId");
        }
        JSONObject paper = owned(ex, id, userId);
        if (paper != null) {
            StubServer.ok(ex, view(paper));
        }
    }

    /** Saves one question's answers: index is the section, subIndex the question in it. */
    private void saveSingle(HttpExchange ex) throws IOException {
        String userId = ExamRoutes.examUser(ex);
        if (userId == null) {
            return;
        }
        JSONObject data = StubServer.requestData(ex);
        JSONObject paper = owned(ex, data.getString("answerExamPaperId"), userId);
        if (paper == null || submitted(ex, paper)) {
            return;
        }
        JSONObject question = template(paper).getJSONArray("questionItemDtos").getJSONObject(data.getIntValue("index"))
                .getJSONArray("answerQuestionDtos").getJSONObject(data.getIntValue("subIndex"));
        int submitType = data.getIntValue("submitType");
        if (submitType > 10) {
            // A type 6 sub-question: the request names no sub index, so the sub of that type takes it.
            for (Object sub : question.getJSONArray("subQuestionBase")) {
                if (((JSONObject) sub).getIntValue("questionType") == submitType - 10) {
                    question = (JSONObject) sub;
                }
            }
        }
        JSONArray answers = data.getJSONArray("answersResult");
        paper.getJSONObject("answers").put(question.getString("questionId"), answers);
        JSONObject saved = new JSONObject();
        saved.put("answerExamPaperId", paper.getString("answerExamPaperId"));
        saved.put("questionId", question.getString("questionId"));
        saved.put("answersResult", answers);
        singleAnswers.add(saved);
        StubServer.ok(ex, null);
    }

    /** Takes all answers; with end true the paper is graded and closed (57 once closed). */
    private void submit(HttpExchange ex) throws IOException {
        String userId = ExamRoutes.examUser(ex);
        if (userId == null) {
            return;
        }
        JSONObject data = StubServer.requestData(ex);
        JSONObject reply = data.getJSONObject("replyDto");
        JSONObject paper = owned(ex, reply.getString("answerExamPaperId"), userId);
        if (paper == null || submitted(ex, paper)) {
            return;
        }
        JSONObject answers = paper.getJSONObject("answers");
        for (Object item : reply.getJSONArray("questionItems")) {
            for (Object q : ((JSONObject) item).getJSONArray("questions")) {
                JSONObject question = (JSONObject) q;
                JSONArray subs = question.getJSONArray("replyDtos");
                for (Object s : subs == null ? java.util.Collections.singletonList(question) : subs) {
                    JSONObject answer = (JSONObject) s;
                    answers.put(answer.getString("questionId"), answer.getJSONArray("answersResult"));
                }
            }
        }
        if ("true".equals(data.getString("end"))) {
            paper.put("submitted", true);
            paper.put("completeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        JSONObject graded = view(paper);
        if (paper.getBooleanValue("submitted")) {
            recordResult(userId, template(paper), graded);
        }
        JSONObject result = new JSONObject();
        result.put("answerExamPaperId", paper.getString("answerExamPaperId"));
        result.put("score", graded.get("score"));
        result.put("totalScore", graded.get("totalScore"));
        StubServer.ok(ex, result);
    }

    /** The business platform's exam result of the round's training class (read by getExamPaperReSult). */
    private void recordResult(String userId, JSONObject tpl, JSONObject graded) {
        JSONObject result = new JSONObject();
        result.put("userId", userId);
        result.put("trainingClassId", tpl.getString("trainingClassId"));
        result.put("paperName", tpl.getString("name"));
        result.put("score", graded.getDoubleValue("score"));
        result.put("totalScore", graded.getDoubleValue("totalScore"));
        result.put("passed", graded.getDoubleValue("score") >= tpl.getDoubleValue("passScore"));
        synchronized (server.data) {
            if (server.data.getJSONArray("examResults") == null) {
                server.data.put("examResults", new JSONArray());
            }
            server.data.getJSONArray("examResults").add(result);
        }
    }

    private JSONObject owned(HttpExchange ex, String id, String userId) throws IOException {
        JSONObject paper = id == null ? null : answerPapers.get(id);
        if (paper == null || !userId.equals(paper.getString("userId"))) {
            StubServer.reply(ex, 404, "试卷不存在", null);
            return null;
        }
        return paper;
    }

    private boolean submitted(HttpExchange ex, JSONObject paper) throws IOException {
        if (paper.getBooleanValue("submitted")) {
            StubServer.reply(ex, 57, "试卷已提交", null);
            return true;
        }
        return false;
    }

    /**
     * The paper with the user's answers. Before submission correct answers and analysis are left
     * out; after it every question carries its result state and the paper its score.
     */
    private JSONObject view(JSONObject paper) {
        JSONObject tpl = template(paper);
        JSONObject view = JSON.parseObject(tpl.toJSONString());
        boolean submitted = paper.getBooleanValue("submitted");
        long left = tpl.getLongValue("examTimeLength") * 1000 - (System.currentTimeMillis() - paper.getLongValue("enterMillis"));
        view.put("answerExamPaperId", paper.getString("answerExamPaperId"));
        view.put("surplusTime", Math.max(left, 0));
        view.put("complete", submitted);
        view.put("completeTime", paper.getString("completeTime"));
        JSONObject answers = paper.getJSONObject("answers");
        double score = 0, total = 0;
        for (Object i : view.getJSONArray("questionItemDtos")) {
            JSONObject item = (JSONObject) i;
            double each = item.getDoubleValue("score");
            for (Object q : item.getJSONArray("answerQuestionDtos")) {
                JSONObject question = (JSONObject) q;
                total += each;
                JSONArray subs = question.getJSONArray("subQuestionBase");
                if (subs == null) {
                    int state = grade(question, answers, submitted);
                    score += each * credit(state);
                    continue;
                }
                double credit = 0;
                int right = 0, blank = 0;
                for (Object s : subs) {
                    int state = grade((JSONObject) s, answers, submitted);
                    credit += credit(state);
                    right += state == 1 ? 1 : 0;
                    blank += state == 0 ? 1 : 0;
                }
                score += each * credit / subs.size();
                if (submitted) {
                    question.put("answersResultState", right == subs.size() ? 1 : blank == subs.size() ? 0 : credit > 0 ? 3 : 2);
                }
            }
        }
        if (submitted) {
            view.put("score", score);
            view.put("totalScore", total);
        }
        return view;
    }

    private static double credit(int state) {
        return state == 1 ? 1 : state == 3 ? 0.5 : 0;
    }

    /**
     * Puts the user's answers on the question and, once submitted, its state: 0 blank, 1 right,
     * 2 wrong, 3 partly right (a multiple choice with only right options, not all of them).
     * Fill-in and short answers are not graded here (no state).
     */
    private static int grade(JSONObject question, JSONObject answers, boolean submitted) {
        JSONArray given = answers.getJSONArray(question.getString("questionId"));
        List<String> mine = new ArrayList<String>();
        for (Object a : given == null ? new JSONArray() : given) {
            if (a != null && !a.toString().isEmpty()) {
                mine.add(a.toString());
            }
        }
        question.put("answersResult", given == null ? new JSONArray() : given);
        if (!submitted) {
            question.remove("correctAnswer");
            question.remove("description");
            return 0;
        }
        int type = question.getIntValue("questionType");
        List<String> correct = question.getJSONArray("correctAnswer").toJavaList(String.class);
        int state;
        if (mine.isEmpty()) {
            state = 0;
        } else if (type == 1 || type == 2) {
            state = mine.equals(correct) ? 1 : 2;
        } else if (type == 3) {
            boolean allRight = correct.containsAll(mine);
            state = allRight && new HashSet<String>(mine).size() == correct.size() ? 1 : allRight ? 3 : 2;
        } else {
            return 0;
        }
        question.put("answersResultState", state);
        return state;
    }
}
