/*
 * Checks where the welcome screen's auto-login leads with no saved account, a valid one and a
 * refused one. Each case opens the main Weex page, and the cases differ in the login state and the
 * saved account they leave behind. One StubServer serves the whole class. Before each test the
 * session is marked logged out, because the AppSession singleton keeps its state between tests.
 */
package com.hb.weex.ui.account;

import android.content.Intent;
import android.os.Looper;

import com.hb.server.StubServer;
import com.hb.weex.AppSession;
import com.hb.weex.sqlite.account.DbAccountDao;
import com.hb.weex.sqlite.model.DBAccount;
import com.hb.weex.weex.WXPageActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void loggedOut() {
        AppSession.getInstance().setUserLogin(false);
    }

    /**
     * Saves the account name as the user id as well; after a successful login the stored row
     * carries the server's user id instead, as the second test shows.
     */
    static void saveAccount(String account, String password) {
        DBAccount saved = new DBAccount();
        saved.setUserId(account);
        saved.setAccount(account);
        saved.setPassword(password);
        DbAccountDao.saveDBAccount(saved, false);
    }

    /** Runs the splash screen: the delayed auto-login, then waits for the screen it opens. */
    static Intent start() throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advances the main looper clock one second so the delayed auto-login is due, then polls
        // up to 500 rounds for the intent it starts.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull("no screen opened", next);
        // The welcome screen must finish itself once it opens the next screen.
        assertTrue(welcome.isFinishing());
        return next;
    }

    @Test
    public void withoutSavedAccountOpensMainPage() throws Exception {
        assertEquals(WXPageActivity.class.getName(), start().getComponent().getClassName());
        assertFalse(AppSession.getInstance().isUserLogin());
    }

    @Test
    public void savedAccountLogsInSavesUserAndOpensMainPage() throws Exception {
        saveAccount("110101199001010000", "abc123456");

        assertEquals(WXPageActivity.class.getName(), start().getComponent().getClassName());
        assertTrue(AppSession.getInstance().isUserLogin());
        assertEquals("u1001", AppSession.getInstance().getCurrentUser().getUserId());
        // The last saved row is rewritten with the server's user id and name and the password that
        // was used.
        DBAccount last = DbAccountDao.getLastAccount();
        assertEquals("u1001", last.getUserId());
        assertEquals("张三", last.getUsername());
        assertEquals("abc123456", last.getPassword());
    }

    @Test
    public void refusedPasswordOpensMainPageNotLoggedIn() throws Exception {
        saveAccount("110101199001010000", "wrong-password");

        assertEquals(WXPageActivity.class.getName(), start().getComponent().getClassName());
        assertFalse(AppSession.getInstance().isUserLogin());
    }
}
