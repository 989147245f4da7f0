/*
 * Shows a patient's allergy history in a pull-to-refresh list with a swipe-to-delete action, and
 * lets the doctor add entries through a dialog with a text field. Loading, adding and deleting
 * each go through a PrescriptionTask call, and its callbacks update the adapter and the list's
 * loading, empty and refresh states. A successful add or delete sets hasChanged and posts a
 * RefreshPatientAllergicEvent. When the user leaves by the back button or back key after a change,
 * the list is returned as a comma-joined string of allergy names. listView is assigned in initView
 * and used by initListener and initData, so both need initView to have run first.
 */
package com.lorvito.doctor.ui.activity.chufang;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AllergicAdapter;
import com.lorvito.doctor.bean.AddAllergicResult;
import com.lorvito.doctor.bean.Allergic;
import com.lorvito.doctor.eventbus.RefreshPatientAllergicEvent;
import com.lorvito.doctor.net.PrescriptionTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.MyPulltoRefreshSwipemenuListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllergicActivity extends BaseTitleActivity {

    private EditText editText;
    /**
     * Built on the first showAddView call and reused afterwards; editText is the field inside it,
     * so editText is null until the add dialog has been shown once.
     */
    private MyAlertDialogView myAlertDialogView;

    MyPulltoRefreshSwipemenuListView ptr_swip_allergic;
    SwipeMenuListView listView;

    String patientId;

    List<Allergic> list = new ArrayList<>();
    AllergicAdapter allergicAdapter;
    /**
     * Result code passed to setResult together with the "allergic" extra, and only when hasChanged
     * is true.
     */
    public static int SELECT_ALLERGIC_RESULT = 130;

    /**
     * Set to true by a successful add or delete and never reset, so one change is enough for the
     * names to be returned on exit.
     */
    boolean hasChanged = false;//默认为没有改变

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergic_history);

        setTopTxt("过敏史");
        setRightTxt("添加", v -> showAddView());

    }

    @Override
    public void initView() {

        ptr_swip_allergic  = (MyPulltoRefreshSwipemenuListView) findViewById(R.id.lv_allergics);
        // Each row gets exactly one menu item, which is index 0 in onMenuItemClick, so that index
        // means delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(AllergicActivity.this);
                openItem.setWidth(getResources().getDimensionPixelSize(R.dimen.item_close_button_width));
                openItem.setTitleSize(16);
                openItem.setTitle("删除");

                // set item background
                openItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                openItem.setTitleColor(getResources().getColor(R.color.white));
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        listView = (SwipeMenuListView) ptr_swip_allergic.getRefreshableView();
        // The menu creator goes on the inner SwipeMenuListView taken from the pull-to-refresh
        // wrapper, because that inner view draws the swipe rows.
        listView.setMenuCreator(creator);
    }

    @Override
    public void initListener() {
        // Same return logic as onKeyDown, plus hiding the soft keyboard; without a change no
        // result is set, so the caller gets the default result.
        setBackBtnOnClick(v -> {
            //点击回退时，如果有改变则返回数据
            if (hasChanged) {
                Intent intent = new Intent();
                intent.putExtra("allergic", getAllergicNameStr());
                setResult(SELECT_ALLERGIC_RESULT, intent);
            }
            InputMethodManager inputMethodManager = (InputMethodManager) AllergicActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            //如果是在输入的隐藏输入法
            if (inputMethodManager.isActive()) {
                // The back button's window token is used because the dialog's EditText may never
                // have been created.
                inputMethodManager.hideSoftInputFromWindow(AllergicActivity.this.backBtn.getWindowToken(), 0);
            }
            finish();
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Only index 0 exists, given the single item added by the creator above.
                switch (index) {
                    case 0:
                        new MyAlertDialogView(AllergicActivity.this, null, "确定删除么？", null, "取消", "删除", new AlertOnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position1) {
                                // Only the button at position 1, the second one labelled delete,
                                // starts the request; the row position comes from the swipe menu.
                                if (position1 == 1) {
                                    deleteAllergic(position);
                                }
                            }
                        }).show();
                        break;
                }
                return true;
            }
        });

        ptr_swip_allergic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The adapter is reset before the request so the page that addPageSync adds in the
                // success callback replaces the old rows.
                allergicAdapter.reset();
                requestDataFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    public void initData() {
        // patientId from the "patient_id" extra is the key for the query and add requests.
        patientId = getIntent().getStringExtra("patient_id");

        allergicAdapter = new AllergicAdapter(this);
        listView.setAdapter(allergicAdapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // onStart shows the loading state, and success hides the empty layout before adding the
        // rows. A null or empty result shows the no-data view, and onFinish ends the refresh in
        // either case.
        PrescriptionTask.queryPatientAllergic(patientId, new ApiCallBack2<List<Allergic>>() {
            @Override
            public void onMsgSuccess(List<Allergic> allergicList) {
                super.onMsgSuccess(allergicList);
                ptr_swip_allergic.hideEmptyLayout();
                allergicAdapter.addPageSync(allergicList);
            }

            @Override
            public void onStart() {
                super.onStart();
                ptr_swip_allergic.setIsLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ptr_swip_allergic.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Allergic>> t) {
                super.onResultNullOrEmptyList(t);
                ptr_swip_allergic.setViewNoData();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed; every other key goes to the default
        // handling. Unlike the back button, this path does not hide the keyboard.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            //返回给添加病例中
            Intent intent = new Intent();
            if (hasChanged) {
                intent.putExtra("allergic", getAllergicNameStr());
                setResult(SELECT_ALLERGIC_RESULT, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void addAllergic() {

        // The name sent is the dialog's current text; length and emptiness were checked before
        // this call.
        PrescriptionTask.addPatientAllergic(patientId, editText.getText().toString(), new ApiCallBack2<AddAllergicResult>() {
            @Override
            public void onMsgSuccess(AddAllergicResult addAllergicResult) {
                super.onMsgSuccess(addAllergicResult);
                showToast("添加成功");
                hasChanged = true;
                // The new row is built locally from the returned id and date, the typed text and
                // the signed-in doctor, so the list does not have to be fetched again.
                Allergic allergic = new Allergic();
                allergic.setAllergicId(addAllergicResult.getAllergicId());
                allergic.setCreateDatetime(addAllergicResult.getCreateDate());
                allergic.setAllergic(editText.getText().toString());
                allergic.setCreateManId(UserDao.getDoctorId());
                allergic.setCreateManName(UserDao.getDoctorName());
                allergic.setPatientId(patientId);
                allergic.setIsPatient("0");
                allergic.setStatus("1");
                // Inserting at index 0 puts the new entry at the top of the list.
                allergicAdapter.add(0, allergic);
                ptr_swip_allergic.hideEmptyLayout();

                //更新病人详情中的数据
                EventBus.getDefault().post(new RefreshPatientAllergicEvent());
            }

            @Override
            public void onStart() {
                super.onStart();
                ptr_swip_allergic.setIsLoading("正在提交");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ptr_swip_allergic.onRefreshComplete();
            }
        });
    }

    private void deleteAllergic(final int position) {
        // The allergy id is read from the adapter at the swiped position when the request is sent,
        // not when the response arrives.
        PrescriptionTask.deleteAllergic(allergicAdapter.getItemAt(position).getAllergicId(), new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                showToast("删除成功");
                hasChanged = true;
                allergicAdapter.remove(position);
                // After the removal an empty adapter switches to the no-data view, otherwise the
                // list stays visible.
                if (allergicAdapter.getCount() == 0) {
                    ptr_swip_allergic.setViewNoData();
                } else {
                    ptr_swip_allergic.hideEmptyLayout();
                }

                //更新病人详情中的数据
                EventBus.getDefault().post(new RefreshPatientAllergicEvent());
            }

            @Override
            public void onStart() {
                super.onStart();
                ptr_swip_allergic.setIsLoading("正在删除");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ptr_swip_allergic.onRefreshComplete();
            }
        });
    }

    /**
     * Joins the names with commas, for example "penicillin" and "pollen" build
     * ",penicillin,pollen" and return "penicillin,pollen"; with no entries it returns "无".
     */
    private String getAllergicNameStr() {
        StringBuilder sb = new StringBuilder();
        // The names are read from a copy of the adapter's list, so the loop works on a snapshot
        // rather than the live list.
        List<Allergic> allergicList = allergicAdapter.getBeanListCopy();
        if (allergicList != null && allergicList.size() > 0) {
            for (Allergic allergy : allergicList) {
                sb.append(",").append(allergy.getAllergic());
            }
        }
        // Checking the builder rather than the list means the leading comma is cut only when at
        // least one name was appended.
        if (sb.length() > 0) {
            return sb.substring(1);
        }
        return "无";
    }

    /**
     * The first call inflates the field and builds the dialog, and later calls only clear the old
     * text and show the same dialog again.
     */
    private void showAddView() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (myAlertDialogView == null) {
            ViewGroup rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_edittext, null);
            editText = (EditText) rootView.findViewById(R.id.edittext);
            // Entries are capped at 40 characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
            editText.setHint("请输入新过敏史");
            myAlertDialogView = new MyAlertDialogView(this, "添加过敏史", null, rootView, "取消", "确定", new AlertOnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position1) {
                    if (position1 == 1) {
                        // Blank input only shows a toast and sends nothing.
                        if (StringUtils.isEmpty(editText.getText().toString())) {
                            showToast("请填写过敏史");
                        } else {
                            addAllergic();
                        }
                    }
                }
            });
            myAlertDialogView.show();
            // SHOW_FORCED opens the keyboard together with the dialog so the user can type at
            // once.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);//弹出输入法
        } else {
            // Clears the text left from the last entry before the dialog is shown again.
            editText.setText("");
            myAlertDialogView.show();
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);//弹出输入法
        }
    }
}
