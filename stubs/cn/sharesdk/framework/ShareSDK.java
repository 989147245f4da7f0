// Stand-in for ShareSDK: no share platform here, so initialising it does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
