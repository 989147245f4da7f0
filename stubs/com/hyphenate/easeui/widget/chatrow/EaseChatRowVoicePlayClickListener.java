// Stand-in for the app's EaseUI fork: plays a voice message (a file path or a URL); one plays at a time.
package com.hyphenate.easeui.widget.chatrow;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.easeui.model.ChatMessage;

public class EaseChatRowVoicePlayClickListener implements View.OnClickListener {

    public static boolean isPlaying;
    public static EaseChatRowVoicePlayClickListener currentPlayListener;

    private final ChatMessage message;
    private final BaseAdapter adapter;
    private MediaPlayer player;

    public EaseChatRowVoicePlayClickListener(ChatMessage message, BaseAdapter adapter) {
        this.message = message;
        this.adapter = adapter;
    }

    static boolean isPlaying(ChatMessage message) {
        return isPlaying && currentPlayListener.message == message;
    }

    /** A tap on the playing message stops it; a tap on another stops the playing one and plays this. */
    @Override
    public void onClick(View v) {
        boolean same = isPlaying(message);
        if (isPlaying) currentPlayListener.stopPlayVoice();
        if (!same) playVoice();
    }

    private void playVoice() {
        try {
            player = new MediaPlayer();
            player.setDataSource(message.content);
            player.setOnCompletionListener(mp -> stopPlayVoice());
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
            isPlaying = true;
            currentPlayListener = this;
        } catch (Exception e) {
            stopPlayVoice();
        }
        adapter.notifyDataSetChanged();
    }

    public void stopPlayVoice() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (currentPlayListener == this) {
            isPlaying = false;
            currentPlayListener = null;
        }
        adapter.notifyDataSetChanged();
    }
}
