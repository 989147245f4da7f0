/*
 * Lets a doctor put together a Watson consultation bill and submit it. The user picks a patient, a
 * cancer type, a service center and then service items, each in a separate activity started for
 * result. onActivityResult copies each returned object into a field and refreshes the views.
 * Choosing a new patient or a new center clears the choices that depend on it. submit checks the
 * collected state in a fixed order, sends it through WatsonTask.addWatsonConsultationBill and, on
 * success, opens the new bill's detail screen and closes this one. initData takes the hospital id
 * and name from getUsefulHospital.
 */
package com.lorvito.doctor.ui.activity.watson;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.WatsonItemNewAdapter;
import com.lorvito.doctor.bean.CancerType;
import com.lorvito.doctor.bean.WatsonItemBean;
import com.lorvito.doctor.bean.WatsonServiceBean;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.net.WatsonTask;
import com.lorvito.doctor.ui.activity.chufang.SelectPatientActivity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.HospitalBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.MyUtils;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

/**
 * The click handlers, onActivityResult and submit all share the form state kept in these fields.
 * sumPrice always mirrors the sum of the adapter's item prices and is recomputed from scratch each
 * time the item list changes.
 */
public class WatsonNewActivity extends BaseTitleActivity implements View.OnClickListener {
    protected Button btnSubmit;
    protected NoScrollListView lvProject;
    protected TextView tvPatientName;
    protected TextView tvDiagnosis;
    protected TextView tvAdd;
    protected LinearLayout layoutSumPrice;
    protected TextView tvSumPrice;
    protected RadioButton rb1;
    protected RadioButton rb2;
    protected RadioGroup radioGroup;
    protected TextView tvService;
    protected LinearLayout bottom;
    protected TextView tvSelectNum;
    /**
     * Shown only when the selected patient lacks a name, phone, sex or birthday. submit checks
     * these inputs only while the section is visible.
     */
    LinearLayout ll_more_patient_info;
    EditText et_patient_name;
    EditText et_patient_phone;
    TextView tv_patient_sex;
    TextView tv_patient_birthday;
    private WatsonItemNewAdapter watsonItemNewAdapter;
    private CancerType cancerType;
    /**
     * Starts as "1", which matches rb_1. Only the radio group listener changes it, and submit
     * passes it to the bill request unchanged.
     */
    private String payType = "1";//支付类型
    private Patient curPatient;
    /**
     * Empty until SelectWatsonServiceActivity returns a center. The add-item click and submit both
     * refuse to continue while it is blank, and cleanData empties it again.
     */
    private String serviceCenterId = "";
    private String serviceCenterName = "";
    /**
     * Both keep their initial values if getUsefulHospital finds no usable hospital, in which case
     * hospName stays null.
     */
    private String hospId = "";
    private String hospName;
    /**
     * 总金额
     */
    private double sumPrice = 0.00;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watson_new);
    }

    @Override
    public void initView() {
        super.initView();
        // Views that open pickers or submit get this activity as their click listener here. The
        // extra patient-info views get theirs in initListener.
        ll_more_patient_info = findViewById(R.id.ll_more_patient_info);
        et_patient_name = findViewById(R.id.et_patient_name);
        et_patient_phone = findViewById(R.id.et_patient_phone);
        tv_patient_sex = findViewById(R.id.tv_patient_sex);
        tv_patient_birthday = findViewById(R.id.tv_patient_birthday);
        bottom = findViewById(R.id.bottom);
        tvPatientName = findViewById(R.id.tv_patientName);
        tvPatientName.setOnClickListener(this);
        tvDiagnosis = findViewById(R.id.tv_diagnosis);
        tvDiagnosis.setOnClickListener(this);
        tvAdd = findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);
        lvProject = findViewById(R.id.lv_project);
        layoutSumPrice = findViewById(R.id.layout_sumPrice);
        tvSumPrice = findViewById(R.id.tv_sumPrice);
        rb1 = findViewById(R.id.rb_1);
        rb2 = findViewById(R.id.rb_2);
        radioGroup = findViewById(R.id.radioGroup);
        tvService = findViewById(R.id.tv_service);
        tvService.setOnClickListener(this);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        tvSelectNum = findViewById(R.id.tv_selectNum);
    }

    @Override
    public void initListener() {
        super.initListener();
        // These views share onClick, which dispatches on the view id.
        et_patient_phone.setOnClickListener(this);
        tv_patient_sex.setOnClickListener(this);
        tv_patient_birthday.setOnClickListener(this);
        // The title bar's right text opens the list of earlier consultation bills.
        setRightTxt("会诊单记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WatsonNewActivity.this, WatsonRecordActivity.class));
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A checked id other than rb_1 or rb_2 leaves payType unchanged.
                switch (i) {
                    case R.id.rb_1:
                        payType = "1";
                        break;
                    case R.id.rb_2:
                        payType = "2";
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        setTopTxt("Watson会诊单");
        // After each delete, the total is rebuilt by summing the remaining items, not by
        // subtracting the removed price, so it always matches the current list.
        watsonItemNewAdapter = new WatsonItemNewAdapter(this, new WatsonItemNewAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                View view = lvProject.getFocusedChild();
//获取当前获得焦点的子View
                if (view != null) {
//如果有，就给它清除焦点了。
                    view.clearFocus();
                }
                watsonItemNewAdapter.remove(position);
                sumPrice = 0.00;
                if (watsonItemNewAdapter.getBeanListCopy().size() > 0) {
                    for (WatsonItemBean bean : watsonItemNewAdapter.getBeanListCopy()) {
                        // The running total is turned back into a BigDecimal through
                        // Double.toString, so it is added as its short decimal form and not as the
                        // double's binary expansion. For example, 0.1 plus 0.2 gives 0.3 here,
                        // where plain double addition gives 0.30000000000000004.
                        BigDecimal oldPrice = new BigDecimal(Double.toString(sumPrice));
                        BigDecimal itemPrice = new BigDecimal(bean.getItemPrice());
                        sumPrice = oldPrice.add(itemPrice).doubleValue();
                    }
                    layoutSumPrice.setVisibility(View.VISIBLE);
                    tvSelectNum.setVisibility(View.VISIBLE);
                    // tvSumPrice formats the total to two decimals, while tvSelectNum joins the
                    // raw double. A total of 12.5 therefore shows as ￥12.50 in one view and 12.5
                    // in the other.
                    tvSumPrice.setText("￥" + String.format("%.2f", sumPrice));
                    tvSelectNum.setText(Html.fromHtml("您选择了<font color='#0291ff'>" + watsonItemNewAdapter.getBeanListCopy().size() + "</font>种服务项目,共计<font color='#FF5500'>" + sumPrice + "</font>元"));
                } else {
                    // With no items left, the total row is taken out of the layout, while
                    // tvSelectNum keeps its space but is hidden.
                    layoutSumPrice.setVisibility(View.GONE);
                    tvSelectNum.setVisibility(View.INVISIBLE);
                }
            }
        });
        lvProject.setAdapter(watsonItemNewAdapter);
        // If no hospital is usable, initData stops here with hospId still empty. getUsefulHospital
        // has already shown a dialog whose button finishes the activity.
        HospitalBean hospitalBean = getUsefulHospital();
        if (hospitalBean == null) {
            return;
        }
        hospId = hospitalBean.getHospId();
        hospName = hospitalBean.getHospName();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            submit();
        } else if (v.getId() == R.id.tv_patientName) {
            // The request code also serves as the result code that onActivityResult expects back.
            startActivityForResult(new Intent(this, SelectPatientActivity.class), SelectPatientActivity.SELECT_PATIENT_RESULT);
        } else if (v.getId() == R.id.tv_patient_sex) {
            new MyAlertView(null, null, "取消", null, new String[]{"男", "女"}, this,
                    MyAlertView.Style.ActionSheet, new AlertOnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Writes sex code "1" for 男 or "2" for 女 straight into the selected patient.
                    // Any other position only recolours the text.
                    if (position == 0) {
                        tv_patient_sex.setText("男");
                        curPatient.setPatientSex("1");
                    } else if (position == 1) {
                        tv_patient_sex.setText("女");
                        curPatient.setPatientSex("2");
                    }
                    tv_patient_sex.setTextColor(getResources().getColor(R.color.text_color1));
                }
            }).show();
        } else if (v.getId() == R.id.tv_patient_birthday) {
            Calendar calendar = Calendar.getInstance();
            // The date dialog opens on today's date.
            MyUtils.HaveMaxDatedialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based, hence the +1. The date has no zero
                            // padding, so 5 March 1980 becomes "1980-3-5", both on screen and in
                            // the patient's birthday.
                            tv_patient_birthday
                                    .setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            tv_patient_birthday.setTextColor(getResources().getColor(R.color.text_color1));
                            curPatient.setBirthday(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        }
                    }, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
        } else if (v.getId() == R.id.tv_diagnosis) {
            startActivityForResult(new Intent(this, WatsonCancerTypeActivity.class), WatsonCancerTypeActivity.SELECT_CANCER_TYPE_RESULT);
        } else if (v.getId() == R.id.tv_add) {
            // Item selection needs a center id. The id is sent to the picker together with the
            // current items as a serializable list, so the picker starts from the existing
            // selection.
            if (StringUtils.isBlank(serviceCenterId)) {
                showToast("请先选择服务中心");
                return;
            }
            startActivityForResult(new Intent(this, SelectWatsonItemActivity.class).putExtra("serviceCenterId", serviceCenterId).putExtra("selectWatsonItemList", (Serializable) watsonItemNewAdapter.getBeanListCopy()), SelectWatsonItemActivity.SELECT_WASTONITEM_RESULT);
        } else if (v.getId() == R.id.tv_service) {
            startActivityForResult(new Intent(this, SelectWatsonServiceActivity.class), SelectWatsonServiceActivity.SELECT_WASTONSERVICE_RESULT);
        }
    }

    private void submit() {
        // Checks run in this order: patient, extra patient info, cancer type, items, service
        // center. The first failure shows a toast and returns without sending anything.
        if (curPatient == null) {
            showToast("请选择患者");
            return;
        } else {
            if (ll_more_patient_info.isShown()) {
                String phone = et_patient_phone.getText().toString();
                // The phone must have at least six characters and pass
                // ValidateUtil.isPhoneNumberValid. It is written into curPatient before the name
                // is checked, so a later failed check still leaves the new phone on the patient.
                if (phone.length() >= 6 && ValidateUtil.isPhoneNumberValid(phone)) {
                    curPatient.setPhoneNo(phone);
                } else {
                    showToast("请输入正确的手机号");
                    return;
                }

                if (StringUtils.isBlank(et_patient_name.getText().toString())) {
                    showToast("请输入患者姓名");
                    return;
                } else if (!StringUtils.isName(et_patient_name.getText().toString())) {
                    showToast("姓名只能包含汉字和字母,2-10个字符");
                    return;
                } else {
                    // The name is stored only after it passes both the blank check and
                    // StringUtils.isName.
                    curPatient.setPatientName(et_patient_name.getText().toString());
                }

                // Sex and birthday have no text inputs. They reach curPatient only from the
                // patient record or from the two pickers in onClick.
                if (StringUtils.isBlank(curPatient.getPatientSex())
                        || StringUtils.isBlank(curPatient.getBirthday())) {
                    showToast("请补充患者信息");
                    return;
                }
            }
        }
        if (cancerType == null) {
            showToast("请选择癌症类型");
            return;
        }
        if (watsonItemNewAdapter.getBeanListCopy().size() <= 0) {
            showToast("请选择服务项目");
            return;
        }

        if (StringUtils.isEmpty(serviceCenterId)) {
            showToast("请选择服务中心");
            return;
        }

        // The total is turned back into a BigDecimal through Double.toString, so the request
        // carries the same decimal value shown on screen, for example 12.5.
        WatsonTask.addWatsonConsultationBill(watsonItemNewAdapter.getBeanListCopy(), hospId,
                hospName,
                curPatient,
                cancerType.getCancerId(),
                "",
                serviceCenterId,
                serviceCenterName,
                payType,
                new BigDecimal(Double.toString(sumPrice)),
                new ApiCallBack2<String>() {
                    @Override
                    public void onMsgSuccess(String BillId) {
                        super.onMsgSuccess(BillId);
                        showToast("提交成功");
                        // For assistants, the action is also logged with the operator's and the
                        // patient's names. The log call's result is handled by a bare
                        // ApiCallBack2.
                        if (RightUtil.isAssistant()) {
                            PrescriptionTask.addAssistantOperateLog(String.format("%s为患者%s完成了一次开Watson会诊单的操作", UserDao.getOperatorName(), curPatient.getPatientName()), new ApiCallBack2<>());
                        }
                        // The returned bill id opens the detail screen, and finish takes this form
                        // off the back stack.
                        startActivity(new Intent(WatsonNewActivity.this, WatsonDetailActivity.class).putExtra("billId", BillId));
                        finish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog("正在提交");
                        // The button stays disabled while the request runs, so repeated taps
                        // cannot send the bill twice. onFinish turns it back on whether or not the
                        // request succeeded.
                        btnSubmit.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        btnSubmit.setEnabled(true);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch accepts only a result code equal to its request code. Any other result
        // leaves the form untouched.
        if (requestCode == SelectPatientActivity.SELECT_PATIENT_RESULT && resultCode == SelectPatientActivity.SELECT_PATIENT_RESULT) {
            // Replacing an earlier patient clears the diagnosis, items and service center through
            // cleanData. The first pick keeps whatever was already chosen.
            if (curPatient != null) {
                cleanData();
            }
            curPatient = (Patient) data.getSerializableExtra("patient");
            tvPatientName.setText(curPatient.getPatientName());
            tvPatientName.setTextColor(getResources().getColor(R.color.text_color1));
            // If any of the four fields is blank, the extra section is shown, filled in with the
            // values that exist. submit then requires all four.
            if (StringUtils.isBlank(curPatient.getPatientName()) || StringUtils.isBlank(curPatient.getPhoneNo())
                    || StringUtils.isBlank(curPatient.getPatientSex())
                    || StringUtils.isBlank(curPatient.getBirthday())) {
                ll_more_patient_info.setVisibility(View.VISIBLE);
                et_patient_name.setText(curPatient.getPatientName());
                et_patient_phone.setText(curPatient.getPhoneNo());
                tv_patient_birthday.setText(curPatient.getBirthday());
                // Sex code "1" is displayed as 男 and "2" as 女. Any other code, including a blank one, shows nothing.
                tv_patient_sex.setText(StringUtils.getSex(curPatient.getPatientSex()));
            } else {
                ll_more_patient_info.setVisibility(View.GONE);
            }
        } else if (requestCode == SelectWatsonItemActivity.SELECT_WASTONITEM_RESULT && resultCode == SelectWatsonItemActivity.SELECT_WASTONITEM_RESULT) {
            // reset followed by addAll replaces the whole list with the picker's result, which
            // started from the previous selection.
            watsonItemNewAdapter.reset();
            watsonItemNewAdapter.addAll((List<WatsonItemBean>) data.getSerializableExtra("selectWatsonItemList"));
            sumPrice = 0.00;
            if (watsonItemNewAdapter.getBeanListCopy().size() > 0) {
                for (WatsonItemBean bean : watsonItemNewAdapter.getBeanListCopy()) {
                    BigDecimal oldPrice = new BigDecimal(Double.toString(sumPrice));
                    BigDecimal itemPrice = new BigDecimal(bean.getItemPrice());
                    sumPrice = oldPrice.add(itemPrice).doubleValue();
                }
                layoutSumPrice.setVisibility(View.VISIBLE);
                tvSelectNum.setVisibility(View.VISIBLE);
                tvSumPrice.setText("￥" + String.format("%.2f", sumPrice));
                tvSelectNum.setText(Html.fromHtml("您选择了<font color='#0291ff'>" + watsonItemNewAdapter.getBeanListCopy().size() + "</font>种服务项目,共计<font color='#FF5500'>" + sumPrice + "</font>元"));
            } else {
                layoutSumPrice.setVisibility(View.GONE);
                tvSelectNum.setVisibility(View.INVISIBLE);
            }
        } else if (requestCode == SelectWatsonServiceActivity.SELECT_WASTONSERVICE_RESULT && resultCode == SelectWatsonServiceActivity.SELECT_WASTONSERVICE_RESULT) {
            // Only the center id and name are kept. The name is also sent with the bill.
            WatsonServiceBean bean = (WatsonServiceBean) data.getSerializableExtra("WatsonServiceBean");
            serviceCenterId = bean.getCenterId();
            serviceCenterName = bean.getCenterName();
            tvService.setText(bean.getCenterName());
            tvService.setTextColor(getResources().getColor(R.color.text_color1));
            //点击新的位置，需要重新选择费用项目
            watsonItemNewAdapter.reset();
            sumPrice = 0;
            // Clearing the items leaves nothing to count, so the summary text is emptied and
            // hidden along with the total row.
            tvSelectNum.setText("");
            tvSelectNum.setVisibility(View.INVISIBLE);
            layoutSumPrice.setVisibility(View.GONE);
        } else if (requestCode == WatsonCancerTypeActivity.SELECT_CANCER_TYPE_RESULT && resultCode == WatsonCancerTypeActivity.SELECT_CANCER_TYPE_RESULT) {
            // The selected type is kept whole; submit sends only its cancer id.
            cancerType = (CancerType) data.getSerializableExtra("cancer_type");
            tvDiagnosis.setText(cancerType.getCancerName());
            tvDiagnosis.setTextColor(getResources().getColor(R.color.text_color1));
        }
    }

    /**
     * 清空页面信息
     */
    private void cleanData() {
        // Resets everything that depends on the patient choice back to its placeholder text and
        // grey colour. curPatient and payType are left as they are.
        cancerType = null;
        tvDiagnosis.setText("请选择诊断信息");
        tvDiagnosis.setTextColor(getResources().getColor(R.color.text_color0));
        sumPrice = 0;
        watsonItemNewAdapter.reset();
        layoutSumPrice.setVisibility(View.GONE);
        tvSelectNum.setVisibility(View.INVISIBLE);
        serviceCenterId = "";
        serviceCenterName = "";
        tvService.setText("请选择服务中心");
        tvService.setTextColor(getResources().getColor(R.color.text_color0));
    }

    private HospitalBean getUsefulHospital() {
        //判断医生是否绑定了执业地点
        //优先选择默认执业地点，如果默认执业地点不可用，则选择第一个可用执业地点
        HospitalBean defaultHospital = UserDao.getDefaultHospital();
        // A status of "2" is the only status treated as usable, both here and in the list scan
        // below.
        if (null != defaultHospital && "2".equals(defaultHospital.getStatus())) {
            return defaultHospital;
        }
        List<HospitalBean> list = UserDao.getHospitalList();
        // The first usable hospital in list order wins. If none qualifies, an alert is shown whose
        // only button finishes the activity, and null is returned.
        for (HospitalBean hospitalBean : list) {
            if ("2".equals(hospitalBean.getStatus())) {
                return hospitalBean;
            }
        }
        new MyAlertView("提示", "没有可用的执业地点,请先添加", null, null,
                new String[]{"确定"}, this,
                MyAlertView.Style.Alert, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                finish();
            }
        }).show();
        return null;
    }
}
