/*
 * Shows goods items as list rows. Each row loads a thumbnail through the shared Universal Image
 * Loader and fills in the name, a subtitle, the current price, an optional struck-through market
 * price and a recommendation count. Taps on the row's button go to a MyOnClickListener along with
 * the bound item. The type value given at construction decides whether the subtitle shows the
 * professor or the goods title.
 */
package com.lorvito.doctor.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ChatGoodsBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class YiXueWeiShiAdapter extends MyBaseAdapter<ChatGoodsBean, YiXueWeiShiAdapter.ViewHolder> {
    MyOnClickListener listener;
    /**
     * Row mode fixed at construction: 2 puts the professor into the subtitle, and any other value
     * puts the goods title there.
     */
    int type;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    public YiXueWeiShiAdapter(MyOnClickListener l, int t) {
        listener = l;
        type = t;
        imageLoader = ImageLoader.getInstance();
        // One options object is reused for every row. The same placeholder covers loading, an
        // empty URI and failure, and images are kept in memory. RGB_565 stores no alpha, so each
        // pixel takes half the bytes of ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_default)
                .showImageForEmptyUri(R.drawable.image_default).showImageOnFail(R.drawable.image_default)
                .cacheInMemory(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_yixueweishi, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(final ChatGoodsBean item, ViewHolder holder, int pos) {
        // The placeholder from options shows in the holder's ImageView until the thumbnail for
        // this item arrives.
        imageLoader.displayImage(item.getThumbNail(), holder.ivpic, options);
        holder.title.setText(item.getGoodsName());
        if (type == 2) {
            holder.tvcontent.setText("主讲师 " + item.getProfessor());
        } else {
            holder.tvcontent.setText(item.getGoodsTitle());
        }
        holder.tvnewprice.setText("￥" + StringUtils.getMoneyString(item.getGoodsPrice()));
        // When both price strings compare equal, the market price is hidden, so only an item whose
        // two prices differ shows both.
        if (StringUtils.isEqual(item.getGoodsPrice(), item.getMarketPrice())) {
            holder.tvoldprice.setVisibility(View.GONE);
        } else {
            holder.tvoldprice.setVisibility(View.VISIBLE);
            holder.tvoldprice.setText("￥" + StringUtils.getMoneyString(item.getMarketPrice()));
            // Strike-through is OR-ed into the existing paint flags so flags already set stay set.
            // The flag stays on a recycled view, but it is only visible on this branch, where the
            // view is shown.
            holder.tvoldprice.getPaint().setFlags(holder.tvoldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        holder.tvnum.setText("推荐数 " + item.getTuijianshu());
        // A new listener is set on every bind, so a recycled row reports the item it now shows,
        // not the one it was first built for.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.select(item);
            }
        });
    }

    public interface MyOnClickListener {
        void select(ChatGoodsBean item);
    }

    /**
     * Subviews are looked up once per inflated row, so bindView does no findViewById calls.
     */
    public class ViewHolder {
        public final ImageView ivpic;
        public final TextView title, tvcontent, tvnewprice, tvoldprice, tvnum, button;
        public final View root;

        public ViewHolder(View rootView) {
            ivpic = ((ImageView) rootView.findViewById(R.id.iv_pic));
            title = ((TextView) rootView.findViewById(R.id.title));
            tvcontent = ((TextView) rootView.findViewById(R.id.tv_content));
            tvnewprice = ((TextView) rootView.findViewById(R.id.tv_newprice));
            tvoldprice = ((TextView) rootView.findViewById(R.id.tv_oldprice));
            tvnum = ((TextView) rootView.findViewById(R.id.tv_num));
            button = ((TextView) rootView.findViewById(R.id.button));
            this.root = rootView;
        }
    }
}
