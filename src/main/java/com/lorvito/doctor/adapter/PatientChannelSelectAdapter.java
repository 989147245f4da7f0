/*
 * Binds PatientChannelBean articles into adapter_patientchannel2 rows for picking. Each row shows
 * a thumbnail, title, a two-line description with the counters hidden, and a status icon that
 * shows checked or unchecked. Check state is kept by the base adapter and read by position through
 * isItemChecked. Tapping the icon calls toggleCheck and then reports the resulting state and item
 * to clickListener, if one is set. Unlike PatientChannelAdapter, the state follows the row
 * position rather than the article id.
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
import com.lorvito.doctor.bean.PatientChannelBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PatientChannelSelectAdapter extends MyBaseAdapter<PatientChannelBean,PatientChannelSelectAdapter.ViewHolder> {

    private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Optional and set after construction through setClickListener; while it is null, taps still
	 * toggle but nothing is notified.
	 */
	MyOnClickListener clickListener;

	public MyOnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(MyOnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public PatientChannelSelectAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_default) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.image_default)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.image_default) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.adapter_patientchannel2,parent,false);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair<ViewHolder>(view, holder);
	}

	@Override
	public void bindView(PatientChannelBean item, ViewHolder holder, int position) {
		// The default image is set first, so a row whose thumbnail is blank shows the default
		// rather than the previous item's picture.
		holder.ivimage.setImageResource(R.drawable.image_default);
		if (StringUtils.isNotBlank(item.getThumbnail())){
			imageLoader.displayImage(item.getThumbnail(),holder.ivimage,options);
		}
		holder.tvtitle.setText(item.getTitle());
		holder.tvinfo.setText(item.getDescribe());
		// Blank counters become "0", although the counter row is hidden below.
		holder.tvreadnum.setText(StringUtils.isBlank(item.getYifuzhenReadCount())?"0":item.getYifuzhenReadCount());
		holder.tvzan.setText(StringUtils.isBlank(item.getYifuzhenLikeCount())?"0":item.getYifuzhenLikeCount());
		holder.tvcollect.setText(StringUtils.isBlank(item.getYifuzhenFavoriteCount())?"0":item.getYifuzhenFavoriteCount());
		holder.tvinfo.setMaxLines(2);
		holder.llnum.setVisibility(View.GONE);

		// The icon is chosen again on every bind from the position's state, with both branches
		// setting it so recycled rows do not keep a stale mark.
		if (isItemChecked(position)) {
			holder.iv_status.setImageResource(R.drawable.checkbox_select);
		}else {
			holder.iv_status.setImageResource(R.drawable.checkbox_unselect);
		}
		holder.iv_status.setVisibility(View.VISIBLE);
		// The listener captures this bind's position. getItem is called at click time, so it
		// returns whatever item now sits at that position.
		holder.iv_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleCheck(position);
				// isItemChecked is read after toggleCheck, so the reported flag is the new state;
				// tapping an unchecked row reports true.
				if (clickListener!=null){
					clickListener.select(isItemChecked(position),getItem(position));
				}
			}
		});
	}


	public class ViewHolder{
        public final ImageView ivimage;
        public final TextView tvtitle;
        public final TextView tvinfo;
        public final LinearLayout llnum;
        public final TextView tvreadnum;
        public final TextView tvzan;
        public final TextView tvcollect;
		public final ImageView iv_status;
		public final View root;
        
        public ViewHolder(View root) {
        	ivimage = (ImageView) root.findViewById(R.id.iv_image);
			tvtitle = (TextView) root.findViewById(R.id.tv_title);
			tvinfo = (TextView) root.findViewById(R.id.tv_info);
			llnum = (LinearLayout) root.findViewById(R.id.ll_num);
			tvreadnum = (TextView) root.findViewById(R.id.tv_readnum);
			tvzan = (TextView) root.findViewById(R.id.tv_zan);
			tvcollect = (TextView) root.findViewById(R.id.tv_collect);
			iv_status = (ImageView) root.findViewById(R.id.iv_status);
			this.root = root;
        }
    }

	/**
	 * isSelect is the row's check state after the tap has toggled it.
	 */
	public interface MyOnClickListener{
		void select(boolean isSelect, PatientChannelBean bean);
	}
}
