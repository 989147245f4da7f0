/*
 * Shows one group-message record handed over by the records list: its recipient names, send time
 * and content laid out by message type. Type 1 shows the text, type 2 treats the content as an
 * image URL, and type 20 parses the content as OtherMessageInfo JSON for an article title, picture
 * and parameter id. The view link opens the full image for type 2 or the article page for type 20.
 * Any other type leaves the layout's default visibility.
 */
package com.lorvito.doctor.ui.activity.qunfa;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.QunFaRecordBean;
import com.lorvito.doctor.ui.activity.WebviewActivity;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.hyphenate.easeui.bean.OtherMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QunFaRecordsDetailActivity extends BaseTitleActivity implements View.OnClickListener {

	protected TextView tvShoujianren;
	protected TextView tvSendtime;
	protected TextView tvContentHeader;
	protected ImageView ivImg;
	protected TextView tvChakan;

	QunFaRecordBean bean;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qunfa_record_detail);
		setTopTxt("群发详情");
	}

	@Override
	public void initView() {
		super.initView();
		tvShoujianren = (TextView)findViewById(R.id.tv_shoujianren);
		tvSendtime = (TextView)findViewById(R.id.tv_sendtime);
		tvContentHeader = (TextView)findViewById(R.id.tv_content_header);
		ivImg = (ImageView)findViewById(R.id.iv_img);
		tvChakan = (TextView) findViewById(R.id.tv_chakan);
		tvChakan.setOnClickListener(this);

		// The record must be present in the extras; the lines below read its fields with no null
		// check.
		bean =(QunFaRecordBean)ActivityUtil.getSerializable(this,0);
		// The options built next show loading and failure placeholders, cache in memory, apply
		// EXIF rotation, and decode as RGB_565, which takes 2 bytes per pixel instead of the 4 of
		// ARGB_8888.
		imageLoader = ImageLoader.getInstance();
		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.activity_default_loading)//正在加载时默认显示的图片
				.showImageForEmptyUri(R.drawable.activity_default_failed)//地址为空时默认显示的图片
				.showImageOnFail(R.drawable.activity_default_failed)
				.cacheInMemory(true)//将加载的图片加入内存
				.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		tvShoujianren.setText(bean.getPatientNameList());
		tvSendtime.setText(bean.getSendDate());

		switch (bean.getMessageType()) {
			case 1:	//内容
				tvContentHeader.setText(bean.getMessageContent());
				// Text records hide the view link, so only types 2 and 20 can reach onClick.
				tvChakan.setVisibility(View.GONE);
				tvContentHeader.setVisibility(View.VISIBLE);
				ivImg.setVisibility(View.GONE);
				break;
			case 2:	//图片
				ivImg.setVisibility(View.VISIBLE);
				tvChakan.setVisibility(View.VISIBLE);
				tvContentHeader.setVisibility(View.GONE);

				// For type 2 the message content is the image address itself.
				imageLoader.displayImage(bean.getMessageContent(), ivImg, options);
				break;
			case 20:	//文章
				// For type 20 the content is JSON; its title fills the header and its picture
				// fills the image view.
				OtherMessageInfo otherMessage = GsonUtil.fromJson(bean.getMessageContent(),OtherMessageInfo.class);
				ivImg.setVisibility(View.VISIBLE);
				tvChakan.setVisibility(View.VISIBLE);
				tvContentHeader.setVisibility(View.VISIBLE);
				tvContentHeader.setText(otherMessage.getTitle());
				imageLoader.displayImage(otherMessage.getOtherpic(), ivImg, options);
				break;
			default:
				break;
		}
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.tv_chakan){
			if (bean.getMessageType() == 2){
                // Opens the full-screen image viewer on the same URL that was shown in the
                // thumbnail.
                PhotoViewPagerActivity.start(this,bean.getMessageContent());
			}else if (bean.getMessageType() == 20){
				// The JSON is parsed again here rather than kept from initView, then its title and
				// parameter id are passed to WebviewActivity.
				OtherMessageInfo otherMessage = GsonUtil.fromJson(bean.getMessageContent(),OtherMessageInfo.class);
				WebviewActivity.start(QunFaRecordsDetailActivity.this,otherMessage.getTitle(),otherMessage.getParamid());
			}
		}
	}
}
