/*
 * Lists options as chips where at most one id is selected, held in selectedId. Clicking a chip
 * calls setSelectedId, which redraws every row so that only the chip whose id equals selectedId
 * shows the filled background and white text. The choice is then reported through
 * OnItemClickListener. The four-argument constructor can turn on isClickCancel, which lets a click
 * on the chip already selected clear the selection and report null instead.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ZhiyiSelectItemBean;
import com.ixdavex.bybaselib.ui.adapter.MyCustomAdapter;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class KaiZhiyiSelectItemAdapter extends MyCustomAdapter {
    private List<ZhiyiSelectItemBean> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * False by default, so with the three-argument constructor a click on the selected chip
     * selects it again and reports it again instead of clearing it.
     */
    private boolean isClickCancel = false;

    public interface OnItemClickListener {
        void onCLick(ZhiyiSelectItemBean bean);
    }

    public KaiZhiyiSelectItemAdapter(Context context, List<ZhiyiSelectItemBean> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    public KaiZhiyiSelectItemAdapter(Context context, boolean isClickCancel, List<ZhiyiSelectItemBean> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.isClickCancel = isClickCancel;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    String selectedId = "";

    public void setSelectedId(String selectedId) {
        // Changing the field alone would not redraw; notifyDataSetChanged rebinds all rows so that
        // the old chip loses the highlight and the new one gains it.
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_zhiyi_radio, null);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ZhiyiSelectItemBean bean = this.list.get(position);
        viewHolder.text.setText(bean.getName());
        // The filled halfcircle2 background with white text marks the selected chip, and the
        // outline halfcircle with theme text marks the rest. Both are set because rows are
        // recycled.
        if (selectedId.equals(bean.getId())) {
            viewHolder.text.setBackgroundResource(R.drawable.bg_shape_halfcircle2);
            viewHolder.text.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.text.setBackgroundResource(R.drawable.bg_shape_halfcircle);
            viewHolder.text.setTextColor(context.getResources().getColor(R.color.theme));
        }
        viewHolder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with isClickCancel true and chip A selected, clicking A clears the
                // selection and reports null, while clicking B selects B and reports B. With
                // isClickCancel false, clicking A selects A again and reports A again.
                if(isClickCancel&&StringUtils.isEqual(selectedId,bean.getId())){
                    setSelectedId("");
                    // The listener receives null here, so implementations must handle a null bean
                    // whenever cancel is enabled.
                    onItemClickListener.onCLick(null);
                }else{
                    setSelectedId(bean.getId());
                    onItemClickListener.onCLick(bean);
                }
            }
        });
        return convertView;
    }



    public class ViewHolder {
        public TextView text;
    }
}
