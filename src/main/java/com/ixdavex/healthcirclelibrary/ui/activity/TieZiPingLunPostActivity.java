/*
 * Lets the user write a comment on a post, or a reply to a comment or reply, in a window stretched
 * to the full display width. Callers open it through startForResult, and initView copies the
 * extras into fields; type then decides the hint, whether pictures may be attached and which
 * TieZiTask call sends the text. The send button and the keyboard's send action share one path:
 * blank text is rejected, and a type 1 comment with pictures first uploads them, with the upload
 * callback filling pictureList and then calling sendPingLun. A successful send returns RESULT_OK
 * and finishes. The keyboard listener records keyboardIsShow and hides the emoji panel on each
 * keyboard change, and the emoji button reads that flag.
 */
package com.ixdavex.healthcirclelibrary.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.ixdavex.bybaselib.base.BaseNoTitleActivity;
import com.ixdavex.bybaselib.bean.PictureBean;
import com.ixdavex.bybaselib.listener.KeyboardChangeListener;
import com.ixdavex.bybaselib.net.ImageUploadTask;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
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

/**
 * Three listener roles: onItemClick handles the camera-or-gallery sheet, onDismiss is its close
 * hook, and onClick serves the emoji and picture icons.
 */
public class TieZiPingLunPostActivity extends BaseNoTitleActivity implements AlertOnItemClickListener, AlertOnDismissListener, View.OnClickListener {
    private InputMethodManager imm;
    EaseEmojiconMenu emojicon;
    EditText edtcontent;
    NoScrollGridView gvpicture;
    protected LinearLayout llPictureBg;
    TextView tvSend;
    protected ImageView ivBiaoqingSelect;
    protected ImageView ivPictureSelect;

    /**
     * Written only by the KeyboardChangeListener callback; onClick reads it to choose between
     * closing the keyboard and opening the emoji panel.
     */
    boolean keyboardIsShow = false;

    AddPictureAdapter pictureAdapter;
    /**
     * Both codes go to GalleryFinal, but the shared result callback ignores the code and treats
     * camera and gallery results alike.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    int type = 1;//类型 1表示对帖子的评论 其他表示回复评论或者回复回复
    /**
     * Recomputed as 3 minus the current picture count before each picker opens, so this starting
     * value never reaches the picker.
     */
    int photolimit = 8;//照片最大选择数

    String postId, postCommentId, targetAccountId;
    int targetUserRole;
    String healthCircleId;
    String lastPostCommentReplyId;
    String targetAccountName;
    /**
     * Filled only by a successful upload; sendPingLun reads it only when the adapter still holds
     * pictures.
     */
    List<String> pictureList;

    /**
     * Each argument is stored under an extra key of the same name, which initView reads back; the
     * caller's onActivityResult gets requestCode, with RESULT_OK only after a successful send.
     */
    public static void startForResult(Activity activity, int type, String healthCircleId, String postId, String postCommentId, String targetAccountId, int targetUserRole, String lastPostCommentReplyId, String targetAccountName, int requestCode) {
        Intent intent = new Intent(activity, TieZiPingLunPostActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("healthCircleId", healthCircleId);
        intent.putExtra("postId", postId);
        intent.putExtra("postCommentId", postCommentId);
        intent.putExtra("targetAccountId", targetAccountId);
        intent.putExtra("targetUserRole", targetUserRole);
        intent.putExtra("lastPostCommentReplyId", lastPostCommentReplyId);
        intent.putExtra("targetAccountName", targetAccountName);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the window finishes the activity without a result.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_comment_send);
        // Only the width is changed, to the display width; the height stays as the layout sets it.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        super.initView();
        // Each extra is read only when present, so a missing one keeps the field default: type
        // stays 1 and targetUserRole stays 0, because the fallback passed to getIntExtra is never
        // reached.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 1);
        }
        if (getIntent().hasExtra("postId")) {
            postId = getIntent().getStringExtra("postId");
        }
        if (getIntent().hasExtra("postCommentId")) {
            postCommentId = getIntent().getStringExtra("postCommentId");
        }
        if (getIntent().hasExtra("targetAccountId")) {
            targetAccountId = getIntent().getStringExtra("targetAccountId");
        }
        if (getIntent().hasExtra("targetUserRole")) {
            targetUserRole = getIntent().getIntExtra("targetUserRole", 1);
        }
        if (getIntent().hasExtra("healthCircleId")) {
            healthCircleId = getIntent().getStringExtra("healthCircleId");
        }
        if (getIntent().hasExtra("lastPostCommentReplyId")) {
            lastPostCommentReplyId = getIntent().getStringExtra("lastPostCommentReplyId");
        }
        if (getIntent().hasExtra("targetAccountName")) {
            targetAccountName = getIntent().getStringExtra("targetAccountName");
        }

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        edtcontent = (EditText) findViewById(R.id.edt_content);
        emojicon = (EaseEmojiconMenu) findViewById(R.id.emojicon);
        gvpicture = (NoScrollGridView) findViewById(R.id.gv_picture);
        // Passing null makes initEmojicon build the default emoji group.
        initEmojicon(null);

