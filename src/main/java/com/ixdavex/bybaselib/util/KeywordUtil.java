/*
 * Colours every non-overlapping occurrence of a keyword in a text, for search results.
 */
package com.ixdavex.bybaselib.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 搜索关键字高亮
 */
public class KeywordUtil {

    /**
     * text 中每处 keyword 用 color 着色
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        // A null text becomes an empty string, so the result is never null.
        String content = StringUtils.nullStrToEmpty(text);
        SpannableString s = new SpannableString(content);
        // An empty or null keyword returns the uncoloured text; indexOf("") would otherwise match
        // at every position and never advance.
        if (StringUtils.isEmpty(keyword)) {
            return s;
        }
        int start = content.indexOf(keyword);
        while (start >= 0) {
            s.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching on from the end of a match skips overlaps: in "aaa" the keyword "aa" is
            // coloured once, at 0 to 2.
            start = content.indexOf(keyword, start + keyword.length());
        }
        return s;
    }
}
