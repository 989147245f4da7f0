/*
 * Builds editable prescription drug rows from item_kaichufang_drug on MyBaseAdapter, using a
 * reusable ViewHolder. bindView fills one holder from a Drug and rewires its buttons, focus
 * listeners and amount watcher so edits flow back into that Drug. Usage and typed amounts reach
 * the Drug only when their field loses focus, while the plus and minus buttons write at once.
 * Delete and usage taps go to OnKaiChufangDrugListener with the row position.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;

public class KaiChufangDrugAdapter extends MyBaseAdapter<Drug, KaiChufangDrugAdapter.ViewHolder> {

  Context context;
  OnKaiChufangDrugListener onDeleteListener;

  public KaiChufangDrugAdapter(Context context, OnKaiChufangDrugListener onDeleteListener) {
    this.context = context;
    this.onDeleteListener = onDeleteListener;
  }


  @Override
  public ViewHolderPair buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
    View convertView = LayoutInflater.from(context).inflate(R.layout.item_kaichufang_drug, null);
    // The holder looks up every row view once, so bindView only has to set values and listeners.
    final ViewHolder holder = new ViewHolder(convertView);
    return new ViewHolderPair<>(convertView, holder);
  }

  @Override
  public void bindView(final Drug drug, final ViewHolder holder, final int position) {

    // The top view is hidden on the first row and the bottom view on the last; a one-drug list
    // hides both.
    if (position == 0) {
      holder.viewTop.setVisibility(View.INVISIBLE);
    } else {
      holder.viewTop.setVisibility(View.VISIBLE);
    }

    if (position + 1 == getCount()) {
      holder.viewBottom.setVisibility(View.INVISIBLE);
    } else {
      holder.viewBottom.setVisibility(View.VISIBLE);
    }

    // The package Chinese name is shown unless it is blank, in which case the trade name is shown.
    holder.tv_drug_name.setText(StringUtils.isBlank(drug.getPackageChineseName()) ? drug.getDrugTradeName() : drug.getPackageChineseName());
    holder.tv_drug_standard.setText("药品规格  " + drug.getSpec());
    holder.tv_drug_amount.setText("" + drug.getAmmount());
    holder.edt_show_amount.setText("" + drug.getAmmount());
    holder.edt_usage.setText(drug.getUsage());
    holder.btn_minus_amount.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Minus reads the field, passing 1 as toInt's default, and goes no lower than 1. For
        // example, "2" becomes 1 in the field, the hidden text view and the Drug; at 1, a toast
        // shows instead.
        int amounts = StringUtils.toInt(holder.edt_show_amount.getText().toString(), 1);
        if (amounts > 1) {
          amounts -= 1;
          holder.edt_show_amount.setText("" + amounts);
          holder.tv_drug_amount.setText("" + amounts);
          drug.setAmmount("" + amounts);
          holder.edt_show_amount.setSelection(holder.edt_show_amount.getText().toString().length());
        }else {
          Toast.makeText(context, "数量最小为1", Toast.LENGTH_SHORT).show();
        }
      }
    });
    holder.btn_add_amount.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Plus has no upper limit. For example, "9" becomes 10 and is written to both views and
        // the Drug right away.
        int amounts = StringUtils.toInt(holder.edt_show_amount.getText().toString(), 1) + 1;
        holder.edt_show_amount.setText("" + amounts);
        holder.tv_drug_amount.setText("" + amounts);
        drug.setAmmount("" + amounts);
        holder.edt_show_amount.setSelection(holder.edt_show_amount.getText().toString().length());
      }
    });

    // setOnFocusChangeListener replaces the listener from the holder's previous binding, so only
    // the current Drug is updated. Usage that is typed but never unfocused is not saved.
    holder.edt_usage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        if(!b){
          drug.setUsage(holder.edt_usage.getText().toString());
        }
      }
    });
    holder.edt_show_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        // On focus loss, a blank amount becomes "1" before being stored, so this path never saves
        // an empty amount.
        if(!b){
          if(StringUtils.isBlank(holder.edt_show_amount.getText().toString())){
            holder.edt_show_amount.setText("1");
            holder.edt_show_amount.setSelection(holder.edt_show_amount.getText().toString().length());
          }
          drug.setAmmount(holder.edt_show_amount.getText().toString());
        }
      }
    });

    // Text watchers stack rather than replace each other, so the watcher from the holder's
    // previous binding is removed first. Without this, old watchers would keep firing on the
    // reused field.
    if (holder.amountWatcher != null) {
      holder.edt_show_amount.removeTextChangedListener(holder.amountWatcher);
    }
    holder.amountWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A value below 1, such as "0", triggers a toast and a reset to "1". That setText calls
        // this watcher again, which now reads 1 and stops.
        int amounts = StringUtils.toInt(holder.edt_show_amount.getText().toString().trim(), 1);
        if (amounts <= 0) {
          Toast.makeText(context, "数量最小为1", Toast.LENGTH_SHORT).show();
          holder.edt_show_amount.setText("1");
          holder.edt_show_amount.setSelection(holder.edt_show_amount.getText().toString().length());
        }
      }

      // Typed digits are not stored here; the focus listener saves them.
      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    holder.edt_show_amount.addTextChangedListener(holder.amountWatcher);

    //开处方界面隐藏数量textView
    holder.tv_drug_amount.setVisibility(View.GONE);
    // Every bind shows the amount editor and the delete icon and gives the layout a 31-pixel left
    // margin.
    holder.ll_amount_editor.setVisibility(View.VISIBLE);
    holder.iv_delete.setVisibility(View.VISIBLE);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    params.setMargins(31, 0, 0, 0);
    holder.layout.setLayoutParams(params);
    holder.iv_delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The position captured at bind time is passed on; deleting is up to the listener.
        onDeleteListener.onDelete(position);
      }
    });

    holder.iv_usage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sends the Drug's current usage along with the position.
        onDeleteListener.onSelectUsage(position,drug.getUsage());
      }
    });

  }

  /**
   * Callbacks for the row actions this adapter leaves to its owner: deleting a row and picking a
   * usage.
   */
  public interface OnKaiChufangDrugListener {
    void onDelete(int position);
    void onSelectUsage(int position,String tv);
  }

  public class ViewHolder {
    public final View viewTop;
    LinearLayout layout;
    View viewBottom;
    TextView tv_drug_name;
    TextView tv_drug_standard;
    TextView tv_drug_amount;
    EditText edt_show_amount;
    ImageView iv_delete;
    EditText edt_usage;
    ImageView iv_usage;
    ImageView btn_add_amount;
    ImageView btn_minus_amount;
    LinearLayout ll_amount_editor;
    /**
     * The watcher attached in the last bindView, kept so the next bind can remove it; it is null
     * before the first bind.
     */
    TextWatcher amountWatcher;

    public ViewHolder(View view) {
      viewTop = view.findViewById(R.id.view_top);
      layout = (LinearLayout) view.findViewById(R.id.layout);
      viewBottom = view.findViewById(R.id.view_bottom);
      tv_drug_name = (TextView) view.findViewById(R.id.tv_drug_name);
      tv_drug_standard = (TextView) view.findViewById(R.id.tv_drug_standard);
      tv_drug_amount = (TextView) view.findViewById(R.id.tv_drug_amount);
      edt_show_amount = (EditText) view.findViewById(R.id.edt_show_amount);
      iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
      edt_usage = (EditText) view.findViewById(R.id.edt_usage);
      iv_usage = (ImageView) view.findViewById(R.id.iv_usage);
      btn_add_amount = (ImageView) view.findViewById(R.id.btn_add_amount);
      btn_minus_amount = (ImageView) view.findViewById(R.id.btn_minus_amount);
      ll_amount_editor = (LinearLayout) view.findViewById(R.id.ll_amount_editor);
    }
  }

}
