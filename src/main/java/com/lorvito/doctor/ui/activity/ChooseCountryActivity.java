/*
 * Shows every country loaded from AddressDao in a list with a side letter bar and a filter box,
 * and hands the tapped Country back to the caller. onCreate inflates the layout and calls
 * initView, which wires the letter bar, the item click and the text watcher, and builds the
 * adapter from sourceDateList. Typing narrows the list to countries whose Chinese name contains
 * the text, and clearing the box restores the full list. A tap sets result code
 * RESULT_CHOOSE_COUNTRY with the Country under the extra "country" and finishes.
 */
package com.lorvito.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.SortCountryAdapter;
import com.ixdavex.bybaselib.DB.bean.Country;
import com.ixdavex.bybaselib.DB.dao.AddressDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.SlideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseCountryActivity extends BaseTitleActivity {

    /**
     * Passed to setResult as the result code, so callers compare resultCode, not requestCode,
     * against it in onActivityResult.
     */
    public static final int RESULT_CHOOSE_COUNTRY = 0x010a;
    private SlideBar slideBar;
    private TextView dialog;
    private SortCountryAdapter adapter;
    private ClearEditText mClearEditText;

    private ListView sortListView;
    /**
     * The full, unfiltered list; filterData always searches this one and never the subset
     * currently on screen.
     */
    private List<Country> sourceDateList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country);
        setTopTxt("选择国家和地区区号");
        initView();
    }

    @Override
    public void initView() {
        slideBar = (SlideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        slideBar.setTextView(dialog);

        //设置右侧触摸监听
        slideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no country starts with the touched letter, and the list keeps its
                // current scroll position.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The Country is looked up by the row id cast to int, and the cast lets putExtra
                // take it as a Serializable extra.
                intent.putExtra("country", (Serializable) adapter.getItem((int) id));
                setResult(RESULT_CHOOSE_COUNTRY, intent);
                finish();

            }
        });

        sourceDateList = AddressDao.getAllCountriesList(this);
        adapter = new SortCountryAdapter(this, sourceDateList);
        sortListView.setAdapter(adapter);

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //这里是用来过滤数据
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 为ListView填充数据
     */
    private void filterData(String filterStr) {
        List<Country> filterDateList = new ArrayList<Country>();

        // An empty box hands the original list back to the adapter, not a copy, so the full list
        // reappears.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (Country sortModel : sourceDateList) {
                String name = sortModel.getName_cn();
                // Only the Chinese name is searched, by plain substring. Typing "中" keeps every
                // country whose name contains that character.
                if (name.contains(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }

        adapter.updateListView(filterDateList);
    }

}
