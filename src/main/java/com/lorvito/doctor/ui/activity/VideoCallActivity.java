package com.lorvito.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseActivity;
import com.lorvito.doctor.R;

/**
 * Video-call screen of the patient chat. The call itself runs over the IM provider's call
 * service, which this build has no connection to (see the Hyphenate stand-in): the screen shows
 * whom it calls ("nick", else "username") and the hang-up button ends it.
 */
public class VideoCallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        String nick = getIntent().getStringExtra("nick");
        ((TextView) findViewById(R.id.tv_nick)).setText(nick != null ? nick : getIntent().getStringExtra("username"));
        ((TextView) findViewById(R.id.tv_call_state)).setText(getIntent().getBooleanExtra("isComingCall", false) ? "邀请你进行视频通话" : "正在呼叫…");
        findViewById(R.id.btn_hangup_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
