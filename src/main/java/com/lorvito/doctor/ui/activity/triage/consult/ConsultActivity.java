/*
 * Hosts a three-tab screen in which a radio group picks one of three fragments; each fragment is
 * added to one container the first time it is chosen and is then only shown or hidden, so it keeps
 * its views and state. A title-bar image opens a two-entry popup menu, and each entry starts
 * another screen only when the rights check passes. The window is dimmed while the popup is open
 * and restored when it is dismissed. A QR scan result that arrives under a fixed request code is
 * turned into a doctor id, which opens that doctor's home page.
 */
package com.lorvito.doctor.ui.activity.triage.consult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.fragment.triage.CooperateDepartmentFragment;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ActionItem;
import com.ixdavex.bybaselib.view.MyPopWindow;

import java.util.ArrayList;
import java.util.List;

public class ConsultActivity extends BaseTitleActivity {

    protected RadioGroup rgMenu;
    /**
     * Indexes 0, 1 and 2 match the radio buttons rb_1, rb_2 and rb_3 in the checked-change
     * listener.
     */
    private Fragment[] menuFragments = new Fragment[3];
    /**
     * This is null until the first switch, so the first switch has nothing to hide.
     */
    private Fragment curFragment;

    private MyPopWindow myPopWindow;
    private List<ActionItem> actionItemList = new ArrayList<>();
    /**
     * onActivityResult reads a result under this request code as a scanned QR string.
     */
    private static final int REQ_SCAN_QR = 4000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        setTopTxt("医生");
        setRightImg(R.drawable.patient_popup, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the tapped title image, and the window is then dimmed
                // to half opacity. The popup's dismiss listener sets it back to 1.
                myPopWindow.show(v,"right");
                backgroundAlpha(0.5f);
            }
        });

        // This needs initView to have filled menuFragments already; a null entry would fail on
        // isAdded() in switchFragment.
        switchFragment(menuFragments[0]);
    }

    @Override
    public void initView() {
        super.initView();
        rgMenu = (RadioGroup) findViewById(R.id.rg_menu);
        menuFragments[0] = new ConsultMessageFragment();
        menuFragments[1] = new ConsultAttentionFragment();
        menuFragments[2] = new CooperateDepartmentFragment();

        // If the checked-change listener is already registered, this also switches to tab 0. The
        // early return in switchFragment makes that repeat call harmless.
        rgMenu.check(R.id.rb_1);

        initPop();
    }

    @Override
    public void initListener() {
        super.initListener();
        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        switchFragment(menuFragments[0]);
                        break;
                    case R.id.rb_2:
                        switchFragment(menuFragments[1]);
                        break;
                    case R.id.rb_3:
                        switchFragment(menuFragments[2]);
                        break;
                }

            }
        });
    }

    /**
     * Returns early when the fragment is already current. Otherwise, in one transaction, it shows
     * the fragment if it was added before or adds it to the container on first use, and hides the
     * previous fragment.
     */
    public void switchFragment(Fragment fragment) {
        if (curFragment == fragment) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.consult_framelayout, fragment);
        }
        if (curFragment != null) {
            transaction.hide(curFragment);
        }
        curFragment = fragment;

        // This commit does not throw if the activity state was already saved, but the change can
        // be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Items are added in order, so the menu positions 0 ("add follow") and 1 ("group management")
     * handled in the click listener depend on this insertion order.
     */
    private void initPop() {
        ActionItem attention = new ActionItem(this, "添加关注", R.drawable.icon_consult_add);
        ActionItem group = new ActionItem(this, "分组管理", R.drawable.icon_consult_group);
        actionItemList.add(attention);
        actionItemList.add(group);
        myPopWindow = new MyPopWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, actionItemList);
        myPopWindow.setItemOnClickListener(new MyPopWindow.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position) {
                    case 0:
                        // Each item opens its screen only when RightUtil.Authority returns true.
                        if(RightUtil.Authority(ConsultActivity.this)){
                            startActivity(new Intent(ConsultActivity.this, AddAttentionActivity.class));
                        }
                        break;
                    case 1:
                        if(RightUtil.Authority(ConsultActivity.this)) {
                            startActivity(new Intent(ConsultActivity.this, ManageDoctorGroupActivity.class));
                        }
                        break;
                }
            }
        });
        myPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window: 0.5f dims it behind the popup and 1f restores
     * full opacity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan result is read only for RESULT_OK under REQ_SCAN_QR; other results are ignored.
        if(resultCode == RESULT_OK){
            if(requestCode == REQ_SCAN_QR){
                String scanResult = data.getStringExtra("result");
                if(StringUtils.isNotBlank(scanResult)){
                    // Every occurrence of the doctor QR URL prefix is removed, so a scan of that
                    // prefix followed by 123 opens the home page of doctor id 123.
                    ConsultDoctorHomeActivity.start(this, scanResult.replace(AppConstants.URL_QRCODE_DOCTOR, ""));
                }
            }
        }
    }

}
