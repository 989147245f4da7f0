/*
 * Shows the suspected results passed in from KaiZhiyiActivity and lets the user pick the
 * best-matching diseases. The picks live in the public static selectedList map, which is cleared
 * on entry in initData and when the back button is pressed. Submit forwards the five profile ids
 * it received together with the picked beans, flattened by mapToList, to
 * KaiZhiyiTreatmentActivity.
 */
package com.lorvito.doctor.ui.activity.zhiyi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.KaiZhiyiResultAdapter;
import com.lorvito.doctor.bean.ZhiYiResultBean;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 疑似结果：选择最符合的疾病
 */
public class KaiZhiyiResultActivity extends BaseTitleActivity {
    protected TextView text;
    protected ListView listView;

    protected Button btnSubmit;
    /**
     * The map is static, so its contents outlive any one instance and are visible from other
     * classes. It is cleared in initData and on back, and read by mapToList and changeButton.
     */
    public static Map<String, ZhiYiResultBean> selectedList = new HashMap<>();
    private List<ZhiYiResultBean> list;

    private String ageStr = "";
    private String genderStr = "";
    private String specialStr = "";
    private String liverStr = "";
    private String kidneyStr = "";
    private KaiZhiyiResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaizhiyi_result);
    }

    @Override
    public void initView() {
        super.initView();
        text = findViewById(R.id.text);
        listView = findViewById(R.id.listView);
        btnSubmit = findViewById(R.id.btn_submit);

        String text0 = "为您诊查的结果有以下可能，请选择最符合的疾病";
        String text1 = "（备注：最多允许选择三种疾病）";
        SpannableStringBuilder style=new SpannableStringBuilder(text0 + text1);
        int color = getResources().getColor(R.color.text_color1);
        // Only the note suffix is colored: the span runs from text0.length() to text0.length() +
        // text1.length(), so text0 keeps the default color.
        style.setSpan(new ForegroundColorSpan(color),text0.length(), text0.length() + text1.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setText(style);
    }

    @Override
    public void initListener() {
        super.initListener();
        setBackBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing here as well as in initData stops stale picks from surviving between
                // visits.
                selectedList.clear();
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KaiZhiyiResultActivity.this,KaiZhiyiTreatmentActivity.class);
                intent.putExtra("ageStr",ageStr);
                intent.putExtra("genderStr",genderStr);
                intent.putExtra("specialStr",specialStr);
                intent.putExtra("liverStr",liverStr);
                intent.putExtra("kidneyStr",kidneyStr);
                // Only the picked beans are sent, in HashMap iteration order, which is not the
                // order they were shown or picked.
                intent.putExtra("list", (Serializable) mapToList());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("疑似结果");
        selectedList.clear();
        ageStr = getIntent().getStringExtra("ageStr");
        genderStr = getIntent().getStringExtra("genderStr");
        specialStr = getIntent().getStringExtra("specialStr");
        liverStr = getIntent().getStringExtra("liverStr");
        kidneyStr = getIntent().getStringExtra("kidneyStr");
        // The list comes from the "list" extra that KaiZhiyiActivity.submit puts into the Intent;
        // the cast is unchecked.
        list = (List<ZhiYiResultBean>) getIntent().getSerializableExtra("list");
        adapter = new KaiZhiyiResultAdapter(this);
        listView.setAdapter(adapter);
        adapter.addPageSync(list);
    }

    /**
     * Copies the map's values into a new list. An empty map yields an empty list, never null.
     */
    public List<ZhiYiResultBean> mapToList() {
        List<ZhiYiResultBean> result = new ArrayList<>();
        if (selectedList.size() > 0) {
            for (ZhiYiResultBean bean : selectedList.values()) {
                result.add(bean);
            }
        }
        return result;
    }


    /**
     * Submit is enabled only while at least one result is picked. The method is public, so it can
     * be called from outside this class.
     */
    public void changeButton() {
        if (selectedList.size() > 0 || selectedList.size() > 0) {
            btnSubmit.setEnabled(true);
            btnSubmit.setBackgroundResource(R.drawable.btn_theme_allbg);
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setBackgroundResource(R.drawable.btn_gray_allbg);
        }
    }
}
