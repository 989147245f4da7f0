/*
 * Lists the pictures sent during a video appointment as groups. The appointment id from the
 * intent's detail bean is sent to VideoTask, and the returned flat list is folded into
 * VideoChatHistoryBean groups. A group holds consecutive pictures from the same sender sent within
 * three minutes of the group's first picture. The request callbacks switch the list's pull mode
 * and its empty, error and no-data layouts depending on whether the adapter already holds rows.
 * Pull-down resets the page index and reloads, and the retry button clears the adapter and
 * reloads.
 */
package com.lorvito.doctor.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.VideoChatHistoryAdapter;
import com.lorvito.doctor.bean.VideoAppendPicsBean;
import com.lorvito.doctor.bean.VideoChatHistoryBean;
import com.lorvito.doctor.bean.VideoRecordDetailBean;
import com.lorvito.doctor.net.VideoTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class VideoRecordDetailRecordActivity extends BaseTitleActivity {

    protected MyPullToRefreshListView plv;
    protected ListView listView;
    private VideoChatHistoryAdapter adapter;
    private VideoRecordDetailBean detailBean;

    public static void start(Activity context, VideoRecordDetailBean detailBean) {
        Intent intent = new Intent(context, VideoRecordDetailRecordActivity.class);
        intent.putExtra("VideoRecordDetailBean", detailBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewpull);
    }

    @Override
    public void initView() {
        super.initView();
        plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        listView = plv.getRefreshableView();
        // Only pull-down is enabled; onStart may switch it off while the first load runs.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void initListener() {
        super.initListener();
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets the page index to its start value; onMsgSuccess clears the existing
                // groups when the index is 1, before adding the new ones.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the adapter makes getCount zero, so the reload is handled as a first
                // load: pull is disabled, and the error or no-data layouts can appear again.
                adapter.reset();
                getData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("问诊记录");
        detailBean = (VideoRecordDetailBean) getIntent().getSerializableExtra("VideoRecordDetailBean");
        // The adapter is created and attached before the first getData, because every callback
        // reads its count or page index.
        adapter = new VideoChatHistoryAdapter();
        plv.setAdapter(adapter);
        getData();
    }

    private void getData() {
        VideoTask.getViewRecordPicList(detailBean.getAppointmentId(), new ApiCallBack2<List<VideoAppendPicsBean>>() {

            @Override
            public void onStart() {
                super.onStart();
                // Pull is disabled during the first load; onMsgSuccess, onMsgFailure and
                // onResultNullOrEmptyList switch it back on.
                if (adapter.getCount() == 0) { //如果第一次加载数据，则禁用刷新
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull-to-refresh animation for every outcome, including failure and
                // empty results.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<VideoAppendPicsBean> data) {
                super.onMsgSuccess(data);
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                plv.hideEmptyLayout();
                // A page index of 1 clears the adapter, so these groups replace the current rows
                // instead of being appended to them.
                int pageIndex = adapter.getPageIndex();
                if (1 == (pageIndex)) { //第一次刷新，则清空原先数据
                    adapter.reset();
                }
                List<VideoChatHistoryBean> videoChatHistoryBeans = new ArrayList<>();
                // Grouping starts from the first picture, so data must hold at least one element;
                // each group takes its date, sender id and name from its first picture.
                String createDate = data.get(0).getCreateDate();
                VideoChatHistoryBean videoChatHistoryBean = new VideoChatHistoryBean();
                videoChatHistoryBean.setId(data.get(0).getPicSenderId());
                videoChatHistoryBean.setDate(createDate);
                videoChatHistoryBean.setName(data.get(0).getPicSenderName());
                videoChatHistoryBean.setVideos(new ArrayList<VideoAppendPicsBean>());
                videoChatHistoryBean.getVideos().add(data.get(0));

                // A single picture never enters the loop, so its group is added here; with two or
                // more pictures, the last-index check inside the loop adds the final group.
                if (data.size() == 1) {
                    videoChatHistoryBeans.add(videoChatHistoryBean);
                } else {
                    for (int i = 1; i < data.size(); i++) {
                        // Each picture is compared with the group's first picture, not with the
                        // previous one. Example: sender A at 10:00, 10:02 and 10:04 gives the
                        // group [10:00, 10:02], and 10:04 starts a new group, since 240000 ms
                        // exceeds 180000. A different sender id also starts a new group.
                        if (okForDates(createDate, data.get(i).getCreateDate()) && videoChatHistoryBean.getId().equals(data.get(i).getPicSenderId())) { //与本组首张照片时间相近且发送者相同则归为一组
                            videoChatHistoryBean.getVideos().add(data.get(i));
                        } else {
                            // A finished group is stored only when a new one begins; the group
                            // still open at the end is stored by the last-index check below.
                            videoChatHistoryBeans.add(videoChatHistoryBean);
                            createDate = data.get(i).getCreateDate();
                            videoChatHistoryBean = new VideoChatHistoryBean();
                            videoChatHistoryBean.setId(data.get(i).getPicSenderId());
                            videoChatHistoryBean.setDate(createDate);
                            videoChatHistoryBean.setName(data.get(i).getPicSenderName());
                            videoChatHistoryBean.setVideos(new ArrayList<VideoAppendPicsBean>());
                            videoChatHistoryBean.getVideos().add(data.get(i));
                        }
                        if (i == data.size() - 1) { //最后一个
                            videoChatHistoryBeans.add(videoChatHistoryBean);
                        }
                    }
                }
                adapter.addAll(videoChatHistoryBeans);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                if (adapter.getCount() == 0) { //第一次加载就失败
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//将下拉打开，否则无法刷新
                    plv.setViewServiceError();
                } else {
                    // When rows are already showing, a failure keeps them and only shows a toast.
                    PopupUtil.toast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<VideoAppendPicsBean>> result) {
                super.onResultNullOrEmptyList(result);
                // Pull is turned back on in case onStart disabled it. The no-data layout appears
                // only while the list is still empty, so existing rows survive an empty refresh.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) { //第一次加载就没有数据
                    plv.setViewNoData();
                }
            }
        });
    }

    /**
     * Returns true when date2 is at most 180000 ms (3 × 60 × 1000) after date1. A date2 earlier
     * than date1 gives a negative difference and also returns true. Example: 10:00 and 10:03
     * differ by exactly 180000 and pass, while 10:00 and 10:03:01 differ by 181000 and fail.
     */
    public boolean okForDates(String date1, String date2) {
        long minDate1 = DateUtil.getStringToDate(date1);
        long minDate2 = DateUtil.getStringToDate(date2);
        long temp = minDate2 - minDate1;
        if (temp > 3 * 60 * 1000) {
            return false;
        } else {
            return true;
        }
    }
}
