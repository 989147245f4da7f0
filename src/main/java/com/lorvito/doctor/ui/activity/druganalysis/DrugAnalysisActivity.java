/*
 * Hosts six tabs chosen from a bottom RadioGroup. Each tab is a DrugAnalysisListFragment whose
 * "paramStatus" argument is 1 to 6. initView builds the six fragments into menuFragments. The
 * radio listener maps each button to one fragment. switchFragment adds a fragment into the
 * container the first time it is shown, and after that only shows or hides it. The title's right
 * button opens DrugAnalysisScreenActivity.
 */
package com.lorvito.doctor.ui.activity.druganalysis;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.fragment.DrugAnalysisListFragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

/**
 * 用药分析主界面
 *
 */
public class DrugAnalysisActivity extends BaseTitleActivity {
    /**
     * 底部单选按钮组
     */
    protected RadioGroup rg;
    /**
     * 六个按钮对应的Fragment
     */
    private Fragment[] menuFragments = new Fragment[6];


    /**
     * 当前Fragment
     */
    private Fragment curFragment;

    /**
     * onCreate shows menuFragments[0], so initView must already have filled the array. If it is
     * still null, switchFragment compares null with a null curFragment and returns without showing
     * anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_druganalysis);
        setTopTxt("用药分析");
        setRightTxt("筛选", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(DrugAnalysisActivity.this, DrugAnalysisScreenActivity.class);
                startActivity(intent1);
            }
        });

        //开启程序时第一个Fragment页面
        switchFragment(menuFragments[0]);
    }

    @Override
    public void initView() {
        super.initView();
        rg = (RadioGroup) findViewById(R.id.rg);

        // Array index i gets paramStatus i + 1, so tab rb_1 maps to status 1 and rb_6 to status 6;
        // the value is boxed and stored with putSerializable.
        DrugAnalysisListFragment frag = new DrugAnalysisListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("paramStatus", 1);
        frag.setArguments(bundle);
        menuFragments[0] = frag;

        DrugAnalysisListFragment frag1 = new DrugAnalysisListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("paramStatus", 2);
        frag1.setArguments(bundle1);
        menuFragments[1] = frag1;

        DrugAnalysisListFragment frag2 = new DrugAnalysisListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("paramStatus", 3);
        frag2.setArguments(bundle2);
        menuFragments[2] = frag2;

        DrugAnalysisListFragment frag3 = new DrugAnalysisListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("paramStatus", 4);
        frag3.setArguments(bundle3);
        menuFragments[3] = frag3;

        DrugAnalysisListFragment frag4 = new DrugAnalysisListFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putSerializable("paramStatus", 5);
        frag4.setArguments(bundle4);
        menuFragments[4] = frag4;

        DrugAnalysisListFragment frag5= new DrugAnalysisListFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putSerializable("paramStatus", 6);
        frag5.setArguments(bundle5);
        menuFragments[5] = frag5;


    }

    @Override
    public void initListener() {
        super.initListener();
        //底部导航按钮监听
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id outside rb_1 to rb_6 falls to default and leaves the current
                // fragment as it is.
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
                    case R.id.rb_4:
                        switchFragment(menuFragments[3]);
                        break;
                    case R.id.rb_5:
                        switchFragment(menuFragments[4]);
                        break;
                    case R.id.rb_6:
                        switchFragment(menuFragments[5]);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 根据对应的fragment对象再判断是否被add进
     *
     * @param targetFragment
     */
    public void switchFragment(Fragment targetFragment) {
        // Reselecting the visible fragment is a no-op, which also keeps it from being added twice.
        if (this.curFragment == targetFragment)
            return;

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // A fragment is added to R.id.druganalysis_framelayout only on first use; after that it is
        // shown, so a hidden tab keeps its view and state.
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(R.id.druganalysis_framelayout, targetFragment);
        }
        // The previously visible fragment is hidden in the same transaction, so only one tab shows
        // at a time.
        if (this.curFragment != null) {
            transaction.hide(this.curFragment);
        }
        this.curFragment = targetFragment;
        // commitAllowingStateLoss lets the switch commit even after the activity's state has been
        // saved, at the cost that the change may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }


}
