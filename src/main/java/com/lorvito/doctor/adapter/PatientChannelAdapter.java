/*
 * Binds PatientChannelBean articles into adapter_patientchannel rows with a thumbnail, title,
 * description and three counters. The constructor chosen sets the layout mode: the two-argument
 * form stores the listener and sets isMyCollect, which gives the description two lines and hides
 * the counters. setIsEdit turns the check boxes on or off and empties the set of checked article
 * ids. In edit mode each check change updates that set and is forwarded to the listener. Because
 * the set is keyed by article id, check marks survive scrolling and row recycling.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.PatientChannelBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PatientChannelAdapter extends MyBaseAdapter<PatientChannelBean,PatientChannelAdapter.ViewHolder> {

    private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private boolean isEdit=false;
	/**
	 * Set only by the two-argument constructor, so the row layout is fixed for the adapter's
	 * lifetime.
	 */
	private boolean isMyCollect=false;
	/**
	 * Given only through the two-argument constructor.
	 */
	private MyOnClickListener listener;
	/**
	 * Article ids of checked rows; as a set, checking the same id twice adds nothing and removing
	 * an unchecked id changes nothing.
	 */
	private Set<String> checkedItems = new HashSet<String>();

	public PatientChannelAdapter(Context context) {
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

	public PatientChannelAdapter(Context context,MyOnClickListener listener) {
		this.context = context;
		this.listener=listener;
		isMyCollect=true;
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

	/**
	 * Rebinds all rows and clears the check state, so edit mode starts with nothing checked.
	 */
	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
		checkedItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.adapter_patientchannel,parent,false);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair<ViewHolder>(view, holder);
	}

	@Override
	public void bindView(PatientChannelBean item, ViewHolder holder, int position) {
		// Any pending load for the recycled view is cancelled and the default image shown first,
		// so a late image for the previous item cannot land on this row; a new load starts only
		// for a non-blank thumbnail.
		imageLoader.cancelDisplayTask(holder.ivimage);
		holder.ivimage.setImageResource(R.drawable.image_default);
		if (StringUtils.isNotBlank(item.getThumbnail())){
			imageLoader.displayImage(item.getThumbnail(),holder.ivimage,options);
		}
		holder.tvtitle.setText(item.getTitle());
		holder.tvinfo.setText(item.getDescribe());
		// Counters are strings shown as given, with blank values shown as "0".
		holder.tvreadnum.setText(StringUtils.isBlank(item.getYifuzhenReadCount())?"0":item.getYifuzhenReadCount());
		holder.tvzan.setText(StringUtils.isBlank(item.getYifuzhenLikeCount())?"0":item.getYifuzhenLikeCount());
		holder.tvcollect.setText(StringUtils.isBlank(item.getYifuzhenFavoriteCount())?"0":item.getYifuzhenFavoriteCount());
		// Both branches set both the line limit and the counter visibility, so a row never keeps
		// settings from an earlier bind.
		if (isMyCollect){
			holder.tvinfo.setMaxLines(2);
			holder.llnum.setVisibility(View.GONE);
		}else{
			holder.tvinfo.setMaxLines(1);
			holder.llnum.setVisibility(View.VISIBLE);
		}

		if (isEdit){
			// Check state is stored per article id, so it outlives a reload of the list. The previous
			// bind's listener is detached first so restoring the state does not report a change for
			// the earlier item.
			holder.checkbox.setOnCheckedChangeListener(null);
			holder.checkbox.setChecked(checkedItems.contains(item.getArticleId()));
			holder.checkbox.setVisibility(View.VISIBLE);

			// A new listener on each bind captures this bind's item. It adds or removes that
			// article id, then reports the new state and the item.
			holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						checkedItems.add(item.getArticleId());
					} else {
						checkedItems.remove(item.getArticleId());
					}
					listener.select(isChecked,item);
				}
			});
		}else{
			holder.checkbox.setVisibility(View.GONE);
		}
	}


	public class ViewHolder{
        public final ImageView ivimage;
        public final TextView tvtitle;
        public final TextView tvinfo;
        public final LinearLayout llnum;
        public final TextView tvreadnum;
        public final TextView tvzan;
        public final TextView tvcollect;
		public final CheckBox checkbox;
		public final View root;
        
        public ViewHolder(View root) {
        	ivimage = (ImageView) root.findViewById(R.id.iv_image);
			tvtitle = (TextView) root.findViewById(R.id.tv_title);
			tvinfo = (TextView) root.findViewById(R.id.tv_info);
			llnum = (LinearLayout) root.findViewById(R.id.ll_num);
			tvreadnum = (TextView) root.findViewById(R.id.tv_readnum);
			tvzan = (TextView) root.findViewById(R.id.tv_zan);
			tvcollect = (TextView) root.findViewById(R.id.tv_collect);
			checkbox = (CheckBox) root.findViewById(R.id.checkbox);
			this.root = root;
        }
    }

	/**
	 * Receives the new checked state and the article each time a check box changes in edit mode.
	 */
	public interface MyOnClickListener{
		void select(boolean isSelect, PatientChannelBean bean);
	}
}
