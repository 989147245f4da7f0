/*
 * Fills each transfer-record row from a TransferBean.TransferInfo: a coloured review-status badge,
 * request date, patient summary, direction badge, counterpart doctor and description.
 * Receive_advice chooses the status text, colour and background, while transfer_type picks between
 * the transfer-out and transfer-in look and the label over the doctor line. The context is used
 * only to resolve colours.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TransferBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;

public class TransferAdapter extends MyBaseAdapter<TransferBean.TransferInfo, TransferAdapter.ViewHolder> {

    private Context context;

    public TransferAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.adapter_transfer, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return new ViewHolderPair<>(root, holder);
    }

    /**
     * Status values are compared as strings with the literal first, so a null status throws
     * nothing; a value outside "0" to "3" sets nothing, leaving tvstatus with whatever text and
     * colours the view already had.
     */
    @Override
    public void bindView(TransferBean.TransferInfo data, ViewHolder holder, int pos) {

        //审核状态（1、同意 2、治疗指导 3、不予处理 0、待审核）
        if ("1".equals(data.getReceive_advice())) {
            // Labels read agree (1, green), treatment guidance (2, blue), not handled (3, red) and
            // pending review (0, orange); each branch sets text, text colour and background
            // together so they always match.
            holder.tvstatus.setText("同意");
            holder.tvstatus.setTextColor(context.getResources().getColor(R.color.status_green_txt));
            holder.tvstatus.setBackgroundResource(R.drawable.status_green_bg);
        } else if ("2".equals(data.getReceive_advice())) {
            holder.tvstatus.setText("治疗指导");
            holder.tvstatus.setTextColor(context.getResources().getColor(R.color.status_blue_txt));
            holder.tvstatus.setBackgroundResource(R.drawable.status_blue_bg);
        } else if ("3".equals(data.getReceive_advice())) {
            holder.tvstatus.setText("不予处理");
            holder.tvstatus.setTextColor(context.getResources().getColor(R.color.status_red_txt));
            holder.tvstatus.setBackgroundResource(R.drawable.status_red_bg);
        } else if ("0".equals(data.getReceive_advice())) {
            holder.tvstatus.setText("待审核");
            holder.tvstatus.setTextColor(context.getResources().getColor(R.color.status_orange_txt));
            holder.tvstatus.setBackgroundResource(R.drawable.status_orange_bg);
        }

        holder.tvdatetime.setText(data.getRequest_date());
        // Joins name, sex and age with two spaces; string concatenation turns any null field into
        // the text "null".
        holder.tvpatient.setText(data.getPatient_name() + "  " + data.getPatient_sex() + "  " + data.getPatient_age());

        //2：转出，其余：转入
        if (data.getTransfer_type() == 2) {
            // Only type 2 counts as transfer out, with yellow text, a solid orange badge and the
            // title receiving doctor; every other number, including 0, shows as transfer in, blue,
            // with the title referring doctor.
            holder.tvtype.setText("转出");
            holder.tvtype.setTextColor(context.getResources().getColor(R.color.user_bill_txt_yellow));
            holder.tvtype.setBackgroundResource(R.drawable.status_orange_bg_solid);
            holder.tvdoctortitle.setText("接诊医生");
            // The doctor line is built the same way in both branches; only its title above
            // differs.
            holder.tvdoctor.setText(data.getDoctor_name() + "  " + data.getHosp_name() + "  " + data.getDepartment_name());
        } else {
            holder.tvtype.setText("转入");
            holder.tvtype.setTextColor(context.getResources().getColor(R.color.status_blue_txt));
            holder.tvtype.setBackgroundResource(R.drawable.status_blue_bg_solid);
            holder.tvdoctortitle.setText("转诊医生");
            holder.tvdoctor.setText(data.getDoctor_name() + "  " + data.getHosp_name() + "  " + data.getDepartment_name());
        }

        holder.tvpurpose.setText(data.getDescription());
    }

    /**
     * Holder for one transfer row; every view is found once when the row is inflated.
     */
    public class ViewHolder {
        public final TextView tvtype;
        public final TextView tvdatetime;
        public final TextView tvstatus;
        public final TextView tvpatient;
        public final TextView tvdoctortitle;
        public final TextView tvdoctor;
        public final TextView tvpurpose;
        public final LinearLayout llbody;
        public final View root;

        public ViewHolder(View root) {
            this.tvtype = (TextView) root.findViewById(R.id.tv_type);
            this.tvdatetime = (TextView) root.findViewById(R.id.tv_datetime);
            this.tvstatus = (TextView) root.findViewById(R.id.tv_status);
            this.tvpatient = (TextView) root.findViewById(R.id.tv_patient);
            this.tvdoctortitle = (TextView) root.findViewById(R.id.tv_doctortitle);
            this.tvdoctor = (TextView) root.findViewById(R.id.tv_doctor);
            this.tvpurpose = (TextView) root.findViewById(R.id.tv_purpose);
            this.llbody = (LinearLayout) root.findViewById(R.id.ll_body);
            this.root = root;
        }

    }
}
