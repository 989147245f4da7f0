/*
 * Renders post summaries in a list: an author head image styled by role, the name, badges for hot
 * and recommended posts, a relative date, the comment count, the title and body with the search
 * term highlighted in the theme colour, and up to three thumbnail pictures in a grid. Two values
 * set by the caller, the current account id and the search condition, are shared by every row and
 * take effect only for rows bound after they change. A tap on another user's head or name opens a
 * doctor detail page when the author's role is "1" and a patient detail page otherwise; on the
 * user's own posts both taps are turned off.
 */
package com.ixdavex.healthcirclelibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.KeywordUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImageBorder;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.bean.TieziBean;
import com.ixdavex.healthcirclelibrary.bean.TieziPicBean;
import com.ixdavex.healthcirclelibrary.ui.activity.HCDoctorDetailActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.HCPatientDetailActivity;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;
import java.util.List;

public class TieziAdapter extends MyBaseAdapter<TieziBean, TieziAdapter.ViewHolder> {


    /**
     * Compared with each post's author id in bindView; when they match, the head and name are not
     * clickable.
     */
    private String currentAccountId;

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Search term highlighted in titles and bodies; the empty default is passed to the highlighter
     * until setCondition is called.
     */
    private String condition = "";


    public void setCurrentAccountId(String currentAccountId) {
        this.currentAccountId = currentAccountId;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
                                                         LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_tiezi, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(final TieziBean bean, final ViewHolder holder, int pos) {
        // Role "1" gets the doctor style of head image; any other role value gets the patient
        // style.
        if (StringUtils.isEqual("1", bean.getUserRole())) {
            HeadImageUtil.showDoctor(holder.ciHead, bean.getHeadPicUrl(), "");
        } else {
            HeadImageUtil.showPatient(holder.ciHead, bean.getHeadPicUrl(), "");
        }
        holder.tvName.setText(bean.getNickname());

        // Both the head and the name get the same handler, so either one opens the author's detail
        // page by role.
        if (!StringUtils.isEqual(currentAccountId, bean.getAccountId())) {
            holder.ciHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEqual("1", "" + bean.getUserRole())) {
                        HCDoctorDetailActivity.start(getContext(), bean.getAccountId());
                    } else {
                        HCPatientDetailActivity.start(getContext(), bean.getAccountId());
                    }
                }

            });

            holder
                    .tvName
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (StringUtils.isEqual("1", "" + bean.getUserRole())) {
                                HCDoctorDetailActivity.start(getContext(), bean.getAccountId());
                            } else {
                                HCPatientDetailActivity.start(getContext(), bean.getAccountId());
                            }
                        }

                    });
        } else {
            // Rows are recycled, so a view first bound to another user's post would keep that
            // user's handler; clearing the listener alone leaves the view clickable, hence the
            // explicit setClickable(false).
            holder.ciHead.setOnClickListener(null);
            holder.tvName.setOnClickListener(null);
            holder.ciHead.setClickable(false);
            holder.tvName.setClickable(false);
        }
        // Manual popularity "3" hands the decision to the automatic flag, so the badge shows only
        // when that flag is "1"; manual "1" always shows it, and any other manual value hides it.
        // For example, manual "3" with automatic "0" hides the badge, while manual "1" with
        // automatic "0" shows it.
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

        if (StringUtils.isEqual("1", bean.getIsRecommend())) {
            holder.tvTuijian.setVisibility(View.VISIBLE);
        } else {
            holder.tvTuijian.setVisibility(View.GONE);
        }
        holder.tvDate.setText(DateUtil.getNewsNiceDate(bean.getCreateDate()));
        holder.tvReplyNum.setText(bean.getCommentCount());
        // matcherSearchTitle colours the parts of the title that match the condition with the
        // theme colour.
        holder.tvTitle.setText(KeywordUtil.matcherSearchTitle(getContext().getResources().getColor(R.color.theme), bean.getPostTitile(), condition));
        // Line breaks in the body are converted first, the search term is highlighted next, and
        // the emoticon conversion runs last over the highlighted text.
        holder.tvContent.setText(EaseSmileUtils.getSmiledText(getContext(), KeywordUtil.matcherSearchTitle(getContext().getResources().getColor(R.color.theme), StringUtils.getConvertEnter(bean.getPostContent()), condition)));

        List<TieziPicBean> list = bean.getPostPicList();
        // A null or empty picture list hides the grid, and the explicit GONE also clears pictures
        // left visible on a recycled row.
        if (list != null && list.size() > 0) {
            holder.gvImage.setVisibility(View.VISIBLE);
            List<String> imagesUrl = new ArrayList<>();
            // At most the first three pictures are used; a post with five pictures shows its first
            // three.
            for (int i = 0; i < list.size() && i < 3; i++) {
                imagesUrl.add(list.get(i).getPicUrl());
            }
            // A new grid adapter is built on every bind, so the grid never shows the pictures of a
            // previous post.
            AddPictureAdapter adapter = new AddPictureAdapter(getContext(), imagesUrl, 3, false);
            holder.gvImage.setAdapter(adapter);
        } else {
            holder.gvImage.setVisibility(View.GONE);
        }


    }

    /**
     * Looks up the row's views once when the row is inflated, so bindView can reuse them on every
     * later bind.
     */
    public class ViewHolder {
        protected CircularImageBorder ciHead;
        protected TextView tvName;
        protected TextView tvTuijian;
        protected TextView tvRemen;
        protected TextView tvDate;
        protected TextView tvReplyNum;
        protected TextView tvTitle;
        protected TextView tvContent;
        protected NoScrollGridView gvImage;


        public ViewHolder(View view) {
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
