/*
 * Binds group-send record beans to list rows: buildViewAndHolder inflates a row layout and wraps
 * its text views in a ViewHolder, and bindView fills that holder from one bean. Each row shows the
 * recipient name list, a one-line preview chosen by the message type code, and the send date.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.QunFaRecordBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.hyphenate.easeui.bean.OtherMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 患者群发记录的Adapter
 */
public class QunFaRecordsAdapter extends MyBaseAdapter<QunFaRecordBean, QunFaRecordsAdapter.ViewHolder> {
    private Context context;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    public QunFaRecordsAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.activity_default_loading).showImageForEmptyUri(R.drawable.activity_default_failed).showImageOnFail(R.drawable.activity_default_failed).cacheInMemory(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflating with attachToRoot false lets the row take layout params from parent while
        // leaving it to the list to add the view.
        View root = inflater.inflate(R.layout.adapter_qunfa_records, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return new ViewHolderPair<>(root, holder);
    }

    @Override
    public void bindView(QunFaRecordBean bean, ViewHolder holder, int position) {
        // The recipient names come as one ready-made string from the bean, so no joining happens
        // here.
        holder.tvtitle.setText(bean.getPatientNameList());

        // 1: 文字, 2: 图片, 20: 其他消息(JSON)
        switch (bean.getMessageType()) {
            case 1:
                holder.tvdesc.setText(bean.getMessageContent());
                break;
            case 2:
                // A picture message has no text to preview, so a fixed caption stands in for its
                // content.
                holder.tvdesc.setText("发送了一张照片");
                break;
            case 20:
                // For type 20 the content is a JSON string; it is parsed into OtherMessageInfo and
                // only its title is shown, passed through nullStrToEmpty before it reaches the
                // view.
                OtherMessageInfo otherMessageInfo = GsonUtil.fromJson(bean.getMessageContent(), OtherMessageInfo.class);
                holder.tvdesc.setText(StringUtils.nullStrToEmpty(otherMessageInfo.getTitle()));
                break;
        }
        holder.tvtime.setText(bean.getSendDate());
    }

    /**
     * Looks up the row's text views once when the row is inflated, so each bindView call reuses
     * them without further findViewById calls.
     */
    public class ViewHolder {
        public final TextView tvtitle;
        public final TextView tvdesc;
        public final TextView tvtime;
        public final View root;

        public ViewHolder(View root) {
            this.tvtitle = root.findViewById(R.id.tv_title);
            this.tvdesc = root.findViewById(R.id.tv_desc);
            this.tvtime = root.findViewById(R.id.tv_time);
            this.root = root;
        }
    }
}
