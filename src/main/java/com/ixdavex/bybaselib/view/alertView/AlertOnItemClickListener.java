package com.ixdavex.bybaselib.view.alertView;

/**
 * MyAlertView 的点击回调：position 为按钮序号（先 destructive 后 others），取消为 -1
 */
public interface AlertOnItemClickListener {
    void onItemClick(Object o, int position);
}
