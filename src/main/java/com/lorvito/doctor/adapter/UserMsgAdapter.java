/*
 * Shows a list of user messages, each row with a type label and icon state, send date, content and
 * an unread marker. bindView maps the message type to the icon's selected state and label, then
 * passes the status string to setMsgStatus, which toggles the marker. updateSingleItem marks one
 * visible message read by changing the status on its backing item and redrawing only that row's
 * marker, without rebinding the list. It expects each row view's tag to be this adapter's Holder.
 */
package com.lorvito.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.UserMsgBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

public class UserMsgAdapter extends MyBaseAdapter<UserMsgBean, UserMsgAdapter.Holder> {

    /**
     * 消息
     */
    public static final String STATUS_MSG_READ = "1";
    /**
     * Status values carried in the message data: READ hides the marker view and UNREAD shows it.
     */
    public static final String STATUS_MSG_UNREAD = "2";

    // 消息类型 1：系统消息 2：用户消息 3：分享信息
    private static final String TYPE_SYS = "1";
    /**
     * Share messages ("3") are displayed exactly like user messages ("2"), with the selected icon
     * and the same label.
     */
    private static final String TYPE_USER = "2";
    private static final String TYPE_SHARE = "3";

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        Holder holder = new Holder();
        // With a null parent, the layout root's layout params are not resolved against the list at
        // inflation time.
        View view = inflater.inflate(R.layout.item_user_msg,null);
        holder.ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        holder.tvType = (TextView) view.findViewById(R.id.tv_type);
        holder.tvDate = (TextView) view.findViewById(R.id.tv_date);
        holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
        return new ViewHolderPair<Holder>(view, holder);
    }

    @Override
    public void bindView(UserMsgBean msgBean, Holder holder, int position) {
        // Switching on a String throws NullPointerException for a null type. An unlisted type has
        // no default branch, so the icon and label keep whatever this recycled view last showed.
        switch (msgBean.getMessageType()) {
            case TYPE_SYS: // 系统消息
                holder.ivIcon.setSelected(false);
                holder.tvType.setText("系统消息");
                break;
            case TYPE_USER: //用户消息
            case TYPE_SHARE:
                holder.ivIcon.setSelected(true);
                holder.tvType.setText("用户消息");
                break;
        }

        holder.tvDate.setText(msgBean.getSendDate());
        holder.tvContent.setText(msgBean.getMessageContent());
        setMsgStatus(msgBean.getIsStatus(), holder);
    }

    private void setMsgStatus(String status, Holder holder) {
        // A blank status returns early, and values other than "1" and "2" match no case. In both
        // cases the marker keeps the visibility from the row this view last displayed.
        if (StringUtils.isBlank(status)) return;
        // 消息状态：1.已读 2.未读
        switch (status) {
            case STATUS_MSG_READ:
                holder.ivStatus.setVisibility(View.GONE);
                break;
            case STATUS_MSG_UNREAD:
                holder.ivStatus.setVisibility(View.VISIBLE);
                break;
        }
    }

    class Holder{
        ImageView ivStatus;
        ImageView ivIcon;
        TextView tvType;
        TextView tvDate;
        TextView tvContent;
    }

    /**
     * Only rows currently on screen are touched. For an off-screen position the item's status is
     * not changed here, so the caller must update the data some other way.
     */
    public void updateSingleItem(ListView listView, int position, String status){
        //得到第一个可显示控件的位置，
        int visiblePosition = listView.getFirstVisiblePosition();
        //只有当要更新的位置在可视化区间之内才执行这一段代码，否则
        //报错，因为超出区域的your data is null
        int lastPosition = listView.getLastVisiblePosition();
        if(position >= visiblePosition && position <= lastPosition){
            //得到要更新的item的view
            View view = listView.getChildAt(position - visiblePosition+1);
            Holder holder = (Holder) view.getTag();
            //更新相应item中的view内容
            getItem(position).setIsStatus(STATUS_MSG_READ);
            setMsgStatus(getItem(position).getIsStatus(), holder);
        }
    }
}
