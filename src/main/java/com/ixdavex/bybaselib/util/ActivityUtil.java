/*
 * Starts activities with Serializable extras and reads them back in the started activity. Unnamed
 * parameters are keyed by position, "param common" plus the index. For example, start(ctx, cls, a,
 * b) stores a under "param common0" and b under "param common1", so getStringParam(activity, 1)
 * returns b. Sender and reader must agree on order and type. Every starter that takes values logs
 * them and rejects null, and every reader throws RuntimeException when the intent or value is
 * missing.
 */
package com.ixdavex.bybaselib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.Serializable;

public class ActivityUtil {

    /**
     * The index is appended with no separator.
     */
    static final String PARAM_COMMON = "param common";


    /**
     * Launches with no extras.
     */
    public static void startForResult(Activity activity, Class _class, int requestCoede) {
        Intent intent;
        intent = new Intent(activity, _class);
        activity.startActivityForResult(intent, requestCoede);
    }

    public static void start(final Context context, Class _class) {
        Intent intent = new Intent(context, _class);
        context.startActivity(intent);
    }

    /**
     * The whole array is checked while building the message. A null at any index throws
     * RuntimeException, naming that index, before the caller creates or launches an intent.
     * Otherwise it logs the comma-joined values under tag "Test"; for example, ("a", 3) logs
     * "Activity Params:[a,3]".
     */
    static void logParams(Serializable... pars) {
        String paramStr = "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pars.length; i++) {
            Serializable par = pars[i];
            if (par == null) {
                throw new RuntimeException("参数" + i + "为空");
            }
            sb.append(par.toString());
            if (i != pars.length - 1) {
                sb.append(",");
            }
        }
        paramStr = sb.toString();
        Log.i("Test", "Activity Params:[" + paramStr + "]");
    }


    /**
     * Names pair with values by index. parNames needs at least pars.length entries, and extra
     * names are ignored. Because each value is statically Serializable, every value goes through
     * putExtra(String, Serializable).
     */
    public static void start(final Context context, Class _class, String[] parNames, Serializable... pars) {
        logParams(pars);
        Intent intent = new Intent(context, _class);
        for (int i = 0; i < pars.length; i++) {
            intent.putExtra(parNames[i], pars[i]);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, Class _class, int requestCode, String[] parNames, Serializable... pars) {
        logParams(pars);
        Intent intent = new Intent(activity, _class);
        for (int i = 0; i < pars.length; i++) {
            intent.putExtra(parNames[i], pars[i]);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the positional names, so the target reads values with the index-based getters.
     */
    public static void start(Context context, Class clas, Serializable... pars) {
        start(context, clas, getParamNames(pars.length), pars);
    }


    public static void startForResult(Activity fromActivity, Class clas, int requestCode, Serializable... pars) {
        startForResult(fromActivity, clas, requestCode, getParamNames(pars.length), pars);
    }

    /**
     * The result is delivered to the fragment's own onActivityResult.
     */
    public static void startForResult(Fragment fromFragment, Class clas, int requestCode, Serializable... pars) {
        startForResult(fromFragment, clas, requestCode, getParamNames(pars.length), pars);
    }

    public static void startForResult(Fragment fromFragment, Class clas, int requestCode, String[] parNames, Serializable... pars) {
        logParams(pars);
        Intent intent = new Intent(fromFragment.getContext(), clas);
        for (int i = 0; i < pars.length; i++) {
            intent.putExtra(parNames[i], pars[i]);
        }
        fromFragment.startActivityForResult(intent, requestCode);
    }

    /*获得参数名字*/
    public static String getParamName(int i) {
        return PARAM_COMMON + i;
    }

    /**
     * Example: length 2 gives {"param common0", "param common1"}, and length 0 gives an empty
     * array.
     */
    public static String[] getParamNames(int length) {
        String[] parNames = new String[length];
        for (int i = 0; i < length; i++) {
            parNames[i] = getParamName(i);
        }
        return parNames;
    }

    /**
     * Reads the first positional parameter, index 0.
     */
    public static String getStringParam(Activity activity) {
        return getStringParam(activity, 0);
    }


    public static int getIntParam(Activity activity) {
        return getIntParam(activity, 0);
    }

    public static Serializable getSerializable(Activity activity, int index) {
        return getSerializable(activity, getParamName(index));
    }

    public static String getStringParam(Activity activity, int index) {
        return getStringParam(activity, getParamName(index));
    }

    public static int getIntParam(Activity activity, int index) {
        return getIntParam(activity, getParamName(index));
    }

    /**
     * It throws instead of returning null, so a missing or misnamed key fails at once.
     */
    public static String getStringParam(Activity activity, String key) {
        if (activity.getIntent() == null) {
            throw new RuntimeException("Intent为空");
        }
        String par = activity.getIntent().getStringExtra(key);
        if (par == null) {
            throw new RuntimeException("参数" + key + "为空");
        }
        return par;
    }

    public static int getIntParam(Activity activity, String key) {
        if (activity.getIntent() == null) {
            throw new RuntimeException("Intent为空");
        }
        // Integer.MIN_VALUE is the absent marker. A real extra with that value is therefore
        // treated as missing and throws.
        int par = activity.getIntent().getIntExtra(key, Integer.MIN_VALUE);
        if (Integer.MIN_VALUE == par) {
            throw new RuntimeException("参数" + key + "为空");
        }
        return par;
    }

    /**
     * Failure rules match getStringParam: a missing intent or a null value throws.
     */
    public static Serializable getSerializable(Activity activity, String key) {
        if (activity.getIntent() == null) {
            throw new RuntimeException("Intent为空");
        }
        Serializable par = activity.getIntent().getSerializableExtra(key);
        if (par == null) {
            throw new RuntimeException("参数" + key + "为空");
        }
        return par;
    }
}
