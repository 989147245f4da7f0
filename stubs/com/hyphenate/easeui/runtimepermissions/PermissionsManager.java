// Stand-in for the app's EaseUI fork: asks for the permissions a chat action needs and runs the action once the activity hands back the grant.
package com.hyphenate.easeui.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {

    private static final PermissionsManager INSTANCE = new PermissionsManager();
    private static final int REQUEST_CODE = 1001;

    private Runnable pending;

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    /** Runs the action now if every permission is granted, else asks for the missing ones first. */
    public void request(Activity activity, String[] permissions, Runnable action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) {
            action.run();
            return;
        }
        pending = action;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** The activity's permission result: the waiting action runs if all were granted. */
    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        Runnable action = pending;
        pending = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (action != null && granted) action.run();
    }
}
