// Stand-in for the app's EaseUI fork: the chat screen (title bar, message list, input bar); sending and history go through the hooks its subclasses fill with the app's server tasks.
package com.hyphenate.easeui.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.runtimepermissions.PermissionsManager;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

    /** What a chat screen does with its messages; the app's chat fragments implement it. */
    public interface EaseChatFragmentHelper {
        /** Fills in the sender's details of a message about to be sent. */
        void onSetMessageAttributes(ChatMessage message);

        /** Sends a new message, already shown in the list, to the server. */
        void onSendMessage(ChatMessage message);

        void resendMessage(ChatMessage message);

        void onEnterToChatDetails();

        void onEnterToChatConclusion();

        void onEnterToChatPopuWindows(View view);

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /** Returns true when it handled the tap, so the row's own action (playing a voice message) is skipped. */
        boolean onMessageBubbleClick(ChatMessage message);

        void onMessageBubbleLongClick(ChatMessage message);

        /** An item of the input bar's extra panel other than the camera and album ones. */
        default boolean onExtendMenuItemClick(int itemId, View view) {
            return false;
        }

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected static final int ITEM_TAKE_PICTURE = 1;
    protected static final int ITEM_PICTURE = 2;
    protected static final int REQUEST_CODE_CAMERA = 301;
    protected static final int REQUEST_CODE_LOCAL = 302;

    protected Bundle fragmentArgs;
    protected String toChatUserid;
    protected String toChatUsername;
    protected String toChatIxdavexUserid;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected View flConclusion;
    protected TextView tv_conclusion;
    protected List<ChatMessage> messages = new ArrayList<>();
    protected ChatMessage contextMenuMessage;
    protected int currentPage = 1;
    protected boolean haveMoreData = true;
    protected int pagesize = 10;
    protected EaseChatInputMenu.ExtendMenuItemClickListener extendMenuItemClickListener;
    private EaseChatFragmentHelper chatFragmentHelper;
    private TextView tvNodata;
    private FrameLayout headerContainer;
    private File cameraFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments();
        toChatUserid = fragmentArgs.getString("userId");
        toChatUsername = fragmentArgs.getString("userName");
        toChatIxdavexUserid = fragmentArgs.getString("ixdavex_userId");
        initView();
        setUpView();
    }

    protected void initView() {
        View view = getView();
        titleBar = (EaseTitleBar) view.findViewById(R.id.title_bar);
        headerContainer = (FrameLayout) view.findViewById(R.id.chat_header);
        messageList = (EaseChatMessageList) view.findViewById(R.id.message_list);
        tvNodata = (TextView) view.findViewById(R.id.tv_nodata);
        flConclusion = view.findViewById(R.id.fl_conclusion);
        tv_conclusion = (TextView) view.findViewById(R.id.tv_conclusion);
        inputMenu = (EaseChatInputMenu) view.findViewById(R.id.input_menu);
        extendMenuItemClickListener = (itemId, v) -> {
            if (itemId == ITEM_TAKE_PICTURE) selectPicFromCamera();
            else if (itemId == ITEM_PICTURE) selectPicFromLocal();
            else chatFragmentHelper.onExtendMenuItemClick(itemId, v);
        };
        registerExtendMenuItem();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                sendTextMessage(emojicon.getEmojiText());
            }

            @Override
            public void onVoiceRecorded(String path, int seconds) {
                sendVoiceMessage(path, seconds);
            }
        });
    }

    /** The items of the input bar's extra panel; subclasses add theirs. */
    protected void registerExtendMenuItem() {
        inputMenu.registerExtendMenuItem("拍照", R.drawable.ease_chat_takepic, ITEM_TAKE_PICTURE, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem("相册", R.drawable.ease_chat_image, ITEM_PICTURE, extendMenuItemClickListener);
    }

    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        titleBar.setLeftLayoutClickListener(v -> onBackPressed());
        titleBar.setRightLayoutClickListener(v -> emptyHistory());
        titleBar.setRightLeftLayoutClickListener(v -> chatFragmentHelper.onEnterToChatPopuWindows(v));
        titleBar.setTitleClickListener(v -> chatFragmentHelper.onEnterToChatDetails());
        flConclusion.setOnClickListener(v -> chatFragmentHelper.onEnterToChatConclusion());
        messageList.init(chatFragmentHelper.onSetCustomChatRowProvider(), new EaseChatRow.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(ChatMessage message) {
                return chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(ChatMessage message) {
                contextMenuMessage = message;
                chatFragmentHelper.onMessageBubbleLongClick(message);
            }

            @Override
            public void onResendClick(ChatMessage message) {
                chatFragmentHelper.resendMessage(message);
            }

            @Override
            public void onUserAvatarClick(String userId) {
                chatFragmentHelper.onAvatarClick(userId);
            }

            @Override
            public void onUserAvatarLongClick(String userId) {
                chatFragmentHelper.onAvatarLongClick(userId);
            }
        });
        messageList.setOnRefreshListener(refreshView -> {
            if (haveMoreData) {
                getHistoryData(pagesize);
            } else {
                messageList.post(messageList::onRefreshComplete);
                Toast.makeText(getActivity(), "没有更多的消息了", Toast.LENGTH_SHORT).show();
            }
        });
        messageList.refreshSelectLast(messages);
    }

    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /** Older messages, fetched by the subclass from the app's server; it answers with onRefreshResult. */
    public void getHistoryData(int pageSize) {
        onRefreshResult(new ArrayList<>());
    }

    /** Puts older messages before those shown; none means there are no more. */
    public void onRefreshResult(List<ChatMessage> older) {
        messageList.onRefreshComplete();
        if (older.isEmpty()) {
            haveMoreData = false;
            return;
        }
        messages.addAll(0, older);
        messageList.refreshSeekTo(older.size() - 1);
    }

    protected void sendTextMessage(String content) {
        ChatMessage message = ChatMessage.createSendMessage(1);
        message.content = content;
        message.friendId = toChatUserid;
        sendMessage(message);
    }

    protected void sendImageMessage(String path) {
        ChatMessage message = ChatMessage.createSendMessage(2);
        message.content = path;
        message.friendId = toChatUserid;
        sendMessage(message);
    }

    protected void sendVoiceMessage(String path, int seconds) {
        ChatMessage message = ChatMessage.createSendMessage(3);
        message.content = path;
        message.length = seconds;
        message.friendId = toChatUserid;
        sendMessage(message);
    }

    /** A subclass may refuse a message before it is shown and sent. */
    public boolean beforeSendMsgCheck() {
        return true;
    }

    /** Shows the new message at the end of the list and hands it to the subclass to send. */
    protected void sendMessage(ChatMessage message) {
        if (!beforeSendMsgCheck()) return;
        chatFragmentHelper.onSetMessageAttributes(message);
        messages.add(message);
        messageList.refreshSelectLast(messages);
        chatFragmentHelper.onSendMessage(message);
    }

    /** Takes the status and flag of the message with the same id, and redraws the list. */
    public void chgMessagesStatus(ChatMessage message) {
        for (ChatMessage shown : messages) {
            if (shown != message && shown.msgId != null && shown.msgId.equals(message.msgId)) {
                shown.status = message.status;
                shown.flag = message.flag;
            }
        }
        messageList.refresh();
    }

    public void refresh(List<ChatMessage> list) {
        messageList.refresh(list);
    }

    public void onCmdMessageReceived(List<ChatMessage> messages) {
        messageList.refresh();
    }

    /** The title bar's right button: clears the messages shown, after asking. */
    protected void emptyHistory() {
        new AlertDialog.Builder(getActivity()).setMessage("确定清空聊天记录吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("清空", (dialog, which) -> {
                    messages.clear();
                    messageList.refresh(messages);
                }).show();
    }

    public TextView getTv_nodata() {
        return tvNodata;
    }

    public EaseChatMessageList getSwipeRefreshLayout() {
        return messageList;
    }

    /** Puts a view above the message list. */
    public void setHeaderMenu(View view) {
        headerContainer.removeAllViews();
        headerContainer.addView(view);
    }

    public void onBackPressed() {
        if (!inputMenu.onBackPressed()) getActivity().finish();
    }

    protected void selectPicFromCamera() {
        PermissionsManager.getInstance().request(getActivity(), new String[]{Manifest.permission.CAMERA}, () -> {
            cameraFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "chat_" + System.currentTimeMillis() + ".jpg");
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
        });
    }

    protected void selectPicFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_LOCAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_CODE_CAMERA && cameraFile != null && cameraFile.exists()) {
            sendImageMessage(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_CODE_LOCAL && data != null && data.getData() != null) {
            File copy = new File(getActivity().getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                sendImageMessage(copy.getAbsolutePath());
            } catch (IOException | SecurityException e) {
                Toast.makeText(getActivity(), "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
