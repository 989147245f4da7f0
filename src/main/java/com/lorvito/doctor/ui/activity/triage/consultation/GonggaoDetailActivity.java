/*
 * Shows one consultation announcement received as a serialized GonggaoBean.DataList and decides
 * which action buttons appear. initData reads the bean from the intent, then getData fills the
 * text views and sets up the bottom buttons. The doctor who published the announcement gets a
 * button to view its applications. Any other doctor gets an apply button unless the announcement
 * is full, or is type "2" and they belong to its team, plus a participants link once someone has
 * joined.
 */
package com.lorvito.doctor.ui.activity.triage.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.GonggaoBean;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.StringUtils;

/** 会诊信息*/
public class GonggaoDetailActivity extends BaseTitleActivity implements View.OnClickListener {

    protected TextView tvTheme;
    protected TextView tvDoctorName;
    protected TextView tvHospital;
    protected TextView tvDepart;
    protected TextView tvDatatime;
    protected TextView tvGroupnum;
    protected TextView tvContent;
    /**
     * Set from the intent in initData before getData runs; getData reads it without a null check,
     * so the extra must be present.
     */
    private GonggaoBean.DataList detailBean;
    protected LinearLayout ll_bootom;
    protected TextView tv_apply;
    protected TextView tv_look;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_gonggao_detail);
        setTopTxt("会诊信息");
    }

    @Override
    public void initView() {
        super.initView();
        //主题、医生、医院、科室、会诊时间、会诊人数、会诊内容
        tvTheme = (TextView) findViewById(R.id.tv_theme);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctorName);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvDepart = (TextView) findViewById(R.id.tv_depart);
        tvDatatime = (TextView) findViewById(R.id.tv_datatime);
        tvGroupnum = (TextView) findViewById(R.id.tv_groupnum);
        tvContent = (TextView) findViewById(R.id.tv_content);
        //申请会诊、查看申请
        ll_bootom = (LinearLayout) findViewById(R.id.ll_bootom);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tv_look = (TextView) findViewById(R.id.tv_look);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void initData() {
        super.initData();
        // Same key GonggaoActivity uses when it puts the tapped row into the intent.
        detailBean = (GonggaoBean.DataList) getIntent().getSerializableExtra("GonggaoBean");
        getData();
    }

    private void getData() {
        tvTheme.setText(detailBean.getConsultation_title());
        tvDoctorName.setText(detailBean.getDoctor_name());
        tvHospital.setText(detailBean.getHosp_name());
        tvDepart.setText(detailBean.getDepartment_name());
        // Takes the first 10 characters of the date and the first 5 of each time, joined by three
        // spaces and a dash, so a start time "08:30:00" is shown as "08:30".
        tvDatatime.setText(StringUtils.getSubString(0, 10, detailBean.getConsultation_date()) + "   " + StringUtils.getSubString(0, 5, detailBean.getStart_time())
                + "-" + StringUtils.getSubString(0, 5, detailBean.getEnd_time()));
        // Shown as joined over allowed, e.g. 3 joined of 5 gives "3/5".
        tvGroupnum.setText(detailBean.getReal_count() + "/" + detailBean.getDaily_total());
        tvContent.setText(detailBean.getConsultation_memo());

        // The current user's ID is the receiver of equals, so that value must not be null, while a
        // null publisher ID simply counts as not the publisher.
        if (UserDao.getIxdavexID().equals(detailBean.getDoctor_byyy_id())) {//自己发布的会诊
            //申请
            tv_apply.setVisibility(View.VISIBLE);
            //查看
            tv_look.setVisibility(View.GONE);
            // For the publisher, the participants link stays hidden and the apply button becomes a
            // link to the applications for this consultation_set_id.
            tv_apply.setText("查看会诊申请");
            //查看
            tv_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*查看会诊申请*/
                    startActivity(new Intent(GonggaoDetailActivity.this,CheckApplyConsultationActivity.class)
                            .putExtra("consultation_set_id",detailBean.getConsultation_set_id()));
                }
            });
        } else {//不是所发
            // 类型为2且当前医生属于该团队时不允许申请
            if ("2".equals(detailBean.getConsultation_announcement_type()) && detailBean.is_current_doctor_belong_to_team()) {
                //不能申请
                ll_bootom.setVisibility(View.GONE);
            } else {
                //申请
                tv_apply.setVisibility(View.VISIBLE);
                //申请人数是否满
                if (detailBean.getReal_count() == detailBean.getDaily_total()) {
                    //人数已满,隐藏申请
                    tv_apply.setVisibility(View.GONE);
                } else {//未到设定人数
                    //申请可点
                    tv_apply.setVisibility(View.VISIBLE);
                    // Reached only when the viewer is not the publisher, is not a team member of a
                    // type "2" announcement, and real_count differs from daily_total.
                    tv_apply.setText("申请参与");
                    // The announcement type is forwarded under the "flag" key, alongside the
                    // publisher's name and the consultation_set_id.
                    tv_apply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            /*申请会诊*/
                            startActivity(new Intent(GonggaoDetailActivity.this, ApplyConsultationActivity.class)
                                    .putExtra("doctor_name", detailBean.getDoctor_name())
                                    .putExtra("consultation_set_id", detailBean.getConsultation_set_id())
                                    .putExtra("flag", detailBean.getConsultation_announcement_type()));
                        }
                    });
                }
                //查看  有参与人 显示
                if (detailBean.getReal_count() <= 0) {
                    // A count of zero or below means nobody has joined, so there is nothing to
                    // view.
                    tv_look.setVisibility(View.GONE);
                } else {
                    tv_look.setVisibility(View.VISIBLE);
                    // Passes the whole bean under "DataList" rather than just its ID.
                    tv_look.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            /*查看参与人*/
                            startActivity(new Intent(GonggaoDetailActivity.this,ApplyLookConsultationActivity.class)
                                    .putExtra("DataList", detailBean));
                        }
                    });
                }
            }
        }

    }

}
