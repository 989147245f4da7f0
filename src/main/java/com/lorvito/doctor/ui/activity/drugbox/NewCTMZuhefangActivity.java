/*
 * Runs a form that creates a new herbal empirical prescription or edits an existing one, then
 * submits it to the server. The disease comes back from SelectDiseaseActivity, the target
 * population from an action sheet, and the drug list from DrugLiberaryActivity. The description
 * can be typed or dictated through the iFlytek dialog. These results collect in the fields
 * selectDiseaseId, selectDiseaseName, selectScope, groupBeanId and the adapter. On save, the form
 * is validated and the data goes to either the add call or the edit call, depending on
 * groupBeanId. A successful request posts a RefreshTypeEvent and closes the screen. initData reads
 * views assigned in initView, so it must run after initView.
 */
package com.lorvito.doctor.ui.activity.drugbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.KaiZhongyaoDrugAdapter;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.TCMDrugGroupBean;
import com.lorvito.doctor.eventbus.RefreshTypeEvent;
import com.lorvito.doctor.myemum.EventRefreshTypeEmum;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.chufang.SelectDiseaseActivity;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NewCTMZuhefangActivity extends BaseTitleActivity {

    protected EditText etName;
    protected TextView tvDisease;
    protected TextView tvAdapt;
    protected TextView tvAddDrug;
    protected NoScrollListView lvDrugList;
    protected EditText etDescribe;
    protected Button btnSave;
    protected ImageView ivVoiceInput;

    /**
     * Current disease selection, empty until it is loaded from the edited bean or returned by
     * SelectDiseaseActivity; save sends whatever is here, even empty.
     */
    public String selectDiseaseId = "";
    public String selectDiseaseName = "";
    /**
     * Population code sent to the server: "3" adult, "2" elderly, "1" child; empty until chosen or
     * loaded.
     */
    private String selectScope = "";
    /**
     * Empty means create mode; only the intent extra in initData fills it, which switches save to
     * the edit request.
     */
    private String groupBeanId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ctm_zuhefang);
    }

    @Override
    public void initView() {
        super.initView();
        etName = (EditText) findViewById(R.id.et_name);
        tvDisease = (TextView) findViewById(R.id.tv_disease);
        tvDisease.setOnClickListener(this);
        tvAdapt = (TextView) findViewById(R.id.tv_adapt);
        tvAdapt.setOnClickListener(this);
        tvAddDrug = (TextView) findViewById(R.id.tv_add_drug);
        tvAddDrug.setOnClickListener(this);
        lvDrugList = (NoScrollListView) findViewById(R.id.lv_drug_list);
        etDescribe = (EditText) findViewById(R.id.et_describe);
        ivVoiceInput = (ImageView) findViewById(R.id.iv_voice_input);
        ivVoiceInput.setOnClickListener(this);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("添加经验方");
        // Dictation results are routed to mRecognizerDialogListener, which appends them to the
        // description field.
        mIatDialog = new RecognizerDialog(this, null);
        mIatDialog.setListener(mRecognizerDialogListener);
        initAlertView();
        // The row that holds focus is unfocused before the item is removed, the same step save
        // takes before reading the list.
        adapter = new KaiZhongyaoDrugAdapter(this, new KaiZhongyaoDrugAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                View v = lvDrugList.getFocusedChild();
                if (v != null) {
                    v.clearFocus();
                }
                adapter.remove(position);
            }
        });
        lvDrugList.setAdapter(adapter);
        // Edit mode: the passed bean prefills every field and supplies the id used by the edit
        // request.
        if (getIntent().hasExtra("TCMDrugGroupBean")) {
            setTopTxt("编辑经验方");
            TCMDrugGroupBean tcmDrugGroupBean = (TCMDrugGroupBean) getIntent().getSerializableExtra("TCMDrugGroupBean");
            groupBeanId = tcmDrugGroupBean.getId();
            etName.setText(tcmDrugGroupBean.getName());
            selectDiseaseId = tcmDrugGroupBean.getTmp_disease_type_id();
            selectDiseaseName = tcmDrugGroupBean.getTmp_disease_type();
            tvDisease.setText(selectDiseaseName);
            selectScope = tcmDrugGroupBean.getScope();
            // Decodes the stored scope code into its label, e.g. "2" becomes the elderly label.
            // Any other value leaves the label blank, and save then rejects the form until a
            // population is picked again.
            String s = "";
            if ("1".equals(selectScope)) {
                s = "儿童";
            }else if ("3".equals(selectScope)) {
                s = "成年";
            }else if ("2".equals(selectScope)) {
                s = "老年";
            }
            tvAdapt.setText(s);
            etDescribe.setText(tcmDrugGroupBean.getDescribe());
            // The adapter is still empty here, so this load becomes the whole starting list.
            adapter.addAll(tcmDrugGroupBean.getDrugs());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_disease) {
            // The current id is passed along; the result is accepted only when both request and
            // result codes equal SELECT_DISEASE_RESULT.
            startActivityForResult(new Intent(this, SelectDiseaseActivity.class).putExtra("selectDiseaseId", selectDiseaseId), SelectDiseaseActivity.SELECT_DISEASE_RESULT);
        } else if (view.getId() == R.id.tv_adapt) {
            // The keyboard is hidden using the base class back button's window token, so the
            // action sheet is not covered.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(backBtn.getWindowToken(), 0);
            }
            selectAdaptView.show();
        } else if (view.getId() == R.id.tv_add_drug) {
            Intent intent = new Intent(this, DrugLiberaryActivity.class);
            intent.putExtra("type", 5);
            // The current selection goes out as JSON with type 5, so the library screen starts
            // from this list and returns the full new list.
            intent.putExtra("zuhefang_drug_list", GsonUtil.toJson(adapter.getBeanListCopy()));
            startActivityForResult(intent, 2);
        } else if (view.getId() == R.id.iv_voice_input) {
            mIatDialog.show();
        } else if (view.getId() == R.id.btn_save) {
            // Only the population label and the name are required; disease and description may be
            // blank.
            if (StringUtils.isBlank(tvAdapt.getText().toString()) || StringUtils.isBlank(etName.getText().toString())) {
                showToast("请完善组合方信息");
                return;
            }
            if (adapter.getBeanListCopy().size() <= 0) {
                showToast("请添加药品");
                return;
            }
            // Focus is cleared before the drug list is read for submission.
            View v = lvDrugList.getFocusedChild();
            if (v != null) {
                v.clearFocus();
            }
            // A blank groupBeanId means the form was not opened with a bean, so a new record is
            // added.
            if (StringUtils.isBlank(groupBeanId)) {
                saveNewZuhefang();
            } else {
                editNewZuhefang();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SelectDiseaseActivity.SELECT_DISEASE_RESULT && resultCode == SelectDiseaseActivity.SELECT_DISEASE_RESULT) {
            selectDiseaseId = data.getStringExtra("selectDiseaseId");
            selectDiseaseName = data.getStringExtra("selectDiseaseName");
            tvDisease.setText(selectDiseaseName);
        } else if (requestCode == 2 && resultCode == DrugLiberaryActivity.RESULT_SELECT_DRUG) {
            adapter.reset();
            adapter.addAll(GsonUtil.fromJson(data.getStringExtra("result"), new TypeToken<List<Drug>>() {
            }));
        }
    }

    /**
     * Action sheet for the population; built once in initAlertView and reused on every tap.
     */
    MyAlertView selectAdaptView;//选择适用人群

    private void initAlertView() {
        // Option order maps positions to codes: 0 to "3", 1 to "2", 2 to "1". This is the reverse
        // of the option order but matches the decode in initData.
        selectAdaptView = new MyAlertView(null, null, null, null, new String[]{"成年", "老年", "儿童"}, this, MyAlertView.Style.ActionSheet, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    selectScope = "3";
                    tvAdapt.setText("成年");
                } else if (position == 1) {
                    selectScope = "2";
                    tvAdapt.setText("老年");
                } else if (position == 2) {
                    selectScope = "1";
                    tvAdapt.setText("儿童");
                }
            }
        });
        selectAdaptView.setCancelable(true);
    }

    private void saveNewZuhefang() {
        // The name is trimmed but the description is sent as typed; scope and disease go as
        // currently held, possibly empty.
        PrescriptionTask.AddChineseMedicineEmpirical(etName.getText().toString().trim(), selectScope, selectDiseaseId, selectDiseaseName, etDescribe.getText().toString(), adapter.getAllItem(), new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                showToast("添加成功");
                // Other screens listening for this refresh type reload their lists. The activity
                // closes only on success, so a failed request leaves the form filled.
                EventBus.getDefault().post(new RefreshTypeEvent(EventRefreshTypeEmum.drugbox_drupGroup_tcm_list));
                finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog opened here is closed in onFinish.
                showWaitDialog("正在提交");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    private void editNewZuhefang() {
        // Same payload as the add request, prefixed with the id of the record being edited.
        PrescriptionTask.EditChineseMedicineEmpirical(groupBeanId,etName.getText().toString().trim(), selectScope, selectDiseaseId, selectDiseaseName, etDescribe.getText().toString(), adapter.getAllItem(), new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                showToast("修改成功");
                EventBus.getDefault().post(new RefreshTypeEvent(EventRefreshTypeEmum.drugbox_drupGroup_tcm_list));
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


    //----------语音识别---------
    private RecognizerDialog mIatDialog;//科大讯飞语音识别
    /**
     * Appends dictated text to the description while keeping it at 50 characters or fewer.
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Once the field holds 50 characters, each further result is dropped with a toast.
            if (etDescribe.getText().toString().length() >= 50) {
                showToast("超出字数限制(50字)");
                return;
            }
            StringBuffer sb = new StringBuffer();
            try {
                JSONTokener tokener = new JSONTokener(results.getResultString());
                JSONObject joResult = new JSONObject(tokener);
                // Each entry of "ws" contributes the "w" of its first "cw" candidate. For example,
                // three entries yield three pieces joined in order.
                JSONArray words = joResult.getJSONArray("ws");
                for (int i = 0; i < words.length(); i++) {
                    JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                    JSONObject obj = items.getJSONObject(0);
                    sb.append(obj.getString("w"));
                }
                // A fragment that would overflow is dropped whole, e.g. 45 existing plus 6 new is
                // 51 and is rejected, while 45 plus 5 is appended.
                if (etDescribe.getText().toString().length() + sb.toString().length() > 50) {
                    showToast("超出字数限制(50字)，请重新输入");
                    return;
                }
                etDescribe.setText(etDescribe.getText() + sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            showToast(speechError.getPlainDescription(true));
        }

    };
    /**
     * Assigned in initData; the delete callback, the save checks and onActivityResult all act on
     * this same instance.
     */
    KaiZhongyaoDrugAdapter adapter;
//--------------------------------------------------------
}
