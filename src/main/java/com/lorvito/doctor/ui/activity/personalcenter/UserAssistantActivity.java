/*
 * Lists the user's assistants page by page, with pull-down to reload, pull-up to fetch more,
 * swipe-to-delete and buttons to add an assistant or open the log. Every load goes through
 * getAssistantList, which requests the adapter's current page index with a page size of 20. To get
 * a fresh list, a caller first sets the index to MyBaseAdapter.PAGE_START, and the success
 * callback then resets the adapter before adding the page. The swipe handler stores the row
 * position in location, and deleteAssistant's success callback removes that row.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.UserAssistantAdapter;
import com.lorvito.doctor.bean.UserAssistantBean;
import com.lorvito.doctor.net.UserInfoTask;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPulltoRefreshSwipemenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class UserAssistantActivity extends BaseTitleActivity {
    private UserAssistantAdapter adapter;
    private MyPulltoRefreshSwipemenuListView listView;
    private Button btnAdd;

    private SwipeMenuCreator menuCreater;//滑动按钮创建者
    private SwipeMenuListView swipeMenuListView;//滑动列表

    /**
     * Request code for AddAssistantActivity, matched in onActivityResult.
     */
    public static final int REQ_ADD_ASSISTANT = 31001;

    /**
     * Position of the row whose delete button was tapped. It is written before the delete request
     * starts and read when the request succeeds, so it holds whichever position was stored last.
     */
    private int location;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_assistant);

    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("我的助手");
        listView = (MyPulltoRefreshSwipemenuListView) findViewById(R.id.listview);
        // BOTH allows pull-down and pull-up at first; onMsgSuccess narrows this to PULL_FROM_START
        // once the adapter reports everything loaded.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        swipeMenuListView = (SwipeMenuListView) listView.getRefreshableView();
        btnAdd = (Button) findViewById(R.id.btn_add);
        menuCreater = new SwipeMenuCreator() {

            // Each row gets exactly one menu item, so index 0 in the menu click handler is always
            // this delete button.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        UserAssistantActivity.this);
                // set item width
                openItem.setWidth(getResources().getDimensionPixelSize(
                        R.dimen.item_close_button_width));
                // set item title fontsize and title
                openItem.setTitleSize(16);
                openItem.setTitle("删除");
                // set item background
                openItem.setBackground(new ColorDrawable(getResources()
                        .getColor(R.color.btn_delete_bg)));
                // set item title font color
                openItem.setTitleColor(getResources().getColor(R.color.white));
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        swipeMenuListView.setMenuCreator(menuCreater);
        // Passing the activity as the listener sends taps on the right title text to this class's
        // onClick.
        setRightTxt("日志", this);
    }

    @Override
    public void initListener() {
        super.initListener();
        btnAdd.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from PAGE_START so that the success callback clears the old
                // rows; pull-up keeps the current index and adds whatever page comes back.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getAssistantList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getAssistantList();

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A negative id marks a header or footer row; any other id is used as the adapter
                // index.
                if (id < 0) {
                    return;
                }
                UserAssistantBean bean = adapter.getItem((int) id);
                Intent intent = new Intent(UserAssistantActivity.this, AssistantDetailActivity2.class);
                intent.putExtra("assistant_id", bean.getAssistantId());
                startActivity(intent);
            }
        });
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0) {
                    //删除助手
                    location=position;
                    UserAssistantBean bean = adapter.getItem(position);
                    deleteAssistant(bean.getAssistantId());
                }
                return true;
            }
        });
        listView.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view resets the adapter and then requests the page index
                // the adapter reports.
                adapter.reset();
                getAssistantList();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new UserAssistantAdapter();
        // Set to the same 20 that getAssistantList passes as the request size.
        adapter.setPageSize(20);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add:
                //添加助手
                if (RightUtil.Authority(this)) {
                    startActivityForResult(new Intent(this, AddAssistantActivity.class), REQ_ADD_ASSISTANT);
                }
                break;
            case R.id.right_txt:
                //查看助手日志
                startActivity(new Intent(this, AssistantLogActivity.class));
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add screen leaves the list as it is; only RESULT_OK together with
        // REQ_ADD_ASSISTANT reloads from the first page.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_ADD_ASSISTANT:
                    adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getAssistantList();
                    break;
            }
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getAssistantList();
    }

    //获取我的助手列表
    private void getAssistantList() {

        // The page index is read from the adapter at call time, so a caller must set it before
        // calling; the size is fixed at 20.
        UserInfoTask.queryAssistantList(adapter.getPageIndex(), 20, new ApiCallBack2<List<UserAssistantBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                if (adapter.getCount() == 0) {
                    listView.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                listView.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<UserAssistantBean> data) {
                super.onMsgSuccess(data);
                listView.hideEmptyLayout();
                // The reset happens inside the success callback rather than before the request, so
                // the old rows stay visible until new data arrives.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(data);
                // Once everything is loaded, pull-up is turned off so onPullUpToRefresh is no
                // longer reached; otherwise both directions stay enabled.
                if (adapter.isAllLoaded()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<UserAssistantBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty page 1 replaces everything already loaded.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // The no-data message, which invites the user to add an assistant, appears only
                // when the list has no rows left; an empty later page leaves existing rows in
                // place.
                if (adapter.getCount() == 0) {
                    listView.setViewNoData("暂无数据，请点击添加");
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // A service failure shows the full-screen error view only on an empty list and a
                // toast otherwise; onError2 does the same for network errors.
                if (adapter.getCount() == 0) {
                    listView.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                if (adapter.getCount() == 0) {
                    listView.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    //删除助手
    private void deleteAssistant(String assistantId) {
        UserInfoTask.deleteDoctorAssistantRelation(assistantId, new ApiCallBack2() {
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

            @Override
            public void onMsgSuccess(Object data) {
                super.onMsgSuccess(data);
                // The row is removed locally instead of reloading the list, and the no-data view
                // appears when the last row goes.
                adapter.remove(location);
                if (adapter.getCount() <= 0) {
                    listView.setViewNoData();
                }
                PopupUtil.toast("助手已删除");
            }
        });
    }

}
