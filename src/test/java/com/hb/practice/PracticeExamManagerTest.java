/*
 * Checks that PracticeExamManager.setUrlParams logs in to the exam service at the given domain and
 * login path. The StubServer's PaperRoutes records each login body it receives. login() builds the
 * platform info, with the stub URL plus /practice as the domain and project p1, and the interface
 * params naming the examLogin path.
 */
package com.hb.practice;

import com.hb.practice.net.model.exam.PracticeExamInterfaceParams;
import com.hb.practice.net.model.exam.PracticeExamPlatformInfo;
import com.hb.server.PaperRoutes;
import com.hb.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PracticeExamManagerTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String userId) {
        PracticeExamPlatformInfo info = new PracticeExamPlatformInfo();
        info.setExamServeDomain(server.url() + "/practice");
        info.setUserId(userId);
        info.setProjectId("p1");
        PracticeExamInterfaceParams params = new PracticeExamInterfaceParams();
        params.setExamLogin("examLogin");
        PracticeExamManager.getInstance().setUrlParams(info, params);
    }

    @Test
    public void setUrlParamsLogsInToTheExamServiceAtTheGivenDomainAndPath() throws Exception {
        // Two logins are made, but exactly one login is expected on record, the one for u1001.
        login("nobody");
        login("u1001");
        // Polls for up to about 3 s until the first login arrives, then waits another 100 ms so
        // that a second login, if sent, would also be recorded before counting.
        for (int i = 0; i < 300 && PaperRoutes.current.practiceLogins.isEmpty(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        assertEquals(1, PaperRoutes.current.practiceLogins.size());
        assertEquals("u1001", PaperRoutes.current.practiceLogins.get(0).getString("userId"));
        assertEquals("p1", PaperRoutes.current.practiceLogins.get(0).getString("projectId"));
    }
}
