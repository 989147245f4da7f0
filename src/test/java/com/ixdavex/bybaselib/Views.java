/*
 * Depth-first searches over a view tree built in code. Each method checks a view before its
 * children, and children in index order, returning the first match or null when none is found.
 */
package com.ixdavex.bybaselib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds views in screens and dialogs built in code, which have no ids. */
public class Views {

    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Matches only the full text of a TextView or one of its subclasses; text must be non-null,
     * since equals is called on it.
     */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
