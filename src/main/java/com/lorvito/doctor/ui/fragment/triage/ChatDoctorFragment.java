/*
 * Runs the chat screen between the signed-in doctor and one other doctor, whose id is
 * toChatUserid, on top of the base EaseChatFragment. setUpView subscribes to EventBus and loads
 * the first page of history from the server; chgModelToMessage turns each server record into a
 * ChatMessage. Outgoing messages pass through onSendMessage to sendMessageToServer, which sets a
 * status once the server replies; pushed messages arrive as RefreshPatientMessageEvent, are
 * appended and reported read. A long press stores the message and its sheet type in fields that
 * onItemClick reads. An image save downloads into the shared bitmap field on an AsyncTask, then
 * the Handler writes it to storage.
 */
package com.lorvito.doctor.ui.fragment.triage;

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
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.MessageHistoryDataModel;
import com.lorvito.doctor.eventbus.RefreshPatientMessageEvent;
import com.lorvito.doctor.net.HuanxinMessageTask;
import com.lorvito.doctor.ui.activity.WebviewBingLiActivity;
import com.lorvito.doctor.ui.activity.other.BingLiJiaActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultDoctorHomeActivity;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.DB.dao.DoctorDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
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
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.bean.OtherMessageInfo;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EmojiconExampleGroupData;
import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.FileUtil;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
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

