/*
 * Shows tool menu entries, each with a title and an icon loaded by Universal Image Loader, and
 * recycles views through a ViewHolder kept as the view's tag. It works like MainGridAdapter except
 * for its layout and its handling of a blank icon path.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.MenusBean;
import com.ixdavex.bybaselib.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MainToolsAdapter extends MBaseAdapter{
	/**
	 * Hides MBaseAdapter's public context field; only this one is set.
	 */
	private Context context;
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	public MainToolsAdapter(Context context){
		this.context = context;
		this.list = new ArrayList();
		imageLoader =ImageLoader.getInstance();
		// The loading drawable serves for loading, an empty URI and failures. Images are cached in
		// memory and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.main_loading)
		.showImageForEmptyUri(R.drawable.main_loading)
		.showImageOnFail(R.drawable.main_loading)
		.cacheInMemory(true)//保存图片到内存
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_main_tools, parent, false);

			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.img_new = (ImageView) convertView.findViewById(R.id.img_new);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.layoutMain = convertView.findViewById(R.id.layout_main);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MenusBean item = (MenusBean) list.get(position);
		holder.tv_title.setText(item.getMenuName());

		// A blank path is passed to the loader as a null URI, so the view shows the empty-URI
		// drawable instead of an icon left over from a recycled row.
		if (!StringUtils.isNotBlank(item.getMenuPath())) {
			imageLoader.displayImage(null, holder.image, options);
		}
		if (StringUtils.isNotBlank(item.getMenuPath())) {

			if (StringUtils.isNotBlank(item.getMenuPath()) && item.getMenuPath().startsWith("http")) {
				imageLoader.displayImage(item.getMenuPath(), holder.image, options);
			}else {
				imageLoader.displayImage("file://" + item.getMenuPath(), holder.image, options);
			}

		}
		
		return convertView;
	}

	public class ViewHolder{
		private ImageView image;
		private ImageView img_new;//new图标
		private TextView tv_title;
		private View layoutMain;

	}
}
