/*
 * Lists news search results, one row per PatientChannelBean, with its title and description.
 * buildViewAndHolder inflates a row and pairs it with a ViewHolder; bindView copies one bean's
 * title and description into that holder's text views.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.PatientChannelBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

/**
 * 全局搜索资讯适配器
 */

public class GlobalSearchNewsAdapter extends MyBaseAdapter<PatientChannelBean, GlobalSearchNewsAdapter.ViewHolder> {
  private Context context;

  public GlobalSearchNewsAdapter(Context context) {
    this.context = context;
  }

  @Override
  public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
    // Passing attachToRoot false lets the parent's layout params apply without attaching the row,
    // leaving attachment to the list.
    View view = inflater.inflate(R.layout.adapter_global_news, parent,false);
    final ViewHolder holder = new ViewHolder(view);
    return new ViewHolderPair<>(view, holder);
  }

  @Override
  public void bindView(PatientChannelBean bean, ViewHolder holder, int position) {

    holder.tvtitle.setText(bean.getTitle());
    holder.tvinfo.setText(bean.getDescribe());


  }

  public class ViewHolder {

    public final TextView tvtitle;
    public final TextView tvinfo;
    public final View root;

    /**
     * Looks up both text views once, so binding only has to set text.
     */
    public ViewHolder(View root) {
      tvtitle = (TextView) root.findViewById(R.id.tv_title);
      tvinfo = (TextView) root.findViewById(R.id.tv_info);

      this.root = root;
    }



  }
}
