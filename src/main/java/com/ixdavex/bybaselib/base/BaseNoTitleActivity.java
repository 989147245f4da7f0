/*
 * Activity base that makes both setContentView overloads final and runs the four setup hooks after
 * each content change. In onCreate it can make the status and navigation bars translucent on API
 * 19 and above, but only when a subclass returns true from isStatusTitleTranse. The hooks and the
 * click handler are empty defaults for subclasses to override.
 */
package com.ixdavex.bybaselib.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ixdavex.bybaselib.dialog.DialogControl;

public class BaseNoTitleActivity extends BaseActivity implements DialogControl, View.OnClickListener,BaseActivityInterface{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏透明
        if (isStatusTitleTranse() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//>4.4
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        init();  // let's do this automatically, just call when the activity(content) changed.
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        init();  // let's do this automatically, just call when the activity(content) changed.
    }


    /**
     * 系统初始化.
     */
    private void init() {
        initView();
        initListener();
        initData();
        requestDataFromNet();
    }

    //控件是否半透明，默认否
    public boolean isStatusTitleTranse() {
        return false;
    }

    @Override
    public void initView() {

    }



    @Override
    public void initListener() {

    }


    @Override
    public void initData() {

    }


    @Override
    public void requestDataFromNet() {

    }

    @Override
    public void onClick(View view) {

    }

}
