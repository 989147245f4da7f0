/*
 * Binds each Drug to a row with a name, manufacturer, spec, an in-box marker and a tick, and turns
 * a tap on the tick into either an edit of the shared pick list or a server call through
 * PrescriptionTask. The tick's state and the action a tap will take are both fixed when the row is
 * bound, from resultType and the drug's data at that moment. In pick mode the adapter redraws
 * itself at once. For box changes the row only changes once new data is bound.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.eventbus.RefreshDrugEvent;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.drugbox.DrugLiberaryActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Drug search rows with a tick that puts the drug into the doctor's drug box or takes it out
 * (isInMedicalChest "1" means it is in the box). resultType 2 works on the nutrition box, any other value on
 * the drug box. Each change posts a RefreshDrugEvent so the list reloads. resultType 22
 * (DrugLiberaryActivity.RESULT_SELECT_DRUG) ticks the drug into or out of the combination's picks,
 * DrugLiberaryActivity.selectDrugList, instead.
 */
public class AddDrugAdapter extends MyBaseAdapter<Drug, AddDrugAdapter.ViewHolder> {

    /**
     * Fixed for the adapter's life, so one adapter never mixes pick mode with box changes.
     */
    private final int resultType;

    public AddDrugAdapter(Context context, int resultType) {
        this.resultType = resultType;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_drug, parent, false);
        return new ViewHolderPair<>(view, new ViewHolder(view));
    }

    @Override
    public void bindView(final Drug item, ViewHolder holder, int position) {
        // The package's Chinese name is used when it has text; a null or blank one falls back to
        // the trade name.
        holder.name_txt.setText(StringUtils.isBlank(item.getPackageChineseName()) ? item.getDrugTradeName() : item.getPackageChineseName());
        // Null manufacturer and spec are turned into empty strings before display.
        holder.detail_txt.setText(StringUtils.nullStrToEmpty(item.getManufacturer()));
        holder.tv_spec.setText(StringUtils.nullStrToEmpty(item.getSpec()));
        // Only the exact string "1" counts as in the box; null, "0" or any other value means out,
        // so the marker is hidden and a tap adds the drug.
        final boolean inBox = "1".equals(item.getIsInMedicalChest());
        holder.iv_is_in_drug_box.setVisibility(inBox ? View.VISIBLE : View.GONE);
        final boolean picking = resultType == DrugLiberaryActivity.RESULT_SELECT_DRUG;
        // In pick mode the tick follows membership of the shared static list, tested with contains
        // and so with Drug's equals; otherwise it mirrors the box flag.
        final boolean checked = picking ? DrugLiberaryActivity.selectDrugList.contains(item) : inBox;
        holder.img_select.setImageResource(checked ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
        // The listener captures checked and inBox as they were at bind time, so a tap acts on the
        // state the row shows, not on later changes to the item.
        holder.img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picking) {
                    if (checked) DrugLiberaryActivity.selectDrugList.remove(item);
                    else DrugLiberaryActivity.selectDrugList.add(item);
                    // Redraws all rows, so every row showing an equal drug picks up the new tick.
                    notifyDataSetChanged();
                    // Pick mode stops here, and nothing is sent to the server.
                    return;
                }
                // One callback serves all four box calls: success posts the refresh event, and
                // failure shows the message it receives as a toast.
                ApiCallBack2 callBack = new ApiCallBack2() {
                    @Override
                    public void onMsgSuccess(Object o) {
                        super.onMsgSuccess(o);
                        EventBus.getDefault().post(new RefreshDrugEvent());
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                        PopupUtil.toast(msg);
                    }
                };
                // Removal sends only the drug code, while adding sends the whole Drug.
                if (resultType == 2) {
                    if (inBox) PrescriptionTask.removeNutritationFromBox(item.getDrugCode(), callBack);
                    else PrescriptionTask.addNutritionToBox(item, callBack);
                } else {
                    if (inBox) PrescriptionTask.removeDrugFromBox(item.getDrugCode(), callBack);
                    else PrescriptionTask.addDrugToBox(item, callBack);
                }
            }
        });
    }

    public class ViewHolder {
        ImageView img_select, iv_is_in_drug_box;
        TextView name_txt, detail_txt, tv_spec;

        public ViewHolder(View view) {
            img_select = (ImageView) view.findViewById(R.id.img_select);
            iv_is_in_drug_box = (ImageView) view.findViewById(R.id.iv_is_in_drug_box);
            name_txt = (TextView) view.findViewById(R.id.name_txt);
            detail_txt = (TextView) view.findViewById(R.id.detail_txt);
            tv_spec = (TextView) view.findViewById(R.id.tv_spec);
        }
    }
}
