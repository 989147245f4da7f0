/*
 * Shows disease types as a single-choice list whose selection is kept in static fields on
 * SelectDiseaseActivity, not in the adapter. Each bind checks a row's box only if its
 * disease_type_id equals the stored id. Checking a box stores that item's id and name and calls
 * notifyDataSetChanged, so every other row is bound again and unchecked. Tapping anywhere on the
 * row toggles its checkbox, which goes through the same listener.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.DiseaseTypeBean;
import com.lorvito.doctor.ui.activity.chufang.SelectDiseaseActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

/**
 * 疾病
 */
public class DiseaseAdapter extends MyBaseAdapter<DiseaseTypeBean,DiseaseAdapter.ViewHolder> {
    Context context;



    public DiseaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_disease, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<>(view, viewHolder);
    }

    @Override
    public void bindView(final DiseaseTypeBean bean, final ViewHolder viewHolder, int position) {

        viewHolder.tv_zhenduan_name.setText(bean.getName());

        // Listeners are removed before setChecked so that setting the state of a recycled row
        // cannot fire the previous item's listener and overwrite the stored selection.
        viewHolder.ll_zhenduan.setOnClickListener(null);

        viewHolder.checkbox.setOnCheckedChangeListener(null);

        // Reset to unchecked first so a recycled row that was checked does not stay checked.
        viewHolder.checkbox.setChecked(false);

        // The stored id must be non-null here, since equals is called on it; a null item id simply
        // does not match.
        if(SelectDiseaseActivity.selectDiseaseId.equals(bean.getDisease_type_id())){
            viewHolder.checkbox.setChecked(true);
        }

        viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking stores nothing, so the stored selection remains and the next bind
                // shows this row checked again.
                if(b){
                    SelectDiseaseActivity.selectDiseaseId=bean.getDisease_type_id();
                    SelectDiseaseActivity.selectDiseaseName=bean.getName();
                    DiseaseAdapter.this.notifyDataSetChanged();
                }
            }
        });

        viewHolder.ll_zhenduan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling the checkbox here fires its change listener, so a row tap selects
                // exactly as a box tap does.
                if(viewHolder.checkbox.isChecked()){
                    viewHolder.checkbox.setChecked(false);
                }else{
                    viewHolder.checkbox.setChecked(true);
                }
            }
        });


    }


    public class ViewHolder{
        LinearLayout ll_zhenduan;
        CheckBox checkbox;
        TextView tv_zhenduan_name;

        public ViewHolder(View view){
            ll_zhenduan = (LinearLayout)view.findViewById(R.id.ll_zhenduan);
            checkbox = (CheckBox)view.findViewById(R.id.checkbox);
            tv_zhenduan_name = (TextView)view.findViewById(R.id.tv_zhenduan_name);
        }
    }
}
