// Stand-in for the app's EaseUI fork: the default emoji set and its text codes.
package com.hyphenate.easeui.model;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseEmojicon;

public class EaseDefaultEmojiconDatas {

    static final String[] CODES = {"[微笑]", "[大笑]", "[难过]", "[生气]", "[爱心]", "[赞]", "[握手]", "[鲜花]"};
    static final int[] ICONS = {R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4,
            R.drawable.ee_5, R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8};

    public static EaseEmojicon[] getData() {
        return create(EaseEmojicon.Type.NORMAL);
    }

    public static EaseEmojicon[] create(EaseEmojicon.Type type) {
        EaseEmojicon[] data = new EaseEmojicon[CODES.length];
        for (int i = 0; i < CODES.length; i++) data[i] = new EaseEmojicon(ICONS[i], CODES[i], type);
        return data;
    }
}
