/*
 * Adds a new assistant, or edits an existing assistant's permissions and login mode. initData
 * builds a two-level permission list from a string array chosen by doctor type. When an assistant
 * detail extra is present, it switches to edit mode and prefills the name, phone, login checkbox
 * and selected permissions. In add mode, the name and phone rows open editor screens whose results
 * arrive in onActivityResult, and a phone result runs a lookup that may fill and lock the name.
 * Permission taps toggle ids in authSelecteds; save joins them into authority, sends the add or
 * update request, and closes the screen with RESULT_OK on success.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AssistantAuthAdapter;
import com.lorvito.doctor.bean.AssistantAuthBean;
import com.lorvito.doctor.bean.AssistantDetailBean;
import com.lorvito.doctor.bean.DoctorRelAssistantBean;
import com.lorvito.doctor.bean.MesAssistantInfoBean;
import com.lorvito.doctor.myemum.EditInputType;
import com.lorvito.doctor.net.UserInfoTask;
import com.lorvito.doctor.ui.activity.EditInfoActivity;
import com.lorvito.doctor.ui.activity.EdittextActivity;
import com.lorvito.doctor.util.AssistantAuthUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 添加、修改助手
 */
public class AddAssistantActivity extends BaseTitleActivity implements AssistantAuthAdapter.OnItemClickListener {

    public static final int REQ_NAME = 30001;
    public static final int REQ_PHONE = 30002;

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_ASSISTANTDETAILBEAN = "extra_AssistantDetailBean";
    /**
     * Raw permission entries from the resource array, each split on commas into authId, name and
     * type in initData.
     */
    private String[] authText;
    /**
     * Top-level permission groups, each holding its children in getList(); the adapter reads this
     * same list.
     */
    private List<AssistantAuthBean> auths;
    /**
     * Ids of the currently selected child permissions; onChildItemClick toggles membership, so an
     * id never appears twice.
     */
    private List<String> authSelecteds = new ArrayList<>();
    private AssistantAuthAdapter adapter;

    private ExpandableListView listView;
    private View layoutName, layoutPhone;
    private TextView tvName, tvPhone;
    private ImageView ivArrowName, ivArrowPhone;
    private Button btnSave;
    private CheckBox cb_login_together;

