/*
 * Lists consultation message threads, each with the sender's head photo, name, send time, latest
 * content and an unread badge. The constructor takes the shared ImageLoader and builds one
 * placeholder and cache configuration, which every row uses. buildViewAndHolder inflates
 * adapter_consult_message, and bindView fills the cached views for one ConsultMessage.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ConsultMessage;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConsultMessageAdapter extends MyBaseAdapter<ConsultMessage, ConsultMessageAdapter.ViewHolder> {

    private Context context;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    public ConsultMessageAdapter(Context context) {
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
        View view = inflater.inflate(R.layout.adapter_consult_message, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, viewHolder);
    }

    @Override
    public void bindView(ConsultMessage data, ViewHolder holder, int position) {

        // A non-blank URL loads asynchronously, with the default head shown while loading. Without
        // a URL, any pending load for this view is cancelled first so an earlier item's image
        // cannot arrive over the default.
        if (StringUtils.isNotBlank(data.getHeadPic())) {
            imageLoader.displayImage(data.getHeadPic(), holder.ivhead, options);
        } else {
            imageLoader.cancelDisplayTask(holder.ivhead);
            holder.ivhead.setImageResource(R.drawable.default_head_doctor_men);
        }
        holder.tvname.setText(data.getDoctorName());
        holder.tvtime.setText(data.getSendTime());
        holder.tvcontent.setText(data.getContent());

        // The unread count is parsed once with StringUtils.toInt, and that number drives both the
        // badge's visibility and its text.
        int count = StringUtils.toInt(data.getUnReadCount());
        // Only a positive count shows the badge; zero or below hides it.
        if (count > 0) {
            holder.tvnum.setVisibility(View.VISIBLE);
            // The raw string is shown first and replaced once the number exceeds 99: 42 stays 42,
            // 99 still shows 99, and 150 becomes 99+.
            holder.tvnum.setText(data.getUnReadCount());
            if (count > 99) {
                holder.tvnum.setText("99+");
            }
        } else {
            holder.tvnum.setVisibility(View.GONE);
        }
    }

    public class ViewHolder {
        /**
         * The row view itself, kept alongside its child views.
         */
        public final View root;
        public final CircularImage ivhead;   // 头像
        public final TextView tvname;        // 姓名
        public final TextView tvtime;        // 时间
        public final TextView tvcontent;     // 内容
        public final TextView tvnum;         // 未读数

        public ViewHolder(View view) {
            this.ivhead = (CircularImage) view.findViewById(R.id.iv_head);
            this.tvname = (TextView) view.findViewById(R.id.tv_name);
            this.tvtime = (TextView) view.findViewById(R.id.tv_time);
            this.tvcontent = (TextView) view.findViewById(R.id.tv_content);
            this.tvnum = (TextView) view.findViewById(R.id.tv_num);

            this.root = view;
        }

    }
}
