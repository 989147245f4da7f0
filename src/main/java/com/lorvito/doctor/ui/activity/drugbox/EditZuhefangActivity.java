/*
 * Reuses the NewZuhefangActivity form and its views, then in initData fills them from the Zuhefang
 * in the intent and adds a delete action. onClick takes over only the save button and passes every
 * other click to the parent; save validates the form, writes name, applicable person and drug list
 * back into the same Zuhefang and sends it for editing. Delete and save both post a drug-group
 * list refresh and close the screen on success.
 */
package com.lorvito.doctor.ui.activity.drugbox;

import android.view.View;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Zuhefang;
import com.lorvito.doctor.eventbus.RefreshTypeEvent;
import com.lorvito.doctor.myemum.EventRefreshTypeEmum;
import com.lorvito.doctor.net.PrescriptionTask;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑组合方：extra "bean"（Zuhefang）。保存改动或删除这个组合方
 */
public class EditZuhefangActivity extends NewZuhefangActivity {

    /**
     * Index is the numeric applyPerson code; slot 0 is empty so code 0 never maps to a label.
     */
    private static final String[] PERSONS = {"", "儿童", "成年", "老年"};
    private Zuhefang zuhefang;

    @Override
    public void initData() {
        super.initData();
        // Set after the parent's initData so this title replaces any the parent sets.
        setTopTxt("编辑组合方");
        zuhefang = (Zuhefang) getIntent().getSerializableExtra("bean");
        tv_zuhefang_name.setText(zuhefang.getApplyDisease());
        int person = StringUtils.toInt(zuhefang.getApplyPerson(), 0);
        // Codes 1 to 3 use the local labels, e.g. "2" shows PERSONS[2]; anything else, including
        // text toInt turns into 0, falls back to the server's applyPersonCN.
        tv_zuhefang_adapt.setText(person > 0 && person < PERSONS.length ? PERSONS[person] : zuhefang.getApplyPersonCN());
        if (zuhefang.getListCombinationDrug() != null) {
            zuhefangAdapter.addAll(zuhefang.getListCombinationDrug());
        }
        setRightTxt("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrescriptionTask.deleteZuhefang(zuhefang.getCombinationId(), new ApiCallBack2() {
                    @Override
                    public void onMsgSuccess(Object o) {
                        super.onMsgSuccess(o);
                        showToast("删除成功");
                        EventBus.getDefault().post(new RefreshTypeEvent(EventRefreshTypeEmum.drugbox_drupGroup_list));
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the save button is handled here; every other click keeps the parent's behaviour.
        if (v.getId() != R.id.btn_save) {
            super.onClick(v);
            return;
        }
        String adapt = tv_zuhefang_adapt.getText().toString();
        if (StringUtils.isBlank(adapt) || StringUtils.isBlank(tv_zuhefang_name.getText().toString())) {
            showToast("请完善组合方信息");
            return;
        }
        // An empty drug list is refused before anything is sent.
        if (zuhefangAdapter.getBeanListCopy().size() <= 0) {
            showToast("请添加药品");
            return;
        }
        View focused = lv_drug_list.getFocusedChild();
        if (focused != null) {
            focused.clearFocus();
        }
        zuhefang.setApplyDisease(tv_zuhefang_name.getText().toString());
        // Maps the shown label back to its code; a label that came from applyPersonCN and matches
        // no entry leaves applyPerson unchanged.
        for (int i = 1; i < PERSONS.length; i++) {
            if (PERSONS[i].equals(adapt)) {
                zuhefang.setApplyPerson(String.valueOf(i));
            }
        }
        zuhefang.setListCombinationDrug(zuhefangAdapter.getBeanListCopy());
        PrescriptionTask.editZuhefang(zuhefang, new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                showToast("修改成功");
                EventBus.getDefault().post(new RefreshTypeEvent(EventRefreshTypeEmum.drugbox_drupGroup_list));
                finish();
            }
        });
    }
}
