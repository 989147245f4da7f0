/*
 * Shows comment-and-reply records, each with the author's avatar, name, formatted time,
 * emoticon-rendered text, the post title and up to three thumbnails. buildViewAndHolder inflates a
 * row and wraps its views in a ViewHolder, and bindView fills that row from one
 * CommentAndReplyBean. The record type picks which of two sets of three image slots is used and
 * whether the quoted target text appears. comefromType is fixed at construction; it picks between
 * a generic reply hint and a type-specific caption, and it decides whether the avatar opens a
 * profile. Tapping a thumbnail opens a full-screen pager over all of the record's picture URLs.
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
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.SScreen;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.bean.CommentAndReplyBean;
import com.ixdavex.healthcirclelibrary.ui.activity.HCDoctorDetailActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.HCPatientDetailActivity;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子适配器
 */

public class TieZiMyPingLunAdapter extends MyBaseAdapter<CommentAndReplyBean, TieZiMyPingLunAdapter.ViewHolder> {

    /**
     * Picture taps cast this to FragmentActivity, so it must be one for the photo pager to open
     * from a tap.
     */
    private Context context;
    private final DisplayImageOptions options;
    private final ImageLoader imageLoader;
    /**
     * Side length in pixels of each square thumbnail. It is computed once in the constructor and
     * read by every ViewHolder, so it must be set before any row is built.
     */
    int imageweight = 0;
    int imagemargin = 0;
    /**
     * A value of 1 makes every row show the generic reply hint and gives the avatar no click
     * handler. Any other value shows a caption chosen by record type and makes the avatar open the
     * author's profile.
     */
    int comefromType=1;// 来源类型

    public TieZiMyPingLunAdapter(Context context, int comefromType) {
        this.context = context;
        this.comefromType=comefromType;
        imageLoader = ImageLoader.getInstance();
        // One option set is shared by all thumbnails: a default drawable while loading, for an
        // empty URL and on failure; memory and disk caching; EXIF orientation honoured; and
        // RGB_565, which uses two bytes per pixel instead of the four that ARGB_8888 uses.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_default)
                .showImageForEmptyUri(R.drawable.image_default)
                .showImageOnFail(R.drawable.image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Fits three equal tiles across the screen after 75dp is set aside. Example: a screen
        // 1080px wide at 3x density gives 75dp = 225px, so each tile is (1080 - 225) / 3 = 285px;
        // integer division drops any remainder.
        imageweight = (SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(75))/3;
        // Gap on each side of the middle tile. At 3x density 5dp is 15px, so a strip of tiles
        // takes 3 × 285 + 2 × 15 = 885px.
        imagemargin = SScreen.getInstance().dpToPx(5);
    }


    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflated against the parent so its layout params resolve, but not attached; the view
        // goes back to the caller inside the pair together with its holder.
        View view=inflater.inflate(R.layout.adapter_quanzi_my_pinglun_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, viewHolder);
    }

