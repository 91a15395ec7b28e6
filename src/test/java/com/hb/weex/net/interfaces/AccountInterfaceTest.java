/*
 * Calls AccountInterface methods with a main-looper Handler and checks the ResultObject each one
 * delivers. The StubServer's shared data is read and changed by the tests. Each message is copied
 * with Message.obtain before it is kept, because the looper recycles the original after
 * handleMessage returns. await takes messages in arrival order and checks each message's what
 * against the expected task id. setUp clears session cookies and the stored login cookie so that
 * each test starts logged out.
 */
package com.hb.weex.net.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hb.cas.login.CookieCleaner;
import com.hb.cas.login.LoginCookieStore;
import com.hb.cas.net.model.ResultObject;
import com.hb.server.StubServer;
import com.hb.weex.net.http.HttpUtil;
import com.hb.weex.net.model.account.AccountLoginResultData;
import com.hb.weex.net.model.account.UpdateUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The account service calls as a caller makes them: AccountInterface with a Handler. */
@RunWith(RobolectricTestRunner.class)
public class AccountInterfaceTest {

    /**
     * The account the stub knows with password abc123456; TEL is the phone number used for code
     * sending, password recovery and feedback.
     */
    private static final String ACCOUNT = "110101199001010000";
    private static final String TEL = "13800000001";

