/*
 * Setup hooks for a fragment, which BaseFragment calls in the order initView, initListener,
 * initData, requestDataFromNet.
 */
package com.ixdavex.avlivelib.ui;

import android.view.View;

public interface BaseFragmentInterface {
    /**
     * 初始化view
     */
    void initView(View view);

    /**
     * 从网络请求数据及详细数据处理
     */
    void requestDataFromNet();

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 设置监听
     */
    void initListener();


}
