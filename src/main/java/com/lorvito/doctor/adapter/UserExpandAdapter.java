/*
 * Lists expense records, one row each with amount, time and pay type.
 */
package com.lorvito.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Expend;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

public class UserExpandAdapter extends MyBaseAdapter<Expend, UserExpandAdapter.Holder> {
    public static class Holder {
        public TextView tv_money;
        public TextView tv_time;
        public TextView tv_name;
    }

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_zhichu_01, parent, false);
        Holder holder = new Holder();
        holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
        holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
        holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(Expend data, Holder holder, int pos) {

        // A blank amount shows "0"; otherwise it is parsed as a double and printed with two
        // decimals, so "12.5" becomes "12.50" and "3" becomes "3.00"; text that is not a number
        // makes parseDouble throw NumberFormatException.
        String amountS = StringUtils.isNotBlank(data.getAmount()) ? String.format("%.2f", Double.parseDouble(data.getAmount())) : "0";
        holder.tv_money.setText("\uffe5" + amountS);
        holder.tv_time.setText(data.getCreate_datetime());

        // The pay type fills the name view.
        holder.tv_name.setText(data.getPay_type());

    }
}
