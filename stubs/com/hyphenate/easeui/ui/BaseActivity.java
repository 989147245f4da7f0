// Stand-in for the app's EaseUI fork: the base of the chat activities that host an EaseChatFragment.
package com.hyphenate.easeui.ui;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
