/*
 * Shows a drug's instruction text under the title "药品说明书". The text is taken once from the
 * launching Intent's "data" extra in onCreate and placed in a single TextView.
 */
package com.lorvito.doctor.ui.activity.drugbox;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

public class DrugDescriptionActivity extends BaseTitleActivity {
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_description);
        textView = (TextView) findViewById(R.id.textview);
        setTopTxt("药品说明书");
        textView.setText(getIntent().getStringExtra("data"));
    }
}
