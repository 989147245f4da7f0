/*
 * Picks drugs for a prescription across four tabs, each backed by a fragment, and returns the
 * picks to the caller as JSON. The selection lives in static fields, so it is shared by any code
 * that uses them: selectedDrugs keyed by drug code, selectCombination, takeNote and
 * drug_store_num. initData seeds the map from the "drug_list" extra and builds the fragments from
 * drug_type and whether a drug store id was given. Tab changes go through switchFragment and post
 * a RefreshDrugNumEvent. The sure button returns the map's values, while the back button and back
 * key discard them; both paths reset selectCombination and selectedDrugs.
 */
package com.lorvito.doctor.ui.activity.chufang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.SelectCombination;
import com.lorvito.doctor.eventbus.RefreshDrugNumEvent;
import com.lorvito.doctor.ui.fragment.kaichufang.DrugBoxFragment;
import com.lorvito.doctor.ui.fragment.kaichufang.SelectDrugGroupFragemnt;
import com.lorvito.doctor.ui.fragment.kaichufang.SelectDrugGroupPackageFragemnt;
import com.lorvito.doctor.ui.fragment.kaichufang.SelectTCMDrugClassicFragemnt;
import com.lorvito.doctor.ui.fragment.kaichufang.SelectTCMDrugGroupFragemnt;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 开处方 药品选择页面
 */
public class SelectDrugActivity extends BaseTitleActivity {

    /**
     * Keyed by drug code, so adding a drug whose code is already present replaces the earlier
     * entry.
     */
    public static Map<String, Drug> selectedDrugs = new HashMap<>();
    /**
     * The pair -1, -1 is the cleared value this class restores whenever it discards a selection.
     */
    public static SelectCombination selectCombination = new SelectCombination(-1, -1);
    public static int SELECT_DRUG_RESULT = 311;
    public static String takeNote = "";  //用法用量
    /**
     * Read by onClick: when no store id was passed and this is 0, submitting shows the alert
     * instead of returning the drugs.
     */
    public static int drug_store_num = 0;

    protected RadioGroup radioGroup;
    protected RadioButton rb1, rb2, rb3, rb4;
    /**
     * Set to 1 or 4 in initData, depending on whether a store id was given; selectedIndex below
     * instead follows the checked tab, 1 to 4.
     */
    public int selectedindex = 0;
    private int selectedIndex = 1;

