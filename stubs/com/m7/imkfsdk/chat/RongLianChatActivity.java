// Stand-in for 7moor's customer-service chat screen: a plain screen saying the service can't be reached.
package com.m7.imkfsdk.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RongLianChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("在线客服不可用");
        setContentView(text);
    }
}