import listeners.EMCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatDoctorFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, AlertOnItemClickListener {

    /**
     * Extend menu item ids; only ITEM_RECORD is registered and handled in this class.
     */
    private static final int ITEM_CARD = 11;
    private static final int ITEM_RECORD = 12;
    private static final int ITEM_RECIPEL = 13;
    private static final int ITEM_RECOMMENT = 14;
    private static final int ITEM_MED_RECOMMENT = 15;

    /**
     * Action sheet kind for the last long-pressed bubble: 1 means copy text, 2 means save image;
     * set with the message field in onMessageBubbleLongClick and read in onItemClick.
     */
    int BubbleLongClickType = 0;
    ChatMessage message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    /**
     * Request code matched in onActivityResult: result 4 copies the message's file, result 2
     * refreshes the list.
     */
    private final static int REQUEST_CODE_CONTEXT_MENU = 18;

    @Override
    protected void setUpView() {
        // Pairs with unregister in onDestroy; without it onEventMainThread gets no pushed
        // messages.
        EventBus.getDefault().register(this);
        // Asks the server for the first 10 history messages with no time cursor; the reply arrives
        // later through the callback.
        getHistoryDatafirst(10);
        //添加自定义消息监听
        setChatFragmentListener(this);
        super.setUpView();

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(titleBar.getWindowToken(), 0);
                }

                getActivity().finish();
            }
        });

        ((EaseEmojiconMenu) inputMenu.getEmojiconMenu()).addEmojiconGroup(EmojiconExampleGroupData.getData());

        // The extra emoji group from EaseUI is optional and is added only when one has been set.
        if (EaseUI.getInstance().getEaseEmo() != null) {

            ((EaseEmojiconMenu) inputMenu.getEmojiconMenu()).addEmojiconGroup(EaseUI.getInstance().getEaseEmo());

        }

    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        // Adds the patient record item, which onExtendMenuItemClick answers by opening the record
        // picker.
        inputMenu.registerExtendMenuItem(R.string.attach_patient_record, R.drawable.em_chat_bingli, ITEM_RECORD, extendMenuItemClickListener);
        inputMenu.removeExtendMentItem(4);
        inputMenu.removeExtendMentItem(3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
            switch (resultCode) {
                case 4: // 把消息文件复制到图片目录
                    // The message content is used as a source file path; the copy is named by the
                    // current milliseconds plus ".jpg" in the app image folder.
                    copyFile(contextMenuMessage.content, FileUtil.getImageDir(getContext()) + System.currentTimeMillis() + ".jpg");
                    break;
                case 2: // 刷新消息列表
                    messageList.refresh();
                    break;
                default:
                    break;
            }
        } else if (requestCode == 120) {//病例夹
            if (resultCode == 210) {

                // The picker's extras are packed into an OtherMessageInfo titled with the patient
                // name plus "的病历", serialized to JSON and sent as a type 6 message.
                String url = data.getStringExtra("url");
                String patientname = data.getStringExtra("patientname");
                String patientid = data.getStringExtra("patientid");
                String flag = data.getStringExtra("type");
                OtherMessageInfo info = new OtherMessageInfo(patientname + "的病历", "病历", url, "http://assets.example/images/med.png", patientid, patientname, flag);

                sendRecordMessage(GsonUtil.toJson(info));
            }
        }
    }

    /**
     * Builds an outgoing type 6 message whose content is the JSON record and whose friendId is the
     * chat partner, then passes it to the base sendMessage.
     */
    protected void sendRecordMessage(String msg){

        ChatMessage message = ChatMessage.createSendMessage(6);

        message.content = msg;
        message.friendId = toChatUserid;
        sendMessage(message);

    }

    @Override
    /*
    修改自定义头像
     */
    public void onSetMessageAttributes(ChatMessage message) {
        // Every outgoing message gets the signed-in doctor's head picture from UserDao.
        message.head_portrait = UserDao.getDocHeadPic();
    }

    @Override
    public void onSendMessage(ChatMessage message) {
        sendMessageToServer(message);
    }

    @Override
    public void resendMessage(ChatMessage message) {
        // Status 4 is set and the list redrawn so the row shows the retry at once; the server
        // callback later sets 1 or 2.
        message.status = 4;
        sendMessageToServer(message);
        messageList.refresh();
    }

    /**
     * Uploads one message and records the outcome on it: status 1 on success, then the message's
     * own status callback is told; status 2 on failure, then the whole list is refreshed. No error
     * callback is invoked on failure.
     */
    public void sendMessageToServer(final ChatMessage message) {
        // 发送前停止正在播放的语音
        if (EaseChatRowVoicePlayClickListener.isPlaying) {
            EaseChatRowVoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
        HuanxinMessageTask.sendMsgToDoctor(message, new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object result) {
                super.onMsgSuccess(result);
                message.status = 1;
                chgMessagesStatus(message);
                EMCallBack callBack = message.messageStatusCallBack;
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                message.status = 2;
                chgMessagesStatus(message);
                refresh(messages);
            }
        });
    }

    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public void onAvatarClick(String username) {
        // Only the partner's avatar reacts: the doctor is looked up in the local DoctorDao, and
        // the first match's home page opens; with no local record nothing happens.
        if (username.equals(toChatUserid)) {
            List<com.ixdavex.bybaselib.DB.bean.Doctor> doctorlist = DoctorDao.getDoctorListBydoctorId(toChatUserid);
            if (doctorlist != null && doctorlist.size() > 0) {
                com.ixdavex.bybaselib.DB.bean.Doctor doctor = doctorlist.get(0);
                ConsultDoctorHomeActivity.start(getActivity(), doctor.getDoctorId());
            }
        }
    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Other item ids return false and are left to the caller.
        if (itemId == ITEM_RECORD) {//病例夹: a picked record comes back as request 120, result 210
            startActivityForResult(new Intent(getActivity(), BingLiJiaActivity.class).putExtra("fromchat", true), 120);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageBubbleClick(ChatMessage message) {
        // Type 3 messages carry a duration (see chgModelToMessage); flag 0 marks them as not yet
        // heard, so the click reports them to the server.
        if (message.type == 3 && message.flag == 0) {
            chgMsgFlag(message);
        }

        // A type 6 bubble holds JSON for an OtherMessageInfo; a blank urltype returns false and
        // opens nothing.
        if (message.type == 6) {
            OtherMessageInfo messageinfo = GsonUtil.fromJson(message.content, new TypeToken<OtherMessageInfo>() {
            });
            if (StringUtils.isBlank(messageinfo.getUrltype())) {
                return false;
            }
            Intent intent = new Intent(getContext(), WebviewBingLiActivity.class);
            intent.putExtra("title", messageinfo.getContent());
            // The page address is paramid followed by slash-separated pairs: login id, doctor
            // name, patient id and name, project id, then fixed view options; for example paramid
            // "P" gives "P/login_id/…/user_name/…".
            intent.putExtra("url", messageinfo.getParamid() + "/login_id/" + UserDao.getIxdavexID() + "/user_name/" + UserDao.getDoctorName() + "/patient_id/" + messageinfo.getPatientid() + "/patient_name/" + messageinfo.getPatientname() + "/project_id/" + AppConstants.URL_ZUJIAN_ID + "/head/false/type/android/view/view");
            // Uses request 120, so a 210 result from this page would send a record message just as
            // the picker does.
            startActivityForResult(intent,120);

        }

        // Returns false in every case, even after opening the record page.
        return false;

    }

    /**
     * Sends status "2" for the message; the local flag becomes 1 only after the server accepts, so
     * after an error it stays 0 and the next click tries again.
     */
    private void chgMsgFlag(final ChatMessage msg) {
        HuanxinMessageTask.chgMsgFlag(msg, "2", new ApiCallBack() {
            @Override
            public void onSuccess(ApiResult result) {
                msg.flag = 1;
                chgMessagesStatus(msg);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(MyException error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onEnterToChatConclusion() {
    }

    @Override
    public void onEnterToChatPopuWindows(View view) {
    }

    @Override
    public void onCmdMessageReceived(List<ChatMessage> messages) {

        for (ChatMessage message : messages) {

            // Refreshes once for each message whose chat type is 2, then lets the base class
            // handle the batch.
            if (messages.size() > 0 && message.getChatType() == 2) {
                messageList.refresh();
            }

        }
        super.onCmdMessageReceived(messages);

    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // Returning null means no custom row provider is supplied.
        return null;
    }

    @Override
    public void onMessageBubbleLongClick(ChatMessage message) {
        // Logs the whole pressed message as JSON.
        Logger.i("消息框长按:" + GsonUtil.toJson(message));
        // Kept for onItemClick, which runs after the sheet item is chosen.
        this.message = message;
        // Text (type 1) offers copy, image (type 2) offers save; other types show no sheet.
        switch (message.type) {
            case 1:
                BubbleLongClickType = 1;
                new MyAlertView(null, null, "取消", new String[]{"复制文本"},
                        null, getContext(), MyAlertView.Style.ActionSheet, this)
                        .setCancelable(true).show();
                break;

            case 2:
                BubbleLongClickType = 2;
                new MyAlertView(null, null, "取消", new String[]{"保存图片"},
                        null, getContext(), MyAlertView.Style.ActionSheet, this)
                        .setCancelable(true).show();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(Object object, int position) {
        // Only the first sheet button acts, and only once a message has been stored by a long
        // press.
        if (position == 0 && message != null) {
            switch (BubbleLongClickType) {
                case 1:
                    // Copies the text of the stored message to the system clipboard.
                    android.content.ClipboardManager cmb = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(message.content);
                    PopupUtil.toast("文本复制成功");
                    break;
                case 2:

                    // The image content is treated as a URL and downloaded off the main thread.
                    new Task().execute(message.content);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Downloads the image URL into the fragment's bitmap field, then posts code 291 to the
     * handler, which saves it; a failed download leaves the field null and yields the failure
     * toast.
     */
    class Task extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... action) {
            bitmap = GetImageInputStream(action[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Message msg = new Message();
            msg.what = 291;
            handler.sendMessage(msg);
        }
    }

    Bitmap bitmap;

    /**
     * Reacts only to code 291, sent by Task when its download ends.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                if (bitmap != null) {
                    SavaImage(bitmap);
                } else {
                    Toast.makeText(getContext(), "图片保存失败！", Toast.LENGTH_SHORT).show();
                }

            }

        }

    };


    /**
     * 自定义扩展
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // Reports eight row types but maps every message to type 0 and supplies no row view.
            return 4 + 4;
        }

        @Override
        public int getCustomChatRowType(ChatMessage message) {
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(ChatMessage message, int position, BaseAdapter adapter) {
            return null;

        }
    }


    /**
     * Loads an older page: the cursor is the time of the first message in the list, or null when
     * the list is empty, making the request like the first load. If 10 are asked for and 7 come
     * back, haveMoreData turns false. An empty or failed reply still calls onRefreshResult with an
     * empty list.
     */
    @Override
    public void getHistoryData(final int pagesizes) {

        String time = null;

        if (messages != null && messages.size() > 0) time = (messages.get(0).time) + "";

        // Advances the base page counter, while the request itself always sends page 1 and pages
        // by the time cursor.
        currentPage++;

        HuanxinMessageTask.getDoctorRelDoctorChatDetail(EaseUI.getInstance().getCurrentUsernName(), toChatUserid, time, 1, pagesizes, new ApiCallBack2<List<MessageHistoryDataModel>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(List<MessageHistoryDataModel> result) {
                List<ChatMessage> msgs = chgModelToMessage(result);
                onRefreshResult(msgs);
                if (msgs.size() != pagesizes) {
                    haveMoreData = false;
                }
                super.onMsgSuccess(result);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<MessageHistoryDataModel>> result) {
                super.onResultNullOrEmptyList(result);
                onRefreshResult(new ArrayList<ChatMessage>());
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                onRefreshResult(new ArrayList<ChatMessage>());
            }
        });


    }

    /**
     * Resets the page counter to 1 and asks for the newest page with no time cursor; empty or
     * failed replies do nothing here, so onRefreshResult is not called for them.
     */
    public void getHistoryDatafirst(final int pagesizes) {

        currentPage = 1;
        HuanxinMessageTask.getDoctorRelDoctorChatDetail(EaseUI.getInstance().getCurrentUsernName(), toChatUserid, null, 1, pagesizes, new ApiCallBack2<List<MessageHistoryDataModel>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(List<MessageHistoryDataModel> result) {
                List<ChatMessage> msgs = chgModelToMessage(result);
                onRefreshResult(msgs);
                if (msgs.size() != pagesizes) {
                    haveMoreData = false;
                }
                super.onMsgSuccess(result);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<MessageHistoryDataModel>> result) {
            }

            @Override
            public void onMsgFailure(String msg) {
            }
        });

    }

    /**
     * 消息数据模型转换为消息对象
     *
     * @param chatDetails
     * @return
     */
    private List<ChatMessage> chgModelToMessage(List<MessageHistoryDataModel> chatDetails) {
        // Maps server records to ChatMessage in the same order.
        List<ChatMessage> msgs = new ArrayList<>();
        ChatMessage msg;
        for (MessageHistoryDataModel detail : chatDetails) {
            msg = new ChatMessage();
            // If the partner is the receiver, the signed-in doctor sent it (SEND); otherwise it is
            // RECEIVE and userId is the receiver. For example, with toChatUserid "d2", a record
            // sent to "d2" becomes SEND.
            if (toChatUserid.equals(detail.getReceiverId())) {
                msg.head_portrait = detail.getSenderHeadPic();
                msg.userId = detail.getSenderId();
                msg.friendId = detail.getReceiverId();
                msg.direct = ChatMessage.Direct.SEND;
            } else {
                msg.head_portrait = detail.getSenderHeadPic();
                msg.userId = detail.getReceiverId();
                msg.friendId = detail.getSenderId();
                msg.direct = ChatMessage.Direct.RECEIVE;
            }
            msg.msgId = detail.getMsgId();
            // History is already stored on the server, so every loaded message counts as sent.
            msg.status = 1;
            // A non-numeric message type throws here and is not caught in this method.
            msg.type = Integer.parseInt(detail.getMsgType());
            msg.content = detail.getMsgContent();
            if (msg.type == 3) {
                // For voice, a null or "1" server status maps to flag 0 (not yet heard), any other
                // value to 1; every other type gets flag 1.
                msg.flag = (detail.getStatus() == null || detail.getStatus().equals("1")) ? 0 : 1;
                msg.length = Integer.parseInt(detail.getDuration());
            }else{

                msg.flag=1;
            }
            try {
                // The numeric timestamp is preferred; if it is missing or malformed, the sendTime
                // string is parsed by DateUtil instead.
                msg.time = Long.parseLong(detail.getTimeStamp());
            }catch (Exception e){
                msg.time = DateUtil.getStringToDate(detail.getSendTime());
            }
            msgs.add(msg);
        }

        return msgs;
    }

    /**
     * 销毁时取消EventBus注册。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after the base teardown, pairing with the register call in setUpView.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 收到当前会话的新消息后刷新列表并标记为已读
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(RefreshPatientMessageEvent event) {

        // Events for any other conversation are ignored.
        if (!event.getMessage().friendId.equals(toChatUserid)) {

            return;
        }
        // The list may not exist yet if history has not loaded, so it is created before the
        // append.
        if (messages == null) {
            messages = new ArrayList<>();
        }

        messages.add(event.getMessage());

        // Redraws with the appended message selected as the last item.
        messageList.refreshSelectLast(messages);
        // Reports the new message as read; the result is ignored.
        chgMsg(event.getMessage());
    }

    public void chgMsg(ChatMessage msg) {
        HuanxinMessageTask.changeDoc2DocChatMsg2Read(msg, new ApiCallBack2() {
            @Override
            public void onError2(MyException error) {

            }

            @Override
            public void onSuccess2(ApiResult result) {

            }
        });
    }



    /**
     * Copies a file byte for byte through a 1444-byte buffer; a missing source does nothing, and
     * any exception shows a toast.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                try {
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        // Prints the running byte total after each chunk.
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    // Both streams are closed even when a read or write fails.
                    fs.close();
                    inStream.close();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "保存文件出错", Toast.LENGTH_LONG).show();
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * Downloads and decodes an image with a 6000 ms connect timeout and no cache; any exception
     * returns null, and data that cannot be decoded also yields null.
     */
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
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by the current milliseconds into an "ixdavex"
     * folder at the root of external storage. A media-scan broadcast follows so galleries list the
     * new file.
     */
    public void SavaImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "ixdavex");
        if (!appDir.exists()) {
            // The mkdir result is unchecked; if it fails, opening the file throws
            // FileNotFoundException and the failure toast is shown.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            Toast.makeText(getContext(), "图片保存成功！", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "图片保存失败！", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "图片保存失败！", Toast.LENGTH_SHORT).show();
        }
    }






}
