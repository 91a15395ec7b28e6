/*
 * Tests CasClient logins against the stub server: password login, refreshing the business cookie
 * from a live CAS session, and third-party login by type and open id. setUp builds the client from
 * the server's URL and clears both the cookies and the stored login model, so each test starts
 * logged out. businessSession checks that the stored cookie names a server session owned by u1001
 * and returns that session id.
 */
package com.hb.cas.login;

import com.hb.cas.net.model.ResultObject;
import com.hb.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CasClientTest {

    private StubServer server;
    private CasClient client;

    @Before
    public void setUp() {
        server = StubServer.start();
        URI url = URI.create(server.url());
        // domain, port and CAS host as the app's settings give them: CAS at casHost + port
        client = new CasClient("%s/login", "%s/mobile/sso/auth", url.getAuthority(),
                ":" + url.getPort(), url.getScheme() + "://" + url.getHost(), "");
        CookieCleaner.clearAllSession();
        LoginCookieStore.setLoginCookieModel(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Skipping the cookie name plus one character removes the name and its equals sign. What
     * remains is the session id used as the key into server.sessions.
     */
    private String businessSession() {
        String cookie = LoginCookieStore.getLoginCookieModel().getCookie();
        assertTrue(cookie, cookie.startsWith(StubServer.SESSION_COOKIE + "="));
        String id = cookie.substring(StubServer.SESSION_COOKIE.length() + 1);
        assertEquals("u1001", server.sessions.get(id));
        return id;
    }

    @Test
    public void accountLoginChecksPasswordAndStoresBusinessCookie() {
        ResultObject wrong = client.accountLogin(null, "110101199001010000", "wrong");
        // A wrong password is answered with 501 and must not store a login model.
        assertEquals(501, wrong.getHead().getCode());
        assertNull(LoginCookieStore.getLoginCookieModel());

        ResultObject right = client.accountLogin(null, "110101199001010000", "abc123456");
        assertEquals(200, right.getHead().getCode());
        businessSession();

        // a failed login leaves no earlier user's business session behind
        assertEquals(501, client.accountLogin(null, "110101199002020000", "wrong").getHead().getCode());
        assertNull(LoginCookieStore.getLoginCookieModel());
    }

    @Test
    public void updateBussinessCookieNeedsLiveCasSession() {
        // Without a CAS session the refresh answers 10000. After a login it answers 20000, and the
        // business session id changes.
        assertEquals(10000, client.updateBussinessCookie(null).getHead().getCode());

        client.accountLogin(null, "110101199001010000", "abc123456");
        String first = businessSession();
        assertEquals(20000, client.updateBussinessCookie(null).getHead().getCode());
        assertNotEquals(first, businessSession());

        // Clearing cookies drops the CAS session too, so the next refresh fails again.
        CookieCleaner.clearAllSession();
        assertEquals(10000, client.updateBussinessCookie(null).getHead().getCode());
    }

    @Test
    public void accountLoginThirdPartyByTypeAndOpenId() {
        // An open id the stub does not know is refused with 501 and stores nothing, while
        // qq-openid-1001 belongs to u1001.
        assertEquals(501, client.accountLoginThirdParty(null, "qq", "unknown", "token", "nick", "", "1")
                .getHead().getCode());
        assertNull(LoginCookieStore.getLoginCookieModel());

        assertEquals(200, client.accountLoginThirdParty(null, "qq", "qq-openid-1001", "token", "nick", "", "1")
                .getHead().getCode());
        businessSession();
    }
}
