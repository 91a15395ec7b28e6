/*
 * Asks for the runtime permissions listed in the PARAM_PERMISSION_NAME_LIST extra. Once all of
 * them are held, it calls the static listener and finishes. Only permissions the helper reports as
 * denied are requested, and if there are none, success is immediate. A denial drops the listener
 * and shows a dialog whose two buttons both finish the activity, one after opening this app's
 * settings page. Callers must set mGrantedListener before launching, because every outcome clears
 * it.
 */
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.hb.update.R;

import java.util.List;

import kr.co.namee.permissiongen.internal.Utils;

/**
 * 申请 PARAM_PERMISSION_NAME_LIST 中的权限：全部授予后回调 mGrantedListener（用后或被拒绝即清空），被拒绝时提示去设置中开启
 */
public class GrantPermissionActivity extends Activity {

    public interface PermissionGrantListener {
        void onGrantSuccess();
    }

    public static final String PARAM_PERMISSION_NAME_LIST = "PARAM_PERMISSION_NAME_LIST";
    private static final int REQUEST_CODE = 100;

    /**
     * Static so a caller can set it before starting the activity. It is cleared after each success
     * or denial, so each launch needs a fresh assignment.
     */
    public static PermissionGrantListener mGrantedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grant_permission_activity);
        // A recreated instance asks nothing again; only the first creation sends a request.
        if (savedInstanceState != null) {
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra(PARAM_PERMISSION_NAME_LIST);
        // A missing extra counts as an empty list, which leads straight to onGranted.
        List<String> denied = Utils.findDeniedPermissions(this, permissions == null ? new String[0] : permissions);
        if (denied.isEmpty()) {
            onGranted();
        } else {
            requestPermissions(denied.toArray(new String[denied.size()]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // One refused permission fails the whole batch. An empty result array skips the loop and
        // is treated as success.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mGrantedListener = null;
                showPrompt();
                return;
            }
        }
        onGranted();
    }

    private void onGranted() {
        if (mGrantedListener != null) {
            mGrantedListener.onGrantSuccess();
        }
        // Cleared even when it was already null, so one assignment fires the callback at most
        // once.
        mGrantedListener = null;
        finish();
    }

    /**
     * 说明缺少权限；“去设置”打开本应用的设置页
     */
    private void showPrompt() {
        final Dialog dialog = new Dialog(this, R.style.grant_dialog_style);
        dialog.setContentView(R.layout.grant_dlg_prompt);
        // Back presses and outside taps cannot dismiss it, so the user must pick one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                finish();
            }
        });
        dialog.show();
    }
}
