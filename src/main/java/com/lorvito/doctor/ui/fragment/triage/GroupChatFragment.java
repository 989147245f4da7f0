/*
 * Runs a group chat screen on top of EaseChatFragment. setUpView loads the first page of group
 * history from the server, builds sender-id lookup maps for avatars and names from the room detail
 * in the fragment arguments, and decides whether the input bar and the opinion/conclusion button
 * are shown. Outgoing messages go from onSendMessage or resendMessage through sendMessageToServer,
 * which uploads images first, to sendMessageToGroup, whose callbacks set message.status and
 * redraw. Incoming messages arrive as EventBus ChatEvent posts and are appended to the shared
 * messages list. Registration with the EventBus in setUpView is paired with unregistration in
 * onDestroy.
 */
package com.lorvito.doctor.ui.fragment.triage;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.lorvito.doctor.bean.ConsultationRoomDetailBean;
import com.lorvito.doctor.bean.MessageInfo;
import com.lorvito.doctor.bean.PictureBean;
import com.lorvito.doctor.eventbus.ChatEvent;
import com.lorvito.doctor.net.ChatTask;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.ui.activity.EdittextMultilineActivity;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.FileUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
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
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own chat helper, so the base fragment calls back into the on* methods below, and as
 * the listener for the copy-text action sheet.
 */
