/*
 * Wraps a Dialog that shows two images spun by rotate animations as a loading indicator. init
 * builds the dialog, inflates the layout, finds both images and attaches their animations. show
 * attaches fresh animations each time before showing. The remaining methods pass straight through
 * to the wrapped dialog.
 */
package com.ixdavex.bybaselib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ixdavex.bybaselib.R;

public class MyProgressDialog {
    private Context mContext;
    private View mDialogContentView;
    private Dialog mDialog;
    /**
     * Set by the two-argument constructor; defaults to TYPE_SCALE.
     */
    private Type type = Type.TYPE_SCALE;
    private ImageView insideView, outside;
    private LoadingView mLoadingView;
    private ScaleView mScaleView;
    private ImageView middle;


    public MyProgressDialog(Context context) {
        this.mContext = context;
        init();
    }

    public MyProgressDialog(Context context, Type type) {
        this.mContext = context;
        this.type = type;
        init();
    }

    private void init() {
        this.mDialog = new Dialog(mContext, R.style.custom_dialog);
        mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.roate, null);
        insideView = (ImageView) mDialogContentView.findViewById(R.id.inside);
        outside = (ImageView) mDialogContentView.findViewById(R.id.outside);
        setAnimation();
        mDialog.setContentView(mDialogContentView);
    }

    /**
     * Loads the inner and outer rotations from R.anim.rotate and R.anim.rotate2 with a linear
     * interpolator, so each image spins at a constant speed instead of easing in and out.
     */
    private void setAnimation() {
        LinearInterpolator lin = new LinearInterpolator();
        Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        rotate.setInterpolator(lin);
        Animation rotate2 = AnimationUtils.loadAnimation(mContext, R.anim.rotate2);
        rotate2.setInterpolator(lin);
        insideView.setAnimation(rotate);
        outside.setAnimation(rotate2);
    }
    /**
     * Requires the inflated layout's background to be a GradientDrawable; any other drawable type
     * makes this cast throw a ClassCastException.
     */
    public void setBackground(int color) {
        GradientDrawable drawable = (GradientDrawable) mDialogContentView.getBackground();
        drawable.setColor(color);
    }

    public void setTitle(CharSequence title) {
    }

    public void show() {
        // New animation objects are attached on every show, so the rotation starts again after an
        // earlier dismiss.
        setAnimation();
        // Calling show on a dialog that is already visible does nothing.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        this.mDialog.dismiss();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void setCancelable(boolean b) {
        mDialog.setCancelable(b);
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mDialog.setOnCancelListener(onCancelListener);
    }

    public enum Type {
        TYPE_SCALE, TYPE_UPDOWN
    }
}
