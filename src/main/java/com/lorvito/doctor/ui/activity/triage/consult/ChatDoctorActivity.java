/*
 * Hosts a one-to-one chat by placing a ChatDoctorFragment, built from the intent's extras, in the
 * container. The activity also keeps shared chat state: the static activityInstance, the ChatDao
 * in-chat flag and partner id, and a server-side in-chat status that is set on resume and cleared
 * on pause. onNewIntent keeps a single chat screen. onDestroy always posts a ChatFinishEvent but
 * clears the shared state only when this screen is still the current one.
 */
package com.lorvito.doctor.ui.activity.triage.consult;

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
import com.lorvito.doctor.ui.fragment.triage.ChatDoctorFragment;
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

public class ChatDoctorActivity extends BaseActivity {
    /**
     * Points to the live chat screen while it exists. onDestroy clears it only while it still
     * points to that screen, not once a newer chat screen has taken over.
     */
    public static ChatDoctorActivity activityInstance;
    private EaseChatFragment chatFragment;
    String toChatUsername;
    String toChatUserid;
    EaseEmojiconGroupEntity data;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.em_activity_chat);
        activityInstance = this;
        // The intent must carry extras, or getExtras() returns null and this line throws.
        toChatUserid = getIntent().getExtras().getString("userId");
        toChatUsername = getIntent().getExtras().getString("userName");
        Log.d("TAG","===CurrentUsernName==" +EaseUI.getInstance().getCurrentUsernName());
        Log.d("TAG","===toChatUsername=="+ toChatUsername);
        Log.d("TAG","===sHA1=="+sHA1(getApplicationContext()));

        chatFragment = new ChatDoctorFragment();
        // The fragment receives the same extras bundle as its arguments.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        // These flags record that a chat is open and with whom; onDestroy resets both unless a
        // newer chat screen has taken over.
        ChatDao.setInChatActivity(true);//置为聊天状态
        ChatDao.setChatFriendId(toChatUserid);//记录当前跟谁聊天
    }



    /**
     * Computes the SHA-1 digest of the app's first signing certificate as uppercase two-digit hex
     * bytes, each followed by a colon. For example, bytes 0x0A and 0xFF give "0A:FF:", trailing
     * colon included. Returns null if the package lookup or the digest algorithm fails.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF stops sign extension: byte -1 becomes 255 and so "FF", not
                // "FFFFFFFF".
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                // Pads single digits, so 0x0A gives "A" and is written as "0A".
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
        // Runs on every return to this screen, so the server-side status follows whether the chat
        // is in front.
        super.onResume();
        //设置当前状态为在聊天界面
        HuanxinMessageTask.doctorIsInChatFrameSetting(UserDao.getDoctorId(), "2", new ApiCallBack2<>());
    }

    @Override
    protected void onPause() {
        super.onPause();
        //设置当前状态为不在聊天界面
        HuanxinMessageTask.doctorIsInChatFrameSetting(UserDao.getDoctorId(), "1", new ApiCallBack2<>());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Captured once because the next step clears activityInstance, after which a second
        // comparison would be false.
        boolean isCurrent = activityInstance == this;
        if (isCurrent) {
            activityInstance = null;
        }
        //通知医患聊天结束
        EventBus.getDefault().post(new ChatFinishEvent("结束医患聊天"));
        if (isCurrent) {
            ChatDao.setInChatActivity(false);//置为非聊天状态
            ChatDao.setChatFriendId("");//当前没人跟自己聊天
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String huanxinGroupId = intent.getStringExtra("userId");
        // A new intent without "userId" fails this check and restarts the screen. toChatUserid
        // must be non-null, or this line throws.
        if (toChatUserid.equals(huanxinGroupId))
            super.onNewIntent(intent);
        else {
            // The new screen's onCreate replaces activityInstance and the ChatDao values, so this
            // screen's onDestroy leaves them alone.
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        // The fragment decides whether to leave; super.onBackPressed() is not called here.
        if (chatFragment != null) {
            chatFragment.onBackPressed();
        }
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Permission results go to the chat library's PermissionsManager only; the superclass
        // handler is not called.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

}
