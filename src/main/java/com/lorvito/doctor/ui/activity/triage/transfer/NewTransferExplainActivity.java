/*
 * Collects a face-to-face consultation date and a transfer explanation, then submits them to
 * approve one transfer. start passes the transfer ID and doctor name as extras, and initData reads
 * them. Tapping the date view opens a picker; the submit button validates both fields before
 * submit sends them. On success the screen notifies EventBus subscribers, writes an operation log
 * for assistants, and closes.
 */
package com.lorvito.doctor.ui.activity.triage.transfer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.eventbus.RefreshTransferEvent;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.net.TransferTask;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.MyUtils;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 填写转诊说明
 */

public class NewTransferExplainActivity extends BaseTitleActivity implements View.OnClickListener {

	protected TextView tvDate;
	protected ClearEditText edittext;
	protected Button btnSubmit;

	private String transferId;
	private String doctorName;

	public static void start(Context context, String transferId, String doctorName) {
		Intent intent = new Intent(context, NewTransferExplainActivity.class)
				.putExtra("transferId", transferId)
				.putExtra("doctorName", doctorName);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_explain);

		setTopTxt("填写转诊说明");
	}

	@Override
	public void initView() {
		super.initView();
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvDate.setOnClickListener(this);

		edittext = (ClearEditText) findViewById(R.id.edittext);

		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);

	}

	@Override
	public void initData() {
		super.initData();
		transferId = getIntent().getStringExtra("transferId");
		doctorName = getIntent().getStringExtra("doctorName");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_date) {
			MyUtils.HaveMinDatedialog(NewTransferExplainActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker picker, int year, int month, int day) {
							// DatePicker months are zero-based, so the month is shifted by one
							// before display; month and day are not zero-padded, so month 2 and
							// day 5 end in "-3-5".
							tvDate.setText(year + "-" + (month + 1) + "-" + day);
						}
					});
		} else if (v.getId() == R.id.btn_submit) {
			if (StringUtils.isEmpty(tvDate.getText().toString())) {
				showToast("请选择面诊日期");
				return;
			}

			if (StringUtils.isEmpty(edittext.getText().toString().trim())) {
				showToast("请填写转诊说明");
				return;
			}
			// Length is counted after trimming: "  abcd " trims to four characters and is
			// rejected, while five or more characters pass.
			if (edittext.getText().toString().trim().length() < 5) {
				showToast("字数太少了，不能少于5个字哦");
				return;
			}

			submit();

		}
	}

	private void submit() {
		// The explanation is sent untrimmed, although validation checked its trimmed form.
		TransferTask.auditTransfer(UserDao.getTriageDoctorID(), "1", transferId,
				tvDate.getText().toString(), edittext.getText().toString(), new ApiCallBack2() {
					@Override
					public void onMsgSuccess(Object o) {
						super.onMsgSuccess(o);
						// The event is posted before this screen closes, so subscribers to
						// RefreshTransferEvent can reload with the approved transfer.
						EventBus.getDefault().post(new RefreshTransferEvent(true));
						// Only assistant accounts record an operation log naming the operator and
						// the transfer's doctor; the log call's callback adds no handling of its
						// own.
						if (RightUtil.isAssistant()) {
							String optName = UserDao.getOperatorName();
							PrescriptionTask.addAssistantOperateLog(String.format("%s 同意了医生%s的转诊申请", optName, doctorName), new ApiCallBack2());
						}
						finish();
						// Also closes the detail screen through its static reference, so the user
						// returns past it. The reference is cleared once that screen is destroyed.
						if (TransferDetailActivity.mActivity != null) {
							TransferDetailActivity.mActivity.finish();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// The wait dialog covers the request and is hidden again in onFinish.
						showWaitDialog();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideWaitDialog();
					}

				}
		);
	}

}
