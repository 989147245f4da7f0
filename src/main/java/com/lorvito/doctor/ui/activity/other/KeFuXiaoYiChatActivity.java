/*
 * Opens a customer service chat for the current doctor. onCreate logs the app's signing
 * certificate fingerprint, then asks KeFuXiaoYiTask for a chat session by doctor id. On success it
 * builds a KeFuXiaoYiChatFragment with the service id and a fixed display name as arguments and
 * adds it to the container. A failure or error closes the activity. A static field exposes the
 * live instance while it exists, and back presses go to the fragment once one has been added.
 */
package com.lorvito.doctor.ui.activity.other;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.KeFuXiaoYiBean;
import com.lorvito.doctor.net.KeFuXiaoYiTask;
import com.lorvito.doctor.ui.fragment.KeFuXiaoYiChatFragment;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.runtimepermissions.PermissionsManager;
import com.hyphenate.easeui.ui.EaseChatFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class KeFuXiaoYiChatActivity extends BaseActivity {

    /**
     * Static handle to the open chat, set in onCreate and cleared in onDestroy; it is null
     * whenever no instance is alive.
     */
    public static KeFuXiaoYiChatActivity activityInstance;
    private EaseChatFragment chatFragment;
    String toChatUsername;
    String toChatUserid;

    EaseEmojiconGroupEntity data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        activityInstance = this;

        // Logs the SHA-1 fingerprint of the signing certificate, computed by sHA1, each time the
        // screen is created.
        Log.d("TAG", "===sHA1==" + sHA1(getApplicationContext()));
        //获取会话id
        KeFuXiaoYiTask.openChat(UserDao.getDoctorId(), new ApiCallBack2<KeFuXiaoYiBean>() {
            @Override
            public void onMsgSuccess(KeFuXiaoYiBean data) {
                super.onMsgSuccess(data);
                // Returns early when isDestoryed is set, so no fragment is added to an activity
                // that is already torn down.
                if (isDestoryed) return;
                toChatUsername = "客服小易";
                // The service id from the response becomes the chat peer id, while the display
                // name is fixed.
                toChatUserid = data.getServiceId();

                //new出EaseChatFragment或其子类的实例
                chatFragment = new KeFuXiaoYiChatFragment();
                //传入参数
                Intent intent = new Intent();
                // The extras are copied into the fragment arguments under "userId" and "userName".
                intent.putExtra("userId", toChatUserid);
                intent.putExtra("userName", toChatUsername);
                chatFragment.setArguments(intent.getExtras());
                // commitAllowingStateLoss lets the add go through even when the response arrives
                // after the activity has saved its state.
                getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commitAllowingStateLoss();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<KeFuXiaoYiBean> result) {
                // A null or empty result only runs the base handling, leaving the activity open
                // with no chat fragment.
                super.onResultNullOrEmptyList(result);
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // Failures close the screen, because there is no session to show.
                finish();
            }

            @Override
            public void onError2(MyException exception) {
                super.onError2(exception);
                finish();
            }
        });

    }

    /**
     * Hashes the first signature of this package with SHA-1 and formats the digest as uppercase
     * hex pairs. Returns null when the package or the algorithm cannot be found.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255 first, so byte -1 becomes
                // "FF" rather than "FFFFFFFF"; one-digit results get a leading zero, so 0x0A
                // becomes "0A".
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                // A colon follows every pair, including the last, so the string ends with ':'.
                hexString.append(":");
            }
            return hexString.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityInstance = null;
    }

    @Override
    public void onBackPressed() {
        // Until the fragment exists, back press uses the default behaviour; after that, the
        // fragment alone handles it.
        if (chatFragment != null) {
            chatFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the PermissionsManager singleton instead of the base
        // implementation.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }


}
