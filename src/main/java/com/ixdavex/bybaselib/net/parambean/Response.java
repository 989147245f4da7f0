package com.ixdavex.bybaselib.net.parambean;

/**
 * 只回执成功与否的接口的返回数据
 */
public class Response {
}
