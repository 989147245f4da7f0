/*
 * Lists assistants by name, followed by their area code and phone number in brackets when a phone
 * number is present.
 */
package com.lorvito.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.UserAssistantBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

public class UserAssistantAdapter extends MyBaseAdapter<UserAssistantBean, UserAssistantAdapter.Holder> {


    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        Holder viewHolder = new Holder();
        // Inflated without a parent, so the root's layout_ attributes give no layout params here.
        View view = inflater.inflate(R.layout.item_user_assistant, null);
        viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.tvPhoneNo = (TextView) view.findViewById(R.id.tv_phone_num);
        return new ViewHolderPair<>(view, viewHolder);
    }

    @Override
    public void bindView(UserAssistantBean data, Holder holder, int pos) {
        holder.tvName.setText(data.getAssistantName());
        if (StringUtils.isNotBlank(data.getPhoneNo())) {
            // For area code "86" and phone "12345" this shows "(86 12345)"; only the phone is
            // checked, so a null area code prints as "null".
            holder.tvPhoneNo.setText("(" + data.getAreaCode() + " " + data.getPhoneNo() + ")");
        } else {
            // Cleared so a row without a phone never keeps a number shown for a previous
            // assistant.
            holder.tvPhoneNo.setText("");
        }
    }

    class Holder {
        TextView tvName;
        TextView tvPhoneNo;
    }

}
