// Stand-in for PermissionGen's kr.co.namee.permissiongen.internal.Utils (outside library, not served): the denied-permission lookup.
package kr.co.namee.permissiongen.internal;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class Utils {

    /** The permissions of the list that the app does not hold (none before API 23). */
    public static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }
}
