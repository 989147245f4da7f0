/*
 * Runs a chat screen on top of EaseChatFragment and acts as its own helper, so the base calls back
 * here for sending, bubble clicks, menu items and history paging. History comes from the server
 * through KeFuXiaoYiTask, and each bean is turned into a ChatMessage before it reaches the shared
 * messages list. Outgoing messages are posted to the server and their status field is updated from
 * the callback. Incoming messages arrive as EventBus events and are filtered by toChatUserid. A
 * long press on a bubble stores the message and an action type that the action sheet callback
 * reads later. Saving an image sets bitmap from an AsyncTask, and the Handler then writes it to
 * storage; EventBus registration starts in setUpView and ends in onDestroy.
 */
package com.lorvito.doctor.ui.fragment;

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
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.lorvito.doctor.bean.KeFuXiaoYIHistoryBean;
import com.lorvito.doctor.eventbus.RefreshPatientMessageEvent;
import com.lorvito.doctor.net.HuanxinMessageTask;
import com.lorvito.doctor.net.KeFuXiaoYiTask;
import com.lorvito.doctor.ui.activity.ChooseDoctorActivity;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EmojiconExampleGroupData;
import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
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

public class KeFuXiaoYiChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, AlertOnItemClickListener {
    private static final int REQUEST_CODE_CONTEXT_MENU = 18;
    /**
     * Ids matched in onExtendMenuItemClick; only ITEM_CARD opens another screen, and the rest show
     * a toast with a label.
     */
    private static final int ITEM_CARD = 11;
    private static final int ITEM_RECORD = 12;
    private static final int ITEM_RECIPEL = 13;
    private static final int ITEM_RECOMMENT = 14;
    private static final int ITEM_MED_RECOMMENT = 15;

