/*
 * Shows one assistant's details for the signed-in doctor: name, phone, a single-device login
 * checkbox and a grouped list of permissions. initData builds the permission groups from a string
 * resource chosen by doctor type and gives them to the adapter. getAssistantDetail then loads the
 * assistant and marks the granted permissions, labels the submit button and sets the checkbox. The
 * loaded assistantDetailBean is shared by the click handlers, which act on its first relation
 * entry and update that cached entry when a request succeeds. A confirmed return from the edit
 * screen triggers a reload.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AssistantAuthAdapter;
import com.lorvito.doctor.bean.AssistantAuthBean;
import com.lorvito.doctor.bean.AssistantDetailBean;
import com.lorvito.doctor.bean.DoctorRelAssistantBean;
import com.lorvito.doctor.net.UserInfoTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AssistantDetailActivity extends BaseTitleActivity {

    /**
     * Intent extra key that must hold the assistant id; initData reads it, and every detail
     * request and the log screen use it.
     */
    public static final String EXTRA_ASSISTANT_ID = "assistant_id";
    private ExpandableListView listView;
    private Button btnSubmit;
    /**
     * Status values of the first doctor-assistant relation; the submit button always requests the
     * opposite of the current one.
     */
    public static final String STATUS_USING = "1";
    public static final String STATUS_FORBID = "0";

    private String assistantId;

    /**
     * Permission groups built in initData, each group holding its children in getList(); the
     * adapter receives this same list, so selection changes made in setAssistantAuth show up after
     * notifyDataSetChanged.
     */
    private List<AssistantAuthBean> auths;

    private AssistantAuthAdapter adapter;

    /**
     * Request code for the edit screen; onActivityResult reloads only for this code together with
     * RESULT_OK.
     */
    public static final int REQ_EDIT_INFO = 31000;

    private View headerAssistantDetail;

    private TextView tvName;

    private TextView tvPhone;

    private View layoutLog;

    private CheckBox cb_login_together;

    private AssistantDetailBean assistantDetailBean;//助手数据model

    /**
     * Raw resource entries, each expected as "id,name,type".
     */
    private String[] authText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant_detial);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("助手详情");
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        listView = (ExpandableListView) findViewById(R.id.listview);

        headerAssistantDetail = LayoutInflater.from(this).inflate(R.layout.header_assistant_detail, null);
        tvName = (TextView) headerAssistantDetail.findViewById(R.id.tv_name);
        tvPhone = (TextView) headerAssistantDetail.findViewById(R.id.tv_phone);
        layoutLog = headerAssistantDetail.findViewById(R.id.layout_log);
        cb_login_together = (CheckBox) headerAssistantDetail.findViewById(R.id.cb_login_together);
        // Passing false makes the header unselectable, while it still scrolls with the groups.
        listView.addHeaderView(headerAssistantDetail, null, false);
    }

    @Override
    public void initListener() {
        super.initListener();
        layoutLog.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The adapter is assigned in initData, and these callbacks use it on every expand
                // or collapse.
                adapter.setLocation(groupPosition);

            }
        });
        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                adapter.setLocation(groupPosition);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        assistantId = getIntent().getStringExtra(EXTRA_ASSISTANT_ID);
        auths = new ArrayList<>();
        int groupSize = 0;
        // Only "2" selects the health array; "4" and every other doctor type fall back to the TCM
        // array.
        switch (UserDao.getDoctor_type()) {
            case "4":
                authText = getResources().getStringArray(R.array.assistant_auth_TCM);
                break;
            case "2":
                authText = getResources().getStringArray(R.array.assistant_auth_health);
                break;
            default:
                authText = getResources().getStringArray(R.array.assistant_auth_TCM);
                break;
        }

        // Example: entries "0,A,1", "11,B,2", "12,C,2", "0,D,1" give two groups, A with children B
        // and C, and D with none, because each "0" entry raises groupSize and becomes the next
        // group.
        for (int i = 0; i < authText.length; i++) {
            AssistantAuthBean authBean = new AssistantAuthBean();
            authBean.setList(new ArrayList<AssistantAuthBean>());
            // Each entry needs at least three comma-separated fields with an integer third field;
            // otherwise indexing or parseInt throws.
            String[] authStr = authText[i].split(",");
            authBean.setAuthId(authStr[0]);
            authBean.setName(authStr[1]);
            authBean.setType(Integer.parseInt(authStr[2]));
            // an auth id of "0" starts a new group
            if ("0".equals(authBean.getAuthId())) {
                groupSize = groupSize + 1;
            }
            // When groupSize was just raised, the list is one short and the entry becomes a group;
            // otherwise it joins the latest group. If the first entry's id is not "0", groupSize
            // is still 0 and get(-1) throws.
            if (auths.size() < groupSize) {
                auths.add(authBean);
            } else {
                auths.get(groupSize - 1).getList().add(authBean);
            }
        }

        adapter = new AssistantAuthAdapter(this, auths, null, false);
        listView.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // First load of the assistant; later reloads come from onActivityResult.
        getAssistantDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the edit screen keeps the shown data without a request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_EDIT_INFO:
                    getAssistantDetail();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Taps are ignored until a detail with at least one relation entry has loaded.
                if (assistantDetailBean == null || assistantDetailBean.getListMesDoctorRelAssistant() == null
                        || assistantDetailBean.getListMesDoctorRelAssistant().isEmpty()) {
                    break;
                }
                // A status other than the two constants sends nothing.
                switch (assistantDetailBean.getListMesDoctorRelAssistant().get(0).getStatus()) {
                    case STATUS_USING: //助手状态为使用中 点击后显示禁用
                        changeAssistantStatus(assistantDetailBean.getListMesDoctorRelAssistant().get(0).getRelId(), STATUS_FORBID);
                        break;
                    case STATUS_FORBID:
                        changeAssistantStatus(assistantDetailBean.getListMesDoctorRelAssistant().get(0).getRelId(), STATUS_USING);
                        break;
                }
                break;
            case R.id.layout_log:
                Intent intent = new Intent(this, AssistantLogActivity.class);
                intent.putExtra("assistant_id", assistantId);
                // The name is null if the log row is tapped before the first load finishes.
                intent.putExtra("assistant_name", assistantDetailBean == null ? null : assistantDetailBean.getAssistantName());
                startActivity(intent);
                break;
        }
    }


    /**
     * 获取助手详情
     */
    public void getAssistantDetail() {
        UserInfoTask.getAssistantDetail(assistantId, UserDao.getDoctorId(), new ApiCallBack2<AssistantDetailBean>() {
            @Override
            public void onMsgSuccess(final AssistantDetailBean assistantDetailBean) {
                // The callback parameter shadows the field, so the field is set explicitly before
                // the UI update; click handlers and the edit action then read the newest data.
                AssistantDetailActivity.this.assistantDetailBean = assistantDetailBean;
                super.onMsgSuccess(assistantDetailBean);
                tvName.setText(assistantDetailBean.getAssistantName());
                tvPhone.setText(assistantDetailBean.getPhoneNo());
                // With no relation entries, the button label, checkbox and permission marks keep
                // whatever they showed before.
                if (assistantDetailBean.getListMesDoctorRelAssistant() != null && assistantDetailBean.getListMesDoctorRelAssistant().size() > 0) {
                    switch (assistantDetailBean.getListMesDoctorRelAssistant().get(0).getStatus()) {
                        case STATUS_USING: //助手状态为使用中 点击后显示禁用
                            btnSubmit.setText("禁用");
                            break;
                        case STATUS_FORBID:
                            btnSubmit.setText("启用");
                            break;
                    }
                    // Removing the listener first keeps the setChecked calls below from sending an
                    // update request.
                    cb_login_together.setOnCheckedChangeListener(null);
                    // Flag "0" means checked and "1" unchecked, the same mapping
                    // changeLoginSetting sends; any other value leaves the checkbox as it was.
                    switch (assistantDetailBean.getListMesDoctorRelAssistant().get(0).getSingleLogFlag()) {
                        case "0":
                            cb_login_together.setChecked(true);
                            break;
                        case "1":
                            cb_login_together.setChecked(false);
                            break;
                    }
                    // Authority is a comma-separated list of permission ids, e.g. "11,13"; a blank
                    // value passes an empty array so every child is cleared.
                    String auths = assistantDetailBean.getListMesDoctorRelAssistant().get(0).getAuthority();
                    if (StringUtils.isNotBlank(auths)) {
                        String[] auth = auths.split(",");
                        setAssistantAuth(auth);
                    } else {
                        setAssistantAuth(new String[0]);
                    }
                }
                // The listener is attached only after the checkbox has been set from the server
                // value, so the setChecked calls of a load or a reload do not send an update
                // request.
                setCheckBoxListener();
                // Registered again on each load so the edit screen always receives the current
                // bean.
                setRightTxt("编辑", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到助手编辑
                        Intent intent = new Intent(AssistantDetailActivity.this, AddAssistantActivity.class);
                        intent.putExtra("extra_title", "编辑助手");
                        intent.putExtra("extra_AssistantDetailBean", AssistantDetailActivity.this.assistantDetailBean);
                        startActivityForResult(intent, REQ_EDIT_INFO);
                    }
                });
            }
            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog opened here is closed in onFinish.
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
     * For every child of every group, selection is set true only when its id equals one of the
     * given ids; e.g. ids {"11","13"} select children 11 and 13 and clear all others. Group
     * entries are not compared.
     */
    private void setAssistantAuth(String[] auth) {
        if (auth.length < 0) {
            return;
        }
        for (int i = 0; i < auths.size(); i++) {
            for (int j = 0; j < auths.get(i).getList().size(); j++) {
                adapter.getChild(i, j).setSelected(false);
                for (int k = 0; k < auth.length; k++) {
                    if (adapter.getChild(i, j).getAuthId().equals(auth[k])) {
                        adapter.getChild(i, j).setSelected(true);
                        break;
                    } else {
                        adapter.getChild(i, j).setSelected(false);
                    }

                }
            }
        }
        // Redraws the list after the selection flags changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Only a successful response updates the cached status and the label, so the next tap sends
     * the opposite value without a reload.
     */
    private void changeAssistantStatus(String relId, final String status) {
        UserInfoTask.changeAssistantStatus(relId, status, new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object result) {
                super.onMsgSuccess(result);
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
     * 修改只能登录一台设备开关
     *
     * @param isChecked
     */
    private void changeLoginSetting(boolean isChecked) {
        // Sends the relation id, the unchanged authority string and flag "0" when checked or "1"
        // when unchecked.
        if (isChecked) {
            UserInfoTask.updateAssistant(assistantDetailBean.getListMesDoctorRelAssistant().get(0).getRelId(),
                    assistantDetailBean.getListMesDoctorRelAssistant().get(0).getAuthority(), "0", new ApiCallBack2() {
                        @Override
                        public void onMsgSuccess(Object result) {
                            super.onMsgSuccess(result);
                            // The box already has this state, so setChecked does not fire the
                            // listener again and no second request goes out.
                            cb_login_together.setChecked(true);
                            assistantDetailBean.getListMesDoctorRelAssistant().get(0).setSingleLogFlag("0");
                            showToast("修改成功");
                        }
                        @Override
                        public void onError2(MyException exception) {
                            super.onError2(exception);
                            // Puts the box back to its state before the tap without sending
                            // another request.
                            restoreCheckBox(false);
                            showToast("修改失败");
                        }

                        @Override
                        public void onMsgFailure(String msg) {
                            super.onMsgFailure(msg);
                            restoreCheckBox(false);
                            showToast("修改失败");
                        }
                    });

        } else {
            UserInfoTask.updateAssistant(assistantDetailBean.getListMesDoctorRelAssistant().get(0).getRelId(),
                    assistantDetailBean.getListMesDoctorRelAssistant().get(0).getAuthority(), "1", new ApiCallBack2() {
                        @Override
                        public void onMsgSuccess(Object result) {
                            super.onMsgSuccess(result);
                            cb_login_together.setChecked(false);
                            assistantDetailBean.getListMesDoctorRelAssistant().get(0).setSingleLogFlag("1");
                            showToast("修改成功");
                        }
                        @Override
                        public void onError2(MyException exception) {
                            super.onError2(exception);
                            restoreCheckBox(true);
                            showToast("修改失败");
                        }

                        @Override
                        public void onMsgFailure(String msg) {
                            super.onMsgFailure(msg);
                            restoreCheckBox(true);
                            showToast("修改失败");
                        }
                    });
        }
    }

    /**
     * 登录设置开关监听
     */
    private void setCheckBoxListener() {
        // Replaces any earlier listener; attached after each load and after each revert.
        cb_login_together.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a relation entry there is no relation id to send, so the change stays
                // local.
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

    private void restoreCheckBox(boolean checked) {
        // Detaches the listener so the reverted state is not sent to the server, then attaches it
        // again for the user's next tap.
        cb_login_together.setOnCheckedChangeListener(null);
        cb_login_together.setChecked(checked);
        setCheckBoxListener();
    }
}
