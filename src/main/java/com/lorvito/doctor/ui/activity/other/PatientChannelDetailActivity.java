/*
 * Shows one patient-education article: the page at the intent's link loads in the WebView while
 * getData fetches the article's detail record by id. When that record arrives, setData fills in
 * the like and favorite counts, restores their checked states and only then attaches listeners.
 * From then on each user toggle sends a like or favorite request, and its callback either updates
 * the count or, on failure, puts the box back through revertCheck. The share icon opens a popup
 * whose patient option starts the patient picker, and the picker's result feeds a message dialog
 * and then sendMsg. Sharing, liking and favoriting all read detailBean, so the record must have
 * loaded before any of them runs.
 */
package com.lorvito.doctor.ui.activity.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ChoosePatientBean;
import com.lorvito.doctor.bean.PatientChannelDetailBean;
import com.lorvito.doctor.net.MessageTask;
import com.lorvito.doctor.net.PatientChannelTask;
import com.lorvito.doctor.ui.activity.ChoosePatientActivity;
import com.lorvito.doctor.ui.activity.WebviewActivity;
import com.lorvito.doctor.util.RightUtil;
import com.lorvito.doctor.view.MySharePopup;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PatientChannelDetailActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * id selects the detail record to fetch, and link is the page address loaded in the WebView;
     * both come from intent extras read in initData.
     */
    private String id, link;
    protected RelativeLayout layoutMain;
    private ProgressBar mProgressBar;
    private WebView wv;
    protected CheckBox cbZan;
    protected CheckBox cbCollect;
    /**
     * Detail record stored by getData; it stays null until that request succeeds, and the share,
     * like and favorite paths all dereference it.
     */
    private PatientChannelDetailBean detailBean;
    protected ImageView ivShare;
    private MySharePopup sharePopup;
    protected TextView tvZanAnimation;
    protected TextView tvCollectAnimation;
    /**
     * One animation instance shared by both pop-up labels, tvZanAnimation and tvCollectAnimation.
     */
    private Animation animation;
    /**
     * Image options for the share dialog thumbnail; RGB_565 stores two bytes per pixel instead of
     * four, which halves the memory of each cached bitmap.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    // True while a box is set back to its previous state, so its listener sends no request.
    private boolean revertingCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patientchannel_detail);
        setTopTxt("患教频道");
    }

    /**
     * Finds the views, prepares the shared animation and image options, and configures the
     * WebView; initData loads a page into wv, so this must have run before it.
     */
    @Override
    public void initView() {
        super.initView();
        layoutMain = (RelativeLayout) findViewById(R.id.layout_main);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        wv = (WebView) findViewById(R.id.wv);
        cbZan = (CheckBox) findViewById(R.id.cb_zan);
        cbCollect = (CheckBox) findViewById(R.id.cb_collect);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        tvZanAnimation = (TextView) findViewById(R.id.tv_zan_animation);
        tvCollectAnimation = (TextView) findViewById(R.id.tv_collect_animation);
        ivShare.setOnClickListener(this);
        animation = AnimationUtils.loadAnimation(this, R.anim.applaud_animation);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.activity_default_loading)
                .showImageForEmptyUri(R.drawable.activity_default_failed)
                .showImageOnFail(R.drawable.activity_default_failed)
                .cacheInMemory(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        wv.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //让WebView支持JAVASCRIPT
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setBlockNetworkImage(false);
        // Mixed-content mode exists only from Lollipop on, hence the version check; the setting
        // lets an HTTPS page load HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //不走缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The progress bar follows each page load: it hides at 100 and reappears when a later
        // load, such as navigation inside the page, reports less than 100.
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Reads the article id and link, starts the page load with the apphtml query appended, and
     * fetches the detail record at the same time; the page load does not wait for the record.
     */
    @Override
    public void initData() {
        super.initData();
        id = getIntent().getStringExtra("id");
        link = getIntent().getStringExtra("link");
        Logger.i("Test","网址url:"+link+"?apphtml=apphtml");
        wv.loadUrl(link+"?apphtml=apphtml");
        getData();
    }

    /**
     * Only the share icon is handled. The popup takes the article title, link and thumbnail from
     * detailBean; its patient option closes the popup and, when RightUtil.Authority allows it,
     * opens the patient picker with INTENT_CHOOSE_PATIENT as the request code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                // 分享
                sharePopup = new MySharePopup(this, detailBean.getTitle(), detailBean.getLink(), "",
                        detailBean.getThumb(), WebviewActivity.SHARE_TO_PATIENT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharePopup.dismiss();
                        if (RightUtil.Authority(PatientChannelDetailActivity.this)) {
                            sharePopup.dismiss();
                            startActivityForResult(new Intent(PatientChannelDetailActivity.this, ChoosePatientActivity.class),
                                    ChoosePatientActivity.INTENT_CHOOSE_PATIENT);
                        }
                    }
                });
                sharePopup.showAtLocation(layoutMain,
                        Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal INTENT_CHOOSE_PATIENT, so the
        // picker has to finish with that value as its result code. The chosen patients are reduced
        // to their ids, e.g. two selected beans give a list of two ids, which go to the message
        // dialog.
        if (requestCode == ChoosePatientActivity.INTENT_CHOOSE_PATIENT && resultCode == ChoosePatientActivity.INTENT_CHOOSE_PATIENT) {
            final List<ChoosePatientBean> selectList = (List<ChoosePatientBean>) data.getSerializableExtra("selectPatientList");
            final List<String> idList = new ArrayList<>();
            for (ChoosePatientBean bean : selectList) {
                idList.add(bean.getPatient_id());
            }
            showShareDialog(idList);
        }
    }

    /**
     * Fetches the detail record by id while a wait dialog shows. On success the record is stored
     * and setData runs; on a failure message or an error, the like, favorite and share controls
     * are disabled, since each of them needs the record.
     */
    private void getData() {
        PatientChannelTask.libraryScience(id, new ApiCallBack2<PatientChannelDetailBean>() {
            @Override
            public void onMsgSuccess(PatientChannelDetailBean bean) {
                super.onMsgSuccess(bean);
                detailBean = bean;
                setData();
            }

            @Override
            public void onMsgFailure(String errorMsg) {
                cbZan.setEnabled(false);
                cbCollect.setEnabled(false);
                ivShare.setEnabled(false);
            }

            @Override
            public void onError2(MyException error) {
                cbZan.setEnabled(false);
                cbCollect.setEnabled(false);
                ivShare.setEnabled(false);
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

    /**
     * Shows both counts, with a blank count shown as 0, and checks each box whose flag is "1". The
     * states are set before the listeners are attached, so restoring them sends no request;
     * setting them afterwards would fire upArticle or collectArticle.
     */
    private void setData() {
        if (detailBean != null) {
            cbZan.setText(StringUtils.isBlank(detailBean.getYifuzhenLikeCount()) ? "0" : detailBean.getYifuzhenLikeCount());
            cbCollect.setText(StringUtils.isBlank(detailBean.getYifuzhenFavoriteCount()) ? "0" :
                    detailBean.getYifuzhenFavoriteCount());
            // 点赞状态
            if ("1".equals(detailBean.getUpType())) {
                cbZan.setChecked(true);
            }
            // 收藏状态
            if ("1".equals(detailBean.getCollectType())) {
                cbCollect.setChecked(true);
            }

            // 点赞监听
            cbZan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (revertingCheck) {
                        return;
                    }
                    cbZan.setEnabled(false);
                    if (isChecked) {
                        upArticle("1");
                    } else {
                        upArticle("2");
                    }
                }
            });
            // 收藏监听
            cbCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (revertingCheck) {
                        return;
                    }
                    cbCollect.setEnabled(false);
                    if (isChecked) {
                        collectArticle("1");
                    } else {
                        collectArticle("2");
                    }
                }
            });
            Logger.i("Test","网址url:"+link+"?apphtml=apphtml");
            Logger.i("Test","网址url2:"+detailBean.getLink()+"?apphtml=apphtml");
        }
    }

    /**
     * 分享
     */
    private void showShareDialog(final List<String> idList) {
        // Builds the message dialog: a custom view shows the article title, the description and
        // the thumbnail, which is loaded only when a thumbnail URL is present, above an editable
        // text field.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_mass, null);
        TextView title = (TextView) view.findViewById(R.id.mass_title);
        ImageView image = (ImageView) view.findViewById(R.id.mass_image);
        final EditText editText = (EditText) view.findViewById(R.id.mass_editview);
        TextView content = (TextView) view.findViewById(R.id.mass_content);
        title.setText(detailBean.getTitle());
        content.setText(detailBean.getDesc());
        if (StringUtils.isNotBlank(detailBean.getThumb())) {
            imageLoader.displayImage(detailBean.getThumb(), image, options);
        }
        // Position 0 is the single confirm button, and the cancel label has no action here, so
        // only confirming sends the message, using the field's text at that moment.
        MyAlertView alertView = new MyAlertView(null, null, "取消", null,
                new String[]{"确定"}, this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    sendMsg(idList, editText.getText().toString());
                }
            }
        });
        alertView.addExtView(view).show();
    }

    /**
     * 发送消息
     */
    private void sendMsg(List<String> idList, String msgContent) {
        // Sends the article title, link and thumbnail together with the typed text for the ids in
        // idList under type "2", with a wait dialog during the call and a toast on success.
        MessageTask.shareMsg("2", detailBean.getTitle(), msgContent,
                detailBean.getLink(), detailBean.getThumb(), idList, new ApiCallBack2() {

                    @Override
                    public void onMsgSuccess(Object o) {
                        super.onMsgSuccess(o);
                        showToast("分享成功");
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

    /**
     * 点赞
     */
    private void upArticle(final String upType) {
        // Sends the like ("1") or unlike ("2") request with the article id, title, description and
        // link. The box already shows the new state, so the callback only adjusts the count or
        // reverts the box.
        PatientChannelTask.upArticle(detailBean.getId(), detailBean.getTitle(), detailBean.getDesc(),
                detailBean.getLink(), upType, new ApiCallBack2() {

                    @Override
                    public void onMsgSuccess(Object o) {
                        super.onMsgSuccess(o);
                        // Like succeeded: the count in the box text goes up by one, e.g. "5"
                        // becomes "6", and the pop-up label plays the animation and is hidden
                        // after 1000 ms. setChecked(true) matches the state the user already set,
                        // so the listener does not fire again.
                        if ("1".equals(upType)) {
                            cbZan.setChecked(true);
                            int count = StringUtils.toInt(cbZan.getText()) + 1;
                            cbZan.setText(count + "");
                            tvZanAnimation.setVisibility(View.VISIBLE);
                            tvZanAnimation.startAnimation(animation);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    tvZanAnimation.setVisibility(View.GONE);
                                }

                            }, 1000);

                        } else {
                            cbZan.setChecked(false);
                            // Unlike succeeded: the count drops by one but never below zero, e.g.
                            // "1" gives 0, and "0" gives -1, which is clamped to 0.
                            int count = (StringUtils.toInt(cbZan.getText()) - 1) > 0 ?
                                    StringUtils.toInt(cbZan.getText()) - 1 : 0;
                            cbZan.setText(count + "");
                        }
                    }

                    @Override
                    public void onMsgFailure(String errorMsg) {
                        super.onMsgFailure(errorMsg);
                        // A failure message or an error puts the box back to the state it had
                        // before the toggle.
                        revertCheck(cbZan, upType);
                    }

                    @Override
                    public void onError2(MyException error) {
                        super.onError2(error);
                        revertCheck(cbZan, upType);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Enables the box again once the request finishes, whatever its outcome.
                        cbZan.setEnabled(true);
                    }
                });
    }

    /**
     * 收藏
     */
    private void collectArticle(final String collectType) {
        // Favorite request with the same shape as upArticle, but it also sends the thumbnail; "1"
        // adds the favorite and "2" removes it.
        PatientChannelTask.collectArticle(detailBean.getId(), detailBean.getTitle(), detailBean.getThumb(),
                detailBean.getDesc(), detailBean.getLink(), collectType, new ApiCallBack2() {

                    @Override
                    public void onMsgSuccess(Object o) {
                        super.onMsgSuccess(o);
                        if ("1".equals(collectType)) {
                            // Added: the count rises by one and the pop-up label shows for 1000
                            // ms. The removal branch below uses the same zero floor as unlike,
                            // e.g. "3" becomes 2.
                            int collectCount = StringUtils.toInt(cbCollect.getText()) + 1;
                            cbCollect.setText(collectCount + "");
                            cbCollect.setChecked(true);
                            tvCollectAnimation.setVisibility(View.VISIBLE);
                            tvCollectAnimation.startAnimation(animation);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    tvCollectAnimation.setVisibility(View.GONE);
                                }

                            }, 1000);
                        } else {
                            int collectCount = (StringUtils.toInt(cbCollect.getText()) - 1) <= 0 ?
                                    0 : StringUtils.toInt(cbCollect.getText()) - 1;
                            cbCollect.setText(collectCount + "");
                            cbCollect.setChecked(false);
                        }
                    }

                    @Override
                    public void onMsgFailure(String errorMsg) {
                        super.onMsgFailure(errorMsg);
                        revertCheck(cbCollect, collectType);
                    }

                    @Override
                    public void onError2(MyException error) {
                        super.onError2(error);
                        revertCheck(cbCollect, collectType);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        cbCollect.setEnabled(true);
                    }
                });
    }

    /**
     * Sets the box opposite to what the failed request asked for: type "1" unchecks it, and any
     * other type checks it. Android calls the change listener synchronously inside setChecked, so
     * the flag must be raised around that call; without it the revert would send the reverse
     * request and disable the box again.
     */
    private void revertCheck(CheckBox box, String type) {
        revertingCheck = true;
        box.setChecked(!"1".equals(type));
        revertingCheck = false;
    }

}
