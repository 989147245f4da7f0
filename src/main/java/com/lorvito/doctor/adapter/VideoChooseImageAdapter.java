/*
 * Shows a grid of images in which each cell loads either a local path or a remote URL and opens a
 * full-screen viewer on tap. The constructor keeps the context and builds one set of Universal
 * Image Loader display options for all cells. These options use the same placeholder for loading,
 * empty and failed images, cache in memory, honour EXIF orientation and decode to RGB_565.
 * bindView picks the loading route for each URL, then sets or clears the click handler.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.VideoAppendPicsBean;
import com.ixdavex.avlivelib.ui.LiveFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.MyImageUtils;
import com.ixdavex.bybaselib.util.MyUtils;
import com.ixdavex.bybaselib.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片选择
 */
public class VideoChooseImageAdapter extends MyBaseAdapter<VideoAppendPicsBean, VideoChooseImageAdapter.ViewHolder> {
    /**
     * Used to start the photo viewer from a cell's click handler.
     */
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public VideoChooseImageAdapter(Context context) {
        this.context = context;
        // 获取UIL实例
        imageLoader = ImageLoader.getInstance();
        // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at the cost of
        // transparency.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.content_image_loading)
                .showImageForEmptyUri(R.drawable.content_image_loading)
                .showImageOnFail(R.drawable.content_image_loading).cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.adapter_image, parent, false);
        ViewHolder holder = new ViewHolder(rootView);

        return new ViewHolderPair<>(rootView, holder);
    }

    @Override
    public void bindView(final VideoAppendPicsBean entity, ViewHolder holder, int position) {
        String fileUrl = entity.getPicUrl();
        if (StringUtils.isNotBlank(fileUrl)) {
            if (MyUtils.getCountStr(fileUrl, "http://") <= 0 && MyUtils.getCountStr(fileUrl, "https://") <= 0) {
                holder.image.setImageBitmap(MyImageUtils.getBitmapByPath(fileUrl));
            } else {
                imageLoader.displayImage(fileUrl, holder.image, options);
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoViewPagerActivity.start(context, entity.getPicUrl());
                    // After the viewer is started, the shared LiveFragment instance is flagged
                    // that an image was selected.
                    LiveFragment.getInstance().setSelectImg(true);
                }
            });
        } else {
            // Cancelling the pending load stops a request made for this recycled view's previous
            // URL from later replacing the placeholder. Removing the listener makes blank cells
            // ignore taps.
            imageLoader.cancelDisplayTask(holder.image);
            holder.image.setImageResource(R.drawable.content_image_loading);
            holder.image.setOnClickListener(null);
        }


    }


    public class ViewHolder {
        public final ImageView image;
        public final View root;

        public ViewHolder(View root) {
            this.image = (ImageView) root.findViewById(R.id.image);
            this.root = root;
        }

    }


}
