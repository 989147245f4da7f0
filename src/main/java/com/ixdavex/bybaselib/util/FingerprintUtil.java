/*
 * Checks whether fingerprint login can be used and runs one fingerprint scan, using the app-wide
 * MyApplication.CONTEXT rather than a caller's context. The checks run in a fixed order: hardware,
 * then a secure lock screen, then enrolled fingerprints. The first check that fails decides the
 * single listener callback that is made. Only when all three pass does callFingerPrint start a
 * scan, forwarding every system callback to the caller's listener. The one CancellationSignal from
 * the latest scan is kept in a static field so that cancel() can stop it from anywhere.
 */
package com.ixdavex.bybaselib.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.ixdavex.bybaselib.app.MyApplication;

/**
 * 指纹识别
 */
public class FingerprintUtil {

    /**
     * Shared by every caller; each callFingerPrint replaces it without cancelling the earlier
     * signal, so cancel() reaches only the most recent scan, and it is null before any scan or
     * after cancel().
     */
    private static CancellationSignal cancellationSignal;

    /**
     * 硬件检查的结果
     */
    public interface OnCallBackCheckHardWareStatusListenr {
        /** 设备不支持指纹 */
        void onSupportFailed();

        /** 设备未设置锁屏 */
        void onInsecurity();

        /** 未录入指纹 */
        void onEnrollFailed();
    }

    /**
     * 指纹识别的结果
     */
    public interface OnCallBackListenr extends OnCallBackCheckHardWareStatusListenr {
        void onAuthenticationStart();

        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationFailed();

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);
    }

    /**
     * 1 不支持指纹，2 未设置锁屏，3 未录入指纹，4 可以使用
     */
    public static int checkFingerPrintIsEnable() {
        // The code numbers follow the order of the checks, so a device with no sensor returns 1
        // even if it also has no lock screen.
        Context context = MyApplication.CONTEXT;
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        if (!manager.isHardwareDetected()) {
            return 1;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service is treated the same as an insecure lock screen.
        if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            return 2;
        }
        if (!manager.hasEnrolledFingerprints()) {
            return 3;
        }
        return 4;
    }

    /**
     * 检查硬件，不可用时回调对应方法；可用时返回 true
     */
    public static boolean callCheckHardWareStatusFingerPrint(OnCallBackCheckHardWareStatusListenr listener) {
        // Code 4, and any other value, counts as usable; the listener must be non-null whenever a
        // check can fail.
        switch (checkFingerPrintIsEnable()) {
            case 1:
                listener.onSupportFailed();
                return false;
            case 2:
                listener.onInsecurity();
                return false;
            case 3:
                listener.onEnrollFailed();
                return false;
            default:
                return true;
        }
    }

    /**
     * 开始指纹识别
     */
    public static void callFingerPrint(final OnCallBackListenr listener) {
        // On failure the hardware listener method has already been called, so no authentication
        // callback follows and no signal is stored.
        if (!callCheckHardWareStatusFingerPrint(listener)) {
            return;
        }
        // onAuthenticationStart fires before the scan is requested, so the UI can prompt first.
        listener.onAuthenticationStart();
        // A fresh signal per scan, because a signal that has been cancelled cannot be reused.
        cancellationSignal = new CancellationSignal();
        // Requests the scan with no crypto object and flag 0, and relays each of the four system
        // callbacks unchanged to the caller's listener.
        FingerprintManagerCompat.from(MyApplication.CONTEXT).authenticate(null, 0, cancellationSignal,
                new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        listener.onAuthenticationError(errMsgId, errString);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        listener.onAuthenticationFailed();
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        listener.onAuthenticationHelp(helpMsgId, helpString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        listener.onAuthenticationSucceeded(result);
                    }
                }, null);
    }

    /**
     * 停止识别
     */
    public static void cancel() {
        // The null check makes repeated cancel() calls, or a call before any scan, do nothing.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Cleared so that a later cancel() does not cancel the same signal twice.
            cancellationSignal = null;
        }
    }

    /**
     * 打开系统安全设置页（设置锁屏和指纹）
     */
    public static void openFingerPrintSettingPage(Activity activity) {
        // Opens the general security settings screen, where the lock screen and fingerprints are
        // set up; the activity must be able to start an activity.
        activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }
}
