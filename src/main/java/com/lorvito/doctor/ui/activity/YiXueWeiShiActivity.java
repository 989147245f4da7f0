/*
 * Shows a paged, searchable pull-to-refresh list of goods for one of four categories, chosen by
 * the "type" intent extra, and hands one chosen item back to the caller as an activity result.
 * getdata sends the type, the search keyword, the page index and the page size to VideoGoodTask,
 * and its callbacks fill the adapter and switch the list's pull mode and its loading, empty or
 * error views. The first unfiltered page is cached in lists, so clearing the search box restores
 * it without a new request. An item is returned in one of two ways: through the dialog opened from
 * the adapter's select callback, or by relaying a result from WebviewGoodsActivity. Both paths
 * finish with a result code equal to the type's request code.
 */
package com.lorvito.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.YiXueWeiShiAdapter;
import com.lorvito.doctor.bean.ChatGoodsBean;
import com.lorvito.doctor.net.VideoGoodTask;
import com.lorvito.doctor.util.ImageLoaderUtil;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 营养品、医学微视、医疗器械、体检套餐列表
 */
public class YiXueWeiShiActivity extends BaseTitleActivity {
    protected MyPullToRefreshListView listviewPull;
    protected ClearEditText etSearch;
    YiXueWeiShiAdapter adapter;
    /**
     * Cache of the first page fetched with a blank keyword. Only onMsgSuccess replaces it, when
     * the page index is PAGE_START and the keyword is blank. The text watcher reloads it whenever
     * the search box turns blank.
     */
    List<ChatGoodsBean> lists = new ArrayList<>();
    /**
     * Read from the intent extra "type" in initData, defaulting to 1. For a value outside 1–4 the
     * title and hint stay unset, and both item clicks and dialog confirmation set no result.
     */
    private int type;//1营养品、2医学微视、3医疗器械、4体检套餐
    /**
     * Each code is used both as the request code for WebviewGoodsActivity and as the result code
     * this activity returns, so callers can match the category from either value.
     */
    public static final int REQUEST_CODE_YILIAOQIXIE = 1234;
    public static final int REQUEST_CODE_TIJIAN = 1233;
    public static final int REQUEST_CODE_YINGYANGPIN = 1232;
    public static final int REQUEST_CODE_YIXUEWEISHI = 1231;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewpull_search);

    }

    @Override
    public void initView() {
        super.initView();

        listviewPull = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        etSearch = (ClearEditText) findViewById(R.id.et_search);


    }

    @Override
    public void initListener() {
        super.initListener();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, but acts only when the trimmed text is blank. The adapter
                // is then emptied and refilled from the cached list without calling the server.
                // This relies on adapter already existing, which initData sets up.
                if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                    adapter.reset();
                    adapter.addPageSync(lists);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action starts a query. Returning true consumes every editor
                // action, including ones that are not search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                        showToast("请输入搜索内容");
                    } else {
                        // Resetting to PAGE_START makes onMsgSuccess treat the reply as a first
                        // page and drop the previous rows.
                        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                        getdata();
                    }
                }
                return true;
            }
        });
        listviewPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at the first page. Pull-up calls getdata with whatever page
                // index the adapter holds now, and this class never advances that index itself.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getdata();
            }
        });
        listviewPull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up by the row id, not by the position argument.
                ChatGoodsBean bean = adapter.getItemAt(id);
                // Each type opens the goods page under its own request code, so onActivityResult
                // can tell which category the returned item belongs to.
                if(1==type){
                    WebviewGoodsActivity.startForResult(YiXueWeiShiActivity.this,REQUEST_CODE_YINGYANGPIN,bean,type);
                }else if(2==type){
                    WebviewGoodsActivity.startForResult(YiXueWeiShiActivity.this,REQUEST_CODE_YIXUEWEISHI,bean,type);
                }else if(3==type){
                    WebviewGoodsActivity.startForResult(YiXueWeiShiActivity.this,REQUEST_CODE_YILIAOQIXIE,bean,type);
                }else if(4==type){
                    WebviewGoodsActivity.startForResult(YiXueWeiShiActivity.this,REQUEST_CODE_TIJIAN,bean,type);
                }
            }
        });
        listviewPull.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getdata();
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getIntExtra("type", 1);
        switch (type) {
            case 1:
                setTopTxt("营养品");
                etSearch.setHint("请输入营养品名称进行搜索");
                break;
            case 2:
                setTopTxt("医学微视");
                etSearch.setHint("请输入视频名称进行搜索");
                break;
            case 3:
                setTopTxt("医疗器械");
                etSearch.setHint("请输入医疗器械名称进行搜索");
                break;
            case 4:
                setTopTxt("体检套餐");
                etSearch.setHint("请输入体检项目进行搜索");
                break;
        }

        // Tapping an item's select control in the adapter opens the confirmation dialog for that
        // goods object. The adapter also receives the type.
        adapter = new YiXueWeiShiAdapter(new YiXueWeiShiAdapter.MyOnClickListener() {

            @Override
            public void select(ChatGoodsBean goods) {
                showDialog(goods);
            }
        }, type);
        listviewPull.setAdapter(adapter);
        // Both pull directions start enabled. The network callbacks narrow this to pull-down only
        // once no further pages can load.
        listviewPull.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getdata();
    }


    public void getdata() {
        // The keyword is captured when the request is made, so onMsgSuccess can compare it with
        // what the box holds when the reply arrives.
        final String keyword = etSearch.getText().toString().trim();
        // Type, page index and page size are sent as decimal strings. A blank keyword requests the
        // unfiltered list.
        VideoGoodTask.getGoodsItemByClassifyIdForPage("" + type, keyword,
                "" + adapter.getPageIndex(), "" + adapter.getPageSize(), new ApiCallBack2<List<ChatGoodsBean>>() {

                    @Override
                    public void onMsgSuccess(List<ChatGoodsBean> bean) {
                        super.onMsgSuccess(bean);
                        // A keyword result that arrives after the box was cleared is not shown;
                        // the cleared box already shows the cached list.
                        if (StringUtils.isNotBlank(keyword) && StringUtils.isBlank(etSearch.getText().toString().trim())) {
                            return;
                        }
                        // On the first page the old rows are dropped. With a blank keyword the
                        // reply also becomes the new cache; lists and the adapter's added page are
                        // then the same list object.
                        if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                            adapter.reset();
                            if (StringUtils.isBlank(keyword)) {
                                lists = bean;
                            }
                        }
                        listviewPull.hideEmptyLayout();
                        adapter.addPageSync(bean);
                        // When the adapter reports everything loaded, only pull-down remains.
                        // Otherwise pull-up is re-enabled for the next page.
                        if (adapter.isAllLoaded()) {
                            listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listviewPull.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }

                    @Override
                    public void onError2(MyException e) {
                        super.onError2(e);
                        // The full network-error view appears only when no rows are shown. With
                        // rows present, a toast is shown and the rows are kept.
                        if (adapter.getCount() == 0) {
                            listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            listviewPull.setViewNetworkError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_networkerror));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        listviewPull.onRefreshComplete();

                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                        // As with network errors, the service-error view replaces the list only
                        // when it is empty.
                        if (adapter.getCount() == 0) {
                            listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            listviewPull.setViewServiceError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_serviceerror));
                        }
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<ChatGoodsBean>> result) {
                        super.onResultNullOrEmptyList(result);
                        // An empty reply on the first page clears stale rows. On a later page the
                        // existing rows stay. In both cases pull-up is turned off, since there is
                        // nothing further to load.
                        if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                            adapter.reset();
                        }
                        listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (adapter.getCount() == 0) {
                            listviewPull.setViewNoData();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading view and the disabled pull apply only while the list is
                        // empty, which stops a second pull-triggered request during the first
                        // load.
                        if (adapter.getCount() == 0) {
                            listviewPull.setMode(PullToRefreshBase.Mode.DISABLED);
                            listviewPull.setIsLoading();
                        }

                    }
                });
    }

    private void showDialog(final ChatGoodsBean goods) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_mass, null);
        TextView mass_title = (TextView) view.findViewById(R.id.mass_title);
        ImageView mass_image = (ImageView) view.findViewById(R.id.mass_image);
        final EditText mass_editview = (EditText) view.findViewById(R.id.mass_editview);
        TextView mass_content = (TextView) view.findViewById(R.id.mass_content);

        // Caps the optional message typed in the dialog at 140 characters.
        InputFilter[] EditInput = new InputFilter[1];
        EditInput[0] = new InputFilter.LengthFilter(140);// 最大输入数140
        mass_editview.setFilters(EditInput);

        mass_title.setText(goods.getGoodsName());//标题
        mass_content.setText(goods.getGoodsTitle());//内容简介
        // The thumbnail is loaded only for a non-blank URL; otherwise the image view keeps
        // whatever the layout gives it.
        if (StringUtils.isNotBlank(goods.getThumbNail())) {
            ImageLoader.getInstance().displayImage(goods.getThumbNail(), mass_image, ImageLoaderUtil.getUserIconConfig());
        }

        // The dialog has a cancel label and a single extra button. The listener acts only for
        // position 0, which the code treats as that button.
        new MyAlertView(null, null, "取消", null,
                new String[]{"确定"}, this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    // The trimmed message is stored on the goods object itself, which is then put
                    // into the result intent.
                    goods.setSendMessage(mass_editview.getText().toString().trim());
                    if(1==type){
                        setResult(REQUEST_CODE_YINGYANGPIN, new Intent().putExtra("ChatGoodsBean", goods));
                    }else if(2==type){
                        setResult(REQUEST_CODE_YIXUEWEISHI, new Intent().putExtra("ChatGoodsBean", goods));
                    }else if(3==type){
                        setResult(REQUEST_CODE_YILIAOQIXIE, new Intent().putExtra("ChatGoodsBean", goods));
                    }else if(4==type){
                        setResult(REQUEST_CODE_TIJIAN, new Intent().putExtra("ChatGoodsBean", goods));
                    }
                    // finish runs after the matching setResult. For a type outside 1–4 the
                    // activity still finishes, but with no result set here.
                    finish();
                }
            }
        }).addExtView(view).show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When WebviewGoodsActivity returns a result code equal to the request code it was started
        // with, its goods extra is forwarded unchanged to this activity's caller and this screen
        // closes too. Any other combination is ignored. The matched branches read data without a
        // null check.
        if(requestCode==REQUEST_CODE_YIXUEWEISHI&&resultCode==REQUEST_CODE_YIXUEWEISHI){
            ChatGoodsBean goods = (ChatGoodsBean) data.getSerializableExtra("ChatGoodsBean");
            setResult(REQUEST_CODE_YIXUEWEISHI, new Intent().putExtra("ChatGoodsBean", goods));
            finish();
        }else if(requestCode==REQUEST_CODE_YINGYANGPIN&&resultCode==REQUEST_CODE_YINGYANGPIN){
            ChatGoodsBean goods = (ChatGoodsBean) data.getSerializableExtra("ChatGoodsBean");
            setResult(REQUEST_CODE_YINGYANGPIN, new Intent().putExtra("ChatGoodsBean", goods));
            finish();
        }else if(requestCode==REQUEST_CODE_TIJIAN&&resultCode==REQUEST_CODE_TIJIAN){
            ChatGoodsBean goods = (ChatGoodsBean) data.getSerializableExtra("ChatGoodsBean");
            setResult(REQUEST_CODE_TIJIAN, new Intent().putExtra("ChatGoodsBean", goods));
            finish();
        }else if(requestCode==REQUEST_CODE_YILIAOQIXIE&&resultCode==REQUEST_CODE_YILIAOQIXIE){
            ChatGoodsBean goods = (ChatGoodsBean) data.getSerializableExtra("ChatGoodsBean");
            setResult(REQUEST_CODE_YILIAOQIXIE, new Intent().putExtra("ChatGoodsBean", goods));
            finish();
        }
    }
}