        ivBiaoqingSelect = (ImageView) findViewById(R.id.iv_biaoqing_select);
        ivBiaoqingSelect.setOnClickListener(this);
        ivPictureSelect = (ImageView) findViewById(R.id.iv_picture_select);
        ivPictureSelect.setOnClickListener(this);

        llPictureBg = (LinearLayout) findViewById(R.id.ll_picture_bg);
        tvSend = (TextView) findViewById(R.id.tv_send);

        // The adapter starts with no list, and the picture area stays hidden until the gallery
        // callback adds paths.
        pictureAdapter = new AddPictureAdapter(this, null, true);
        gvpicture.setAdapter(pictureAdapter);
        llPictureBg.setVisibility(View.GONE);
        // Only type 1 may attach pictures; replies hide the picture button, which matches
        // sendPingLun sending null pictures for replies.
        if (type == 1) {
            ivPictureSelect.setVisibility(View.VISIBLE);
            edtcontent.setHint("请输入评论内容");
        } else {
            ivPictureSelect.setVisibility(View.GONE);
            edtcontent.setHint("回复 " + targetAccountName);
        }
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initListener() {
        super.initListener();

        // Each keyboard change, shown or hidden, stores the new state and hides the emoji panel,
        // so the panel and keyboard never stay open together through this path.
        KeyboardChangeListener softKeyboardStateHelper = new KeyboardChangeListener(this);
        softKeyboardStateHelper.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                Logger.i("Test", "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
                keyboardIsShow = isShow;
                hidenOrShowEmojicon(false);
            }
        });

        // Removing the last picture hides the picture area again; it reappears when new photos
        // arrive.
        pictureAdapter.setOnViewClickListener(new AddPictureAdapter.OnViewClickListener() {
            @Override
            public void onAllItemClean() {
                llPictureBg.setVisibility(View.GONE);
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means text made only of spaces counts as blank and is rejected
                // with a toast.
                if (StringUtils.isBlank(edtcontent.getText().toString().trim())) {
                    showToast("请输入评论内容");
                } else {
                    if (type == 1) {//发布帖子评论
                        // With pictures attached, the upload must finish first. Its callback fills
                        // pictureList and then sends the comment. Without pictures, the comment is
                        // sent with no pictures.
                        if (pictureAdapter.getCount() > 0) {
                            uploadImages(pictureAdapter.getAllItem());
                        } else {
                            sendPingLun();
                        }
                    } else {//回复评论或者回复回复
                        sendPingLun();
                    }
                }
            }
        });

        // Repeats the send button's logic for the keyboard's send action. It returns true for
        // every action id, so the default editor handling never runs for any action.
        edtcontent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (StringUtils.isBlank(edtcontent.getText().toString().trim())) {
                        showToast("请输入评论内容");
                    } else {
                        if (type == 1) {//发布帖子评论
                            if (pictureAdapter.getCount() > 0) {
                                uploadImages(pictureAdapter.getAllItem());
                            } else {
                                sendPingLun();
                            }
                        } else {//回复评论或者回复回复
                            sendPingLun();
                        }
                    }
                }
                return true;
            }
        });
        // Closing through this view sets no result, so the caller receives RESULT_CANCELED.
        findViewById(R.id.v_clean_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }


    /**
     * A null list is replaced by one group holding the library's default emojis; the listener then
     * writes chosen emojis into the text field.
     */
    public void initEmojicon(List<EaseEmojiconGroupEntity> emojiconGroupList) {
        if (emojiconGroupList == null) {
            emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
            emojiconGroupList.add(new EaseEmojiconGroupEntity(com.hyphenate.easeui.R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas.getData())));
        }
        emojicon.init(emojiconGroupList);
        emojicon.hidenTabbar(false);
        emojicon.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // Big expressions are ignored. Other emojis are turned into a spannable and
                // appended at the end of the text, not at the cursor.
                if (emojicon.getType() != EaseEmojicon.Type.BIG_EXPRESSION) {
                    if (emojicon.getEmojiText() != null) {
                        // insert emoji
                        Spannable spannable = EaseSmileUtils.getSmiledText(TieZiPingLunPostActivity.this, emojicon.getEmojiText());
                        edtcontent.append(spannable);
                    }
                }
            }

            @Override
            public void onDeleteImageClicked() {
                // The delete button sends one ACTION_DOWN delete key event to the field so it
                // removes text as a keyboard delete would. An empty field is skipped.
                if (!TextUtils.isEmpty(edtcontent.getText())) {
                    // simulate a soft-keyboard delete key press
                    KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0,
                            0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    edtcontent.dispatchKeyEvent(event);
                }
            }
        });
    }

    private void closeKeyboard() {
        // Hides the keyboard only when the input method is active, using the emoji icon's window
        // token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(ivBiaoqingSelect.getWindowToken(), 0);
        }
    }

    public void alertPhotoDialog() {
        closeKeyboard();
        // At most three pictures are allowed: with one picture, photolimit is 2 and the sheet
        // opens; with three, it is 0 and only a toast appears.
        photolimit = 3 - pictureAdapter.getItemsize();
        if (photolimit > 0) {
            new MyAlertView(null, null, "取消", null, new String[]{"拍照", "从相册中选择",}, this, MyAlertView.Style.ActionSheet, this).show();
        } else {
            PopupUtil.toast("最多3张图片");
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Positions 0 and 1 match the order of the two sheet items. The limit is recomputed here
        // from the adapter's count at the moment the item is chosen.
        if (position == 0) {
            photolimit = 3 - pictureAdapter.getItemsize();
            if (photolimit > 0) {
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHanlderResultCallback);
            }
        } else if (position == 1) {
            photolimit = 3 - pictureAdapter.getItemsize();
            // The gallery branch does not test photolimit itself and relies on alertPhotoDialog
            // having opened the sheet only when it was above zero.
            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, new FunctionConfig.Builder().setMutiSelectMaxSize(photolimit).setEnablePreview(true).build(), mOnHanlderResultCallback);
        }
    }

    /**
     * Handles results from both camera and gallery. It copies each photo's path into a new list,
     * appends them to the adapter and shows the picture area; a null or empty result changes
     * nothing.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null && resultList.size() > 0) {
                ArrayList<String> list = new ArrayList<>();
                for (PhotoInfo info : resultList) {
                    Logger.i("Test", "Image Path:" + info.getPhotoPath());
                    list.add(info.getPhotoPath());
                }
                pictureAdapter.addList(list);
                llPictureBg.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the error message supplied by the picker as a short toast.
            Toast.makeText(TieZiPingLunPostActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Required by AlertOnDismissListener; closing the photo sheet needs no action.
     */
    @Override
    public void onDismiss(Object o) {

    }

    @Override
    public void onClick(View v) {
        // Emoji icon toggle: a visible panel is hidden. Otherwise, with the keyboard up, this tap
        // only closes the keyboard and a second tap opens the panel; with the keyboard down, the
        // panel opens at once.
        if (v.getId() == R.id.iv_biaoqing_select) {
            if (emojicon.getVisibility() == View.VISIBLE) {
                hidenOrShowEmojicon(false);
            } else {
                if (keyboardIsShow) {
                    closeKeyboard();
                } else {
                    hidenOrShowEmojicon(true);
                }
            }
        } else if (v.getId() == R.id.iv_picture_select) {
            // The keyboard and emoji panel are closed before the photo sheet opens, so neither
            // covers it.
            closeKeyboard();
            hidenOrShowEmojicon(false);
            alertPhotoDialog();
        }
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

    /**
     * Type 1 sends a post comment and attaches pictureList only while the adapter holds pictures,
     * which depends on uploadImages having just filled it. Any other type sends a reply that
     * carries the target and last-reply ids and never carries pictures.
     */
    private void sendPingLun() {
        if (type == 1) {
            TieZiTask.addPostComment(postId, healthCircleId, edtcontent.getText().toString(), pictureAdapter.getCount() > 0 ? pictureList : null, new ApiCallBack2<Msg>() {
                @Override
                public void onMsgSuccess(Msg result) {
                    super.onMsgSuccess(result);
                    // The result is set before finish so the caller sees RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onMsgFailure(String msg) {
                    // On failure, the server's message is shown in a dialog whose button just
                    // closes it; the activity stays open so the user can send again.
                    new MyAlertDialogView(TieZiPingLunPostActivity.this, null, msg, null, null, "确定", new AlertOnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                        }
                    }).show();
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
        } else {
            // The reply callback does not override onStart or onFinish, so this method itself
            // shows no wait dialog for replies.
            TieZiTask.addPostCommentReply(postId, postCommentId, targetAccountId, targetUserRole, healthCircleId, lastPostCommentReplyId, edtcontent.getText().toString(), null, new ApiCallBack2<Msg>() {
                @Override
                public void onMsgSuccess(Msg result) {
                    super.onMsgSuccess(result);
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onMsgFailure(String msg) {
                    new MyAlertDialogView(TieZiPingLunPostActivity.this, null, msg, null, null, "确定", new AlertOnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                        }
                    }).show();
                }
            });
        }

    }

    /**
     * A null or empty list does nothing. On success, each returned URL is collected in result
     * order and the comment is sent. No onMsgFailure is overridden here, so a failed upload sends
     * no comment.
     */
    private void uploadImages(List<String> mList) {
        if (mList != null && mList.size() > 0) {
            ImageUploadTask.UploadingPictures(mList, new ApiCallBack2<List<PictureBean>>() {
                @Override
                public void onMsgSuccess(List<PictureBean> result) {
                    super.onMsgSuccess(result);
                    // A new list is made on each success, so sending again replaces the earlier
                    // URLs instead of adding to them.
                    pictureList = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        Logger.i("imgurl" + i + "  :" + result.get(i).getUrl());
                        pictureList.add(result.get(i).getUrl());
                    }
                    sendPingLun();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The wait dialog covers the upload; sendPingLun then shows its own dialog for
                    // the comment request.
                    showWaitDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }
            });
        }
    }

}
