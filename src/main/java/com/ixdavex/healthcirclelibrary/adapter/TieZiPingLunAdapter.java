/*
 * Shows the comments under a post. Each row has the author's avatar, name, creation time,
 * emoticon-rendered text, up to three thumbnails and, when the comment has replies, a nested
 * non-scrolling list of them. buildViewAndHolder inflates a row and sizes its thumbnails, and
 * bindView fills it from one TieZiCommentBean and creates a fresh reply adapter for that comment.
 * Taps go out through two optional callbacks set by the owner: commentClickListener for a tap on
 * the row and listener for a tap on a reply. A tap on the avatar opens the author's doctor or
 * patient profile.
 */
package com.ixdavex.healthcirclelibrary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.SScreen;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.bean.TieZiCommentBean;
import com.ixdavex.healthcirclelibrary.ui.activity.HCDoctorDetailActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.HCPatientDetailActivity;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 帖子适配器
 */

public class TieZiPingLunAdapter extends MyBaseAdapter<TieZiCommentBean, TieZiPingLunAdapter.ViewHolder> {

    /**
     * Picture taps cast this to FragmentActivity, so it must be one for the pager to open.
     */
    private Context context;
    private final DisplayImageOptions options;
    private final ImageLoader imageLoader;
    /**
     * Tile size is read by ViewHolder and set in the constructor as (screen width - 75dp) / 3.
     * Example: a screen 720px wide at 2x density gives (720 - 150) / 3 = 190px, and a 5dp margin
     * of 10px.
     */
    int imageweight = 0;
    int imagemargin = 0;

