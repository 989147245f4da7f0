/*
 * Runs the doctor's home screen. It fills the screen from a MainPageDataBean. The bean comes from
 * MainPageDao's cache when one exists, and otherwise from MainPageTask. showMainMenu draws the
 * counts, to-do list, menu grids, banner gallery and first advertisement, plus the doctor's head,
 * badge and certification prompt. The shared field bean holds that data: network results,
 * MainMenuEvent and to-do reloads replace or patch it, and most of those paths write it back to
 * the cache. EventBus registration in initData is paired with unregister in onDestroy. Clicks open
 * other activities, a QR scan whose result onActivityResult parses, or a customer-service chat
 * that first checks permission, network and SDK setup.
 */
package com.lorvito.doctor.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.DaiBanAdapter;
import com.lorvito.doctor.adapter.MainGridAdapter;
import com.lorvito.doctor.adapter.MainToolsAdapter;
import com.lorvito.doctor.bean.AdvertisementsBean;
import com.lorvito.doctor.bean.BannerBean;
import com.lorvito.doctor.bean.MainPageDataBean;
import com.lorvito.doctor.bean.MenusBean;
import com.lorvito.doctor.bean.ToDoItemsBean;
import com.lorvito.doctor.dao.MainPageDao;
import com.lorvito.doctor.eventbus.MainMenuEvent;
import com.lorvito.doctor.eventbus.RefreshDaibanEvent;
import com.lorvito.doctor.eventbus.RefreshMyFansEvent;
import com.lorvito.doctor.eventbus.RefreshPersionInfoEvent;
import com.lorvito.doctor.net.MainPageTask;
import com.lorvito.doctor.service.PatientIntentService;
import com.lorvito.doctor.ui.activity.AssistantChooseDoctorActivity;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.WebviewActivity;
import com.lorvito.doctor.ui.activity.mainsearch.GlobalSearchActivity;
import com.lorvito.doctor.ui.activity.other.DaibanMoreActivity;
import com.lorvito.doctor.ui.activity.other.MyQrcodeActivity;
import com.lorvito.doctor.ui.activity.other.QRCodeTextActivity;
import com.lorvito.doctor.ui.activity.patient.PatientMainPageActivity;
import com.lorvito.doctor.ui.activity.personalcenter.AuthenticationSelectActivity;
import com.lorvito.doctor.ui.activity.personalcenter.UserInfoActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultDoctorHomeActivity;
import com.lorvito.doctor.util.JumpsActivityUtil;
import com.lorvito.doctor.util.MenuOpenUtil;
import com.lorvito.doctor.util.RightUtil;
import com.lorvito.doctor.util.UmengCheckUtils;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.SScreen;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPagerGalleryView;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.m7.imkfsdk.chat.PeerDialog;
import com.m7.imkfsdk.chat.RongLianChatActivity;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.moor.imkf.utils.NetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zbar.lib.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 首页
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
    protected PullToRefreshScrollView mPullRefreshScrollView;
    protected LinearLayout llTopDoctorinfo;
    protected RelativeLayout rlDoctor;
    protected ImageView ivDoctorHead;
    protected ImageView ivDoctorAuth;
    protected ImageView ivChooseDoctor;
    private TextView tvDaiBeanText;
    protected Button btnSearch;
    protected ImageView ivCode;
    protected LinearLayout llBanner;
    private TextView tv_no_renzheng;
    /**
     * Created once in initData and bound to lv_doing; showMainMenu and getToDoData reset and
     * refill it instead of replacing it.
     */
    DaiBanAdapter daiBanAdapter;
    /**
     * Bound to gv_menus; showMainMenu clears and refills it from bean's function menus.
     */
    MainGridAdapter funcAdapter;
    /**
     * Bound to gv_tools; showMainMenu clears and refills it from bean's tool menus.
     */
    MainToolsAdapter toolsAdapter;
    ImageLoader imageLoader;
    DisplayImageOptions optionsHeader; // DisplayImageOptions 是用于设置图片显示的类  男
    DisplayImageOptions optionsHeaderWomen; // DisplayImageOptions 是用于设置图片显示的类  女
    DisplayImageOptions optionsAdv;
    private NoScrollGridView gv_menus, gv_tools;
    private LinearLayout ll_doing;
    private NoScrollListView lv_doing;
    private LinearLayout rl_qrcode;
    private RelativeLayout rl_banner, rl_service;
    private TextView tv_more_doing, tv_fensishu, tv_huanzheshu;
    private ImageView iv_ad;
    /**
     * Banner gallery. showMainMenu starts it only when at least one banner URL exists, and
     * ovalLayout holds its dot indicators.
     */
    private MyPagerGalleryView gallery;
    private LinearLayout ovalLayout;// 图片滚动下面横排小圆点
    /**
     * Rebuilt as a new list on every showMainMenu call, so banners from an earlier load never
     * carry over.
     */
    ArrayList<String> advimageurls;
    /**
     * Current home-page data, shared by every view-filling method and event handler here; it may
     * be null until the cache or the network supplies it.
     */
    MainPageDataBean bean;

    private int kefuxiaoyi_num = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView(View view) {
        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        // Allows only a downward pull, which fires the refresh listener set in initListener.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        tvDaiBeanText = (TextView) view.findViewById(R.id.tv_daiban_text);
        gallery = (MyPagerGalleryView) view.findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout1);
        ll_doing = (LinearLayout) view.findViewById(R.id.ll_doing);
        tv_more_doing = (TextView) view.findViewById(R.id.tv_more_doing);
        lv_doing = (NoScrollListView) view.findViewById(R.id.lv_doing);
        gv_menus = (NoScrollGridView) view.findViewById(R.id.gv_menus);
        rl_qrcode = (LinearLayout) view.findViewById(R.id.rl_qrcode);
        rl_service = (RelativeLayout) view.findViewById(R.id.rl_service);
        tv_fensishu = (TextView) view.findViewById(R.id.tv_fensishu);
        tv_huanzheshu = (TextView) view.findViewById(R.id.tv_huanzheshu);
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        gv_tools = (NoScrollGridView) view.findViewById(R.id.gv_tools);
        llBanner = (LinearLayout) view.findViewById(R.id.ll_banner);
        llTopDoctorinfo = (LinearLayout) view.findViewById(R.id.ll_top_doctorinfo);
        llTopDoctorinfo.setOnClickListener(this);
        rl_banner = (RelativeLayout) view.findViewById(R.id.rl_banner);
        // Banner height is half the screen width in pixels, so a 1080 px wide screen gets a 540 px
        // tall banner, a fixed 2:1 shape.
        int width = SScreen.getInstance().widthPx / 2;
        // Replaces the layout's params with new RelativeLayout params, so any margins or rules set
        // in XML on rl_banner no longer apply.
        rl_banner.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));

        rlDoctor = (RelativeLayout) view.findViewById(R.id.rl_doctor);
        ivDoctorHead = (ImageView) view.findViewById(R.id.iv_doctor_head);
        ivDoctorAuth = (ImageView) view.findViewById(R.id.iv_doctor_auth);
        ivChooseDoctor = (ImageView) view.findViewById(R.id.iv_choose_doctor);
        btnSearch = (Button) view.findViewById(R.id.btn_search);
        ivCode = (ImageView) view.findViewById(R.id.iv_code);

        tv_no_renzheng = (TextView) view.findViewById(R.id.tv_no_renzheng);
    }

    /**
     * Set when a to-do item is opened; onResume consumes it to reload the to-do list once when the
     * user comes back.
     */
    private boolean isDaiBan = false;

    @Override
    public void initData() {
        super.initData();
        // Must be matched by the unregister in onDestroy; registering the same instance twice
        // makes EventBus throw, so initData should run once per instance.
        EventBus.getDefault().register(this);
        imageLoader = ImageLoader.getInstance();
        optionsHeader = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head_doctor_men)// 加载过程中默认显示的图片
                .showImageForEmptyUri(R.drawable.default_head_doctor_men)// URL为空时显示的图片
                .showImageOnFail(R.drawable.default_head_doctor_men)// 加载失败时显示的图片
                .cacheInMemory(true)// 加载后的图片是否利用内存缓存
                .cacheOnDisc(true)// 是否使用SDCard缓存图片
                .considerExifParams(true)// 是不是会去参数通过exif图片, 比如解决吃过的图片旋转
                .bitmapConfig(Bitmap.Config.RGB_565)//Configuration，默认ARGB_8888,节省内存可以用RGB_565
                .build();// 创建DisplayImageOptions对象

        optionsHeaderWomen = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head_doctor_women)// 加载过程中默认显示的图片
                .showImageForEmptyUri(R.drawable.default_head_doctor_women)// URL为空时显示的图片
                .showImageOnFail(R.drawable.default_head_doctor_women)// 加载失败时显示的图片
                .cacheInMemory(true)// 加载后的图片是否利用内存缓存
                .cacheOnDisc(true)// 是否使用SDCard缓存图片
                .considerExifParams(true)// 是不是会去参数通过exif图片, 比如解决吃过的图片旋转
                .bitmapConfig(Bitmap.Config.RGB_565)//Configuration，默认ARGB_8888,节省内存可以用RGB_565
                .build();// 创建DisplayImageOptions对象

        // Used only by showMainMenu to draw the first advertisement into iv_ad, with the default
        // ad drawable while loading, on an empty URI and on failure.
        optionsAdv = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_default_ad)// 加载过程中默认显示的图片
                .showImageForEmptyUri(R.drawable.image_default_ad)// URL为空时显示的图片
                .showImageOnFail(R.drawable.image_default_ad)// 加载失败时显示的图片
                .cacheInMemory(true)// 加载后的图片是否利用内存缓存
                .cacheOnDisc(true)// 是否使用SDCard缓存图片
                .considerExifParams(true)// 是不是会去参数通过exif图片, 比如解决吃过的图片旋转
                .bitmapConfig(Bitmap.Config.RGB_565)//Configuration，默认ARGB_8888,节省内存可以用RGB_565
                .build();// 创建DisplayImageOptions对象
        // The adapters are attached before any data arrives, so later refills only change their
        // contents.
        daiBanAdapter = new DaiBanAdapter(getActivity());
        funcAdapter = new MainGridAdapter(getActivity());
        toolsAdapter = new MainToolsAdapter(getActivity());

        lv_doing.setAdapter(daiBanAdapter);
        gv_menus.setAdapter(funcAdapter);
        gv_tools.setAdapter(toolsAdapter);

        // Only assistant accounts get the choose-doctor button; onClick also blocks the profile
        // page for them.
        if (RightUtil.isAssistant())
            ivChooseDoctor.setVisibility(View.VISIBLE);
        else
            ivChooseDoctor.setVisibility(View.GONE);

        // With cached data the screen is drawn at once and no request is made until the user pulls
        // to refresh. Only an empty cache shows the wait dialog, which getMainData's onFinish
        // hides.
        bean = MainPageDao.getMainPageData();
        if (bean == null) {
            showWaitDialog("数据加载中...");
            getMainData();
        } else {
            showMainMenu();
        }
    }


    @Override
    public void initListener() {
        tv_more_doing.setOnClickListener(this);
        rl_qrcode.setOnClickListener(this);
        rl_service.setOnClickListener(this);
        iv_ad.setOnClickListener(this);
        rlDoctor.setOnClickListener(this);
        tv_no_renzheng.setOnClickListener(this);
        ivChooseDoctor.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        ivCode.setOnClickListener(this);

        gv_menus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Negative ids are skipped. A valid id is cast to int and used as the adapter
                // index.
                if (id >= 0) {
                    MenusBean item = (MenusBean) funcAdapter.getItem((int) id);
                    openMenu(item);
                }

            }
        });

        gv_tools.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id >= 0) {
                    MenusBean item = (MenusBean) toolsAdapter.getItem((int) id);
                    openMenu(item);
                }

            }
        });

        // A pull reloads the home data and asks the host activity to recount unread messages; the
        // cast assumes the host is MainActivity.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getMainData();

                // getActivity is null once the fragment is detached, which can happen while a pull
                // is in progress.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).reflashNoReadMessage();

                }

            }
        });
        lv_doing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id >= 0) {
                    ToDoItemsBean itemAt = daiBanAdapter.getItemAt(id);
                    // Items with a blank itemId do nothing. Otherwise isDaiBan is set before
                    // leaving, so the list is reloaded on return.
                    if (StringUtils.isNotBlank(itemAt.getItemId())) {
                        isDaiBan = true;
                        JumpsActivityUtil.openMenu(getActivity(), itemAt.getItemId(), itemAt.getLinkUrl(), itemAt.getParam(), itemAt.getTitle());
                    }
                }

            }

        });

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below then routes by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_more_doing:
                startActivity(new Intent(getActivity(), DaibanMoreActivity.class));
                break;
            case R.id.rl_qrcode:
                UmengCheckUtils.onEventByName(getActivity(), "我的名片");
                startActivity(new Intent(getActivity(), MyQrcodeActivity.class));
                break;
            case R.id.rl_service:
                UmengCheckUtils.onEventByName(getActivity(), "客服小易");
                customerServices();
                break;
            // Uses the same first advertisement that showMainMenu displays; with no data or no
            // link URL the click does nothing.
            case R.id.iv_ad: {
                if (bean != null && bean.getMesAdvertisements() != null && bean.getMesAdvertisements().size() > 0) {
                    AdvertisementsBean item = bean.getMesAdvertisements().get(0);
                    if (item != null && StringUtils.isNotBlank(item.getPicLinkUrl())) {
                        WebviewActivity.start(getActivity(), item.getTitle(), item.getPicLinkUrl());
                    }
                }
                break;
            }
            case R.id.rl_doctor:
                // Assistants cannot open the profile page from the doctor area.
                if (!RightUtil.isAssistant())
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.tv_no_renzheng:
                startActivity(new Intent(getActivity(), AuthenticationSelectActivity.class));
                break;
            case R.id.iv_choose_doctor:
                startActivity(new Intent(getActivity(), AssistantChooseDoctorActivity.class));
                break;
            case R.id.btn_search:
                UmengCheckUtils.onEventByName(getActivity(), "搜索");
                startActivity(new Intent(getActivity(), GlobalSearchActivity.class));
                break;
            case R.id.iv_code:
                UmengCheckUtils.onEventByName(getActivity(), "扫一扫");
                // Request code 4000 is the one onActivityResult matches to read the scan result.
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 4000);
                break;
            default:
                break;

        }
    }


    /**
     * 获取首页数据
     */
    private void getMainData() {
        // On success the result replaces bean, is written to the cache, and is drawn. onFinish
        // hides the first-load dialog and ends the pull animation, which getMainData's two callers
        // start.
        MainPageTask.getMainPageData(new ApiCallBack2<MainPageDataBean>() {

            @Override
            public void onMsgSuccess(MainPageDataBean result) {
                super.onMsgSuccess(result);

                bean = result;
                MainPageDao.setMainPageDataBean(bean);

                showMainMenu();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                mPullRefreshScrollView.onRefreshComplete();
            }

        });
    }

    /**
     * With a null bean all data sections are skipped, but the head image, badge and certification
     * prompt are still refreshed from UserDao.
     */
    private void showMainMenu() {
        if (bean != null) {
            tv_fensishu.setText("粉丝数 | " + bean.getFunsCount());
            tv_huanzheshu.setText("患者数 | " + bean.getPatCount());
            // The to-do section is shown only when the list has items; an empty or missing list
            // hides it.
            if (bean != null && bean.getMesToDoItems() != null && bean.getMesToDoItems().size() > 0) {
                daiBanAdapter.reset();
                daiBanAdapter.addPageSync(bean.getMesToDoItems());
                ll_doing.setVisibility(View.VISIBLE);
            } else {
                ll_doing.setVisibility(View.GONE);
            }
            // Grids are refilled only from a non-empty list; an empty or missing list leaves the
            // previous menu items on screen.
            if (bean != null && bean.getFuncMenus() != null && bean.getFuncMenus().size() > 0) {
                funcAdapter.clear();
                funcAdapter.addList(bean.getFuncMenus());
            }
            if (bean != null && bean.getToolMenus() != null && bean.getToolMenus().size() > 0) {
                toolsAdapter.clear();
                toolsAdapter.addList(bean.getToolMenus());
            }
            advimageurls = new ArrayList<>();
            if (bean != null && bean.getMesDynamicPictures() != null && bean.getMesDynamicPictures().size() > 0) {
                for (BannerBean banner : bean.getMesDynamicPictures()) {
                    advimageurls.add(banner.getPicUrl());
                }
            }
            Logger.i("Test", "mBannerList size:" + advimageurls.size());
            // 图片滚动的自定义view
            if (advimageurls.size() > 0) {
                gallery.start(getActivity(), advimageurls.toArray(new String[advimageurls.size()]), null, 5000,
                        ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal, null, null);
                gallery.startTimer();
            }

            // Only the first advertisement is shown. If its picUrl is blank the view stays visible
            // without a new image being loaded.
            if (bean != null && bean.getMesAdvertisements() != null && bean.getMesAdvertisements().size() > 0) {
                iv_ad.setVisibility(View.VISIBLE);
                AdvertisementsBean item = bean.getMesAdvertisements().get(0);
                if (StringUtils.isNotBlank(item.getPicUrl())) {
                    imageLoader.displayImage(item.getPicUrl(), iv_ad, optionsAdv);
                }
            } else {
                iv_ad.setVisibility(View.GONE);
            }
        }
        HeadImageUtil.showDoctor(ivDoctorHead, UserDao.getDocHeadPic(), UserDao.getDoctorSex());
        HeadImageUtil.showDoctorAuth(ivDoctorAuth, UserDao.getCertification_status(), UserDao.getDoctor_type());
        // Status "1" shows the prompt to certify now and "4" shows that review failed and must be
        // resubmitted; any other status hides it. The same check appears in onResume and the
        // RefreshPersionInfoEvent handler, so change all three together.
        if (UserDao.getCertification_status().equals("1")) {
            tv_no_renzheng.setText("现在去认证");
            tv_no_renzheng.setVisibility(View.VISIBLE);

        } else if (UserDao.getCertification_status().equals("4")) {
            tv_no_renzheng.setVisibility(View.VISIBLE);
            tv_no_renzheng.setText("审核失败，请重新提交");
        } else {
            tv_no_renzheng.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so the reload happens only once per to-do item opened. The
        // page index goes back to PAGE_START before fetching.
        if (isDaiBan) {
            isDaiBan = false;
            daiBanAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
            getToDoData();
        }
        // The patient count is read from the local PatientDao here, overwriting the count that
        // showMainMenu took from bean.
        tv_huanzheshu.setText("患者数 | " + PatientDao.getMyPatientsCount(MyApplication.CONTEXT));
        HeadImageUtil.showDoctorAuth(ivDoctorAuth, UserDao.getCertification_status(), UserDao.getDoctor_type());
        if (UserDao.getCertification_status().equals("1")) {
            tv_no_renzheng.setText("现在去认证");
            tv_no_renzheng.setVisibility(View.VISIBLE);

        } else if (UserDao.getCertification_status().equals("4")) {
            tv_no_renzheng.setVisibility(View.VISIBLE);
            tv_no_renzheng.setText("审核失败，请重新提交");
        } else {
            tv_no_renzheng.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the field bean, so inside this method bean is the clicked menu, not
     * the page data.
     */
    private void openMenu(MenusBean bean) {
        UmengCheckUtils.onEventByName(getActivity(), bean.getMenuName());

        Logger.i("点击菜单:" + bean.getMenuName() + "url:" + bean.getMenuUrl());
        // Only leaf menus ("1") open anything. URLs starting with "ixdavex" go to MenuOpenUtil.
        // URLs starting with "http", which also matches "https", open in the web view. Anything
        // else is ignored.
        if (bean.getIsLeaf().equals("1")) {
            if (StringUtils.isNotBlank(bean.getMenuUrl()) && bean.getMenuUrl().startsWith("ixdavex")) {
                MenuOpenUtil.open(getActivity(), bean.getMenuUrl());
            } else if (StringUtils.isNotBlank(bean.getMenuUrl()) && bean.getMenuUrl().startsWith("http")) {
                WebviewActivity.start(getActivity(), bean.getMenuName(), bean.getMenuUrl());
            }
        }
    }

    private void getToDoData() {
        // On success the adapter's contents are replaced with the returned items and the section
        // is shown.
        MainPageTask.getToDoItemList(1, 3, new ApiCallBack2<List<ToDoItemsBean>>() {

            @Override
            public void onMsgSuccess(List<ToDoItemsBean> result) {
                super.onMsgSuccess(result);
                daiBanAdapter.reset();
                daiBanAdapter.addPageSync(result);
                ll_doing.setVisibility(View.VISIBLE);
                // Writes the new list back into bean and the cache, so cached home data matches
                // the screen. This is skipped while bean is null.
                if (bean != null) {
                    bean.setMesToDoItems(result);
                    MainPageDao.setMainPageDataBean(bean);
                }
            }


            // An empty or null result hides the to-do section. It also stores result.getEntity()
            // back into bean and the cache, so the cache does not keep stale items.
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ToDoItemsBean>> result) {
                super.onResultNullOrEmptyList(result);
                ll_doing.setVisibility(View.GONE);
                if (bean != null) {
                    bean.setMesToDoItems(result.getEntity());
                    MainPageDao.setMainPageDataBean(bean);
                }
            }

        });
    }

    @Subscribe
    public void onEventMainThread(RefreshDaibanEvent event) {
        // Reloads only when the event asks for it; a false flag is ignored.
        if (event.isIfFresh()) {
            getToDoData();
        }

    }

    @Subscribe
    public void onEventMainThread(RefreshPersionInfoEvent event) {
        // Redraws the head and badge from UserDao, since the event carries no data itself.
        HeadImageUtil.showDoctor(ivDoctorHead, UserDao.getDocHeadPic(), UserDao.getDoctorSex());
        HeadImageUtil.showDoctorAuth(ivDoctorAuth, UserDao.getCertification_status(), UserDao.getDoctor_type());
        // 医生认证状态
        if (UserDao.getCertification_status().equals("1")) {
            tv_no_renzheng.setVisibility(View.VISIBLE);
            tv_no_renzheng.setText("现在去认证");

        } else if (UserDao.getCertification_status().equals("4")) {
            tv_no_renzheng.setVisibility(View.VISIBLE);
            tv_no_renzheng.setText("审核失败，请重新提交");
        } else {
            tv_no_renzheng.setVisibility(View.GONE);
        }
        // 患者数
        tv_huanzheshu.setText("患者数 | " + PatientDao.getMyPatientsCount(MyApplication.CONTEXT));
    }

    @Subscribe
    public void onEventMainThread(RefreshMyFansEvent event) {
        // Counts one new fan locally without refetching. Nothing happens while bean is null.
        if (bean == null)
            return;
        bean.setFunsCount(bean.getFunsCount() + 1);
        tv_fensishu.setText("粉丝数 | " + bean.getFunsCount());
    }

    @Subscribe
    public void onEventMainThread(MainMenuEvent event) {
        // The event's bean replaces the field outright and is drawn; unlike getMainData, nothing
        // is written to MainPageDao here.
        bean = event.getParam();
        showMainMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData so the event bus drops this fragment when it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan that returns no Intent, such as a cancelled one, is ignored.
        if (data == null)
            return;
        switch (requestCode) {
            case 4000: {
                String result = data.getStringExtra("result");
                if (StringUtils.isNotBlank(result)) {
                    // Prefixes are tested in order: current doctor URL, patient URL, old doctor
                    // URL, then plain text. For a doctor code such as URL_QRCODE_DOCTOR followed
                    // by 123, removing both prefixes leaves 123 as the id.
                    if (StringUtils.getCountStr(result, AppConstants.URL_QRCODE_DOCTOR) > 0) {
                        String doctorId = result.replace(AppConstants.URL_QRCODE_DOCTOR, "");
                        doctorId = doctorId.replace(AppConstants.URL_QRCODE_TEXT, "");

                        ConsultDoctorHomeActivity.start(getActivity(), doctorId);
                    } else if (StringUtils.getCountStr(result, AppConstants.URL_QRCODE_PATIENT) > 0) {
                        // Patient codes need both the Authority check and the patient-add right;
                        // without either, nothing happens.
                        if (RightUtil.Authority(getContext())) {
                            if (RightUtil.hasRight(RightUtil.right_patient_add)) {
                                // Starts PatientIntentService with param updatePatients before
                                // opening the patient page.
                                Intent serviceIntent = new Intent(getActivity(), PatientIntentService.class);
                                serviceIntent.putExtra("param", "updatePatients");
                                getActivity().startService(serviceIntent);
                                String patientId = result.replace(AppConstants.URL_QRCODE_PATIENT, "");
                                patientId = patientId.replace(AppConstants.URL_QRCODE_TEXT, "");
                                PatientMainPageActivity.start(getActivity(), patientId, "a");
                            }
                        }
                    } else if (StringUtils.getCountStr(result, AppConstants.URL_QRCODE_DOCTOR_OLD) > 0) {
                        // Old-format doctor codes have only the old prefix removed; the text
                        // prefix is not stripped from them.
                        String doctorId = result.replace(AppConstants.URL_QRCODE_DOCTOR_OLD, "");
                        ConsultDoctorHomeActivity.start(getActivity(), doctorId);

                    }
                    else {
                        // Any non-empty result that matches none of the prefixes is shown as raw
                        // text.
                        QRCodeTextActivity.start(getActivity(), result);
                    }
                } else {
                    // An empty result opens the text page with a message saying the scanned QR
                    // code is empty.
                    QRCodeTextActivity.start(getActivity(), "扫描的二维码是空的！");
                }

            }
            break;
            default:
                break;

        }

    }

    /**
     * 客服小易
     */
    private void customerServices() {
        //判断当前系统版本是不是Android 6以上
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6 permissions are granted at install time, so the chat setup starts at
            // once.
            initRongLian();
        } else {
            //检查权限
            int checkPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
            //判断权限
            if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                // Only a granted READ_PHONE_STATE permission leads on to the chat setup; otherwise
                // a request is made and this call opens nothing.
                initRongLian();
            } else {
                //申请权限
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 4369);
            }
        }
    }

    //初始化容联云客服平台
    private void initRongLian() {
        // Stops with a short toast when there is no data connection, before any dialog is shown.
        if (!NetUtils.hasDataConnection(getContext())) {//判断网络
            Toast.makeText(getContext(), "当前没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        showWaitDialog();
        // MyApplication.isKFSDK is a process-wide flag. Once it is set, later taps skip
        // initialisation and go straight to the peer list.
        if (MyApplication.isKFSDK) {
            hideWaitDialog();
            getPeers();
        } else {
            startKFService();
        }
    }

    /**
     * 查询客服列表，并打开聊天界面
     */
    private void getPeers() {
        // More than one peer opens PeerDialog with the list under "Peers" and type "init". Exactly
        // one opens chat with that peer's id, and zero opens chat with an empty id.
        IMChatManager.getInstance().getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(java.util.List<Peer> peerList) {
                if (peerList.size() > 1) {
                    PeerDialog peerDialog = new PeerDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Peers", (Serializable) peerList);
                    bundle.putString("type", "init");
                    peerDialog.setArguments(bundle);
                    // Uses the activity's framework FragmentManager because PeerDialog is shown
                    // through it, not the support one.
                    peerDialog.show(getActivity().getFragmentManager(), "");
                } else if (peerList.size() == 1) {
                    startChatActivity(peerList.get(0).getId());
                } else {
                    startChatActivity("");
                }
            }

            @Override
            public void onFailed() {
                PopupUtil.toast("获取客服列表失败");
            }

        });
    }

    private void startKFService() {
        // Initialisation runs on a new thread. The listener is set before init so its result is
        // not missed; success sets the flag and loads peers, failure clears it and shows a toast.
        new Thread() {
            @Override
            public void run() {
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
                    @Override
                    public void oninitSuccess() {
                        MyApplication.isKFSDK = true;
                        hideWaitDialog();
                        getPeers();
                        Logger.d("MyApplication", "sdk初始化成功");
                    }

                    @Override
                    public void onInitFailed() {
                        MyApplication.isKFSDK = false;
                        hideWaitDialog();
                        PopupUtil.toast("客服初始化失败,请填写正确的accessid");
                        Logger.d("MyApplication", "sdk初始化失败,请填写正确的accessid");
                    }
                });

                // The display name joins the doctor's name and login id in brackets, for example
                // Name[abc], and the login id is also passed alone.
                IMChatManager.getInstance().init(getContext(),
                        "com.ixdavex.doctor_ronglian",
                        "YOUR_ACCESS_ID",
                        UserDao.getDoctorName() + "[" + UserDao.getJobLoginId() + "]",
                        UserDao.getJobLoginId());
            }
        }.start();
    }

    /**
     * 打开客服聊天界面
     */
    private void startChatActivity(String peerId) {
        // The chosen peer id goes to the chat screen under the "PeerId" extra; an empty string is
        // passed when no peer was found.
        Intent intent = new Intent(getContext(), RongLianChatActivity.class);
        intent.putExtra("PeerId", peerId);
        startActivity(intent);
    }

}
