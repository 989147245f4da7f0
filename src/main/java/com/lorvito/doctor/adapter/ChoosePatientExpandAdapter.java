/*
 * Builds an expandable patient picker in which each group row shows a patient group's name, its
 * patient count and an arrow for the expanded state, and each child row shows one patient with an
 * avatar and a checkbox. Checkbox state is restored from the two selection lists passed to the
 * constructor. Each toggle is handed to the hosting ChoosePatientActivity through addSendId or
 * delSendId, with type 1 for a group and type 2 for a patient, and the lists are not edited here.
 * Group checkboxes exist only when ispatient is false, and in that mode
 * ChoosePatientActivity.selectedlimit caps the selection. Every row view is inflated fresh and
 * convertView is never reused.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ChoosePatientBean;
import com.lorvito.doctor.ui.activity.ChoosePatientActivity;
import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者列表适配器
 */
public class ChoosePatientExpandAdapter extends BaseExpandableListAdapter {
    /**
     * The groups being shown. It is replaced as a whole by addAll, and getGroupCount calls size()
     * on it with no null check, so it must not be null.
     */
    private List<Group> list;
    private Context context;
    /**
     * When false, group checkboxes are shown and patient checks count against the selection limit.
     * When true, group checkboxes are hidden and patients can be checked without any limit.
     */
    private boolean ispatient;
    /**
     * The cast means the constructor throws ClassCastException unless the context is a
     * ChoosePatientActivity, which receives every selection change.
     */
    private ChoosePatientActivity mActivity;
    /**
     * These initial lists are replaced in the constructor by the caller's lists. Both are shared
     * by reference, so changes the activity makes to them show up the next time rows are drawn.
     */
    public List<String> selectGroupIdList = new ArrayList<>();
    public List<ChoosePatientBean> selectPatientList = new ArrayList<>();

    public ChoosePatientExpandAdapter(boolean ispatient, List<Group> list, Context context,List<String> selectGroupIdList,List<ChoosePatientBean> selectPatientList) {
        this.list = list;
        this.context = context;
        this.ispatient = ispatient;
        this.selectGroupIdList = selectGroupIdList;
        this.selectPatientList = selectPatientList;
        mActivity = (ChoosePatientActivity)context;
    }

