// Stand-in for iFlytek's speech input dialog: the speech service can't be reached here, so showing it reports an error.
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {
    private static final int SERVICE_UNAVAILABLE = 1;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, Object initListener) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.onError(new SpeechError(SERVICE_UNAVAILABLE, "语音识别服务不可用"));
        }
    }
}
