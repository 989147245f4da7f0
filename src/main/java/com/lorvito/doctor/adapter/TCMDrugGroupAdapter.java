/*
 * Lists the user's combination prescriptions in one of two modes chosen by type. With type 1 each
 * row has a check box tied to the static selection in SelectDrugActivity under page 4, so checking
 * a row swaps the previous group's drugs in selectedDrugs for this group's. With type 2 the check
 * box is hidden and an edit icon opens the editing screen with the bean. In both modes the arrow
 * opens the group's detail screen, and the listener hears of each check change after the shared
 * state is updated.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.lorvito.doctor.bean.TCMDrugGroupBean;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugActivity;
import com.lorvito.doctor.ui.activity.drugbox.NewCTMZuhefangActivity;
import com.lorvito.doctor.ui.activity.drugbox.TCMDrugGroupInfoActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

/**
 * 中医方广-我的组合方
 */
public class TCMDrugGroupAdapter extends MyBaseAdapter<TCMDrugGroupBean, TCMDrugGroupAdapter.ViewHolder> {
	/**
	 * 1 makes rows selectable and 2 editable; any other value sets neither view's visibility and
	 * wires only the arrow.
	 */
	int type=1;
	Context context;
	private onSelectListener selectListener;
	/**
	 * Group last checked through this adapter; its drugs leave the shared map when another row is
	 * checked.
	 */
	private TCMDrugGroupBean checkedBean;

	public TCMDrugGroupAdapter(Context context,int type,onSelectListener listener) {
		this.context=context;
		this.type=type;
		this.selectListener=listener;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		View view=inflater.inflate(R.layout.item_zuhefang,parent,false);
		ViewHolder holder=new ViewHolder(view);
		return new ViewHolderPair<>(view,holder);
	}

	@Override
	public void bindView(final TCMDrugGroupBean bean, final ViewHolder viewHolder, final int position) {
		viewHolder.tv_name.setText(bean.getName());
		// Cleared before the reset so setChecked on a recycled row cannot alter the shared
		// selection; in type 2 it stays cleared.
		viewHolder.checkbox.setOnCheckedChangeListener(null);
		viewHolder.checkbox.setChecked(false);

		// Checked only when the shared page is 4 with a matching index; e.g. page 3 with index 1
		// leaves row 1 of this list unchecked.
		if(SelectDrugActivity.selectCombination.getSelectedPage()==4&&position==SelectDrugActivity.selectCombination.getSelectedIndex()){
			viewHolder.checkbox.setChecked(true);
		}

		if(type==1){
			viewHolder.checkbox.setVisibility(View.VISIBLE);
			viewHolder.iv_edit.setVisibility(View.GONE);
			// Attached after the restore, so only taps and the name toggle reach it.
			viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					SelectCombination selectCombination=SelectDrugActivity.selectCombination;
					// Checking drops the drugs of the group checked before, records page 4 and this
					// position and adds the group's drugs by drug code. No taking note is set here.
					if(b){
						// The previous group's drugs are removed only when it came from this page
						// and is a different bean; re-checking the same bean just puts its drugs
						// again.
						if(selectCombination.getSelectedPage()==4&&checkedBean!=null&&checkedBean!=bean){
							for (Drug drug:checkedBean.getDrugs()) {
								SelectDrugActivity.selectedDrugs.remove(drug.getDrugCode());
							}
						}
						checkedBean=bean;
						selectCombination.setSelectedPage(4);
						selectCombination.setSelectedIndex(position);
						// Keyed by drug code, so a repeated code keeps one entry, the last drug
						// put.
						for (Drug drug:bean.getDrugs()) {
							SelectDrugActivity.selectedDrugs.put(drug.getDrugCode(),drug);
						}
					}else{
						checkedBean=null;
						// -1 for page and index means nothing is selected, so no row of either
						// list matches on rebind.
						selectCombination.setSelectedPage(-1);
						selectCombination.setSelectedIndex(-1);

						for (Drug drug:bean.getDrugs()) {
							if(SelectDrugActivity.selectedDrugs.containsKey(drug.getDrugCode())){
								SelectDrugActivity.selectedDrugs.remove(drug.getDrugCode());
							}
						}
					}
					// A full redraw unchecks the row checked before, through the shared index.
					notifyDataSetChanged();
					selectListener.onSelect();
				}
			});
			// The name toggles the check box, which runs the listener above.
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
		}else if(type==2){
			viewHolder.checkbox.setVisibility(View.GONE);
			viewHolder.iv_edit.setVisibility(View.VISIBLE);
			viewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(context, NewCTMZuhefangActivity.class);
					// putExtra only accepts this bean because it is Serializable or Parcelable;
					// the editing screen reads it under the key TCMDrugGroupBean.
					intent.putExtra("TCMDrugGroupBean",bean);
					context.startActivity(intent);
				}
			});
		}
		// Wired in every mode, including types other than 1 and 2.
		viewHolder.iv_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TCMDrugGroupInfoActivity.start(context,bean);
			}
		});
	}

	public interface onSelectListener{
		void onSelect();
	}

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
