/*
 * Fills each row of an expense history list from an Expend record. Each row shows the amount with
 * two decimals after a yuan sign, the creation time, and a description that depends on the payment
 * type. buildViewAndHolder inflates the row layout once per recycled view and caches its three
 * text views in a Holder. bindView then writes all three views, so no text from a previously shown
 * row is left behind.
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

public class UserExpandHistoryAdapter extends MyBaseAdapter<Expend, UserExpandHistoryAdapter.Holder> {

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view=inflater.inflate(R.layout.adapter_zhichu_01,parent,false);
        Holder holder=new Holder();
        holder.tv_money= (TextView) view.findViewById(R.id.tv_money);
        holder.tv_time= (TextView) view.findViewById(R.id.tv_time);
        holder.tv_name =(TextView)view.findViewById(R.id.tv_name);
        return new ViewHolderPair<Holder>(view,holder);
    }

    @Override
    public void bindView(Expend entity, Holder holder, int position) {
        // A blank amount shows as "0". A non-blank one must parse as a number or parseDouble
        // throws; "12.5" becomes "12.50".
        String money = "0";
        if (StringUtils.isNotBlank(entity.getAmount())) {
            money = String.format("%.2f", Double.parseDouble(entity.getAmount()));
        }
        holder.tv_money.setText("￥" + money);
        holder.tv_time.setText(entity.getCreate_datetime());

        // Pay type "1" is a bank transfer showing the bank name and, when a card number exists,
        // its last four characters. "2" shows a fixed wallet label. Any other value, including
        // null, shows only the bank name.
        if("1".equals(entity.getPay_type())){

            if(StringUtils.isNotBlank(entity.getCard_number())){
                String top = entity.getCard_number().substring(0, 2);
                // The tail is the last four characters, so this branch expects card numbers of at
                // least four characters; shorter ones make substring throw.
                String bottom = entity.getCard_number().substring(entity.getCard_number().length() - 4);
                holder.tv_name .setText("银行支付:转入"+entity.getOpening_bank()+"(尾号"+bottom+")");
            }else{
                holder.tv_name .setText("银行支付:转入"+entity.getOpening_bank());
            }

        }else if("2".equals(entity.getPay_type())){
            holder.tv_name .setText("示例钱包:转入示例钱包");
        }else{
            holder.tv_name .setText("转入"+entity.getOpening_bank());
        }
    }


    public static class Holder{
        public TextView tv_money;
        public TextView tv_time;
        public TextView tv_name;
    }

}
