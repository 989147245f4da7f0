/*
 * Shows health circles in a list with search highlighting and a join button. bindView passes the
 * search text in condition to KeywordUtil, which draws matches in the name and introduction in the
 * theme colour. ifShowStatus decides whether the join icon is shown. Tapping the icon of a circle
 * not yet joined sends a join request through QuanZiTask and shows a wait dialog while it runs. On
 * success it marks the bean and its icon as joined. Both setters affect only rows bound after they
 * are called.
 */
package com.ixdavex.healthcirclelibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.dialog.WaitDialog;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.KeywordUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.RoundRectImageView;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.bean.QuanZiBean;
import com.ixdavex.healthcirclelibrary.net.QuanZiTask;

public class QuanziAdapter extends MyBaseAdapter<QuanZiBean, QuanziAdapter.ViewHolder> {

    private String condition = "";
    private boolean ifShowStatus = true;

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setIfShowStatus(boolean ifShowStatus) {
        this.ifShowStatus = ifShowStatus;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_quanzi, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(final QuanZiBean bean, ViewHolder holder, int pos) {
        HeadImageUtil.showImage(holder.ivImage, bean.getHealthCirclePicUrl());
        holder.tvTitle.setText(KeywordUtil.matcherSearchTitle(getContext().getResources().getColor(R.color.theme),
                bean.getHealthCircleName(), condition));
        holder.tvNum.setText("帖子 " + bean.getPostCount() + "　成员 " + bean.getMemberCount());
        holder.tvContent.setText(KeywordUtil.matcherSearchTitle(getContext().getResources().getColor(R.color.theme),
                bean.getHealthCircleIntroduce(), condition));
        // Only the exact string "1" counts as joined; any other value shows the join icon.
        if (StringUtils.isEqual("1", bean.getIsJoinIn())) {
            holder.ivStatus.setImageResource(R.drawable.icon_yijiaru);
            // Clearing the listener matters because rows are reused, and a recycled row could
            // still carry a join listener from an unjoined circle.
            holder.ivStatus.setOnClickListener(null);
        } else {
            holder.ivStatus.setImageResource(R.drawable.icon_jiaru);
            // The holder field is copied into a final local so the anonymous callbacks below can
            // reach this exact icon.
            final ImageView imageView = holder.ivStatus;
            holder.ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuanZiTask.joinInHealthCircle(bean.getHealthCircleId(), new ApiCallBack2() {
                        @Override
                        public void onMsgSuccess(Object msg) {
                            super.onMsgSuccess(msg);
                            PopupUtil.toast("加入圈子成功");
                            // Updating the bean keeps the joined state when the row is bound again
                            // later. The icon is changed directly, without a data-set refresh.
                            bean.setIsJoinIn("1");
                            imageView.setImageResource(R.drawable.icon_yijiaru);
                            imageView.setOnClickListener(null);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            // onStart and onFinish bracket the request, so the dialog shown here
                            // is hidden again in onFinish.
                            WaitDialog.show(QuanziAdapter.this.getContext());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            WaitDialog.hide(QuanziAdapter.this.getContext());
                        }
                    });
                }
            });

        }
        if(!ifShowStatus){
            holder.ivStatus.setVisibility(View.GONE);
        }
    }

    public class ViewHolder {
        protected RoundRectImageView ivImage;
        protected TextView tvTitle;
        protected TextView tvNum;
        protected ImageView ivStatus;
        protected TextView tvContent;

        public ViewHolder(View view) {
            ivImage = (RoundRectImageView) view.findViewById(R.id.iv_image);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            ivStatus = (ImageView) view.findViewById(R.id.iv_status);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
        }

    }

}
