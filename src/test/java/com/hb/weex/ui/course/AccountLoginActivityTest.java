/*
 * Tests AccountLoginActivity's form: the empty prefill, the show-password toggle, local input
 * checks that only show a toast, and the server round trip for wrong and right passwords. login
 * fills both fields and clicks the login button. The network reply is handled on the main looper,
 * so waitFor idles it until a condition holds. Each test gets a new activity and a new StubServer.
 */
package com.hb.weex.ui.course;

import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.hb.server.StubServer;
import com.hb.weex.R;
import com.hb.weex.sqlite.account.DbAccountDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {
    private StubServer server;
    private AccountLoginActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start();
        activity = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Unlike the other waitFor helpers this one asserts nothing: after up to 500 rounds it idles
     * once more and returns, leaving the check to the caller.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String account, String password) {
        ((EditText) activity.findViewById(R.id.edtTxt_login_phone)).setText(account);
        ((EditText) activity.findViewById(R.id.edtTxt_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void noSavedAccountPrefillsNothing() {
        assertEquals("", ((EditText) activity.findViewById(R.id.edtTxt_login_phone)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.edtTxt_login_password)).getText().toString());
    }

    @Test
    public void showPasswordTogglesThePasswordsVisibility() {
        EditText password = (EditText) activity.findViewById(R.id.edtTxt_login_password);
        activity.findViewById(R.id.btn_showPassword).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        activity.findViewById(R.id.btn_showPassword).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void inputChecksToastAndSendNothing() {
        // Each call breaks one rule in turn: an empty account, an empty password, a space, fewer
        // than 6 characters, and a character other than letters and digits.
        login("", "abc123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        login("110101199001010000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login("110101199001010000", "abc 12345");
        assertEquals("密码不能包含空格", ShadowToast.getTextOfLatestToast());
        login("110101199001010000", "abc12");
        assertEquals("密码长度为6-18位", ShadowToast.getTextOfLatestToast());
        login("110101199001010000", "abc_123456");
        assertEquals("密码只能由字母和数字组成", ShadowToast.getTextOfLatestToast());
        // None of the refused inputs may open another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        login("110101199001010000", "wrong123456");
        // The lock is set at once on click and cleared when the reply is handled, and waitFor uses
        // its clearing as the completion signal.
        assertTrue(activity.isLockLoadData());
        waitFor(() -> !activity.isLockLoadData());
        // CAS answers 501 for a rejected password: the screen shows no toast of its own
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A rejected login saves no account.
        assertNull(DbAccountDao.getLastAccount());
    }

    @Test
    public void rightPasswordSavesAccountAndOpensCourse() throws Exception {
        login("110101199001010000", "abc123456");
        final Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent, because a second
        // getNextStartedActivity call would not return it again.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CourseDetailActivity.class.getName(), next[0].getComponent().getClassName());
        // The extras carry the training and lesson ids, course type 3 and play model "1" that the
        // course screen is opened with.
        assertEquals("25d0e742a0f745beaf0836db13dcdad0", next[0].getStringExtra(".PARAM_TRAIN_ID"));
        assertEquals("3bbabf011ece42baaf736295fb726789", next[0].getStringExtra(".mParamLessonId"));
        assertEquals(3, next[0].getIntExtra(".mParamCourseType", 0));
        assertEquals("1", next[0].getStringExtra(".mParamPlayModel"));
        assertEquals("110101199001010000", DbAccountDao.getLastAccount().getAccount());
        assertEquals("u1001", DbAccountDao.getLastAccount().getUserId());
        // After opening the course screen the login screen finishes itself.
        assertTrue(activity.isFinishing());
    }
}
