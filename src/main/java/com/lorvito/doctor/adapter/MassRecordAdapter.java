/*
 * Binds MassBean records into adapter_mass rows: a thumbnail loaded through the shared Universal
 * Image Loader, a title line, the send date, and the receiver names joined into one string. The
 * display options are built once in the constructor. They use one default drawable while loading,
 * for an empty URI and on failure, cache images in memory, honour EXIF rotation and decode to
 * RGB_565.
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
import com.lorvito.doctor.bean.MassBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MassRecordAdapter extends MyBaseAdapter<MassBean,MassRecordAdapter.ViewHolder> {

    private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public MassRecordAdapter(Context context) {
		this.context = context;
		// getInstance returns the process-wide loader, which must already have been configured
		// with init before displayImage is called.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_medicealforum) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_medicealforum)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_medicealforum) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.adapter_mass,parent,false);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair<ViewHolder>(view, holder);
	}

	@Override
	public void bindView(MassBean item, ViewHolder holder, int position) {
		// A blank thumbnail URL starts no load; any pending load is cancelled and the default image is shown.
		if (StringUtils.isNotBlank(item.getThumbUrl())){
			imageLoader.displayImage(item.getThumbUrl(),holder.ivimage,options);
		}else {
			imageLoader.cancelDisplayTask(holder.ivimage);
			holder.ivimage.setImageResource(R.drawable.default_medicealforum);
		}
		// A blank title falls back to the message content, so text-only records still show a line.
		if (StringUtils.isBlank(item.getTitle())){
			holder.tvtitle.setText(item.getMessageContent());
		}else {
			holder.tvtitle.setText(item.getTitle());
		}
		holder.tvdatetime.setText(item.getSendDate());
		// Every name is followed by the separator; for receivers A and B the loop builds "A、B、". A
		// null or empty list leaves the string empty.
		String receiverList="";
		if (item.getReceivers()!=null && item.getReceivers().size()>0){
			for (MassBean.receiverList list:item.getReceivers()){
				receiverList += list.getName()+"、";
			}
		}
		// Dropping the last character turns "A、B、" into "A、B"; the blank test avoids calling
		// substring(0, -1) on an empty string, which would throw.
		holder.tvreceiver.setText(StringUtils.isBlank(receiverList)?"":receiverList.substring(0,receiverList.length()-1));
	}


	public class ViewHolder{
        public final ImageView ivimage;
        public final TextView tvtitle;
        public final TextView tvreceiver;
        public final TextView tvdatetime;
        public final LinearLayout llbody;
        public final View root;
        
        public ViewHolder(View root) {
        	ivimage = (ImageView) root.findViewById(R.id.iv_image);
        	tvtitle = (TextView) root.findViewById(R.id.tv_title);
        	tvreceiver = (TextView) root.findViewById(R.id.tv_receiver);
        	tvdatetime = (TextView) root.findViewById(R.id.tv_datetime);
        	llbody = (LinearLayout) root.findViewById(R.id.ll_body);
            this.root = root;
        }
    }
}