    @Override
    public void bindView(final CommentAndReplyBean bean, ViewHolder holder, int position) {
        // Prefixing an empty string turns the role into text, so the check matches whether the
        // getter returns the number 1 or the string "1". Any other value, including null (which
        // becomes "null"), is shown as a patient.
        if (StringUtils.isEqual("1", "" + bean.getUserRole())) {
            HeadImageUtil.showDoctor(holder.ivheader, bean.getHeadPicUrl(), "");
        } else {
            HeadImageUtil.showPatient(holder.ivheader, bean.getHeadPicUrl(), "");
        }

        holder.tvusername.setText(bean.getNickName());
        holder.tvpublishtime.setText(DateUtil.getNewsNiceDate(bean.getCreateDate()));
        holder.tvpingluncontent.setText(EaseSmileUtils.getSmiledText(getContext(), StringUtils.nullStrToEmpty(bean.getContent())));
        holder.tvyuanwen.setText("原文："+ StringUtils.nullStrToEmpty(bean.getPostTitile()));

        // Rows are recycled, so all six thumbnails are hidden first. Only the slots filled below
        // become visible again, which keeps a previous record's pictures from showing.
        holder.iv001.setVisibility(View.GONE);
        holder.iv002.setVisibility(View.GONE);
        holder.iv003.setVisibility(View.GONE);
        holder.ivyiceng001.setVisibility(View.GONE);
        holder.ivyiceng002.setVisibility(View.GONE);
        holder.ivyiceng003.setVisibility(View.GONE);
        // Type 1 (a comment on the post) puts its pictures in the ivyiceng slots and hides the
        // quoted-text line and the other picture strip. Every other type shows the quoted target
        // text and uses the iv slots instead.
        if (bean.getType()==1) {
            holder.tvyijinpinglun.setVisibility(View.GONE);
            holder.llyijipicture.setVisibility(View.GONE);
            if (bean.getPostCommentPicList() != null && bean.getPostCommentPicList().size() > 0) {
                List<CommentAndReplyBean.PostCommentPicListBean> picListBeens = bean.getPostCommentPicList();
                // Only indexes 0–2 are drawn. A record with five pictures shows three tiles, but
                // the pager still receives all five URLs.
                for (int i=0; i<picListBeens.size(); i++){
                    if (i == 0) {
                        holder.ivyiceng001.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(picListBeens.get(0).getPostCommentPicUrl(), holder.ivyiceng001, options);
                    } else if (i == 1) {
                        holder.ivyiceng002.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(picListBeens.get(1).getPostCommentPicUrl(), holder.ivyiceng002, options);
                    } else if (i == 2) {
                        holder.ivyiceng003.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(picListBeens.get(2).getPostCommentPicUrl(), holder.ivyiceng003, options);
                    }
                }
                // Each tile opens the pager at its own index over the full URL list, which is
                // rebuilt at tap time from the bound bean. These listeners are set only when the
                // record has pictures; tiles without a picture stay hidden.
                holder.ivyiceng001.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> list = getPictureList(bean);
                        PhotoViewPagerActivity.start((FragmentActivity) context, 0, list, false);
                    }
                });

