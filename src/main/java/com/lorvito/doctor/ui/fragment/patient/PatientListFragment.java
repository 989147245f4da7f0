/*
 * Shows a doctor's patients in a pull-to-refresh expandable list grouped by patient group, with a
 * swipe action for moving a patient to another group, a header list of patients from the last 24
 * hours, and a flat search list that takes the grouped list's place while the search box has text.
 * Data goes from the server through PatientTask into the local PatientDao database, and
 * reflashData rebuilds the groups from that database into the expandable adapter. A pull-down
 * refresh stores the groups with getGroupValue, then pages through patients with getPatientsValue
 * until a short page, empty result or error ends the chain with reflashData. EventBus events start
 * the same reload paths or a group move, so the registration in initData must be paired with the
 * unregister in onDestroy.
 */
package com.lorvito.doctor.ui.fragment.patient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.PatientExpandAdapter;
import com.lorvito.doctor.adapter.PatientSearchAdapter;
import com.lorvito.doctor.eventbus.PatientGroupEvent;
import com.lorvito.doctor.eventbus.RefreshPatientListEvent;
import com.lorvito.doctor.eventbus.RefreshPersionInfoEvent;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.ui.activity.patient.MoveGroupActivity;
import com.lorvito.doctor.ui.activity.patient.PatientMainPageActivity;
import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshSwipemenuExpandListView;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.baoyz.swipemenuexpendlistview.SwipeMenuExpendListview;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PatientListFragment extends BaseFragment {

  /**
   * Groups shown in the expandable list; reflashData replaces this reference with a fresh list
   * read from PatientDao.
   */
  private List<Group> gList = new ArrayList<Group>();
  /**
   * Replaced by each non-empty search result; search list clicks index into it by position, so it
   * must hold the same items in the same order as searchAdapter.
   */
  private List<Patient> searchList = new ArrayList<Patient>();

  private Activity context;
  /**
   * Patient last tapped or swiped. The swipe action sets it before opening MoveGroupActivity, and
   * moveGroup later applies the chosen group to whatever patient is stored here.
   */
  private Patient currentPatient;

  private MyAlertView authenticationAlert;

  /**
   * Both timestamps are read from the local database before a fetch and passed unchanged to every
   * page request in that fetch.
   */
  String patientTimeStamp;//成员时间错  用于分页
  String groupTimeStamp;//分组时间戳 用于分页

  /**
   * These four are set by reflashData when it finds a group with the matching name, and stay null
   * until such a group has been loaded.
   */
  String defaultGroupId;//未分组ID 用于恢复未分组
  String blackGroupId;//黑名单组id 用于拉黑
  String defaultGroupName;//默认未分组"未分组"
  String blackGroupName;//默认黑名单"黑名单"

  /**
   * Reset to 1 before each full patient fetch and raised by one for each full page.
   */
  int page = 1;
  /**
   * Also the threshold for paging: a response of this size or larger means another page is
   * requested.
   */
  int page_size = 200;
  ClearEditText searchEditText;//搜索

  MyPullToRefreshSwipemenuExpandListView ptrSwipExpandableLV;
  PatientExpandAdapter expandAdapter;

  ListView listView;
  PatientSearchAdapter searchAdapter;

  NoScrollListView topListView;
  PatientSearchAdapter topPatientAdapter;

  private SwipeMenuExpendListview swipExpandableLV;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_patient_list;
  }

  @Override
  public void initView(View view) {
    searchEditText = (ClearEditText) view.findViewById(R.id.filter_edit);
    ptrSwipExpandableLV = (MyPullToRefreshSwipemenuExpandListView) view.findViewById(R.id.pulltorefreshexpendlistview);
    // The adapter, listeners and menu creator are attached to this inner swipe list, not to the
    // pull-to-refresh wrapper.
    swipExpandableLV = (SwipeMenuExpendListview) ptrSwipExpandableLV.getRefreshableView();

    listView = (ListView) view.findViewById(R.id.listView);

    // The recent-patients list is placed in a header so it scrolls together with the groups below
    // it.
    View heardview = LayoutInflater.from(getContext()).inflate(R.layout.layout_noscroll_listview, null);
    topListView = (NoScrollListView) heardview.findViewById(R.id.listview);
    //添加最近问诊患者
    swipExpandableLV.addHeaderView(heardview);

    // Starting state shows the grouped list, and the text watcher switches between the two lists
    // later.
    ptrSwipExpandableLV.setVisibility(View.VISIBLE);
    listView.setVisibility(View.GONE);
  }

  @Override
  public void initListener() {
    searchEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the text only shows the grouped list again without reloading it. Any non-blank
        // text reruns the local search on every change.
        if (StringUtils.isBlank(searchEditText.getText().toString().trim())) {
          ptrSwipExpandableLV.setVisibility(View.VISIBLE);
          listView.setVisibility(View.GONE);
        } else

          searchPatients();

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {

      }

    });

    swipExpandableLV.setOnMenuItemClickListener(new SwipeMenuExpendListview.OnMenuItemClickListener() {

      @Override
      public boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {
        // createMenu1 adds a single item, so index 0 is the only case handled and any other index
        // does nothing.
        switch (index) {
          case 0:
            //移动分组
            currentPatient = (Patient) expandAdapter.getChild(groupPosition, childPosition);
            Intent intent = new Intent(getActivity(), MoveGroupActivity.class);
            intent.putExtra("groupId", currentPatient.getGroupId());
            // Request code 123. The actual move is done by moveGroup when a PatientGroupEvent
            // arrives, using the currentPatient stored just above.
            startActivityForResult(intent, 123);
            break;
        }
        return false;
      }
    });

    swipExpandableLV.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

      @Override
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        currentPatient = (Patient) expandAdapter.getChild(groupPosition, childPosition);
        PatientMainPageActivity.start(context, currentPatient.getPatientId());
        return false;
      }
    });
    topListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks the patient up by row id rather than position; this list is separate from the
        // expandable list, so it has no header offset.
        currentPatient = topPatientAdapter.getItemAt(id);
        PatientMainPageActivity.start(context, currentPatient.getPatientId());
      }
    });
    searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Logger.i("Test", "search");
        // A blank query shows a toast and returns false. Non-search actions with text also fall
        // through to false, leaving the event to the editor.
        if (StringUtils.isBlank(searchEditText.getText().toString().trim())) {
          showToast("请输入搜索关键字");
        } else if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
          searchPatients();
          return true;
        }
        return false;
      }

    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The search list has no header, so the position maps straight into searchList.
        currentPatient = searchList.get(position);
        PatientMainPageActivity.start(context, currentPatient.getPatientId());
      }
    });

    ptrSwipExpandableLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

        // The group and patient sync and the recent-patients request run independently. The
        // refresh spinner is stopped by reflashData, or by the group request's failure handlers.
        getGroupValue();
        getPatientListFor24Hours();

      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
      }
    });
  }

  @Override
  public void initData() {
    super.initData();

    context = getActivity();

    // Registering here relies on the unregister in onDestroy; without it, later events would reach
    // a destroyed fragment.
    EventBus.getDefault().register(this);

    expandAdapter = new PatientExpandAdapter(gList, context);
    swipExpandableLV.setAdapter(expandAdapter);
    // A null indicator removes the default expand arrow from group rows.
    swipExpandableLV.setGroupIndicator(null);
    swipExpandableLV.setMenuCreator(getMenuCreator());

    searchAdapter = new PatientSearchAdapter(context, 0);
    listView.setAdapter(searchAdapter);

    topPatientAdapter = new PatientSearchAdapter(getContext(), 0);
    topListView.setAdapter(topPatientAdapter);

    // Shows whatever is already stored locally. Groups and patients are fetched from the server
    // only on a pull-down or a "patient" event.
    reflashData();

    //获取当日24小时咨询记录
    getPatientListFor24Hours();


  }

  private SwipeMenuCreator getMenuCreator() {
    return new SwipeMenuCreator() {

      @Override
      public void create(SwipeMenu menu) {
        // View types 0 and 1 get the same single item, and any other view type gets an empty menu.
        int itemType = menu.getViewType();
        switch (itemType) {
          case 0:
            createMenu1(menu);
            break;
          case 1:
            createMenu1(menu);
            break;
        }

      }

      private void createMenu1(SwipeMenu menu) {
        SwipeMenuItem item1 = new SwipeMenuItem(context);
        item1.setBackground(new ColorDrawable(getResources().getColor(R.color.orange)));
        // applyDimension returns a float that the cast truncates, so 90 dp at density 1.33 gives
        // 119.7, which becomes 119 px.
        item1.setWidth(dp2px(90));
        item1.setTitle("移动分组");
        item1.setTitleColor(getResources().getColor(R.color.white));
        item1.setTitleSize(18);
        menu.addMenuItem(item1);
      }
    };


  }

  /**
   * Moves currentPatient into the group reflashData found under "未分组", and does nothing if no
   * patient is selected. After the server accepts the move, it updates and saves the local record,
   * redraws, then pushes the relations with syncDocRels, which only logs a failure.
   */
  private void moveToDefaultGroup() {
    if (currentPatient != null)
      PatientTask.editPatientToGroup(defaultGroupId, currentPatient.getPatientId(), new ApiCallBack2() {
        @Override
        public void onStart() {
          super.onStart();
          showWaitDialog("正在修改分组");
        }

        @Override
        public void onFinish() {
          super.onFinish();
          hideWaitDialog();
        }

        @Override
        public void onMsgSuccess(Object resultMsg) {
          super.onMsgSuccess(resultMsg);
          showToast("已恢复");
          currentPatient.setGroupId(defaultGroupId);
          currentPatient.setGroupName(defaultGroupName);
          PatientDao.updatePatient(context, currentPatient);
          reflashData();
          //将分组状态上传
          ConsultationTask.syncDocRels(new ApiCallBack2() {
            @Override
            public void onMsgFailure(String message) {
              Logger.e("Test", "分诊同步错误:" + message);
            }
          });
        }


      });
  }

  /**
   * Same flow as moveToDefaultGroup, but targets the group reflashData found under "黑名单".
   */
  private void moveToBlackMenu() {
    if (currentPatient != null)
      PatientTask.editPatientToGroup(blackGroupId, currentPatient.getPatientId(), new ApiCallBack2() {
        @Override
        public void onStart() {
          super.onStart();
          showWaitDialog("正在修改分组");
        }

        @Override
        public void onFinish() {
          super.onFinish();
          hideWaitDialog();
        }

        @Override
        public void onMsgSuccess(Object resultMsg) {
          super.onMsgSuccess(resultMsg);
          showToast("已拉黑");
          currentPatient.setGroupId(blackGroupId);
          currentPatient.setGroupName(blackGroupName);
          PatientDao.updatePatient(context, currentPatient);
          reflashData();
          //将分组状态上传
          ConsultationTask.syncDocRels(new ApiCallBack2() {
            @Override
            public void onMsgFailure(String message) {
              Logger.e("Test", "分诊同步错误:" + message);
            }
          });
        }
      });
  }

  /**
   * Sends the move to the server first. Only on success are the local record and the list updated,
   * so a failed request leaves local data unchanged. Unlike the two methods above, it does not
   * call syncDocRels.
   */
  private void moveGroup(final Group group) {
    PatientTask.editPatientToGroup(group.getGroupId(), currentPatient.getPatientId(), new ApiCallBack2() {
      @Override
      public void onStart() {
        super.onStart();
        showWaitDialog("正在提交修改");
      }

      @Override
      public void onFinish() {
        super.onFinish();
        hideWaitDialog();
      }

      @Override
      public void onMsgSuccess(Object resultMsg) {
        super.onMsgSuccess(resultMsg);
        currentPatient.setGroupId(group.getGroupId());
        currentPatient.setGroupName(group.getGroupName());
        PatientDao.updatePatient(getActivity(), currentPatient);
        reflashData();
      }
    });
  }

  private void searchPatients() {
    getPatients();
  }

  /**
   * 获取搜索结果
   */
  private void getPatients() {
    // Searches only the local database, matching by phone or name. reset runs before the query, so
    // a search with no match leaves the results list empty while searchList keeps its earlier
    // contents.
    ptrSwipExpandableLV.setVisibility(View.GONE);
    listView.setVisibility(View.VISIBLE);
    String key = searchEditText.getText().toString().trim();
    if (StringUtils.isNotBlank(key)) {
      searchAdapter.reset();
      List<Patient> patients = PatientDao.getPatientByPhoneorName(context, key);
      if (patients != null && patients.size() > 0) {
        searchList = patients;
        searchAdapter.addAll(patients);
      } else
        showToast("没有搜索到患者");
    }
  }

  private int dp2px(int dp) {
    // For example, 90 dp at density 2.0 gives 180 px.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
  }

  /**
   * 刷新数据,在成员、分组数据发生变化时回调
   */
  public void reflashData() {
    // Stopping the spinner first covers both the pull-down and the event-driven paths that end
    // here.
    ptrSwipExpandableLV.onRefreshComplete();
    // While PatientDao.isLocked is true, the database read is skipped and the adapter is given the
    // gList from the previous call again.
    if (!PatientDao.isLocked) {//数据未被锁定
      Logger.d("test", "isLocked++++" + PatientDao.isLocked);
      gList = PatientDao.getGroups(getActivity());
      if (gList != null && gList.size() > 0) {
        // Loads each group's patients by group id. The special group ids are taken by exact name
        // match, so if two groups share a name, the later one wins.
        for (int i = 0; gList.size() > i; i++) {
          Group group = gList.get(i);
          if (group != null) {
            group.setPatientList(PatientDao.getPatientByGroups(getActivity(), group.getGroupId()));
            if ("未分组".equals(group.getGroupName())) {
              defaultGroupId = group.getGroupId();
              defaultGroupName = group.getGroupName();
            } else if ("黑名单".equals(group.getGroupName())) {
              blackGroupId = group.getGroupId();
              blackGroupName = group.getGroupName();
            }
          }
        }
      } else {

        // Empty-state text shown when no groups are stored.
        ptrSwipExpandableLV.setViewNoData("暂无数据，点击右上角添加");
      }
    }
    // Posted on every call, whether or not the data was locked.
    EventBus.getDefault().post(new RefreshPersionInfoEvent(2));
   Logger.d("Test",""+gList.size());
    expandAdapter.addAll(gList);
  }

  private void getPatientListFor24Hours() {
    // An empty result clears the header list and a success replaces it. Other failures leave the
    // previous contents in place.
    PatientTask.getPatientListFor24Hours(new ApiCallBack2<List<Patient>>() {

      @Override
      public void onResultNullOrEmptyList(ApiResult<List<Patient>> result) {
        super.onResultNullOrEmptyList(result);
        topPatientAdapter.reset();
      }

      @Override
      public void onMsgSuccess(List<Patient> resultMsg) {
        super.onMsgSuccess(resultMsg);
        topPatientAdapter.reset();
        topPatientAdapter.addAll(resultMsg);
      }
    });
  }

  /**
   * 获取参数值 分页参数
   */
  private void getGroupValue() {
    // Read before the group request, so the patient pages use the versions from before this
    // refresh's groups are saved.
    patientTimeStamp = PatientDao.getMaxPatientVersion(MyApplication.CONTEXT);
    groupTimeStamp = PatientDao.getMaxPatientResionVerson(MyApplication.CONTEXT);

    PatientTask.getMyPatientGroupByDoctorid(new ApiCallBack2<List<Group>>() {
      @Override
      public void onResultNullOrEmptyList(ApiResult<List<Group>> result) {
        super.onResultNullOrEmptyList(result);
        // An empty or non-empty group result both restart patient paging at page 1. Errors and
        // failures only stop the spinner and skip the patient fetch.
        page = 1;
        getPatientsValue();
      }

      @Override
      public void onMsgSuccess(List<Group> resultMsg) {
        super.onMsgSuccess(resultMsg);
        //保存数据库
        PatientDao.addGroups(getActivity(), resultMsg);
        page = 1;
        getPatientsValue();
      }

      @Override
      public void onError2(MyException e) {
        super.onError2(e);
        ptrSwipExpandableLV.onRefreshComplete();
      }

      @Override
      public void onMsgFailure(String message) {
        super.onMsgFailure(message);
        ptrSwipExpandableLV.onRefreshComplete();
      }


    });
  }


  /**
   * 获取成员数据
   */
  public void getPatientsValue() {

    // Calls itself once per page. Each page is saved before the next request, so the database
    // grows page by page.
    PatientTask.getMyPatientByPage(patientTimeStamp, groupTimeStamp, page, page_size, new ApiCallBack2<List<Patient>>() {
      @Override
      public void onResultNullOrEmptyList(ApiResult<List<Patient>> result) {
        super.onResultNullOrEmptyList(result);
        reflashData();
      }

      @Override
      public void onMsgSuccess(List<Patient> resultMsg) {
        super.onMsgSuccess(resultMsg);
        //保存患者数据
        PatientDao.addPatients(getActivity(), resultMsg);

        //保存数据库 下一页
        if (resultMsg.size() >= page_size) {
          page++;
          getPatientsValue();
        } else {
          //刷新列表
          reflashData();
        }
      }

      // A failure on any page still redraws with the pages saved so far.
      @Override
      public void onMsgFailure(String message) {
        super.onMsgFailure(message);
        //刷新列表
        reflashData();
      }

      @Override
      public void onError2(MyException e) {
        super.onError2(e);
        //刷新列表
        reflashData();
      }
    });
  }

  /**
   * "patient" fetches patients again from page 1 with fresh timestamps but does not fetch groups.
   * "group" only redraws from the database. Any message refreshes the recent-patients list.
   */
  @Subscribe
  public void onEventMainThread(RefreshPatientListEvent event) {
    //成员
    if ("patient".equals(event.getMsg())) {
      page = 1;
      patientTimeStamp = PatientDao.getMaxPatientVersion(MyApplication.CONTEXT);
      groupTimeStamp = PatientDao.getMaxPatientResionVerson(MyApplication.CONTEXT);
      getPatientsValue();
    } else if ("group".equals(event.getMsg()))//分组
      reflashData();

    getPatientListFor24Hours();


  }

  @Subscribe
  public void onEventMainThread(PatientGroupEvent event) {
    // The group chosen in MoveGroupActivity is applied to the stored currentPatient.
    Group group = event.getGroup();
    moveGroup(group);
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in initData.
    EventBus.getDefault().unregister(this);
  }
}