    /**
     * Set by onMessageBubbleLongClick and read by onItemClick: 1 means copy text, 2 means save
     * image, and 0 means nothing has been chosen yet.
     */
    int BubbleLongClickType = 0;
    /**
     * The bubble last long-pressed, kept so the action sheet callback knows which message to act
     * on.
     */
    ChatMessage message;
    /**
     * Written by Task on its background thread and read by the handler on the main thread after
     * onPostExecute posts code 291.
     */
    Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setUpView() {
        EventBus.getDefault().register(this);
        //默认先查询第一页
        try {
            // The page size arrives as a string argument. "20" loads 20 messages, while "0" or
            // "-3" fall to 5. A missing or non-numeric value throws and is caught, which also
            // gives 5.
            int sizes = Integer.parseInt(fragmentArgs.getString("pageSize"));
            if (sizes > 0){
                // Starts the first history request before super.setUpView; the result arrives
                // later through the callback.
                getHistoryDatafirst(sizes);
            }else {
                getHistoryDatafirst(5);
            }
        }catch (Exception e){
            getHistoryDatafirst(5);
        }
        // Registers this fragment as the helper that receives the base's send, click and menu
        // callbacks.
        setChatFragmentListener(this);
        super.setUpView();
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        inputMenu.hideVoice();
        ((EaseEmojiconMenu)inputMenu.getEmojiconMenu()).addEmojiconGroup(EmojiconExampleGroupData.getData());
        // The extra emoji group is added only when EaseUI holds one, so a missing group causes no
        // error.
        if (EaseUI.getInstance().getEaseEmo() != null){
            ((EaseEmojiconMenu)inputMenu.getEmojiconMenu()).addEmojiconGroup(EaseUI.getInstance().getEaseEmo());
        }
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        // Index 4 is removed before 3, which keeps 3 pointing at the same entry if removal works
        // by position.
        inputMenu.removeExtendMentItem(4);
        inputMenu.removeExtendMentItem(3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSetMessageAttributes(ChatMessage message) {
        // Every outgoing message carries the doctor's head picture from UserDao.
        message.head_portrait = UserDao.getDocHeadPic();
    }

    @Override
    public void onSendMessage(ChatMessage message) {
        sendMessageToServer(message);
    }

    @Override
    public void resendMessage(ChatMessage message) {
        // Status codes in this class are 1 for sent and 2 for failed, both set in the callbacks,
        // and 4 while a resend is in flight. The refresh shows the 4 at once, before the server
        // replies.
        message.status = 4;
        sendMessageToServer(message);
        messageList.refresh();
    }

    /**
     * Posts the message asynchronously. Success sets status 1 and calls messageStatusCallBack if
     * one is present. A failure message or error sets status 2 and redraws the list. The status
     * callback is invoked only on success.
     */
    public void sendMessageToServer(final ChatMessage message){
        KeFuXiaoYiTask.docSendMsg(message, new ApiCallBack2<Object>(){
            @Override
            public void onMsgSuccess(Object data) {
                super.onMsgSuccess(data);
                message.status = 1;
                chgMessagesStatus(message);
                if (message.messageStatusCallBack != null) {
                    message.messageStatusCallBack.onSuccess();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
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
     * Loads a page of history older than the earliest loaded message and appends it to messages,
     * then scrolls to the last one. For example, asking for 5 and getting 3 sets haveMoreData to
     * false. Empty results and failures are ignored, so the list stays as it was.
     */
    public void getHistoryDatafirst(final int pagesizes){
        String begin_time = null;
        if (messages != null && messages.size() > 0){
            // messages.get(0) is the oldest loaded message. Its long time becomes a decimal
            // string, so 123456 becomes "123456". With nothing loaded, begin_time stays null.
            begin_time = messages.get(0).time+"";
        }
        KeFuXiaoYiTask.docHistoryData(EaseUI.getInstance().getCurrentUsernName(), begin_time, ""+pagesizes, new ApiCallBack2<List<KeFuXiaoYIHistoryBean>>(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(List<KeFuXiaoYIHistoryBean> data) {
                List<ChatMessage> datas = chgModelToMessage(data);
                if (messages == null){
                    messages = new ArrayList<>();
                }
                messages.addAll(datas);
                messageList.refreshSelectLast(messages);
                // An exact comparison: only a full page keeps paging open, and one extra or
                // missing message ends it.
                if (datas.size() != pagesizes){
                    haveMoreData = false;
                }
                super.onMsgSuccess(data);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<KeFuXiaoYIHistoryBean>> apiResult) {

            }

            @Override
            public void onMsgFailure(String msg) {

            }
        });
    }

    /**
     * The base calls this for paging. The begin time is chosen the same way as in
     * getHistoryDatafirst, but results go to onRefreshResult instead of being appended. On
     * success, an empty result and a failure message, onRefreshResult is called, with an empty
     * list in the last two cases.
     */
    @Override
    public void getHistoryData(int pageSize) {
        String begin_time = null;
        if (messages != null && messages.size() > 0){
            begin_time = messages.get(0).time+"";
        }

        KeFuXiaoYiTask.docHistoryData(EaseUI.getInstance().getCurrentUsernName(), begin_time, ""+pageSize, new ApiCallBack2<List<KeFuXiaoYIHistoryBean>>(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(List<KeFuXiaoYIHistoryBean> data) {
                List<ChatMessage> datas = chgModelToMessage(data);
                onRefreshResult(datas);
                super.onMsgSuccess(data);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<KeFuXiaoYIHistoryBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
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
     * Keeps input order. If the current user is the receiver, the row is RECEIVE and uses the peer
     * avatar constant; otherwise it is SEND and uses the doctor's picture. History rows get status
     * 1 and flag 1. A non-numeric message type or receive timestamp throws NumberFormatException
     * out of the success callback.
     */
    private List<ChatMessage> chgModelToMessage(List<KeFuXiaoYIHistoryBean> historyList){
        // This local shadows the messageList field for the rest of the method.
        List<ChatMessage> messageList = new ArrayList<>();
        for (KeFuXiaoYIHistoryBean item : historyList){
            ChatMessage message = new ChatMessage();
            if (EaseUI.getInstance().getCurrentUsernName().equals(item.getReceiveUserId())){
                message.head_portrait = AppConstants.IMG_KEFUXIAOYI;
                message.userId = item.getReceiveUserId();
                message.friendId = item.getSendUserId();
                message.direct = ChatMessage.Direct.RECEIVE;
            }else {
                message.head_portrait = UserDao.getDocHeadPic();
                message.userId = item.getSendUserId();
                message.friendId = item.getReceiveUserId();
                message.direct = ChatMessage.Direct.SEND;
            }
            message.msgId = item.getMessageId();
            message.status = 1;
            message.type = Integer.parseInt(item.getMessageType());
            message.content = item.getMessageContent();
            message.flag = 1;
            message.time = Long.parseLong(item.getReceiveTimestamp());
            messageList.add(message);
        }
        return messageList;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // Returning null means no custom chat row provider is used.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onMessageBubbleClick(ChatMessage message) {
        // Only type 3 messages with flag 0 are sent to the server to change their mark.
        if (message.type == 3 && message.flag == 0){
            chgMsgFlag(message);
        }
        return false;
    }
    //修改消息的标记状态
    private void chgMsgFlag(final ChatMessage msg){
        // Sends "2" to the server. The local flag becomes 1 only on success, and an error leaves
        // it at 0, so a later click tries again.
        HuanxinMessageTask.chgMsgFlag(msg, "2", new ApiCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(ApiResult apiResult) {
                msg.flag = 1;
                chgMessagesStatus(msg);
            }

            @Override
            public void onError(MyException e) {

            }
        });
    }

    @Override
    public void onCmdMessageReceived(List<ChatMessage> messages) {
        // A command message whose chat type is 2 makes the list reload before the base handles the
        // batch.
        for (ChatMessage msg : messages){
            if (messages.size()>0 && msg.getChatType() == 2){
                messageList.refresh();//重新加载消息
            }
        }
        super.onCmdMessageReceived(messages);
    }

    /**
     * Type 1 offers copying and type 2 offers saving; other types open no sheet. The sheet reports
     * its choice to onItemClick through this fragment.
     */
    @Override
    public void onMessageBubbleLongClick(ChatMessage message) {
        Logger.i("消息框长按:"+GsonUtil.toJson(message));
        this.message = message;
        switch (message.type){
            case 1:
                BubbleLongClickType = 1;
                new MyAlertView(null, null, "取消", new String[]{"复制文本"}, null, getContext(), MyAlertView.Style.ActionSheet, this).setCancelable(true).show();
                break;
            case 2:
                BubbleLongClickType = 2;
                new MyAlertView(null, null, "取消", new String[]{"保存图片"}, null, getContext(), MyAlertView.Style.ActionSheet, this).setCancelable(true).show();
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {//弹窗输入框的选择事件
        // Each sheet has a single action at position 0, so only that position acts, and only once
        // a message has been stored.
        if (position == 0 && message != null) {
            switch (BubbleLongClickType) {
                case 1:
                    ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the stored message's content as plain text to the system clipboard.
                    clipboard.setText(message.content);
                    PopupUtil.toast("文本复制成功");
                    break;
                case 2:
                    // For image messages the content is used as the image URL to download.
                    new Task().execute(message.content);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public void onEnterToChatConclusion() {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        switch (itemId){
            case ITEM_CARD:
                // Opens the doctor chooser for a result, passing true and 2.
                ChooseDoctorActivity.startForResult(getActivity(), true, 2);
                break;
            case ITEM_RECORD:
                ToastUtil.showLongToast(getContext(), "病历");
                break;
            case ITEM_RECIPEL:
                ToastUtil.showLongToast(getContext(), "处方");
                break;
            case ITEM_RECOMMENT:
                ToastUtil.showLongToast(getContext(), "营养品");
                break;
            case ITEM_MED_RECOMMENT:
                ToastUtil.showLongToast(getContext(), "医学微视");
                break;
        }
        return false;
    }

    @Override
    public void onEnterToChatPopuWindows(View v) {

    }

    /**
     * Downloads the URL given as the first argument on a background thread. onPostExecute then
     * hands off to handler on the main thread, where the file is written.
     */
    class Task extends AsyncTask<String,Integer,Void> {
        @Override
        protected Void doInBackground(String... strings) {
            bitmap = GetImageInputStream(strings[0]);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Message m = new Message();
            // 291 is the code handler matches to trigger the save.
            m.what = 291;
            handler.sendMessage(m);
        }
    }
    //复制文件
    public void copyFile(String oldPath, String newPath) {
        // Copies the file in 1444-byte chunks and does nothing if the source is missing. Both
        // streams close through try-with-resources. Any exception shows a toast and is printed,
        // and the running byte total is printed after each chunk.
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { // 文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    while ( (byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; // 字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        }
        catch (Exception e) {
            Toast.makeText(getActivity(), "保存文件出错", Toast.LENGTH_LONG).show();
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * Created without a Looper, so it binds to the thread that builds the fragment.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 291:
                    // A null bitmap means the download or decoding produced nothing.
                    if (bitmap != null)//如果bitmap不为空则保存图片
                        SavaImage(bitmap);
                    else
                        Toast.makeText(getContext(), "图片保存失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /*下载图片*/
    public Bitmap GetImageInputStream(String imageurl){
        // Connects with a 6000 ms timeout and no cache, then decodes the body with BitmapFactory.
        // Any exception, or data that cannot be decoded, returns null. The connection is
        // disconnected in finally either way.
        URL url;
        HttpURLConnection connection=null;
        Bitmap bitmap=null;
        try {
            url = new URL(imageurl);
            connection=(HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            try (InputStream inputStream=connection.getInputStream()) {
                bitmap= BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }
        return bitmap;
    }

    /**
     * The file name is the current time in milliseconds plus ".jpg", so saves a millisecond apart
     * do not collide. Either exception shows the same failure toast.
     */
    public void SavaImage(Bitmap bitmap)
    {
        // Images go to a "ixdavex" folder under external storage. mkdir creates only that one
        // level.
        File file=new File(Environment.getExternalStorageDirectory(),"ixdavex");
        if(!file.exists())  file.mkdir();
        String fileName = System.currentTimeMillis() + ".jpg";
        File bmpFile = new File(file,fileName);
        try
        {
            FileOutputStream fileOutputStream = new FileOutputStream(bmpFile);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Toast.makeText(getContext(),"图片保存成功！",Toast.LENGTH_SHORT).show();
            // Asks the media scanner to index the saved file so it appears in the gallery.
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(bmpFile)));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            Toast.makeText(getContext(),"图片保存失败！",Toast.LENGTH_SHORT).show();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(getContext(),"图片保存失败！",Toast.LENGTH_SHORT).show();
        }
    }

    //消息的接收
    @Subscribe
    public void onEventMainThread(RefreshPatientMessageEvent message) {//接收的消息类型为:ChatMessage
        // Events for any other chat are dropped. A matching message gets the peer avatar, is
        // appended and the list scrolls to it, and then chgMsg updates the unread state on the
        // server.
        if (!message.getMessage().friendId.equals(toChatUserid))
            return;
        if (messages == null)
            messages = new ArrayList<>();
        ChatMessage msg = message.getMessage();
        msg.head_portrait = AppConstants.IMG_KEFUXIAOYI;
        messages.add(msg);
        messageList.refreshSelectLast(messages);
        chgMsg();
    }

    public void chgMsg(){
        // Uses the doctor id from UserDao; both results are ignored, so a failure leaves the
        // screen unchanged.
        KeFuXiaoYiTask.updateUnReadMessage(UserDao.getDoctorId(), new ApiCallBack2<Object>() {
            @Override
            public void onError2(MyException e) {
            }

            @Override
            public void onSuccess2(ApiResult baseResponse) {
            }
        });
    }

    /**
     * Reports 8 row types but maps every message to type 0 and builds no row.
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {

        @Override
        public int getCustomChatRowTypeCount() {
            return 8;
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

}
