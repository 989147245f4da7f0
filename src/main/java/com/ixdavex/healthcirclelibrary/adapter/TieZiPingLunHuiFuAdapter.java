/*
 * Renders the replies under one post comment as list rows, each showing the replier's nickname,
 * the target's nickname and the reply text with emoticon codes turned into images. The parent
 * comment is stored once for the whole adapter, so a tap on any row reports that same comment
 * together with the tapped reply to the optional listener. The reply list is loaded once through
 * addAll in the constructor. MyBaseAdapter drives the rows: buildViewAndHolder inflates a row and
 * its holder, and bindView fills them.
 */
package com.ixdavex.healthcirclelibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.bean.TieZiCommentBean;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.List;

public class TieZiPingLunHuiFuAdapter extends MyBaseAdapter<TieZiCommentBean.PostCommentReplyListBean, TieZiPingLunHuiFuAdapter.ViewHolder> {

    TieZiCommentBean commentBean;
    OnHuiFuViewClickListener listener;

    public interface OnHuiFuViewClickListener {
        void onHuiFuItemClick(TieZiCommentBean commentBean, TieZiCommentBean.PostCommentReplyListBean huiFuBean);
    }

    public TieZiPingLunHuiFuAdapter(TieZiCommentBean commentBean, List<TieZiCommentBean.PostCommentReplyListBean> data, OnHuiFuViewClickListener listener) {
        addAll(data);
        this.listener = listener;
        this.commentBean = commentBean;
    }


    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
                                                         LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_tiezi_pinglun_pinglun_item,
                parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(final TieZiCommentBean.PostCommentReplyListBean contentBean, final ViewHolder holder, final int pos) {

        holder.tvuser1name.setText(contentBean.getNickname());
        holder.tvuser2name.setText(contentBean.getTargetNickname());

        // nullStrToEmpty turns a null reply body into an empty string before the emoticon
        // conversion, so a reply without text shows as blank.
        holder.tvpingluncontent.setText(EaseSmileUtils.getSmiledText(getContext(), StringUtils.nullStrToEmpty(contentBean.getPostCommentReplyContent())));


        // The listener is fixed at construction, so when it is null no row ever gets a click
        // handler; otherwise each bind replaces the handler so that a recycled row reports the
        // reply it now shows.
        if (listener != null) {
            holder.root.setOnClickListener(new onHuiFuItemListener(contentBean));
        }
    }

    public class ViewHolder {
        public final TextView tvuser1name;
        public final TextView tvuser2name;
        public final TextView tvpingluncontent;
        public final View root;


        public ViewHolder(View view) {
            tvuser1name = (TextView) view.findViewById(R.id.tv_user1_name);
            tvuser2name = (TextView) view.findViewById(R.id.tv_user2_name);
            tvpingluncontent = (TextView) view.findViewById(R.id.tv_pinglun_content);
            root = view;
        }
    }

    /**
     * Holds the reply bound to the row at bind time and reads the adapter's shared comment and
     * listener only when the click happens.
     */
    class onHuiFuItemListener implements View.OnClickListener {
        private TieZiCommentBean.PostCommentReplyListBean huifubean;

        public onHuiFuItemListener(TieZiCommentBean.PostCommentReplyListBean huifubean) {
            this.huifubean = huifubean;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onHuiFuItemClick(commentBean, huifubean);
            }
        }
    }
}
