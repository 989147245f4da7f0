/*
 * Base activity that removes the window title, registers each instance with AppManager on create
 * and finishes it there on destroy, and reports page start and end to the analytics and push
 * libraries on resume and pause. A static counter is raised in onStart and lowered in onStop,
 * unless a static flag cancels an increment. Each activity owns at most one wait dialog, which
 * BaseFragment reaches through DialogControl. Camera and storage permissions are asked for with
 * request code 100, and PermissionGen routes the result to the annotated methods.
 */
package com.ixdavex.bybaselib.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.dialog.DialogControl;
import com.ixdavex.bybaselib.dialog.DialogHelper;
import com.ixdavex.bybaselib.dialog.WaitDialog;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.umeng.analytics.MobclickAgent;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class BaseActivity extends FragmentActivity implements DialogControl, View.OnClickListener {
    private WaitDialog _waitDialog;
    public String className;
    public boolean isDestoryed = false;
    public static String staticClassName;
    /**
     * Counts started but not yet stopped activities across the app, e.g. A starts (1), B starts
     * (2), A stops (1).
     */
    public static int activityCount = 0;
    public static boolean shoushiespecially = false;
    public static boolean isminus = false;
    public static boolean isminus1 = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is set, so subclasses have to call setContentView after
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.className = this.getLocalClassName();
        // Shared by every instance, so it holds the name of the most recently created activity
        // only.
        staticClassName = this.getLocalClassName();
        AppManager.getAppManager().addActivity(this);
        Logger.i("打开页面:" + this.getClass().getName());
    }

    protected void onStart() {
        super.onStart();
        ++activityCount;
        // A set flag cancels this start's increment and is cleared; only one flag is used per
        // start, so with both set, isminus1 waits for the next start.
        if (isminus) {
            --activityCount;
            isminus = false;
        } else if (isminus1) {
            --activityCount;
            isminus1 = false;
        }

    }

    protected void onStop() {
        super.onStop();
        --activityCount;
    }

    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open dialog while the window still exists, before later show calls are
        // refused.
        this.hideWaitDialog();
        this.isDestoryed = true;
        Logger.i("Test", "onDestroy:" + this.getLocalClassName());
        AppManager.getAppManager().finishActivity(this);
    }

    public void onResume() {
        super.onResume();
        Logger.i("BaseActivity onResume()");
        // The page name must match the one passed to onPageEnd in onPause for the pair to close.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    public void onPause() {
        super.onPause();
        Logger.i("BaseActivity onPause()");
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    protected void showToast(String text) {
        PopupUtil.toast(text);
    }

    public WaitDialog showWaitDialog() {
        return this.showWaitDialog(R.string.loading);
    }

    public WaitDialog showWaitDialog(int resid) {
        return this.showWaitDialog(this.getString(resid));
    }

    /**
     * Reuses a single dialog and updates its message on each call; after destroy it drops the
     * dialog and returns null, so callers must handle null.
     */
    public WaitDialog showWaitDialog(String message) {
        if (!this.isDestoryed && this.getWindow().getDecorView() != null) {
            if (this._waitDialog == null) {
                this._waitDialog = DialogHelper.getWaitDialog(this, message);
            }

            // If the helper gave no dialog, nothing is shown and null is returned.
            if (this._waitDialog != null) {
                this._waitDialog.setMessage(message);
                this._waitDialog.show();
            }

            return this._waitDialog;
        } else {
            this._waitDialog = null;
            return null;
        }
    }

    public void hideWaitDialog() {
        if (this._waitDialog != null) {
            try {
                this._waitDialog.dismiss();
                // The field is cleared only on a successful dismiss, so after an exception a later
                // call tries again.
                this._waitDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    protected void onRestart() {
        super.onRestart();
        if (!shoushiespecially) {
            ;
        }

    }

    public void onClick(View v) {

    }

    public void toCAMERA() {
        // Below API 23 nothing is asked, as permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionGen.with(this).addRequestCode(100).permissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE").request();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] gantResults) {
        // Hands the result to PermissionGen, which calls the method annotated with the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, gantResults);
    }

    @PermissionSuccess(
            requestCode = 100
    )
    public void doSomething() {

    }


    @PermissionFail(
            requestCode = 100
    )
    public void doFailSomething() {
        // Runs when the request with code 100 is not granted.
        Toast.makeText(this, "没有拍照权限", Toast.LENGTH_SHORT).show();
    }
}
