/*
 * Lists pending requests to join a team, each with a confirm and a refuse button. Either button
 * sends the decision to the server through TeamTask with the member record id, and a wait dialog
 * covers the screen while the call runs. On success the row is removed from this adapter and a
 * RefreshTeamCheckEvent is posted on the default EventBus for any subscriber.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TeamMemberCheck;
import com.lorvito.doctor.eventbus.RefreshTeamCheckEvent;
import com.lorvito.doctor.net.TeamTask;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.dialog.WaitDialog;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;

import org.greenrobot.eventbus.EventBus;

public class TeamMemberCheckAdapter extends MyBaseAdapter<TeamMemberCheck, TeamMemberCheckAdapter.ViewHolder> {
    Context context;

    public TeamMemberCheckAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.adapter_team_member_check, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(final TeamMemberCheck entity, ViewHolder holder, final int position) {
        holder.tv_name.setText(entity.getDoctor_name());
        holder.tv_apply_date.setText(entity.getApply_date());
        holder.tv_apply_reason.setText(entity.getApply_memo());
        // Listeners are set again on each bind so that a recycled row acts on its current entity
        // and position, not on the ones it was first bound with.
        holder.ll_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberCheck(entity.getConsultation_doctor_team_member_id(), 1, position);
            }
        });
        holder.ll_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberCheck(entity.getConsultation_doctor_team_member_id(), 2, position);
            }
        });
    }

    /**
     * operation is 1 for confirm and 2 for refuse. It is sent as its decimal string, "1" or "2",
     * along with a fixed memo text chosen by the same value.
     */
    private void memberCheck(String entityId, final int operation, final int position) {
        TeamTask.operateDoctorTeamApply(entityId, operation + "", operation == 1 ? "同意" : "拒绝", new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object msg) {
                super.onMsgSuccess(msg);
                // position is the value captured when the row was bound, and it is passed
                // unchanged to the base adapter's remove.
                remove(position);
                EventBus.getDefault().post(new RefreshTeamCheckEvent(true));
            }

            @Override
            public void onStart() {
                super.onStart();
                WaitDialog.show(context);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                WaitDialog.hide(context);
            }
        });
    }

    public class ViewHolder {
        TextView tv_name, tv_apply_date, tv_apply_reason;
        LinearLayout ll_refuse, ll_confirm;

        public ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_apply_date = (TextView) view.findViewById(R.id.tv_apply_date);
            tv_apply_reason = (TextView) view.findViewById(R.id.tv_apply_reason);
            ll_refuse = (LinearLayout) view.findViewById(R.id.ll_refuse);
            ll_confirm = (LinearLayout) view.findViewById(R.id.ll_confirm);
        }
    }
}
