/*
 * Backs a grid with its own copy of the chosen people and redraws after each change made through
 * clear or addList. getCount and getItem treat the position at the copy's size as the add tile.
 * getView draws that tile with a fixed icon and label.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ChoosePatientBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of chosen people (patients or doctors) shown by name. When add is true a trailing "add"
 * tile follows them; tapping it is left to the grid's item listener (position >= getItemsize()).
 */
public class AddPatientResultAdapter extends BaseAdapter {
	private Context context;
	/**
	 * A copy filled in the constructor, so later edits to the caller's list do not reach the grid.
	 */
	private List<ChoosePatientBean> listbackup;
	private boolean add;
	private boolean patient;

	public AddPatientResultAdapter(Context context, List<ChoosePatientBean> list, boolean add) {
		this(context, list, add, false);
	}

	/**
	 * @param patient the entries are patients, so they get the patient head
	 */
	public AddPatientResultAdapter(Context context, List<ChoosePatientBean> list, boolean add, boolean patient) {
		this.context = context;
		listbackup = new ArrayList<>();
		if (list != null)
			listbackup.addAll(list);
		this.add = add;
		this.patient = patient;
	}

	/** 获取对应项目总记录条数 */
	public int getItemsize() {
		return listbackup.size();
	}

	/** 清空对应项目内容 */
	public void clear() {
		listbackup.clear();
		notifyDataSetChanged();
	}

	/** 在列表中添加信息 */
	public void addList(List<ChoosePatientBean> items) {
		// A null or empty list is ignored without a redraw.
		if (items != null && items.size() > 0) {
			listbackup.addAll(items);
			notifyDataSetChanged();
		}
	}

	/** 获取对应项目全部信息 */
	public List<ChoosePatientBean> getAllItem() {
		// Returns the live copy: changes made through it show only after the next
		// notifyDataSetChanged.
		return listbackup;
	}

	@Override
	public int getCount() {
		// With add set, 3 people give 4 cells, the last being the add tile; with nobody chosen the
		// grid holds only that tile.
		return add ? listbackup.size() + 1 : listbackup.size();
	}

	@Override
	public Object getItem(int position) {
		// Null for the add tile, so callers must check the position or the result.
		return position < listbackup.size() ? listbackup.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when the grid supplies one; both branches below set the image and
		// the text, so nothing from the cell's earlier use stays.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.adapter_add_patient, parent, false);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		TextView name = (TextView) view.findViewById(R.id.tv_name);
		if (position < listbackup.size()) {
			image.setImageResource(patient ? R.drawable.default_patient_head_men : R.drawable.default_head_doctor_men);
			name.setText(listbackup.get(position).getName());
		} else {
			image.setImageResource(R.drawable.icon_consult_add);
			name.setText("添加");
		}
		return view;
	}
}
