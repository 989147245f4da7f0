/*
 * Shows a full-width, bottom-anchored dialog where a 12-key on-screen keypad types a prescription
 * password into a PayEditText. The entered text is checked on the server through
 * ChuFangMiMaTask.checkPwd. On success, the password is saved with UserDao, passed to
 * OnCheckListener and the dialog closes; on failure, the input is cleared for another try. The
 * dialog can't be cancelled by the back key or an outside touch, only by its close icon.
 */
package com.lorvito.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.net.ChuFangMiMaTask;
import com.lorvito.doctor.view.Keyboard;
import com.lorvito.doctor.view.PayEditText;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

public class PasswordInputDialog extends Dialog implements View.OnClickListener {
    private Context context;

    /**
     * title and onCheckListener are assigned before init, because init writes title into tvDesc.
     */
    public PasswordInputDialog(Context context, String title, OnCheckListener onCheckListener) {
        super(context, R.style.password_option_dialog);
        this.context = context;
        this.title = title;
        this.onCheckListener = onCheckListener;
        init(context);

    }

    OnCheckListener onCheckListener = null;


    private void init(Context context) {
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(context).inflate(R.layout.alert_layout_keyword, null);
        payEditText = v.findViewById(R.id.PayEditText_pay);
        keyboard = v.findViewById(R.id.KeyboardView_pay);
        ivClose = v.findViewById(R.id.iv_close);
        tvDesc = v.findViewById(R.id.tv_desc);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When title is null, the default prompt text is used instead.
        tvDesc.setText(StringUtils.nullToOther(title, "请输入处方密码"));
        setSubView();
        initListener();
        setContentView(v);
        setCanceledOnTouchOutside(false);
    }

    protected ImageView ivClose;
    protected PayEditText payEditText;
    protected Keyboard keyboard;
    protected TextView tvDesc;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window spans the full display width and sits at the bottom, like a system keypad.
        p.width = d.getWidth();
        getWindow().setAttributes(p);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        }
    }

    private void initListener() {
        ivClose.setOnClickListener(this);
        keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Positions are indexes into KEY2. Indexes 0 to 8 are digits 1 to 9, 10 is 0, 9
                // deletes and 11 finishes. For example, position 10 adds "0".
                if (position < 11 && position != 9) { //0-9
                    payEditText.add(value);
                } else if (position == 9) { //删除
                    payEditText.remove();
                } else if (position == 11) {//完成
                    // The finish key needs at least 6 characters; shorter input gives a toast and
                    // no server call.
                    if (payEditText.getText().length() < 6) {
                        PopupUtil.toast("请输入完整");
                        return;
                    }
                    checkpwd(payEditText.getText());
                }
            }
        });
        // PayEditText can also start the check on its own through this listener, so the finish key
        // is not the only path to checkpwd.
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String inputText) {
                checkpwd(inputText);

            }
        });
    }

    /**
     * The order of these labels sets the positions handled in onKeyClick, so reordering them
     * changes which key deletes or finishes.
     */
    private
    static final String[] KEY2 = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "<<", "0", "完成"};

    private void setSubView() {
        keyboard.setKeyboardKeys(KEY2);
    }


    private void checkpwd(final String pwd) {
        ChuFangMiMaTask.checkPwd(pwd, new ApiCallBack2<Msg>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                // The password is stored locally before the listener is told, so code run from
                // onCheckPass can already read it from UserDao.
                UserDao.setPrescriptionPwd(pwd);
                if (onCheckListener != null) {
                    onCheckListener.onCheckPass(pwd);
                    dismiss();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // The input is cleared on a rejected password or a network error, so the user
                // starts over with an empty field.
                payEditText.clean();
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);

                payEditText.clean();
            }
        });
    }

    public interface OnCheckListener {
        void onCheckPass(String pwd);
    }
}
