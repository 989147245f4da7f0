/*
 * Hosts a QunFaFragment for sending a group message, giving it the fixed arguments userId "0000"
 * and userName "群发". activityInstance holds the running instance statically until onDestroy clears
 * it. Back presses go to the fragment, and permission results are passed to the easeui
 * PermissionsManager.
 */
package com.lorvito.doctor.ui.activity.qunfa;

import android.content.Intent;
import android.os.Bundle;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.fragment.QunFaFragment;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.hyphenate.easeui.runtimepermissions.PermissionsManager;

/**
 * 聊天页面
 * 
 */
public class QunFaActivity extends BaseActivity {
	public static QunFaActivity activityInstance;
	private QunFaFragment chatFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);
		activityInstance = this;
		chatFragment = new QunFaFragment();
		Intent intent = new Intent();
		intent.putExtra("userId", "0000");
		intent.putExtra("userName","群发");
		chatFragment.setArguments(intent.getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so whether the screen closes depends on the
		// fragment's own handling.
		if (chatFragment != null) {
			chatFragment.onBackPressed();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}
}