                holder.ivyiceng002.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> list = getPictureList(bean);
                        PhotoViewPagerActivity.start((FragmentActivity) context, 1, list, false);
                    }
                });

                holder.ivyiceng003.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> list = getPictureList(bean);
                        PhotoViewPagerActivity.start((FragmentActivity) context, 2, list, false);
                    }
                });

            }
        } else{
            holder.tvyijinpinglun.setVisibility(View.VISIBLE);
            // The target content gets the same emoticon rendering and null-to-empty handling as
            // the comment text.
            holder.tvyijinpinglun.setText(EaseSmileUtils.getSmiledText(getContext(), StringUtils.nullStrToEmpty(bean.getTargetContent())));
            holder.llyijipicture.setVisibility(View.VISIBLE);
            if (bean.getPostCommentPicList() != null && bean.getPostCommentPicList().size() > 0) {
                List<CommentAndReplyBean.PostCommentPicListBean> picListBeens = bean.getPostCommentPicList();
                for (int i=0; i<picListBeens.size(); i++){
                    if (i == 0) {
                        holder.iv001.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(picListBeens.get(0).getPostCommentPicUrl(), holder.iv001, options);
                    } else if (i == 1) {
                        holder.iv002.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(picListBeens.get(1).getPostCommentPicUrl(), holder.iv002, options);
                    } else if (i == 2) {
                        holder.iv003.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(picListBeens.get(2).getPostCommentPicUrl(), holder.iv003, options);
                    }
                }
                // Same index-to-slot mapping as the ivyiceng tiles: slot n opens the pager at
                // picture n.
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
        }

        // 来源类型
        if(comefromType==1){
            // With comefromType 1 the caption is always the generic reply prompt, whatever the
            // record type.
            holder.tv_comment_type.setHint("回复该内容");
        }else{
            // A type outside 1–4 sets no hint here, so the view keeps whatever hint it already
            // had.
            switch (bean.getType()){
                case 1:// 类型 1:评论了你的帖子 2: 拥抱了你的帖子 3: 回复过了你评论 4: 回复了你的回复
                    holder.tv_comment_type.setHint("评论了你的帖子");
                    break;
                case 2:
                    holder.tv_comment_type.setHint("拥抱了你的帖子");
                    break;
                case 3:
                    holder.tv_comment_type.setHint("回复过了你评论");
                    break;
                case 4:
                    holder.tv_comment_type.setHint("回复了你的回复");
                    break;
            }

            // The avatar becomes a profile link only in this branch. It uses the same text-based
            // role check as the avatar image above, so role 1 opens the doctor screen.
            holder.ivheader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEqual("1", "" + bean.getUserRole())) {
                        HCDoctorDetailActivity.start(context, bean.getAccountID());
                    } else {
                        HCPatientDetailActivity.start(context, bean.getAccountID());
                    }
                }
            });
        }
    }

    /**
     * This is an inner class rather than a static one because it reads imageweight and imagemargin
     * from the adapter instance when it sizes the thumbnails.
     */
    public class ViewHolder {
        public final View root;
        public final CircularImage ivheader;
        public final TextView tv_comment_type; //评论类型
        public final TextView tvusername;
        public final TextView tvpublishtime;
        public final TextView tvpingluncontent;
        public final TextView tvyuanwen;
        public final TextView tvyijinpinglun;
        public final ImageView iv001;
        public final ImageView iv002;
        public final ImageView iv003;
        public final ImageView ivyiceng001;
        public final ImageView ivyiceng002;
        public final ImageView ivyiceng003;
        public final LinearLayout llyijipicture;
        public final LinearLayout llyicengpicture;

        public ViewHolder(View view){
            ivheader = (CircularImage) view.findViewById(R.id.iv_header);
            tvusername =  (TextView) view.findViewById(R.id.tv_user_name);
            tvpublishtime =  (TextView) view.findViewById(R.id.tv_publish_time);
            tv_comment_type = (TextView) view.findViewById(R.id.tv_comment_type);
            tvpingluncontent =  (TextView) view.findViewById(R.id.tv_pinglun_content);
            ivyiceng001 = (ImageView) view.findViewById(R.id.iv_yiceng_001);
            ivyiceng002 = (ImageView) view.findViewById(R.id.iv_yiceng_002);
            ivyiceng003 = (ImageView) view.findViewById(R.id.iv_yiceng_003);
            llyicengpicture =  (LinearLayout) view.findViewById(R.id.ll_yiceng_picture);
            tvyuanwen =  (TextView) view.findViewById(R.id.tv_yuanwen);
            tvyijinpinglun =  (TextView) view.findViewById(R.id.tv_yijin_pinglun);
            iv001 = (ImageView) view.findViewById(R.id.iv_001);
            iv002 = (ImageView) view.findViewById(R.id.iv_002);
            iv003 = (ImageView) view.findViewById(R.id.iv_003);
            // One params object with left and right margins is shared by both middle tiles, while
            // the outer tiles get fresh params without margins, so gaps appear only between
            // neighbouring tiles. Both strips must be LinearLayouts for these params to apply.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageweight, imageweight);
            params.setMargins(imagemargin, 0, imagemargin, 0);
            iv001.setLayoutParams(new LinearLayout.LayoutParams(imageweight, imageweight));
            iv002.setLayoutParams(params);
            iv003.setLayoutParams(new LinearLayout.LayoutParams(imageweight, imageweight));


            ivyiceng001.setLayoutParams(new LinearLayout.LayoutParams(imageweight, imageweight));
            ivyiceng002.setLayoutParams(params);
            ivyiceng003.setLayoutParams(new LinearLayout.LayoutParams(imageweight, imageweight));
            llyijipicture = (LinearLayout) view.findViewById(R.id.ll_yiji_picture);
            root = view;
        }
    }

    /**
     * Collects every picture URL of the record in list order, not just the three shown, so a
     * tile's index matches its pager position. Returns an empty list when the record has no
     * pictures.
     */
    private ArrayList<String> getPictureList(CommentAndReplyBean bean) {
        // Form a picture list
        ArrayList<String> list = new ArrayList<String>();
        if (bean.getPostCommentPicList() != null && bean.getPostCommentPicList().size() > 0) {
            for (CommentAndReplyBean.PostCommentPicListBean msg : bean.getPostCommentPicList()) {
                list.add(msg.getPostCommentPicUrl());
            }
        }
        return list;
    }

}
