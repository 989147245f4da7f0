/*
 * Displays a string handed over in the Intent under the "text" key on a titled screen: start puts
 * the string into that extra, and onCreate reads it back into the one TextView.
 */
package com.lorvito.doctor.ui.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

public class QRCodeTextActivity extends BaseTitleActivity {

    /**
     * Callers pass the text to show; the key used here must match the one read in onCreate.
     */
    public static void start(Context context, String name){
        Intent starter = new Intent(context, QRCodeTextActivity.class);
        starter.putExtra("text", name);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_text);
        setTopTxt("二维码");

        TextView tvQrcode = (TextView) findViewById(R.id.tv_qrcode);

        tvQrcode.setText(getIntent().getStringExtra("text"));

    }

}
