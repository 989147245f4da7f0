/*
 * Tracks open activities on one static stack so any of them can be finished from anywhere, for
 * example to close every screen at once. Callers add activities, and only the finish methods here
 * remove them.
 */
package com.ixdavex.bybaselib.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用程序 Activity 管理类：用于 Activity 管理和应用程序退出
 */
public class AppManager {

    /**
     * Static, so every caller shares it whatever instance they hold; entries stay until a finish
     * method removes them.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 程序是否有界面在运行
     */
    public static boolean isAction(Context context) {
        // The context argument is not read.
        return !activityStack.isEmpty();
    }

    /**
     * 添加 Activity 到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 当前 Activity（堆栈中最后一个压入的），没有时为 null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束指定的 Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // An activity already finishing is not finished again, so a second call for the same
            // one only removes it from the stack.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有 Activity
     */
    public void finishAllActivity() {
        // Loops over an array copy because finishActivity removes entries from the stack during
        // the loop.
        for (Activity activity : activityStack.toArray(new Activity[0])) {
            finishActivity(activity);
        }
        activityStack.clear();
    }

    /**
     * 结束当前以外的所有 Activity
     */
    public void finishOtherActivity() {
        Activity current = currentActivity();
        for (Activity activity : activityStack.toArray(new Activity[0])) {
            // Compared by reference, so only the top entry stays; for example, with A, B and C on
            // the stack, only C remains.
            if (activity != current) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束当前之前打开的所有 Activity
     */
    public void finishOldActivity() {
        // Does the same as finishOtherActivity.
        finishOtherActivity();
    }
}
