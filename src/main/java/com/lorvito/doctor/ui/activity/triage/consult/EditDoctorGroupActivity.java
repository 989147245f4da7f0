/*
 * Moves one doctor into a different group, chosen from the locally stored group list, and lets the
 * user create new groups along the way. start puts the doctor id and current group id into the
 * intent, initData reads them, and getGroups preselects the matching row. Tapping a row stores its
 * id in deskGroupId through the adapter's listener, and the title-bar confirm button passes that
 * id to editGroup. Each successful server change is written to DoctorDao and announced on
 * EventBus.
 */
package com.lorvito.doctor.ui.activity.triage.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.EditDoctorGroupAdapter;
import com.lorvito.doctor.bean.EditDoctorGroupBean;
import com.lorvito.doctor.eventbus.RefreshDoctorGroupIdEvent;
import com.lorvito.doctor.eventbus.RefreshDoctorListEvent;
import com.lorvito.doctor.myemum.EditInputType;
import com.lorvito.doctor.net.DoctorTask;
import com.lorvito.doctor.ui.activity.EdittextActivity;
import com.ixdavex.bybaselib.DB.bean.DoctorGroup;
import com.ixdavex.bybaselib.DB.dao.DoctorDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditDoctorGroupActivity extends BaseTitleActivity {
	private ListView listView;
	private TextView tv_add_group;
	private EditDoctorGroupAdapter groupAdapter;
	private String doctorId="";
	/**
	 * Group the doctor is in when the screen opens; it is replaced by the new id once a move
	 * succeeds.
	 */
	private String groupId="";
	/**
	 * Group picked in the list, empty until the user taps a row; editGroup compares it against
	 * groupId.
	 */
	private String deskGroupId="";
	private List<DoctorGroup> groupList=new ArrayList<DoctorGroup>();
	/**
	 * Sets the two extras read in initData, so the key strings here and there must match.
	 */
	public static void start(Context context,String doctorId,String groupId){
		context.startActivity(new Intent(context,EditDoctorGroupActivity.class).putExtra("doctorId", doctorId).putExtra("groupId", groupId));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_group);
		setTopTxt("修改分组");
		setRightTxt("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the most recently tapped id; if no row was tapped, the empty string is
				// passed and editGroup stops with a toast.
				editGroup(deskGroupId);
			}
		});
	}
	@Override
	public void initView(){
		super.initView();
		tv_add_group=(TextView)findViewById(R.id.tv_add_group);
		tv_add_group.setOnClickListener(this);
		listView=(ListView)findViewById(R.id.listview);
		groupAdapter=new EditDoctorGroupAdapter(this, new EditDoctorGroupAdapter.OnCheckedListener() {
			@Override
			public void onChecked(String groupId) {
				deskGroupId=groupId;
			}
		});
		listView.setAdapter(groupAdapter);
	}

	@Override
	public void initData() {
		super.initData();
		doctorId=getIntent().getStringExtra("doctorId");
		groupId=getIntent().getStringExtra("groupId");
		// getGroups runs after the extras are read because it compares each row against groupId.
		getGroups();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_add_group) {
			// The name typed there comes back through onActivityResult, which checks it before
			// addGroups is called.
			EdittextActivity.startForResult(this, 1001, "添加分组", EditInputType.TEXT, "新分组名称不能为‘未分组’",10);
		}
	}
	private void getGroups(){
		groupList=DoctorDao.getGroups();
		if(groupList!=null){
			for(int i=0;i<groupList.size();i++){
				// Compares each group's id with the current one; if none matches, this loop
				// selects no row.
				if(groupId.equals(groupList.get(i).getGroupId())){
					groupAdapter.setSelectedIndex(i);
				}
			}
			groupAdapter.addPageSync(groupList);
		}
	}

	/**
	 * Creates the group on the server, then builds the local DoctorGroup from the returned id,
	 * name and date, with the current doctor id and status "0", stores it through DoctorDao and
	 * appends it so it can be picked at once.
	 */
	private void addGroups(final String name){
		DoctorTask.addDoctorGroup(name,new ApiCallBack2<EditDoctorGroupBean>() {
			@Override
			public void onMsgSuccess(EditDoctorGroupBean editDoctorGroupBean) {
				super.onMsgSuccess(editDoctorGroupBean);
				showToast("分组添加成功");
				DoctorGroup group = new DoctorGroup();
				group.setDoctorId(UserDao.getDoctorId());
				group.setGroupId(editDoctorGroupBean.getGroupId());
				group.setGroupName(editDoctorGroupBean.getGroupName());
				group.setStatus("0");
				group.setCreateDate(editDoctorGroupBean.getDateTime());
				DoctorDao.addGroups(group);
				groupAdapter.add(group);
                //刷新医生列表
                EventBus.getDefault().post(new RefreshDoctorListEvent(true));
			}

			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}
		});
	}

	private void editGroup(final String deskGroupId){
		// Picking no group, or the current one, sends no request.
		if(StringUtils.isEmpty(deskGroupId) || groupId.equals(deskGroupId)){
			showToast("请选择新分组");
			return;
		}
		// Sends the doctor id with both the old and new group ids; on success groupId is updated
		// before the events are posted, so RefreshDoctorGroupIdEvent carries the new id.
		DoctorTask.changeDoc2Group(doctorId, groupId, deskGroupId, new ApiCallBack2() {
			@Override
			public void onMsgSuccess(Object o) {
				super.onMsgSuccess(o);
				showToast("分组修改成功");
				groupId=deskGroupId;
				//修改数据库
				DoctorDao.updetaDoctorGroup(doctorId,deskGroupId);
                //刷新医生列表
                EventBus.getDefault().post(new RefreshDoctorListEvent(true));
                //通知分组ID已变更
                EventBus.getDefault().post(new RefreshDoctorGroupIdEvent(groupId));
                // The screen closes only after a successful move; otherwise the user stays and can
                // pick again.
                finish();
			}

			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}
		});
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// An empty name or the name '未分组' gets a toast; any other name is passed to addGroups.
		if (arg1 == 1001) {
			String name = arg2.getStringExtra(EdittextActivity.intent_result);
			if(StringUtils.isEmpty(name)) {
				showToast("请输入新分组名称");
			}else{
				if (name.equals("未分组")) {
					showToast("新分组名称不能为‘未分组’");
				} else {
					addGroups(name);
				}
			}
			//刷新医生列表
			EventBus.getDefault().post(new RefreshDoctorListEvent(true));
		}
	}
}
