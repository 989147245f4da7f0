/*
 * Setup hooks BaseFragment calls, in this order, after inflating its layout.
 */
package com.ixdavex.bybaselib.base;

import android.view.View;

public interface BaseFragmentInterface {
    //初始化参数
    void initView(View view);
    //绑定监听
    void initListener();
    //初始化数据
    void initData();

    void requestDataFromNet();

}
