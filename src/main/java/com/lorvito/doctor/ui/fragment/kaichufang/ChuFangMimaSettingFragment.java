/*
 * Collects a password from a custom on-screen keypad into a PayEditText and hands completion to
 * the hosting ChufangPwdSettingActivity. The type argument chooses what completion does: 0 moves
 * to the next page, 1 submits, and 2 or 3 pass the entered text to checkOldPwd. Completion happens
 * either when the keypad's last key is pressed with at least six characters entered, or when
 * PayEditText reports that input is finished. The activity reads or resets the entry through
 * getPwd and cleanPwd.
 */
package com.lorvito.doctor.ui.fragment.kaichufang;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.personalcenter.ChufangPwdSettingActivity;
import com.lorvito.doctor.view.Keyboard;
import com.lorvito.doctor.view.PayEditText;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * 集成了Kewordpad & pwdEdittext
 */

public class ChuFangMimaSettingFragment extends BaseFragment {

    /**
     * Both values are put in the argument Bundle so initView can read them back, even after the
     * fragment is re-created.
     */
    public static ChuFangMimaSettingFragment newInstance(int type,String title) {
        ChuFangMimaSettingFragment fragment = new ChuFangMimaSettingFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    protected PayEditText payEditText;
    protected Keyboard keyboard;
    /**
     * Key positions matter because onKeyClick treats index 9 as delete and index 11 as confirm.
     * The two arrays differ only in the label of the confirm key.
     */
    private final static String[] KEY = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "<<", "0", "下一步"};
    private final static String[] KEY2 = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "<<", "0", "完成"};
    /**
     * Chooses the completion action. Any value other than 0 to 3 makes both switches do nothing.
     */
    int type = 0;
    String title = "";

    @Override
    public int getLayoutId() {
        return R.layout.layout_keyword_main;
    }

    @Override
    public void initView(View viewRoot) {

        // getArguments is dereferenced directly, so the fragment must be created through
        // newInstance.
        type = getArguments().getInt("type");
        title=getArguments().getString("title");

        tv_desc=(TextView) viewRoot.findViewById(R.id.tv_desc);
        payEditText = (PayEditText) viewRoot.findViewById(R.id.PayEditText_pay);
        keyboard = (Keyboard) viewRoot.findViewById(R.id.KeyboardView_pay);
        tv_desc.setText(StringUtils.nullStrToEmpty(title));
        setSubView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {

            @Override
            public void onKeyClick(int index, String value) {
                // Indexes 0 to 8 add the digits 1 to 9, and index 10 adds "0".
                if (index < 11 && index != 9) {
                    payEditText.add(value);
                } else if (index == 9) {
                    payEditText.remove();
                } else if (index == 11) {
                    // With fewer than six characters the confirm key only shows a toast and
                    // nothing else happens.
                    if(payEditText.getText().length()<6){
                        PopupUtil.toast("请输入完整");
                        return;
                    }
                    switch (type){
                        case 0:
                            //切换下一页
                            ((ChufangPwdSettingActivity) getActivity()).nextPage();
                            break;
                        case 1:
                            //提交
                            ((ChufangPwdSettingActivity) getActivity()).submit();
                            break;
                        case 2:
                            ((ChufangPwdSettingActivity) getActivity()).checkOldPwd(payEditText.getText());
                            break;
                        case 3:
                            ((ChufangPwdSettingActivity) getActivity()).checkOldPwd(payEditText.getText());
                            break;
                    }
                }

            }

        });
        //监听密码输入满6位
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String inputPassword) {
                // Uses the same dispatch as the confirm key, but without the length check.
                switch (type){
                    case 0:
                        //切换下一页
                        ((ChufangPwdSettingActivity) getActivity()).nextPage();
                        break;
                    case 1:
                        //提交
                        ((ChufangPwdSettingActivity) getActivity()).submit();
                        break;
                    case 2:
                        ((ChufangPwdSettingActivity) getActivity()).checkOldPwd(payEditText.getText());
                        break;
                    case 3:
                        ((ChufangPwdSettingActivity) getActivity()).checkOldPwd(payEditText.getText());
                        break;
                }
            }
        });
    }

    private void setSubView() {
        // Types 1 and 3 label the confirm key 完成, and types 0 and 2 label it 下一步.
        if (type == 1||type==3) {
            keyboard.setKeyboardKeys(KEY2);
        } else {
            keyboard.setKeyboardKeys(KEY);
        }
    }

    public String getPwd(){
        return payEditText.getText();
    }

    public void cleanPwd(){
        payEditText.clean();
    }

    TextView tv_desc;
}
