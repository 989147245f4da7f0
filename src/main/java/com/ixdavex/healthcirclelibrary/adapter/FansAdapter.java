/*
 * Lists users either as fans (type 1) or as accounts being followed (type 2), with a status button
 * that follows or unfollows through UserTask. After each successful server call it shows a toast,
 * posts a user_data refresh event on EventBus, then updates the row's bean and redraws. Fans rows
 * flip between followed and not followed; followed rows are removed when unfollowed.
 */
package com.ixdavex.healthcirclelibrary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.bean.AddUserAttentionBean;
import com.ixdavex.healthcirclelibrary.bean.FansBean;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEmum;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEvent;
import com.ixdavex.healthcirclelibrary.net.UserTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class FansAdapter extends MyBaseAdapter<FansBean, FansAdapter.ViewHolder> {

    /**
     * Chosen at construction and never changed; it decides which icon shows and which attention id
     * is used to cancel.
     */
    int type = 1;
    //    1是粉丝   2是关注

    private Context context;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    public FansAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        imageLoader = ImageLoader.getInstance();
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_patient_head_men) // resource
                // or
                // drawable
                .showImageForEmptyUri(R.drawable.default_patient_head_men) // resource
                // or
                // drawable
                .showImageOnFail(R.drawable.default_patient_head_men) // resource
                // or
                // drawable
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_fans_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(final FansBean bean, ViewHolder holder, final int position) {
        // Role 1 (doctor) gets the doctor head style; any other role gets the patient style.
        if (StringUtils.isEqual("1", "" + bean.getUserRole())) {
            HeadImageUtil.showDoctor(holder.ivheader, bean.getHeadPicUrl(), "");
        } else {
            HeadImageUtil.showPatient(holder.ivheader, bean.getHeadPicUrl(), "");
        }
        holder.tvusername.setText(bean.getNickname());
        // Overrides the HeadImageUtil result: a non-blank URL loads through the image loader,
        // otherwise the default head drawable is set.
        if (StringUtils.isNotBlank(bean.getHeadPicUrl())) {
            imageLoader.displayImage(bean.getHeadPicUrl(), holder.ivheader, options);
        } else {
            holder.ivheader.setImageResource(R.drawable.default_patient_head_men);
        }
        // INVISIBLE rather than GONE keeps the badge's space so names line up across rows.
        if (bean.getUserRole() == 1) {
            holder.ivvip.setVisibility(View.VISIBLE);
        } else {
            holder.ivvip.setVisibility(View.INVISIBLE);
        }
        //根据关注状态  显示不同的图片
        if (type == 1) {
            //关注的状态  1表示 已经关注 2取消关注
            if (bean.getIsAttention() == 1) {
                holder.ivstatus.setImageResource(R.drawable.icon_fans_quxiao);
            } else {
                holder.ivstatus.setImageResource(R.drawable.icon_fans_guanzhu);
            }
        } else {
            holder.ivstatus.setImageResource(R.drawable.icon_fans_quxiao);
        }
        holder.ivstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the fans list the tap toggles on isAttention; in the followed list it always
                // unfollows.
                if (type == 1) {
                    //关注的状态  1表示 已经关注,  再点按钮是取消关注 否则是关注
                    if (bean.getIsAttention() == 1) {
                        //取消关注
                        cancelAttention(bean,position);
                    } else {
                        //关注他
                        UserTask.addUserAttention(bean.getAccountId(), bean.getUserRole() + "", new ApiCallBack2<AddUserAttentionBean>() {
                            @Override
                            public void onMsgSuccess(AddUserAttentionBean addUserAttentionBean) {
                                super.onMsgSuccess(addUserAttentionBean);
                                PopupUtil.toast("关注成功");
                                EventBus.getDefault().post(new HealthCircleRefreshEvent(HealthCircleRefreshEmum.user_data));
                                // Mark as followed locally so the icon switches to cancel on the
                                // next redraw without reloading the list.
                                bean.setIsAttention(1);
                                if (type == 1) {
                                    //粉丝列表中关注他  记录返回的关注id
                                    bean.setMyUserAttentionId(addUserAttentionBean.getUserAttentionId());
                                } else {
                                    //其他列表  记录返回的被关注id
                                    bean.setUserAttentionId(addUserAttentionBean.getUserAttentionId());
                                }
                                //更新状态
                                notifyDataSetChanged();
                            }
                        });
                    }

                } else {
                    //取消关注
                    cancelAttention(bean,position);
                }
            }
        });

    }


    /**
     * 取消关注
     */
    private void cancelAttention(final FansBean bean, final int position) {
        // Picks the id by list type: the fans list cancels the relationship the current user
        // created (myUserAttentionId); the followed list uses userAttentionId from the row.
        UserTask.cancelAttentionUser(type == 1 ? bean.getMyUserAttentionId() : bean.getUserAttentionId(), new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                PopupUtil.toast("取消成功");
                EventBus.getDefault().post(new HealthCircleRefreshEvent(HealthCircleRefreshEmum.user_data));
                if (type == 1) {
                    //修改状态为取消
                    bean.setIsAttention(2);
                    //更新状态
                    notifyDataSetChanged();
                } else {
                    //关注的列表中  点击取消关注  直接从列表中去掉
                    remove(position);
                }
            }
        });
    }

    public class ViewHolder {
        public final View root;
        public final CircularImage ivheader;
        public final ImageView ivvip;
        public final TextView tvusername;
        public final ImageView ivstatus;

        /**
         * Looks up the row's avatar, badge, name and status views once so bindView can reuse them.
         */
        public ViewHolder(View root) {
            ivheader =  root.findViewById(R.id.iv_header);
            ivvip =  root.findViewById(R.id.iv_vip);
            tvusername =  root.findViewById(R.id.tv_user_name);
            ivstatus =  root.findViewById(R.id.iv_status);
            this.root = root;
        }
    }
}
