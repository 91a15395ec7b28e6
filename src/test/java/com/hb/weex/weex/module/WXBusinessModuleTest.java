/*
 * Calls the business, analytics, photo and router modules through a WXPageActivity's Weex
 * instance, as page JS would. One stub server serves the whole class, so its sessions and data
 * carry over from test to test. Before each test the login cookie and session flags are reset and
 * a fresh page is opened. Received collects the values a module passes to a callback, and await
 * polls until one arrives. WXBusinessModuleExamTest reuses both.
 */
package com.hb.weex.weex.module;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.hb.cas.login.LoginCookieStore;
import com.hb.server.StubServer;
import com.hb.weex.AppSession;
import com.hb.weex.R;
import com.hb.weex.sqlite.account.DbAccountDao;
import com.hb.weex.ui.exam.ExamPaperResultctivity;
import com.hb.weex.weex.WXPageActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.umeng.analytics.MobclickAgent;

import kr.co.namee.permissiongen.GrantPermissionActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business and photo modules as the page's JS calls them through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class WXBusinessModuleTest {

    private static StubServer server;
    private WXPageActivity page;
    private WXSDKInstance js;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openPage() {
        // Clears any earlier login so each test starts logged out.
        LoginCookieStore.setLoginCookieModel(null);
        AppSession.getInstance().setUserLogin(false);
        AppSession.getInstance().setLauncherLogin(false);
        page = Robolectric.buildActivity(WXPageActivity.class).setup().get();
        js = ReflectionHelpers.getField(page, "mInstance");
    }

    /** A JS callback that keeps what it is given. */
    static class Received implements JSCallback {
        /**
         * Keeps callback values in the order they arrive.
         */
        final List<Object> values = new ArrayList<Object>();

        @Override
        public void invoke(Object data) {
            values.add(data);
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> map() {
            // Returns the latest value cast to a map; it throws if no value arrived or the value
            // is not a map.
            return (Map<String, Object>) values.get(values.size() - 1);
        }
    }

    static void await(Received received) throws InterruptedException {
        // Runs queued main looper work and sleeps 10 ms per round, for at most 500 rounds, about 5
        // s of wall time.
        for (int i = 0; i < 500 && received.values.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("no callback", received.values.isEmpty());
    }

    private Received login(String account, String password) throws Exception {
        Received callback = new Received();
        js.callModuleMethod("business", "accountLogin", account, password, callback);
        await(callback);
        return callback;
    }

    @Test
    public void accountLoginCallsBackStatusAndPushesLoginState() throws Exception {
        Received states = new Received();
        js.addEventListener("updateLoginState", states);

        // A wrong password answers status 0 and leaves the session logged out.
        assertEquals(0, login("110101199001010000", "wrong").map().get("status"));
        assertFalse(AppSession.getInstance().isUserLogin());
        // a page opened from this one calls a module and is left again: events still come here
        WXPageActivity other = Robolectric.buildActivity(WXPageActivity.class).setup().get();
        ((WXSDKInstance) ReflectionHelpers.getField(other, "mInstance")).callModuleMethod("business", "getServerDomain", new Received());
        other.finish();

        // The right password answers status 6.
        assertEquals(6, login("110101199001010000", "abc123456").map().get("status"));
        assertTrue(AppSession.getInstance().isUserLogin());
        // The listener registered on the first page gets login state 1, even though another page
        // called a module and finished in between.
        assertEquals(1, states.map().get("state"));

        Received account = new Received();
        js.callModuleMethod("business", "requestUserLoginAccount", account);
        // Read without await: this callback has already run by the time callModuleMethod returns.
        assertEquals("110101199001010000", account.values.get(0));
    }

    @Test
    public void serverHostAndProjectUrl() throws Exception {
        Received host = new Received();
        js.callModuleMethod("business", "getServerHost", host);
        // The host carries a trailing slash; the Weex HTML host appends "/weex" without one.
        assertEquals(server.url() + "/", host.map().get("host"));
        assertEquals(server.url() + "/weex", host.map().get("weexHtmlHost"));

        Received changed = new Received();
        js.addEventListener("setServerHost", changed);
        js.callModuleMethod("business", "updateProjectUrl", "project.example.com");
        assertEquals("http://project.example.com/", changed.map().get("host"));
        assertEquals("http://project.example.com", changed.map().get("picHost"));
        // Points the session back at the shared stub server, so later tests in this class still
        // reach it.
        AppSession.setServerDomain(server.url().substring("http://".length()));
    }

    @Test
    public void loginOutEndsServerSession() throws Exception {
        login("110101199001010000", "abc123456");
        // The cookie is a name=value pair, and the part after "=" is the server's session key.
        String session = LoginCookieStore.getLoginCookieModel().getCookie().split("=")[1];
        assertTrue(server.sessions.containsKey(session));

        js.callModuleMethod("business", "loginOut");
        assertFalse(AppSession.getInstance().isUserLogin());
        // Logging out also blanks the saved password of the last account.
        assertEquals("", DbAccountDao.getLastAccount().getPassword());
        // The server drops the session on its own thread, so this polls up to 500 times 10 ms
        // without touching the looper.
        for (int i = 0; i < 500 && server.sessions.containsKey(session); i++) {
            Thread.sleep(10);
        }
        assertFalse(server.sessions.containsKey(session));
    }

    @Test
    public void callTelToastsWithoutNumberAndDialsOne() throws Exception {
        // An empty number only toasts and starts no activity.
        js.callModuleMethod("business", "callTel", "");
        assertEquals("号码不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        // With the call permission already granted, callTel dials straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        js.callModuleMethod("business", "callTel", "01088886666");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01088886666", dial.getData().toString());
    }

    private void grantOnGrantScreen(String permission) {
        // Without the permission, the module starts the grant screen first. This takes that
        // intent, grants the permission, and runs the grant screen so it can report back.
        Intent grantScreen = shadowOf(page).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        Robolectric.buildActivity(GrantPermissionActivity.class, grantScreen).setup();
    }

    @Test
    public void storageGrantAfterACallGrantDialsNothing() throws Exception {
        js.callModuleMethod("business", "callTel", "07553334444");
        grantOnGrantScreen(Manifest.permission.CALL_PHONE);
        // The dial starts only after the grant is reported.
        assertEquals("tel:07553334444", shadowOf(page).getNextStartedActivity().getData().toString());

        js.callModuleMethod("business", "savePicToMobile", server.url() + "/files/picture.png", new Received());
        grantOnGrantScreen(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The later storage grant starts no activity, so the earlier call grant is not replayed as
        // a second dial.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void analyticsPageViewIsRecorded() throws Exception {
        js.callModuleMethod("analytics", "beginLogPageView", "个人中心");
        js.callModuleMethod("analytics", "endLogPageView", "个人中心");
        // the analytics SDK's page tracker keeps the ended page views until it sends them
        List<Object> views = ReflectionHelpers.getField(ReflectionHelpers.getField(MobclickAgent.getAgent(), "d"), "c");
        assertEquals("个人中心", ReflectionHelpers.getField(views.get(views.size() - 1), "a"));
    }

    @Test
    public void savePicToMobileSavesServerPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Received callback = new Received();
        // The "?v=2" query must not end up in the name; the saved file still ends in ".png".
        js.callModuleMethod("business", "savePicToMobile", server.url() + "/files/picture.png?v=2", callback);
        await(callback);
        assertEquals(1, callback.map().get("result"));
        File saved = new File((String) callback.map().get("localPath"));
        assertTrue(saved.getName(), saved.getName().endsWith(".png"));
        // Compares with the stub file on disk, a path relative to the test's working directory.
        assertEquals(new File("stubs/server/files/picture.png").length(), saved.length());
    }

    @Test
    public void hasNewVersionAsksUpdateService() throws Exception {
        Received callback = new Received();
        js.callModuleMethod("business", "hasNewVersion", callback);
        await(callback);
        // The stub update service reports a newer version together with its details.
        assertEquals(true, callback.map().get("hasNewVersion"));
        assertNotNull(callback.map().get("versionInfo"));
    }

    @Test
    public void overdueLoginToastsOnceAndOpensLoginPage() throws Exception {
        // Both screens open while no one is logged in; the loop waits until the launcher login
        // flag is set.
        Activity first = Robolectric.buildActivity(ExamPaperResultctivity.class).setup().get();
        Activity second = Robolectric.buildActivity(ExamPaperResultctivity.class).setup().get();
        for (int i = 0; i < 500 && !AppSession.getInstance().isLauncherLogin(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The extra wait and idle give any second overdue report time to show, so a count of 1
        // proves the toast appears once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The login page is started from the main page, not from either of the two screens.
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("/login", login.getStringExtra(WXPageActivity.PARAM_PATH));
        assertNull(shadowOf(first).getNextStartedActivity());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void screenOpenedFromWeexGoesBackToMainPage() throws Exception {
        // The from-Weex extra makes the back button return to the main page instead of only
        // finishing.
        Intent intent = new Intent(page, ExamPaperResultctivity.class).putExtra(".PARAM_ISFROMWEEX", true);
        Activity result = Robolectric.buildActivity(ExamPaperResultctivity.class, intent).setup().get();
        result.findViewById(R.id.exam_result_back).performClick();

        assertTrue(result.isFinishing());
        Intent back = shadowOf(result).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void selectPhotoReturnsPickedPathEachTime() throws Exception {
        // Two rounds with different files check that the second selection calls back with its own
        // path, not the first.
        for (String picked : new String[]{"file:///sdcard/DCIM/a.jpg", "file:///sdcard/DCIM/b.jpg"}) {
            Received callback = new Received();
            js.callModuleMethod("photo", "selectPhoto", callback);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(1);
            // Item 1 of the dialog opens the gallery picker.
            Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());

            // Delivers the picker's result to the page, which hands it to the photo module.
            shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
            assertEquals(picked, callback.map().get("path"));
            // Between rounds the router opens the login path, so the second selection runs after a
            // page navigation.
            js.callModuleMethod("router", "openJSPage", "/login", new HashMap<String, Object>(), new Received());
        }
    }
}
