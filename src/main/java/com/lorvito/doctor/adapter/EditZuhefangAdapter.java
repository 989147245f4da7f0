/*
 * Edits a list of drugs. Each Drug row shows its name, spec and manufacturer, an editable amount
 * with minus and plus buttons, and a delete icon. Every change to the amount is written back into
 * the bound Drug through setAmmount, and a delete is passed to OnDeleteListener by position. Each
 * holder keeps its current TextWatcher so that bindView can detach it before the row is reused.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

public class EditZuhefangAdapter extends MyBaseAdapter<Drug, EditZuhefangAdapter.ViewHolder> {

	Context context;
	OnDeleteListener onDeleteListener;

	public EditZuhefangAdapter(Context context, OnDeleteListener onDeleteListener) {
		this.context = context;
		this.onDeleteListener = onDeleteListener;
	}

	@Override
	public ViewHolderPair buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		// The null root means the row's layout_ attributes are not applied. The inflater here
		// comes from the stored context rather than the one passed in.
		View view = LayoutInflater.from(context).inflate(R.layout.item_edit_drug_in_zuhefang, null);
		ViewHolder holder = new ViewHolder(view);
		return new ViewHolderPair(view, holder);
	}

	@Override
	public void bindView(Drug data, ViewHolder holder, int position) {

		// Uses the package Chinese name, and falls back to the trade name only when that name is
		// blank.
		holder.tv_drug_name.setText(
				StringUtils.isBlank(data.getPackageChineseName()) ? data.getDrugTradeName() : data.getPackageChineseName());
		holder.tv_drug_standard.setText(data.getSpec());
		holder.tv_drug_company.setText(data.getManufacturer());
		// The watcher from the row's previous binding must come off before setText. Otherwise it
		// would run on the new text and write it into the previous item's Drug, which is also why
		// the new watcher is added only at the end.
		if (holder.amountWatcher != null) {
			holder.edt_show_amount.removeTextChangedListener(holder.amountWatcher);
		}
		holder.edt_show_amount.setText(data.getAmmount() + "");

		// 数量减少
		holder.btn_minus_amount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Parses the text with 1 as the fallback. For example, 3 becomes 2, while at 1 the
				// value stays and a toast is shown. The setText call also fires the watcher, which
				// saves the same value.
				int amount = StringUtils.toInt(holder.edt_show_amount.getText().toString(), 1);
				if (amount > 1) {
					amount--;
					holder.edt_show_amount.setText(amount + "");
					data.setAmmount(amount + "");
					holder.edt_show_amount.setSelection(holder.edt_show_amount.getText().toString().length());
				} else {
					Toast.makeText(context, "数量最小为1", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 数量加
		holder.btn_add_amount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int amount = StringUtils.toInt(holder.edt_show_amount.getText().toString(), 1);
				// Counts up from the parsed value, for example 5 becomes 6, and saves the result
				// to the Drug.
				amount++;
				holder.edt_show_amount.setText(amount + "");
				data.setAmmount(amount + "");
				holder.edt_show_amount.setSelection(holder.edt_show_amount.getText().toString().length());
			}
		});

		// 删除
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the position that was captured when this row was bound.
				onDeleteListener.onDelete(position);
			}
		});

		// 数量输入框焦点监听
		holder.edt_show_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On losing focus, a blank entry becomes 1 and the remaining text is saved, so
				// leaving the field blank stores 1.
				if (!hasFocus) {
					if (StringUtils.isBlank(holder.edt_show_amount.getText().toString())) {
						holder.edt_show_amount.setText("1");
						holder.edt_show_amount.setSelection(holder.edt_show_amount.getText().toString().length());
					}
					data.setAmmount(holder.edt_show_amount.getText().toString());
				}

			}
		});

		// 数量输入框内容变化监听
		holder.amountWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				int amount = StringUtils.toInt(holder.edt_show_amount.getText().toString().trim(), 1);
				// A typed 0 or less is reset to 1 with a toast, and that reset fires this watcher
				// again with 1, which is then saved. Blank text is never saved here; the focus
				// handler deals with it.
				if (amount <= 0) {
					Toast.makeText(context, "数量最小为1", Toast.LENGTH_SHORT).show();
					holder.edt_show_amount.setText("1");
					holder.edt_show_amount.setSelection(holder.edt_show_amount.getText().toString().length());
				} else if (!StringUtils.isBlank(s.toString())) {
					data.setAmmount(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		holder.edt_show_amount.addTextChangedListener(holder.amountWatcher);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView tv_drug_name;
		TextView tv_drug_standard;
		TextView tv_drug_company;
		EditText edt_show_amount;
		ImageView iv_delete;
		ImageView btn_add_amount;
		ImageView btn_minus_amount;
		TextWatcher amountWatcher;

		public ViewHolder(View view) {
			this.tv_drug_name = (TextView) view.findViewById(R.id.tv_drug_name);
			this.tv_drug_standard = (TextView) view.findViewById(R.id.tv_drug_standard);
			this.tv_drug_company = (TextView) view.findViewById(R.id.tv_drug_company);
			this.edt_show_amount = (EditText) view.findViewById(R.id.edt_show_amount);
			this.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
			this.btn_add_amount = (ImageView) view.findViewById(R.id.btn_add_amount);
			this.btn_minus_amount = (ImageView) view.findViewById(R.id.btn_minus_amount);

		}
	}

	public interface OnDeleteListener {
		void onDelete(int position);
	}
}
