/*
 * Answers permission, role and certification questions for the signed-in user by rereading values
 * from SharePreUtil on every call. Accounts whose "id_card" is "10" are judged by "Doctor_type":
 * type "01" gets everything, and other types lose only a fixed set of five rights. All other
 * accounts must find the requested code in the comma-separated "assistant_right" list. hasRight
 * and hasRightNoToast apply the same rules and differ only in whether a denial shows a toast. The
 * certification helpers parse "Certification_status" into an int, where 5 counts as passed.
 */
package com.ixdavex.bybaselib.util;

import android.widget.Toast;

import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.app.MyApplication;

/**
 * 权限帮助类
 */
public class RightsUtil {

    // 权限
    public static final String RIGHT_ADD_PATIENT = "0";// 添加问诊
    /**
     * Right codes are compared as exact strings against list entries, so "1" does not match "10"
     * or "11".
     */
    public static final String RIGHT_ADD_PATIENT2 = "7";// 添加管理患者
    public static final String RIGHT_CHECK_LOOK = "2";// 查看报告
    public static final String RIGHT_CHUFANG = "1";// 开处方
    public static final String RIGHT_CHUFANG_LOOK = "3";// 查看处方
    public static final String RIGHT_HUIFU = "9";// 回复
    public static final String RIGHT_XUFANG = "10";// 续方
    public static final String RIGHT_CHUFANG_RECODE = "8";// 处方记录
    public static final String RIGHT_XUFANG_DO = "4";// 续方处理
    public static final String RIGHT_YUYUE_DO = "5";// 预约处理
    public static final String RIGHT_ZIXUN_DO = "6";// 咨询处理
    public static final String RIGHT_TIME_MANAGER = "11";//时间管理
    public final static String RIGHT_JIFEN_SETTING = "12";//积分设置
    public final static String RIGHT_DRUGBOX_MANAGER = "13";//药盒管理
    public final static String RIGHT_CHUFANG_RECORD_SETTING = "14";//处方备案
    public final static String RIGHT_JIFEN_RECORD = "15";//积分签到
    public static final String  RIGHT_FENZHEN_RECORD ="16";//分诊记录
    public static final String  RIGHT_SUIFANG ="17";//随访
    public final static String RIGHT_KAIJIANYAN = "19";//开具辅助检查
    public final static String RIGHT_LOOKJIANYAN = "20";//查看辅助检查
    public final static String RIGHT_KAIYINGYANGFANG = "21";//开营养方
    public final static String RIGHT_LOOKYINGYANGFANG = "22";//查看营养方

