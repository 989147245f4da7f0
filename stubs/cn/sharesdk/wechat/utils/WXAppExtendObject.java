// Stand-in for WeChat's app-extension message content, as ShareSDK hands it on.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
