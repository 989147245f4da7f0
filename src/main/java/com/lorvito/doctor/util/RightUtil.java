/*
 * Checks permissions against the session that UserDao holds: whether an assistant is logged in,
 * the stored doctor type, the comma-separated authority list and the certification status. Feature
 * codes are the string constants below. hasRight and hasRightNoToast take one of these codes and
 * first refuse a fixed set of prescription, test, triage and herbal codes when the doctor type is
 * "2". They then either grant the code to a non-assistant or look it up in the authority list. The
 * Toast variants give the same answer as their plain twins but also show a message.
 */
package com.lorvito.doctor.util;

import android.content.Context;
import android.content.Intent;

import com.lorvito.doctor.ui.activity.personalcenter.AuthenticationActivity;
import com.lorvito.doctor.ui.activity.personalcenter.AuthenticationSelectActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

public class RightUtil {
    /**
     * Each code is compared with equals against tokens of the authority string, so a value must
     * match the stored token exactly; the values "1" to "24" are all distinct.
     */
    public static String right_patient_add = "1";//添加患者
    public static String right_chufang_record = "2";//处方记录
    public static String right_chufang_kai = "3";//开处方
    public static String right_yingyang_kai = "4";//开营养处方
    public static String right_yingyang_record="6";//营养处方记录
    public static String right_jianyan_record="7";//检验记录
    public static String right_patient_message = "8";//患者信息
    public static String right_jianyan_kai = "5";//检验开单
    public static String right_triage = "9";
    public static String right_medical_add = "10";
    public static String right_xufang_record = "11";//续方
    public static String right_drugbox_manager = "12";//药箱管理
    public static String right_fee_setting = "13";//收费设置
    public static String right_suifang = "14";
    public static String right_triage_consultation = "15";
    public static String right_triage_specia = "16";
    public static String right_triage_transfer = "17";//转诊功能
    public static String right_triage_team = "18";
    public static String right_suifang_add = "19";
    public static String right_suifang_result = "20";
    public static String right_triage_consultation_record = "21";
    public static String right_triage_transfer_record = "22";
    public static String right_zhongyao_kai = "23";//中药处方
    public static String right_zhongyao_record = "24";//中药处方记录