    private StubServer server;
    private final List<Message> received = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            received.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() {
        server = StubServer.start();
        CookieCleaner.clearAllSession();
        LoginCookieStore.setLoginCookieModel(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The result handed to the Handler, checked to carry the task id. */
    private ResultObject await(int taskId) throws InterruptedException {
        // Waits up to 500 rounds of 10 ms, idling the looper so queued messages reach
        // handleMessage.
        for (int i = 0; i < 500 && received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("no result", received.isEmpty());
        // Takes the oldest message, so replies are matched in the order they arrived.
        Message msg = received.remove(0);
        assertEquals(taskId, msg.what);
        return (ResultObject) msg.obj;
    }

    private int login(String password) throws InterruptedException {
        AccountInterface.accountLogin(handler, ACCOUNT, password);
        // 258 is the what of login results; the head code tells the outcomes apart, for example
        // 200 accepted and 501 rejected password.
        return await(258).getHead().getCode();
    }

    private String smsCode(String tel) {
        // Reads the code the stub stored for that number under smsCodes; it throws
        // NullPointerException if no code was sent to it.
        return server.data.getJSONObject("smsCodes").getJSONObject(tel).getString("code");
    }

    @Test
    public void getKeepsSessionCookieValueForItsHost() {
        String[] opened = new String[1];
        // The route opens a session for u1001 and records its id, so the test can check that
        // HttpUtil keeps that id for the server's URL.
        server.route("/user/session", exchange -> {
            opened[0] = server.openSession(exchange, "u1001");
            StubServer.ok(exchange, null);
        });
        HttpUtil.getRquestUrl_hb(server.url() + "/", "user/session", "{}");
        assertEquals(opened[0], HttpUtil.getSessionIDByUrl(server.url()));
    }

    @Test
    public void modifyPasswordChecksOldOneAndNewOneLogsIn() throws Exception {
        assertEquals(200, login("abc123456"));

        AccountInterface.modifyPassword(handler, "wrong", "new654321");
        // Results with what 260 give 500 when the old password is wrong and 200 when it matches.
        assertEquals(500, await(260).getHead().getCode());
        AccountInterface.modifyPassword(handler, "abc123456", "new654321");
        assertEquals(200, await(260).getHead().getCode());

        // Clearing cookies forces a fresh login, where the old password now gets 501 and the new
        // one gets 200.
        CookieCleaner.clearAllSession();
        assertEquals(501, login("abc123456"));
        assertEquals(200, login("new654321"));
    }

    @Test
    public void findPasswordNeedsTheSentCode() throws Exception {
        AccountInterface.sendSMSCode(handler, TEL, 2);
        assertEquals(200, await(275).getHead().getCode());
        AccountInterface.checkSMSCode(handler, TEL, smsCode(TEL), 2);
        assertEquals(200, await(274).getHead().getCode());

        // Picks a code that always differs from the one sent, so this reset must be refused with
        // 500.
        AccountInterface.findPwdNewPwd(handler, TEL, "000000".equals(smsCode(TEL)) ? "111111" : "000000", "reset123");
        assertEquals(500, await(273).getHead().getCode());
        AccountInterface.findPwdNewPwd(handler, TEL, smsCode(TEL), "reset123");
        assertEquals(200, await(273).getHead().getCode());

        assertEquals(200, login("reset123"));
    }

    @Test
    public void activateWithTheSentCodeShowsInUserInfo() throws Exception {
        AccountInterface.accountLogin(handler, "110101199002020000", "def123456");
        await(258);
        AccountInterface.getUserInfo(handler, "110101199002020000", "def123456");
        // This second account starts with isActived 0; activating it with the code sent for type 1
        // changes the flag to 1.
        assertEquals(0, ((AccountLoginResultData) await(272).getData()).getIsActived());

        AccountInterface.sendSMSCode(handler, "13800000002", 1);
        await(275);
        AccountInterface.checkSMSCodeActivate(handler, "13800000002", smsCode("13800000002"));
        assertEquals(200, await(274).getHead().getCode());
        AccountInterface.getUserInfo(handler, "110101199002020000", "def123456");
        assertEquals(1, ((AccountLoginResultData) await(272).getData()).getIsActived());
    }

    @Test
    public void changePhoneNumberShowsInNextUserInfo() throws Exception {
        login("abc123456");
        AccountInterface.sendSMSCode(handler, "13900000009", 3);
        await(275);
        AccountInterface.changePhoneNumber(handler, "13900000009", smsCode("13900000009"));
        assertEquals(200, await(279).getHead().getCode());

        AccountInterface.getUserInfo(handler, ACCOUNT, "abc123456");
        AccountLoginResultData info = (AccountLoginResultData) await(272).getData();
        assertEquals("13900000009", info.getUserInfo().getTelNumber());
    }

    @Test
    public void feedbackPostsSummaryAndUserInfoAnswerWithStoredData() throws Exception {
        login("abc123456");
        AccountInterface.feedBack(handler, "视频播放卡顿", TEL);
        assertEquals(200, await(265).getHead().getCode());
        // The stub keeps feedback in its data under feedback, and its first entry holds the
        // content just sent.
        assertEquals("视频播放卡顿", server.data.getJSONArray("feedback").getJSONObject(0).getString("content"));

        AccountInterface.getPostList(handler);
        ResultObject posts = await(276);
        assertEquals(200, posts.getHead().getCode());
        // The stub answers with three posts.
        assertEquals(3, ((JSONArray) posts.getData()).size());

        JSONArray records = new JSONArray();
        records.add(JSONObject.parseObject("{\"userId\":\"u1001\",\"courseId\":\"c1\",\"courseWareId\":\"w1\",\"schedule\":100,\"studyTime\":600}"));
        records.add(JSONObject.parseObject("{\"userId\":\"u1001\",\"courseId\":\"c1\",\"courseWareId\":\"w2\",\"schedule\":40,\"studyTime\":120}"));
        records.add(JSONObject.parseObject("{\"userId\":\"u1002\",\"courseId\":\"c1\",\"courseWareId\":\"w1\",\"schedule\":100,\"studyTime\":900}"));
        // Replaces the study records: two c1 coursewares for u1001, one at schedule 100 and one at
        // 40, and one record for u1002.
        server.data.put("studyRecords", records);
        AccountInterface.getStudyInfo(handler);
        ResultObject summary = await(261);
        assertEquals(200, summary.getHead().getCode());
        JSONObject course = ((JSONArray) summary.getData()).getJSONObject(0);
        // The summary covers only the logged-in u1001: w1 and w2 give a count of 2, only w1 at 100
        // counts as finished, and 600 + 120 = 720 seconds; u1002's 900 is left out.
        assertEquals(2, course.getIntValue("courseWareCount"));
        assertEquals(1, course.getIntValue("finishedCourseWareCount"));
        assertEquals(720, course.getIntValue("studyTime"));

        UpdateUserInfo update = new UpdateUserInfo();
        update.setUserId("u1001");
        update.setName("张三丰");
        update.setEmail("zsf@example.com");
        AccountInterface.updateUserInfo(handler, update);
        ResultObject updated = await(277);
        assertEquals(200, updated.getHead().getCode());
        assertEquals("张三丰", ((JSONObject) updated.getData()).getString("name"));
        assertEquals("zsf@example.com", server.user("userId", "u1001").getString("email"));
        // Fields the update does not set keep their stored values, as the unchanged unit shows.
        assertEquals("第一中学", server.user("userId", "u1001").getString("unit"));
    }
}
