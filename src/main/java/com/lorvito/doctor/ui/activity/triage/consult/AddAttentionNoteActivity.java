/*
 * Shows the doctor passed in the intent (avatar, name, title, hospital and department) and sends a
 * relation request with the typed note when the user taps submit. If a doctor_byyy_id extra is
 * present, the request carries that id and an empty doctor id; otherwise it carries the doctor's
 * id. On success it toasts, logs the action for assistant accounts and starts a relation sync. It
 * then returns resultcode_addattention and closes, which lets the doctor list reload.
 */
package com.lorvito.doctor.ui.activity.triage.consult;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.DoctorByDoctorIdBean;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.net.DoctorTask;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 添加备注
 */
public class AddAttentionNoteActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * AddAttentionActivity compares against this value in onActivityResult, so the two must agree.
     */
    public static int resultcode_addattention = 1010;
    protected CircularImage ivHead;
    protected TextView tvName;
    protected TextView tvTitle;
    protected TextView tvHospital;
    protected EditText edittext;
    protected Button btnSubmit;

    private DoctorByDoctorIdBean doctorBean;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Empty means no such id was passed; the isBlank check on submit relies on this default.
     */
    String doctor_byyy_id="";   //挂靠医联id

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addattention_note);
        setTopTxt("身份验证");
    }

    @Override
    public void initView() {
        super.initView();
        ivHead = (CircularImage) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        edittext = (EditText) findViewById(R.id.edittext);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head_doctor_men) // 在ImageView加载过程中显示图片
                .showImageForEmptyUri(R.drawable.default_head_doctor_men) // image连接地址为空时
                .showImageOnFail(R.drawable.default_head_doctor_men) // image加载失败
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();// 构建完成
    }

    @Override
    public void initData() {
        super.initData();
        // The "DoctorByDoctorIdBean" extra is required: the lines below use it without a null
        // check and would throw if it were missing.
        doctorBean = (DoctorByDoctorIdBean) getIntent().getSerializableExtra("DoctorByDoctorIdBean");
        if(getIntent().hasExtra("doctor_byyy_id")){
            doctor_byyy_id = getIntent().getStringExtra("doctor_byyy_id");
        }

        // A blank picture URL skips loading, so the view keeps whatever image the layout gives it.
        if (StringUtils.isNotBlank(doctorBean.getHeadPic())) {
            imageLoader.displayImage(doctorBean.getHeadPic(), ivHead, options);
        }
        tvName.setText(doctorBean.getDoctorName());
        tvTitle.setText(doctorBean.getTitleName());
        tvHospital.setText(doctorBean.getHospName() + "  " + doctorBean.getDeptName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://提交
                // For example, with doctor_byyy_id "" the doctor's own id is sent. With a
                // non-blank doctor_byyy_id the doctor id is sent as "" and that id is sent
                // instead.
                String myDoctorId = StringUtils.isBlank(doctor_byyy_id) ? doctorBean.getDoctorId():"";
                DoctorTask.doctorRelationApply(myDoctorId, edittext.getText().toString().trim(), doctor_byyy_id,new ApiCallBack2() {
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
                    public void onMsgSuccess(Object result) {
                        super.onMsgSuccess(result);
                        showToast("添加成功，请等待对方审核");
                        //保存操作日志
                        if(RightUtil.isAssistant()){
                            // The log line combines the current operator's name with the target
                            // doctor's name. Its reply is not handled.
                            PrescriptionTask.addAssistantOperateLog(String.format("%s 请求关注了医生%s",UserDao.getOperatorName(),doctorBean.getDoctorName()),
                                    new ApiCallBack2<Object>());
                        }

                        // The sync runs without blocking: a failure is only logged, and the screen
                        // finishes without waiting for it.
                        ConsultationTask.syncDocRels(new ApiCallBack2() {
                            @Override
                            public void onMsgFailure(String msg) {
                                Logger.e("Test","分诊同步错误:"+msg);
                            }

                        });

                        // The result is set before finish() so that the caller receives it.
                        setResult(resultcode_addattention);
                        finish();
                    }
                });
                break;
        }
    }
}
