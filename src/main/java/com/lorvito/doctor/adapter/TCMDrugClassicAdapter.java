/*
 * Shows classic prescriptions as rows with a check box, and keeps a single checked row on page 3
 * through the static selection in SelectDrugActivity. bindView restores each row's check state
 * from the shared selectCombination (page and index), then wires three controls: the check box,
 * the name text that toggles it, and the arrow that opens the detail screen. A check change
 * rewrites the shared selectedDrugs map and takeNote, redraws the whole list, then tells the
 * listener so the host screen can react.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.SelectCombination;
import com.lorvito.doctor.bean.TCMDrugClassicBean;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugActivity;
import com.lorvito.doctor.ui.activity.drugbox.TCMDrugClassicInfoActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

/**
 * 中医方广-经典方
 */
public class TCMDrugClassicAdapter extends MyBaseAdapter<TCMDrugClassicBean, TCMDrugClassicAdapter.ViewHolder> {
	/**
	 * Called after every check change, once the shared drug map, selection and taking note have
	 * been updated.
	 */
	private onSelectListener selectListener;
	Context context;
	/**
	 * Prescription last checked through this adapter instance; its drugs are removed when a
	 * different row is checked, and it is cleared on uncheck.
	 */
	private TCMDrugClassicBean checkedBean;

	public TCMDrugClassicAdapter(Context context,onSelectListener listener) {
		this.context=context;
		this.selectListener=listener;
	}

	/**
	 * Inflates the shared combination-row layout without attaching it to the parent, and pairs it
	 * with a holder that caches the row's child views.
	 */
	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		View view=inflater.inflate(R.layout.item_zuhefang,parent,false);
		ViewHolder holder=new ViewHolder(view);
		return new ViewHolderPair<>(view,holder);
	}

	@Override
	public void bindView(final TCMDrugClassicBean bean, final ViewHolder viewHolder, final int position) {
		viewHolder.tv_name.setText(bean.getTMPClassicPrescriptionName());
		// The listener is removed before the reset, because a recycled row still carries the
		// previous row's listener and setChecked would otherwise change the shared selection while
		// binding.
		viewHolder.checkbox.setOnCheckedChangeListener(null);
		viewHolder.checkbox.setChecked(false);

		// A row is checked only when the shared page is 3 and the index equals this position; e.g.
		// page 3 with index 2 checks row 2 alone, while page 4 with index 2 checks no row in this
		// list.
		if(SelectDrugActivity.selectCombination.getSelectedPage()==3&&position==SelectDrugActivity.selectCombination.getSelectedIndex()){
			viewHolder.checkbox.setChecked(true);
		}

		// This list only selects, so the edit icon is hidden and the check box is shown on every
		// row.
		viewHolder.iv_edit.setVisibility(View.GONE);
		viewHolder.checkbox.setVisibility(View.VISIBLE);
		// Attached after the state is restored, so the setChecked calls above never reach it; only
		// taps and the name toggle do.
		viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				SelectCombination selectCombination=SelectDrugActivity.selectCombination;
				// Checking drops the drugs of the prescription checked before and records page 3
				// and this row's position. It then adds every drug keyed
				// by drug code, where a repeated code replaces the earlier entry, and stores this
				// prescription's taking method.
				if(b){
					// Drugs are removed only for an earlier prescription from this page that is a
					// different bean; re-checking the same bean skips removal and puts its drugs
					// again.
					if(selectCombination.getSelectedPage()==3&&checkedBean!=null&&checkedBean!=bean){
						for (Drug drug:checkedBean.getDetails()) {
							SelectDrugActivity.selectedDrugs.remove(drug.getDrugCode());
						}
					}
					checkedBean=bean;
					selectCombination.setSelectedPage(3);
					selectCombination.setSelectedIndex(position);
						for (Drug drug:bean.getDetails()) {
							// Keyed by drug code, so two drugs with one code leave a single entry,
							// the later one.
							SelectDrugActivity.selectedDrugs.put(drug.getDrugCode(),drug);
						}
					SelectDrugActivity.takeNote=bean.getTakingMethod();
				}else{
					checkedBean=null;
					// Page and index -1 mean no selection, so on the next bind no row of this list
					// matches.
					selectCombination.setSelectedPage(-1);
					selectCombination.setSelectedIndex(-1);
						for (Drug drug:bean.getDetails()) {
							if(SelectDrugActivity.selectedDrugs.containsKey(drug.getDrugCode())){
								SelectDrugActivity.selectedDrugs.remove(drug.getDrugCode());
							}
						}
					SelectDrugActivity.takeNote="";
				}
				// Redraws every row, so the row checked before rebinds unchecked from the updated
				// shared index.
				notifyDataSetChanged();
				// No null check here, so the listener passed to the constructor has to be
				// non-null.
				selectListener.onSelect();
			}
		});
		// Flipping the check box from the name runs the change listener above exactly as a direct
		// tap does.
		viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(viewHolder.checkbox.isChecked()){
					viewHolder.checkbox.setChecked(false);
				}else{
					viewHolder.checkbox.setChecked(true);
				}
			}
		});
		viewHolder.iv_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TCMDrugClassicInfoActivity.start(context,bean);
			}
		});
	}

	public interface onSelectListener{
		void onSelect();
	}

	/**
	 * Child views of one row, looked up once when the row is inflated.
	 */
	public class ViewHolder{
		CheckBox checkbox;
		ImageView iv_edit;
		TextView tv_name;
		ImageView iv_arrow;
		public ViewHolder(View view) {
			checkbox=(CheckBox)view.findViewById(R.id.checkbox);
			iv_edit=(ImageView)view.findViewById(R.id.iv_edit);
			tv_name=(TextView)view.findViewById(R.id.tv_name);
			iv_arrow=(ImageView)view.findViewById(R.id.iv_arrow);
		}
	}
}
