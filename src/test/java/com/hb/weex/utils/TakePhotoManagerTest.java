/*
 * Tests TakePhotoManager's two dialog choices, camera (item 0) and gallery (item 1), by feeding
 * the started intents' results back through onActivityResult. The manager answers with a map whose
 * "path" entry is the photo's file path. A request code it did not start yields no map at all, and
 * a cancelled gallery result yields a map without a path.
 */
package com.hb.weex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoManagerTest {

    @Test
    public void returnsThePathOfTheTakenOrPickedPhotoForItsRequestCodeOnly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TakePhotoManager manager = new TakePhotoManager(activity);

        manager.showSelectPhotoDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 0 starts an image capture whose output Uri names the file the camera should write.
        shadowOf(dialog).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Creates the file the camera would have written, so the manager sees an existing photo.
        assertTrue(photo.createNewFile());
        Map<String, Object> result = manager.onActivityResult(activity, camera.requestCode, Activity.RESULT_OK, null);
        assertEquals(photo.getAbsolutePath(), result.get("path"));
        // Request code 1 gets null instead of a map.
        assertNull(manager.onActivityResult(activity, 1, Activity.RESULT_OK, null));

        manager.showSelectPhotoDialog();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery answer is a file Uri to the same photo, so both choices resolve to one path.
        Intent picked = new Intent().setData(Uri.fromFile(photo));
        assertEquals(photo.getAbsolutePath(), manager.onActivityResult(activity, gallery.requestCode, Activity.RESULT_OK, picked).get("path"));
        // A cancelled result still returns a map, with no "path" in it.
        assertNull(manager.onActivityResult(activity, gallery.requestCode, Activity.RESULT_CANCELED, null).get("path"));
    }
}
