/*
 * Shows patients as rows with head image and name, and falls back to the phone number when the
 * name is blank. With type 1 the rows also form an index: a catalog label shows the patient's
 * initial, but only on the first row that carries that initial. getSectionForPosition and
 * getPositionForSection together decide which row that is.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;

/**
 * 患者搜索适配器
 *
 */
public class PatientSearchAdapter extends MyBaseAdapter<Patient, PatientSearchAdapter.ViewHolder> {
    private Context context;
    private int type;

    public PatientSearchAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_patient_group_child, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, holder);
    }

    @Override
    public void bindView(Patient patient, ViewHolder holder, int position) {
        HeadImageUtil.showPatient(holder.headImg, patient.getHeadPic(), patient.getPatientSex());
        if (StringUtils.isBlank(patient.getPatientName())) {
            holder.nameTxt.setText(patient.getPhoneNo());
        } else {
            holder.nameTxt.setText(StringUtils.nullStrToEmpty(patient.getPatientName()));
        }
        // For other types the catalog view's visibility is left as it is.
        if (type == 1) {
            int section = getSectionForPosition(position);
            // Example: with initials A, B, B, rows 0 and 1 show their label and row 2 hides it,
            // because section 66 first appears at index 1.
            if (position == getPositionForSection(section)) {
                holder.catalog.setVisibility(View.VISIBLE);
                holder.catalog.setText(patient.getInitial());

            } else {
                holder.catalog.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the character code of the initial's first character, e.g. "B" gives 66; a null
        // initial gives 0.
        if (getBeanListCopy().get(position).getInitial() != null) {
            return StringUtils.nullToOther(getBeanListCopy().get(position).getInitial(), "#").charAt(0);
        }
        return 0;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so each bound row can cost a full pass over the list; the
        // first match wins and -1 means no row carries that character.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = StringUtils.nullToOther(getBeanListCopy().get(i).getInitial(), "#");
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    class ViewHolder {
        private TextView nameTxt;
        private CircularImage headImg;
        private TextView catalog;

        public ViewHolder(View holderView) {
            nameTxt = (TextView) holderView.findViewById(R.id.name_txt);
            headImg = (CircularImage) holderView.findViewById(R.id.head_img_c);
            catalog = (TextView) holderView.findViewById(R.id.catalog);
        }
    }
}
