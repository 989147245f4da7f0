/*
 * RecyclerView adapter for a post feed. Each card shows the author, hot and recommended tags,
 * date, reply count, a title and body with the search keyword highlighted, and up to three
 * thumbnails. Tapping the card opens the post detail. Tapping the avatar or name opens a doctor or
 * patient profile, chosen by the author's role. The list only grows through addList and is emptied
 * by reset, and both redraw.
 */
package com.ixdavex.healthcirclelibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.KeywordUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImageBorder;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.bean.TieziBean;
import com.ixdavex.healthcirclelibrary.ui.activity.HCDoctorDetailActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.HCPatientDetailActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.TieZiDetailActivity2;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexTieziAdapter extends RecyclerView.Adapter<IndexTieziAdapter.MyViewHolder> {

    List<TieziBean> list = new ArrayList<TieziBean>();

    Context context;

    /**
     * Search keyword to highlight in theme colour; empty by default.
     */
    private String condition = "";

    public IndexTieziAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not redraw by itself; the new keyword applies on the next bind, e.g. after reset and
     * addList.
     */
    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void reset() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Null or empty pages are ignored without a redraw.
     */
    public void addList(List<TieziBean> list) {
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list; changes made through it do not trigger a redraw.
     */
    public List<TieziBean> getList() {
        return list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_tiezi_index, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final TieziBean bean = list.get(position);
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is captured per bind, so the listener opens the post shown in this
                // card.
                TieZiDetailActivity2.start(context, bean.getPostId());
            }
        });
        //1是医生 0是患者
        if (StringUtils.isEqual("1", bean.getUserRole())) {
            HeadImageUtil.showDoctor(holder.ciHead, bean.getHeadPicUrl(), "");
        } else {
            HeadImageUtil.showPatient(holder.ciHead, bean.getHeadPicUrl(), "");
        }
        holder.tvName.setText(bean.getNickname());
        holder.ciHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //1是医生 0是患者
                if (StringUtils.isEqual("1", bean.getUserRole() + "")) {
                    HCDoctorDetailActivity.start(context, bean.getAccountId());
                } else {
                    HCPatientDetailActivity.start(context, bean.getAccountId());
                }
            }
        });

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //1是医生 0是患者
                if (StringUtils.isEqual("1", bean.getUserRole() + "")) {
                    HCDoctorDetailActivity.start(context, bean.getAccountId());
                } else {
                    HCPatientDetailActivity.start(context, bean.getAccountId());
                }
            }
        });
        //手动热门标识为3时以自动热门标识为准，为1时显示热门
        if (StringUtils.isEqual("3", bean.getManualIsPopular())) {
            holder.tvRemen.setVisibility(View.GONE);
            if (StringUtils.isEqual("1", bean.getAutomaticIsPopular())) {
                holder.tvRemen.setVisibility(View.VISIBLE);
            }
        } else if (StringUtils.isEqual("1", bean.getManualIsPopular())) {
            holder.tvRemen.setVisibility(View.VISIBLE);
        } else {
            holder.tvRemen.setVisibility(View.GONE);
        }
        //1是推荐 0不是推荐
        if (StringUtils.isEqual("1", bean.getIsRecommend())) {
            holder.tvTuijian.setVisibility(View.VISIBLE);
        } else {
            holder.tvTuijian.setVisibility(View.GONE);
        }

        holder.tvDate.setText(DateUtil.getNewsNiceDate(bean.getCreateDate()));
        holder.tvReplyNum.setText(bean.getCommentCount());
        // Title and body both highlight the condition keyword in the theme colour.
        holder.tvTitle.setText(KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color.theme), bean.getPostTitile(), condition));
        // Line breaks in the body are converted first, then the keyword is highlighted, then emoji
        // codes are turned into smiley images.
        holder.tvContent.setText(EaseSmileUtils.getSmiledText(context, KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color.theme), StringUtils.getConvertEnter(bean.getPostContent()), condition)));

        if (bean.getPostPicList() != null && bean.getPostPicList().size() > 0) {
            holder.gvImage.setVisibility(View.VISIBLE);
            List<String> imageList = new ArrayList<>();
            // Copies at most the first three picture URLs; e.g. five pictures give a list of
            // indices 0 to 2.
            for (int i = 0; i < bean.getPostPicList().size(); i++) {
                if (i < 3 ) {
                    imageList.add(bean.getPostPicList().get(i).getPicUrl());
                }
            }
            // A new non-deletable adapter with three per row is built on every bind, so recycled
            // grids never show stale images.
            AddPictureAdapter addPictureAdapter = new AddPictureAdapter(context, imageList, 3, false);
            holder.gvImage.setAdapter(addPictureAdapter);
        } else {
            // Hiding the grid stops a recycled card from keeping the previous post's images.
            holder.gvImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout llRoot;
        protected CircularImageBorder ciHead;
        protected TextView tvName;
        protected TextView tvTuijian;
        protected TextView tvRemen;
        protected TextView tvDate;
        protected TextView tvReplyNum;
        protected TextView tvTitle;
        protected TextView tvContent;
        protected NoScrollGridView gvImage;

        /**
         * Views are looked up once per holder and reused by every later bind of that holder.
         */
        public MyViewHolder(View view) {
            super(view);
            llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
            ciHead = (CircularImageBorder) view.findViewById(R.id.ci_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvTuijian = (TextView) view.findViewById(R.id.tv_tuijian);
            tvRemen = (TextView) view.findViewById(R.id.tv_remen);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvReplyNum = (TextView) view.findViewById(R.id.tv_replyNum);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            gvImage = (NoScrollGridView) view.findViewById(R.id.gv_image);
        }
    }
}
