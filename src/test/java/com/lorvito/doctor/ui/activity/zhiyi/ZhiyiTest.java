package com.lorvito.doctor.ui.activity.zhiyi;

import static com.lorvito.doctor.ui.activity.triage.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.chufang.KaiChufangActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** J19 AI-assisted diagnosis and prescribing. */
@RunWith(RobolectricTestRunner.class)
public class ZhiyiTest {

    @After
    public void tearDown() {
        restore();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static ListView list(Activity a, int id) {
        return ((MyPullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** What the AI-drug service knows: person classes, body parts, diseases, results, plans, leaflets. */
    static void aiDrugService() {
        fresh("aidrugBaseinfo", "aidrugPosition", "aidrugDisease", "aidrugResult", "aidrugTreatment", "aidrugDrug");
        put("aidrugBaseinfo", "ageclass", Collections.singletonList(map("age_class", 2, "class_name", "成人")),
                "gender", Arrays.asList(map("gender_id", 1, "gender_name", "男"), map("gender_id", 2, "gender_name", "女")),
                "liver", Collections.singletonList(map("liver_id", 1, "liver_name", "正常")),
                "kidney", Collections.singletonList(map("kidney_id", 1, "kidney_name", "正常")),
                "special_people", Collections.singletonList(map("special_people_id", 1, "special_people_name", "无")));
        put("aidrugPosition", "position_id", "P1", "position_name", "全身");
        put("aidrugDisease", "position_id", "P1", "disease_id", "DS1", "disease_name", "2型糖尿病");
        put("aidrugResult", "disease_id", "DS1", "disease_name", "2型糖尿病");
        Map<String, Object> metformin = map("drug_id", "101", "yfz_id", "101", "drug_name", "二甲双胍片", "spec", "0.5g*20片", "ammount", "1", "usage", "口服");
        put("aidrugTreatment", "treatment_id", "T1", "treatment_name", "单药治疗", "treatment_attention", "餐后服用", "treatment_drugs", Collections.singletonList(metformin));
        put("aidrugDrug", "drug_id", "101", "drug_name", "二甲双胍片", "manufacture", "示例制药", "indication", "2型糖尿病");
    }

    /** J19: a disease found by keyword, the suspected result picked, a plan chosen and prescribed. */
    @Test
    public void aiDiagnosisToPrescription() {
        login("13570000019", "严医生");
        aiDrugService();
        MainActivity main = home(R.id.rb_main);
        menu(main, "智医处方");
        Activity ai = next(main);
        click(ai, R.id.tv_addDisease);
        Activity diseases = next(ai);
        type(diseases, R.id.et_search, "糖尿病");
        ((TextView) diseases.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        click(row(list(diseases, R.id.plv_search), 0), R.id.layout);
        click(diseases, R.id.btn_submit);
        back(ai, diseases);
        click(ai, R.id.btn_submit);

        Activity results = next(ai);
        ListView suspected = (ListView) results.findViewById(R.id.listView);
        assertEquals("2型糖尿病", text(row(suspected, 0), R.id.text));
        click(row(suspected, 0), R.id.layout);
        click(results, R.id.btn_submit);
        Activity plans = next(results);
        ListView treatments = list(plans, R.id.pull_refresh_list);
        click(row(treatments, 0), R.id.layout);
        ListView drugs = (ListView) row(treatments, 0).findViewById(R.id.listview);
        click(row(drugs, 0), R.id.tv_instruction);
        Activity leaflet = next(plans);
        ListView lines = (ListView) leaflet.findViewById(R.id.listview);
        assertEquals("二甲双胍片", text(row(lines, 1), R.id.content));

        click(plans, R.id.btn_kaichufang);
        Intent prescribe = shadowOf(plans).getNextStartedActivity();
        assertEquals(KaiChufangActivity.class.getName(), prescribe.getComponent().getClassName());
        assertTrue(prescribe.getStringExtra("add_drug_list").contains("二甲双胍片"));
    }
}
