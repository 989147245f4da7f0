/*
 * Shows one assistant's details to the logged-in doctor and lets the doctor enable or disable the
 * assistant, switch shared login on or off, open the edit screen and open the operation log.
 * initData parses a permission catalogue from string resources into groups. getAssistantDetail
 * loads the assistant and fills the header, the status button and the checkbox. setAssistantAuth
 * then filters the catalogue down to the permissions the assistant holds. The loaded
 * assistantDetailBean is shared by every later action, and each action reads and updates only the
 * first entry of its relation list. The checkbox listener is detached whenever the code sets the
 * checkbox itself, so only user taps send a login-setting request.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AssistantAuthAdapter2;
import com.lorvito.doctor.bean.AssistantAuthBean;
import com.lorvito.doctor.bean.AssistantDetailBean;
import com.lorvito.doctor.bean.DoctorRelAssistantBean;
import com.lorvito.doctor.net.UserInfoTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AssistantDetailActivity2 extends BaseTitleActivity {

    /**
     * Intent key under which the caller passes the assistant id; it is read in initData and
     * forwarded to the log screen.
     */
    public static final String EXTRA_ASSISTANT_ID = "assistant_id";

    /**
     * Request code for the edit screen; a RESULT_OK reply under this code reloads the details in
     * onActivityResult.
     */
    public static final int REQ_EDIT_INFO = 31000;

    private View                  headerAssistantDetail;
    private ListView              listView;
    private Button                btnSubmit;
    private AssistantAuthAdapter2 adapter;

    private TextView tvName;
    private TextView tvPhone;
    private View     layoutLog;
    private CheckBox cb_login_together;

    /**
     * Permission groups built by initData: each element is a group header (id "0") whose list
     * holds that group's permissions in resource order. It is never shown directly;
     * setAssistantAuth derives the displayed rows from it.
     */
    private List<AssistantAuthBean> auths;

    /**
     * 使用中
     */
    public static final String STATUS_USING  = "1";

    /**
     * 禁用了
     */
    public static final String STATUS_FORBID = "0";


    /**
     * Last assistant details returned by the server; null until the first load succeeds, which is
     * why onClick checks it before use. Status and login-flag changes are written back into it so
     * later actions see the current state without a reload.
     */
    private AssistantDetailBean assistantDetailBean;
    /**
     * Raw catalogue entries from the string array chosen by doctor type.
     */
    private String[] authText;

    private String assistantId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant_detial2);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("助手详情");

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        listView = (ListView) findViewById(R.id.listview);

        // Inflated without a parent and added as a non-selectable list header, so the name, phone,
        // log link and checkbox scroll together with the permission rows.
        headerAssistantDetail = LayoutInflater.from(this).inflate(R.layout.header_assistant_detail, null);
        tvName = (TextView) headerAssistantDetail.findViewById(R.id.tv_name);
        tvPhone = (TextView) headerAssistantDetail.findViewById(R.id.tv_phone);
        layoutLog = headerAssistantDetail.findViewById(R.id.layout_log);
        cb_login_together = (CheckBox) headerAssistantDetail.findViewById(R.id.cb_login_together);
        listView.addHeaderView(headerAssistantDetail, null, false);

    }

    @Override
    public void initListener() {
        super.initListener();
        // Both clicks are routed to onClick below, which switches on the view id.
        layoutLog.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        assistantId = getIntent().getStringExtra(EXTRA_ASSISTANT_ID);

        auths = new ArrayList<>();

        // Doctor type "2" gets the health catalogue; "4" and every other value fall back to the
        // TCM catalogue.
        String doctor_type = UserDao.getDoctor_type();
        switch (doctor_type) {
            case "2":
                authText = getResources().getStringArray(R.array.assistant_auth_health);
                break;
            case "4":
                // 中医传承认证 医生
                authText = getResources().getStringArray(R.array.assistant_auth_TCM);
                break;
            default:
                authText = getResources().getStringArray(R.array.assistant_auth_TCM);
                break;
        }
        adapter = new AssistantAuthAdapter2(this);
        listView.setAdapter(adapter);

        // 每条为 "权限id,名称,类型"，id 为 "0" 的条目开始一个新的分组
        int count = 0;
        // count is the number of groups opened so far; the catalogue is expected to start with an
        // id-0 entry, so that count is at least 1 before any permission is appended to
        // auths.get(count - 1).
        for (int i = 0; i < authText.length; i++) {
            AssistantAuthBean bean = new AssistantAuthBean();
            // Every entry gets an empty child list, but only group headers ever receive children.
            bean.setList(new ArrayList<AssistantAuthBean>());
            String[] s = authText[i].split(",");
            bean.setAuthId(s[0]);
            bean.setName(s[1]);
            // The third field must be an integer, because parseInt throws on anything else.
            bean.setType(Integer.parseInt(s[2]));

            if ("0".equals(bean.getAuthId())) {
                count++;
            }

            // When count has just risen past the number of groups, the entry becomes a new header;
            // otherwise it joins the newest group. Example: entries 0,A / 5,B / 6,C / 0,D / 7,E
            // yield header A holding B and C, then header D holding E.
            if (auths.size() < count)
                auths.add(bean);
            else
                auths.get(count - 1).getList().add(bean);

        }

        // Logs each permission as id and name; group headers themselves are not logged.
        for (AssistantAuthBean bean : auths) {
            for (AssistantAuthBean item : bean.getList()) {
                Logger.e(item.getAuthId() + " " + item.getName());
            }
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Loads the assistant; the header, button and permission list stay empty until this
        // succeeds.
        getAssistantDetail();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen triggers a reload; cancelling leaves the
        // shown data as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_EDIT_INFO) {
                getAssistantDetail();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_submit:

                // Nothing happens until details with at least one relation have loaded.
                if (assistantDetailBean == null || assistantDetailBean.getListMesDoctorRelAssistant() == null
                        || assistantDetailBean.getListMesDoctorRelAssistant().size() == 0) {
                    break;
                }
                String status = assistantDetailBean.getListMesDoctorRelAssistant().get(0).getStatus();
                // The button toggles: a using assistant ("1") is sent "0" and a forbidden one
                // ("0") is sent "1"; any other status value sends nothing.
                switch (status) {
                    case STATUS_USING:
                        changeAssistantStatus(assistantDetailBean.getListMesDoctorRelAssistant().get(0).getRelId(), STATUS_FORBID);
                        break;
                    case STATUS_FORBID:
                        changeAssistantStatus(assistantDetailBean.getListMesDoctorRelAssistant().get(0).getRelId(), STATUS_USING);
                        break;
                }

                break;
            case R.id.layout_log:
                Intent intent = new Intent(this, AssistantLogActivity.class);
                intent.putExtra(AssistantLogActivity.EXTRA_ASSISTANT_ID, assistantId);

                // Before the first load succeeds, the name extra is null.
                intent.putExtra(AssistantLogActivity.EXTRA_ASSISTANT_NAME, assistantDetailBean == null ? null : assistantDetailBean.getAssistantName());
                startActivity(intent);
                break;

        }
    }

    public void getAssistantDetail() {

        // Requests the assistant as seen by the current doctor; the wait dialog is shown in
        // onStart and hidden in onFinish.
        UserInfoTask.getAssistantDetail(assistantId, UserDao.getDoctorId(),
                new ApiCallBack2<AssistantDetailBean>() {
                    @Override
                    public void onMsgSuccess(AssistantDetailBean list) {
                        // Stored first, so the edit action and later toggles use this response.
                        assistantDetailBean = list;
                        super.onMsgSuccess(list);
                        tvName.setText(list.getAssistantName());
                        tvPhone.setText(list.getPhoneNo());

                        if (assistantDetailBean.getListMesDoctorRelAssistant() != null && assistantDetailBean.getListMesDoctorRelAssistant().size() > 0) {
                            String status = assistantDetailBean.getListMesDoctorRelAssistant().get(0).getStatus();
                            // The button label names the action it will perform: "禁用" (disable)
                            // while the assistant is in use, "启用" (enable) while forbidden.
                            switch (status) {
                                case STATUS_USING:
                                    btnSubmit.setText("禁用");
                                    break;
                                case STATUS_FORBID:
                                    btnSubmit.setText("启用");
                                    break;
                            }


                            String singleLogFlag = assistantDetailBean.getListMesDoctorRelAssistant().get(0).getSingleLogFlag();
                            // The listener is removed before setChecked so that applying the
                            // loaded flag does not fire changeLoginSetting and send an update; it
                            // is re-attached further down.
                            cb_login_together.setOnCheckedChangeListener(null);

                            switch (singleLogFlag) {
                                case "0":
                                    //0可以共同登陆
                                    cb_login_together.setChecked(true);
                                    break;
                                case "1":
                                    cb_login_together.setChecked(false);
                                    break;
                            }

                            // authority is a comma-separated list of permission ids; a blank value
                            // becomes an empty array, which leaves the permission list empty.
                            String authority = assistantDetailBean.getListMesDoctorRelAssistant().get(0).getAuthority();
                            Logger.e(">>>>>>>>>>>>" + authority);
                            if (StringUtils.isNotBlank(authority)) {
                                String[] aus = authority.split(",");
                                setAssistantAuth(aus);
                            } else {
                                setAssistantAuth(new String[0]);
                            }
                        }
                        //设置监听
                        setCheckBoxListener();
                        // The edit action is added only after a successful load because it passes
                        // the loaded bean; the edit screen's RESULT_OK under REQ_EDIT_INFO then
                        // reloads this screen.
                        setRightTxt("编辑", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AssistantDetailActivity2.this, AddAssistantActivity.class);
                                intent.putExtra("extra_title", "编辑助手");
                                intent.putExtra("extra_AssistantDetailBean", assistantDetailBean);
                                startActivityForResult(intent, REQ_EDIT_INFO);
                            }
                        });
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
                });
    }

    /**
     * 设置助手权限
     *
     * @param aus
     */
    private void setAssistantAuth(String[] aus) {
        //需要设置勾选的权限
        if (aus.length < 0) {//表示没有一个权限
            return;
        }

        // owned.get(i) holds those permissions of auths.get(i) whose id appears in aus; the break
        // stops an item being added twice when aus repeats an id.
        List<List<AssistantAuthBean>> owned = new ArrayList<>();
        for (AssistantAuthBean bean : auths) {
            //只保留各分组中助手拥有的权限
            List<AssistantAuthBean> list = new ArrayList<>();
            for (AssistantAuthBean item : bean.getList()) {
                for (String a : aus) {
                    if (a.equals(item.getAuthId())) {
                        list.add(item);
                        break;
                    }

                }
            }
            owned.add(list);
        }

        // Rows are flattened as a header followed by its owned permissions. Example: with groups
        // A{B(5),C(6)} and D{E(7)} and aus [7], A is dropped and display is [D, E].
        List<AssistantAuthBean> display = new ArrayList<>();
        //去掉没有权限的分组，其余分组及其权限依次显示
        for (int i = 0; i < auths.size(); i++) {
            AssistantAuthBean bean = auths.get(i);
            List<AssistantAuthBean> list = owned.get(i);

            if (list.size() > 0) {
                display.add(bean);
                for (AssistantAuthBean b : list)
                    display.add(b);
            }
        }
        // Resetting first replaces any earlier rows, so reloading after an edit does not append
        // duplicates.
        adapter.reset();
        adapter.addPageSync(display);
    }

    /**
     * 禁用或者启用
     *
     * @param relId
     * @param status 1 .启用；0.禁用
     */
    private void changeAssistantStatus(String relId, final String status) {
        // On success, the new status is written into the loaded bean so the next tap toggles from
        // it, and the button shows the opposite action; on failure this code changes neither the
        // bean nor the label.
        UserInfoTask.changeAssistantStatus(relId, status, new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object bean) {
                super.onMsgSuccess(bean);
                switch (status) {
                    case STATUS_USING:
                        assistantDetailBean.getListMesDoctorRelAssistant().get(0).setStatus(STATUS_USING);
                        PopupUtil.toast("已启用");
                        btnSubmit.setText("禁用");
                        break;
                    case STATUS_FORBID:
                        assistantDetailBean.getListMesDoctorRelAssistant().get(0).setStatus(STATUS_FORBID);
                        PopupUtil.toast("已禁用");
                        btnSubmit.setText("启用");
                        break;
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
        });
    }


    /**
     * 修改助手登录设置
     *
     * @param isCheck true 时 singleLogFlag 设为 0（可以共同登陆），否则设为 1（不能共同登录）
     */
    private void changeLoginSetting(boolean isCheck) {

        //修改完成后，要把bean里面的singleLogFlag 重新设值进去
        if (isCheck) {
            // The current authority is resent unchanged with the new flag, so only the login
            // setting changes.
            UserInfoTask.updateAssistant(assistantDetailBean.getListMesDoctorRelAssistant().get(0).getRelId(),
                    assistantDetailBean.getListMesDoctorRelAssistant().get(0).getAuthority(),
                    "0", new ApiCallBack2() {
                        @Override
                        public void onMsgSuccess(Object bean) {
                            super.onMsgSuccess(bean);
                            // The checkbox already shows this state after the user's tap, so
                            // setChecked produces no second change event.
                            cb_login_together.setChecked(true);
                            assistantDetailBean.getListMesDoctorRelAssistant().get(0).setSingleLogFlag("0");

                            showToast("修改成功");
                        }

                        @Override
                        public void onError2(MyException exp) {
                            super.onError2(exp);
                            showToast("修改失败");
                            // On failure, the checkbox is rolled back to the flag still stored in
                            // the bean.
                            restoreLoginCheckBox();
                        }

                        @Override
                        public void onMsgFailure(String error) {
                            super.onMsgFailure(error);
                            showToast("修改失败");
                            restoreLoginCheckBox();
                        }
                    });


        } else {
            // Same request with flag "1", meaning no shared login.
            UserInfoTask.updateAssistant(assistantDetailBean.getListMesDoctorRelAssistant().get(0).getRelId(),
                    assistantDetailBean.getListMesDoctorRelAssistant().get(0).getAuthority(),
                    "1", new ApiCallBack2() {
                        @Override
                        public void onMsgSuccess(Object bean) {
                            super.onMsgSuccess(bean);
                            cb_login_together.setChecked(false);
                            assistantDetailBean.getListMesDoctorRelAssistant().get(0).setSingleLogFlag("1");

                            showToast("修改成功");
                        }

                        @Override
                        public void onError2(MyException exp) {
                            super.onError2(exp);
                            showToast("修改失败");
                            restoreLoginCheckBox();

                        }

                        @Override
                        public void onMsgFailure(String error) {
                            super.onMsgFailure(error);
                            showToast("修改失败");
                            restoreLoginCheckBox();
                        }
                    });
        }

    }

    /**
     * Reverts the checkbox to the stored flag (checked only when it is "0") with the listener
     * detached, so the rollback sends no request.
     */
    private void restoreLoginCheckBox() {
        cb_login_together.setOnCheckedChangeListener(null);
        cb_login_together.setChecked("0".equals(assistantDetailBean.getListMesDoctorRelAssistant().get(0).getSingleLogFlag()));
        setCheckBoxListener();
    }


    /**
     * 设置CheckBox监听事件
     */
    private void setCheckBoxListener() {
        // Each user toggle sends one update. The listener is attached only after a successful
        // load, so assistantDetailBean is set here; the guard covers a response without relations.
        cb_login_together.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (assistantDetailBean.getListMesDoctorRelAssistant() == null
                        || assistantDetailBean.getListMesDoctorRelAssistant().isEmpty()) {
                    return;
                }
                if (isChecked) {
                    changeLoginSetting(true);
                } else {
                    changeLoginSetting(false);
                }
            }
        });
    }


}
