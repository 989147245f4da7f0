/*
 * Shows a centered fingerprint prompt that can't be cancelled by the back key or an outside touch.
 * It has a five-cell progress strip, a cancel button and an optional extra button reported through
 * OnCheckListener. The strip is driven by a Handler that re-posts message 0 every 100 ms; the loop
 * starts in onAttachedToWindow and stops in onDetachedFromWindow or dismiss.
 */
package com.lorvito.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.util.SScreen;

public class FingerCheckDialog extends Dialog implements View.OnClickListener {


    private Context context;
    /**
     * Read by initProgressView to show or hide tv_other and its divider. The constructor assigns
     * it before calling init so the chosen value takes effect.
     */
    boolean isShowOtherBtn = true;

    public FingerCheckDialog(Context context, boolean isShowOtherBtn, FingerCheckDialog.OnCheckListener onCheckListener) {
        super(context, R.style.password_option_dialog);
        this.context = context;
        this.isShowOtherBtn = isShowOtherBtn;
        this.checkListener = onCheckListener;
        init(context);

    }

    /**
     * Assigned in the constructor before init, and only called from the tv_other click.
     */
    private FingerCheckDialog.OnCheckListener checkListener;


    private void init(Context context) {

        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_fingerprint, null);
        initProgressView(v);
        initListener();
        setContentView(v);

        setCanceledOnTouchOutside(false);
    }

    TextView[] tv = new TextView[5];
    /**
     * The step counter only grows; the modulo in handleMessage maps it onto the five cells.
     */
    private int postion = 0;


    // Moves the highlight along the five progress cells every 100 ms
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // For example, postion 7 gives i = 2, so cell 2 is colored and cell 1 cleared.
                // When i is 0, cell 4 is cleared instead, which wraps the highlight from the last
                // cell back to the first.
                int i = postion %5;
                if (i == 0) {
                    tv[4].setBackground(null);

                    tv[i].setBackgroundColor(context.getResources().getColor(R.color.theme));
                } else {
                    tv[i].setBackgroundColor(context.getResources().getColor(R.color.theme));
                    tv[i - 1].setBackground(null);

                }
                postion++;
                // Each message schedules the next one, so the loop runs until message 0 is
                // removed.
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    private void initProgressView(View v) {
        postion = 0;
        tv[0] = v.findViewById(R.id.tv_1);
        tv[1] = v.findViewById(R.id.tv_2);
        tv[2] = v.findViewById(R.id.tv_3);
        tv[3] = v.findViewById(R.id.tv_4);
        tv[4] = v.findViewById(R.id.tv_5);
        // The animation starts once the dialog window is attached and stops when it is detached.

        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // The listener is attached even when the button is hidden below, since a GONE view
        // receives no clicks.
        v.findViewById(R.id.tv_other).setOnClickListener(this);

        if (isShowOtherBtn) {
            v.findViewById(R.id.tv_other).setVisibility(View.VISIBLE);
            v.findViewById(R.id.v_line).setVisibility(View.VISIBLE);

        } else {
            v.findViewById(R.id.tv_other).setVisibility(View.GONE);
            v.findViewById(R.id.v_line).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The dialog width is 75% of the screen width; the height is left to the layout.
        p.width = SScreen.getInstance().percentOfScreenWidth(0.75f);
        getWindow().setAttributes(p);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pending messages are removed first so attaching twice does not start two loops that
        // would advance the strip twice as fast.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {

            dismiss();

        } else if (id == R.id.tv_cancel) {
            dismiss();

        } else if (id == R.id.tv_other) {
            // This button does not dismiss the dialog; the listener decides what happens next.
            if (checkListener != null) {
                checkListener.onOtherBtnClick();
            }
        }
    }

    @Override
    public void dismiss() {

        // Stopping the loop here as well as on detach ensures no further message is handled after
        // dismissal.
        if (handler != null) {
            handler.removeMessages(0);
        }
        super.dismiss();
    }

    public interface OnCheckListener {

        void onOtherBtnClick();
    }


    private void initListener() {


    }

}
