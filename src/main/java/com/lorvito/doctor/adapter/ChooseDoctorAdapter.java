/*
 * Feeds an expandable list of doctor groups to ChooseDoctorActivity, with one group row per
 * DoctorGroup and one child row per Doctor in that group's list. Rows are inflated fresh on every
 * call, and their check boxes start from the activity's static selectGroupIdList and
 * selectDoctorIdList, so a selection outlives scrolling only through those lists. Ticking a group
 * (multi-select mode only) or a doctor calls addSendId or delSendId on the activity: kind 1
 * carries a group id, kind 2 a doctor. Constructor flags can forbid picking the current doctor or
 * doctors of type "2"; such a tick is reverted with a toast.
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
import com.lorvito.doctor.ui.activity.ChooseDoctorActivity;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.DB.bean.DoctorGroup;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;

import java.util.List;

public class ChooseDoctorAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<DoctorGroup> list;
    /**
     * True means single-choice mode, in which group check boxes are hidden; child check boxes
     * appear in both modes.
     */
    private boolean isRadio;
    /**
     * When false, the doctor whose id equals UserDao.getDoctorId() cannot be ticked.
     */
    private boolean ifChooseOwn = true;
    /**
     * When false, doctors whose type is "2" cannot be ticked.
     */
    private boolean ifChooseNutrition = true;
    private ChooseDoctorActivity mActivity;

    public ChooseDoctorAdapter(Context context, List<DoctorGroup> list, boolean isRadio, boolean ifChooseOwn, boolean ifChooseNutrition) {
        this.context = context;
        this.list = list;
        this.isRadio = isRadio;
        this.ifChooseOwn = ifChooseOwn;
        this.ifChooseNutrition = ifChooseNutrition;
        // The context must be a ChooseDoctorActivity or this cast throws ClassCastException. Every
        // selection change is reported to that activity.
        mActivity = (ChooseDoctorActivity) context;
    }

    public void clear() {
        // A null list is left alone; otherwise the list is emptied in place, so the list object
        // the caller passed in is emptied too.
        if (list == null) {
            return;
        }
        list.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<DoctorGroup> list) {
        // Replaces the list reference rather than appending, so afterwards only the given groups
        // are shown.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose doctor list is null counts as having zero children.
        return list.get(groupPosition).getDoctorList() != null ? list.get(groupPosition).getDoctorList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getDoctorList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions that change when groups move, which is why hasStableIds returns
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        View view = null;
        // With no groups at all, an empty placeholder View is returned instead of a group row.
        if (list.size() < 1) {
            view = new View(context);
            return view;
        }
        final DoctorGroup group = list.get(groupPosition);
        // A new row is inflated on each call without a parent and convertView is not used, so no
        // listener or check state carries over from an earlier row.
        view = LayoutInflater.from(context).inflate(R.layout.adapter_choose_doctor_group, null);
        TextView column_text = (TextView) view.findViewById(R.id.column_text);
        TextView num_text = (TextView) view.findViewById(R.id.num_text);
        ImageView item_arrow = (ImageView) view.findViewById(R.id.item_arrow);
        final CheckBox checkbox = (CheckBox)view.findViewById(R.id.doctor_group_checkbox);
        column_text.setText(group.getGroupName());
        // Shows the member count: a group with 3 doctors gives "(3)", and a null list gives "(0)".
        num_text.setText("(" + (group.getDoctorList() != null ? group
                .getDoctorList().size() : 0)
                + ")");
        if (isExpanded) {
            item_arrow.setImageResource(R.drawable.triangle_down);
        } else {
            item_arrow.setImageResource(R.drawable.triangle_right);
        }
        if (!isRadio)
        {
            checkbox.setVisibility(View.VISIBLE);
            // The tick is restored from the static id list before the listener is attached, so
            // this restore does not call addSendId again.
            for (String s : ChooseDoctorActivity.selectGroupIdList)
            {
                if (s.equals(group.getGroupId()))
                {
                    checkbox.setChecked(true);
                }
            }
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                    {
                        checkbox.setChecked(true);
                        // Kind 1 passes the group id with a null doctor; removal passes only the
                        // group id.
                        mActivity.addSendId(1, group.getGroupId(), null);
                    }
                    else
                    {
                        checkbox.setChecked(false);
                        mActivity.delSendId(1, group.getGroupId());
                    }
                }
            });
        }
        else
        {
            checkbox.setVisibility(View.GONE);
        }
        view.setTag(group);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.adapter_choose_doctor, null);
        CircularImage ivhead = (CircularImage) view.findViewById(R.id.iv_head);
        TextView tvname = (TextView) view.findViewById(R.id.tv_name);
        final CheckBox checkbox = (CheckBox)view.findViewById(R.id.doctor_checkbox);
        final Doctor entity = list.get(groupPosition).getDoctorList().get(childPosition);
        HeadImageUtil.showDoctor(ivhead, entity.getHeadPic(), entity.getDoctorSex());
        tvname.setText(StringUtils.nullStrToEmpty(entity.getDoctorName()));
        // Doctors are matched to the static selection by doctorId, again before any listener
        // exists.
        for (Doctor doctor : ChooseDoctorActivity.selectDoctorIdList)
        {
            if (doctor.getDoctorId().equals(entity.getDoctorId()))
            {
                checkbox.setChecked(true);
            }
        }
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A forbidden pick is unticked and the method returns before the activity learns
                // of it.
                if (!ifChooseOwn && entity.getDoctorId().equals(UserDao.getDoctorId())) {
                    PopupUtil.toast("抱歉，您不能选择自己");
                    checkbox.setChecked(false);
                    return;
                }
                if (!ifChooseNutrition && "2".equals(entity.getDoctorType())) {
                    PopupUtil.toast("抱歉，您不能选择营养师");
                    checkbox.setChecked(false);
                    return;
                }
                if (isChecked)
                {
                    checkbox.setChecked(true);
                    // Kind 2 passes the Doctor object when adding but only its doctorId when
                    // removing.
                    mActivity.addSendId(2, null, entity);
                }
                else
                {
                    checkbox.setChecked(false);
                    mActivity.delSendId(2, entity.getDoctorId());
                }
            }
        });
        view.setTag(entity);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildTypeCount() {
        // Three view types match the values getChildType returns: 2 for the group named 黑名单, 1 for
        // 待审核 and 0 for any other group.
        return 3;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        String groupName = list.get(groupPosition).getGroupName();
        if ("黑名单".equals(groupName))
            return 2;
        if ("待审核".equals(groupName))
            return 1;
        return 0;
    }

}
