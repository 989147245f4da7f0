/*
 * Lists Doctor records, each row showing a round head picture and the doctor's name. The
 * constructor builds one ImageLoader handle and one DisplayImageOptions set that every row shares.
 * bindView hands a non-blank picture URL to the loader, and with no URL it shows the default
 * doctor image directly.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoctorSearchAdapter extends MyBaseAdapter<Doctor, DoctorSearchAdapter.ViewHolder> {

    private Context context;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public DoctorSearchAdapter(Context context) {
        super();
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // The same default image covers loading, an empty URI and a failed load. Images are cached
        // in memory and on disk, EXIF orientation is honoured, and RGB_565 stores two bytes per
        // pixel instead of the four that ARGB_8888 uses.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head_doctor_men)
                .showImageForEmptyUri(R.drawable.default_head_doctor_men)
                .showImageOnFail(R.drawable.default_head_doctor_men)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
                                                         LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_doctor, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(Doctor data, ViewHolder holder, int position) {

        // 显示医生头像或者默认图片
        if (StringUtils.isNotBlank(data.getHeadPic())) {
            imageLoader.displayImage(data.getHeadPic(), holder.ivhead, options);
        } else {
            // 设置默认图片
            imageLoader.cancelDisplayTask(holder.ivhead);
            // The cancel call above matters for recycled rows: without it, a load started for an
            // earlier item could finish later and replace this default image.
            holder.ivhead.setImageResource(R.drawable.default_head_doctor_men);
        }
        holder.tvname.setText(data.getDoctorName());
    }

    /**
     * Caches the row's views, each found once when the row is inflated.
     */
    public class ViewHolder {
        public final CircularImage ivhead;
        public final TextView tvname;
        public final TextView tvinfo;
        public final View root;

        public ViewHolder(View root) {
            this.ivhead = (CircularImage) root.findViewById(R.id.iv_head);
            this.tvname = (TextView) root.findViewById(R.id.tv_name);
            this.tvinfo = (TextView) root.findViewById(R.id.tv_info);
            this.root = root;
        }

    }
}
