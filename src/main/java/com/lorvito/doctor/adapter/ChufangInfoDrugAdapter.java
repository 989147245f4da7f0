/*
 * Shows the drugs of one prescription as a vertical list. Each row shows the drug name,
 * specification, usage and dosage, and its amount. buildViewAndHolder inflates a row together with
 * a holder that caches its child views, and bindView fills that holder for one PrescriptionDrug.
 * The rows are styled as a connected timeline by hiding the top connector on the first row and the
 * bottom connector on the last. A flag switches the amount line between a single quantity and a
 * pair of prescribed and dispensed quantities.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.PrescriptionDrug;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * 处方用药List适配器
 */
public class ChufangInfoDrugAdapter extends MyBaseAdapter<PrescriptionDrug, ChufangInfoDrugAdapter.ViewHolder> {

    /**
     * When true, the row shows both the prescribed and the dispensed amount. This setter does not
     * redraw, so it must be set before rows bind, or the data must be refreshed afterwards.
     */
    private boolean showQuyaoLiang = false;
    Context context;

    public ChufangInfoDrugAdapter(Context context) {
        this.context = context;
    }

    public void setShowQuyaoLiang(boolean showQuyaoLiang) {
        this.showQuyaoLiang = showQuyaoLiang;
    }


    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent,
                                                         LayoutInflater inflater) {
        // Ignores the supplied inflater and parent and inflates with a null root, so the root
        // layout params come from bindView instead.
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View view = mLayoutInflater.inflate(R.layout.item_chufanginfo_drug, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<>(view, viewHolder);
    }

    @Override
    public void bindView(PrescriptionDrug drugBean, ViewHolder viewHolder, int position) {
        // INVISIBLE keeps each connector's space, so rows stay aligned. With 3 drugs, row 0 hides
        // its top, row 2 hides its bottom and row 1 shows both; a single drug hides both.
        if (0 == position) {
            viewHolder.viewTop.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.viewTop.setVisibility(View.VISIBLE);
        }
        if (position + 1 == getCount()) {
            viewHolder.viewBottom.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.viewBottom.setVisibility(View.VISIBLE);
        }
        // Always shown, so every row displays the drug block.
        viewHolder.ll_drug.setVisibility(View.VISIBLE);
        //药品名称
        viewHolder.tv_drug_name.setText(StringUtils.isBlank(drugBean.getGeneric_drug_name()) ? drugBean.getTrade_drug_name() : drugBean.getGeneric_drug_name());
        //药品规格
        viewHolder.tv_drug_standard.setText("药品规格  " + drugBean.getSpec());
        //用法用量
        viewHolder.tv_dosage.setText("用法用量  " + drugBean.getUs_dosage());
        //数量
        if (showQuyaoLiang) {
            // For example, an amount of 2 and a trade amount of 1 give an orange "处方量 2" line and
            // a salmon "取药量 1" line.
            viewHolder.tv_drug_amount.setText("处方量 " + drugBean.getAmount());
            viewHolder.tv_drug_amount.setTextColor(context.getResources().getColor(R.color.orange));
            viewHolder.tv_drug_trade_amount.setVisibility(View.VISIBLE);
            viewHolder.tv_drug_trade_amount.setText("取药量 " + drugBean.getTrade_amount());
            viewHolder.tv_drug_trade_amount.setTextColor(context.getResources().getColor(R.color.theme_salmon));
        } else {
            // Otherwise a single "数量" line in the normal text color is shown, and the dispensed
            // line is removed with GONE.
            viewHolder.tv_drug_amount.setText("数量 " + drugBean.getAmount());
            viewHolder.tv_drug_amount.setTextColor(context.getResources().getColor(R.color.text_color1));
            viewHolder.tv_drug_trade_amount.setVisibility(View.GONE);
        }

        //设置左边距
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes raw pixels, so this 45-pixel left inset is not scaled by screen
        // density. The new params also replace any that the layout XML gave this view.
        params.setMargins(45, 0, 0, 0);
        viewHolder.layout.setLayoutParams(params);
    }

    /**
     * Holds the views bindView writes to, looked up once per inflated row.
     */
    public class ViewHolder {
        public final View viewTop;
        LinearLayout layout;
        View viewBottom;
        TextView tv_drug_name;  //药品名称
        TextView tv_drug_standard; //药品规格
        LinearLayout ll_drug;
        TextView tv_dosage;//用法用量
        TextView tv_drug_amount; //数量
        TextView tv_drug_trade_amount; //取药量


        /**
         * Looks up each child view by id. A layout missing one of these ids leaves that field
         * null.
         */
        public ViewHolder(View rootView) {
            this.viewTop = rootView.findViewById(R.id.view_top);
            this.layout = (LinearLayout) rootView.findViewById(R.id.layout);
            this.viewBottom = rootView.findViewById(R.id.view_bottom);

            this.tv_drug_name = (TextView) rootView.findViewById(R.id.tv_drug_name);
            this.tv_drug_standard = (TextView) rootView.findViewById(R.id.tv_drug_standard);
            this.ll_drug = (LinearLayout) rootView.findViewById(R.id.ll_drug);
            this.tv_drug_amount = (TextView) rootView.findViewById(R.id.tv_drug_amount);
            this.tv_drug_trade_amount = (TextView) rootView.findViewById(R.id.tv_drug_trade_amount);
            this.tv_dosage = (TextView) rootView.findViewById(R.id.tv_dosage);
        }
    }

}
