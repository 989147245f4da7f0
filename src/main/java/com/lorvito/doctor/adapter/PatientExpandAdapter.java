/*
 * Feeds an expandable list in which each group row shows a group name, its patient count and an
 * arrow that reflects the expanded state, and each child row shows one patient of that group with
 * name and head image. Group and child data both come from the one list of Group objects held
 * here, indexed first by group position and then by position inside that group's patient list.
 * addAll swaps in a new list and clear empties an existing one, and both then notify the list so
 * it redraws.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;

import java.util.List;

public class PatientExpandAdapter extends BaseExpandableListAdapter {
    private List<Group> list;
    private Context context;

    public PatientExpandAdapter(List<Group> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose patient list is null counts as having no children, so it can still be
        // shown and expanded.
        return (list.get(groupPosition).getPatientList() != null ? list.get(groupPosition).getPatientList().size() : 0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getPatientList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions inside their group, so ids repeat across groups;
        // hasStableIds returning false tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh group row is inflated on every call rather than reusing convertView, and an
        // empty list yields a blank View.
        return list.size() < 1 ? new View(context) : setColumnView(list.get(groupPosition), isExpanded);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Patient patient = list.get(groupPosition).getPatientList().get(childPosition);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_patient_group_child, null);
            holder = new ViewHolder(convertView);
        }
        // The ViewHolder constructor stores itself as the tag, so this lookup works both for a
        // view inflated just above and for a recycled one.
        holder = (ViewHolder) convertView.getTag();
        // A patient with a blank name is shown by phone number instead.
        if (StringUtils.isBlank(patient.getPatientName())) {
            holder.nameTxt.setText(patient.getPhoneNo());
        } else {
            holder.nameTxt.setText(StringUtils.nullStrToEmpty(patient.getPatientName()));
        }
        HeadImageUtil.showPatient(holder.imageView, patient.getHeadPic(), patient.getPatientSex());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder {
        TextView nameTxt;
        CircularImage imageView;

        public ViewHolder(View convertView) {
            nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
            imageView = (CircularImage) convertView.findViewById(R.id.head_img_c);
            // getChildView reads this tag back to reuse the holder.
            convertView.setTag(this);
        }
    }

    private View setColumnView(Group group, boolean isExpanded) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_patient_group_parent, null);
        TextView columnText = (TextView) view.findViewById(R.id.column_text);
        TextView numText = (TextView) view.findViewById(R.id.num_text);
        ImageView arrowImg = (ImageView) view.findViewById(R.id.item_arrow);
        numText.setVisibility(View.VISIBLE);
        columnText.setText(group.getGroupName());
        // The count matches getChildrenCount, e.g. a group with three patients shows "(3)" and a
        // null list shows "(0)".
        numText.setText("(" + (group.getPatientList() != null ? group.getPatientList().size() : 0) + ")");
        if (isExpanded) {
            arrowImg.setImageResource(R.drawable.arrow_bottom);
        } else {
            arrowImg.setImageResource(R.drawable.arrow_right);
        }
        view.setTag(group);
        return view;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Only a group named exactly "黑名单" gives child type 1; every other group gives 0.
        return "黑名单".equals(list.get(groupPosition).getGroupName()) ? 1 : 0;
    }

    public void clear() {
        if (list == null) {
            return;
        }
        // Clears the list object in place, which is the object passed to the constructor or to
        // addAll.
        list.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<Group> list) {
        // Replaces the held list reference rather than appending to it.
        this.list = list;
        notifyDataSetChanged();
    }
}
