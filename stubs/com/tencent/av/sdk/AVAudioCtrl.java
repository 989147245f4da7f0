// Stand-in for the Tencent AV SDK (qavsdk), a host that can't be had here: speaker and microphone,
// devices that aren't here; it only keeps their state.
package com.tencent.av.sdk;

public class AVAudioCtrl {
    private boolean speaker;
    private boolean mic;

    public boolean enableSpeaker(boolean enable) {
        speaker = enable;
        return true;
    }

    public boolean enableMic(boolean enable) {
        mic = enable;
        return true;
    }

    public boolean isSpeakerOn() {
        return speaker;
    }

    public boolean isMicOn() {
        return mic;
    }
}
