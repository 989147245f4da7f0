/*
 * Event carrying a MainPageDataBean that is set at construction and replaceable with setParam;
 * getParam returns the reference stored last.
 */
package com.lorvito.doctor.eventbus;

import com.lorvito.doctor.bean.MainPageDataBean;

public class MainMenuEvent {

    private MainPageDataBean param;

    public MainMenuEvent(MainPageDataBean param) {
        this.param = param;
    }

    public MainPageDataBean getParam() {
        return param;
    }

    public void setParam(MainPageDataBean param) {
        this.param = param;
    }
}
