/*
 * Lists the time slots of one half-day in the clinic schedule. Each row shows the slot's begin and
 * end times joined by "~", the patient name and a button. A tap on the button passes the row
 * position and its slot record to the OnclickListener given to the constructor. The handling
 * therefore stays with the creator, which in VideoClinicAdapter is the listener passed down from
 * its own caller.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.VideoClinicBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class VideoClinicChildAdapter extends MyBaseAdapter<VideoClinicBean.VideoClinicListBean, VideoClinicChildAdapter.ViewHolder> {

    private OnclickListener onClick;
    private Context context;
    /**
     * The listener is stored as given and invoked on every button tap in this list.
     */
    public VideoClinicChildAdapter(Context context,OnclickListener onClick) {
        this.context=context;
        this.onClick=onClick;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.adapter_video_clinic_child_item, parent, false);
        ViewHolder holder = new ViewHolder(rootView);
        return new ViewHolderPair<>(rootView, holder);
    }

    @Override
    public void bindView(final VideoClinicBean.VideoClinicListBean entity, ViewHolder holder, final int position) {

            holder.tv_time.setText(entity.getSlotBeginDate()+"~"+entity.getSlotEndDate());
            holder.tv_patientName.setText(entity.getPatientName());

            // A new listener is set on every bind, so the captured position and entity always
            // match the row this recycled view currently shows.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.onCLick(position,entity);
                }
            });

    }

    public class ViewHolder {
        public final TextView tv_time,tv_patientName;
        public final Button button;
        public ViewHolder(View root) {
             tv_time = (TextView) root.findViewById(R.id.tv_time);
             tv_patientName= (TextView) root.findViewById(R.id.tv_patientName);
             button = (Button) root.findViewById(R.id.button);

        }
    }


    /**
     * Receives the position within this half-day list, not within the whole schedule, together
     * with the slot record.
     */
    public interface OnclickListener{
        void onCLick(int location,VideoClinicBean.VideoClinicListBean bean);
    }


}
