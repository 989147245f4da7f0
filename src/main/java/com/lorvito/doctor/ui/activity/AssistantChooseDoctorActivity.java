/*
 * Shows the doctors stored in UserDao as a list and, when one is tapped, switches the app to that
 * doctor's data and authority before opening MainActivity in place of this screen.
 */
package com.lorvito.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AssistantChooseDoctorAdapter;
import com.lorvito.doctor.util.UserDaoUtil;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;

import java.util.List;

public class AssistantChooseDoctorActivity extends BaseTitleActivity {
    private AssistantChooseDoctorAdapter adapter;
    private List<DoctorInfoBean> doctorInfoBeanList;
    private ListView listview_nopull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        setTopTxt("选择您服务的医生");
    }

    @Override
    public void initView() {
        super.initView();
        listview_nopull = (ListView) findViewById(R.id.listview_nopull);
        adapter = new AssistantChooseDoctorAdapter(this);
        doctorInfoBeanList = UserDao.getDoctorList();
        adapter.addAll(doctorInfoBeanList);
        listview_nopull.setAdapter(adapter);
        listview_nopull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoctorInfoBean doctorInfoBean = adapter.getItemAt(id);
                // The selected doctor's data and authority are saved before any activity is closed
                // or MainActivity is started, so they are in place when the new screen opens.
                UserDaoUtil.setLocalData(doctorInfoBean, false);
                UserDao.setAuthority(doctorInfoBean.getAuthority());
                AppManager.getAppManager().finishOldActivity();
                startActivity(new Intent(AssistantChooseDoctorActivity.this, MainActivity.class));
                // Finishing here keeps the chooser off the back stack, so pressing back from
                // MainActivity does not return to it.
                finish();
            }
        });
    }
}