public class GroupChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, AlertOnItemClickListener {
    /**
     * Ids matched in onExtendMenuItemClick; each one only shows a toast there.
     */
    private static final int ITEM_CARD = 11;
    private static final int ITEM_MED_RECOMMENT = 15;
    private static final int ITEM_RECIPEL = 13;
    private static final int ITEM_RECOMMENT = 14;
    private static final int ITEM_RECORD = 12;
    private static final int REQUEST_CODE_CONTEXT_MENU = 18;
    /**
     * Read from the "consultation_id" argument; when blank, onEnterToChatConclusion does nothing.
     */
    private String consultation_id;
    /**
     * Room detail from the "HuiZhenInfo" argument. When it is absent this is null and the
     * conclusion rules in setUpView and consultationRoomOpenChat are skipped.
     */
    private ConsultationRoomDetailBean huiZhenInfo;
    /**
     * Last long-pressed message, kept so that onItemClick knows which text to copy.
     */
    ChatMessage message;
    /**
     * Both maps are keyed by a prefixed member id and filled in setUpView. Senders without a key
     * keep an unset head_portrait and user_nick.
     */
    private HashMap<String, String> ReceiveUserHeadPic;
    private HashMap<String, String> ReceiveUsername;

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    protected void setUpView() {
        // Registered before anything else so onEventMainThread can receive new messages while the
        // screen is live; onDestroy undoes it.
        EventBus.getDefault().register(this);
        titleBar.setVisibility(View.GONE);
        try {
            // The page size comes from the "pageSize" argument: "20" loads 20 messages, while 0, a
            // negative value or a parse exception falls back to 10. The request goes out before
            // the lookup maps below are built, and its callback reads those maps.
            int size = StringUtils.toInt(fragmentArgs.getString("pageSize"));
            if (size > 0) {
                getHistoryDatafirst(size);
            } else {
                getHistoryDatafirst(10);
            }
        } catch (Exception e) {
            getHistoryDatafirst(10);
        }
        // The helper is set before the base setup runs.
        setChatFragmentListener(this);
        super.setUpView();
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ((EaseEmojiconMenu) inputMenu.getEmojiconMenu()).addEmojiconGroup(EmojiconExampleGroupData.getData());
        if (null != EaseUI.getInstance().getEaseEmo())
            ((EaseEmojiconMenu) inputMenu.getEmojiconMenu()).addEmojiconGroup(EaseUI.getInstance().getEaseEmo());
        consultation_id = fragmentArgs.getString("consultation_id");
        huiZhenInfo = (ConsultationRoomDetailBean) fragmentArgs.getSerializable("HuiZhenInfo");
        ReceiveUserHeadPic = new HashMap<>();
        ReceiveUsername = new HashMap<>();
        // member_type is compared as a string, so numeric and text values both work. Type "1" gets
        // the "YFZ-PAT-" prefix and type "2" gets the "YFZ-DOC-" prefix, so type 2 with id 37
        // becomes key "YFZ-DOC-37". Other types are skipped.
        if (huiZhenInfo != null && huiZhenInfo.getAttent_member_list().size() > 0) {
            for (int i = 0, len = huiZhenInfo.getAttent_member_list().size(); i < len; i++) {
                ConsultationRoomDetailBean.MemberList member = huiZhenInfo.getAttent_member_list().get(i);
                if ("1".equals("" + member.getMember_type())) {
                    ReceiveUserHeadPic.put("YFZ-PAT-" + member.getMember_byyy_id(), member.getMember_head_pic());
                    ReceiveUsername.put("YFZ-PAT-" + member.getMember_byyy_id(), member.getMember_name());
                } else if ("2".equals("" + member.getMember_type())) {
                    ReceiveUserHeadPic.put("YFZ-DOC-" + member.getMember_byyy_id(), member.getMember_head_pic());
                    ReceiveUsername.put("YFZ-DOC-" + member.getMember_byyy_id(), member.getMember_name());
                }
            }
        }
        // Hidden by default. Only room type "1" with chatClose false can show it again below.
        flConclusion.setVisibility(View.GONE);
        // A closed chat hides the input bar regardless of room type.
        if (fragmentArgs.getBoolean("chatClose"))
            inputMenu.setVisibility(View.GONE);
        else
            inputMenu.setVisibility(View.VISIBLE);
        if (huiZhenInfo != null) {
            // Label rules: with flag "1", the user's own consultation shows "意见" and any other
            // shows "结论". With flag "2", the user's own consultation shows "意见" only if
            // is_auth_fill_consultation_opinion, and otherwise the button is hidden, while any
            // other shows "结论". Any other flag hides it. When chatClose is set, the label may
            // still be set on the hidden view.
            if ("1".equals(huiZhenInfo.getConsultation_room_type())) {
                if (fragmentArgs.getBoolean("chatClose"))
                    flConclusion.setVisibility(View.GONE);
                else
                    flConclusion.setVisibility(View.VISIBLE);
                if ("1".equals(huiZhenInfo.getFlag())) {
                    if (huiZhenInfo.is_self_consultation())
                        tv_conclusion.setText("意见");
                    else
                        tv_conclusion.setText("结论");
                } else if ("2".equals(huiZhenInfo.getFlag())) {
                    if (huiZhenInfo.is_self_consultation()) {
                        if (huiZhenInfo.is_auth_fill_consultation_opinion())
                            tv_conclusion.setText("意见");
                        else
                            flConclusion.setVisibility(View.GONE);
                    } else
                        tv_conclusion.setText("结论");
                } else
                    flConclusion.setVisibility(View.GONE);
            } else {
                flConclusion.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 过滤掉不需要的扩展菜单项
     */
    @Override
    protected void registerExtendMenuItem() {
        // Runs after the base registration so that the items being removed already exist.
        super.registerExtendMenuItem();
        inputMenu.removeExtendMentItem(4);
        inputMenu.removeExtendMentItem(3);
    }


    public void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
    }


    public void onSetMessageAttributes(ChatMessage message) {
        // Every outgoing message carries the logged-in doctor's avatar taken from UserDao.
        message.head_portrait = UserDao.getDocHeadPic();
    }

    public void onSendMessage(ChatMessage message) {
        sendMessageToServer(message);
    }

    public void resendMessage(ChatMessage message) {
        // Status 4 marks the message as being resent until the send callbacks overwrite it with 1
        // (sent) or 2 (failed).
        message.status = 4;
        sendMessageToServer(message);
        messageList.refresh();
    }

    /**
     * 向群组发送消息
     *
     * @param message 消息model
     * @param content 消息内容
     */
    public void sendMessageToGroup(final ChatMessage message, String content) {
        // The message type is sent as a string and friendId is the target. On success the status
        // becomes 1, the row is updated, and the message's own callback fires if one is set. On
        // failure or error the status becomes 2 and the whole list is redrawn.
        ChatTask.SendGroupMessage(consultation_id, message.type + "", message.friendId, content, null, new ApiCallBack2<MessageInfo>() {
            public void onMsgSuccess(MessageInfo messageEntity) {
                super.onMsgSuccess(messageEntity);
                message.status = 1;
                chgMessagesStatus(message);
                if (null != message.messageStatusCallBack)
                    message.messageStatusCallBack.onSuccess();
            }

            public void onMsgFailure(String s) {
                super.onMsgFailure(s);
                message.status = 2;
                chgMessagesStatus(message);
                refresh(messages);
            }

            public void onError2(MyException myexception) {
                super.onError2(myexception);
                message.status = 2;
                chgMessagesStatus(message);
                refresh(messages);
            }
        })

        ;
    }

    /**
     * 向服务器发送消息
     * 根据消息类型的不同 进行相应的处理
     *
     * @param message 消息模型
     */
    public void sendMessageToServer(final ChatMessage message) {
        // Type 1 (text) is posted directly. Types 2 and 3 are uploaded first. Any other type sends
        // nothing and leaves the status untouched.
        switch (message.type) {
            case 1: {

                sendMessageToGroup(message, message.content);
            }
            break;


            case 2:
            case 3:
                // content holds a local file path here. If no file exists at that path, no request
                // is made and the status stays as it was.
                if (FileUtil.fileIsExists(message.content)) {
                    // Length is reset to 0 before the upload.
                    message.length = 0;
                    SettingTask.UploadingPicture(message.content, new ApiCallBack2<List<PictureBean>>() {
                        public void onMsgSuccess(List<PictureBean> list) {
                            super.onMsgSuccess(list);
                            // Only the first returned URL is sent as the message content. An empty
                            // or null list marks the message failed (status 2) without posting.
                            if (list != null && list.size() > 0) {
                                sendMessageToGroup(message, list.get(0).getUrl());
                            } else {
                                message.status = 2;
                                chgMessagesStatus(message);
                            }
                        }

                        public void onMsgFailure(String s) {
                            super.onMsgFailure(s);
                            message.status = 2;
                            chgMessagesStatus(message);
                        }

                        public void onResultNullOrEmptyList(ApiResult<List<PictureBean>> apiresult) {
                            super.onResultNullOrEmptyList(apiresult);
                            message.status = 2;
                            chgMessagesStatus(message);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 从服务器 拉取最新数据
     *
     * @param pagesize 数据长度
     */
    public void getHistoryDatafirst(final int pagesize) {
        // Resets paging so that getHistoryData counts pages again from 1.
        currentPage = 1;
        // A null message id asks for the newest page rather than one older than an anchor.
        ChatTask.GetGroupContactHistoryMessage(toChatUserid, null, null, pagesize + "", new ApiCallBack2<List<MessageInfo>>() {
            public void onStart() {
                super.onStart();
            }

            public void onFinish() {
                super.onFinish();
            }

            public void onMsgSuccess(List<MessageInfo> list) {
                List<ChatMessage> chatMessages = chgModelToMessage(list);
                if (messages == null) {
                    messages = new ArrayList<>();
                }
                // The reply replaces the whole list instead of merging with it, and the view
                // scrolls to the last, newest item.
                messages.clear();
                messages.addAll(chatMessages);
                messageList.refreshSelectLast(messages);
                // Fewer items than requested means the end of history: asking for 10 and getting 7
                // sets haveMoreData to false.
                if (chatMessages.size() != pagesize)
                    haveMoreData = false;
                super.onMsgSuccess(list);
            }

            // Failures and empty replies are ignored, so whatever was shown before stays in place.
            public void onMsgFailure(String s) {
            }

            public void onResultNullOrEmptyList(ApiResult<List<MessageInfo>> apiresult) {
            }
        });
    }

    /**
     * 从服务器拉取聊天历史数据
     *
     * @param count
     */
    @Override
    public void getHistoryData(int count) {
        // The anchor is the id at index 0, the oldest loaded message, so the server returns
        // messages older than it. With an empty list the anchor stays null.
        String msgid = null;
        if (messages != null && messages.size() > 0) {
            msgid = messages.get(0).msgId;
        }
        // Incremented before the request, so the count also advances when the request fails.
        currentPage++;
        ChatTask.GetGroupContactHistoryMessage(toChatUserid, null, msgid, count + "", new ApiCallBack2<List<MessageInfo>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(List<MessageInfo> list) {
                List<ChatMessage> chatMessages = chgModelToMessage(list);
                onRefreshResult(chatMessages);
                super.onMsgSuccess(list);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<MessageInfo>> apiresult) {
                // An empty reply and a failure both hand an empty list to onRefreshResult, the
                // same path as a successful reply with no messages.
                super.onResultNullOrEmptyList(apiresult);
                List<ChatMessage> chatMessages = new ArrayList<>();
                onRefreshResult(chatMessages);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                List<ChatMessage> chatMessages = new ArrayList<>();
                onRefreshResult(chatMessages);
            }
        });
    }


    /**
     * 把 model转换为本地使用的模型
     *
     * @param entities
     * @return
     */
    private List<ChatMessage> chgModelToMessage(List<MessageInfo> entities) {
        // Builds a new list in the server's order. Every entry is marked as sent (status 1) and
        // addressed to the current group.
        List<ChatMessage> chatMessages = new ArrayList<>();
        for (MessageInfo entity : entities) {
            ChatMessage message = new ChatMessage();
            message.msgId = entity.getGroup_message_id();
            message.flag = 1;
            message.userId = entity.getSender_id();
            message.friendId = toChatUserid;
            // Avatar and nickname come from the maps built in setUpView and are left unset for
            // unknown senders.
            if (ReceiveUserHeadPic.containsKey(entity.getSender_id()))
                message.head_portrait = ReceiveUserHeadPic.get(entity.getSender_id());
            message.content = entity.getMessage_content();
            if (ReceiveUsername.containsKey(entity.getSender_id()))
                message.user_nick = ReceiveUsername.get(entity.getSender_id());
            message.status = 1;
            // Server type "5" is shown as type 1 (text); any other value is parsed as is, so "2"
            // becomes 2, and a non-numeric value throws NumberFormatException.
            message.type = Integer.parseInt(entity.getMessage_type().equals("5") ? "1" : entity.getMessage_type());
            // History times come from send_time, while live messages in onEventMainThread use the
            // version field instead.
            message.time = DateUtil.getStringToDate(entity.getSend_time());
            // A message counts as outgoing when its sender matches the current EaseUI user name.
            if (entity.getSender_id().equals(EaseUI.getInstance().getCurrentUsernName()))
                message.direct = ChatMessage.Direct.SEND;
            else
                message.direct = ChatMessage.Direct.RECEIVE;
            chatMessages.add(message);
        }
        return chatMessages;
    }


    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public void onEnterToChatPopuWindows(View view) {
    }

    @Override
    public void onEnterToChatConclusion() {
        // Without a consultation id no input screen is opened.
        if (StringUtils.isBlank(consultation_id)) {
            return;
        }
        goInputInfo();
    }

    @Override
    public void onAvatarClick(String userid) {
    }

    @Override
    public void onAvatarLongClick(String username) {
    }

    @Override
    public boolean onMessageBubbleClick(ChatMessage message) {

        // 消息框点击事件，不做处理
        return false;
    }

    @Override
    public void onCmdMessageReceived(List<ChatMessage> messages) {
        // A refresh runs for each group message (chat type 2) in the batch, then the base class
        // processes the batch.
        for (ChatMessage message : messages) {
            if (messages.size() > 0) {
                // 2 为群聊消息
                if (message.getChatType() == 2) {
                    messageList.refresh();
                }
            }
        }
        super.onCmdMessageReceived(messages);
    }

    @Override
    public void onMessageBubbleLongClick(ChatMessage message) {
        // 消息框长按
        Logger.i("消息框长按:" + GsonUtil.toJson(message));
        // Stored for onItemClick. Only text messages (type 1) get the copy sheet, so other types
        // are remembered but offer no action.
        this.message = message;
        if (message.type == 1) {
            new MyAlertView(null, null, "取消", new String[]{"复制文本"}, null,
                    getContext(), MyAlertView.Style.ActionSheet, this)
                    .setCancelable(true).show();
        }
    }

    @Override
    public void onItemClick(Object o, int position) {

        // Position 0 is the only item in the sheet, "复制文本". The null check covers a click arriving
        // before any long press.
        if (position == 0 && message != null) {
            //获取剪贴板管理器：
            ClipboardManager cm = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setText(message.content);
            PopupUtil.toast("文本复制成功");
        }

    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }

    /**
     * chatrow提供者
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


    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Each known id only shows a toast with the item's label. Unknown ids do nothing, and
        // false is always returned.
        switch (itemId) {
            case ITEM_CARD:
                ToastUtil.showLongToast(getContext(), "名片");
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

    /**
     * Copies the file in 1444-byte chunks and prints the running byte total after each chunk. A
     * missing source does nothing; any exception shows the "保存文件出错" toast.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { // 文件存在时
                InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; // 字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    inStream.close();
                    if (fs != null)
                        fs.close();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "保存文件出错", Toast.LENGTH_LONG).show();
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before the base teardown stops events from reaching a destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(ChatEvent event) {
        // Events sent by the current user are only logged, not added to the list.
        if (event.getMsg().getSender_id().equals(UserDao.getHuanXinId()))
        {
            Logger.e("监听环信新消息");
        } else {
            // Only events for this group are handled. The group is first marked read up to the
            // event's version.
            if (toChatUserid.equals(event.getMsg().getGroup_id())) {
                ChatTask.UpdateGroupMessageToRead(toChatUserid, event.getMsg().getVersion(), new ApiCallBack2<>());
                ChatMessage message = new ChatMessage();
                // The id is built from the current user name plus the current milliseconds, not
                // taken from the server.
                message.msgId = EaseUI.getInstance().getCurrentUsernName() + System.currentTimeMillis();
                message.flag = 1;
                message.userId = event.getMsg().getSender_id();
                message.friendId = toChatUserid;
                if (ReceiveUserHeadPic.containsKey(event.getMsg().getSender_id()))
                    message.head_portrait = ReceiveUserHeadPic.get(event.getMsg().getSender_id());
                if (ReceiveUsername.containsKey(event.getMsg().getSender_id()))
                    message.user_nick = ReceiveUsername.get(event.getMsg().getSender_id());
                message.content = event.getMsg().getMessage_content();
                message.status = 1;
                message.type = Integer.parseInt(event.getMsg().getMessage_type().equals("5") ? "1" : event.getMsg().getMessage_type());
                // Time is the version string parsed as a long; a non-numeric version throws here.
                message.time = Long.parseLong(event.getMsg().getVersion());
                if (event.getMsg().getSender_id().equals(EaseUI.getInstance().getCurrentUsernName()))
                    message.direct = ChatMessage.Direct.SEND;
                else
                    message.direct = ChatMessage.Direct.RECEIVE;
                if (messages == null) {
                    messages = new ArrayList<>();
                }
                // Appended at the end as the newest message, then the view scrolls to it.
                messages.add(message);
                messageList.refreshSelectLast(messages);
            }
        }
    }

    private void goInputInfo() {
        // The user's own consultation opens request 1001 to edit the existing opinion; otherwise
        // request 1002 opens to edit the existing result.
        if (huiZhenInfo.is_self_consultation())
            EdittextMultilineActivity.startForResult(getActivity(), 1001, "会诊意见", "填写会诊意见", huiZhenInfo.getConsultation_opinion());
        else
            EdittextMultilineActivity.startForResult(getActivity(), 1002, "会诊结论", "填写会诊结论", huiZhenInfo.getConsultation_result());
    }

    /**
     * 禁止输入框和发送结论
     */
    public void consultationRoomEndChat() {
        // Each view is null-checked, so the call is harmless for views that have not been created.
        if (inputMenu != null)
            inputMenu.setVisibility(View.GONE);
        if (flConclusion == null)
            return;
        flConclusion.setVisibility(View.GONE);
    }

    /**
     * Unlike setUpView, the label here depends only on is_self_consultation, and the flag value is
     * not checked.
     */
    public void consultationRoomOpenChat() {
        if (huiZhenInfo == null)
            return;
        if ("1".equals(huiZhenInfo.getConsultation_room_type())) {
            flConclusion.setVisibility(View.VISIBLE);
            if (huiZhenInfo.is_self_consultation())
                tv_conclusion.setText("意见");
            else
                tv_conclusion.setText("结论");

            inputMenu.setVisibility(View.VISIBLE);
        } else {
            // Rooms of any type other than "1" keep the input bar hidden when reopened.
            inputMenu.setVisibility(View.GONE);
        }
    }
}
