/*
 * Handles callbacks that WeChat delivers through ShareSDK's handler activity. A request from
 * WeChat brings this app up at its launcher screen, and a show request carrying an app-extend
 * object shows that object's extra info as a short toast.
 */
package com.lorvito.doctor.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity// 这个类是用来实现微信的回调的
{
    /**
     * 微信发送请求到第三方应用时，会回调到该方法，拉起本应用
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    /**
     * 微信请求展示消息时回调，若为应用扩展消息则提示其扩展信息
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // A null message, one without a media object, or one with any other media type is ignored.
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
