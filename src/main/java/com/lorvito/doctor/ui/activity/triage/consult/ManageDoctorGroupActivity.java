/*
 * Lists the locally stored doctor groups, except the one named '未分组', and lets the user add,
 * rename and delete them. Each change is first sent through DoctorTask, and only its success
 * callback updates the adapter, writes to DoctorDao and posts a RefreshDoctorListEvent. The
 * title-bar button toggles the delete buttons, and a row tap or the add label opens
 * EdittextActivity, whose result returns to onActivityResult. deletePosition and editDoctorGroup
 * carry the chosen row from the tap to the async callback, so they are set before each request is
 * sent.
 */
package com.lorvito.doctor.ui.activity.triage.consult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ManageDoctorGroupAdapter;
import com.lorvito.doctor.bean.EditDoctorGroupBean;
import com.lorvito.doctor.eventbus.RefreshDoctorListEvent;
import com.lorvito.doctor.myemum.EditInputType;
import com.lorvito.doctor.net.DoctorTask;
import com.lorvito.doctor.ui.activity.EdittextActivity;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.DB.bean.DoctorGroup;
import com.ixdavex.bybaselib.DB.dao.DoctorDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ManageDoctorGroupActivity extends BaseTitleActivity implements ManageDoctorGroupAdapter.OnButtonClickListener {
	private ListView listView;
	private TextView tv_add_group;
	private ManageDoctorGroupAdapter groupAdapter;
	private List<DoctorGroup> groupList = new ArrayList<DoctorGroup>();
	/**
	 * Adapter index of the row whose deletion was confirmed; read by the success callback in
	 * deleteGroups.
	 */
	private int deletePosition;
	/**
	 * Group chosen for renaming; it supplies the id for the request and is the object whose name
	 * is changed and saved on success.
	 */
	private DoctorGroup editDoctorGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_group);
		setTopTxt("分组管理");
	}

	@Override
	public void initView() {
		tv_add_group = (TextView) findViewById(R.id.tv_add_group);
		tv_add_group.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		groupAdapter = new ManageDoctorGroupAdapter(this, this);
		listView.setAdapter(groupAdapter);
	}

	@Override
	public void initListener() {
		// The button text doubles as the mode: '编辑' shows the delete buttons and switches to '完成',
		// and tapping '完成' hides them and switches back.
		setRightTxt("编辑", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = getRightTxt();
				if ("编辑".equals(str)) {
					setRightTxt("完成");
					groupAdapter.showDeleteButton(true);
				} else if ("完成".equals(str)) {
					setRightTxt("编辑");
					groupAdapter.showDeleteButton(false);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Kept in a field because the new name arrives later, in onActivityResult and then
				// in the editGroups callback.
				editDoctorGroup = groupAdapter.getItemAt(id);
				// Passes 1002 and the current group name, which becomes the starting text to edit.
				EdittextActivity.startForResult(ManageDoctorGroupActivity.this, 1002, "修改分组", EditInputType.TEXT, "新分组名称不能为‘未分组’", editDoctorGroup.getGroupName(), 10);
			}
		});
	}

	@Override
	public void initData() {
		getGroups();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_add_group) {
			EdittextActivity.startForResult(this, 1001, "添加分组", EditInputType.TEXT, "新分组名称不能为‘未分组’", 10);
		}

	}

	@Override
	public void onDeleteGroup(final int position, final DoctorGroup group) {
		// Deletion waits for the confirm choice at index 0; the cancel button leaves the group
		// untouched.
		new MyAlertView("删除分组", "您确定要删除分组[" + group.getGroupName() + "]吗?\n分组删除后,分组下的患者会移到未分组中", "取消", new String[]{"确定"}, null, ManageDoctorGroupActivity.this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
			@Override
			public void onItemClick(Object o, int position1) {
				if (position1 == 0) {
					// The position is stored only after confirmation, so a dialog that was
					// cancelled earlier does not change which row is removed.
					deletePosition = position;
					deleteGroups(group.getGroupId());
				}
			}
		}).show();
	}

	public void getGroups() {
		groupList = DoctorDao.getGroups();
		if (groupList != null) {
			// Removing through the iterator drops the '未分组' group while looping without a
			// ConcurrentModificationException, so it cannot be tapped, renamed or deleted here.
			Iterator<DoctorGroup> iterator = groupList.iterator();
			while (iterator.hasNext()) {
				if ("未分组".equals(iterator.next().getGroupName())) {
					iterator.remove();
				}
			}
			groupAdapter.addPageSync(groupList);
		}
	}

	public void addGroups(final String name) {
		DoctorTask.addDoctorGroup(name, new ApiCallBack2<EditDoctorGroupBean>() {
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

	public void deleteGroups(final String groupId) {
		DoctorTask.deleteDoctorGroup(groupId, new ApiCallBack2<EditDoctorGroupBean>() {
			@Override
			public void onMsgSuccess(EditDoctorGroupBean editDoctorGroupBean) {
				super.onMsgSuccess(editDoctorGroupBean);
				showToast("分组删除成功");
				groupAdapter.remove(deletePosition);
                //修改数据库
				List<Doctor> doctorList = DoctorDao.getDoctorListByGroupId(groupId);
				if (doctorList != null) {
					String unGroupedId = DoctorDao.getGroupsByGroupName("未分组").getGroupId();
					if (StringUtils.isNotBlank(unGroupedId)) {
						for (Doctor doctor : doctorList) {
							DoctorDao.updetaDoctorGroup(doctor.getDoctorId(), unGroupedId);
						}
					}
				}
				// The group row is deleted last, after its doctors have been looked up by its id.
				DoctorDao.deleteGroups(groupId);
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

	public void editGroups(String groupId, final String newName) {
		DoctorTask.editDoctorGroup(groupId, newName, new ApiCallBack2<EditDoctorGroupBean>() {
			@Override
			public void onMsgSuccess(EditDoctorGroupBean editDoctorGroupBean) {
				super.onMsgSuccess(editDoctorGroupBean);
				showToast("分组修改成功");
				// The name is changed in memory and redrawn first, then the same object is written
				// back through DoctorDao.updateGroup.
				editDoctorGroup.setGroupName(newName);
				groupAdapter.notifyDataSetChanged();
				//修改数据库
				DoctorDao.updateGroup(editDoctorGroup);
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

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// 1001 adds a group and 1002 renames editDoctorGroup; both reject an empty name or '未分组'
		// with a toast before any request is sent.
		if (arg1 == 1001) {
			String name = arg2.getStringExtra(EdittextActivity.intent_result);
			if (StringUtils.isEmpty(name)) {
				showToast("请输入新分组名称");
			} else {
				if (name.equals("未分组")) {
					showToast("新分组名称不能为‘未分组’");
				} else {
					addGroups(name);
				}
			}
			//刷新医生列表
            EventBus.getDefault().post(new RefreshDoctorListEvent(true));
		} else if (arg1 == 1002) {
			String newName = arg2.getStringExtra(EdittextActivity.intent_result);
			if (StringUtils.isEmpty(newName)) {
				showToast("请输入新分组名称");
			} else {
				if (newName.equals("未分组")) {
					showToast("新分组名称不能为‘未分组’");
				} else {
					editGroups(editDoctorGroup.getGroupId(), newName);
				}
			}
			//刷新医生列表
            EventBus.getDefault().post(new RefreshDoctorListEvent(true));
		}
	}
}
