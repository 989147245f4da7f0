/*
 * Declares an ECG measurement activity on the shared title base whose click handler ignores every
 * click.
 */
package com.calmelin.component.hdc.ui.electrocardio;

import android.view.View;

import com.ixdavex.bybaselib.base.BaseTitleActivity;

/**
 * 心电测量单元
 */
public class TestEcgUsbActivity extends BaseTitleActivity implements View.OnClickListener {


    @Override
    public void onClick(View v) {

    }
}
