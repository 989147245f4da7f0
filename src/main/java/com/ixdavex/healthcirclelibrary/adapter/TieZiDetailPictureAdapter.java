/*
 * Shows a post's pictures as a list of full-width images that Picasso loads from URL strings.
 * Tapping an image opens a swipeable photo viewer at its position. The adapter keeps its own
 * ArrayList of the URLs, and clear, addList and remove edit it before refreshing the list. Image
 * sizes come from the screen width, computed once in the constructor. getView applies them only
 * when a row is first inflated and stores the image view in a tag ViewHolder for reuse.
 */
package com.ixdavex.healthcirclelibrary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.SScreen;
import com.ixdavex.healthcirclelibrary.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TieZiDetailPictureAdapter extends BaseAdapter {
	private Context context;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;
	private List<String> listbackup;
	int imageweight = 0;
	int imageweight2 = 0;

	public TieZiDetailPictureAdapter(Context context, List<String> list) {
		this.context = context;
		// Copying the list means later changes to the caller's list do not reach the adapter; a
		// null list leaves it empty.
		listbackup = new ArrayList<>();
		if (list != null){
			listbackup.addAll(list);
		}
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_default)
				.showImageForEmptyUri(R.drawable.image_default)
				.showImageOnFail(R.drawable.image_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The width is the screen width less 20dp, so 1080px at 3x density gives 1080 - 60 =
		// 1020px. The 100dp minimum height is then 300px.
		imageweight=   SScreen.getInstance().widthPx-SScreen.getInstance().dpToPx(20);
		imageweight2 =  SScreen.getInstance().dpToPx(100);
	}

	public int getItemsize() {
		if (listbackup != null)
			return listbackup.size();
		return 0;

	}

	public void clear() {
		listbackup.clear();
		notifyDataSetChanged();
	}

	public void addList(List<String> list) {
		if (list != null && list.size() > 0) {
			listbackup.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the internal list itself, so edits made through it bypass notifyDataSetChanged.
	 */
	public List<String> getAllItem() {
		return listbackup;
	}

	public void remove(int position) {
		listbackup.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (listbackup != null && listbackup.size() > 0) {
			return listbackup.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return listbackup.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		ImageView iv;
		ImageView iv_delete;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A position past the end returns convertView unchanged, which is null when no row is
		// being reused.
		if (position <listbackup.size()) {
			ViewHolder holder;
			if (convertView == null) {
				holder=new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tiezi_picture_item, null);

				holder.iv= (ImageView) convertView.findViewById(R.id.iv_img);

				ViewGroup.LayoutParams layoutParams1=holder.iv.getLayoutParams();
				layoutParams1.width=imageweight;
				layoutParams1.height=ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.iv.setLayoutParams(layoutParams1);
				holder.iv.setMinimumHeight(imageweight2);
				holder.iv.setMaxWidth(imageweight);
				// The image may grow to five times its width in height, 5100px in the example
				// above.
				holder.iv.setMaxHeight(imageweight*5);
				convertView.setTag(holder);
			}else{
				holder= (ViewHolder) convertView.getTag();
			}
			holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Picasso.with(context).load(listbackup.get(position)).into(holder.iv);
			holder.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cast requires context to be a FragmentActivity. The list cast holds
					// because listbackup is always created as an ArrayList.
					PhotoViewPagerActivity.start((FragmentActivity) context, position, (ArrayList<String>) listbackup,false);
				}
			});
        }
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
