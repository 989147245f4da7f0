/*
 * Lists diagnoses with a checkbox each, mirroring and editing the static selectDiagnoseList in
 * ZhenduanActivity. Binding checks a row when a selected entry has the same diagnose id; checking
 * adds the bean, and unchecking removes every entry with that id. A tap on the row toggles the
 * checkbox, so both paths run through one listener. The delete icon asks for confirmation and
 * calls PrescriptionTask; on success it drops the diagnosis from the selection and from this
 * adapter. MyOnClickListener is told after each change so the host can refresh.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Zhenduan;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.chufang.ZhenduanActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.dialog.WaitDialog;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;

import java.util.Iterator;

public class ZhenduanAdapter extends MyBaseAdapter<Zhenduan, ZhenduanAdapter.ViewHolder> {

    Context context;
    ZhenduanActivity mActivity;
    MyOnClickListener mOnClickListener;

    public ZhenduanAdapter(Context context, MyOnClickListener onClickListener) {
        this.context = context;
        // The context must be a ZhenduanActivity; any other context fails this cast at
        // construction.
        this.mActivity = (ZhenduanActivity) context;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_zhenduan, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(final Zhenduan bean, ViewHolder viewHolder, int position) {
        viewHolder.tv_zhenduan_name.setText(bean.getDiagnoseName());
        // Listeners are cleared before the checked state is reset. Otherwise setChecked on a
        // recycled row would fire the previous row's listener and add or remove the wrong bean
        // from the selection.
        viewHolder.ll_zhenduan.setOnClickListener(null);
        viewHolder.checkbox.setOnCheckedChangeListener(null);
        viewHolder.checkbox.setChecked(false);
        // Matches by diagnose id rather than object identity, so any selected entry with the same
        // id checks this row.
        for (Zhenduan zhenduan : ZhenduanActivity.selectDiagnoseList) {
            if (zhenduan.getDiagnoseId().equals(bean.getDiagnoseId())) {
                viewHolder.checkbox.setChecked(true);
            }
        }
        // Installed only after the state is set, so this listener reacts to changes made after
        // binding, not to the reset above.
        viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mActivity.selectDiagnoseList.add(bean);
                    mOnClickListener.onClick();
                } else {
                    removeList(bean);
                }
            }
        });
        // Toggling the checkbox here fires the checked listener above, so tapping the row and
        // tapping the box share one path.
        viewHolder.ll_zhenduan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder.checkbox.isChecked()) {
                    viewHolder.checkbox.setChecked(false);
                } else {
                    viewHolder.checkbox.setChecked(true);
                }
            }
        });

        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAlertDialogView dialogView = new MyAlertDialogView(context, "删除", "确定删除该诊断吗？", null, "取消", "确定", new AlertOnItemClickListener() {
                    @Override
                    public void onItemClick(Object obj, int index) {
                        // Only index 1 sends the delete request; any other index does nothing.
                        switch (index) {
                            case 1:
                                PrescriptionTask.deleteDoctorDiagnoseById(bean.getDiagnoseId(), new ApiCallBack2() {
                                    @Override
                                    public void onMsgSuccess(Object msg) {
                                        super.onMsgSuccess(msg);
                                        // Order on success: the diagnosis leaves the selection
                                        // first, then the row at the position captured at bind
                                        // time is removed from the adapter, then the host is
                                        // notified once more.
                                        removeList(bean);
                                        ZhenduanAdapter.this.remove(position);
                                        mOnClickListener.onClick();
                                    }

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        // The wait dialog spans the request: it is shown in
                                        // onStart and hidden in onFinish.
                                        WaitDialog.show(context);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        WaitDialog.hide(context);
                                    }
                                });
                                break;
                        }
                    }
                });
                dialogView.show();
            }
        });
    }

    /**
     * Removes every selected entry whose diagnose id equals the given one and calls the host once
     * per removal; with no match the host is not called. The iterator's own remove is used because
     * removing through the list while iterating it would throw ConcurrentModificationException.
     */
    public void removeList(Zhenduan zhenduan) {
        Iterator<Zhenduan> it = mActivity.selectDiagnoseList.iterator();
        while (it.hasNext()) {
            Zhenduan zhenduan1 = it.next();
            if (zhenduan.getDiagnoseId().equals(zhenduan1.getDiagnoseId())) {
                it.remove();
                mOnClickListener.onClick();
            }
        }
    }

    public interface MyOnClickListener {

        public void onClick();
    }

    /**
     * Subviews of a diagnosis row, looked up once when the row is inflated.
     */
    public class ViewHolder {
        LinearLayout ll_zhenduan;
        CheckBox checkbox;
        TextView tv_zhenduan_name;
        ImageView ivDelete;

        public ViewHolder(View view) {
            ll_zhenduan = view.findViewById(R.id.ll_zhenduan);
            checkbox = view.findViewById(R.id.checkbox);
            tv_zhenduan_name = view.findViewById(R.id.tv_zhenduan_name);
            ivDelete = view.findViewById(R.id.ivDelete);
        }
    }
}
