/*
 * initData resets the shared selection list, seeds it from the JSON extra, adds a done action for
 * the selection modes and places an AddDrugToBoxFragment configured by the two mappings below. The
 * static selectDrugList is the state shared with the list fragment while the user picks, and the
 * done action serializes it back as JSON. Because it is static and replaced in each initData,
 * opening another instance starts a fresh list for every reader.
 */
package com.lorvito.doctor.ui.activity.drugbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.ui.fragment.drugbox.AddDrugToBoxFragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品库：搜索药品，点开详情加入常用药。extra "type"：1 西药、4 中药、3 营养品（常用药页），
 * 2 西药组合方、5 中药经验方（选药，带 "zuhefang_drug_list"，完成时 setResult(22) 把选中的药以 "result" 返回）
 */
public class DrugLiberaryActivity extends BaseTitleActivity {

    /**
     * A result code, not a request code: returned by the done action and passed to the fragment as
     * its result type in the selection modes.
     */
    public static final int RESULT_SELECT_DRUG = 22;
    /** 组合方已选的药，列表页的选药操作增删其中的药 */
    public static List<Drug> selectDrugList = new ArrayList<>();

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_liberary);
    }

    @Override
    public void initData() {
        // A missing type defaults to 1.
        type = getIntent().getIntExtra("type", 1);
        setTopTxt("药品库");
        // A new list replaces the static one rather than clearing it, so anything still holding
        // the old reference keeps the old picks.
        selectDrugList = new ArrayList<>();
        String json = getIntent().getStringExtra("zuhefang_drug_list");
        // Blank or absent JSON starts with no picks.
        if (StringUtils.isNotBlank(json)) {
            selectDrugList.addAll(GsonUtil.fromJson(json, new TypeToken<List<Drug>>() {
            }));
        }
        if (type == 2 || type == 5) {
            setRightTxt("完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_SELECT_DRUG, new Intent().putExtra("result", GsonUtil.toJson(selectDrugList)));
                    finish();
                }
            });
        }
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost that it may not be restored.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, AddDrugToBoxFragment.newInstance(getDrugType(type), getResultType(type)))
                .commitAllowingStateLoss();
    }

    /**
     * 列表勾选的结果：组合方选药时是返回码 22，否则是放入常用药（2 营养品，1 药品）
     */
    private static int getResultType(int type) {
        if (type == 2 || type == 5) {
            return RESULT_SELECT_DRUG;
        }
        // Outside selection, type 3 gives 2 and any other type, e.g. 1 or 4, gives 1.
        return type == 3 ? 2 : 1;
    }

    /**
     * 常用药页签的药品类型：1 西药、3 中药、2 营养品
     */
    private static int getDrugType(int type) {
        // Type 5 maps to 3 and type 2 falls to the default 1, so each selection mode shares the
        // tab type of its plain counterpart.
        switch (type) {
            case 3:
                return 2;
            case 4:
            case 5:
                return 3;
            default:
                return 1;
        }
    }
}
