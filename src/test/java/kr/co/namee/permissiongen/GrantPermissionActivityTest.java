/*
 * Drives GrantPermissionActivity under Robolectric through three launches that each ask for
 * CALL_PHONE: a request answered with a grant, a launch while the permission is already held, and
 * a request answered with a denial. A static grant listener adds to one counter, so each launch
 * shows its effect as a running total. The denial case then checks that a prompt dialog is
 * showing, and that its confirm button opens the app details settings screen and finishes the
 * activity.
 */
package kr.co.namee.permissiongen;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.hb.update.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GrantPermissionActivityTest {
    /**
     * This counter is never reset within the test, so the asserts read cumulative totals: 1 after
     * the grant, 2 after the already-held launch, and still 2 after the denial.
     */
    private int granted;

    private GrantPermissionActivity open() {
        // The listener is a static field, so it is set again before each launch; this ties
        // whichever activity is built next to this test's counter.
        GrantPermissionActivity.mGrantedListener = () -> granted++;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrantPermissionActivity.class);
        intent.putExtra(GrantPermissionActivity.PARAM_PERMISSION_NAME_LIST, new String[]{Manifest.permission.CALL_PHONE});
        // setup() runs the activity through create, start and resume before returning, so by then
        // it has either requested the permission or already called the listener.
        return Robolectric.buildActivity(GrantPermissionActivity.class, intent).setup().get();
    }

    @Test
    public void callsTheListenerAfterAGrantAndExplainsARefusal() {
        GrantPermissionActivity activity = open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // The grant is recorded on the shared application before the result is delivered, so the
        // next launch finds the permission already held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, granted);
        assertTrue(activity.isFinishing());

        // already held: the listener is called without asking
        open();
        assertEquals(2, granted);

        // The second launch's activity is not kept, but both launches share one application, so
        // the earlier reference is enough to deny the permission for the third.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        activity = open();
        request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The unchanged total shows that a denied result does not reach the listener.
        assertEquals(2, granted);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btn_sure).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
