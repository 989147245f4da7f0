/*
 * Binds one drug row inside a treatment: name, picture, type, spec and maker lines, and an amount
 * counter. When the row's yfz_id is blank, the ceng layer is shown and there are no click
 * handlers. Otherwise the instruction link opens DrugInstructionActivity, and the minus and plus
 * icons change the amount. Each counter change is written both to the TextView and to the bean's
 * amount string, so the bean holds the edited amount for whoever reads it later.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ZhiYiTreatmentDrugBean;
import com.lorvito.doctor.ui.activity.zhiyi.DrugInstructionActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.StringUtils;

public class KaiZhiyiTreatmentDrugAdapter extends MyBaseAdapter<ZhiYiTreatmentDrugBean, KaiZhiyiTreatmentDrugAdapter.ViewHolder> {

    /**
     * Needed to start DrugInstructionActivity from the instruction link.
     */
    private Context context;

    public KaiZhiyiTreatmentDrugAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        ViewHolder viewHolder;
        View convertView = inflater.inflate(R.layout.adapter_zhiyi_treatment_drug, parent, false);
        viewHolder = new ViewHolder(convertView);
        return new ViewHolderPair<ViewHolder>(convertView, viewHolder);
    }

    @Override
    public void bindView(final ZhiYiTreatmentDrugBean bean, final ViewHolder viewHolder, int position) {

        viewHolder.tvDrugName.setText(bean.getDrug_name());
        HeadImageUtil.showImage(viewHolder.image, bean.getPicture());
        viewHolder.tvType.setText(bean.getType());
        // The spec and maker lines are each a fixed label followed by the bean's value.
        viewHolder.tvSpec.setText("\u89c4\u683c:" +  bean.getSpec());
        viewHolder.tvCompany.setText("\u5382\u5bb6:" +  bean.getManufacture());
        // The count is redrawn from the bean on every bind, so edits made with the icons survive
        // view recycling. For example, a bean amount of "3" shows 3.
        viewHolder.tvNum.setText(StringUtils.toInt(bean.getAmmount(), 1) + "");



        // Listeners are set to null in this branch because views are recycled. Without this, a
        // view that last showed an enabled row would keep handlers that open or edit that earlier
        // bean.
        if (StringUtils.isBlank(bean.getYfz_id())) {
            viewHolder.ceng.setVisibility(View.VISIBLE);
            viewHolder.tvInstruction.setOnClickListener(null);
            viewHolder.ivMinus.setOnClickListener(null);
            viewHolder.ivAdd.setOnClickListener(null);

        } else {
            viewHolder.ceng.setVisibility(View.GONE);



            viewHolder.tvInstruction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, DrugInstructionActivity.class).putExtra("drug_id", bean.getDrug_id()));
                }
            });

            viewHolder.ivMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The counter is reread from the TextView, not from the bean, and it never
                    // drops below 1. With 2 shown, one click gives 1, and a second click changes
                    // nothing.
                    int amount = StringUtils.toInt(viewHolder.tvNum.getText().toString(), 1);
                    if (amount > 1) {
                        amount = amount - 1;
                        viewHolder.tvNum.setText(amount + "");
                        bean.setAmmount(amount + "");
                    }
                }
            });

            viewHolder.ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The plus icon has no upper bound. Each click adds one and stores the new
                    // value in the bean as a string.
                    int amount = StringUtils.toInt(viewHolder.tvNum.getText().toString(), 1);

                    amount += 1;
                    viewHolder.tvNum.setText(amount + "");
                    bean.setAmmount(amount + "");


                }
            });


        }
    }


    /**
     * Caches the row's views, found once when the row is built, so bindView only sets content and
     * listeners.
     */
    public class ViewHolder {
        public final View root;


        public final LinearLayout layout;
        public final TextView tvDrugName;
        public final TextView tvType;
        public final TextView tvInstruction;
        public final ImageView image;
        public final TextView tvSpec;
        public final TextView tvCompany;
        public final ImageView ivMinus;
        public final TextView tvNum;
        public final ImageView ivAdd;
        public final LinearLayout ceng;

        public ViewHolder(View root) {
            this.layout = (LinearLayout) root.findViewById(R.id.layout);
            this.tvDrugName = (TextView) root.findViewById(R.id.tv_drugName);
            this.tvType = (TextView) root.findViewById(R.id.tv_type);
            this.tvInstruction = (TextView) root.findViewById(R.id.tv_instruction);
            this.image = (ImageView) root.findViewById(R.id.image);
            this.tvSpec = (TextView) root.findViewById(R.id.tv_spec);
            this.tvCompany = (TextView) root.findViewById(R.id.tv_company);
            this.ivMinus = (ImageView) root.findViewById(R.id.iv_minus);
            this.tvNum = (TextView) root.findViewById(R.id.tv_num);
            this.ivAdd = (ImageView) root.findViewById(R.id.iv_add);
            this.ceng = (LinearLayout) root.findViewById(R.id.ceng);




            this.root = root;
        }
    }


}
