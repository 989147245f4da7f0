/*
 * Feeds a grid of square thumbnails built from path or URL strings, optionally followed by an add
 * cell, with delete buttons on each picture. The constructor copies the list and fixes the cell
 * size and loader options. getCount decides whether the add cell exists, and getView picks a
 * picture cell or the add cell by comparing the position with the list size. Each method that
 * changes the list ends in notifyDataSetChanged, which also refreshes the optional counter text.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.SScreen;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddPictureAdapter extends BaseAdapter {
	private Context context;// 上下文
	private List<String> listbackup;
	/**
	 * When true, pictures get delete buttons and getCount reserves a trailing add cell; when false
	 * the grid is read-only.
	 */
	private boolean tagdelete = true;
	TextView numText;
	int maxSize = 6;
	int imageweight = 0;

	/**
	 * 初始化适配器
	 * 
	 * @param context
	 *            上下文环境
	 * @param list
	 *            图片路径列表
	 * @param delete
	 *            是否能够增加删除图像
	 */
	public AddPictureAdapter(Context context, List<String> list, boolean delete,
			TextView numText, int maxSize) {
		this.context = context;
		// Entries are copied into a new list, so later edits to the caller's list do not reach
		// this adapter.
		listbackup = new ArrayList<>();
		if (list != null)
			listbackup.addAll(list);
		this.tagdelete = delete;
		this.numText = numText;
		// A maxSize of 0 keeps the default of 6.
		if (maxSize != 0)
			this.maxSize = maxSize;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.content_image_loading) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.content_image_loading)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.content_image_loading) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();// 构建完成
		// Four cells fit across the screen after 50 dp are set aside. For a 1080 px wide screen
		// where 50 dp is 150 px, each cell is (1080 - 150) / 4 = 232 px square.
		imageweight = (SScreen.getInstance().widthPx - SScreen
				.getInstance().dpToPx(50)) / 4;
	}

	/** 获取对应项目总记录条数 */
	public int getItemsize() {
		if (listbackup != null)
			return listbackup.size();
		else
			return 0;
	}

	/** 清空对应项目内容 */
	public void clear() {
		listbackup.clear();
		notifyDataSetChanged();
	}

	/**
	 * 在列表中添加信息
	 * 
	 * @param items
	 *            传入对应项目信息集合
	 */
	public void addList(List<String> items) {
		if (items != null && items.size() > 0) {
			listbackup.addAll(items);
			notifyDataSetChanged();
		}
	}

	/** 获取对应项目全部信息 */
	public List<String> getAllItem() {
		// Returns the live backing list, not a copy. Edits made through it skip
		// notifyDataSetChanged, so the grid and counter change only on the next notify.
		return listbackup;
	}

	public void remove(int index) {
		listbackup.remove(index);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Read-only mode shows at most maxSize pictures and no add cell. Editable mode adds one
		// trailing add cell while there is room: with maxSize 6, three pictures give 4 cells, an
		// empty list gives only the add cell, and six pictures give 6 cells with no add cell.
		if (!tagdelete) {
			if (listbackup != null && listbackup.size() > 0)
				return listbackup.size() < maxSize ? listbackup.size() : maxSize;
			else
				return 0;
		} else {
			if (listbackup == null || listbackup.size() == 0) {
				return 1;
			} else {
				return listbackup.size() < maxSize ? listbackup.size() + 1
						: maxSize;
			}
		}
	}

	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;

	@Override
	public Object getItem(int position) {
		return listbackup.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// Positions below the list size are pictures; the single position just past them is the
		// add cell.
		if (position < listbackup.size()) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_add_image, null);
				holder.iv = (ImageView) view.findViewById(R.id.image);
				holder.iv_delete = (ImageView) view
						.findViewById(R.id.iv_delete);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			holder.iv.setLayoutParams(new RelativeLayout.LayoutParams(
					imageweight, imageweight));
			holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The placeholder is set first so a recycled cell does not show its previous picture
			// while the new one loads.
			holder.iv.setImageResource(R.drawable.content_image_loading);
			if (listbackup.get(position).contains("http:")
					|| listbackup.get(position).contains("https:"))
				imageLoader.displayImage(listbackup.get(position), holder.iv,
						options);
			else
				imageLoader.displayImage("file://" + listbackup.get(position),
						holder.iv, options);
			// The listener captures this bind's position. After a removal the grid rebinds, so
			// each button again matches its picture.
			holder.iv_delete.setOnClickListener(new DeleteItemListener(position));
			if (tagdelete) {
				holder.iv_delete.setVisibility(View.VISIBLE);
			} else {
				holder.iv_delete.setVisibility(View.GONE);
			}
			holder.iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PhotoViewPagerActivity.start(context,
							listbackup.get(position));
				}
			});
		} else {
			// The add cell is always inflated fresh rather than reused, so it carries none of the
			// click listeners a recycled picture cell had set.
			ViewHolder holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_add_image, null);
			holder.iv = (ImageView) view.findViewById(R.id.image);
			holder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
			view.setTag(holder);
			holder.iv.setLayoutParams(new RelativeLayout.LayoutParams(
					imageweight, imageweight));
			holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.iv.setImageResource(R.drawable.icon_addpicture);
			holder.iv_delete.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder {
		ImageView iv;
		ImageView iv_delete;
	}

	class DeleteItemListener implements View.OnClickListener {

		private int position;

		public DeleteItemListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (position >= 0)
				remove(position);
		}

	}

	/**
	 * Every data change also rewrites the counter as the label plus the current count and maxSize,
	 * for example "添加图片 3/6". A null counter view is skipped.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (numText != null) {
			if (listbackup != null) {
				numText.setText("添加图片 " + listbackup.size() + "/" + maxSize);
			} else {
				numText.setText("添加图片 0/" + maxSize);
			}
		}
	}
}
