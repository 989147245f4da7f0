/*
 * Runs a doctor's chat with one patient on top of the chat library's base fragment. It loads
 * history from the server, turns the records into ChatMessage rows and sends each outgoing message
 * through the server, updating its status when the reply arrives. Extend-menu items open picker
 * screens for a result; onActivityResult turns what they return into JSON cards with set type
 * codes, and bubble clicks reopen the matching pages. Long-pressing a bubble copies text or
 * downloads and saves an image. Ending the session queries the fee, sends a closing text and only
 * then changes the conversation status. The fragment is registered on EventBus in setUpView and
 * unregistered in onDestroy.
 */
package com.lorvito.doctor.ui.fragment.patient;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ChatGoodsBean;
import com.lorvito.doctor.bean.ChatPayBean;
import com.lorvito.doctor.bean.MessageHistoryDataModel;
import com.lorvito.doctor.bean.PatientDetail;
import com.lorvito.doctor.bean.TransferPatient;
import com.lorvito.doctor.bean.YfzPatientId;
import com.lorvito.doctor.eventbus.ReflashChatListEvent;
import com.lorvito.doctor.eventbus.RefreshPatientMessageEvent;
import com.lorvito.doctor.net.HuanxinMessageTask;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.net.UserTask;
import com.lorvito.doctor.ui.activity.ChooseDoctorActivity;
import com.lorvito.doctor.ui.activity.VideoCallActivity;
import com.lorvito.doctor.ui.activity.WebviewActivity;
import com.lorvito.doctor.ui.activity.WebviewBingLiActivity;
import com.lorvito.doctor.ui.activity.WebviewGoodsActivity;
import com.lorvito.doctor.ui.activity.YiXueJianZhongActivity;
import com.lorvito.doctor.ui.activity.YiXueWeiShiActivity;
import com.lorvito.doctor.ui.activity.patient.PatientMainPageActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultDoctorHomeActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.GonggaoActivity;
import com.lorvito.doctor.ui.activity.triage.transfer.NewTransferActivity;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.DoctorDao;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.dialog.DialogHelper;
import com.ixdavex.bybaselib.dialog.WaitDialog;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.bean.OtherMessageInfo;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EmojiconExampleGroupData;
import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.FileUtil;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own chat helper and as the listener for the long-press action sheet. That sheet
 * reports its choice back through onItemClick, so the long-pressed message and its kind are kept
 * in fields between the two calls.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, AlertOnItemClickListener {

    /**
     * Item id matched in onExtendMenuItemClick; this class's registerExtendMenuItem does not
     * register it.
     */
    private static final int ITEM_VIDEO_CALL = 22;
    /**
     * Compared in onActivityResult against requestCode; result code 2 refreshes the list and 4
     * copies the image file.
     */
    private static final int REQUEST_CODE_CONTEXT_MENU = 18;//image长按菜单
    /**
     * The goods request codes are also the result codes the picker must return: each
     * onActivityResult branch needs both to match, for example 1231 and 1231 for the medical video
     * picker.
     */
    private static final int REQUEST_CODE_YIXUEWEISHI = 1231;//医学微视
    private static final int REQUEST_CODE_YINGYANGPIN = 1232;//营养品
    private static final int REQUEST_CODE_TIJIAN = 1233;//体检
    private static final int REQUEST_CODE_YILIAOQIXIE = 1234;//医疗器械
    /**
     * Weight loss is started with this one request code but answers with one of the two result
     * codes below: 1236 brings a plan URL to send as a card, and 1237 only reloads history.
     */
    private static final int REQUEST_CODE_YIXUEJIANZHONG = 1235;//医学减重-减重方案
    private static final int REQUEST_CODE_JIANZHONGFANGAN = 1236;//医学减重-查看方案
    private static final int REQUEST_CODE_JIANZHONGCHUFANG = 1237;//医学减重-减重处方
    /**
     * Item ids are the keys given to registerExtendMenuItem and matched in onExtendMenuItemClick.
     * They are used apart from request codes, so ITEM_KEYAN sharing 18 with
     * REQUEST_CODE_CONTEXT_MENU causes no clash.
     */
    private static final int ITEM_ZHUANZHEN = 17;//转诊
    private static final int ITEM_CARD = 11;//用户名片
    private static final int ITEM_HUIZHEN = 16;//会诊
    private static final int ITEM_RECORD = 12;
    private static final int ITEM_RECIPEL = 13;
    private static final int ITEM_RECOMMENT = 14;
    private static final int ITEM_MED_RECOMMENT = 15;

    private static final int ITEM_KEYAN = 18;
    private static final int ITEM_TIJIAN = 19;
    private static final int ITEM_YILIAOYILIAOQIXIE = 20;
    private static final int ITEM_YIXUEYIXUEJIANZHONG = 21;

    /**
     * Set to 1 for a text bubble or 2 for an image bubble in onMessageBubbleLongClick, then read
     * by onItemClick to choose copy or save; 0 means no sheet has been opened yet.
     */
    int BubbleLongClickType = 0;//气泡长按类型
    MyAlertView mAlertView;
    /**
     * The bubble most recently long-pressed, kept so onItemClick can reach its content after the
     * action sheet closes.
     */
    ChatMessage message;
    /**
     * Guards emptyHistory against a second tap while the fee query is in flight; the query's
     * onFinish clears it.
     */
    boolean isfinishchat = false;
    /**
     * Created in setUpView and shown and dismissed by the transfer, end-session and status-change
     * callbacks, so those requests rely on setUpView having run first.
     */
    WaitDialog _waitDialog;

    /**
     * Adds nothing; the view comes entirely from the base fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Registers for events and builds the wait dialog before anything that uses them, then starts
     * the first history request, which answers asynchronously. This fragment is set as the chat
     * listener before super.setUpView() runs, and the title bar is customised after it.
     */
    @Override
    protected void setUpView() {
        EventBus.getDefault().register(this);
        _waitDialog = DialogHelper.getWaitDialog(getContext(), "加载中…");
        getTv_nodata().setText("当前还没有聊天记录哦~");
        getHistoryDatafirst(10);

        setChatFragmentListener(this);
        super.setUpView();
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before the activity closes so it does not stay on screen
                // over the previous page.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);//关闭键盘
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(titleBar.getWindowToken(), 0);
                }
                getActivity().finish();
            }
        });

        // The right side of the title bar shows a close icon and text, and the extra icon to its
        // left opens the patient's main page for toChatUserid.
        titleBar.getRightImage().setImageResource(R.drawable.chat_close);
        titleBar.getRightText().setVisibility(View.VISIBLE);
        titleBar.getRightLeftImage().setImageResource(R.drawable.chat_patient_menu);
        titleBar.getRightLeftLayout().setVisibility(View.VISIBLE);

        titleBar.setRightLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PatientMainPageActivity.start(getActivity(), toChatUserid);
            }
        });

        //添加扩展表情
        ((EaseEmojiconMenu) inputMenu.getEmojiconMenu()).addEmojiconGroup(EmojiconExampleGroupData.getData());
        //添加自定义表情
        if (EaseUI.getInstance().getEaseEmo() != null) {
            ((EaseEmojiconMenu) inputMenu.getEmojiconMenu()).addEmojiconGroup(EaseUI.getInstance().getEaseEmo());
        }

    }

    /**
     * Adds this screen's items after the base ones. Weight loss and research appear only when the
     * signed-in user's matching flag is set, and the other five are always added.
     */
    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();

        inputMenu.registerExtendMenuItem(R.string.attach_recomment, R.drawable.em_chat_yingyangpin, ITEM_RECOMMENT, extendMenuItemClickListener);
        if (UserDao.getWeightLossDoctorFlag()) {
            inputMenu.registerExtendMenuItem("医学减重", R.drawable.em_chat_yixuejianzhong, ITEM_YIXUEYIXUEJIANZHONG, extendMenuItemClickListener);
        }
        if (UserDao.getScientificDoctorFlag()) {
            inputMenu.registerExtendMenuItem("科研", R.drawable.em_chat_keyan, ITEM_KEYAN, extendMenuItemClickListener);
        }
        inputMenu.registerExtendMenuItem("体检", R.drawable.em_chat_tijian, ITEM_TIJIAN, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem("医疗器械", R.drawable.em_chat_yiliaoqixie, ITEM_YILIAOYILIAOQIXIE, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.attach_med_recomment, R.drawable.em_chat_yixueweishi, ITEM_MED_RECOMMENT, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.user_card, R.drawable.em_chat_mingpian, ITEM_CARD, extendMenuItemClickListener);

        // Removes index 4 before 3 so that, if later entries shift down on removal, the second
        // call still hits the entry that was originally at 3.
        inputMenu.removeExtendMentItem(4);
        inputMenu.removeExtendMentItem(3);
    }

    /**
     * Each block is a separate if, so one result can only match the block whose request and result
     * codes both fit. Goods pickers return a ChatGoodsBean; the doctor picker returns a Doctor;
     * weight loss returns a URL or nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
            switch (resultCode) {
                case 2:
                    messageList.refresh();
                    break;

                case 4:
                    // Copies the long-pressed image file into the app's image folder under a
                    // millisecond-timestamp name, so repeated saves do not overwrite each other.
                    copyFile(contextMenuMessage.content, FileUtil.getImageDir(getContext()) + System.currentTimeMillis() + ".jpg");
                    break;

                default:
                    break;
            }
        }
        // Request code 2 is the literal used when ITEM_CARD starts ChooseDoctorActivity.
        if (requestCode == 2 && resultCode == ChooseDoctorActivity.INTENT_CHOOSE_DOCTOR) {
            Doctor doctor = (Doctor) data.getSerializableExtra("DoctorBean");
            if (doctor != null) {
                // Card text is the doctor name, a newline, then hospital and department separated
                // by a space, with a blank part replaced by an empty string. For example, name
                // "A", blank hospital and department "B" gives "A\n B". The doctor id becomes
                // paramid and the head picture the image.
                sendCardMessage(GsonUtil.toJson(new OtherMessageInfo(doctor.getDoctorName() + "\n" +
                        (StringUtils.isNotBlank(doctor.getHospName()) ? doctor.getHospName() : "") + " " + (StringUtils.isNotBlank(doctor.getDeptName()) ? doctor.getDeptName() : ""),
                        "个人名片", doctor.getDoctorId(), doctor.getHeadPic())));//名片消息
            }

        }

        // Each goods branch sends a card whose paramid is the goods id, then sends the picker's
        // optional note as a separate text message after it.
        if (requestCode == REQUEST_CODE_YIXUEWEISHI && resultCode == REQUEST_CODE_YIXUEWEISHI) {
            ChatGoodsBean goodsBean = (ChatGoodsBean) data.getSerializableExtra("ChatGoodsBean");
            if (goodsBean != null) {
                sendWeiShiMessage(GsonUtil.toJson(new OtherMessageInfo(
                        goodsBean.getGoodsName(), "医学微视", goodsBean.getGoodsId(), goodsBean.getThumbNail())));
                if (StringUtils.isNotBlank(goodsBean.getSendMessage())) {
                    sendTextMessage(goodsBean.getSendMessage());
                }
            }
        }
        if (requestCode == REQUEST_CODE_YINGYANGPIN && resultCode == REQUEST_CODE_YINGYANGPIN) {
            ChatGoodsBean goodsBean = (ChatGoodsBean) data.getSerializableExtra("ChatGoodsBean");
            if (goodsBean != null) {
                sendYingYangPinMessage(GsonUtil.toJson(new OtherMessageInfo(
                        goodsBean.getGoodsName(), "营养品", goodsBean.getGoodsId(), goodsBean.getThumbNail())));
                if (StringUtils.isNotBlank(goodsBean.getSendMessage())) {
                    sendTextMessage(goodsBean.getSendMessage());
                }
            }
        }
        if (requestCode == REQUEST_CODE_TIJIAN && resultCode == REQUEST_CODE_TIJIAN) {
            ChatGoodsBean goodsBean = (ChatGoodsBean) data.getSerializableExtra("ChatGoodsBean");
            if (goodsBean != null) {
                sendTijianMessage(GsonUtil.toJson(new OtherMessageInfo(
                        goodsBean.getGoodsName(), "体检套餐", goodsBean.getGoodsId(), goodsBean.getThumbNail())));
                if (StringUtils.isNotBlank(goodsBean.getSendMessage())) {
                    sendTextMessage(goodsBean.getSendMessage());
                }
            }
        }
        if (requestCode == REQUEST_CODE_YILIAOQIXIE && resultCode == REQUEST_CODE_YILIAOQIXIE) {
            ChatGoodsBean goodsBean = (ChatGoodsBean) data.getSerializableExtra("ChatGoodsBean");
            if (goodsBean != null) {
                sendYiliaoqixieMessage(GsonUtil.toJson(new OtherMessageInfo(
                        goodsBean.getGoodsName(), "医疗器械", goodsBean.getGoodsId(), goodsBean.getThumbNail())));
                if (StringUtils.isNotBlank(goodsBean.getSendMessage())) {
                    sendTextMessage(goodsBean.getSendMessage());
                }
            }
        }

        if (requestCode == REQUEST_CODE_YIXUEJIANZHONG && resultCode == REQUEST_CODE_JIANZHONGFANGAN) {
            String data1 = data.getStringExtra("url");
            // The plan URL goes into paramid, which is what bubble type 18 later opens; the card
            // title adds the patient's name.
            sendJianzhongfanganMessage(GsonUtil.toJson(new OtherMessageInfo("减重方案 " + toChatUsername,
                    "减重方案", data1, AppConstants.IMG_JIANZHONGFANGAN)));
        }

        // No message is built here; the first page of history is simply reloaded.
        if (requestCode == REQUEST_CODE_YIXUEJIANZHONG && resultCode == REQUEST_CODE_JIANZHONGCHUFANG) {
            getHistoryDatafirst(10);
        }
    }


    /**
     * Each typed sender below differs only in the type code given to createSendMessage; the
     * content is the JSON card built by the caller, and friendId always targets the patient of
     * this chat.
     */
    @Override
    protected void sendTextMessage(String content) {
        ChatMessage message = ChatMessage.createSendMessage(1);//文本消息 type 1
        message.content = content;
        message.friendId = toChatUserid;
        sendMessage(message);
    }

    protected void sendCardMessage(String content) {
        ChatMessage message = ChatMessage.createSendMessage(5);//名片消息 type 5
        message.content = content;
        message.friendId = toChatUserid;
        sendMessage(message);

    }

    protected void sendWeiShiMessage(String content) {
        ChatMessage message = ChatMessage.createSendMessage(9);//医学微视消息 type 9
        message.content = content;
        message.friendId = toChatUserid;
        sendMessage(message);
    }

    protected void sendYingYangPinMessage(String content) {
        ChatMessage message = ChatMessage.createSendMessage(8);//营养品消息 type 8
        message.content = content;
        message.friendId = toChatUserid;
        sendMessage(message);
    }

    protected void sendTijianMessage(String content) {
        ChatMessage message = ChatMessage.createSendMessage(15);//体检套餐消息 type 15
        message.content = content;
        message.friendId = toChatUserid;
        sendMessage(message);
    }

    protected void sendYiliaoqixieMessage(String content) {
        ChatMessage message = ChatMessage.createSendMessage(16);//医疗器械消息 type 16
        message.content = content;
        message.friendId = toChatUserid;
        sendMessage(message);
    }

    protected void sendJianzhongfanganMessage(String content) {
        ChatMessage message = ChatMessage.createSendMessage(18);//减重方案消息 type 18
        message.content = content;
        message.friendId = toChatUserid;
        sendMessage(message);
    }

    //视频聊天
    protected void sendVideoMessage(String content) {
        ChatMessage message = ChatMessage.createSendMessage(21);//视频聊天 type 21
        message.content = content;
        message.friendId = toChatUserid;
        sendMessage(message);
    }

    /**
     * Every outgoing message from the base class is routed through the server sender below.
     */
    @Override
    public void onSendMessage(ChatMessage message) {
        sendMessageToServer(message);
    }

    /**
     * Marks the message with status 4 before retrying and redraws the list so the change shows
     * while the request runs.
     */
    @Override
    public void resendMessage(ChatMessage message) {
        message.status = 4;
        sendMessageToServer(message);
        messageList.refresh();
    }

    //发送消息到服务器，发送前停止正在播放的语音
    public void sendMessageToServer(ChatMessage message) {
        if (EaseChatRowVoicePlayClickListener.isPlaying) {
            EaseChatRowVoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
        HuanxinMessageTask.sendMsg(message, new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object msgSuccessData) {
                super.onMsgSuccess(msgSuccessData);
                message.status = 1;
                chgMessagesStatus(message);
                if (message.messageStatusCallBack != null) {
                    message.messageStatusCallBack.onSuccess();
                }
            }

            @Override
            public void onMsgFailure(String msgFailureInfo) {
                super.onMsgFailure(msgFailureInfo);
                message.status = 2;
                chgMessagesStatus(message);
                refresh(messages);
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                message.status = 2;
                chgMessagesStatus(message);
                refresh(messages);
            }
        });
    }

    /**
     * 扩展输入栏item点击事件
     *
     * @param itemId
     * @param view
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {

        Intent intent;

        switch (itemId) {
            case ITEM_RECOMMENT:
                intent = new Intent(getContext(), YiXueWeiShiActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_CODE_YINGYANGPIN);
                break;
            case ITEM_HUIZHEN:
                intent = new Intent(getContext(), GonggaoActivity.class);
                startActivity(intent);
                break;
            case ITEM_MED_RECOMMENT:
                intent = new Intent(getContext(), YiXueWeiShiActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_CODE_YIXUEWEISHI);
                break;

            // Tries the local patient table first and falls back to the server detail, showing the
            // wait dialog during that request. In both paths the transfer screen starts with a
            // filled TransferPatientInfo. Only the local branch adds the "from" extra.
            case ITEM_ZHUANZHEN:
                TransferPatient.TransferPatientInfo oldPatient = new TransferPatient.TransferPatientInfo();
                Patient patient = PatientDao.getPatientByPatientId(getContext(), toChatUserid);
                Intent transferIntent = new Intent(getContext(), NewTransferActivity.class);
                if (patient != null) {
                    oldPatient.setPatient_id(patient.getMainUserId());
                    oldPatient.setPatient_head_pic(patient.getHeadPic());
                    oldPatient.setPatient_name(patient.getPatientName());
                    oldPatient.setPatient_sex(patient.getPatientSex());
                    oldPatient.setPatient_birthday(patient.getBirthday());
                    transferIntent.putExtra("Patient", oldPatient);
                    transferIntent.putExtra("from", 2);
                    startActivity(transferIntent);
                } else {
                    PatientTask.getPatientDetail(toChatUserid, new ApiCallBack2<PatientDetail>() {
                        @Override
                        public void onMsgSuccess(PatientDetail msgSuccessData) {
                            super.onMsgSuccess(msgSuccessData);
                            oldPatient.setPatient_id(msgSuccessData.getPatientId());
                            oldPatient.setPatient_head_pic(msgSuccessData.getHeadPic());
                            oldPatient.setPatient_name(msgSuccessData.getPatientName());
                            oldPatient.setPatient_sex(msgSuccessData.getSex());
                            oldPatient.setPatient_birthday(msgSuccessData.getBirthday());
                            transferIntent.putExtra("Patient", oldPatient);
                            startActivity(transferIntent);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            _waitDialog.show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            _waitDialog.dismiss();
                        }
                    });
                }
                break;
            case ITEM_CARD:

                // Request code 2 is what onActivityResult checks together with
                // ChooseDoctorActivity.INTENT_CHOOSE_DOCTOR.
                intent = new Intent(getContext(), ChooseDoctorActivity.class);
                intent.putExtra("isRadio", true);
                startActivityForResult(intent, 2);

                break;
            case ITEM_KEYAN:
                // Registers the patient through addPatientForNew first, because the research page
                // URL needs the patient id that call returns along with the doctor id from
                // UserDao. Nothing opens if the call does not succeed.
                UserTask.addPatientForNew(toChatUserid, new ApiCallBack2<YfzPatientId>() {
                    @Override
                    public void onMsgSuccess(YfzPatientId msgSuccessData) {
                        super.onMsgSuccess(msgSuccessData);
                        Intent keyanIntent = new Intent(getContext(), WebviewBingLiActivity.class);
                        keyanIntent.putExtra("url", AppConstants.KEYAN_BASE_URL + "/ScientificResearchNew/Second/Detail?doctor_id=" +
                                UserDao.getYFZDoctorId() + "&patient_id=" + msgSuccessData.getYfzPatientId() + "&from=doctor");
                        keyanIntent.putExtra("title", "科研");
                        startActivity(keyanIntent);
                    }
                });

                break;
            case ITEM_TIJIAN:
                intent = new Intent(getContext(), YiXueWeiShiActivity.class);
                intent.putExtra("type", 4);
                startActivityForResult(intent, REQUEST_CODE_TIJIAN);
                break;
            case ITEM_YILIAOYILIAOQIXIE:
                intent = new Intent(getContext(), YiXueWeiShiActivity.class);
                intent.putExtra("type", 3);
                startActivityForResult(intent, REQUEST_CODE_YILIAOQIXIE);
                break;
            // Passes the patient id and name; the screen answers with REQUEST_CODE_JIANZHONGFANGAN
            // or REQUEST_CODE_JIANZHONGCHUFANG as its result code.
            case ITEM_YIXUEYIXUEJIANZHONG:
                intent = new Intent(getContext(), YiXueJianZhongActivity.class);
                intent.putExtra("patientId", toChatUserid);
                intent.putExtra("patientName", toChatUsername);
                startActivityForResult(intent, REQUEST_CODE_YIXUEJIANZHONG);

                break;
            case ITEM_VIDEO_CALL:
                startVideoCall();
                break;


        }
        return false;
    }

    /**
     * make a video call
     */
    protected void startVideoCall() {
        // Calls need a live connection to the chat server. The stored toChatIxdavexUserid is used
        // first, and the patient detail is fetched only when it is blank.
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
            if (StringUtils.isNotBlank(toChatIxdavexUserid)) {
                videoCall(toChatIxdavexUserid);
            } else {
                getPatientDetail();
            }

        }
    }

    /**
     * Fallback used when no stored id exists: it fetches the patient detail and calls with its
     * main user id, or shows a toast if that id is blank. The static WaitDialog is used here
     * instead of the _waitDialog field.
     */
    private void getPatientDetail() {
        PatientTask.getPatientDetail(toChatUserid, new ApiCallBack2<PatientDetail>() {
            @Override
            public void onMsgSuccess(PatientDetail msgSuccessData) {
                super.onMsgSuccess(msgSuccessData);
                if (StringUtils.isNotBlank(msgSuccessData.getMainUserId())) {
                    videoCall(msgSuccessData.getMainUserId());
                } else {
                    PopupUtil.toast("患者通行证id为空");
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                WaitDialog.show(getContext());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                WaitDialog.hide(getContext());
            }
        });
    }

    /**
     * Sends a type 21 card announcing the call under the operator's name before starting the
     * outgoing call screen. The card goes out whether or not the call connects. The callee name is
     * a fixed prefix followed by the given id.
     */
    private void videoCall(String patientexxid) {
        sendVideoMessage(GsonUtil.toJson(new OtherMessageInfo(UserDao.getOperatorName() + "发起了视频通话",
                "视频通话", "", AppConstants.IMG_VIDEOCALL)));
        startActivity(new Intent(getActivity(), VideoCallActivity.class).putExtra("username", "YFZ-PAT-"+patientexxid)
                .putExtra("isComingCall", false).putExtra("nick", toChatUsername));
        inputMenu.hideExtendMenuContainer();
    }

    /**
     * Stamps the doctor's head picture on each outgoing message.
     */
    @Override
    public void onSetMessageAttributes(ChatMessage message) {
        message.head_portrait = UserDao.getDocHeadPic();
    }

    /**
     * This and the following empty hooks are required by the helper interface and do nothing here.
     */
    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onEnterToChatConclusion() {

    }

    @Override
    public void onEnterToChatPopuWindows(View view) {
    }


    /**
     * Only a tap on the patient's own avatar opens their main page; taps on the doctor's avatar
     * are ignored.
     */
    @Override
    public void onAvatarClick(String username) {
        Logger.i("头像点击事件:" + username + "\n" + toChatUserid);
        if (username.equals(toChatUserid)) {
            Intent intent = new Intent(getContext(), PatientMainPageActivity.class);
            intent.putExtra("patient_id", toChatUserid);
            startActivity(intent);
        }
    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    /**
     * Pairs with the register call in setUpView so a destroyed fragment stops receiving events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Parses the JSON card once up front; the result is null when the content is not a card, and
     * it is read only by cases 5, 18, 19 and 20. Always returns false.
     */
    @Override
    public boolean onMessageBubbleClick(ChatMessage message) {
        //消息框点击事件

        Intent intent = null;
        OtherMessageInfo other = analyticMessageContent(message);
        switch (message.type) {

            case 3://语音
                // A voice message with flag 0 is reported to the server on first play; see
                // chgMsgFlag.
                if (message.flag == 0) {
                    chgMsgFlag(message);
                }
                break;
            case 5://个人名片
                // Opens the doctor's home page only if the card's doctor id is found in the local
                // doctor table; otherwise the click does nothing.
                List<Doctor> beans = DoctorDao.getDoctorListBydoctorId(other.getParamid());
                if (beans != null && beans.size() > 0) {
                    Doctor bean = beans.get(0);
                    ConsultDoctorHomeActivity.start(getActivity(), bean.getDoctorId());
                }
                break;
            case 8://营养品
                // Goods cards reopen WebviewGoodsActivity with the same type and request code as
                // the picker. If that page returns a matching result code, onActivityResult sends
                // a card again.
                intent = new Intent(getContext(), WebviewGoodsActivity.class);
                intent.putExtra("ChatGoodsBean", openMessageOther(message));
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_CODE_YINGYANGPIN);
                break;
            case 9://微视
                intent = new Intent(getContext(), WebviewGoodsActivity.class);
                intent.putExtra("ChatGoodsBean", openMessageOther(message));
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_CODE_YIXUEWEISHI);
                break;
            case 10://科研
                UserTask.addPatientForNew(toChatUserid, new ApiCallBack2<YfzPatientId>() {
                    @Override
                    public void onMsgSuccess(YfzPatientId msgSuccessData) {
                        super.onMsgSuccess(msgSuccessData);
                        Intent keyanIntent = new Intent(getContext(), WebviewBingLiActivity.class);
                        keyanIntent.putExtra("url", AppConstants.KEYAN_BASE_URL + "/ScientificResearchNew/Second/Detail?doctor_id=" +
                                UserDao.getYFZDoctorId() + "&patient_id=" + msgSuccessData.getYfzPatientId() + "&from=doctor");
                        keyanIntent.putExtra("title", "科研");
                        startActivity(keyanIntent);
                    }
                });
                break;
            case 15://体检套餐
                intent = new Intent(getContext(), WebviewGoodsActivity.class);
                intent.putExtra("ChatGoodsBean", openMessageOther(message));
                intent.putExtra("type", 4);
                startActivityForResult(intent, REQUEST_CODE_TIJIAN);
                break;
            case 16://医疗器械
                intent = new Intent(getContext(), WebviewGoodsActivity.class);
                intent.putExtra("ChatGoodsBean", openMessageOther(message));
                intent.putExtra("type", 3);
                startActivityForResult(intent, REQUEST_CODE_YILIAOQIXIE);
                break;
            case 18://减重方案
                // For type 18, paramid holds the plan URL placed there by onActivityResult.
                WebviewActivity.start(getContext(), "减重方案", other.getParamid(), false);
                break;
            case 19://减重处方
                // Builds the prescription page URL from the card's paramid and the session ids.
                // For example, paramid "77", account "5", patient "9" and doctor "3" give
                // URL_JIANZHONG +
                // "info?prescriptionId=77&accountId=5&patientId=9&doctorId=3&type=mobile".
                String url = AppConstants.URL_JIANZHONG + "info"
                        + "?prescriptionId=" + other.getParamid()
                        + "&accountId=" + UserDao.getAccountId()
                        + "&patientId=" + toChatUserid
                        + "&doctorId=" + UserDao.getDoctorId()
                        + "&type=mobile";

                WebviewActivity.start(getContext(), "减重处方", url, false);
                break;
            case 20:
                // Opens paramid directly with an empty title and the last flag set to true.
                WebviewActivity.start(getContext(), "", other.getParamid(), true);
                break;
            default:
                break;

        }

        return false;
    }

    /**
     * Sends "1" to the server and only then sets flag 1 locally and updates the row. Failures are
     * ignored, so the flag stays 0 and the next tap tries again.
     */
    private void chgMsgFlag(ChatMessage msg) {
        HuanxinMessageTask.chgMsgFlag(msg, "1", new ApiCallBack() {
            @Override
            public void onSuccess(ApiResult apiResult) {
                msg.flag = 1;
                chgMessagesStatus(msg);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(MyException exception) {
            }
        });
    }

    @Override
    public void onCmdMessageReceived(List<ChatMessage> messages) {
        // Any message with chat type 2 triggers a list refresh before the base class handles the
        // batch.
        for (ChatMessage message : messages) {
            if (messages.size() > 0 && message.getChatType() == 2) {
                messageList.refresh();
            }
        }
        super.onCmdMessageReceived(messages);
    }

    /**
     * Only text (type 1) and image (type 2) bubbles open an action sheet. For other types the
     * message is still stored but no sheet appears, so onItemClick is not reached from here.
     */
    @Override
    public void onMessageBubbleLongClick(ChatMessage message) {
        //气泡长按：文字复制文本，图片保存图片
        Logger.i("消息框长按:" + GsonUtil.toJson(message));
        this.message = message;
        switch (message.type) {
            case 1:
                BubbleLongClickType = 1;
                new MyAlertView(null, null, "取消",
                        new String[]{"复制文本"}, null, getContext(),
                        MyAlertView.Style.ActionSheet, this).setCancelable(true).show();
                break;

            case 2:
                BubbleLongClickType = 2;
                new MyAlertView(null, null, "取消",
                        new String[]{"保存图片"}, null, getContext(),
                        MyAlertView.Style.ActionSheet, this).setCancelable(true).show();
                break;
        }

    }

    /**
     * Downloads the image on a background thread into the shared bitmap field, then posts message
     * 0x123, the code handler checks, so saving and toasts happen on the main thread.
     */
    class Task extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            bitmap = GetImageInputStream(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Message msg = new Message();
            msg.what = 0x123;
            handler.sendMessage(msg);
        }
    }


    /**
     * Saves the downloaded bitmap, or shows a failure toast when the download returned null.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x123) {
                if (bitmap != null) {
                    SavaImage(bitmap);
                } else Toast.makeText(getContext(), "图片保存失败！", Toast.LENGTH_SHORT).show();
            }
        }

    };
    /**
     * Written by Task and read by handler; each new download overwrites it.
     */
    Bitmap bitmap;

    @Override
    public void onItemClick(Object o, int position) {
        // Position 0 is the single action button; the cancel button and a null message do nothing.
        if (position == 0 && message != null) {
            switch (BubbleLongClickType) {
                case 1:
                    // Copies the raw text content of the long-pressed message.
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(message.content);
                    PopupUtil.toast("文本复制成功");
                    break;
                case 2:
                    // For an image bubble the content is used as the download URL.
                    Task t = new Task();
                    t.execute(message.content);

                    break;
            }

        }
    }

    //根据链接下载图片
    public Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            try (InputStream inputStream = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }
        return bitmap;
    }

    //保存文件
    public void SavaImage(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(), "examplecorp");
        if (!file.exists())
            file.mkdir();
        String pictureName = System.currentTimeMillis() + ".jpg";
        File picFile = new File(file, pictureName);

        try (FileOutputStream fos = new FileOutputStream(picFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Toast.makeText(getContext(), "图片保存成功！", Toast.LENGTH_SHORT).show();
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(picFile)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "图片保存失败！", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "图片保存失败！", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * No custom row provider; the base class's built-in rows are used.
     */
    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }

    /**
     * 结束会话
     */
    @Override
    protected void emptyHistory() {
        if (isfinishchat) {
            Logger.i("结束按钮isfinishchat");
            return;
        }
        isfinishchat = true;
        HuanxinMessageTask.queryCurrChargeFee(UserDao.getDoctorId(), toChatUserid, new ApiCallBack2<ChatPayBean>() {
            @Override
            public void onMsgSuccess(ChatPayBean msgSuccessData) {
                super.onMsgSuccess(msgSuccessData);
                // Conversation status "0" means the server already holds the session as ended, so
                // only a toast is shown.
                if ("0".equals(msgSuccessData.getConversationStatus())) {
                    PopupUtil.toast("会话已结束，请勿重复结束会话");
                } else {
                    // A fee at or below zero ends the session at once with fee "0" and refund flag
                    // "0".
                    if (msgSuccessData.getChargeFee() != null && Double.parseDouble(msgSuccessData.getChargeFee()) <= 0) {
                        sendChatOver("0", "0");
                    } else {
                        mAlertView = new MyAlertView("是否关闭当前会话", "本次咨询资费" + msgSuccessData.getChargeFee() + "元，是否收费？", "免费",
                                new String[]{"收费"}, null, getActivity(),
                                MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                            @Override
                            public void onItemClick(Object object, int position) {
                                // Position -1 is the "免费" button, which ends the session with fee
                                // "0" and refund flag "1"; "收费" sends the real fee with flag "0".
                                // For example, with a fee of "30", choosing free sends
                                // "本次会话结束，收费0元" and flag "1".
                                if (position == -1) {
                                    sendChatOver("0", "1");
                                } else {
                                    sendChatOver(msgSuccessData.getChargeFee(), "0");
                                }
                            }
                        }).setCancelable(true);
                        mAlertView.show();
                    }

                }
            }

            @Override
            public void onStart() {
                super.onStart();
                _waitDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                _waitDialog.dismiss();
                isfinishchat = false;
            }
        });
    }

    /**
     * Sends the closing text first and calls overChat only after that message succeeds, so the
     * status change never happens without the notice. On failure or error the entry with the same
     * msgId, if present, is removed from the list, searching from the newest.
     */
    public void sendChatOver(String fee, String refundFlag) {
        final ChatMessage overMessage;
        if (fee != null && Double.parseDouble(fee) <= 0) {
            overMessage = ChatMessage.createTxtSendMessage("本次会话结束，收费0元", toChatUserid);
        } else {
            overMessage = ChatMessage.createTxtSendMessage("本次会话结束，收费" + fee + "元", toChatUserid);
        }
        HuanxinMessageTask.sendMsg(overMessage, new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object msgSuccessData) {
                super.onMsgSuccess(msgSuccessData);
                overChat(refundFlag);
                overMessage.status = 1;
                chgMessagesStatus(overMessage);
                if (overMessage.messageStatusCallBack != null) {
                    overMessage.messageStatusCallBack.onSuccess();
                }
            }

            @Override
            public void onMsgFailure(String msgFailureInfo) {
                super.onMsgFailure(msgFailureInfo);
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).msgId.equals(overMessage.msgId)) {
                        messages.remove(i);
                        break;
                    }
                }
                refresh(messages);
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).msgId.equals(overMessage.msgId)) {
                        messages.remove(i);
                        break;
                    }
                }
                refresh(messages);
            }

            @Override
            public void onStart() {
                super.onStart();
                _waitDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                _waitDialog.dismiss();
            }
        });

    }

    /**
     * Passes the refund flag to the server; on success it shows a toast and closes the activity,
     * but only if the fragment is still attached.
     */
    public void overChat(String refundFlag) {
        HuanxinMessageTask.changeConversationStatus(UserDao.getDoctorId(), toChatUserid, refundFlag, new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object msgSuccessData) {
                super.onMsgSuccess(msgSuccessData);
                PopupUtil.toast("成功结束会话");
                if (getActivity() != null) {
                    getActivity().finish();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                _waitDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                _waitDialog.dismiss();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshPatientMessageEvent event) {
        // Ignores messages from other patients.
        if (!event.getMessage().friendId.equals(toChatUserid)) {
            return;
        }
        // Appends the pushed message, scrolls to it and reports it as read on the server.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(event.getMessage());
        messageList.refreshSelectLast(messages);
        chgMsg(event.getMessage());
    }

    /**
     * Any chat-list refresh event reloads the first history page.
     */
    @Subscribe
    public void onEventMainThread(ReflashChatListEvent event) {
        getHistoryDatafirst(10);
    }

    /**
     * 加载聊天记录
     */

    public void getHistoryDatafirst(int pageSize) {
        String startTime = null;

        HuanxinMessageTask.queryChatList(
                EaseUI.getInstance().getCurrentUsernName(),
                toChatUserid, startTime, 1, pageSize,
                new ApiCallBack2<List<MessageHistoryDataModel>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onMsgSuccess(List<MessageHistoryDataModel> msgSuccessData) {
                        List<ChatMessage> list = chgModelToMessage(msgSuccessData);
                        if (messages == null) {
                            messages = new ArrayList<>();
                        }
                        messages.clear();
                        messages.addAll(list);

                        messageList.refreshSelectLast(messages);
                        haveMoreData = list.size() == pageSize;
                        currentPage = 2;
                        super.onMsgSuccess(msgSuccessData);
                        getTv_nodata().setVisibility(View.GONE);
                    }

                    @Override
                    public void onMsgFailure(String msgFailureInfo) {
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<MessageHistoryDataModel>> data) {
                        getTv_nodata().setText("当前还没有聊天记录哦~");
                        getTv_nodata().setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Loads older pages anchored on the time of messages.get(0), the oldest loaded entry, using
     * currentPage. Failure and empty results pass an empty list to onRefreshResult so the base
     * class still gets a call.
     */
    @Override
    public void getHistoryData(int pageSize) {
        String startTime = null;
        if (messages != null && messages.size() > 0) {
            startTime = messages.get(0).time + "";
        }
        HuanxinMessageTask.queryChatList(
                EaseUI.getInstance().getCurrentUsernName(),
                toChatUserid, startTime, currentPage, pageSize,
                new ApiCallBack2<List<MessageHistoryDataModel>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onMsgSuccess(List<MessageHistoryDataModel> msgSuccessData) {
                        List<ChatMessage> list = chgModelToMessage(msgSuccessData);
                        onRefreshResult(list);
                        super.onMsgSuccess(msgSuccessData);
                    }

                    @Override
                    public void onMsgFailure(String msgFailureInfo) {
                        super.onMsgFailure(msgFailureInfo);
                        onRefreshResult(new ArrayList<ChatMessage>());
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<MessageHistoryDataModel>> data) {
                        super.onResultNullOrEmptyList(data);
                        onRefreshResult(new ArrayList<ChatMessage>());
                    }
                });
    }

    /**
     * 转换MessageHistoryDataModel至ChatMessage
     *
     * @param msgSuccessData
     * @return
     */
    private List<ChatMessage> chgModelToMessage(List<MessageHistoryDataModel> msgSuccessData) {
        List<ChatMessage> list = new ArrayList<>();
        for (MessageHistoryDataModel model : msgSuccessData) {
            ChatMessage message = new ChatMessage();
            if (toChatUserid.equals(model.getReceiverId())) {
                //本端为发送状态
                message.head_portrait = model.getSenderHeadPic();
                message.userId = model.getSenderId();
                message.friendId = model.getReceiverId();
                message.direct = ChatMessage.Direct.SEND;
            } else {
                //本端为接收状态
                message.head_portrait = model.getSenderHeadPic();
                message.userId = model.getReceiverId();
                message.friendId = model.getSenderId();
                message.direct = ChatMessage.Direct.RECEIVE;
            }
            message.msgId = model.getMsgId();
            message.status = 1;
            message.type = StringUtils.toInt(model.getMsgType());
            message.content = model.getMsgContent();

            // For voice, a null or "1" server status maps to flag 0, which makes the first bubble
            // tap report it; any other status maps to 1. Non-voice messages always get flag 1.
            if (message.type == 3) {
                message.flag = model.getStatus() == null || model.getStatus().equals("1") ? 0 : 1;
                message.length = StringUtils.toInt(model.getDuration());
            } else {
                message.flag = 1;
            }

            // The numeric timestamp is preferred; a missing or non-numeric value falls back to
            // parsing the send-time string.
            try {
                message.time = Long.parseLong(model.getTimeStamp());
            } catch (Exception e) {
                message.time = DateUtil.getStringToDate(model.getSendTime());
            }
            list.add(message);
        }
        return list;
    }

    /**
     * Reports a pushed message as read; success and error are both ignored.
     */
    public void chgMsg(ChatMessage message) {
        HuanxinMessageTask.changeDoc2PatChatMsg2Read(message,
                new ApiCallBack2() {
                    @Override
                    public void onError2(MyException e) {
                    }

                    @Override
                    public void onSuccess2(ApiResult result) {
                    }
                });
    }

    /**
     * 解析消息内容
     */
    private OtherMessageInfo analyticMessageContent(ChatMessage message) {
        OtherMessageInfo otherBean = null;
        try {
            otherBean = new Gson().fromJson(message.content, new TypeToken<OtherMessageInfo>() {
            }.getType());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return otherBean;
    }

    /**
     * 解析消息内容
     */
    private ChatGoodsBean openMessageOther(ChatMessage message) {
        ChatGoodsBean otherBean = new ChatGoodsBean();

        try {
            OtherMessageInfo otherMessageInfo = new Gson().fromJson(message.content, new TypeToken<OtherMessageInfo>() {
            }.getType());
            otherBean.setGoodsId(otherMessageInfo.getParamid());
            otherBean.setGoodsName(otherMessageInfo.getContent());
            otherBean.setThumbNail(otherMessageInfo.getOtherpic());
        } catch (Throwable e) {
            e.printStackTrace();
            otherBean = null;
        }
        return otherBean;
    }


    /**
     * 复制文件
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            File file = new File(oldPath);
            if (file.exists()) { // 判断文件是否存在
                try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    int bytesum = 0;
                    int byteRead = 0;
                    while ((byteRead = inStream.read(buffer)) != -1) {
                        bytesum += byteRead; // 字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteRead);
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "保存文件出错", Toast.LENGTH_LONG).show();
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }
}
