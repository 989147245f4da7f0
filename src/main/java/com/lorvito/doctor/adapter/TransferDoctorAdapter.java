/*
 * Binds doctor rows for a transfer screen: a round avatar loaded with Universal Image Loader, the
 * doctor name, hospital and department, and a cooperation tag. One ImageLoader singleton and one
 * set of display options are built in the constructor and reused for every row. Rows without a
 * head picture URL get the default avatar set directly instead of starting a load.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TransferDoctor;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 医生列表的适配器
 */
public class TransferDoctorAdapter extends MyBaseAdapter<TransferDoctor, TransferDoctorAdapter.ViewHolder> {
    Context context;
    private final ImageLoader imageLoader;
    /**
     * Built once because every row uses the same placeholder picture, caching and decode settings.
     */
    private final DisplayImageOptions options;

    public TransferDoctorAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head_doctor_men)   //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_head_doctor_men) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head_doctor_men)      //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                         //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                           //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                   //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)        //设置图片的解码类型
                .build();
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.layout_cooperate_doctor, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return new ViewHolderPair<>(root, holder);
    }

    @Override
    public void bindView(TransferDoctor data, ViewHolder holder, int position) {
        // isNotBlank sends null, empty and whitespace-only URLs to the else branch.
        if (StringUtils.isNotBlank(data.getHead_pic())) {
            imageLoader.displayImage(data.getHead_pic(), holder.img_doctor_head, options);
        } else {
            // Cancelling first stops a load started while this image view showed another doctor
            // from finishing later and replacing the default picture set next.
            imageLoader.cancelDisplayTask(holder.img_doctor_head);
            holder.img_doctor_head.setImageResource(R.drawable.default_head_doctor_men);
        }
        holder.tv_doctor_name.setText(data.getDoctor_name());
        // Hospital and department are joined with three spaces in the skill line.
        holder.tv_doctor_skill.setText(data.getHosp_name()
                + "   " + data.getDept_name());
        // Only the exact string "1" shows the orange cooperation tag; any other value, including
        // null, hides it with GONE so it leaves no space.
        if ("1".equals(data.getIs_collaborate())) {
            holder.tv_status.setText("合作");
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.status_orange_txt));
            holder.tv_status.setVisibility(View.VISIBLE);
        } else {
            holder.tv_status.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the four row views, found once per inflated row.
     */
    class ViewHolder {
        CircularImage img_doctor_head;
        TextView tv_doctor_name;
        TextView tv_doctor_skill;
        TextView tv_status;

        public ViewHolder(View itemView) {
            img_doctor_head = (CircularImage) itemView.findViewById(R.id.img_doctor_head);
            tv_doctor_name = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            tv_doctor_skill = (TextView) itemView.findViewById(R.id.tv_doctor_skill);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }

}
