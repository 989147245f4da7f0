/*
 * Builds editable prescription drug rows, one per Drug, on a plain BaseAdapter. Each getView
 * inflates a fresh row and fills in the name, spec, amount and usage from the Drug. It then wires
 * the plus and minus buttons and the amount and usage fields so that edits are written back into
 * that same Drug object. Delete and usage taps are only forwarded to OnKaiChufangDrugListener with
 * the row position; the adapter's own list changes through addAll, remove, reset and clear.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class KaiChufangDrug2Adapter extends BaseAdapter {
  /**
   * Replaced wholesale by addAll. Every row reads it by position, so it must stay non-null.
   */
  List<Drug> list = new ArrayList<>();
  Context context;
  OnKaiChufangDrugListener onDeleteListener;

  public KaiChufangDrug2Adapter(Context context, OnKaiChufangDrugListener onDeleteListener) {
    this.context = context;
    this.onDeleteListener = onDeleteListener;
  }

  /**
   * Swaps in the caller's list instead of appending to it, so later remove, reset or clear calls
   * also change the caller's list.
   */
  public void addAll(List<Drug> list) {
    this.list = list;
    notifyDataSetChanged();
  }

  /**
   * 获取药品列表
   */
  public List<Drug> getBeanListCopy() {
    // Returns the adapter's own list, not a copy. It therefore holds the amounts and usages the
    // rows wrote back, and any change made through it shows on the next refresh.
    return list;
  }

  /**
   * 删除指定位置药品
   */
  public void remove(int position) {
    list.remove(position);
    notifyDataSetChanged();
  }

  /**
   * 清空列表
   */
  public void reset() {
    list.clear();
    notifyDataSetChanged();
  }

  /**
   * 清空列表 不通知刷新
   */
  public void clear() {
    // The list view keeps showing the old rows until notifyDataSetChanged is called.
    list.clear();
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Drug getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // A fresh row is inflated on every call, so the watchers and listeners added below never pile
    // up on a reused view.
    convertView = LayoutInflater.from(context).inflate(R.layout.item_kaichufang_drug, parent, false);
    View viewTop = convertView.findViewById(R.id.view_top);
    LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
    View viewBottom = convertView.findViewById(R.id.view_bottom);
    TextView tvDrugName = (TextView) convertView.findViewById(R.id.tv_drug_name);
    TextView tvDrugStandard = (TextView) convertView.findViewById(R.id.tv_drug_standard);
    final TextView tv_drug_amount = (TextView) convertView.findViewById(R.id.tv_drug_amount);
    final EditText edt_show_amount = (EditText) convertView.findViewById(R.id.edt_show_amount);
    ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
    final EditText edt_usage = (EditText) convertView.findViewById(R.id.edt_usage);
    ImageView ivUsage = (ImageView) convertView.findViewById(R.id.iv_usage);
    ImageView btnAddAmount = (ImageView) convertView.findViewById(R.id.btn_add_amount);
    ImageView btnMinusAmount = (ImageView) convertView.findViewById(R.id.btn_minus_amount);
    final LinearLayout layoutAmountEditor = (LinearLayout) convertView.findViewById(R.id.ll_amount_editor);

    final Drug drug = list.get(position);

    // The first row hides its top view and the last row hides its bottom view; with a single drug,
    // both are hidden.
    if (position == 0) {
      viewTop.setVisibility(View.INVISIBLE);
    } else {
      viewTop.setVisibility(View.VISIBLE);
    }

    if (position + 1 == getCount()) {
      viewBottom.setVisibility(View.INVISIBLE);
    } else {
      viewBottom.setVisibility(View.VISIBLE);
    }

    // Shows the package Chinese name, or the trade name when that is blank.
    tvDrugName.setText(StringUtils.isBlank(drug.getPackageChineseName()) ? drug.getDrugTradeName() : drug.getPackageChineseName());
    tvDrugStandard.setText("药品规格  " + drug.getSpec());
    tv_drug_amount.setText("" + drug.getAmmount());
    edt_show_amount.setText("" + drug.getAmmount());
    edt_usage.setText(drug.getUsage());

    btnMinusAmount.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reads the amount from the edit field, passing 1 as toInt's default. For example, "3"
        // becomes 2 in both views and in the Drug, while at 1 only a toast appears.
        int amounts = StringUtils.toInt(edt_show_amount.getText().toString(), 1);
        if (amounts > 1) {
          amounts -= 1;
          edt_show_amount.setText("" + amounts);
          tv_drug_amount.setText("" + amounts);
          drug.setAmmount("" + amounts);
          edt_show_amount.setSelection(edt_show_amount.getText().toString().length());
        } else {
          Toast.makeText(context, "数量最小为1", Toast.LENGTH_SHORT).show();
        }
      }
    });
    btnAddAmount.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Adds one to the field's value with no upper limit, so "5" becomes 6, and stores it in
        // the Drug at once. Moving the selection to the end keeps the cursor after the digits.
        int amounts = StringUtils.toInt(edt_show_amount.getText().toString(), 1) + 1;
        edt_show_amount.setText("" + amounts);
        tv_drug_amount.setText("" + amounts);
        drug.setAmmount("" + amounts);
        edt_show_amount.setSelection(edt_show_amount.getText().toString().length());
      }
    });

    edt_usage.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Usage is written to the Drug on every edit, so it stays current even if the field never
        // loses focus.
        drug.setUsage(edt_usage.getText().toString());
      }
    });

    edt_show_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        // When focus leaves the field, a blank amount becomes "1" before it is saved, so this path
        // never hands the Drug an empty amount. Non-blank typed digits also reach the Drug as they
        // are typed; the buttons write to it directly.
        if (!b) {
          if (StringUtils.isBlank(edt_show_amount.getText().toString())) {
            edt_show_amount.setText("1");
            edt_show_amount.setSelection(edt_show_amount.getText().toString().length());
          }
          drug.setAmmount(edt_show_amount.getText().toString());
        }
      }
    });

    edt_show_amount.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Rejects values under 1. For "0", amounts is 0, so the field is reset to "1"; that
        // setText runs this method once more, which reads 1 and stops.
        int amounts = StringUtils.toInt(edt_show_amount.getText().toString().trim(), 1);
        if (amounts <= 0) {
          Toast.makeText(context, "数量最小为1", Toast.LENGTH_SHORT).show();
          edt_show_amount.setText("1");
          edt_show_amount.setSelection(edt_show_amount.getText().toString().length());
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Blank text is skipped, so while the field is empty the Drug keeps its previous amount.
        String typedAmount = edt_show_amount.getText().toString();
        if (!StringUtils.isBlank(typedAmount)) {
          drug.setAmmount(typedAmount);
        }
      }
    });

    //开处方界面隐藏数量textView
    tv_drug_amount.setVisibility(View.GONE);
    // Every row shows the amount editor and the delete icon and gives the layout a 31-pixel left
    // margin.
    layoutAmountEditor.setVisibility(View.VISIBLE);
    ivDelete.setVisibility(View.VISIBLE);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    params.setMargins(31, 0, 0, 0);
    layout.setLayoutParams(params);
    ivDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes only the position; actually removing the drug, for example through remove(int),
        // is left to the listener.
        onDeleteListener.onDelete(position);
      }
    });

    ivUsage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sends the Drug's current usage text along with the position.
        onDeleteListener.onSelectUsage(position, drug.getUsage());
      }
    });

    return convertView;
  }


  /**
   * Callbacks for the row actions the adapter does not handle itself: deleting a row and choosing
   * a usage.
   */
  public interface OnKaiChufangDrugListener {
    void onDelete(int position);

    void onSelectUsage(int position, String tv);
  }

}
