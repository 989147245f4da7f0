/*
 * Lets the user write a post with a title, body text, emoji and up to 8 pictures, then publishes
 * it to a circle. Tapping the title-bar publish text runs submit(), which checks the lengths
 * first. If no circle id came in through start(), submit opens QuanZiSelectActivity with request
 * code 3000, and the flow resumes in onActivityResult. When the grid holds pictures, they are
 * uploaded through ImageUploadTask first and the returned URLs are kept in pictureList.
 * submitTieZi() then sends the circle id, title, body and URLs through TieZiTask.addPost, and on
 * success posts two EventBus events and finishes. keyboardIsShow and the keyboard listener keep
 * the emoji panel and the soft keyboard from staying open together.
 */
package com.ixdavex.healthcirclelibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.PictureBean;
import com.ixdavex.bybaselib.listener.KeyboardChangeListener;
import com.ixdavex.bybaselib.net.ImageUploadTask;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.util.FileUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ixdavex.bybaselib.view.alertView.AlertOnDismissListener;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.adapter.AddPictureAdapter;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEmum;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEvent;
import com.ixdavex.healthcirclelibrary.eventbus.PostTieZiEventEvent;
import com.ixdavex.healthcirclelibrary.net.TieZiTask;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:
 * 发布帖子
 */
public class PublishTieZiActivity extends BaseTitleActivity implements AlertOnItemClickListener, AlertOnDismissListener, View.OnClickListener {
    protected EditText editText;//标题
    protected EditText edtContent;//帖子内容
    EaseEmojiconMenu emojicon;//表情
    protected NoScrollGridView gvPicture;//图片们
    protected ImageView ivBiaoqing;//表情按钮
    protected ImageView ivTu;//图片按钮
    private InputMethodManager imm;//输入法
    /**
     * Holds the local paths of the chosen pictures; its count drives the 8-picture limit and
     * decides whether submit uploads before posting.
     */
    AddPictureAdapter adapter;

    /**
     * Written only by the keyboard listener; onClick reads it to decide whether the emoji button
     * closes the keyboard or opens the panel.
     */
    boolean keyboardIsShow = false;//键盘是否弹起
    /**
     * Empty means no circle is chosen yet, so submit opens the circle picker instead of posting.
     * It is filled from the start() extra or from the picker result.
     */
    String quanziId = "";//圈子id