    /**
     * areaCode and phoneNo come only from the phone editor result; assistantName comes from the
     * name editor or from the phone lookup.
     */
    private String areaCode, phoneNo, assistantName;
    /**
     * True while assistantName was filled by the phone lookup, so a later lookup without a name
     * clears it, while a name the user typed is kept.
     */
    private boolean isLoaded = false;
    // MODE_ADD - 添加,MODE_EDIT - 修改
    public static final int MODE_ADD = 0, MODE_EDIT = 1;
    private int mode = MODE_ADD;
    /**
     * Set only in edit mode from the intent extra; both stay null in add mode.
     */
    private DoctorRelAssistantBean doctorRelAssistantBean;
    private AssistantDetailBean assistantDetailBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_assistant);
    }


    @Override
    public void initView() {
        super.initView();
        setTopTxt("添加助手");

        // Inflated with no parent, so its rows are found through header rather than the activity
        // layout.
        View header = LayoutInflater.from(this).inflate(R.layout.header_add_assistant, null);
        layoutName = header.findViewById(R.id.layout_name);
        tvName = (TextView) header.findViewById(R.id.tv_name);
        ivArrowName = (ImageView) header.findViewById(R.id.iv_arrow_name);
        layoutPhone = header.findViewById(R.id.layout_phone);
        tvPhone = (TextView) header.findViewById(R.id.tv_phone);
        ivArrowPhone = (ImageView) header.findViewById(R.id.iv_arrow_phone);
        cb_login_together = (CheckBox) header.findViewById(R.id.cb_login_together);

        listView = (ExpandableListView) findViewById(R.id.listview);
        // The header is added before initData sets the adapter; on older Android versions, adding
        // a header after setAdapter throws.
        listView.addHeaderView(header, null, false);

        btnSave = (Button) findViewById(R.id.btn_save);

    }

    @Override
    public void initListener() {
        super.initListener();
        layoutName.setOnClickListener(this);
        layoutPhone.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        cb_login_together.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_login_together.setChecked(true);
                } else {
                    cb_login_together.setChecked(false);
                }
            }
        });
        // Expanding and collapsing both hand the affected group position to the adapter; groups
        // exist only once initData has set it.
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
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
        auths = new ArrayList<>();
        //权限
        switch (UserDao.getDoctor_type()) {
            case "2":
                authText = getResources().getStringArray(R.array.assistant_auth_health);
                break;
            case "4":
                authText = getResources().getStringArray(R.array.assistant_auth_TCM);
                break;
            default:
                authText = getResources().getStringArray(R.array.assistant_auth_TCM);
                break;
        }
        //用于记录分组号
        int num = 0;
        // Example: entries "0,A,1", "11,B,2", "12,C,2", "0,D,1", "21,E,2" give group A with
        // children B and C, and group D with child E.
        for (int i = 0; i < authText.length; i++) {
            AssistantAuthBean authAdapter = new AssistantAuthBean();
            List<AssistantAuthBean> authChaild = new ArrayList<>();
            authAdapter.setList(authChaild);
            String[] data = authText[i].split(",");
            authAdapter.setAuthId(data[0]);
            authAdapter.setName(data[1]);
            authAdapter.setType(Integer.parseInt(data[2]));
            //如果型号为0为父布局
            if ("0".equals(authAdapter.getAuthId())) {
                num++;
            }
            //构建父子关系
            if (auths.size() < num) {
                auths.add(authAdapter);
            } else {
                auths.get(num - 1).getList().add(authAdapter);
            }
        }

        // The final true argument and this activity as listener are passed on; child taps come
        // back through onChildItemClick.
        adapter = new AssistantAuthAdapter(this, auths, this, true);
        listView.setAdapter(adapter);


        /*========修改助手========*/
        if (getIntent().hasExtra(EXTRA_TITLE)) {
            setTopTxt(getIntent().getStringExtra(EXTRA_TITLE));
        }
        // The detail extra alone selects edit mode; the title extra only changes the heading.
        if (getIntent().hasExtra(EXTRA_ASSISTANTDETAILBEAN)) {
            mode = MODE_EDIT;
            assistantDetailBean = (AssistantDetailBean) getIntent().getSerializableExtra(EXTRA_ASSISTANTDETAILBEAN);
            // Only the first relation in the list is used, so the list must hold at least one
            // entry.
            doctorRelAssistantBean = assistantDetailBean.getListMesDoctorRelAssistant().get(0);
            // 默认的权限选择
            if (StringUtils.isNotBlank(doctorRelAssistantBean.getAuthority()))
                authSelecteds.addAll(Arrays.asList(doctorRelAssistantBean.getAuthority().split(",")));
            // 姓名
            tvName.setText(assistantDetailBean.getAssistantName());
            tvName.setVisibility(View.VISIBLE);
            ivArrowName.setVisibility(View.GONE);
            // 电话号码
            tvPhone.setText(assistantDetailBean.getPhoneNo());
            tvPhone.setVisibility(View.VISIBLE);
            ivArrowPhone.setVisibility(View.GONE);
            // 单独登录为1 ,一起登录为0
            switch (doctorRelAssistantBean.getSingleLogFlag()) {
                case "0":
                    cb_login_together.setChecked(true);
                    break;
                case "1":
                    cb_login_together.setChecked(false);
                    break;
            }
            // This value is only a starting point; each save rebuilds authority from
            // authSelecteds.
            if (StringUtils.isNotBlank(doctorRelAssistantBean.getAuthority()))
                authority = new StringBuffer(doctorRelAssistantBean.getAuthority());
            else
                authority = new StringBuffer();
            // 初始化权限
            initAuth();
            // Edit mode locks name and phone; updateAssistant sends neither.
            layoutName.setOnClickListener(null);
            layoutPhone.setOnClickListener(null);
            layoutName.setClickable(false);
            layoutPhone.setClickable(false);
        }



    }

    /**
     * Marks each child whose authId appears in the saved comma-separated authority; it runs only
     * when that string is non-blank.
     */
    private void initAuth() {
        if (StringUtils.isNotBlank(doctorRelAssistantBean.getAuthority())) {
            String[] data = doctorRelAssistantBean.getAuthority().split(",");

            //按已有权限设置各子项的选中状态
            for (int i = 0; i < auths.size(); i++) {
                for (int j = 0; j < auths.get(i).getList().size(); j++) {
                    // An earlier id that does not match sets false, and a later match sets true
                    // and breaks. The net result is selected exactly when the id is present; for
                    // example, saved "3,7" selects children 3 and 7 only.
                    for (int k = 0; k < data.length; k++) {
                        if (adapter.getChild(i, j).getAuthId().equals(data[k])) {
                            adapter.getChild(i, j).setSelected(true);
                            break;
                        } else {
                            adapter.getChild(i, j).setSelected(false);
                        }
                    }
                }
            }
            // The selection flags change without a structural change, so the adapter is told to
            // redraw.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves the current name and phone untouched.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            // The returned name is shown in place of the arrow and is checked by the add
            // validation on save.
            case 1:
                ivArrowName.setVisibility(View.GONE);
                assistantName = data.getStringExtra(EdittextActivity.intent_result);
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(assistantName);
                break;

            case REQ_PHONE:
                ivArrowPhone.setVisibility(View.GONE);
                // Area code and number arrive as separate extras and are shown joined by a space.
                areaCode = data.getStringExtra("area_code");
                phoneNo = data.getStringExtra("phone");
                tvPhone.setVisibility(View.VISIBLE);
                tvPhone.setText(areaCode + " " + phoneNo);
                // Each new phone number triggers a lookup, which may replace or clear the name.
                getAssistantInfo(areaCode, phoneNo);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_name:
                EdittextActivity.startForResult(this, -1, "姓名", EditInputType.TEXT, "请输入姓名");
                break;

            case R.id.layout_phone:
                // The phone editor's result returns under REQ_PHONE and is handled in
                // onActivityResult.
                Intent intent = new Intent(this, EditInfoActivity.class);
                intent.putExtra("type", EditInputType.PHONE);
                intent.putExtra("title", "手机号");
                intent.putExtra("hint", "请输入手机号");
                startActivityForResult(intent, REQ_PHONE);
                break;

            case R.id.btn_save:
                // Authority is rebuilt on every save. With nothing selected, an empty string is
                // sent in both add and edit mode.
                authority = new StringBuffer();
                // Ids are sorted by AssistantAuthUtil and then joined with commas; for example,
                // sorted ids 5 and 7 give "5,7".
                if (authSelecteds.size() > 0) {
                    AssistantAuthUtil.sortAuths(authSelecteds);
                    authority.append(authSelecteds.get(0));
                    for (int i = 1; i < authSelecteds.size(); i++) {
                        authority.append("," + authSelecteds.get(i));
                    }
                }
                switch (mode) {
                    // Checks run in order: phone, self-add, then name. Each failure shows a toast
                    // and returns before any request is sent.
                    case MODE_ADD:
                        if (StringUtils.isBlank(phoneNo)) {
                            PopupUtil.toast("请输入手机号");
                            return;
                        }
                        // Only the number is compared with the operator's phone; the area code is
                        // not part of the check.
                        if (phoneNo.equals(UserDao.getOperatorPhoneNo())) {
                            PopupUtil.toast("无法添加自己为助手，请重新输入手机号");
                            return;
                        }
                        if (StringUtils.isBlank(assistantName)) {
                            PopupUtil.toast("请输入助手姓名");
                            return;
                        }
                        addAssistant();
                        break;

                    // Edit mode skips validation because name and phone are fixed.
                    case MODE_EDIT:
                        updateAssistant();
                        break;
                }

                break;
        }
    }

    @Override
    public void onChildItemClick(boolean isChecked, String authId) {
        if (authSelecteds.contains(authId)) {
            authSelecteds.remove(authId);
        } else {
            authSelecteds.add(authId);
        }
    }

    /**
     * Filled by the save button just before addAssistant or updateAssistant reads it.
     */
    private StringBuffer authority = new StringBuffer();

    /**
     * The checkbox maps to "0" when checked (log in together) and to "1" when unchecked (log in
     * separately), matching the edit-mode prefill.
     */
    private void addAssistant() {
        UserInfoTask.addAssistant(areaCode, phoneNo, UserDao.getDoctorId(), assistantName, authority.toString(),
                (cb_login_together.isChecked() ? "0" : "1"), new ApiCallBack2() {
                    @Override
                    public void onMsgSuccess(Object obj) {
                        super.onMsgSuccess(obj);
                        PopupUtil.toast("添加成功");
                        // The caller sees RESULT_OK only after the server confirms the add.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The wait dialog covers the request from start to finish, whatever the
                        // outcome.
                        showWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                    }
                });
    }

    private void updateAssistant() {
        // Only the relation id, permissions and login flag are sent.
        UserInfoTask.updateAssistant(doctorRelAssistantBean.getRelId(),
                authority.toString(), (cb_login_together.isChecked() ? "0" : "1"),
                new ApiCallBack2() {
                    @Override
                    public void onMsgSuccess(Object obj) {
                        super.onMsgSuccess(obj);
                        PopupUtil.toast("修改成功");
                        setResult(RESULT_OK);
                        finish();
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
     * 根据手机号查询助手信息
     *
     * @param areaCode 区号
     * @param phone    手机号
     */
    private void getAssistantInfo(String areaCode, String phone) {
        // Looks up whether the entered phone already belongs to an assistant, so the name can be
        // reused.
        UserInfoTask.getMesAssistantByPhone(areaCode, phone, new ApiCallBack2<MesAssistantInfoBean>() {
            @Override
            public void onMsgSuccess(MesAssistantInfoBean assistantInfo) {
                super.onMsgSuccess(assistantInfo);

                // A known name is filled in and the name row is made unclickable, so it can't be
                // edited by hand.
                if (StringUtils.isNotBlank(assistantInfo.getAssistantName())) {
                    assistantName = assistantInfo.getAssistantName();
                    tvName.setText(assistantName);
                    tvName.setVisibility(View.VISIBLE);
                    ivArrowName.setVisibility(View.GONE);
                    layoutName.setClickable(false);
                    isLoaded = true;
                } else {
                    // A name cleared here is one an earlier lookup filled in; a typed name
                    // survives because isLoaded is false.
                    if (isLoaded) {
                        assistantName = "";
                        tvName.setText(assistantName);
                        tvName.setVisibility(View.GONE);
                        ivArrowName.setVisibility(View.VISIBLE);
                        isLoaded = false;
                    }
                    // When no name is found, the name row becomes clickable again so the user can
                    // type one.
                    layoutName.setClickable(true);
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

}
