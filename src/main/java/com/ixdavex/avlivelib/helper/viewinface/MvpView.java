package com.ixdavex.avlivelib.helper.viewinface;

//视图层的接口定义
public interface MvpView {
}
