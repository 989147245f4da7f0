/*
 * Base fragment where a subclass gives a layout id through getLayoutId. onCreateView inflates it,
 * stores the context and activity, then runs initView, initListener, initData and
 * requestDataFromNet in that order. Wait-dialog calls are passed to the host activity when it
 * implements DialogControl; otherwise they do nothing or return null. One static toast is shared
 * by all fragments, and isDestroy marks a destroyed fragment.
 */
package com.ixdavex.bybaselib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.dialog.DialogControl;
import com.ixdavex.bybaselib.dialog.WaitDialog;

public class BaseFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface {
    protected LayoutInflater mInflater;
    public Context mContext;
    public Activity mActivity;
    View view;
    //Fragment存活状态
    public boolean isDestroy = false;

    public MyApplication getApplication() {
        return ((MyApplication) (getActivity().getApplication()));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInflater = inflater;
        // With the default id 0 nothing is inflated, no hook runs and the field is returned as it
        // stands, null on first creation.
        if (getLayoutId() != 0) {
            // The container is not used as parent, so the view is not attached here; the fragment
            // manager adds the returned view.
            view = mInflater.inflate(getLayoutId(), null, false);
            // Set before the hooks so each of them can use the context and activity.
            mContext = getContext();
            mActivity = getActivity();
            initView(view);
            initListener();
            initData();
            requestDataFromNet();
        }
        return view;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {

    }


    protected View inflateView(int resId) {
        // mInflater is set only in onCreateView, so this must not be called before it.
        return mInflater.inflate(resId, null);
    }

    /**
     * Static and shared by every fragment. A new message replaces the one showing instead of
     * queuing, and the toast keeps the application context.
     */
    private static Toast mToast = null;

    protected void showToast(String msg) {

        if (mToast == null) {
            // The first call needs the fragment attached, since the context comes from
            // getActivity.
            mToast = Toast.makeText(this.getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    protected void hideWaitDialog() {
        FragmentActivity act = this.getActivity();
        // Does nothing when the host does not implement DialogControl.
        if (act instanceof DialogControl) {
            ((DialogControl) act).hideWaitDialog();
        }
    }

    protected WaitDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    protected WaitDialog showWaitDialog(int resid) {
        FragmentActivity act = this.getActivity();
        if (act instanceof DialogControl) {
            // The host's single dialog is reused, so fragments on one activity share it.
            return ((DialogControl) act).showWaitDialog(resid);
        } else {
            return null;
        }
    }

    protected WaitDialog showWaitDialog(String text) {
        FragmentActivity act = this.getActivity();
        if (act instanceof DialogControl) {
            return ((DialogControl) act).showWaitDialog(text);
        } else {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after the platform teardown; it stays true for the rest of the object's life.
        isDestroy = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void requestDataFromNet() {

    }

    /**
     * 返回布局 ID
     */
    public int getLayoutId() {
        // Zero means no layout; subclasses override this to get a view and have the hooks run.
        return 0;
    }


}
