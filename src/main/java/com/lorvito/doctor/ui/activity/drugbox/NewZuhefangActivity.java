/*
 * Runs a create-only form for a Zuhefang drug combination, made up of an applicable disease text,
 * a population label and a drug list. The disease text comes from FillInfoActivity (request 5) and
 * the drugs from DrugLiberaryActivity (request 2, type 2). The population comes from an action
 * sheet that only sets a label. On save, the inputs are validated, the label is turned into a
 * code, and a Zuhefang bean is filled with the doctor id and a copy of the drug list. The bean is
 * sent with PrescriptionTask.addZuhefang, and a successful request posts a refresh event and
 * closes the screen. The activity itself handles row deletions from the adapter.
 */
package com.lorvito.doctor.ui.activity.drugbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.EditZuhefangAdapter;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.Zuhefang;
import com.lorvito.doctor.eventbus.RefreshTypeEvent;
import com.lorvito.doctor.myemum.EventRefreshTypeEmum;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.patient.FillInfoActivity;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewZuhefangActivity extends BaseTitleActivity implements EditZuhefangAdapter.OnDeleteListener {

    /**
     * tv_zuhefang_name holds the disease text returned by FillInfoActivity, which save stores as
     * the apply disease.
     */
    TextView tv_zuhefang_name, tv_zuhefang_adapt;
    Button btn_save;
    TextView tv_add_drug;
    ListView lv_drug_list;
    EditZuhefangAdapter zuhefangAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_zuhefang);
    }

    @Override
    public void initView() {
        tv_zuhefang_name = (TextView) findViewById(R.id.tv_zuhefang_name);
        tv_zuhefang_adapt = (TextView) findViewById(R.id.tv_zuhefang_adapt);
        tv_add_drug = (TextView) findViewById(R.id.tv_add_drug);
        lv_drug_list = (ListView) findViewById(R.id.lv_drug_list);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void initListener() {
        tv_zuhefang_name.setOnClickListener(this);
        tv_zuhefang_adapt.setOnClickListener(this);
        tv_add_drug.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTopTxt("添加组合方");
        initAlertView();
        // The activity serves as both the context and the delete listener, so removals go through
        // onDelete.
        zuhefangAdapter = new EditZuhefangAdapter(this, this);
        lv_drug_list.setAdapter(zuhefangAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zuhefang_name:
                Intent intent = new Intent(this, FillInfoActivity.class);
                // The current text goes along as "info"; the reply is read only when the result
                // code equals ZUHEFANG_DISEASE.
                intent.putExtra("type", FillInfoActivity.ZUHEFANG_DISEASE);
                intent.putExtra("info", tv_zuhefang_name.getText().toString());
                startActivityForResult(intent, 5);
                break;
            case R.id.tv_zuhefang_adapt:
                selectAdaptView.show();
                break;
            case R.id.tv_add_drug:
                Intent intent2 = new Intent(this, DrugLiberaryActivity.class);
                intent2.putExtra("type", 2);
                // The current list is sent as JSON, so the returned "result" is the full
                // selection.
                intent2.putExtra("zuhefang_drug_list", GsonUtil.toJson(zuhefangAdapter.getBeanListCopy()));
                startActivityForResult(intent2, 2);
                break;
            case R.id.btn_save:
                saveNewZuhefang();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5 && resultCode == FillInfoActivity.ZUHEFANG_DISEASE) {
            tv_zuhefang_name.setText(data.getStringExtra("zuhefang_name"));
        } else if (requestCode == 2 && resultCode == DrugLiberaryActivity.RESULT_SELECT_DRUG) {
            // The returned list replaces the current one instead of being appended.
            zuhefangAdapter.reset();
            zuhefangAdapter.addAll(GsonUtil.fromJson(data.getStringExtra("result"), new TypeToken<List<Drug>>() {
            }));
        }
    }

    MyAlertView selectAdaptView;//选择适用人群

    private void initAlertView() {
        // Only the label text is set here; save derives the population code from that text.
        selectAdaptView = new MyAlertView(null, null, null, null, new String[]{"成年", "老年", "儿童"}, this, MyAlertView.Style.ActionSheet, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    tv_zuhefang_adapt.setText("成年");
                } else if (position == 1) {
                    tv_zuhefang_adapt.setText("老年");
                } else if (position == 2) {
                    tv_zuhefang_adapt.setText("儿童");
                }
            }
        });
        selectAdaptView.setCancelable(true);
    }


    private void saveNewZuhefang() {
        // Checks run in order: label and name required, then at least one drug, then at most 50
        // characters after trimming. For example, a 51-character name is refused.
        if (StringUtils.isBlank(tv_zuhefang_adapt.getText().toString()) || StringUtils.isBlank(tv_zuhefang_name.getText().toString())) {
            showToast("请完善组合方信息");
            return;
        }
        if (zuhefangAdapter.getBeanListCopy().size() <= 0) {
            showToast("请添加药品");
            return;
        }
        if (StringUtils.length(tv_zuhefang_name.getText().toString().trim()) > 50) {
            showToast("适用病种请尽量简短些（50个字符以内）");
            return;
        }
        View v = lv_drug_list.getFocusedChild();
        if (v != null) {
            v.clearFocus();
        }
        Zuhefang newZuhefang = new Zuhefang();
        newZuhefang.setDoctorId(UserDao.getDoctorId());
        // The stored text is untrimmed, although the length check used the trimmed text.
        newZuhefang.setApplyDisease(tv_zuhefang_name.getText().toString());
        // Maps child to "1", adult to "2" and elderly to "3". The sheet only writes these three
        // labels and a blank label is rejected above, so one branch matches.
        if ("儿童".equals(tv_zuhefang_adapt.getText().toString())) {
            newZuhefang.setApplyPerson("1");
        } else if ("成年".equals(tv_zuhefang_adapt.getText().toString())) {
            newZuhefang.setApplyPerson("2");
        } else if ("老年".equals(tv_zuhefang_adapt.getText().toString())) {
            newZuhefang.setApplyPerson("3");
        }

        // A copy of the adapter's list becomes the combination's drugs.
        newZuhefang.setListCombinationDrug(zuhefangAdapter.getBeanListCopy());
        PrescriptionTask.addZuhefang(newZuhefang, new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                showToast("添加成功");
                // Posts the general drug-group refresh type, not the herbal list type used by the
                // empirical form.
                EventBus.getDefault().post(new RefreshTypeEvent(EventRefreshTypeEmum.drugbox_drupGroup_list));
                finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在提交");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    @Override
    public void onDelete(int position) {
        View v = lv_drug_list.getFocusedChild();
        if (v != null) {
            v.clearFocus();
        }
        zuhefangAdapter.remove(position);
    }
}