    /**
     * Keeps the caller's list reference instead of copying it, then redraws every row.
     */
    public void addAll(List<Group> myPatientList) {
        this.list = myPatientList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // 返回父类标题个数
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // 返回每个父类标题下面有多少个子标题
        //返回每组的子选项列表的item个数
        if (null != list && null != list.get(groupPosition) && null != list.get(groupPosition).getPatientList()) {
            return list.get(groupPosition).getPatientList().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // 返回一个父类标题对象
        if (list != null && list.get(groupPosition) != null) {
            // The null check covers only null entries. A position outside the list still throws
            // IndexOutOfBoundsException.
            return list.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        //返回每组的子选项列表对象
        if (null != list && null != list.get(groupPosition) && null != list.get(groupPosition).getPatientList()) {
            return list.get(groupPosition).getPatientList().get(childPosition);
        }
        return null;
    }

    /**
     * Ids are just positions, so they change whenever the list is replaced.
     */
    @Override
    public long getGroupId(int groupPosition) {
        // 返回一个父类标题的position
        return groupPosition;
    }

    /**
     * Child ids restart at 0 in every group, so they are unique only within one group.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        //返回子选项position
        return childPosition;
    }

    /**
     * False because the ids above are positions, not data keys.
     */
    @Override
    public boolean hasStableIds() {
        //返回  数据id 是否与 adapter的item位置 关联
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        //设置父条目样式
        if (null != list && list.size() > 0) {
            return setColumnView(list.get(groupPosition), isExpanded);
        } else {
            return new View(context);
        }

    }

    //设置父条目
    private View setColumnView(final Group patientGroup, boolean isExpanded) {
        // Inflated with a null parent on every call, so convertView is ignored and the layout's
        // root layout params are dropped.
        View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_huizhen_patient_group, null);
        //初始化组件
        ImageView item_arrow = (ImageView) convertView.findViewById(R.id.item_arrow);
        TextView column_text = (TextView) convertView.findViewById(R.id.column_text);
        TextView num_text = (TextView) convertView.findViewById(R.id.num_text);
        final CheckBox group_checkbox = (CheckBox) convertView.findViewById(R.id.group_checkbox);
        // Starts unchecked so that only a match in the loop below can check the box.
        group_checkbox.setChecked(false);
        //设置数据
        column_text.setText(patientGroup.getGroupName());
        if (null != patientGroup.getPatientList()) {
            // The count comes from the in-memory patient list, for example "(12)" for 12 patients,
            // and a null list shows "(0)".
            num_text.setText("(" + patientGroup.getPatientList().size() + ")");
        } else {
            num_text.setText("(" + 0 + ")");
        }
        //根据父条目的isExpanded判断是否是展开
        if (isExpanded) {
            item_arrow.setImageResource(R.drawable.triangle_down);
        } else {
            item_arrow.setImageResource(R.drawable.triangle_right);
        }
        if (!ispatient) {
            group_checkbox.setVisibility(View.VISIBLE);
            // A group is shown checked when its id equals any entry in selectGroupIdList. For
            // example, with ["a","b"] the group with id "b" starts checked.
            for (String groupId : selectGroupIdList){
                if (groupId.equals(patientGroup.getGroupId())){
                    group_checkbox.setChecked(true);
                }
            }
            // The listener is attached only after the restored state has been set, so restoring a
            // checked box does not call addSendId again.
            group_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Members are counted from PatientDao, not from the group's in-memory
                        // list. The check uses strictly greater: with a limit of 50 and 45
                        // patients selected, a group of 5 is accepted (50) and a group of 6 is
                        // refused (51).
                        List<Patient> patientList = PatientDao.getPatientByGroups(context,patientGroup.getGroupId());
                        if (selectPatientList.size() + patientList.size() > ChoosePatientActivity.selectedlimit){
                            group_checkbox.setChecked(false);
                            PopupUtil.toast("超过最大限定数");
                        }else {
                            // The box is already checked at this point, so this does not change
                            // its state.
                            group_checkbox.setChecked(true);
                            // Group selections pass the group id and a null bean.
                            mActivity.addSendId(1, patientGroup.getGroupId(),null);
                        }
                    } else {
                        group_checkbox.setChecked(false);
                        // Group removal is keyed by the group id alone.
                        mActivity.delSendId(1, patientGroup.getGroupId());
                    }
                }
            });
        }else {
            // GONE also removes the checkbox's space from the row.
            group_checkbox.setVisibility(View.GONE);
        }
        //         并将item的数据设置为父条目的数据
        convertView.setTag(patientGroup);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        //设置子条目样式
        Patient patient = list.get(groupPosition).getPatientList().get(childPosition);
        return setContentView(patient);
    }

    private View setContentView(final Patient patient) {
        // A new row is inflated on every call with a null parent, so convertView is not used.
        final View childview = View.inflate(context, R.layout.item_patient_group_child, null);
        TextView name_txt = (TextView) childview.findViewById(R.id.name_txt);
        CircularImage head_img_c = (CircularImage) childview.findViewById(R.id.head_img_c);
        final CheckBox patient_checkbox = (CheckBox) childview.findViewById(R.id.patient_checkbox);
        patient_checkbox.setVisibility(View.VISIBLE);
        // Resets the box to unchecked before the match loop decides its state.
        patient_checkbox.setChecked(false);
        // A blank name falls back to the phone number. Otherwise the name is passed through
        // nullStrToEmpty.
        if (StringUtils.isBlank(patient.getPatientName())) {
            name_txt.setText(patient.getPhoneNo());
        } else {
            name_txt.setText(StringUtils.nullStrToEmpty(patient.getPatientName()));
        }
        HeadImageUtil.showPatient(head_img_c, patient.getHeadPic(), patient.getPatientSex());
        // A patient starts checked when any selected bean's patient_baiyyyid matches its main user
        // id, compared through isEqual.
        for (ChoosePatientBean patientBean : selectPatientList){
            if (isEqual(patientBean.getPatient_baiyyyid(),patient.getMainUserId())){
                patient_checkbox.setChecked(true);
            }
        }
        // Attached after the restore loop, so the initial setChecked(true) does not add the
        // patient a second time.
        patient_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The cap applies only when ispatient is false, and it uses >=. With a limit
                    // of 50 and 50 already selected, the 51st patient is refused, so a single
                    // check can never exceed the limit.
                    if (!ispatient && selectPatientList.size() >= ChoosePatientActivity.selectedlimit){
                        patient_checkbox.setChecked(false);
                        PopupUtil.toast("超过最大限定数");
                    }else {
                        // Builds the selection record passed to the activity. Its name follows the
                        // same phone-number fallback as the row label, and its type is 2.
                        ChoosePatientBean choosePatientBean = new ChoosePatientBean();
                        choosePatientBean.setPatient_baiyyyid(patient.getMainUserId());
                        choosePatientBean.setPatient_id(patient.getPatientId());
                        if (StringUtils.isBlank(patient.getPatientName())) {
                            choosePatientBean.setName(patient.getPhoneNo());
                        } else {
                            choosePatientBean.setName(patient.getPatientName());
                        }
                        choosePatientBean.setHead(patient.getHeadPic());
                        choosePatientBean.setType(2);
                        patient_checkbox.setChecked(true);
                        mActivity.addSendId(2,null, choosePatientBean);
                    }
                } else {
                    patient_checkbox.setChecked(false);
                    // Removal is keyed by the main user id, the same value stored as
                    // patient_baiyyyid when the patient was added.
                    mActivity.delSendId(2, patient.getMainUserId());
                }
            }
        });
        return childview;
    }
    /**
     * Returns false when either side is blank, so two blank ids never match. For example, ("", "")
     * gives false and ("7", "7") gives true.
     */
    private boolean isEqual(String str1,String str2){
        if (StringUtils.isBlank(str1) || StringUtils.isBlank(str2)){
            return false;
        }else if (str1.equals(str2)){
            return true;
        }else {
            return false;
        }
    }

    // 根据分组名称返回子条目类型
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Every child in a group gets the same type, chosen only from the group name. "黑名单" gives
        // 2, "待审核" gives 1 and any other name gives 0.
        String title = list.get(groupPosition).getGroupName();
        if ("黑名单".equals(title)) {
            return 2;
        } else if ("待审核".equals(title)) {
            return 1;
        } else {
            return 0;
        }

    }

    @Override
    public int getChildTypeCount() {
        // Must cover every value returned by getChildType, which is 0 to 2.
        return 3;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
