/*
 * Lists doctors with a round head photo, name, title, hospital and department, and a status label
 * that shows only for status 1. The constructor takes the shared ImageLoader and builds one set of
 * display options, which every row reuses. buildViewAndHolder inflates
 * adapter_consult_addattention, and bindView fills the cached views. Head images load
 * asynchronously, with the default doctor head as the placeholder.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ConsultAddAttentionBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConsultAddAttentionAdapter extends MyBaseAdapter<ConsultAddAttentionBean, ConsultAddAttentionAdapter.ViewHolder> {

    private Context context;
    /**
     * One options object serves all rows, so every head load uses the same placeholder and caching
     * rules.
     */
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    public ConsultAddAttentionAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head_doctor_men) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_head_doctor_men)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head_doctor_men) //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型//
                .build();
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_consult_addattention, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, viewHolder);
    }
    @Override
    public void bindView(final ConsultAddAttentionBean data, final ViewHolder holder, int position) {
        // Resetting to the default first means a reused row does not briefly show the previous
        // doctor's photo while the new one downloads.
        holder.ivhead.setImageResource(R.drawable.default_head_doctor_men);
        if (StringUtils.isNotBlank(data.getHeadPic())) {
            imageLoader.displayImage(data.getHeadPic(), holder.ivhead, options);
        } else {
            // With no URL, any load still pending for this ImageView is cancelled so a late result
            // from an earlier item cannot replace the default head.
            imageLoader.cancelDisplayTask(holder.ivhead);
            holder.ivhead.setImageResource(R.drawable.default_head_doctor_men);
        }
        holder.tvname.setText(data.getDoctorName());
        holder.tvtitle.setText(data.getTitleName());
        // Hospital and department are joined with two spaces, so hospital X and department Y show
        // as X  Y. A null part appears as the text null, by Java string concatenation.
        holder.tvhospital.setText(data.getHospName() + "  " + data.getDeptName());
        // Only status 1 shows the label. Any other value, including null, hides it, because the
        // literal is the receiver of equals.
        if ("1".equals(data.getStatus())) {
            holder.tvStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }
    }

    public class ViewHolder {
        /**
         * The row view itself, kept alongside its child views.
         */
        public final View root;
        public final CircularImage ivhead;   // 头像
        public final TextView tvname;        // 姓名
        public final TextView tvtitle;       // 职称
        public final TextView tvhospital;    // 医院科室
        public final TextView tvStatus;

        public ViewHolder(View view) {
            this.ivhead = (CircularImage) view.findViewById(R.id.iv_head);
            this.tvname = (TextView) view.findViewById(R.id.tv_name);
            this.tvtitle = (TextView) view.findViewById(R.id.tv_title);
            this.tvhospital = (TextView) view.findViewById(R.id.tv_hospital);
            this.tvStatus = (TextView) view.findViewById(R.id.tv_status);
            this.root = view;
        }

    }
}
