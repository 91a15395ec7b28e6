/*
 * Lets an activity get an image path from the camera or the gallery. showSelectPhotoDialog offers
 * both: taking a photo creates a timestamped file in an app cache directory and asks the camera to
 * write there, while picking opens the gallery. The activity must forward its onActivityResult
 * here, which recognizes the two request codes and returns a map with the file path, or a null
 * path on cancel or failure. photoFile is instance state, so the same manager that started a
 * capture must receive its result.
 */
package com.hb.weex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.hb.common.android.file.FileUtils;
import com.hb.weex.R;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 拍照或从相册选图；activity 的 onActivityResult 交给 {@link #onActivityResult} 取得图片路径
 */
public class TakePhotoManager {

    /**
     * Two distinct codes let onActivityResult tell its own requests apart from the activity's
     * other requests and from each other.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 0x7101;
    public static final int REQUEST_CODE_PICK_PHOTO = 0x7102;

    private Activity activity;
    /** 拍照时相机写入的文件 */
    private File photoFile;

    public TakePhotoManager(Activity activity) {
        this.activity = activity;
    }

    public void showSelectPhotoDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.photo_dialog_title)
                .setItems(new String[]{activity.getString(R.string.photo_take), activity.getString(R.string.photo_pick)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 is the first item, take photo; any other index opens the
                                // gallery.
                                if (which == 0) {
                                    takePhoto();
                                } else {
                                    pickPhoto();
                                }
                            }
                        })
                .show();
    }

    private void takePhoto() {
        File dir = StorageUtils.getOwnCacheDirectory(activity, "DCIM/CER/");
        // The directory is created first so the camera has somewhere to write the file.
        FileUtils.createDir(dir.getAbsolutePath());
        // A millisecond timestamp in the name gives each capture its own file.
        photoFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the image to this file URI, so the returned intent is not read for
        // captures.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    /**
     * 本类发起的请求返回 {"path": 图片路径}（取消或失败时路径为 null），其他请求返回 null
     */
    public Map<String, Object> onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // null for other request codes, unlike a map with a null path, lets the caller tell "not
        // ours" from "ours but no image".
        if (requestCode != REQUEST_CODE_TAKE_PHOTO && requestCode != REQUEST_CODE_PICK_PHOTO) {
            return null;
        }
        String path = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // The file check covers a camera that reports success without writing the file.
                path = photoFile != null && photoFile.isFile() ? photoFile.getAbsolutePath() : null;
            } else if (data != null && data.getData() != null) {
                path = pathOf(context, data.getData());
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("path", path);
        return result;
    }

    private static String pathOf(Context context, Uri uri) {
        // A file URI already holds the path; any other URI is resolved by querying its DATA
        // column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, an empty result gives null, and the cursor is closed on
            // every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
