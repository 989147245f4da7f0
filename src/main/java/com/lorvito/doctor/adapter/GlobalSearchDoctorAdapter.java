/*
 * Renders doctor results from a global search, one GlobalSearchDoctorBean per row. Each row shows
 * a head picture, an auth image, the name, the title, the hospital and department, and the memo.
 * buildViewAndHolder inflates a row and looks up its six content views once, and bindView fills
 * them from one bean, delegating both images to HeadImageUtil.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.GlobalSearchDoctorBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.view.CircularImage;

public class GlobalSearchDoctorAdapter extends MyBaseAdapter<GlobalSearchDoctorBean, GlobalSearchDoctorAdapter.ViewHolder> {

    private Context context;

    public GlobalSearchDoctorAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
                                                         LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_global_doctor, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(GlobalSearchDoctorBean data, ViewHolder holder, int position) {
        // HeadImageUtil fills both images. The head picture comes from its URL with the fixed
        // argument "1", and the auth image comes from the status and the doctor type.
        HeadImageUtil.showDoctor(holder.ivhead, data.getHeadPic(), "1");
        HeadImageUtil.showDoctorAuth(holder.ivauth, data.getStatus(), data.getDoctorType());
        holder.tvdoctorName.setText(data.getDoctorName());
        holder.tvtitleName.setText(data.getTitleName());
        // Hospital and department share one line joined by " | ", so "A" and "B" give "A | B".
        holder.tvinfo.setText(data.getHospName() + " | " + data.getDeptName());
        // The memo is shown after a fixed Chinese label.
        holder.tvgoodat.setText("擅长：" + data.getMemo());
    }

    /**
     * Finds all six content views and the root once per inflated row.
     */
    public class ViewHolder {
        public final CircularImage ivhead;
        public final ImageView ivauth;
        public final TextView tvdoctorName;
        public final TextView tvtitleName;
        public final TextView tvinfo;
        public final TextView tvgoodat;
        public final View root;

        public ViewHolder(View root) {
            this.ivhead = (CircularImage) root.findViewById(R.id.iv_head);
            this.ivauth = (ImageView) root.findViewById(R.id.iv_auth);
            this.tvdoctorName = (TextView) root.findViewById(R.id.tv_doctorName);
            this.tvtitleName = (TextView) root.findViewById(R.id.tv_titleName);
            this.tvinfo = (TextView) root.findViewById(R.id.tv_info);
            this.tvgoodat = (TextView) root.findViewById(R.id.tv_goodat);
            this.root = root;
        }

    }
}
