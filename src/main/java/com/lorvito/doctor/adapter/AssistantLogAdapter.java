/*
 * Shows an assistant's operation log: each AssistantLogBean becomes a row with the assistant's
 * name, phone number, the recorded operation text and its date. buildViewAndHolder inflates the
 * row and caches its four TextViews in a Holder, and bindView fills them from the bean.
 */
package com.lorvito.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.AssistantLogBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

/**
 * description：助手日志
 */
public class AssistantLogAdapter extends MyBaseAdapter<AssistantLogBean,AssistantLogAdapter.Holder> {
    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        Holder holder=new Holder();
        // Inflated without a parent, so the inflater does not apply the layout parameters declared
        // on the root of item_assistant_log.
        View convertView=inflater.inflate(R.layout.item_assistant_log,null);
        holder.tvName=(TextView)convertView.findViewById(R.id.tv_name);
        holder.tvPhoneNum=(TextView)convertView.findViewById(R.id.tv_phone_num);
        holder.tvLog=(TextView)convertView.findViewById(R.id.tv_log);
        holder.tvDate=(TextView)convertView.findViewById(R.id.tv_date);
        return new ViewHolderPair<>(convertView, holder);
    }

    @Override
    public void bindView(AssistantLogBean model, Holder holder, int position) {
        // The name gets the prefix 助手 and the phone number is wrapped in parentheses, so assistant
        // A with number 123 reads 助手A and (123).
        holder.tvName.setText("助手"+model.getAssistantName());
        holder.tvPhoneNum.setText("("+model.getPhoneNo()+")");
        holder.tvLog.setText(model.getOperateContent());
        holder.tvDate.setText(model.getOperateDate());
    }
    class Holder{
        TextView tvName;
        TextView tvPhoneNum;
        TextView tvLog;
        TextView tvDate;
    }


}
