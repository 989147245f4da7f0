/*
 * Lets the user choose a qualification type and opens AuthenticationActivity with doctor_type 1
 * for practice, 2 for health or 4 for TCM. A reply with result code 112 under this screen's
 * request code is passed unchanged to this screen's own caller, and this screen closes; any other
 * reply leaves it open for another choice.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

public class AuthenticationSelectActivity extends BaseTitleActivity {
    /**
     * Shared by all three buttons; onActivityResult checks it together with result code 112.
     */
    private static final int REQUESTCODE = 4528;

    Button btn_TCM, btn_health, btn_practice;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiyezige);

        setTopTxt("执业资格");

        btn_health = (Button) findViewById(R.id.btn_health);
        btn_practice = (Button) findViewById(R.id.btn_practice);
        btn_TCM = (Button) findViewById(R.id.btn_TCM);


        btn_practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(AuthenticationSelectActivity.this, AuthenticationActivity.class);
                intent.putExtra("doctor_type",1);
                startActivityForResult(intent,REQUESTCODE);
            }
        });

        btn_health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(AuthenticationSelectActivity.this, AuthenticationActivity.class);
                intent.putExtra("doctor_type",2);
                startActivityForResult(intent,REQUESTCODE);
            }
        });

        btn_TCM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(AuthenticationSelectActivity.this, AuthenticationActivity.class);
                // Type 4 is also the value AssistantDetailActivity2 maps to the TCM permission
                // catalogue, and 2 the value it maps to the health one.
                intent.putExtra("doctor_type",4);
                startActivityForResult(intent,REQUESTCODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 112 closes this screen; the data is forwarded as is, so the caller
        // receives what AuthenticationActivity returned.
        if (requestCode==REQUESTCODE && resultCode == 112) {
            setResult(resultCode,data);
            finish();
        }
    }
}