    /**
     * 判断是否有权限
     *
     * @param right
     * @return
     */
    public static boolean hasRight(String right) {
        boolean flag = false;
        // For "10" accounts the stored right list is never consulted; only the doctor type
        // decides.
        if ("10".equals(SharePreUtil.getString("id_card"))) {
            if (isDoctor()) {
                return true;
            } else {
                // These five codes are refused to every "10" account whose type is not "01".
                if (right.equals(RIGHT_KAIJIANYAN) || right.equals(RIGHT_TIME_MANAGER) ||
                        right.equals(RIGHT_CHUFANG) || right.equals(RIGHT_XUFANG_DO) || right.equals(RIGHT_YUYUE_DO)) {
                    Toast.makeText(MyApplication.CONTEXT, "对不起，您没有操作权限", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        } else {
            String assistantRight = SharePreUtil.getString("assistant_right");
            Logger.i("Test", "right:" + assistantRight);
            // The list is split on commas without trimming, so a stored value like "1, 2" yields "
            // 2", which does not equal "2".
            String[] rights = assistantRight.split(",");
            for(String r : rights){
                if(right.equals(r)){
                    flag = true;
                    break;
                }
            }
            if(!flag){
                Toast.makeText(MyApplication.CONTEXT, "对不起，您没有操作权限", Toast.LENGTH_SHORT).show();
            }
            return flag;
        }

    }

    /**
     * 判断是否有权限，不吐丝
     *
     * @param right
     * @return
     */
    public static boolean hasRightNoToast(String right) {

        if ("10".equals(SharePreUtil.getString("id_card"))) {
            // Applies the same rule as isDoctor, but repeats the check inline.
            if (SharePreUtil.getString("Doctor_type").equals("01"))
                return true;
            // This returns the negation of the five-code test, so every other right is allowed for
            // non-"01" types.
            return !(right.equals(RIGHT_KAIJIANYAN) || right.equals(RIGHT_TIME_MANAGER) ||
                    right.equals(RIGHT_CHUFANG) || right.equals(RIGHT_XUFANG_DO) || right.equals(RIGHT_YUYUE_DO));

        } else {

            String[] rights = SharePreUtil.getString("assistant_right").split(",");
            boolean flag = false;
            for (String r : rights) {
                if (right.equals(r)) {
                    flag = true;
                    break;
                }
            }
            return flag;
        }

    }

    /**
     * 是否是医生,权限为所有权限时为医生
     *
     * @return
     */
    public static boolean isDoctor() {
        if ("10".equals(SharePreUtil.getString("id_card"))) {
            // Both conditions must hold; a type of "01" on an account that is not "10" still gives
            // false.
            if ("01".equals(SharePreUtil.getString("Doctor_type"))) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否是医生或健康医生
     */
    public static boolean isDoctorandHealthDoctor() {
        if ("10".equals(SharePreUtil.getString("id_card"))) {
            // True for any "10" account, whatever its doctor type.
            return true;
        } else {
            return false;
        }
    }


    /**
     * 是否是健康医生
     *
     * @return
     */
    public static boolean isHealthDoctor() {
        if (StringUtils.isNotBlank(SharePreUtil.getString("Doctor_type"))) {
            if ("10".equals(SharePreUtil.getString("id_card"))) {
                // Requires a non-blank type, a "10" account, and type "02".
                if ("02".equals(SharePreUtil.getString("Doctor_type"))) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 认证是否通过 过滤
     *
     * @return
     */
    public static boolean AuthorityFilter() {
        // Only certification status 5 counts as passed. isNotAuthorityFilter below returns exactly
        // the opposite.
        if (AuthorityFilter_int() != 5)
            return false;
        else
            return true;
    }

    /**
     * 认证是否通过 判断
     *
     * @return
     */
    public static boolean isNotAuthorityFilter() {
        if (AuthorityFilter_int() != 5)
            return true;
        else
            return false;
    }

    /**
     * 认证 过滤
     *
     * @return
     */
    public static String AuthorityFilter_string() {
        // Status codes 2 and 3, and any code not listed, return null, so callers must handle a
        // null label.
        switch (AuthorityFilter_int()) {
            case 0:// 认证信息
                return "未提交";
            case 1:
                return "审核不通过";
            case 4:
                return "待审核";
            case 5:
                return "认证通过";
            default:
                return null;
        }
    }

    /**
     * 认证 过滤
     *
     * @return
     */
    public static int AuthorityFilter_int() {
        try {
            return Integer
                    .parseInt(SharePreUtil.getString("Certification_status"));
        } catch (Exception e) {
            // Any failure, such as missing or non-numeric text, reads as 0. AuthorityFilter_string
            // then shows 0 as "未提交".
            return 0;
        }
    }

    public static int AuthorityFilter_number() {
        // Returns the same value as AuthorityFilter_int.
        return AuthorityFilter_int();
    }

    /**
     * 医生类型，未设置时为1
     *
     * @return
     */
    public static int DoctorType_number() {
        // A blank type gives 1. Otherwise the text is parsed, so "02" gives 2 and "01" also gives
        // 1. Non-numeric text throws NumberFormatException, because this method does not catch it.
        if (StringUtils.isBlank(SharePreUtil.getString("Doctor_type")))
            return 1;
        else
            return Integer.parseInt(SharePreUtil.getString("Doctor_type"));
    }

    /**
     * 是否是开方的医生
     *
     * @return
     */
    public static boolean isKaiDoctor() {
        if (StringUtils.isNotBlank(SharePreUtil.getString("Doctor_type"))) {
            // True only for types "01" and "02"; any other non-blank type gives false.
            if ("02".equals(SharePreUtil.getString("Doctor_type"))
                    || "01".equals(SharePreUtil.getString("Doctor_type"))) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
