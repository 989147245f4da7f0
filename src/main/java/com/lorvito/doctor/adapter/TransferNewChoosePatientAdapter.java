/*
 * Shows patients to choose from for a new transfer: a round head picture, the name, and the sex
 * followed by an age-style text built from the birthday. An ImageLoader singleton and shared
 * display options are set up once in the constructor. Each bind resets the head to the default
 * picture and starts a load only when a picture URL is present.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TransferPatient;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.AgeUtils;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TransferNewChoosePatientAdapter extends MyBaseAdapter<TransferPatient.TransferPatientInfo, TransferNewChoosePatientAdapter.ViewHolder> {

    private Context context;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    public TransferNewChoosePatientAdapter(Context context) {
        this.context = context;

        //imageloader
        imageLoader = ImageLoader.getInstance();
        // The default patient head is used while loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_patient_head_men)   //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_patient_head_men) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_patient_head_men)      //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                         //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                           //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                   //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)        //设置图片的解码类型
                .build();
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.adapter_transfer_new_choosepatient, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return new ViewHolderPair<>(root, holder);
    }

    @Override
    public void bindView(TransferPatient.TransferPatientInfo data, ViewHolder holder, int pos) {

        // Set before the URL check so a row without a picture shows the default instead of the
        // picture of a patient this view showed earlier.
        holder.ivhead.setImageResource(R.drawable.default_patient_head_men);

        //头像放这里
        if (StringUtils.isNotBlank(data.getPatient_head_pic())) {
            imageLoader.displayImage(data.getPatient_head_pic(), holder.ivhead, options);
        }

        holder.tvname.setText(data.getPatient_name());
        // A blank birthday shows "unknown" (未知) in place of the text from
        // AgeUtils.getNiceDateForMe; sex comes first, two spaces before it, and a null sex prints
        // as "null".
        holder.tvinfo.setText(data.getPatient_sex() + "  " + (StringUtils.isNotBlank(data.getPatient_birthday()) ? AgeUtils.getNiceDateForMe(data.getPatient_birthday()) : "未知"));
    }


    /**
     * Holds the head, name, info and choose views together with the row root, found once per
     * inflated row.
     */
    public class ViewHolder {
        public final CircularImage ivhead;
        public final TextView tvname;
        public final TextView tvinfo;
        public final TextView btnchoose;
        public final View root;

        public ViewHolder(View root) {
            this.ivhead = (CircularImage) root.findViewById(R.id.iv_head);
            this.tvname = (TextView) root.findViewById(R.id.tv_name);
            this.tvinfo = (TextView) root.findViewById(R.id.tv_info);
            this.btnchoose = (TextView) root.findViewById(R.id.btn_choose);
            this.root = root;
        }

    }
}
