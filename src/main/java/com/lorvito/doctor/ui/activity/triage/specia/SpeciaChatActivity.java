/*
 * Runs a specialist consultation chat screen for the consultation passed in the launching Intent
 * under "SpeciaBean". Messages are loaded into a pull-to-refresh list through
 * ZixunTask.GetMsgContentDoc, and new ones are posted through ZixunTask.CreateMessageContent.
 * Typed text is sent as type "1". A chosen or captured picture is first uploaded with
 * SettingTask.UploadingPicture, and the returned URL is then sent as type "2". After a successful
 * send, the message is built from the stored user profile and appended locally rather than
 * refetched. The adapter's page index decides whether a load replaces the list or adds to it, and
 * the title's right button forwards the same consultation to the detail screen under "DetailBean".
 */
package com.lorvito.doctor.ui.activity.triage.specia;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.SpeciaChatAdapter;
import com.lorvito.doctor.bean.PictureBean;
import com.lorvito.doctor.bean.SpeciaBean;
import com.lorvito.doctor.bean.SpeciaMessageBean;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.net.ZixunTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ns.mutiphotochoser.utils.ImageChooser;

import java.util.ArrayList;
import java.util.List;

/**
 * 专科咨询聊天
 */
public class SpeciaChatActivity extends BaseTitleActivity implements View.OnClickListener {
    protected EditText edtMessage;
    protected TextView tvTakeCamera;
    protected TextView tvFromPicture;
    protected LinearLayout llBottom;
    protected ImageView ivShowimage;
    protected LinearLayout layoutImage;
    protected MyPullToRefreshListView plv;
    private Button btnSend;
    private ListView listView;
    private SpeciaChatAdapter adapter;
    private ImageChooser chooser;
    /**
     * 专科信息
     */
    private SpeciaBean speciaBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specia_chat);
        setTopTxt("专科咨询");
        // The consultation is forwarded as-is, so it may be null if the launching Intent lacked
        // it; the detail screen then leaves its views unfilled.
        setRightTxt("咨询详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到咨询详情页面
                startActivity(new Intent(SpeciaChatActivity.this, SpeciaDetailActivity.class).putExtra("DetailBean", speciaBean));
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        edtMessage = (EditText) findViewById(R.id.edt_message);
        tvTakeCamera = (TextView) findViewById(R.id.tv_take_camera);
        tvTakeCamera.setOnClickListener(this);
        tvFromPicture = (TextView) findViewById(R.id.tv_from_picture);
        tvFromPicture.setOnClickListener(this);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ivShowimage = (ImageView) findViewById(R.id.iv_showimage);
        ivShowimage.setOnClickListener(this);
        layoutImage = (LinearLayout) findViewById(R.id.layout_image);
        btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        plv = (MyPullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
        listView = plv.getRefreshableView();
        adapter = new SpeciaChatAdapter(SpeciaChatActivity.this);
        listView.setAdapter(adapter);

        //设置刷新模式都有
        plv.setMode(PullToRefreshBase.Mode.BOTH);

        //构建图片选择器
        chooser = new ImageChooser(3, 2);
    }

    @Override
    public void initListener() {
        super.initListener();
        edtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-blank text swaps the image-panel toggle for the send button, and blank text
                // swaps them back. Clearing the box after a send therefore restores the toggle.
                if (StringUtils.isNotBlank(edtMessage.getText().toString())) {
                    btnSend.setVisibility(View.VISIBLE);
                    ivShowimage.setVisibility(View.GONE);
                } else {
                    btnSend.setVisibility(View.GONE);
                    ivShowimage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A negative id is ignored before the row is looked up by id.
                if (id < 0) {
                    return;
                }
                SpeciaMessageBean msg = adapter.getItemAt(id);
                // For type "2" messages, the content is the picture URL, which is handed to the
                // full-screen photo viewer.
                if (msg.getMessage_content_type().equals("2")) {
                    PhotoViewPagerActivity.start(SpeciaChatActivity.this, msg.getMessage_content());
                }
            }
        });

        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //重新下载最新的消息
                getMessage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting the page index to PAGE_START makes the next successful load clear the
                // list and rebuild it, not append.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getMessage();
            }
        });

        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the adapter first leaves it with zero items, so onStart shows the
                // loading state and any failure shows a full-screen error view.
                adapter.reset();
                getMessage();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            if (StringUtils.isNotBlank(edtMessage.getText().toString())) {
                sendMessage(edtMessage.getText().toString(), "1");
            } else {
                showToast("发送内容不能为空");
            }
        } else if (v.getId() == R.id.tv_take_camera) {
            //用相机拍照
            chooser.choosePictureToCamera(this);
        } else if (v.getId() == R.id.tv_from_picture) {
            //选图片
            chooser.choosePictureToPicture(this, 1);
        } else if (v.getId() == R.id.iv_showimage) {
            // Only VISIBLE and GONE are toggled; an INVISIBLE panel stays as it is.
            if (layoutImage.getVisibility() == View.VISIBLE) {
                layoutImage.setVisibility(View.GONE);
            } else if (layoutImage.getVisibility() == View.GONE) {
                layoutImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // getMessage and sendMessage return early until this has stored a non-null consultation.
        speciaBean = (SpeciaBean) getIntent().getSerializableExtra("SpeciaBean");
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getMessage();
    }

    /**
     * Fetches the messages for the consultation's message id; no page number is passed in the
     * request. How the reply is applied depends on the adapter's page index and current item
     * count.
     */
    private void getMessage() {
        if (speciaBean == null) {
            return;
        }
        ZixunTask.GetMsgContentDoc(speciaBean.getMessage_id(), new ApiCallBack2<List<SpeciaMessageBean>>() {
            @Override
            public void onMsgSuccess(List<SpeciaMessageBean> data) {
                super.onMsgSuccess(data);
                plv.hideEmptyLayout();
                //消息加载到指定的adapter里面去
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    //如果是刷新，先清空
                    adapter.reset();
                    // Selecting the position equal to the item count scrolls the list to its
                    // bottom, where the newest message is shown.
                    adapter.addPageSync(data);
                    listView.setSelection(adapter.getCount());
                } else {
                    // On any other page index, the received messages are appended to the existing
                    // rows.
                    adapter.addPageSync(data);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading indicator is only shown while the list is empty, so refreshing a
                // filled list keeps its rows visible.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // This ends the pull gesture's spinner whether the load succeeded or failed.
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<SpeciaMessageBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty reply on the start page clears the old rows; the no-data view appears
                // only if nothing is left.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String errmsg) {
                // With rows already shown, a failure only toasts, so the existing conversation
                // stays on screen; a full-screen error replaces an empty list.
                if (adapter.getCount() == 0) {
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(
                            R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException error) {
                // This follows the same rule for network errors: an empty list gets a full-screen
                // view, and a filled list gets a toast.
                if (adapter.getCount() == 0) {
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(
                            R.string.error_view_networkerror));
                }
            }
        });
    }

    /**
     * Posts one message, where context is either text or an uploaded picture URL, and type is "1"
     * for text or "2" for a picture. Nothing is added to the list unless the server reports
     * success.
     */
    public void sendMessage(final String context, final String type) {
        if (speciaBean == null) {
            return;
        }
        ZixunTask.CreateMessageContent(speciaBean.getMessage_id(), context, type, new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object data) {
                super.onMsgSuccess(data);
                //请求成功后将消息显示出来
                //1.先清空
                edtMessage.setText("");
                //2.构造一个SpeciaMessageBean添加到adapter
                SpeciaMessageBean bean = new SpeciaMessageBean();
                // The local copy is filled from the stored user's id, name, title and avatar with
                // the current date. The server's own record is only seen on the next load.
                bean.setSend_byyy_id(UserDao.getMainUserId());
                bean.setSend_date(DateUtil.getCurrentDate());
                bean.setHead_pic(UserDao.getDocHeadPic());
                bean.setMessage_content(context);
                bean.setMessage_content_type(type);
                bean.setName(UserDao.getDoctorName());
                bean.setTitle_name(UserDao.getDoctorTitle());
                adapter.add(bean);
                //3.将listview定位到最后一条数据
                listView.setSelection(adapter.getCount());
            }

            @Override
            public void onMsgFailure(String errmsg) {
                super.onMsgFailure(errmsg);
                showToast(errmsg);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog covers the send and is removed in onFinish, whatever the
                // outcome.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned path is uploaded, even if the chooser hands back several.
        ArrayList<String> list = chooser.onActivityResult(requestCode, resultCode, data, "");
        if (list != null && list.size() > 0) {
            SettingTask.UploadingPicture(list.get(0), new ApiCallBack2<List<PictureBean>>() {
                @Override
                public void onMsgSuccess(List<PictureBean> data) {
                    super.onMsgSuccess(data);
                    // The first uploaded picture's URL becomes the content of a type "2" message,
                    // which sendMessage shows in the chat on success.
                    sendMessage(data.get(0).getUrl(), "2");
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
            }
            );
        }
    }


}
