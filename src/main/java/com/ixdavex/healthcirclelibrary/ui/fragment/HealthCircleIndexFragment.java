/*
 * Builds the health-circle home screen: an advertisement banner, a paged grid of popular circles,
 * a recommended-post list and two post-list tabs, all under a pull-to-refresh layout. initData
 * first shows the square data cached by QuanZiDao, then fetches fresh data through MainTask; each
 * success caches the result, stores it in bean and redraws through showData. showData splits the
 * popular circles into pages of pageCount in quanziListList, and the change-batch button cycles
 * currentPage through those pages. The tab pages are created by initFragment after a fetch
 * succeeds; a later pull-to-refresh instead posts a HealthCircleRefreshEvent once the pager has an
 * adapter.
 */
package com.ixdavex.healthcirclelibrary.ui.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.ui.activity.WebViewActivity;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPagerGalleryView;
import com.ixdavex.bybaselib.view.NoScrollGridToLineVertical;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.adapter.IndexQuanZiAdapter;
import com.ixdavex.healthcirclelibrary.adapter.IndexTopicAdapter;
import com.ixdavex.healthcirclelibrary.adapter.MyTabAdapter;
import com.ixdavex.healthcirclelibrary.bean.HealthCircleSquareBaen;
import com.ixdavex.healthcirclelibrary.bean.QuanZiBean;
import com.ixdavex.healthcirclelibrary.bean.TieziBean;
import com.ixdavex.healthcirclelibrary.dao.QuanZiDao;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEmum;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEvent;
import com.ixdavex.healthcirclelibrary.net.MainTask;
import com.ixdavex.healthcirclelibrary.ui.activity.PublishTieZiActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.QuanziDetailActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.TieZiDetailActivity2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HealthCircleIndexFragment extends BaseFragment implements View.OnClickListener {


    protected SmartRefreshLayout refreshLayout;
    TabLayout tablayout;
    ViewPager viewpager;
    protected MyPagerGalleryView gallery;
    protected LinearLayout llBanner;
    protected LinearLayout ovalLayout1;
    protected RelativeLayout rlBanner;
    protected NoScrollGridView gvCircle;
    protected NoScrollGridToLineVertical gvTopic;
    protected ImageView ivFresh;
    protected ImageView ivFabu;
    /**
     * Popular circles waiting to be split into pages; setQuanziFreshList removes every item from
     * this list while filling quanziListList, so it is empty afterwards.
     */
    List<QuanZiBean> quanziList = new ArrayList<>();
    /**
     * Pages of at most pageCount circles, in the server's order; index 0 is the page shown first.
     */
    ArrayList<List<QuanZiBean>> quanziListList = new ArrayList<>();
    IndexQuanZiAdapter quanZiAdapter;
    IndexTopicAdapter topicAdapter;
    HealthCircleSquareBaen bean;
    /**
     * Doubles as the index of the next page freshQuanzi shows; it runs from 1 up to sumPage.
     */
    int currentPage = 1;
    /**
     * Number of pages in quanziListList; stays 0 until popular circles arrive.
     */
    int sumPage =0;
    int pageCount = 4;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_healthcircle_index;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        tablayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        // Keeps one page on each side alive, so with only two tabs both list fragments stay
        // created while switching.
        viewpager.setOffscreenPageLimit(1);
        gallery = (MyPagerGalleryView) view.findViewById(R.id.adgallery);
        llBanner = (LinearLayout) view.findViewById(R.id.ll_banner);
        ovalLayout1 = (LinearLayout) view.findViewById(R.id.ovalLayout1);
        rlBanner = (RelativeLayout) view.findViewById(R.id.rl_banner);
        gvCircle = (NoScrollGridView) view.findViewById(R.id.gv_circle);
        gvTopic = (NoScrollGridToLineVertical) view.findViewById(R.id.gv_topic);
        ivFresh = (ImageView) view.findViewById(R.id.iv_fresh);
        ivFabu = (ImageView) view.findViewById(R.id.iv_fabu);

        ivFresh.setVisibility(View.GONE);//默认换一批按钮不显示

        //根据分辨率，设置banner图高宽
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Banner height is a third of the width, e.g. a 1080 px wide screen gives 0.33 * 1080 =
        // 356.4, cast down to 356 px.
        double bannerHeight = 0.33 * screenWidth;
        ViewGroup.LayoutParams linearParams = gallery.getLayoutParams();
        linearParams.width = screenWidth;
        linearParams.height = (int) bannerHeight;
        gallery.setLayoutParams(linearParams);
    }

    @Override
    public void initListener() {
        super.initListener();
        ivFresh.setOnClickListener(this);
        ivFabu.setOnClickListener(this);
        gvCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up by the row id the grid passes, not by position.
                QuanziDetailActivity.start(getContext(), quanZiAdapter.getItemAt(id).getHealthCircleId());
            }
        });
        gvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TieZiDetailActivity2.start(getContext(), topicAdapter.getItemAt(id).getPostId());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Passing the layout makes getData skip the wait dialog and close this refresh
                // indicator when the call ends.
                getData(refreshLayout);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        quanZiAdapter = new IndexQuanZiAdapter();
        gvCircle.setAdapter(quanZiAdapter);
        topicAdapter = new IndexTopicAdapter();
        gvTopic.setAdapter(topicAdapter);
        // Cached result of the last successful fetch, shown so the screen is filled while the
        // network request is still running.
        bean = QuanZiDao.getMainPageData();
        if (bean != null) {
            showData();
        }
        // A null refresh layout makes the request show the blocking wait dialog instead of the
        // pull indicator.
        getData(null);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fresh) {//换一批
            freshQuanzi();
        } else if (v.getId() == R.id.iv_fabu) {//发帖
            startActivity(new Intent(getContext(), PublishTieZiActivity.class));
        }
    }

    private void freshQuanzi() {
        // With 10 circles there are 3 pages; showData leaves currentPage at 1, so clicks show page
        // index 1, then 2, and when currentPage reaches 3 the cycle wraps back to index 0 and
        // currentPage to 1.
        if (currentPage == sumPage) {
            quanZiAdapter.reset();
            quanZiAdapter.addPageSync(quanziListList.get(0));
            currentPage = 1;
        } else {
            quanZiAdapter.reset();
            quanZiAdapter.addPageSync(quanziListList.get(currentPage));
            currentPage++;
        }
    }


    private void getData(final RefreshLayout refresh) {
        MainTask.getHealthCircleSquareDataList(new ApiCallBack2<HealthCircleSquareBaen>() {
            @Override
            public void onMsgSuccess(HealthCircleSquareBaen bean) {
                super.onMsgSuccess(bean);
                // Cached so the next initData can show this data before its own request returns.
                QuanZiDao.setMainPageDataBean(bean);
                HealthCircleIndexFragment.this.bean = bean;
                showData();
                // Once the tabs exist, the post lists are asked to reload through the event.
                // initFragment appends tabs on every call, so it only runs while the pager has no
                // adapter.
                if (refresh != null && viewpager.getAdapter() != null) {
                    EventBus.getDefault().post(new HealthCircleRefreshEvent(HealthCircleRefreshEmum.tiezi_list));
                } else {
                    initFragment(bean.getPopularPostList());

                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (refresh == null) {
                    showWaitDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The dialog is hidden in both modes; the pull indicator is closed only when a
                // refresh layout was passed in.
                hideWaitDialog();
                if (refresh != null) {
                    refresh.finishRefresh();
                }
            }
        });
    }

    private void showData() {


        ArrayList<String> imageUrls = new ArrayList<>();
        // The bean null check only guards the banner; the circle and post sections below read bean
        // directly.
        if (bean != null && bean.getAdvertisementList() != null && bean.getAdvertisementList().size() > 0) {
            for (HealthCircleSquareBaen.AdvertisementBean item : bean.getAdvertisementList()) {
                imageUrls.add(item.getPicUrl());
            }
        }
        if (imageUrls.size() > 0) {
            gallery.start(getActivity(), imageUrls.toArray(new String[imageUrls.size()]),
                    null, 5000, ovalLayout1, R.drawable.dot_focused, R.drawable.dot_normal, null, null);

            // ads has the same order as imageUrls, so the carousel position picks the
            // advertisement whose picture was tapped.
            final List<HealthCircleSquareBaen.AdvertisementBean> ads = bean.getAdvertisementList();
            gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    HealthCircleSquareBaen.AdvertisementBean item = ads.get(position);
                    // A tap on an advertisement without a link URL is ignored.
                    if (StringUtils.isNotBlank(item.getPicLinkUrl())) {
                        WebViewActivity.start(getActivity(), item.getTitle(), item.getPicLinkUrl(), true, true);
                    }
                }
            });
            gallery.startTimer();
        }

        // Needs bean to be non-null here; initData checks it before calling. With no popular
        // circles the grid keeps its previous pages.
        if (bean.getPopularHealthCircleList() != null && bean.getPopularHealthCircleList().size() > 0) {
            quanziList = bean.getPopularHealthCircleList();
            setQuanziFreshList();
            quanZiAdapter.reset();
            // Every redraw starts the cycle again at the first page.
            quanZiAdapter.addPageSync(quanziListList.get(0));
            currentPage = 1;
        }

        topicAdapter.reset();
        topicAdapter.addAll(bean.getRecommendPostList());
    }

    private void setQuanziFreshList() {
        // More than 4 circles means more than one page, so the change-batch button is needed.
        if (quanziList.size() > 4) {
            ivFresh.setVisibility(View.VISIBLE);
        } else {
            ivFresh.setVisibility(View.GONE);
        }
        quanziListList.clear();
        // Ceiling division: 10 circles with pageCount 4 give 10 % 4 = 2, so 10 / 4 + 1 = 3 pages
        // of 4, 4 and 2; 8 circles give exactly 2 pages.
        sumPage = quanziList.size() % pageCount == 0 ? quanziList.size() / pageCount : quanziList.size() / pageCount + 1;
        for (int i = 0; i < sumPage; i++) {
            List<QuanZiBean> list = new ArrayList<>();
            if (quanziList.size() >= pageCount) {
                for (int j = 0; j < pageCount; j++) {
                    // Always taking index 0 and then removing it walks the list from front to
                    // back.
                    list.add(quanziList.get(0));
                    quanziList.remove(0);
                }
            } else {
                // The last, partial page takes whatever is left; length is read once because the
                // loop shrinks the list.
                for (int m = 0, length = quanziList.size(); m < length; m++) {
                    list.add(quanziList.get(0));
                    quanziList.remove(0);
                }
            }
            quanziListList.add(list);
        }
    }

    private void initFragment(List<TieziBean> posts) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Uses the popular posts that came with the square data when present; otherwise the first
        // tab gets a fragment built by newInstanceForPopular.
        if (posts != null) {
            fragments.add(IndexTieziListFragment.newInstance(posts));
        } else {
            fragments.add(IndexTieziListFragment.newInstanceForPopular("1"));
        }
        fragments.add(new IndexTieziListFragment());
        ArrayList<String> titles = new ArrayList<>();
        titles.add("热门");
        titles.add("全部");
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.addTab(tablayout.newTab().setText(titles.get(0)));
        tablayout.addTab(tablayout.newTab().setText(titles.get(1)));
        // The two tabs are added even without an attached activity, but the pager adapter and tab
        // binding need the activity's fragment manager.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            MyTabAdapter adapter = new MyTabAdapter(getActivity().getSupportFragmentManager(), fragments, titles);
            viewpager.setAdapter(adapter);
            tablayout.setupWithViewPager(viewpager);
        }
    }
}
