package com.lorvito.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Consult;
import com.lorvito.doctor.ui.activity.patient.ChatActivity;
import com.lorvito.doctor.ui.activity.patient.PatientMainPageActivity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.hyphenate.easeui.controller.EaseUI;

import java.util.List;

/**
 * 患者消息
 *
 */
public class PatientMessageAdapter extends MyBaseAdapter<Consult, PatientMessageAdapter.ViewHolder> {
    private Context context;

    public PatientMessageAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_patient_message, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(final Consult consult, final ViewHolder holder, int position) {
        HeadImageUtil.showPatient(holder.head_pic, consult.getHeadPic(), consult.getPatientSex());
        // 名字
        holder.tv_name.setText(consult.getPatientName());
        // 时间
        holder.tv_time.setText(consult.getSendDatetime());
        // 消息内容
        if (StringUtils.isNotBlank(consult.getContent())) {
            // msgType must be numeric; null or non-numeric text throws NumberFormatException. Type
            // 1 and any unlisted code show the raw content. The other listed codes show a
            // bracketed label in place of the content.
            switch (Integer.parseInt(consult.getMsgType())) {
                case 1:
                    holder.tv_content.setText(consult.getContent());
                    break;
                case 2:
                    holder.tv_content.setText("[图片]");
                    break;
                case 3:
                    holder.tv_content.setText("[音频]");
                    break;
                case 4:
                    holder.tv_content.setText("[视频]");
                    break;
                case 5: // 名片
                    holder.tv_content.setText("[名片]");
                    break;
                case 6: // 病历
                    holder.tv_content.setText("[病历]");
                    break;
                case 7: // 处方
                    holder.tv_content.setText("[处方]");
                    break;
                case 8: // 营养品推荐
                    holder.tv_content.setText("[营养品推荐]");
                    break;
                case 9:
                    holder.tv_content.setText("[医学微视推荐]");
                    break;
                case 10: // 科研
                    holder.tv_content.setText("[科研]");
                    break;
                case 15:
                    holder.tv_content.setText("[体检套餐推荐]");
                    break;
                case 16:
                    holder.tv_content.setText("[医疗器械推荐]");
                    break;
                case 17:
                    holder.tv_content.setText("[医学减重]");
                    break;
                case 18:
                    holder.tv_content.setText("[减重方案]");
                    break;
                case 19:
                    holder.tv_content.setText("[减重处方]");
                    break;
                case 20:
                    holder.tv_content.setText("[图文]");
                    break;
                case 21:
                    holder.tv_content.setText("[视频通话]");
                    break;
                default:
                    holder.tv_content.setText(consult.getContent());
                    break;
            }

        }


        // 未读消息数量
        if (StringUtils.isNotBlank(consult.getUnReadCount()) && (Integer.parseInt(consult.getUnReadCount()) != 0)) {
            // Reached only when the unread count is non-blank and parses to a non-zero number. A
            // non-numeric count throws here. The raw string is shown as the badge.
            holder.tv_noread_count.setText(consult.getUnReadCount());
            holder.tv_noread_count.setVisibility(View.VISIBLE);
        } else {
            holder.tv_noread_count.setVisibility(View.GONE);
        }

        holder.zixun_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the patient-message right, tapping the row does nothing.
                if(RightUtil.hasRight(RightUtil.right_patient_message)) {
                    // EaseUI is initialised and the current user is set to the doctor id before
                    // the chat screen opens.
                    EaseUI.getInstance().init(context);
                    EaseUI.getInstance().setCurrentUserName(UserDao.getDoctorId());
                    Intent intent = new Intent(context, ChatActivity.class);
                    // The unread count string is passed under the "pageSize" key.
                    intent.putExtra("pageSize", consult.getUnReadCount());
                    intent.putExtra("userId", consult.getPatientId());
                    intent.putExtra("ixdavex_userId", consult.getMainUserId());
                    intent.putExtra("userName", consult.getPatientName());
                    // The unread count is reset to "0" locally and the badge hidden before
                    // leaving. As a result getUnReadMessageCount no longer includes this
                    // conversation.
                    consult.setUnReadCount("0");
                    holder.tv_noread_count.setVisibility(View.GONE);
                    context.startActivity(intent);
                }
            }
        });
        holder.head_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens the patient's main page without checking any right.
                PatientMainPageActivity.start(context, consult.getPatientId());
            }
        });
    }

    class ViewHolder {
        private LinearLayout zixun_item;
        private CircularImage head_pic;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_noread_count;

        public ViewHolder(View holderView) {
            zixun_item = (LinearLayout) holderView.findViewById(R.id.ll_patient_zixun_item);
            head_pic = (CircularImage) holderView.findViewById(R.id.iv_patient_item_head_pic);
            tv_name = (TextView) holderView.findViewById(R.id.tv_patient_item_name);
            tv_time = (TextView) holderView.findViewById(R.id.tv_patient_item_time);
            tv_content = (TextView) holderView.findViewById(R.id.tv_patient_item_content);
            tv_noread_count = (TextView) holderView.findViewById(R.id.tv_noread_count);
        }
    }


    /**
     * Sums all unread counts and returns 0 for a null or empty list. Blank counts are skipped,
     * e.g. "2", "", "5" gives 7. A non-numeric count throws NumberFormatException.
     */
    public int getUnReadMessageCount() {
        List<Consult> list = getList();
        int count = 0;
        if (list == null || getList().size() <= 0) {
            return count;
        }
        for (Consult consult : getList()) {
            if (StringUtils.isNotBlank(consult.getUnReadCount())) {
                count += Integer.parseInt(consult.getUnReadCount());
            }
        }

        return count;
    }

}
