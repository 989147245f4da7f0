/*
 * Lists countries by Chinese name with a letter header above the first country of each initial. It
 * answers SectionIndexer lookups using the first character of each country's initial as the
 * section number. getView asks getSectionForPosition for a row's section and getPositionForSection
 * for where that section starts, and shows the header only when the two match. Rows sharing an
 * initial therefore need to be adjacent for the header to sit above all of them.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.DB.bean.Country;

import java.util.List;

/**
 * 国家名称适配器
 */
public class SortCountryAdapter extends BaseAdapter implements SectionIndexer {
    private List<Country> list = null;
    private Context mContext;

    public SortCountryAdapter(Context mContext, List<Country> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<Country> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final Country mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent ignores the layout's root layout parameters.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_sort_listview, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Example: with initials A, A, B, row 1 has section 65 but the A section starts at row 0,
        // so its header is hidden. Row 2 has section 66, which starts at row 2, so "B" is shown.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getInitial());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(this.list.get(position).getName_cn());
        return view;
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    /**
     * Returns no section objects; getView relies only on the position and section lookups.
     */
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans from the top, comparing the upper-cased first character of each initial with section,
     * and returns the first match or -1 if none. It runs on every getView, so each bind costs up
     * to the list length.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getInitial();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The section is the char value of the initial's first character, not upper-cased; an empty
     * initial throws.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getInitial().charAt(0);
    }

    /**
     * Returns the upper-cased first character of the trimmed text when it is A–Z and "#"
     * otherwise. For example, " peru" gives "P" and "1st" gives "#"; an empty or all-space string
     * throws.
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
}
