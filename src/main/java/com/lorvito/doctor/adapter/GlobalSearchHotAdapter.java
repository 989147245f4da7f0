/*
 * Shows search hot words as tappable text labels, one per PopularSearchBean, on a CustomAdapter.
 * getView inflates or reuses a row, puts the bean's item content in its label, and sends taps to
 * the OnclickListener given to the constructor along with the row position and bean.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.PopularSearchBean;
import com.custom.vg.list.CustomAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索热词
 */

public class GlobalSearchHotAdapter extends CustomAdapter {


  private Context context;
  private List<PopularSearchBean> list = new ArrayList<>();
  private OnclickListener clickListener;


  /**
   * Keeps the caller's list itself in place of the empty default. The list and the listener must
   * be non-null, because getCount and every tap use them.
   */
  public GlobalSearchHotAdapter(Context context, List<PopularSearchBean> list,OnclickListener clickListener) {
    this.context = context;
    this.list = list;
    this.clickListener = clickListener;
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
  public class ViewHolder{
    TextView tv_label;
  }
  public interface OnclickListener{
   void  onCLick(int position,PopularSearchBean popularSearchBean);
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

   ViewHolder holder ;
    // A row is inflated only when none is passed in. Its holder travels in the view's tag, so a
    // reused row skips findViewById.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.adapter_team_system_label, null);
      holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    holder.tv_label.setText(list.get(position).getItemContent());
    // Each bind sets a new click listener, which replaces the one left from the row's earlier
    // position.
    holder.tv_label.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        clickListener.onCLick(position,list.get(position));
      }
    });
    return convertView;
  }

}
