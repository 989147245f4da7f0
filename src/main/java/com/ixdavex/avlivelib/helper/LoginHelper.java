/*
 * Logs a user in by signing in to the IM service first and, only once that succeeds, starting the
 * AV context through QavsdkControl, then reports the result to a LoginView. Logout runs in the
 * reverse order: IM logout first, then the AV context is stopped, then the LogoutView is told.
 * Each constructor fills only one of the two view fields.
 */
package com.ixdavex.avlivelib.helper;

import android.content.Context;

import com.ixdavex.avlivelib.avcontrollers.QavsdkControl;
import com.ixdavex.avlivelib.helper.viewinface.LoginView;
import com.ixdavex.avlivelib.helper.viewinface.LogoutView;
import com.ixdavex.avlivelib.utils.SxbLog;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.av.sdk.AVCallback;

/**
 * Logs the account in to IM and then starts its AV context; logs out the other way round.
 */
public class LoginHelper {
    private static final String TAG = LoginHelper.class.getSimpleName();
    private Context mContext;
    private LoginView mLoginView;
    private LogoutView mLogoutView;

    /**
     * Builds a helper for login; mLogoutView stays null, so calling imLogout on this instance
     * reports to no view.
     */
    public LoginHelper(Context context, LoginView loginView) {
        mContext = context;
        mLoginView = loginView;
    }

    public LoginHelper(Context context, LogoutView logoutView) {
        mContext = context;
        mLogoutView = logoutView;
    }

    /**
     * The same identifier and userSig go to both the IM login and startContext. An IM error calls
     * loginFail and never starts the AV context. loginSucc is called only when startContext
     * reports result 0; for example, a good IM login followed by a nonzero result still ends in
     * loginFail.
     */
    public void imLogin(final String identifier, final String userSig) {
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.i(TAG, "IM login failed " + code + " " + desc);
                if (mLoginView != null) {
                    mLoginView.loginFail();
                }
            }

            @Override
            public void onSuccess() {
                QavsdkControl.getInstance().startContext(mContext, identifier, userSig, new AVCallback() {
                    @Override
                    public void onComplete(int result, String msg) {
                        SxbLog.i(TAG, "AV context started " + result + " " + msg);
                        if (mLoginView == null) {
                            return;
                        }
                        if (result == 0) {
                            mLoginView.loginSucc();
                        } else {
                            mLoginView.loginFail();
                        }
                    }
                });
            }
        });
    }

    /**
     * If IM logout fails, stopContext is not called, so the AV context keeps running and only
     * logoutFail is reported.
     */
    public void imLogout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (mLogoutView != null) {
                    mLogoutView.logoutFail();
                }
            }

            @Override
            public void onSuccess() {
                QavsdkControl.getInstance().stopContext();
                if (mLogoutView != null) {
                    mLogoutView.logoutSucc();
                }
            }
        });
    }

    /**
     * After this call, a login or logout callback still in flight logs its result but reaches no
     * view.
     */
    public void onDestory() {
        mLoginView = null;
        mLogoutView = null;
    }
}
