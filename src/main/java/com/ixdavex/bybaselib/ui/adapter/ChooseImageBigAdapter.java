package com.ixdavex.bybaselib.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.MyImageUtils;
import com.ixdavex.bybaselib.util.MyUtils;
import com.ixdavex.bybaselib.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChooseImageBigAdapter extends
		MyBaseAdapter<String, ChooseImageBigAdapter.ViewHolder> {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context context;
	
	public ChooseImageBigAdapter(Context context) {
		super();
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// The loading drawable is used for loading, empty URI and failure alike, so a failed load
		// looks the same as one still pending.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.content_image_loading)
				.showImageForEmptyUri(R.drawable.content_image_loading)
				.showImageOnFail(R.drawable.content_image_loading)
				.cacheInMemory(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
			LayoutInflater inflater) {
		// The parent supplies layout params, and attachToRoot is false. The view is returned
		// inside the ViewHolderPair rather than added to the parent here.
		final View root = inflater.inflate(R.layout.adapter_image_big, parent,
				false);
		final ViewHolder holder = new ViewHolder(root);
		return new ViewHolderPair<ViewHolder>(root, holder);
	}

	@Override
	public void bindView(final String entity, ViewHolder viewHolder, int pos) {
		if (StringUtils.isNotBlank(entity)) {
			if (MyUtils.getCountStr(entity, "http://") > 0
					|| MyUtils.getCountStr(entity, "https://") > 0) {
				imageLoader.displayImage(entity, viewHolder.image, options);
			} else {
				viewHolder.image.setImageBitmap(MyImageUtils
						.getBitmapByPath(entity));
			}
			viewHolder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					PhotoViewPagerActivity.start(context, entity);
				}
			});
		} else {
			// For a blank entry, any pending remote load is cancelled first so it cannot fill the
			// view later. The image is then left empty and the click handler removed.
			imageLoader.cancelDisplayTask(viewHolder.image);
			viewHolder.image.setImageDrawable(null);
			viewHolder.image.setOnClickListener(null);
		}

	}

	/**
	 * Looks up the ImageView once at construction and keeps the row root next to it.
	 */
	public class ViewHolder {
		public final ImageView image;
		public final View root;

		public ViewHolder(View root) {
			image = (ImageView) root.findViewById(R.id.image);
			this.root = root;
		}
	}

}
