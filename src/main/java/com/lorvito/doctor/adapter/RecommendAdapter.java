/*
 * Binds recommended goods beans to list rows showing a thumbnail, name, price, recommend and
 * purchase counts, a subtitle and a coloured category tag. bindView fills the plain fields first,
 * then maps the bean's classify name to a type code and styles the tag from that code. Two steps
 * are needed because two names share one tag: both physical-exam names end up with the same dark
 * "体检" label.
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
import com.lorvito.doctor.bean.RecommendBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 药点推荐的Adapter
 */
public class RecommendAdapter extends MyBaseAdapter<RecommendBean, RecommendAdapter.ViewHolder> {

    private Context context;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    public RecommendAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // The same image_default placeholder is shown while loading, for an empty URI and on
        // failure; RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and
        // considerExifParams applies the photo's EXIF orientation.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_default).showImageForEmptyUri(R.drawable.image_default).showImageOnFail(R.drawable.image_default).cacheInMemory(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.adapter_recommend, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return new ViewHolderPair<>(root, holder);
    }

    @Override
    public void bindView(final RecommendBean bean, final ViewHolder holder, int position) {
        // Loads the thumbnail URL into ivpic asynchronously with the options above, so the
        // placeholder appears until the image arrives or fails.
        imageLoader.displayImage(bean.getThumbNail(), holder.ivpic, options);
        holder.title.setText(bean.getGoodsName());

        holder.tvnewprice.setText("￥" + bean.getGoodsPrice());

        holder.tvnum.setText("推荐数 " + bean.getTuijianshu() + "　　" + "购买数 " + bean.getBoughtTimes());
        holder.tvcontent.setText(bean.getGoodsTitle());
        // -1 is the "no known category" code and falls to the default branch of the styling
        // switch.
        int type = -1;
        // The classify name must not be null, since a switch on a null String throws
        // NullPointerException. Any name not listed keeps type -1, which gets an empty tag below.
        switch (bean.getClassifyName()) {
            case "营养保健":
                type = 0;
                break;
            case "医学微视":
                type = 1;
                break;
            case "体检":
                type = 2;
                break;
            case "体检套餐":
                type = 3;
                break;
            case "健康设备":
                type = 4;
                break;
        }
        // Example: classify name "体检套餐" gives type 3, which falls through into case 2 and shows
        // the dark "体检" tag; "营养保健" gives type 0 and the orange "营养品" tag.
        switch (type) {
            case 0://营养品
                holder.tvtype.setText("营养品");
                holder.tvtype.setTextColor(context.getResources().getColor(R.color.status_orange_txt));
                holder.tvtype.setBackgroundResource(R.drawable.status_orange_bg);
                break;
            case 1://医学微视
                holder.tvtype.setText("医学微视");
                holder.tvtype.setTextColor(context.getResources().getColor(R.color.status_green_txt));
                holder.tvtype.setBackgroundResource(R.drawable.status_green_bg);
                // This overwrites the goods title set just before the switch, so video items show
                // the lecturer line instead; the order of the two setText calls matters.
                holder.tvcontent.setText("主讲师 " + bean.getProfessor());
                break;
            case 2://体检
            case 3://体检套餐
                holder.tvtype.setText("体检");
                holder.tvtype.setTextColor(context.getResources().getColor(R.color.status_dark_txt));
                holder.tvtype.setBackgroundResource(R.drawable.status_dark_bg);
                break;
            case 4://健康设备
                holder.tvtype.setText("医疗器械");
                holder.tvtype.setTextColor(context.getResources().getColor(R.color.status_blue_txt));
                holder.tvtype.setBackgroundResource(R.drawable.status_blue_bg);
                break;
            default:
                holder.tvtype.setText("");
                // Resource id 0 removes the view's background, so an empty tag carries no leftover
                // coloured bubble from an earlier bind of this holder.
                holder.tvtype.setBackgroundResource(0);
                break;
        }

    }

    /**
     * Looks up the image view and the five text views once per inflated row for reuse by bindView.
     */
    public class ViewHolder {
        public final ImageView ivpic;
        public final TextView title;
        public final TextView tvnewprice;
        public final TextView tvtype;
        public final TextView tvcontent;
        public final TextView tvnum;
        public final View root;

        public ViewHolder(View root) {
            this.ivpic = root.findViewById(R.id.iv_pic);
            this.title = root.findViewById(R.id.title);
            this.tvtype = root.findViewById(R.id.tv_type);
            this.tvcontent = root.findViewById(R.id.tv_content);
            this.tvnewprice = root.findViewById(R.id.tv_newprice);
            this.tvnum = root.findViewById(R.id.tv_num);
            this.root = root;
        }
    }
}
