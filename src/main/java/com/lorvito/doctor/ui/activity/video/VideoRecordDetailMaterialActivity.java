/*
 * Displays the material attached to a video appointment: the disease name, its description and any
 * pictures. All of it is taken from the detail bean that start serializes into the launching
 * intent, with no network call.
 */
package com.lorvito.doctor.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.VideoRecordDetailBean;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.ui.adapter.ChooseImageAdapter;
import com.ixdavex.bybaselib.view.NoScrollGridView;

public class VideoRecordDetailMaterialActivity extends BaseTitleActivity {

    protected TextView tvDisease;
    protected TextView tvDescription;
    protected NoScrollGridView gvPic;
    private VideoRecordDetailBean detailBean;

    public static void start(Activity context, VideoRecordDetailBean detailBean) {
        Intent intent = new Intent(context, VideoRecordDetailMaterialActivity.class);
        intent.putExtra("VideoRecordDetailBean", detailBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record_detail_material);
    }

    @Override
    public void initView() {
        super.initView();
        tvDisease = (TextView) findViewById(R.id.tv_disease);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        gvPic = (NoScrollGridView) findViewById(R.id.gv_pic);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("会员材料");
        // The bean must be present under the key that start uses, because every following line
        // dereferences it.
        detailBean = (VideoRecordDetailBean) getIntent().getSerializableExtra("VideoRecordDetailBean");
        tvDisease.setText(detailBean.getDiseaseName());
        tvDescription.setText(detailBean.getDiseaseDescription());
        // With a null or empty picture list, the grid gets no adapter and stays blank. Otherwise
        // the adapter is attached first and then filled with the picture URLs.
        if (detailBean.getPicUrls() != null && detailBean.getPicUrls().size() > 0) {
            ChooseImageAdapter adapter = new ChooseImageAdapter(this);
            gvPic.setAdapter(adapter);
            adapter.addList(detailBean.getPicUrls());
        }
    }
}
