/*
 * Lets the user send feedback text with up to eight attached pictures, along with the account id,
 * operator phone number and the app's version code. Picked images go into the grid's adapter, and
 * nothing is uploaded until submit is pressed. On submit, any pictures are uploaded first; their
 * returned URLs are written into the shared pictures list, and the feedback request reads that
 * list. A successful feedback request shows a toast and closes the screen.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AddPictureAdapter;
import com.lorvito.doctor.bean.PictureBean;
import com.lorvito.doctor.bean.UpdatePictureBean;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.net.UserTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ns.mutiphotochoser.utils.ImageChooser;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈界面
 *
 */
public class FeedBackActivity extends BaseTitleActivity {
    private Context mContext;
    private EditText etContent;
    private NoScrollGridView gridView;
    private Button btnSubmit;
    private ImageChooser chooser;
    private AddPictureAdapter adapter;
    /**
     * Built from the upload response and read by updateFeedback, so it has to be filled before
     * each feedback request.
     */
    private List<UpdatePictureBean> pictures;
    /**
     * Holds the versionCode, not a name; it stays 0 if the package lookup fails.
     */
    private int versionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
    }


    private void readExtraParams() {
        mContext = this;
        pictures = new ArrayList<>();
        chooser = new ImageChooser(3, 2);
        try {
            // Read from this app's own package info and sent with every feedback request.
            versionType = getPackageManager().getPackageInfo(mContext.getPackageName(),
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        super.initView();
        readExtraParams();
        setTopTxt("意见反馈");
        etContent = (EditText) findViewById(R.id.et_content);
        gridView = (NoScrollGridView) findViewById(R.id.gridview);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

    }

    @Override
    public void initListener() {
        super.initListener();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Reacts only at positions at or past the adapter's picture count. For example,
                // with 2 pictures a tap at position 2 opens the chooser, limited to 8 - 2 = 6 more
                // images.
                if (id >= 0 && position >= adapter.getItemsize()) {
                    Logger.i("Test", "点击了" + id);
                    chooser.choosePictureToNumber(FeedBackActivity.this, 8 - adapter.getItemsize());
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString();
                // Requires text or at least one picture; blank text with no pictures shows a toast
                // and sends nothing.
                if (StringUtils.isBlank(content) && adapter.getAllItem().size() <= 0) {
                    PopupUtil.toast("请输入内容或添加图片");
                    return;
                }
                // With pictures, the feedback is sent from the upload's success callback. Without
                // pictures, it is sent directly with an empty pictures list.
                if (adapter.getAllItem().size() > 0) {
                    updatePicture(adapter.getAllItem(), content);
                } else {
                    // Clears URLs left over from an earlier upload, so a text-only submit never
                    // carries old pictures.
                    pictures.clear();
                    updateFeedback(content);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The 8 here matches the 8 used in the chooser limit, so together they cap the attachments
        // at eight.
        adapter = new AddPictureAdapter(this, null, true, null, 8);
        gridView.setAdapter(adapter);
    }

    //图片选择结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns the chosen paths for this result; a null or empty list leaves the grid
        // unchanged.
        List<String> imagepaths = chooser.onActivityResult(requestCode, resultCode, data, "");
        if (imagepaths != null && imagepaths.size() > 0)
            adapter.addList(imagepaths);
    }

    /**
     * 上传图片
     */

    private void updatePicture(List<String> pathList, final String content) {
        // The upload's own wait dialog wraps the request; the feedback call opens its own dialog
        // after this one.
        SettingTask.UploadingPictures(pathList, new ApiCallBack2<List<PictureBean>>() {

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
            public void onMsgSuccess(List<PictureBean> result) {
                super.onMsgSuccess(result);
                pictures.clear();
                // Builds a new entry for each returned URL with a sequence number matching its
                // place in the response. For example, three URLs get sequence numbers 0, 1 and 2.
                for (int i = 0; i < result.size(); i++) {
                    UpdatePictureBean picture = new UpdatePictureBean();
                    picture.setFileUrl(result.get(i).getUrl());
                    picture.setFileSeq(i);
                    pictures.add(picture);
                }
                // Feedback is sent only from this success callback, so no feedback request goes
                // out unless the upload succeeds.
                updateFeedback(content);
            }
        });
    }

    /**
     * 意见反馈
     */
    private void updateFeedback(String content) {
        // Sends whatever the pictures field currently holds; both callers prepare it just before
        // this call.
        UserTask.updateFeedback(pictures,content, UserDao.getAccountId(),UserDao.getOperatorPhoneNo(), versionType, new ApiCallBack2() {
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
            public void onMsgSuccess(Object result) {
                super.onMsgSuccess(result);
                PopupUtil.toast("提交成功");
                // Closes the screen only after the server confirms; otherwise the user stays here
                // with the input kept.
                finish();
            }
        });
    }
}
