/*
 * Shows a checkable list of testing goods and keeps the static
 * SelectTestingGoodActivity.selectTestingGoodList in step with the checkboxes. bindView first
 * detaches the checkbox listener, then checks the box if the list holds a bean with the same goods
 * id, then attaches a listener that adds the bean on check or removes every bean with that id on
 * uncheck. Tapping the row body only toggles the checkbox, so all changes to the list go through
 * that one listener.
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
import com.lorvito.doctor.bean.TestingGoodBean;
import com.lorvito.doctor.ui.activity.chufang.SelectTestingGoodActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

import java.util.Iterator;

public class TestingSelectGoodAdapter extends MyBaseAdapter<TestingGoodBean,TestingSelectGoodAdapter.ViewHolder> {
    private Context context;

    private SelectTestingGoodActivity mActivity;


    public TestingSelectGoodAdapter(Context context) {
        this.context = context;
        // The context must be a SelectTestingGoodActivity; any other context makes this cast throw
        // ClassCastException.
        this.mActivity = (SelectTestingGoodActivity) context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.adapter_select_testinggood, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return new ViewHolderPair<>(root, holder);
    }

    @Override
    public void bindView(TestingGoodBean data, ViewHolder holder, int pos) {
        holder.tvname.setText(data.getGoodsName());
        holder.tvtitle.setText(data.getGoodsTitle());

        holder.ll_body.setOnClickListener(null);

        // Clearing the listener before setChecked stops the reset below from firing a listener
        // left by an earlier bind of this holder, which would add or remove that earlier bean from
        // the shared list.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(false);

        // Matching is by goods id, not object identity, so an equal bean from a fresh load still
        // shows checked; ids in the selected list must be non-null because equals is called on
        // them.
        for (TestingGoodBean testingGoodBean : SelectTestingGoodActivity.selectTestingGoodList) {
            if (testingGoodBean.getGoodsId().equals(data.getGoodsId())) {
                holder.checkbox.setChecked(true);
            }
        }
        // Attached only after the checked state is set, so binding never adds a bean; a bean is
        // added only on an unchecked-to-checked change, which keeps a rebind from adding it twice.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SelectTestingGoodActivity.selectTestingGoodList.add(data);
                } else {
                    removeList(data);
                }
            }
        });

        holder.ll_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkbox.isChecked()) {
                    holder.checkbox.setChecked(false);
                } else {
                    holder.checkbox.setChecked(true);
                }
            }
        });
    }

    /**
     * Removes every entry whose goods id equals data's, not just the first, and uses
     * Iterator.remove so the list can change while it is being walked.
     */
    public void removeList(TestingGoodBean data) {
        Iterator<TestingGoodBean> userIterator = SelectTestingGoodActivity.selectTestingGoodList.iterator();
        while (userIterator.hasNext()) {
            TestingGoodBean testingGoodBean = userIterator.next();
            if (data.getGoodsId().equals(testingGoodBean.getGoodsId())) {
                userIterator.remove();
            }
        }
    }

    public class ViewHolder {
        LinearLayout ll_body;
        CheckBox checkbox;
        TextView tvname;
        TextView tvtitle;

        public ViewHolder(View itemView) {
            ll_body = (LinearLayout) itemView.findViewById(R.id.ll_body);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            tvname = (TextView) itemView.findViewById(R.id.tv_name);
            tvtitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
