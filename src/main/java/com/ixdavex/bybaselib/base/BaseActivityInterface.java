/*
 * Setup hooks BaseNoTitleActivity calls, in this order, after content changes.
 */
package com.ixdavex.bybaselib.base;

public interface BaseActivityInterface  {
    //初始化参数
    void initView();
    //绑定监听
    void initListener();
    //初始化数据
    void initData();

    void requestDataFromNet();

}
