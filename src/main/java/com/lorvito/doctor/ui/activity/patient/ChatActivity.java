/*
 * Hosts a ChatFragment for a one-to-one chat with the user named in the intent extras, which are
 * passed to the fragment unchanged. The static activityInstance and the ChatDao flags mark which
 * chat page is open. onNewIntent keeps one page per target by restarting when the user id differs,
 * and onDestroy clears the markers only if the page being destroyed is still the current one.
 * Resume and pause report to the server through doctorIsInChatFrameSetting with "2" and "1".
 */
package com.lorvito.doctor.ui.activity.patient;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.lorvito.doctor.R;
import com.lorvito.doctor.dao.ChatDao;
import com.lorvito.doctor.eventbus.ChatFinishEvent;
import com.lorvito.doctor.net.HuanxinMessageTask;
import com.lorvito.doctor.ui.fragment.patient.ChatFragment;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.runtimepermissions.PermissionsManager;
import com.hyphenate.easeui.ui.BaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ChatActivity extends BaseActivity {
    /**
     * Set in every onCreate, so the newest page takes over; only that same page clears it.
     */
    public static ChatActivity activityInstance;
    private EaseChatFragment chatFragment;
    String toChatUserid;
    String toChatUsername;
    String toChatUserBaiyyyid;
    EaseEmojiconGroupEntity data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        activityInstance = this;
        toChatUserid = getIntent().getExtras().getString("userId");
        toChatUserBaiyyyid = getIntent().getExtras().getString("ixdavex_userId");
        toChatUsername = getIntent().getExtras().getString("userName");
        Log.d("TAG", "===CurrentUsernName==" + EaseUI.getInstance().getCurrentUsernName());
        Log.d("TAG", "===toChatUsername==" + toChatUsername);
        // Logs the digest of the app's signing certificate as computed by sHA1.
        Log.d("TAG", "===sHA1==" + sHA1(getApplicationContext()));
        chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container,
                chatFragment).commit();
        // These flags record that a chat is open and with which user id. onDestroy resets them to
        // false and "" unless a newer chat page has taken over.
        ChatDao.setInChatActivity(true);
        ChatDao.setChatFriendId(toChatUserid);
    }

    /**
     * 获取签名
     */
    public static String sHA1(Context context) {
        // Hashes the first signing certificate with SHA-1 and writes each byte as two uppercase
        // hex digits followed by a colon. For example, bytes 0x0A and 0xFF give "0A:FF:", trailing
        // colon included. Returns null if the package or algorithm lookup fails.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF keeps a negative byte such as -1 as "FF" rather than the
                // sign-extended "FFFFFFFF".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Pads one-digit values, so 0x0A becomes "0A" and not "A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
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
    protected void onResume() {
        super.onResume();
        // Paired with the "1" call in onPause, so the server gets one call each time the page
        // comes to the front and one each time it leaves. The callback is a fresh default instance
        // each time.
        HuanxinMessageTask.doctorIsInChatFrameSetting(UserDao.getDoctorId(), "2", new ApiCallBack2<>());
    }

    @Override
    protected void onPause() {
        super.onPause();
        HuanxinMessageTask.doctorIsInChatFrameSetting(UserDao.getDoctorId(), "1", new ApiCallBack2<>());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A replacement chat page started from onNewIntent may already have set activityInstance
        // and the ChatDao flags. Checking first stops this page from wiping them.
        boolean current = activityInstance == this;
        if (current) {
            activityInstance = null;
        }
        // The finish event is posted for every destroyed page, whether or not it is current.
        EventBus.getDefault().post(new
                ChatFinishEvent("结束医患聊天"));
        if (current) {
            ChatDao.setInChatActivity(false);
            ChatDao.setChatFriendId("");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // For the same target the intent is delivered normally. For a different target this page
        // finishes and the intent starts a fresh page, whose onCreate reads the new extras.
        if (toChatUserid.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the page is up to the fragment's own back handling.
        if (chatFragment != null) {
            chatFragment.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // Permission results are forwarded only to PermissionsManager; super is not called.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
