/*
 * Refresh targets carried in a HealthCircleRefreshEvent's eventRefreshTypeEmum field.
 */
package com.ixdavex.healthcirclelibrary.eventbus;

public enum HealthCircleRefreshEmum {
    quanzi_list,
    tiezi_list,
    fans_list,
    user_data
}
