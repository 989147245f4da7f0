/*
 * Base fragment that inflates a layout only when a subclass returns a nonzero id from getLayoutId.
 * It then runs the setup hooks in a fixed order: initView, initListener, initData and
 * requestDataFromNet. Every hook, the click handler and the lifecycle overrides are empty, so
 * subclasses override only what they need.
 */
package com.ixdavex.avlivelib.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdavex.bybaselib.util.Logger;

public class BaseFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface {
    View view;
    protected LayoutInflater mInflater;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.i(" BaseFragment onCreateView");
        mInflater = inflater;
        // With the default id of 0, no layout is inflated and none of the setup hooks run.
        if (getLayoutId() != 0) {
            // Inflated without a parent, so the root's XML layout parameters are not resolved
            // against container.
            view = inflater.inflate(getLayoutId(), null, false);
            initView(view);
            initListener();
            initData();
            requestDataFromNet();

        }
        return view;
    }


    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Relies on the inflater saved in onCreateView, so it must not be called before that.
     */
    protected View inflateView(int resId) {
        return mInflater.inflate(resId, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void requestDataFromNet() {

    }
}
