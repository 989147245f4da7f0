// Stand-in for the app's EaseUI fork: the chat input bar (text, hold-to-talk voice, emoji, send) and its panel of extra actions.
package com.hyphenate.easeui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.runtimepermissions.PermissionsManager;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EaseChatInputMenu extends LinearLayout {

    public interface ExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    /** What the chat screen sends from the input bar. */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(EaseEmojicon emojicon);

        void onVoiceRecorded(String path, int seconds);
    }

    private static class ExtendItem {
        String name;
        int icon, id;
        ExtendMenuItemClickListener listener;
    }

    private final EditText editText;
    private final TextView voiceToggle, speakButton;
    private final FrameLayout container;
    private final EaseEmojiconMenu emojiconMenu;
    private final GridView extendMenu;
    private final List<ExtendItem> extendItems = new ArrayList<>();
    private ChatInputMenuListener listener;
    private MediaRecorder recorder;
    private File voiceFile;
    private long recordStart;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F8F8F8"));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar);
        voiceToggle = button("语音");
        bar.addView(voiceToggle);
        editText = new EditText(context);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        speakButton = button("按住 说话");
        speakButton.setVisibility(GONE);
        bar.addView(speakButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView emojiToggle = button("表情");
        bar.addView(emojiToggle);
        TextView moreToggle = button("更多");
        bar.addView(moreToggle);
        TextView send = button("发送");
        bar.addView(send);

        container = new FrameLayout(context);
        container.setVisibility(GONE);
        addView(container);
        emojiconMenu = new EaseEmojiconMenu(context);
        emojiconMenu.init(Collections.singletonList(new EaseEmojiconGroupEntity(R.drawable.ee_1,
                Arrays.asList(EaseDefaultEmojiconDatas.getData()))));
        container.addView(emojiconMenu);
        extendMenu = new GridView(context);
        extendMenu.setNumColumns(4);
        extendMenu.setAdapter(new ExtendAdapter());
        extendMenu.setOnItemClickListener((parent, view, position, id) -> {
            ExtendItem item = extendItems.get(position);
            if (item.listener != null) item.listener.onClick(item.id, view);
        });
        container.addView(extendMenu);

        voiceToggle.setOnClickListener(v -> {
            boolean toVoice = speakButton.getVisibility() != VISIBLE;
            speakButton.setVisibility(toVoice ? VISIBLE : GONE);
            editText.setVisibility(toVoice ? GONE : VISIBLE);
            voiceToggle.setText(toVoice ? "键盘" : "语音");
            hideExtendMenuContainer();
        });
        emojiToggle.setOnClickListener(v -> togglePanel(emojiconMenu));
        moreToggle.setOnClickListener(v -> togglePanel(extendMenu));
        send.setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (TextUtils.isEmpty(text.trim()) || listener == null) return;
            editText.setText("");
            listener.onSendMessage(text);
        });
        speakButton.setOnTouchListener((v, event) -> onSpeakTouch(event));
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                if (emojicon.getType() == EaseEmojicon.Type.BIG_EXPRESSION) {
                    if (listener != null) listener.onBigExpressionClicked(emojicon);
                } else {
                    editText.append(EaseSmileUtils.getSmiledText(getContext(), emojicon.getEmojiText()));
                }
            }

            @Override
            public void onDeleteImageClicked() {
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(Color.parseColor("#0cc7b4"));
        return view;
    }

    private void togglePanel(View panel) {
        boolean open = container.getVisibility() == VISIBLE && panel.getVisibility() == VISIBLE;
        emojiconMenu.setVisibility(panel == emojiconMenu ? VISIBLE : GONE);
        extendMenu.setVisibility(panel == extendMenu ? VISIBLE : GONE);
        container.setVisibility(open ? GONE : VISIBLE);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void registerExtendMenuItem(String name, int drawableRes, int itemId, ExtendMenuItemClickListener listener) {
        ExtendItem item = new ExtendItem();
        item.name = name;
        item.icon = drawableRes;
        item.id = itemId;
        item.listener = listener;
        extendItems.add(item);
        ((BaseAdapter) extendMenu.getAdapter()).notifyDataSetChanged();
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, ExtendMenuItemClickListener listener) {
        registerExtendMenuItem(getContext().getString(nameRes), drawableRes, itemId, listener);
    }

    /** Removes the item registered under this id. */
    public void removeExtendMentItem(int itemId) {
        for (int i = extendItems.size() - 1; i >= 0; i--) {
            if (extendItems.get(i).id == itemId) extendItems.remove(i);
        }
        ((BaseAdapter) extendMenu.getAdapter()).notifyDataSetChanged();
    }

    public void hideExtendMenuContainer() {
        container.setVisibility(GONE);
    }

    /** For chats that take no voice messages. */
    public void hideVoice() {
        voiceToggle.setVisibility(GONE);
    }

    public EaseEmojiconMenuBase getEmojiconMenu() {
        return emojiconMenu;
    }

    /** Closes an open panel; returns false when there was none, so the screen may close. */
    public boolean onBackPressed() {
        if (container.getVisibility() != VISIBLE) return false;
        hideExtendMenuContainer();
        return true;
    }

    /** Hold to record, release to send; a second or less is dropped. */
    private boolean onSpeakTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsManager.getInstance().request((Activity) getContext(),
                            new String[]{Manifest.permission.RECORD_AUDIO}, () -> { });
                    return false;
                }
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                stopRecording(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopRecording(false);
                return true;
        }
        return true;
    }

    private void startRecording() {
        try {
            voiceFile = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
            speakButton.setText("松开 发送");
        } catch (Exception e) {
            recorder = null;
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording(boolean send) {
        if (recorder == null) return;
        int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        speakButton.setText("按住 说话");
        if (send && seconds < 1) Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
        if (send && seconds >= 1 && listener != null) listener.onVoiceRecorded(voiceFile.getAbsolutePath(), seconds);
    }

    private class ExtendAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return extendItems.size();
        }

        @Override
        public Object getItem(int position) {
            return extendItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return extendItems.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            cell.setPadding(0, pad, 0, pad);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(extendItems.get(position).icon);
            cell.addView(icon);
            TextView name = new TextView(getContext());
            name.setText(extendItems.get(position).name);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
            return cell;
        }
    }
}
