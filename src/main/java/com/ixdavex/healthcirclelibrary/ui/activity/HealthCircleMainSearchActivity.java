/*
 * Lets the user search by keyword and switches between three panels: the saved search history, an
 * empty placeholder, and a results area with two tab fragments. A keyword comes from the
 * keyboard's search action or from a tapped history row. toSearch saves the keyword through
 * QuanZiDao, reloads the history list and reveals the results. The first search creates the Tiezi
 * and Quanzi list fragments with the keyword, and later searches pass it on through EventBus
 * refresh events. Clearing the text, or pressing cancel while results show, returns to history or
 * the placeholder; cancel at any other time closes the activity.
 */
package com.ixdavex.healthcirclelibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.adapter.MainSearchHistoryAdapter;
import com.ixdavex.healthcirclelibrary.dao.QuanZiDao;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEmum;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEvent;
import com.ixdavex.healthcirclelibrary.ui.fragment.MainSearchQuanziListFragment;
import com.ixdavex.healthcirclelibrary.ui.fragment.MainSearchTieziListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HealthCircleMainSearchActivity extends BaseActivity implements View.OnClickListener {

    protected EditText etSearch;
    protected Button btnCancel;
    protected LinearLayout llHistory;
    protected LinearLayout llNoData;
    protected LinearLayout llData;
    protected Button tvClearHistory;
    protected RadioGroup radioGroup;
    protected RadioButton rb1;
    protected RadioButton rb2;

    protected NoScrollListView lvHistory;
    private MainSearchHistoryAdapter mainSearchHistoryAdapter;
    private int selectIndex = 0;
    private Fragment curFragment;
    /**
     * Index 0 is the Tiezi list under rb_1 and index 1 is the Quanzi list under rb_2. Both stay
     * null until the first search.
     */
    private Fragment[] menuFragments = new Fragment[2];
    /**
     * Decides whether toSearch builds the result fragments or only refreshes them.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainsearch);
        // initView must run first because the listener and data setup use the views it looks up.
        initView();
        initListener();
        initData();
    }

    private void initView(){
        etSearch = findViewById(R.id.et_search);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        lvHistory = findViewById(R.id.lv_history);
        tvClearHistory = findViewById(R.id.tv_clearHistory);
        tvClearHistory.setOnClickListener(this);
        llHistory = findViewById(R.id.ll_history);
        llNoData = findViewById(R.id.ll_noData);
        llData = findViewById(R.id.ll_data);
        radioGroup = findViewById(R.id.rg_menu);
        rb1 = findViewById(R.id.rb_1);
        rb2 = findViewById(R.id.rb_2);

        // Results stay hidden until a search, and getHistorySearch then picks history or
        // placeholder.
        llData.setVisibility(View.GONE);
    }

    private void initListener(){
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the blank case is handled. Erasing the keyword hides the results and shows
                // history if the adapter has rows, otherwise the placeholder. Non-blank typing
                // changes nothing until a search runs.
                if(StringUtils.isBlank(etSearch.getText().toString())){
                    if(mainSearchHistoryAdapter.getAllItem().size()>0){
                        llHistory.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.GONE);
                    }else{
                        llHistory.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                    }
                    llData.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A keyword of only spaces counts as empty and gets a toast instead of a
                    // search.
                    if(StringUtils.isBlank(etSearch.getText().toString().trim())){
                        showToast("请输入搜索内容");
                    }else{
                        toSearch();
                    }
                }
                // Returning true consumes every editor action, including non-search ones.
                return true;
            }
        });

        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Puts the tapped entry, looked up by row id, into the box, because toSearch reads
                // the keyword from there.
                etSearch.setText(mainSearchHistoryAdapter.getItemAt(id));
                toSearch();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.rb_1){
                    selectIndex = 0;
                    switchFragment(menuFragments[0]);
                }else if(checkedId==R.id.rb_2){
                    selectIndex = 1;
                    switchFragment(menuFragments[1]);
                }
            }
        });
    }

    private void initData(){
        mainSearchHistoryAdapter = new MainSearchHistoryAdapter(this);
        lvHistory.setAdapter(mainSearchHistoryAdapter);
        getHistorySearch();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_cancel){
            // The first cancel backs out of the results to the history panel. Only a press made
            // while results are hidden closes the screen.
            if(llData.getVisibility() == View.VISIBLE){
                llHistory.setVisibility(View.VISIBLE);
                llData.setVisibility(View.GONE);
                llNoData.setVisibility(View.GONE);
            }else{
                finish();
            }
        }else if(v.getId() == R.id.tv_clearHistory){
            mainSearchHistoryAdapter.reset();
            // Clears both the adapter and the stored list, so the history stays empty when the
            // screen is opened again.
            QuanZiDao.setHistoryData(new ArrayList<String>());
            llHistory.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            llData.setVisibility(View.GONE);
        }
    }

    /**
     * 获取历史记录
     */
    private void getHistorySearch(){
        List<String> historyData = QuanZiDao.getHistoryData();
        mainSearchHistoryAdapter.reset();
        // A null or empty stored list shows the placeholder. The adapter is reset first in either
        // case, so a reload never duplicates rows.
        if(historyData!=null && historyData.size()>0){
            llHistory.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            mainSearchHistoryAdapter.addAll(historyData);
        }else{
            llHistory.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 搜索
     */
    private void toSearch(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard so the results panel is not covered.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
        addHistory();
        // These lines come after addHistory because its reload makes the history panel visible
        // again. Setting the panels first would leave history showing over the results.
        llHistory.setVisibility(View.GONE);
        llNoData.setVisibility(View.GONE);
        llData.setVisibility(View.VISIBLE);
        // Both result fragments are built once, with the first keyword. Later searches send the
        // new keyword to both in a refresh event.
        if(isFirst){
            isFirst = false;
            // Each fragment gets the trimmed keyword when it is created. Later keywords reach it
            // only through the refresh events below.
            menuFragments[0] = MainSearchTieziListFragment.newInstance(etSearch.getText().toString().trim());
            menuFragments[1] = MainSearchQuanziListFragment.newInstance(etSearch.getText().toString().trim());
            // Resets the index to the post tab. The check shows fragment 0 only if the checked
            // button changes.
            selectIndex = 0;
            radioGroup.check(R.id.rb_1);
        }else{
            // Both tabs get the new keyword, so the one not selected is current when switched to.
            // The circle tab, if not shown yet, is not listening and reads it from its arguments.
            menuFragments[1].getArguments().putString("condition", etSearch.getText().toString().trim());
            EventBus.getDefault().post(new HealthCircleRefreshEvent(HealthCircleRefreshEmum.tiezi_list, new Intent().putExtra("condition", etSearch.getText().toString().trim())));
            EventBus.getDefault().post(new HealthCircleRefreshEvent(HealthCircleRefreshEmum.quanzi_list, new Intent().putExtra("condition", etSearch.getText().toString().trim())));
        }
    }

    /**
     * 切换Fragment,避免重复加载Fragment
     */
    public void switchFragment(Fragment targetFragment) {
        // Selecting the visible tab again ends here.
        if (curFragment == targetFragment) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (targetFragment.isAdded()) {
            ft.show(targetFragment);
        } else {
            // A fragment is added to framelayout on its first display and only shown or hidden
            // after that.
            ft.add(R.id.framelayout, targetFragment);
        }

        if (curFragment != null) {
            ft.hide(curFragment);
        }
        curFragment = targetFragment;
        ft.commitAllowingStateLoss();
    }

    /**
     * 添加历史记录
     */
    private void addHistory() {
        // Stores the trimmed keyword through QuanZiDao, then reloads the list from storage rather
        // than adding a row to the adapter directly.
        QuanZiDao.setHistoryData(etSearch.getText().toString().trim());
        getHistorySearch();
    }

}
