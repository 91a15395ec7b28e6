/*
 * Drives UpdateManager against a StubServer started fresh for each test under Robolectric. One
 * test checks the verdict the check callback reports, and the other follows the update dialog
 * through the download to the installer intent. Both rely on await, because results arrive
 * asynchronously and posted main-thread work only runs when the test idles the looper. The result
 * and info fields carry the callback's values back to the test.
 */
package com.hb.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hb.server.StubServer;
import com.hb.update.net.model.UpdateResponseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private StubServer server;
    private Activity activity;
    private int result;
    private UpdateResponseModel info;

    @Before
    public void setUp() {
        server = StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper before each call so posted
     * callbacks run. It returns the first non-null value, or throws AssertionError after the last
     * round.
     */
    static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = value.call();
            if (t != null) {
                return t;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private int check(String appSecret) throws Exception {
        // -1 means no answer yet, so await's lambda yields null until onUpdateReturned sets a
        // result; this only works while the UPDATE_ result codes are non-negative.
        result = -1;
        UpdateManager.checkIsUpdateWithPgy(activity, "hbweex", appSecret, new UpdateManager.UpdateCallback() {
            @Override
            public void onUpdateReturned(int updateResult, UpdateResponseModel updateInfo) {
                result = updateResult;
                info = updateInfo;
            }
        });
        return await(() -> result < 0 ? null : result);
    }

    @Test
    public void checkSaysNewerOnlyForAHigherVersionAndFailsForAWrongSecret() throws Exception {
        // the running app is versionCode 1, the service's latest build 2
        assertEquals(UpdateManager.UPDATE_YES, check("hbweex-secret"));
        assertEquals("1.1", info.getVersionName());

        // Lowers the service's latest versionCode in the stub's shared JSON data to the running
        // app's 1, so equal versions must give UPDATE_NO.
        server.data.getJSONObject("updateApps").getJSONObject("hbweex").put("versionCode", 1);
        assertEquals(UpdateManager.UPDATE_NO, check("hbweex-secret"));

        // A wrong secret fails, and the callback hands over null info, replacing the model kept
        // from the earlier check.
        assertEquals(UpdateManager.UPDATE_FAILED, check("wrong"));
        assertNull(info);
    }

    @Test
    public void updateShowsTheDialogDownloadsThePackageAndOpensTheInstaller() throws Exception {
        UpdateManager.pgyUpdate(activity, "hbweex", "hbweex-secret");
        // pgyUpdate shows its dialog asynchronously, and getLatestDialog stays null until it does.
        Dialog dialog = await(ShadowDialog::getLatestDialog);
        assertEquals("发现新版本：1.1", ((TextView) dialog.findViewById(R.id.tv_newVersion)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_changeLog)).getText().toString().contains("修复已知问题"));

        dialog.findViewById(R.id.btn_ok).performClick();
        // Clicking OK starts the download; the installer intent is only started after the package
        // has been fetched.
        Intent install = await(() -> shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path names the downloaded file, which must open as a zip that holds
        // the build.txt entry the stub serves.
        File apk = new File(install.getData().getPath());
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("META-INF/build.txt"));
        }
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification may remain posted once the installer has been opened.
        assertEquals(0, shadowOf(notifications).size());
    }
}
