/*
 * Shows health circles as selectable rows with a picture, a name and an introduction. One shared
 * ImageLoader and one set of display options serve every row. bindView loads the circle's picture
 * URL into the left image, or falls back to the placeholder when the URL is blank, and then writes
 * the name and introduction text. ViewHolder caches the three views so that binding does no view
 * lookups.
 */
package com.ixdavex.healthcirclelibrary.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.bean.QuanZiBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QuanZiSelectAdapter extends MyBaseAdapter<QuanZiBean, QuanZiSelectAdapter.ViewHolder> {
    /**
     * ImageLoader is a process-wide singleton, so it must already be initialised elsewhere before
     * any row binds.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * RGB_565 decodes at two bytes per pixel instead of four for ARGB_8888, which halves the
     * memory of each cached bitmap but drops transparency. The EXIF setting rotates photos to
     * their recorded orientation.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.content_image_loading) // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.content_image_loading)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.content_image_failed)  // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
            .build();

    @Override

    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_quanzi_select, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(QuanZiBean item, ViewHolder holder, int pos) {
        // A blank URL skips the network load and shows the empty-URI image set above instead.
        if(StringUtils.isNotBlank(item.getHealthCirclePicUrl())){
            imageLoader.displayImage(item.getHealthCirclePicUrl(), holder.ivleft, options);
        } else {
            // Loading null, rather than skipping the call, also replaces any picture a recycled
            // row still shows from its previous item.
            imageLoader.displayImage(null, holder.ivleft, options);
        }
        holder.tvtitle.setText(item.getHealthCircleName());
        holder.tvdetail.setText(item.getHealthCircleIntroduce());
    }

    public class ViewHolder {
        public final View root;
        public final ImageView ivleft;
        public final TextView tvtitle;
        public final TextView tvdetail;

        public ViewHolder(View root) {
            ivleft = (ImageView) root.findViewById(R.id.iv_left);
            tvtitle = (TextView) root.findViewById(R.id.tv_title);
            tvdetail = (TextView) root.findViewById(R.id.tv_detail);
            this.root = root;
        }
    }

}
