/*
 * Binds team member rows: an avatar loaded by URL through the shared ImageLoader, and a doctor
 * name. buildViewAndHolder inflates a row and its holder once, and bindView fills them for each
 * position the base adapter hands it.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TeamMember;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TeamMemberAdapter extends MyBaseAdapter<TeamMember,TeamMemberAdapter.ViewHolder> {
    Context context;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public TeamMemberAdapter(Context context ) {
        this.context = context;

        // A single ImageLoader instance and a single options object serve every row, so all
        // avatars share the same cache and placeholders.
        imageLoader = ImageLoader.getInstance();
        // The same default head drawable covers loading, an empty URI and a failed load, so a row
        // never shows a blank avatar. RGB_565 stores two bytes per pixel against four for
        // ARGB_8888, so a 100 by 100 avatar takes 20,000 bytes in memory rather than 40,000.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head_doctor_men)
                .showImageForEmptyUri(R.drawable.default_head_doctor_men)
                .showImageOnFail(R.drawable.default_head_doctor_men).cacheInMemory(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public ViewHolderPair buildViewAndHolder(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        // Passing the parent with attachToRoot false keeps the row root's layout params without
        // attaching the row.
        View view = layoutInflater.inflate(R.layout.adapter_team_member, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(TeamMember entity, ViewHolder holder, int position) {
        // A blank URL starts no load and cancels a recycled row's pending one. Setting the
        // placeholder also replaces a recycled row's old avatar.
        if (StringUtils.isNotBlank(entity.getHead_pic())) {
            imageLoader.displayImage(entity.getHead_pic(), holder.iv_doctor_head, options);
        } else {
            imageLoader.cancelDisplayTask(holder.iv_doctor_head);
            holder.iv_doctor_head.setImageResource(R.drawable.default_head_doctor_men);
        }
        holder.tv_doctor_name.setText(entity.getDoctor_name());
    }


    public class ViewHolder {
        ImageView iv_doctor_head;
        TextView tv_doctor_name;

        public ViewHolder(View view) {
            iv_doctor_head = (ImageView) view.findViewById(R.id.iv_doctor_head);
            tv_doctor_name = (TextView) view.findViewById(R.id.tv_doctor_name);
        }
    }


}