    /**
     * A blank id is left out of the intent, so the user is asked to pick a circle at submit time.
     */
    public static void start(Context context, String quanziId) {
        Intent intent = new Intent(context, PublishTieZiActivity.class);
        if (StringUtils.isNotBlank(quanziId))
            intent.putExtra("quanziid", quanziId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3000 is the request code submit uses for QuanZiSelectActivity, which returns the chosen
        // circle id under the "result" extra. Posting continues straight away without checking
        // title and body again, because submit reaches the picker only after those checks pass.
        if (requestCode == 3000 && resultCode == RESULT_OK) {
            quanziId = data.getStringExtra("result");
            Logger.i("圈子 id:" + quanziId);
            if (adapter.getCount() > 0) {
                uploadImages(adapter.getAllItem());
            } else {
                // Cleared so URLs left from an earlier upload are not sent with a post that now
                // has no pictures.
                pictureList = null;
                submitTieZi();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_tiezi);

    }

    @Override
    public void initView() {
        super.initView();
        imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        editText = (EditText) findViewById(R.id.editText);
        edtContent = (EditText) findViewById(R.id.edt_content);
        emojicon = (EaseEmojiconMenu) findViewById(R.id.emojicon);
        gvPicture = (NoScrollGridView) findViewById(R.id.gv_picture);
        ivBiaoqing = (ImageView) findViewById(R.id.iv_biaoqing);
        ivBiaoqing.setOnClickListener(this);
        ivTu = (ImageView) findViewById(R.id.iv_tu);
        ivTu.setOnClickListener(this);
        emojicon.setVisibility(View.GONE);
        initEmojicon(null);
    }

    @Override
    public void initListener() {
        super.initListener();
        setRightTxt("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Every keyboard change, show or hide, hides the emoji panel, so the two never stay on
        // screen together.
        new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                Logger.i("Test", "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
                keyboardIsShow = isShow;
                hidenOrShowEmojicon(false);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent().hasExtra("quanziid"))
            quanziId = getIntent().getStringExtra("quanziid");
        adapter = new AddPictureAdapter(this, null, true);
        gvPicture.setAdapter(adapter);
        // Empties the shared temp image folder each time the editor's data is set up.
        FileUtil.clearFileWithPath(AppConstants.SDFILE_IMAGE_TEMP_PATH);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_biaoqing) {//显示/隐藏表情，输入键盘
            if (emojicon.getVisibility() == View.VISIBLE) {
                hidenOrShowEmojicon(false);//隐藏表情
            } else {
                // With the keyboard up, the first tap only closes it and the keyboard listener
                // then hides the panel, so a second tap is needed to show the emoji.
                if (keyboardIsShow)
                    closeKeyboard();
                else
                    hidenOrShowEmojicon(true);//显示表情
            }
        } else if (v.getId() == R.id.iv_tu) {
            // Keyboard and emoji panel are both cleared before the photo action sheet opens.
            closeKeyboard();
            hidenOrShowEmojicon(false);
            alertPhotoDialog();
        }
    }

    /**
     * 初始化表情
     */
    public void initEmojicon(List<EaseEmojiconGroupEntity> emojiconGroupList) {
        // A null list falls back to one group built from the library's default emoji set.
        if (emojiconGroupList == null) {
            emojiconGroupList = new ArrayList<>();
            emojiconGroupList.add(new EaseEmojiconGroupEntity(com.hyphenate.easeui.R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas
                    .getData())));
        }
        emojicon.init(emojiconGroupList);
        emojicon.hidenTabbar(false);

        emojicon.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {

            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // Emoji go only into the body, never the title, and only while the body has focus;
                // append adds them at the end of the text, not at the cursor.
                if (edtContent.hasFocus()) {//是否edittext输入焦点
                    // Big expressions are skipped; only emoji with text are turned into image
                    // spans by EaseSmileUtils and added.
                    if (emojicon.getType() != EaseEmojicon.Type.BIG_EXPRESSION) {
                        if (emojicon.getEmojiText() != null) {
                            Spannable spannable = EaseSmileUtils.getSmiledText(PublishTieZiActivity.this, (emojicon.getEmojiText()));
                            edtContent.append(spannable);
                        }
                    }
                }
            }

            @Override
            public void onDeleteImageClicked() {
                if (edtContent.hasFocus()) {
                    if (!TextUtils.isEmpty(edtContent.getText())) {
                        // Sends a delete key-down to the body, acting like the backspace key;
                        // nothing is sent when the body is already empty.
                        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                        edtContent.dispatchKeyEvent(event);
                    }
                }
            }
        });

    }

    private void closeKeyboard() {
        if (imm.isActive()) {
            // hideSoftInputFromWindow needs a window token, and backBtn from the base class sits
            // in this activity's window, so its token serves.
            imm.hideSoftInputFromWindow(backBtn.getWindowToken(), 0);
        }
    }

    public void alertPhotoDialog() {
        closeKeyboard();
        // Room left out of 8 pictures: with 5 added, photolimit is 3 and the action sheet opens;
        // with 8 it is 0 and only the limit toast shows.
        photolimit = 8 - adapter.getItemsize();
        if (photolimit > 0)
            new MyAlertView(null, null, "取消", null,
                    new String[]{"拍照", "从相册中选择"}, this, MyAlertView.Style.ActionSheet, this).
                    show();
        else PopupUtil.toast("帖子发布最多8张图片");
    }

    @Override
    public void onDismiss(Object o) {

    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position 0 is the first sheet item (take a photo), 1 the second (choose from the album).
        if (position == 0) {
            photolimit = 8 - adapter.getItemsize();
            if (photolimit > 0)//打开相机
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHanlderResultCallback);
        } else if (position == 1) {
            photolimit = 8 - adapter.getItemsize();
            // The album allows at most photolimit picks, so with 6 pictures added the user may
            // choose 2 more.
            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, new FunctionConfig.
                    Builder().setMutiSelectMaxSize(photolimit).setEnablePreview(true).build(), mOnHanlderResultCallback);
        }
    }

    private final int REQUEST_CODE_CAMERA = 1000;//拍照
    private final int REQUEST_CODE_GALLERY = 1001;//从相册中选择
    private final int REQUEST_CODE_CROP = 1002;//截图
    private final int REQUEST_CODE_EDIT = 1003;//编辑图片
    /**
     * Recomputed from the adapter before each picker opens; 8 is the cap on pictures per post.
     */
    int photolimit = 8;


    /**
     * Shared by camera and album: each returned photo path is added to the grid adapter, an empty
     * result changes nothing, and a failure toasts the picker's message.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null && resultList.size() > 0) {
                ArrayList<String> list = new ArrayList<String>();
                for (PhotoInfo photoInfo : resultList) {
                    Logger.i("Test", "Image Path:" + photoInfo.getPhotoPath());
                    list.add(photoInfo.getPhotoPath());
                }
                adapter.addList(list);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(PublishTieZiActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Checks run in order and stop at the first failure: title 2–30 characters, body 10–5000, then
     * a circle. A 1-character title shows only the title toast, whatever the body. The circle is
     * settled before any upload, so pictures go up only once the post can be sent.
     */
    private void submit() {
        String title = editText.getText().toString();
        String content = edtContent.getText().toString();
        if (title.length() < 2)
            PopupUtil.toast("请输入标题（2~30字以内）");
        else if (title.length() > 30)
            PopupUtil.toast("帖子标题限定为最长30字");
        else if (content.length() < 10)
            PopupUtil.toast("请输入帖子内容，长度为10~5000字 ");
        else if (content.length() > 5000)
            PopupUtil.toast("帖子内容限定长度为10~5000字");
            //如果圈子id为空，去选择一个圈子
        else if (StringUtils.isBlank(quanziId)) {
            startActivityForResult(new Intent(this, QuanZiSelectActivity.class), 3000);
        }
        //有图片需要上传
        else if (adapter.getCount() > 0) {
            uploadImages(adapter.getAllItem());
        } else {
            pictureList = null;
            submitTieZi();
        }
    }

    /**
     * URLs of uploaded pictures sent with the post; null when the post has no pictures.
     */
    List<String> pictureList;

    /**
     * A null or empty list does nothing and no post is sent; callers reach here only when the
     * adapter has items.
     */
    private void uploadImages(List<String> gallery) {
        if (gallery != null && gallery.size() > 0) {
            ImageUploadTask.UploadingPictures(gallery, new ApiCallBack2<List<PictureBean>>() {
                @Override
                public void onMsgSuccess(List<PictureBean> imgPathList) {
                    super.onMsgSuccess(imgPathList);
                    // Only non-blank URLs are kept, so if 3 pictures go up and one comes back
                    // without a URL, the post carries 2.
                    pictureList = new ArrayList<>();
                    for (int i = 0; i < imgPathList.size(); i++) {
                        Logger.i("imgurl" + i + "  :" + imgPathList.get(i).getUrl());
                        if (StringUtils.isNotBlank(imgPathList.get(i).getUrl()))
                            pictureList.add(imgPathList.get(i).getUrl());
                    }
                    submitTieZi();

                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The publish text is disabled while uploading so another tap cannot start a
                    // second upload; onFinish turns it back on.
                    showWaitDialog();
                    getRightText().setEnabled(false);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                    getRightText().setEnabled(true);
                }
            });
        }
    }

    /**
     * Title and body are read again from the fields at send time, so text typed during the upload
     * is what gets posted.
     */
    private void submitTieZi() {
        TieZiTask.addPost(
                quanziId,
                editText.getText().toString(), edtContent.getText().toString(),
                pictureList, new ApiCallBack2<Msg>() {
                    @Override
                    public void onMsgFailure(String msg) {
                        // The server message is shown in a dialog whose single confirm button does
                        // nothing more; the editor stays open so the user can retry.
                        new MyAlertDialogView(PublishTieZiActivity.this, null, msg, null, null, "确定",
                                new AlertOnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                    }
                                }
                        ).show();
                    }

                    @Override
                    public void onMsgSuccess(Msg msg) {
                        super.onMsgSuccess(msg);
                        // One event reports the successful post, the other asks the post list to
                        // refresh; finish then closes the editor.
                        EventBus.getDefault().post(new PostTieZiEventEvent(true, "发布成功"));
                        EventBus.getDefault().post(new HealthCircleRefreshEvent(HealthCircleRefreshEmum.tiezi_list));
                        finish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog("正在提交");
                        getRightText().setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        getRightText().setEnabled(true);
                    }
                }
        );
    }


    private void hidenOrShowEmojicon(boolean isShow) {
        if (isShow) {
            emojicon.setVisibility(View.VISIBLE);
            Logger.i("显示表情");
        } else {
            emojicon.setVisibility(View.GONE);
            Logger.i("隐藏表情");
        }
    }


}
