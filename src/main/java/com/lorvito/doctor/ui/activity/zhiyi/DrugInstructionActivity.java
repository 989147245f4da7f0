/*
 * Fetches one drug by the drug_id extra and shows it as a list. A header image shows the drug's
 * picture, and labeled rows below it show its text fields. The list and image are set up in
 * initView, and initData then starts the request. The reply fills both, while a wait dialog covers
 * the request.
 */
package com.lorvito.doctor.ui.activity.zhiyi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.DrugInstructionAdapter;
import com.lorvito.doctor.bean.DrugInstructionBean;
import com.lorvito.doctor.bean.ZhiYiTreatmentDrugBean;
import com.lorvito.doctor.net.ZhiYiChuFangTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品说明书页面
 */
public class DrugInstructionActivity extends BaseTitleActivity {

    protected ListView listview;
    protected ImageView image;
    private DrugInstructionAdapter adapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_instruction);
    }

    @Override
    public void initView() {
        super.initView();

        listview = (ListView) findViewById(R.id.listview);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_drug_instruction_image, null);
        image = (ImageView) view.findViewById(R.id.image);
        listview.addHeaderView(view);

        imageLoader = ImageLoader.getInstance();
        // The same drug_instruction drawable appears while loading, for an empty URI and on
        // failure, so the header never stays blank. RGB_565 uses 2 bytes per pixel instead of 4,
        // and EXIF orientation is applied.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.drug_instruction)
                .showImageForEmptyUri(R.drawable.drug_instruction)
                .showImageOnFail(R.drawable.drug_instruction)
                .cacheInMemory(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        adapter = new DrugInstructionAdapter(this);
        listview.setAdapter(adapter);

    }

    @Override
    public void initData() {
        super.initData();
        // The title is set here with the request rather than in onCreate.
        setTopTxt("药品说明书");
        ZhiYiChuFangTask.getDrugInstruction(getIntent().getStringExtra("drug_id"), new ApiCallBack2<ZhiYiTreatmentDrugBean>() {

            @Override
            public void onMsgSuccess(ZhiYiTreatmentDrugBean bean) {
                super.onMsgSuccess(bean);
                imageLoader.displayImage(bean.getPicture(), image, options);
                // Fifteen rows are built in fixed order. Each label is padded with full-width
                // spaces to the width of four characters: 【名称】 gets two spaces, 【适用症】 one, and
                // 【药理作用】 none, so the values line up.
                List<DrugInstructionBean> list = new ArrayList<DrugInstructionBean>();
                list.add(new DrugInstructionBean("【ID编号】　", bean.getDrug_id()));
                list.add(new DrugInstructionBean("【名称】　　", bean.getDrug_name()));
                list.add(new DrugInstructionBean("【规格】　　", bean.getSpec()));
                list.add(new DrugInstructionBean("【厂家】　　", bean.getManufacture()));
                list.add(new DrugInstructionBean("【类型】　　", bean.getType()));
                list.add(new DrugInstructionBean("【数量】　　", bean.getQuantity()));
                list.add(new DrugInstructionBean("【药理作用】", bean.getFunctional_indications()));
                list.add(new DrugInstructionBean("【用法用量】", bean.getUsage()));
                list.add(new DrugInstructionBean("【不良反应】", bean.getAdverse_reactions()));
                list.add(new DrugInstructionBean("【禁忌】　　", bean.getTaboo()));
                list.add(new DrugInstructionBean("【注意事项】", bean.getAttentions()));
                list.add(new DrugInstructionBean("【主要成分】", bean.getMain_ingredients()));
                list.add(new DrugInstructionBean("【适用症】　", bean.getIndication()));
                list.add(new DrugInstructionBean("【相互作用】", bean.getDrug_interactions()));
                list.add(new DrugInstructionBean("【国药准字】", bean.getApproval_number()));
                // The whole list is added at once as a single page; the header image is outside
                // the adapter.
                adapter.addPageSync(list);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog opens when the request starts and closes in onFinish.
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }
}
