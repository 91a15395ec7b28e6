/*
 * Checks ExamNetwork.examLogin against the stub exam server. An unknown user gets 403 and no
 * session is stored. u1001 gets 200, and an EXAMSESSIONID cookie is stored for the server's host.
 */
package com.hb.paper.net.interfaces.impl;

import com.hb.cas.net.model.ResultObject;
import com.hb.paper.PaperManager;
import com.hb.paper.net.http.SessionStore;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExamNetworkTest {
    private StubServer server;
    private String host;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        PaperManager.getInstance().setExamServerHost(server.url() + "/");
        // SessionStore is queried by authority, host plus port, matching the server the exam host
        // now points to.
        host = new URL(server.url()).getAuthority();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ExamPlatformInfo platform(String userId) {
        ExamPlatformInfo info = new ExamPlatformInfo();
        info.setUserId(userId);
        info.setPlatformId("plm01");
        return info;
    }

    @Test
    public void examLoginKeepsTheExamSessionOfItsHostOnlyForAKnownUser() {
        ResultObject refused = ExamNetwork.examLogin(platform("nobody"));
        assertEquals(403, refused.getHead().getCode());
        assertNull(SessionStore.getSession(host));

        ResultObject ok = ExamNetwork.examLogin(platform("u1001"));
        assertEquals(200, ok.getHead().getCode());
        assertTrue(SessionStore.getSession(host).startsWith("EXAMSESSIONID="));
    }
}
