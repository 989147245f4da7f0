/*
 * Renders chat messages as rows, each with the sender's avatar, a shortened name, the time and
 * either text or a picture. The current user's own messages are found by comparing
 * UserDao.getMainUserId() with the sender id; they get a blue bubble with white text, and all
 * others get a white bubble. Avatars and pictures load through the image loader's process-wide
 * instance, each kind with its own display options. Tapping a picture opens it in
 * PhotoViewPagerActivity.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.SpeciaMessageBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SpeciaChatAdapter extends MyBaseAdapter<SpeciaMessageBean, SpeciaChatAdapter.ViewHolder> {

    private Context context;
    /**
     * The library's process-wide singleton, obtained once in the constructor.
     */
    ImageLoader imageLoader;
    /**
     * Avatar options, with the default doctor head used as every placeholder.
     */
    DisplayImageOptions options;
    /**
     * Message-picture options: a loading picture while loading or for an empty address, and a
     * separate failure picture, so a failed load looks different from a pending one.
     */
    DisplayImageOptions options2;

    public SpeciaChatAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head_doctor_men) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_head_doctor_men)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head_doctor_men) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.content_image_loading) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.content_image_loading)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.content_image_failed) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_specia_chat, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, viewHolder);
    }

    @Override
    public void bindView(final SpeciaMessageBean item, final ViewHolder holder, int position) {
        // getMainUserId must not return null here, since equals is called on it; the test is exact
        // string equality with the sender id.
        if (UserDao.getMainUserId().equals(item.getSend_byyy_id())) {
            holder.tvchatcontent.setTextColor(context.getResources().getColor(R.color.white));
            holder.rlchat.setBackground(context.getResources().getDrawable(R.drawable.chat_blue_left));
        } else {
            holder.tvchatcontent.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.rlchat.setBackground(context.getResources().getDrawable(R.drawable.chat_white_left));
        }
        // Cancelling first stops a load still pending for this view from an earlier item from
        // landing after the default head is set. The real avatar is requested only for a non-blank
        // address.
        imageLoader.cancelDisplayTask(holder.ivhead);
        holder.ivhead.setImageResource(R.drawable.default_head_doctor_men);
        if (StringUtils.isNotBlank(item.getHead_pic())) {
            imageLoader.displayImage(item.getHead_pic(), holder.ivhead, options);
        }
        // Names longer than four characters are cut with StringUtils.getSubString(0, 4, …) and
        // followed by "...". Names of four characters or fewer, and blank names, are shown as they
        // are.
        if (StringUtils.isNotBlank(item.getName()) && item.getName().length() > 4) {
            holder.tvname.setText(StringUtils.getSubString(0, 4, item.getName()) + "...");
        } else {
            holder.tvname.setText(item.getName());
        }
        holder.tvdatetime.setText(item.getSend_date());

        // Content type "1" is text; every other value, including null, is treated as a picture
        // whose address is the message content.
        if ("1".equals(item.getMessage_content_type())) {
            holder.tvchatcontent.setVisibility(View.VISIBLE);
            holder.ivimage.setVisibility(View.GONE);
            holder.tvchatcontent.setText(item.getMessage_content());
        } else {
            holder.tvchatcontent.setVisibility(View.GONE);
            holder.ivimage.setVisibility(View.VISIBLE);
            // With blank content the image view stays visible, showing the empty-URI picture
            // with no click listener.
            if (StringUtils.isNotBlank(item.getMessage_content())) {
                imageLoader.displayImage(item.getMessage_content(), holder.ivimage, options2);
                // The listener is set on each bind so a reused view opens the current item's
                // picture, not an earlier one.
                holder.ivimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoViewPagerActivity.start(context, item.getMessage_content());
                    }
                });
            } else {
                imageLoader.cancelDisplayTask(holder.ivimage);
                holder.ivimage.setImageResource(R.drawable.content_image_loading);
                holder.ivimage.setOnClickListener(null);
            }
        }
    }

    /**
     * Looks up the row's views once from adapter_specia_chat for bindView.
     */
    public class ViewHolder {

        public final View root;
        public final CircularImage ivhead;
        public final TextView tvname;
        public final TextView tvchatcontent;
        public final ImageView ivimage;
        public final LinearLayout rlchat;
        public final ImageView iverror;
        public final TextView tvdatetime;

        public ViewHolder(View v) {
            ivhead = (CircularImage) v.findViewById(R.id.iv_head);
            tvname = (TextView) v.findViewById(R.id.tv_name);
            tvchatcontent = (TextView) v.findViewById(R.id.tv_chatcontent);
            ivimage = (ImageView) v.findViewById(R.id.iv_image);
            rlchat = (LinearLayout) v.findViewById(R.id.rl_chat);
            iverror = (ImageView) v.findViewById(R.id.iv_error);
            tvdatetime = (TextView) v.findViewById(R.id.tv_datetime);
            root = v;
        }
    }
}
