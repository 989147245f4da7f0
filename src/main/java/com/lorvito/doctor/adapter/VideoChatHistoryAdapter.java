/*
 * Shows a video chat history list. Each row tags the sender as doctor or patient, shows name and
 * date, and lays out the entry's picture thumbnails in a non-scrolling grid. Holder looks up its
 * four views in its constructor. bindView compares the entry id with the stored doctor id to pick
 * label, background and name color, then builds a new ChooseImageAdapter from the entry's picture
 * URLs for the grid.
 */
package com.lorvito.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.VideoAppendPicsBean;
import com.lorvito.doctor.bean.VideoChatHistoryBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.ui.adapter.ChooseImageAdapter;
import com.ixdavex.bybaselib.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class VideoChatHistoryAdapter extends MyBaseAdapter<VideoChatHistoryBean, VideoChatHistoryAdapter.Holder> {
    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view=inflater.inflate(R.layout.adapter_videochathistory,null);
        Holder holder=new Holder(view);
        return new ViewHolderPair<Holder>(view, holder);
    }

    @Override
    public void bindView(VideoChatHistoryBean entity, Holder holder, int position) {
        // The value is the doctor id from UserDao. Calling equals on it means a null id throws,
        // while a null entry id simply selects the patient styling.
        String  dateTime= UserDao.getDoctorId();
        if(dateTime.equals(entity.getId())){
            // Two spaces on each side pad the label text inside its colored background.
            holder.tvtype.setText("  "+"医生"+"  ");
            holder.tvtype.setBackgroundResource(R.drawable.bg_blue_bg);
            // Both branches set the label, the background and the name color, so a recycled row
            // never keeps the other role's styling.
            holder.tvname.setTextColor(getContext().getResources().getColor(R.color.theme));
        }else{
            holder.tvtype.setText("  "+"患者"+"  ");
            holder.tvtype.setBackgroundResource(R.drawable.bg_orange_bg);
            holder.tvname.setTextColor(getContext().getResources().getColor(R.color.orange));
        }


        holder.tvname.setText(entity.getName());
        holder.tvdate.setText(entity.getDate());
        List<String> filePaths=new ArrayList<>();
        // getVideos must return a list; an empty list yields an empty grid. Picture URLs are
        // copied in their original order.
        for (int i = 0; entity.getVideos().size() > i; i++) {
            filePaths.add(entity.getVideos().get(i).getPicUrl());
        }
        // A new grid adapter is created on every bind, replacing whatever the recycled row's grid
        // showed before.
        ChooseImageAdapter adapter = new ChooseImageAdapter(this.getContext());
        adapter.addList(filePaths);
        holder.gridview.setAdapter(adapter);
    }

    public class Holder {

        public final TextView tvtype;
        public final TextView tvname;
        public final TextView tvdate;
        public final NoScrollGridView gridview;
        public final View root;

        public Holder(View root) {
            tvtype = (TextView) root.findViewById(R.id.tv_type);
            tvname = (TextView) root.findViewById(R.id.tv_name);
            tvdate = (TextView) root.findViewById(R.id.tv_date);
            gridview = (NoScrollGridView) root.findViewById(R.id.gridview);
            this.root = root;
        }
    }
}
