/*
 * Fills each row of an income list from a UserBillBean, reusing the expense history's row layout.
 * Each row shows the formatted amount after a yuan sign, the creation date, and the memo followed
 * by the income type. buildViewAndHolder caches the three text views once per inflated row, and
 * bindView overwrites all of them on every bind.
 */
package com.lorvito.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.UserBillBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

public class UserIncomeAdapter extends MyBaseAdapter<UserBillBean, UserIncomeAdapter.Holder> {
    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup group, LayoutInflater inflater) {
        View view=inflater.inflate(R.layout.adapter_zhichu_01,group,false);
        Holder holder=new Holder();
        holder.tv_money= (TextView) view.findViewById(R.id.tv_money);
        holder.tv_time= (TextView) view.findViewById(R.id.tv_time);
        holder.tv_name =(TextView)view.findViewById(R.id.tv_name);
        return new ViewHolderPair<Holder>(view,holder);
    }

    @Override
    public void bindView(UserBillBean bill, Holder holder, int position) {
        String money = "0";
        // A blank income value shows "0". Otherwise the value must parse as a double and is
        // rounded to two places, so "3" displays as "3.00".
        if (StringUtils.isNotBlank(bill.getIncome_value())) {
            money = String.format("%.2f", Double.parseDouble(bill.getIncome_value()));
        }
        holder.tv_money.setText("￥"+money);
        holder.tv_time.setText(bill.getCreate_date());
        // Two spaces separate memo and income type; a null in either appears as the text "null"
        // through string concatenation.
        holder.tv_name .setText(bill.getMemo()+"  "+bill.getIncome_type());


    }

    class Holder{
        public TextView tv_money;
        public TextView tv_time;
        public TextView tv_name;
    }

}
