// Stand-in for the app's EaseUI fork: the extra emoji group of the chat screens, emojis sent on their own as a message.
package com.hyphenate.easeui.domain;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;

import java.util.Arrays;

public class EmojiconExampleGroupData {

    public static EaseEmojiconGroupEntity getData() {
        return new EaseEmojiconGroupEntity(R.drawable.ee_6,
                Arrays.asList(EaseDefaultEmojiconDatas.create(EaseEmojicon.Type.BIG_EXPRESSION)));
    }
}