    /**
     * Tab rb_n shows menuFragments[n-1]; initData fills all four entries.
     */
    private Fragment[] menuFragments = new Fragment[4];
    private Fragment curFragment;
    Button btn_sure;
    /**
     * drug_type 2 changes the title; drug_type 3 swaps in the classic and experience fragments for
     * tabs 2 and 3.
     */
    private int drug_type = 0;//中药 3;营养 2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_drug);

    }

    @Override
    public void initView() {
        btn_sure = (Button) findViewById(R.id.btn_sure);
        radioGroup = (RadioGroup) findViewById(R.id.rg_menu);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        rb4 = (RadioButton) findViewById(R.id.rb_4);
    }

    @Override
    public void initListener() {
        setBackBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清空
                selectCombination = new SelectCombination(-1, -1);
                selectedDrugs.clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before finishing, using the back button's window token.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(backBtn.getWindowToken(), 0);
                }
                finish();
            }
        });
        btn_sure.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case records the tab number and shows the matching fragment; the event is
                // posted for every change, including the check made in initData.
                switch (checkedId) {
                    case R.id.rb_1:
                        selectedIndex = 1;
                        switchFragment(menuFragments[0]);
                        break;
                    case R.id.rb_2:
                        selectedIndex = 2;
                        switchFragment(menuFragments[1]);
                        break;
                    case R.id.rb_3:
                        selectedIndex = 3;
                        switchFragment(menuFragments[2]);
                        break;
                    case R.id.rb_4:
                        selectedIndex = 4;
                        switchFragment(menuFragments[3]);
                        break;
                }
                EventBus.getDefault().post(new RefreshDrugNumEvent(true));
            }
        });
    }

    private String drugstoreId;
    private String hospitalId;

    @Override
    public void initData() {
        // The map is static and may still hold entries from an earlier visit, so it is cleared
        // before reseeding.
        selectedDrugs.clear();
        takeNote = "";
        List<Drug> list = GsonUtil.fromJson(getIntent().getStringExtra("drug_list"), new TypeToken<List<Drug>>() {
        });
        // If the incoming list repeats a drug code, the last of those drugs is kept.
        for (Drug drug : list) {
            selectedDrugs.put(drug.getDrugCode(), drug);
        }
        drug_type = getIntent().getIntExtra("drug_type", 0);
        drugstoreId = StringUtils.nullStrToEmpty(getIntent().getStringExtra("drug_store_id"));
        hospitalId = getIntent().getStringExtra("hospitalId");
        if (2 == drug_type) {
            setTopTxt("选择营养品");
        } else {
            setTopTxt("选择药品");
        }
        menuFragments[0] = DrugBoxFragment.newInstance(1, drug_type, drugstoreId, hospitalId);
        //中草药处方笺,只有经典方,经验方
        if (3 == drug_type) {
            rb2.setText("经典方");
            rb3.setText("经验方");
            menuFragments[1] = SelectTCMDrugClassicFragemnt.newInstance(drugstoreId);
            menuFragments[2] = new SelectTCMDrugGroupFragemnt();
        } else {
            menuFragments[1] = new SelectDrugGroupPackageFragemnt();
            menuFragments[2] = SelectDrugGroupFragemnt.newInstance(drug_type);
        }
        menuFragments[3] = DrugBoxFragment.newInstance(4, drug_type, drugstoreId, hospitalId);
        // Checking a tab fires the listener from initListener, which shows that tab's fragment, so
        // initListener must run first. With a blank store id, tab 1 opens with all tabs. With a
        // store id, drug type 3 hides tabs 1 and 3 and opens tab 4 under a new label; other types
        // hide the whole tab bar and open tab 4.
        if (StringUtils.isBlank(drugstoreId)) {
            selectedindex = 1;
            radioGroup.check(R.id.rb_1);
        } else {
            if (3 == drug_type) {
                rb4.setText("药店药材");
                rb1.setVisibility(View.GONE);
                rb3.setVisibility(View.GONE);
                radioGroup.check(R.id.rb_4);
            } else {
                radioGroup.setVisibility(View.GONE);
                selectedindex = 4;
                radioGroup.check(R.id.rb_4);
            }
        }
        // The alert must exist before the sure button is pressed, since onClick may show it.
        initAlert();
    }

    private MyAlertView myAlertView;

    //未选择药店且没有满足条件的药店时提示，否则提交
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_sure) {
            if (selectedDrugs.size() <= 0) {
                showToast("请选择药品");
                return;
            }
            // Example: no store id, drug_store_num 0 and two drugs selected shows the alert and
            // returns nothing; with a store id, the drugs are returned whatever drug_store_num
            // holds.
            if (StringUtils.isBlank(drugstoreId) && 0 == drug_store_num && selectedDrugs.size() > 0) {
                myAlertView.show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("takeNote", takeNote);
                // The drug list is sent as JSON text, alongside the static takeNote, which is not
                // reset here.
                intent.putExtra("add_drug_list", GsonUtil.toJson(mapToList()));
                setResult(SELECT_DRUG_RESULT, intent);
                //清空
                selectCombination = new SelectCombination(-1, -1);
                selectedDrugs.clear();
                finish();
            }
        }
    }

    /**
     * 切换Fragment
     *
     * @param to 要显示的Fragment
     */
    public void switchFragment(Fragment to) {

        // Reselecting the fragment already shown does nothing, so it is never added twice.
        if (curFragment == to) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments are added once and afterwards only shown or hidden, so each keeps its state
        // across tab switches.
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(R.id.framelayout, to);
        }
        if (curFragment != null) {
            transaction.hide(curFragment);
        }

        curFragment = to;
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // change can then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 返回选中药品
     */
    public List<Drug> mapToList() {
        // Returns a new list whose order follows HashMap iteration, not the order in which the
        // drugs were picked.
        List<Drug> drugs = new ArrayList<>();
        if (selectedDrugs.size() > 0) {
            for (Drug drug : selectedDrugs.values()) {
                drugs.add(drug);
            }
        }
        return drugs;
    }

    private void initAlert() {
        myAlertView = new MyAlertView("药店不存在", "满足所选药品的药店不存在!请重新选择药品", "取消", null, new String[]{"确定"}, SelectDrugActivity.this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 discards the selection and posts a refresh event; the screen stays
                // open so the user can choose again.
                if (position == 0) {
                    //清空
                    selectedDrugs = new HashMap<>();
                    selectCombination.setSelectCombination(-1, -1);
                    EventBus.getDefault().post(new RefreshDrugNumEvent(true));
                }
            }
        });
    }

    //返回键与返回按钮同样处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is consumed; it is routed through the back button so the same
        // clearing and keyboard handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                getBackBtn().performClick();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
