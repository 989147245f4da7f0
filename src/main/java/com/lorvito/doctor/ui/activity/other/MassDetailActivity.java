/*
 * Shows one sent mass message from a MassBean passed as the serializable extra "MassBean". It
 * shows the thumbnail, the title or the message text, the send date, and the receiver names.
 * initView builds the image loader and its options, and initData later uses both to show the
 * thumbnail. Tapping the image or the content area opens WebviewActivity in share mode with the
 * message link.
 */
package com.lorvito.doctor.ui.activity.other;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.MassBean;
import com.lorvito.doctor.ui.activity.WebviewActivity;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description :  群发详情
 */

public class MassDetailActivity extends BaseTitleActivity implements View.OnClickListener {

    protected TextView tvContent;
    protected TextView tvDatetime;
    protected TextView tvReceiver;
    protected ImageView ivImage;
    protected LinearLayout ll_content;

    /**
     * Message shown on screen, set in initData and read again by onClick when building the share
     * page.
     */
    private MassBean detailBean;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mass_detail);
        setTopTxt("群发详情");
    }

    @Override
    public void initView() {
        super.initView();
        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        tvDatetime = (TextView) findViewById(R.id.tv_datetime);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivImage = (ImageView) findViewById(R.id.iv_image);

        ivImage.setOnClickListener(this);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_content.setOnClickListener(this);

        // Options used for the thumbnail: placeholders while loading and on an empty or failed
        // URI, a memory cache, and RGB_565, which takes 2 bytes per pixel instead of 4 for
        // ARGB_8888.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions
                .Builder()
                .showImageOnLoading(R.drawable.content_image_loading)
                .showImageForEmptyUri(R.drawable.content_image_failed)
                .showImageOnFail(R.drawable.content_image_failed)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void onClick(View v) {
        // Both tap targets open the same share page, using the title as page title, share title
        // and share text, plus the link and the thumbnail.
        if(v.getId() == R.id.iv_image){
            WebviewActivity.startToShare(this,detailBean.getTitle(),detailBean.getLinkUrl(),detailBean.getThumbUrl(),detailBean.getTitle(),detailBean.getTitle(),1);

        }else if (v.getId() == R.id.ll_content){
            WebviewActivity.startToShare(this,detailBean.getTitle(),detailBean.getLinkUrl(),detailBean.getThumbUrl(),detailBean.getTitle(),detailBean.getTitle(),1);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // When the extra is missing, the method returns and leaves the layout as inflated.
        detailBean = (MassBean) getIntent().getSerializableExtra("MassBean");
        if (detailBean == null) {
            return;
        }
        // 消息内容
        if (StringUtils.isNotBlank(detailBean.getThumbUrl())){
            imageLoader.displayImage(detailBean.getThumbUrl(), ivImage, options);
        }else {
            ivImage.setVisibility(View.GONE);
        }

        // A blank title falls back to the message content.
        if (StringUtils.isBlank(detailBean.getTitle())) {
            tvContent.setText(detailBean.getMessageContent());
        } else {
            tvContent.setText(detailBean.getTitle());
        }
        tvDatetime.setText(detailBean.getSendDate());

        String name = "";
        // Receiver names are joined, each followed by "、"; for receivers A and B this builds
        // "A、B、".
        List<MassBean.receiverList> receiverList = detailBean.getReceivers();
        if (receiverList != null && detailBean.getReceivers().size() > 0) {
            for (MassBean.receiverList person : detailBean.getReceivers()) {
                name += person.getName() + "、";
            }
        }
        if (StringUtils.isBlank(name)) {
            tvReceiver.setText("");
        } else {
            // Dropping the final character removes the trailing separator, so "A、B、" shows as
            // "A、B".
            tvReceiver.setText(name.substring(0, name.length() - 1));
        }
    }
}
