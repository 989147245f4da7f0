/*
 * Wraps Android runtime permission requests around a fixed table of nine permissions. Each request
 * code is a permission's index in requestPermissions and also indexes the R.array.permissions text
 * shown in dialogs. For one permission, requestPermission either calls the PermissionGrant at
 * once, shows a rationale dialog, or asks the system. The Activity must then pass its
 * onRequestPermissionsResult arguments to requestPermissionResult, which reports a grant or offers
 * the app settings screen. requestMutiPermission asks for the ungranted entries under
 * CODE_MULTI_PERMISSION, and requestPermissionResult routes that code to requestMutiResult. No
 * state is kept between calls, so the same callback must be supplied again with the result.
 */
package com.lorvito.doctor.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PermissionUtil {

    /**
     * 权限结果回调
     */
    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * 权限检查
     *
     * @param permission
     * @return
     */
    public static boolean checkPermission(String permission) {
        // Checks against the package name "com.lorvito.doctor", not the package of the running
        // context.
        int result = MyApplication.CONTEXT.getPackageManager().checkPermission(permission, "com.lorvito.doctor");
        return result == PackageManager.PERMISSION_GRANTED ? true : false;
    }


    /**
     * 权限申请
     *
     * @param context
     * @param requestCode
     * @param mPermissionGrant
     */
    public static void requestPermission(final Activity context, int requestCode, PermissionGrant mPermissionGrant) {

        // A null activity or an out-of-range code returns silently without invoking the callback.
        // Only codes 0 to 8 are accepted, which excludes CODE_MULTI_PERMISSION.
        if (context == null) {
            return;
        }
        if (requestCode < 0 || requestCode >= requestPermissions.length) {
            return;
        }
        final String requestPermission = requestPermissions[requestCode];

        int checkSelfPermission;
        // If the check throws a RuntimeException, the request is abandoned without calling the
        // callback.
        try {
            checkSelfPermission = ActivityCompat.checkSelfPermission(context, requestPermission);
        } catch (RuntimeException e) {
            return;
        }

        if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
            // When the permission is already granted, the callback runs synchronously with the
            // same request code. For example, requestPermission(act, CODE_CAMERA, g) calls
            // g.onPermissionGranted(7) and shows no dialog.
            mPermissionGrant.onPermissionGranted(requestCode);
        } else {
            //如果之前已经请求过此权限但结果是拒绝，则继续请求
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, requestPermission)) {
                shouldShowRationale(context, requestCode, requestPermission);
            } else {
                // The answer arrives later in the Activity's onRequestPermissionsResult with this
                // requestCode, which must be forwarded to requestPermissionResult.
                ActivityCompat.requestPermissions(context, new String[]{requestPermission}, requestCode);
            }
        }
    }

    /**
     * 请求权限
     *
     * @param activity
     * @param requestCode
     */
    private static void shouldShowRationale(final Activity activity, final int requestCode, final String requestPermission) {
        // R.array.permissions is indexed by requestCode, so it must list at least nine entries in
        // the same order as requestPermissions, or this lookup goes out of bounds.
        String[] permissionNames = activity.getResources().getStringArray(R.array.permissions);
        String premissionName = permissionNames[requestCode];
        String content = premissionName;
        showMessageOKCancle(activity, content, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                ActivityCompat.requestPermissions(activity, new String[]{requestPermission}, requestCode);
            }
        });
    }

    /**
     * Only position 1 is forwarded to okListener. Any other position does nothing here, so neither
     * a request nor the settings screen follows and the PermissionGrant is not called.
     */
    private static void showMessageOKCancle(Activity activity, String premissionName, final AlertOnItemClickListener okListener) {
        new MyAlertDialogView(activity, null, premissionName, null, "取消", "确定", new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                if (position == 1) {
                    okListener.onItemClick(obj, position);
                }
            }
        }).show();
    }

    /**
     * 权限结果回调
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param results
     * @param mPermissionGrant
     */
    public static void requestPermissionResult(final Activity activity, int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] results, PermissionGrant mPermissionGrant) {

        if (activity == null) {
            return;
        }
        // Checked before the range test, because 100 lies outside the index range and would
        // otherwise be dropped.
        if (requestCode == CODE_MULTI_PERMISSION) {
            requestMutiResult(activity, permissions, results, mPermissionGrant);
            return;
        }
        if (requestCode < 0 || requestCode >= requestPermissions.length) {
            return;
        }
        // A grant requires exactly one result equal to PERMISSION_GRANTED. An empty results array
        // from an interrupted request falls into the denial branch and offers settings.
        if (results.length == 1 && results[0] == PackageManager.PERMISSION_GRANTED) {
            mPermissionGrant.onPermissionGranted(requestCode);
        } else {
            //准守不再询问的原则后则需要打开设置界面交给用户管理权限
            String[] permissionNames = activity.getResources().getStringArray(R.array.permissions);
            String content = permissionNames[requestCode];
            openSettingActivity(activity, content);
        }
    }

    private static void openSettingActivity(final Activity activity, String message) {
        showMessageOKCancle(activity, message, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Uri.fromParts builds package:<name> for this app, which
                // ACTION_APPLICATION_DETAILS_SETTINGS uses to open the app's own details page.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 权限
     */
    public static final int CODE_RECORD_AUDIO = 0; // 录音
    public static final int CODE_GET_ACCOUNTS = 1; // 获取设备账号
    public static final int CODE_READ_PHONE_STATE = 2; // 读取电话状态
    public static final int CODE_ACCESS_FINE_LOCATION = 3; // 访问精确位置
    public static final int CODE_ACCESS_COARSE_LOCATION = 4; // 访问大概位置
    public static final int CODE_READ_EXTERNAL_STORAGE = 5; // 读取设备外存
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 6; // 写入设备外存
    public static final int CODE_CAMERA = 7; //相机
    public static final int CODE_CALL_PHONE = 8; //电话

    public static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String PERMISSION_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
    public static final String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;

    /**
     * Not in requestPermissions, so it has no request code and cannot go through requestPermission
     * or the multi request.
     */
    public static final String USE_FINGERPRINT = "android.permission.USE_FINGERPRINT";

    /**
     * Position here is the request code, from CODE_RECORD_AUDIO at 0 to CODE_CALL_PHONE at 8.
     * Reordering entries or constants breaks the mapping and the R.array.permissions lookup.
     */
    private static final String[] requestPermissions = {
            PERMISSION_RECORD_AUDIO,
            PERMISSION_GET_ACCOUNTS,
            PERMISSION_READ_PHONE_STATE,
            PERMISSION_ACCESS_FINE_LOCATION,
            PERMISSION_ACCESS_COARSE_LOCATION,
            PERMISSION_READ_EXTERNAL_STORAGE,
            PERMISSION_WRITE_EXTERNAL_STORAGE,
            PERMISSION_CAMERA,
            PERMISSION_CALL_PHONE
    };

    private static final String TAG = PermissionUtil.class.getSimpleName();
    /**
     * Kept outside 0..8 so that multi-permission results cannot be mistaken for a
     * single-permission index.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    /**
     * 申请多个权限
     *
     * @param context
     * @param mPermissionGrant
     */
    public static void requestMutiPermission(final Activity context, PermissionGrant mPermissionGrant) {
        // Splits the ungranted permissions into two lists. Entries with no rationale flag, which
        // covers ones never asked as well as ones denied with don't-ask-again, go to the first
        // list. Entries denied earlier that still have a rationale flag go to the second.
        ArrayList<String> noPermissionList = getNoGrantedPermission(context, false);
        final ArrayList<String> shouldRationalePermissionsList = getNoGrantedPermission(context, true);
        // Null from either call means a permission check threw, and the whole request is abandoned
        // without calling the callback.
        if (noPermissionList == null || shouldRationalePermissionsList == null) {
            return;
        }
        if (noPermissionList.size() > 0) {
            // Only the first list is requested here, and rationale entries wait. For example, if
            // the microphone was never asked and the camera was denied once, only the microphone
            // is requested. The camera is asked only on a later call, once the first list is
            // empty.
            ActivityCompat.requestPermissions(context, noPermissionList.toArray(new String[noPermissionList.size()]), CODE_MULTI_PERMISSION);
        } else if (shouldRationalePermissionsList.size() > 0) {
            showMessageOKCancle(context, "应该开启这些权限！", new AlertOnItemClickListener() {
                @Override
                public void onItemClick(Object obj, int position) {
                    ActivityCompat.requestPermissions(context, shouldRationalePermissionsList.toArray(new String[shouldRationalePermissionsList.size()]), CODE_MULTI_PERMISSION);
                }
            });
        } else {
            // Everything is granted, so the callback runs synchronously with
            // CODE_MULTI_PERMISSION.
            mPermissionGrant.onPermissionGranted(CODE_MULTI_PERMISSION);
        }
    }


    /**
     * 返回未授权的权限
     *
     * @param context
     * @param checkRationale
     * @return
     */
    public static ArrayList<String> getNoGrantedPermission(Activity context, boolean checkRationale) {
        // Granted permissions never enter the list, and each ungranted one enters the list for
        // only one of the two checkRationale values. Any exception aborts the scan and returns
        // null instead of a partial list.
        ArrayList<String> permissions = new ArrayList<>();
        for (String permission : requestPermissions) {
            int checkSelfPermission;
            try {
                checkSelfPermission = ActivityCompat.checkSelfPermission(context, permission);
            } catch (Exception e) {
                return null;
            }
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                    if (checkRationale) {
                        permissions.add(permission);
                    }
                } else {
                    if (!checkRationale) {
                        permissions.add(permission);
                    }
                }
            }
        }
        return permissions;
    }

    private static void requestMutiResult(final Activity context, @NonNull String[] permissions,
                                          @NonNull int[] results, PermissionGrant mPermissionGrant) {
        if (context == null) {
            return;
        }
        Map<String, Integer> perms = new HashMap<>();
        ArrayList<String> deniedPermissions = new ArrayList<>();
        // Reads results at each index of permissions, so results must be at least as long; each
        // non-granted entry is collected as denied.
        for (int i = 0; i < permissions.length; ++i) {
            perms.put(permissions[i], results[i]);
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        // An interrupted request arrives with empty arrays and is treated like a denial.
        if (results.length > 0 && deniedPermissions.size() == 0) {
            // Any single denial, such as results [GRANTED, DENIED], skips the callback and offers
            // the settings screen with one generic message.
            mPermissionGrant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            openSettingActivity(context, "需要开启这些权限，功能才可以正常使用!");
        }
    }
}
