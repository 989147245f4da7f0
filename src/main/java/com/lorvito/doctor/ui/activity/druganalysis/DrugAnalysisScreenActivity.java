/*
 * A search form for drug analysis with a drug name, a start date and an end date. initData gives
 * the dates the range from seven days ago to today, and each date label opens a picker through
 * DialogUtil. startDate and endDate are changed only through setStartDate and setEndDate, which
 * keep the field and its label in step. The search checks the date order, then calls
 * MainPageTask.DoctorSalesDrugNew with the dates in yyyy-MM-dd form, the name and a doctor-type
 * flag. A non-empty result opens DrugAnalysisScreenListActivity with the list and closes this
 * screen.
 */
package com.lorvito.doctor.ui.activity.druganalysis;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.DrugAnalysisBean;
import com.lorvito.doctor.net.MainPageTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DialogUtil;
import com.ixdavex.bybaselib.util.RightsUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用药分析筛选
 */
public class DrugAnalysisScreenActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * 药品名称
     */
    protected EditText etName;
    /**
     * 开始时间
     */
    protected TextView tvStartTime;
    /**
     * 结束时间
     */
    protected TextView tvEndTime;
    /**
     * 查询
     */
    protected Button btnSearch;
    /**
     * Both dates are set by initData before any click can read them; onClick and getData assume
     * they are non-null.
     */
    Date startDate, endDate;
    /**
     * One formatter is used for the labels, the order check and the request parameters, so all
     * three always agree on the yyyy-MM-dd form.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adapter_druganslysis_screen);
        setTopTxt("查询条件");
    }

    @Override
    public void initView() {
        super.initView();
        etName = (EditText) findViewById(R.id.et_name);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvStartTime.setOnClickListener(this);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvEndTime.setOnClickListener(this);
        btnSearch = (Button) findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
        super.initData();
        // Both defaults keep the current time of day: the end is now and the start is exactly
        // seven days earlier, so the range covers eight calendar days.
        Calendar calendar = Calendar.getInstance();

        // 结束时间
        calendar.setTime(new Date());
        setEndDate(calendar.getTime());
        // 开始时间
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        setStartDate(calendar.getTime());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_start_time) {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on the currently chosen start date rather than today.
            calendar.setTime(startDate);
            DialogUtil.DrugAnalysisDatedialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        // onDateSet may be delivered twice; only every other call is handled
                        boolean mFired = true;

                        @Override
                        public void onDateSet(DatePicker view, int theYear,
                                              int monthOfYear, int dayOfMonth) {
                            if (mFired) {
                                // Calendar.getInstance starts at the present moment, and only
                                // year, month and day are replaced, so the stored date keeps the
                                // current time of day.
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.YEAR, theYear);
                                cal.set(Calendar.MONTH, monthOfYear);
                                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                setStartDate(cal.getTime());
                                mFired = false;
                            } else {
                                mFired = true;
                            }
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE), null, null);
        } else if (view.getId() == R.id.tv_end_time) {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on the currently chosen end date.
            calendar.setTime(endDate);
            DialogUtil.DrugAnalysisDatedialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        // onDateSet may be delivered twice; only every other call is handled
                        boolean mFired = true;

                        @Override
                        public void onDateSet(DatePicker view, int theYear,
                                              int monthOfYear, int dayOfMonth) {

                            if (mFired) {
                                mFired = false;
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.YEAR, theYear);
                                cal.set(Calendar.MONTH, monthOfYear);
                                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                setEndDate(cal.getTime());

                            } else {
                                mFired = true;
                            }

                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE), null, null);


        } else if (view.getId() == R.id.btn_search) {
            getData();
        }

    }

    /**
     * yyyy-MM-dd is zero-padded with the year first, so comparing the formatted strings orders
     * them like the dates themselves.
     */
    private void getData() {
        // Comparison uses the day part only, time of day ignored. Equal days pass, and a start
        // later than the end is refused with a toast.
        if (format.format(endDate).compareTo(format.format(startDate)) < 0) {
            showToast("开始时间不能大于结束时间");
            return;
        }
        // The flag is "0" by default and "75" when RightsUtil.isHealthDoctor() is true; it is
        // passed through unchanged as the fourth request argument.
        String paramIsJkDoc = "0";
        if (RightsUtil.isHealthDoctor()) {
            paramIsJkDoc = "75";
        }

        MainPageTask.DoctorSalesDrugNew(format.format(startDate), format.format(endDate), etName.getText().toString(), paramIsJkDoc, new ApiCallBack2<List<DrugAnalysisBean>>() {
            @Override
            public void onMsgSuccess(List<DrugAnalysisBean> result) {
                super.onMsgSuccess(result);
                // This screen is finished only when results are found; on an empty result a toast
                // is shown and the form stays open for another search.
                if (result != null && result.size() > 0) {
                    Intent intent = new Intent(DrugAnalysisScreenActivity.this, DrugAnalysisScreenListActivity.class);
                    intent.putExtra("list", (Serializable) result);
                    startActivity(intent);
                    finish();
                } else {
                    showToast("搜索结果为空！");
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onResultNullOrEmptyList(
                    ApiResult<List<DrugAnalysisBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                showToast("搜索结果为空！");
            }
        });
    }

    /**
     * Setters keep the field and the visible label in step; both dates should be changed only
     * through them.
     */
    private void setStartDate(Date date) {
        startDate = date;
        tvStartTime.setText(format.format(date));
    }

    private void setEndDate(Date date) {
        endDate = date;
        tvEndTime.setText(format.format(date));
    }
}
