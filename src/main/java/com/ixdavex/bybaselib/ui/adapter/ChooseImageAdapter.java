package com.ixdavex.bybaselib.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.MyImageUtils;
import com.ixdavex.bybaselib.util.MyUtils;
import com.ixdavex.bybaselib.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChooseImageAdapter extends BaseAdapter {

	/**
	 * Backing list in display order. It grows only through addList and is emptied by clear.
	 * Entries that fail StringUtils.isNotBlank are kept and shown as the placeholder.
	 */
	private List<String> list = new ArrayList<String>();

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context context;
	
	public ChooseImageAdapter(Context context) {
		super();
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// These options serve every remote load. The loading drawable also stands in for an empty
		// URI, and failures get their own drawable. RGB_565 uses 2 bytes per pixel instead of 4
		// for ARGB_8888, halving memory-cached bitmap size.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.content_image_loading)
				.showImageForEmptyUri(R.drawable.content_image_loading)
				.showImageOnFail(R.drawable.content_image_failed)
				.cacheInMemory(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void addList(List<String> newData) {
		// Null or empty input is ignored, so no refresh is triggered for nothing.
		if (newData != null && newData.size() > 0) {
			this.list.addAll(newData);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		this.list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after clear and addList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only inflate when there is no recycled view. The holder rides in the view's tag so
		// findViewById runs once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_image,
					parent, false);
			holder.image = (ImageView) convertView
					.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String entity = list.get(position);
		if (StringUtils.isNotBlank(entity)) {
			if (MyUtils.getCountStr(entity, "http://") > 0
					|| MyUtils.getCountStr(entity, "https://") > 0) {
				imageLoader.displayImage(entity, holder.image, options);
			} else {
				holder.image
						.setImageBitmap(MyImageUtils.getBitmapByPath(entity));
			}
			// The listener is replaced on every bind because a recycled row may still carry the
			// listener of its previous position. It captures the final entity of this position.
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PhotoViewPagerActivity.start(context, entity);
				}
			});
		} else {
			// Cancelling the pending remote load keeps a late result for a previous position from
			// replacing the placeholder. Removing the listener stops a tap from opening a stale
			// image.
			imageLoader.cancelDisplayTask(holder.image);
			holder.image.setImageResource(R.drawable.content_image_loading);
			holder.image.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * Caches the single ImageView of one inflated row and is stored as that row's tag.
	 */
	public class ViewHolder {
		private ImageView image;

	}

}