    public TieZiPingLunAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // Same default image, caching and RGB_565 settings are used for every thumbnail.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_default)
                .showImageForEmptyUri(R.drawable.image_default)
                .showImageOnFail(R.drawable.image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageweight = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(75))/3;
        imagemargin = SScreen.getInstance().dpToPx(5);
    }


    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view=inflater.inflate(R.layout.adapter_tiezi_pinglun_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, viewHolder);
    }

    @Override
    public void bindView(final TieZiCommentBean bean, ViewHolder holder, int position) {
        if (StringUtils.isEqual("1", "" + bean.getUserRole())) {
            HeadImageUtil.showDoctor(holder.ivheader, bean.getHeadPicUrl(), "");
        } else {
            HeadImageUtil.showPatient(holder.ivheader, bean.getHeadPicUrl(), "");
        }

        holder.tvusername.setText(bean.getNickname());
        // The date string is shown exactly as the bean holds it, with no reformatting.
        holder.tvpublishtime.setText(bean.getCreateDate());
        holder.tvpingluncontent.setText(EaseSmileUtils.getSmiledText(getContext(), StringUtils.nullStrToEmpty(bean.getCommentContent())));
        // Recycled rows may still show earlier pictures, so the three slots are cleared before the
        // count-based fill below.
        holder.iv001.setVisibility(View.GONE);
        holder.iv002.setVisibility(View.GONE);
        holder.iv003.setVisibility(View.GONE);
        // count is 1-based: the first picture goes to iv001, the second to iv002 and the third to
        // iv003. Further pictures get no tile but still reach the pager.
        int count = 0;
        if (bean.getPostCommentPicList() != null && bean.getPostCommentPicList().size() > 0) {
            for (TieZiCommentBean.PostCommentPicListBean msg : bean.getPostCommentPicList()) {
                count ++;
                if (count == 1) {
                    holder.iv001.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(msg.getPostCommentPicUrl(), holder.iv001, options);
                } else if (count == 2) {
                    holder.iv002.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(msg.getPostCommentPicUrl(), holder.iv002, options);
                } else if (count == 3) {
                    holder.iv003.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(msg.getPostCommentPicUrl(), holder.iv003, options);
                }
            }
            // Each handler opens the pager at its tile's index over the full URL list. Handlers
            // are attached only when the comment has pictures; empty slots stay hidden.
            holder.iv001.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = getPictureList(bean);
                    PhotoViewPagerActivity.start((FragmentActivity) context, 0, list, false);
                }
            });

            holder.iv002.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = getPictureList(bean);
                    PhotoViewPagerActivity.start((FragmentActivity) context, 1, list, false);
                }
            });

            holder.iv003.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = getPictureList(bean);
                    PhotoViewPagerActivity.start((FragmentActivity) context, 2, list, false);
                }
            });

        }

        if (bean.getPostCommentReplyList() != null && bean.getPostCommentReplyList().size() > 0) {
            holder.lvnoscrolllist.setVisibility(View.VISIBLE);
            // A new reply adapter is built on every bind and tied to this comment. Its callback
            // reads the listener field at tap time, so a listener set after binding is still used,
            // and a null listener means the tap is ignored.
            TieZiPingLunHuiFuAdapter adapter = new TieZiPingLunHuiFuAdapter(bean, bean.getPostCommentReplyList(), new TieZiPingLunHuiFuAdapter.OnHuiFuViewClickListener() {
                @Override
                public void onHuiFuItemClick(TieZiCommentBean myBean, TieZiCommentBean.PostCommentReplyListBean replyBean) {
                    if (listener != null) {
                        listener.onHuiFuItemClick(myBean, replyBean);
                    }
                }
            });
            holder.lvnoscrolllist.setAdapter(adapter);
        } else {
            // Hidden when there are no replies, so a recycled row does not show the previous
            // comment's reply list.
            holder.lvnoscrolllist.setVisibility(View.GONE);
        }

        // Both views get the same handler class, which tells them apart by view id.
        holder.ivheader.setOnClickListener(new onItemClickListener(bean));
        holder.root.setOnClickListener(new onItemClickListener(bean));
    }

    /**
     * An inner class, so it can read the adapter's tile size and margin while the row is built.
     */
    public class ViewHolder {
        public final View root;
        public final CircularImage ivheader;
        public final TextView tvusername;
        public final TextView tvpublisht11;
        public final TextView tvpublishtime;
        public final TextView tvpingluncontent;
        public final ImageView iv001;
        public final ImageView iv002;
        public final ImageView iv003;
        public final NoScrollListView lvnoscrolllist;


        public ViewHolder(View view){
            ivheader = (CircularImage) view.findViewById(R.id.iv_header);
            tvusername =  (TextView) view.findViewById(R.id.tv_user_name);
            tvpublisht11 =  (TextView) view.findViewById(R.id.tv_publish_t11);
            tvpublishtime =  (TextView) view.findViewById(R.id.tv_publish_time);
            tvpingluncontent =  (TextView) view.findViewById(R.id.tv_pinglun_content);
            iv001 = (ImageView) view.findViewById(R.id.iv_001);
            iv002 = (ImageView) view.findViewById(R.id.iv_002);
            iv003 = (ImageView) view.findViewById(R.id.iv_003);
            lvnoscrolllist = (NoScrollListView) view.findViewById(R.id.lv_noscrolllist);
            // Only the middle tile has side margins; the outer tiles get params of the same size
            // without margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageweight, imageweight);
            params.setMargins(imagemargin, 0, imagemargin, 0);
            iv001.setLayoutParams(new LinearLayout.LayoutParams(imageweight, imageweight));
            iv002.setLayoutParams(params);
            iv003.setLayoutParams(new LinearLayout.LayoutParams(imageweight, imageweight));

            root = view;
        }
    }

    /**
     * Returns all picture URLs in order, or an empty list if there are none, so tile n maps to
     * pager index n.
     */
    private ArrayList<String> getPictureList(TieZiCommentBean bean) {
        // Form a picture list
        ArrayList<String> list = new ArrayList<String>();
        if (bean.getPostCommentPicList() != null && bean.getPostCommentPicList().size() > 0) {
            for (TieZiCommentBean.PostCommentPicListBean msg : bean.getPostCommentPicList()) {
                list.add(msg.getPostCommentPicUrl());
            }
        }
        return list;
    }

    /**
     * Keeps the comment it was created for, so a tap acts on the bean of the bind that attached
     * it.
     */
    class onItemClickListener implements View.OnClickListener {

        private TieZiCommentBean commentBean;

        public onItemClickListener(TieZiCommentBean bean) {
            this.commentBean = bean;
        }

        @Override
        public void onClick(View v) {
            // The avatar (id iv_header) opens a profile: the doctor screen for role 1 and the
            // patient screen otherwise. Any other view, such as the row root, is forwarded to
            // commentClickListener if one is set.
            if (v.getId() == R.id.iv_header) {
                if (commentBean.getUserRole()==1) {
                    HCDoctorDetailActivity.start(getContext(), commentBean.getAccountId());
                } else  {
                    HCPatientDetailActivity.start(getContext(), commentBean.getAccountId());
                }
            } else {
                if (commentClickListener != null) {
                    commentClickListener.onItemClick(commentBean);
                }
            }
        }
    }

    public OnViewClickListener getCommentClickListener() {
        return commentClickListener;
    }

    public void setCommentClickListener(OnViewClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    /**
     * Optional; while it is null, row taps do nothing.
     */
    OnViewClickListener commentClickListener;

    public interface OnViewClickListener {
        void onItemClick(TieZiCommentBean bean);
    }

    public TieZiPingLunHuiFuAdapter.OnHuiFuViewClickListener getListener() {
        return listener;
    }

    public void setListener(TieZiPingLunHuiFuAdapter.OnHuiFuViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Optional receiver for taps inside the nested reply lists; while it is null, those taps are
     * dropped.
     */
    TieZiPingLunHuiFuAdapter.OnHuiFuViewClickListener listener;

}
