/*
 * Builds a fixed set of audio, video and network parameters for a live stream and returns it as a
 * JSON string. Three child objects are filled with constant values and attached under the keys
 * audio, video and net of one root object, which is serialized at the end. Nothing is cached, so
 * every call builds a new string with the same content.
 */
package com.ixdavex.avlivelib.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BRJSONUtil {

    /**
     * 返回包含 audio、video、net 三组参数的JSON字符串
     */
    public static final String getJSONParams() {
        // Root object; objectSub holds the audio settings and objectTS holds the video settings,
        // despite their names.
        JSONObject jsonObject = new JSONObject();
        JSONObject objectTS = new JSONObject();
        JSONObject objectSub = new JSONObject();
        JSONObject net = new JSONObject();

        try {
            objectSub.put("aec", 0);// =0 （回声抵消，0——禁用,1——启用）
            objectSub.put("agc", 0);// =0 （自动增益，0——禁用,1——启用）
            objectSub.put("ans", 0);// =0 （噪声抑制，0——禁用,1——启用）
            objectSub.put("au_scheme", 1);// =1 （音频方案，1——SPEEX,2——OPUS,3——PCM,4——AAC_AL,5——AAC_FL,6——WEBRTC）
            objectSub.put("codec_prof", 4106);// =4106 （音频EP模式）
            objectSub.put("sample_rate", 48000);// =48000 （输出的音频采样率）
            objectSub.put("channel", 2);// =2 （音频输出通道数）
            objectSub.put("frame", 40);// =40 （单帧包含的帧长，需不高于200ms）
            objectSub.put("kbps", 24);// =24 （音频码率）
            objectSub.put("silence_detect", 0);// =0 （是否启用静音检测，0——不启用静音检测,1——启用静音检测）
            objectSub.put("anti_dropout", 0);// =0 （丢包率大于10%是否发远端补帧，0——不发远端补帧,1——发送远端补帧）
            jsonObject.put("audio", objectSub);
            objectTS.put("codec_prof", 5);// =5 （视频EP模式）
            objectTS.put("format_fix_height", 368);// =368 （视频像素点高度）
            objectTS.put("format_fix_width", 640);// =640 （视频像素点宽度）
            objectTS.put("format_max_height", 368);// =368 (视频最大像素点高度)
            objectTS.put("format_max_width", 640);// =640 （视频最大像素点宽度）
            objectTS.put("fps", 25);// =25 （视频帧率）
            objectTS.put("live_adapt", 0);// =0 （是否启用直播自适应 0——不是用自适应,1——启用自适应）
            objectTS.put("fqueue_time", 5);// =5 （视频帧缓冲队列大小，编码时间不能超过该值）
            objectTS.put("maxkbps", 500);// =500 （期望上行码率小于该值）
            objectTS.put("minkbps", 500);// =500 （期望下行码率大于该值）
            objectTS.put("maxqp", 31);// =31  （图像帧画面最大模糊程度取值（0,31]）
            objectTS.put("minqp", 18);// =18  （图像帧画面最小模糊程度取值（0,31]）
            objectTS.put("qclear", 1);// =1  （图像帧画面模糊度 static代表静态的，场景无变化，fase代表快场景切换，slow代表慢场景切换，qclear代表模糊系数，取值(0, 1]，0代表最差的，但是数据较小，1代表最好，但流量大了很多）
            objectTS.put("anti_dropout", 0);// =0  （丢包率大于10%是否发远端补帧，0——不发远端补帧,1——发送远端补帧）
            objectTS.put("small_video_upload", 0);// =0  （上行小大流 0——大流,1——小流）
            jsonObject.put("video", objectTS);
            net.put("rc_anti_dropout", 1); // =1 （是否开启过程抗丢包 0——不开启,1——开启）
            net.put("rc_init_delay", 1000);// =1000 （抗丢包初始缓冲最小延时）
            net.put("rc_max_delay", 2000);// =2000 （抗丢包最大缓冲延时）
            jsonObject.put("net", net);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Serializes the root and its three nested groups into one compact JSON string.
        return jsonObject.toString();
    }

}
