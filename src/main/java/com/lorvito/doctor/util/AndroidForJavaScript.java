/*
 * Bridge object handed to a WebView so page scripts can call the methods marked
 * @JavascriptInterface. The constructor stores the activity and WebView in static fields shared by
 * every instance, and keeps a Handler per instance. Requests that need the host screen to act,
 * picking an image or closing after a save, go to that Handler as message codes 1 and 2 instead of
 * being handled here.
 */
package com.lorvito.doctor.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;

/**
 * android 与js交互类
 */
public class AndroidForJavaScript {
    /**
     * These fields are static, so the most recently constructed bridge decides which activity
     * Close and showToast act on.
     */
    public static Activity mContext;
    public static WebView mywebview;
    public Handler handler;

    public AndroidForJavaScript() {

    }

    public AndroidForJavaScript(Activity mContext, WebView mywebview, Handler han) {
        AndroidForJavaScript.mContext = mContext;
        AndroidForJavaScript.mywebview = mywebview;
        this.handler = han;
    }


    /**
     * 关闭当前页面并返回上一页
     */
    @JavascriptInterface
    public void Close() {
        // RESULT_OK tells the activity that started this screen that the page closed itself.
        mContext.setResult(Activity.RESULT_OK);
        mContext.finish();
    }

    @JavascriptInterface
    public static void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }


    @JavascriptInterface
    public void OpenActivity(String id, String name, String from) {
        if (TextUtils.equals(from, "1")) {
        } else if (TextUtils.equals(from, "2")) {
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("from_other", "1");
        Intent it = null;
        it.putExtras(bundle);
        mContext.startActivity(it);
    }


    /**
     * js交互数据
     *
     * @param data 数据内容
     */
    @JavascriptInterface
    public void jsInteractiveData(String data) {
        Logger.i("交互数据:" + data);
        PopupUtil.toast("交互数据:" + data);
    }


    /**
     * @Desc 通知打开图片选择
     */
    @JavascriptInterface
    public void OpenSelectImage() {
        // WebView calls these methods on a background thread, so the request is handed to the
        // host's Handler. With the no-argument constructor the handler is null and the call does
        // nothing.
        if (handler != null) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }

    }

    /**
     * @Desc 通知保存后关闭页面
     */
    @JavascriptInterface
    public void ClosePageAfterSave() {
        if (handler != null) {
            Message message = new Message();
            // Code 2 asks the host to close after a save, as opposed to code 1 for picking an
            // image; the Handler's owner has to tell the two apart.
            message.what = 2;
            handler.sendMessage(message);
        }

    }
}
