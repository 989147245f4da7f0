/*
 * Lists the herbs chosen for a prescription, each with a name, a usage line in grams, an editable
 * amount and a delete icon. The amount is kept between 1 and 200. The minus and plus icons step
 * it, a TextWatcher pulls typed values back into range, and each path writes the value into the
 * Drug item as a string. Deleting is handed to the OnDeleteListener given to the constructor,
 * which receives the row position. Because rows are recycled, bindView detaches the previous
 * watcher before setting the text, then attaches a new watcher bound to the current item.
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

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

public class KaiZhongyaoDrugAdapter extends MyBaseAdapter<Drug, KaiZhongyaoDrugAdapter.ViewHolder>{
   public class ViewHolder{
        public final View viewTop;
        LinearLayout layout;
        View viewBottom;
        TextView tv_drug_name;
        TextView tv_drug_standard;
        ImageView btn_minus_amount;
        EditText edt_show_amount;
        ImageView btn_add_amount;
        LinearLayout ll_amount_editor;
        ImageView iv_delete;
        /**
         * Kept on the holder so the next bind can detach the watcher that belongs to the item this
         * view showed before.
         */
        TextWatcher amountWatcher;


        public ViewHolder(View convertView) {
            viewTop =convertView. findViewById(R.id.view_top);
            layout = (LinearLayout)convertView. findViewById(R.id.layout);
            viewBottom = convertView.findViewById(R.id.view_bottom);
            tv_drug_name = (TextView)convertView. findViewById(R.id.tv_drug_name);
            tv_drug_standard = (TextView)convertView. findViewById(R.id.tv_drug_standard);
            edt_show_amount = (EditText)convertView. findViewById(R.id.edt_show_amount);
            iv_delete = (ImageView)convertView. findViewById(R.id.iv_delete);
            btn_add_amount = (ImageView)convertView. findViewById(R.id.btn_add_amount);
            btn_minus_amount = (ImageView)convertView. findViewById(R.id.btn_minus_amount);
            ll_amount_editor = (LinearLayout)convertView. findViewById(R.id.ll_amount_editor);
        }
    }
    /**
     * Called with the position of the row whose delete icon was tapped; this adapter does not
     * remove the item itself.
     */
    public interface OnDeleteListener{
        public void onDelete(int position);
    }
    Context context;
    OnDeleteListener onDeleteListener;
    public KaiZhongyaoDrugAdapter(Context context,OnDeleteListener onDeleteListener){
        this.context=context;
        this.onDeleteListener = onDeleteListener;
    }
    @Override
    public ViewHolderPair buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View convertView =LayoutInflater.from(context).inflate(R.layout.item_kaizhongyao_drug,null);
        ViewHolder holder =new ViewHolder(convertView);
        return new  ViewHolderPair<>(convertView,holder);
    }

    @Override
    public void bindView(final Drug item, final ViewHolder holder, final int position) {
        // The top view is hidden on the first row and the bottom view on the last. For example,
        // with 3 rows, row 0 hides its top and row 2 hides its bottom. Both are reset on every
        // bind because views are reused.
        if (position == 0) {
            holder.viewTop.setVisibility(View.INVISIBLE);
        }else {
            holder.viewTop.setVisibility(View.VISIBLE);
        }
        if (position + 1 == getCount()) {
            holder.viewBottom.setVisibility(View.INVISIBLE);
        }else {
            holder.viewBottom.setVisibility(View.VISIBLE);
        }
        holder.tv_drug_name.setText(StringUtils.isBlank(item.getPackageChineseName()) ? item.getDrugTradeName() : item.getPackageChineseName());
        holder.tv_drug_standard.setText(item.getUsage() +" （g）");
        // The old watcher must be removed first. Otherwise the setText below would run it,
        // range-checking and writing this item's amount into the item the view showed before.
        if (holder.amountWatcher != null) {
            holder.edt_show_amount.removeTextChangedListener(holder.amountWatcher);
        }
        holder.edt_show_amount.setText(item.getAmmount() + "");
        holder.btn_minus_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 the amount does not go lower and a toast is shown instead. In either case
                // the cursor is moved to the end.
                int amount = StringUtils.toInt(holder.edt_show_amount.getText().toString(), 1);
                if(amount > 1) {
                    amount -= 1;
                    holder.edt_show_amount.setText("" + amount);
                    item.setAmmount(amount + "");
                }else{
                    PopupUtil.toast("数量最小为1g");
                }
                holder.edt_show_amount.setSelection(holder.edt_show_amount.getText().toString().length());
            }
        });
        holder.btn_add_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int amount = StringUtils.toInt(holder.edt_show_amount.getText().toString(), 1);
                // The upper bound is 200: at 199 a click gives 200, and at 200 a click only shows
                // a toast.
                if(amount < 200) {
                    amount += 1;
                    holder.edt_show_amount.setText("" + amount);
                    item.setAmmount(amount + "");
                }else{
                    PopupUtil.toast("数量最大为200g");
                }
                holder.edt_show_amount.setSelection(holder.edt_show_amount.getText().toString().length());
            }
        });
        holder.edt_show_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Non-blank typed text reaches the item as it is typed, and the buttons store it at
                // once. On focus loss blank text becomes "1" first, so the item never stores an
                // empty amount.
                if (!hasFocus) {
                    if (StringUtils.isBlank(holder.edt_show_amount.getText().toString())) {
                        holder.edt_show_amount.setText("1");
                    }

                    item.setAmmount(holder.edt_show_amount.getText().toString());
                    holder.edt_show_amount.setSelection(holder.edt_show_amount.getText().toString().length());
                }
            }
        });
        holder.amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Out-of-range text is replaced at once. Typing 250 exceeds 200, so the text
                // becomes "200". That setText runs this watcher again, which finds 200 in range
                // and leaves it. Likewise a value of 0 becomes "1".
                if(StringUtils.toInt(holder.edt_show_amount.getText().toString().trim(), 1) <= 0) {
                    PopupUtil.toast("数量最小为1g");

                    holder.edt_show_amount.setText("1");
                }
                if(200 < StringUtils.toInt(holder.edt_show_amount.getText().toString().trim(), 1)) {
                    PopupUtil.toast("数量最大为200g");

                    holder.edt_show_amount.setText("200");
                }
                holder.edt_show_amount.setSelection(holder.edt_show_amount.getText().toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                String typedAmount = holder.edt_show_amount.getText().toString();
                if (!StringUtils.isBlank(typedAmount)) {
                    item.setAmmount(typedAmount);
                }
            }
        };
        // Attached only after the initial setText, so binding a row does not trigger toasts or
        // writes to the item.
        holder.edt_show_amount.addTextChangedListener(holder.amountWatcher);

        holder.ll_amount_editor.setVisibility(View.VISIBLE);

        holder.iv_delete.setVisibility(View.VISIBLE);
        // The row's layout params are replaced on every bind with a left margin of 31, which
        // setMargins treats as pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(31,0,0,0);
        holder.layout.setLayoutParams(params);



        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time and is passed straight to the
                // listener, which must not be null.
                onDeleteListener.onDelete(position);
            }
        });
    }
}