    /**
     * 是否是助手登录
     * @return
     */
    public static boolean isAssistant() {
        if (UserDao.getIsAssistantLogin()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是助手登录
     * @return
     */
    public static boolean isAssistantToast() {
        // Unlike isDoctorToast, the toast comes with a true result: true here means an assistant
        // is logged in and the action is refused.
        if (UserDao.getIsAssistantLogin()) {
            PopupUtil.toast("您当前登录为医生助手，没有操作权限");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是执业医师
     */
    public static boolean isDoctor() {
        // Types "1" and "3" both count; "2", "4" and a null type give false, because the literal
        // is the receiver of equals.
        if ("1".equals(UserDao.getDoctor_type()) || "3".equals(UserDao.getDoctor_type())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是执业医师
     */
    public static boolean isDoctorToast() {
        if ("1".equals(UserDao.getDoctor_type()) || "3".equals(UserDao.getDoctor_type())) {
            return true;
        } else {
            PopupUtil.toast("对不起，您不是执业医师，没有操作权限");
            return false;
        }

    }

    /**
     * 是否是中医医师
     */
    public static boolean isCTMDoctor() {
        // Only "4" counts, so a type-"4" doctor fails isDoctor and a type-"1" or type-"3" doctor
        // fails this check.
        if ("4".equals(UserDao.getDoctor_type())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是中医医师
     */
    public static boolean isCTMDoctorToast() {
        if ("4".equals(UserDao.getDoctor_type())) {
            return true;
        } else {
            PopupUtil.toast("对不起，您不是执业中医师，没有操作权限");

            return false;
        }

    }
    /**
     * 是否是健康管理医生
     * @return
     */
    public static boolean isHealthDoctor(){
        // Type "2" is the one whose restricted codes hasRight and hasRightNoToast refuse.
        if ("2".equals(UserDao.getDoctor_type())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否有操作权限，可带出提示
     * @return
     */
    public static boolean hasRight(String code) {
        // isRight stays false unless a branch sets it, so an assistant whose authority list lacks
        // the code gets false.
        boolean isRight = false;
        // The type-"2" restriction is checked before the authority list, so listing a restricted
        // code there cannot grant it. For example, code "2" (right_chufang_record) with doctor
        // type "2" is refused at this point.
        if (UserDao.getIsAssistantLogin()) {
            //是医生助手
            if (isHealthDoctor() &&(code.equals(right_chufang_kai) || code.equals(right_chufang_record)
                    || code.equals(right_jianyan_kai) || code.equals(right_jianyan_record) || code.equals(right_xufang_record)
                    || code.equals(right_triage) || code.equals(right_triage_consultation) || code.equals(right_triage_specia)
                    || code.equals(right_triage_transfer) || code.equals(right_triage_team)|| code.equals(right_triage_consultation_record)
                    ||code.equals(right_triage_transfer_record)||code.equals(right_zhongyao_kai)||code.equals(right_zhongyao_record))){
                PopupUtil.toast("对不起，您没有操作权限");
                return false;
            }
            String authority = UserDao.getAuthority();
            // The split tokens are not trimmed. For example, authority "1,8,14" with code "8"
            // matches the second token and breaks the loop, while code "10" matches none and leads
            // to the toast below.
            String[] authorityArray = authority.split(",");
            for (String str : authorityArray) {
                if (code.equals(str)) {
                    isRight = true;
                    break;
                }
            }
            if (!isRight){
                PopupUtil.toast("对不起，您没有操作权限");
            }
        }else {
            // A non-assistant passes every code except the type-"2" restricted set, and the
            // authority list is never consulted.
            if (isHealthDoctor() &&(code.equals(right_chufang_kai) || code.equals(right_chufang_record)
                    || code.equals(right_jianyan_kai) || code.equals(right_jianyan_record) || code.equals(right_xufang_record)
                    || code.equals(right_triage) || code.equals(right_triage_consultation) || code.equals(right_triage_specia)
                    || code.equals(right_triage_transfer) || code.equals(right_triage_team)|| code.equals(right_triage_consultation_record)
                    ||code.equals(right_triage_transfer_record)||code.equals(right_zhongyao_kai)||code.equals(right_zhongyao_record))){
                PopupUtil.toast("对不起，您没有操作权限");
                return false;
            }
            isRight = true;
        }
        return isRight;
    }
    /**
     * 是否有操作权限，不可带出提示
     * @return
     */
    public static boolean hasRightNoToast(String code) {
        // Makes the same decision as hasRight, step for step, with every toast removed.
        boolean isRight = false;
        if (UserDao.getIsAssistantLogin()) {
            //是医生助手
            if (isHealthDoctor() &&(code.equals(right_chufang_kai) || code.equals(right_chufang_record)
                    || code.equals(right_jianyan_kai) || code.equals(right_jianyan_record) || code.equals(right_xufang_record)
                    || code.equals(right_triage) || code.equals(right_triage_consultation) || code.equals(right_triage_specia)
                    || code.equals(right_triage_transfer) || code.equals(right_triage_team)|| code.equals(right_triage_consultation_record)
                    ||code.equals(right_triage_transfer_record)||code.equals(right_zhongyao_kai)||code.equals(right_zhongyao_record))){
                return false;
            }
            String authority = UserDao.getAuthority();
            String[] authorityArray = authority.split(",");
            for (String str : authorityArray) {
                if (code.equals(str)) {
                    isRight = true;
                    break;
                }
            }
        }else {
            if (isHealthDoctor() &&(code.equals(right_chufang_kai) || code.equals(right_chufang_record)
                    || code.equals(right_jianyan_kai) || code.equals(right_jianyan_record) || code.equals(right_xufang_record)
                    || code.equals(right_triage) || code.equals(right_triage_consultation) || code.equals(right_triage_specia)
                    || code.equals(right_triage_transfer) || code.equals(right_triage_team)|| code.equals(right_triage_consultation_record)
                    ||code.equals(right_triage_transfer_record)||code.equals(right_zhongyao_kai)||code.equals(right_zhongyao_record))){
                return false;
            }
            isRight = true;
        }
        return isRight;
    }

    /**
     * 检验认证
     */
    public static boolean Authority(final Context context) {
        // A switch on a String throws NullPointerException if the stored status is null. Only "2"
        // returns true; "5" and unknown values return false without any message.
        switch (UserDao.getCertification_status()) {
            // Statuses "1" and "4" show the same prompt but open different screens: "1" opens
            // AuthenticationSelectActivity and "4" opens AuthenticationActivity.
            case "1":
                //未认证
                new MyAlertView(
                        "提示", "您还未认证，请前往认证", "取消", new String[]{"去认证"}, null, context,
                        MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the single "去认证" entry in the items array; any other
                        // position does nothing.
                        if (position == 0) {
                            context.startActivity(new Intent(context, AuthenticationSelectActivity.class));
                        }
                    }
                }).show();
                return false;
            case "2":
                //认证通过
                return true;
            // Under review: refuses with a toast and shows no dialog.
            case "3":
                //认证审核中,不具有操作权限
                PopupUtil.toast("您的认证正在审核，暂且无法操作此功能，请等待审核通知");
                return false;
            case "4":
                new MyAlertView(
                        "提示", "您还未认证，请前往认证", "取消", new String[]{"去认证"}, null, context,
                        MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            context.startActivity(new Intent(context, AuthenticationActivity.class));
                        }
                    }
                }).show();
                return false;
            case "5":
                return false;
            default:
                return false;
        }
    }

    /**
     * 是否认证
     */
    public static boolean Authority() {
        // Uses the same mapping as Authority(Context) but shows no dialog or toast: true only for
        // "2".
        switch (UserDao.getCertification_status()) {
            case "1":
                //未认证
                return false;
            case "2":
                //认证通过
                return true;
            case "3":
                //认证审核中,不具有操作权限
                return false;
            case "4":
                return false;
            case "5":
                return false;
            default:
                return false;
        }
    }
}
