/*
 * Shows one video clinic appointment as read-only content: the disease description as text and the
 * attached pictures in a non-scrolling grid. The bean arrives through newInstance in the fragment
 * arguments. initView must bind both views before initData reads the bean back and fills them.
 */
package com.lorvito.doctor.ui.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.VideoClinicDetailBean;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.ui.adapter.ChooseImageAdapter;
import com.ixdavex.bybaselib.view.NoScrollGridView;

/**
 * @Desc 视频详情
 */
public class VideoClinicVideoInfoFragment extends BaseFragment {
    private VideoClinicDetailBean detailBean;

    protected View rootView;
    protected NoScrollGridView gridview;
    protected TextView tvDescription;

    public static VideoClinicVideoInfoFragment newInstance(VideoClinicDetailBean detailBean) {
        VideoClinicVideoInfoFragment fragment = new VideoClinicVideoInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailBean", detailBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void initView(View rootView) {
        super.initView(rootView);
        this.tvDescription = (TextView) rootView.findViewById(R.id.tv_description);
        this.gridview = (NoScrollGridView) rootView.findViewById(R.id.gridview);
    }

    public void initData() {
        super.initData();
        // Reads the bean that newInstance stored under the same "detailBean" key, so a fragment
        // created without newInstance has no arguments to read here.
        detailBean = (VideoClinicDetailBean) getArguments().getSerializable("detailBean");
        tvDescription.setText(detailBean.getDiseaseDescription());
        ChooseImageAdapter chooseImageAdapter = new ChooseImageAdapter(getContext());
        // The adapter is attached to the grid first and only then given the list of picture URLs.
        gridview.setAdapter(chooseImageAdapter);
        chooseImageAdapter.addList(detailBean.getPicUrls());
    }


    public int getLayoutId() {
        return R.layout.fragment_video_clinic_video_info;
    }
}
