/*
 * Routes a menu URL from MenuOpenMarks to the matching screen, gating several entries on RightUtil
 * checks before starting an Activity. The caller passes its current Activity as the launch
 * context, and the fenzhen entry also requires it to be a MainActivity. The kaichufang entry shows
 * its own toast when every prescribing right is missing.
 */
package com.lorvito.doctor.util;

import android.app.Activity;
import android.content.Intent;

import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.WebviewSuiFangActivity;
import com.lorvito.doctor.ui.activity.chufang.KaiChufangActivity;
import com.lorvito.doctor.ui.activity.druganalysis.DrugAnalysisActivity;
import com.lorvito.doctor.ui.activity.drugbox.CommonDrugActivity;
import com.lorvito.doctor.ui.activity.other.ActivityActivity;
import com.lorvito.doctor.ui.activity.other.BingLiJiaActivity;
import com.lorvito.doctor.ui.activity.other.MyRecommendActivity;
import com.lorvito.doctor.ui.activity.other.PatientChannelActivity;
import com.lorvito.doctor.ui.activity.other.ScheduleActivity;
import com.lorvito.doctor.ui.activity.patient.AddPatientSetp1Activity;
import com.lorvito.doctor.ui.activity.personalcenter.DoctorChargeActivity;
import com.lorvito.doctor.ui.activity.personalcenter.UserAssistantActivity;
import com.lorvito.doctor.ui.activity.qunfa.QunFaRecordsActivity;
import com.lorvito.doctor.ui.activity.video.MainVideoActivity;
import com.lorvito.doctor.ui.activity.watson.WatsonNewActivity;
import com.lorvito.doctor.ui.activity.zhiyi.KaiZhiyiActivity;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.healthcirclelibrary.QuanZiApi;
import com.ixdavex.healthcirclelibrary.ui.activity.HealthCircleMainActivity;

/**
 * 本地开发原生打开菜单工具类
 */
public class MenuOpenUtil {

    /**
     * 打开菜单
     *
     * @param act
     * @param menuUrl
     */
    public static void open(Activity act, String menuUrl) {
        // Java throws NullPointerException when switching on a null String, so menuUrl must not be
        // null; a URL that matches no constant leaves the switch without doing anything.
        switch (menuUrl) {
            case MenuOpenMarks.binglijia:
                act.startActivity(new Intent(act, BingLiJiaActivity.class));
                break;
            case MenuOpenMarks.changyongyao:
                // Only the drug box manager right is checked here; when hasRight returns false
                // nothing is started.
                if (RightUtil.hasRight(RightUtil.right_drugbox_manager)) {
                    ActivityUtil.start(act, CommonDrugActivity.class);
                }
                break;
            // Switches the main tab in place instead of starting a screen, so act must be a
            // MainActivity or the cast throws ClassCastException.
            case MenuOpenMarks.fenzhen:
                ((MainActivity) act).switchTo(2);
                break;
            case MenuOpenMarks.huodongliebiao:
                act.startActivity(new Intent(act, ActivityActivity.class));
                break;
            case MenuOpenMarks.jiankangquan:
                // The circle library is initialised with the account id, phone, name and head
                // picture only for non-assistants, but HealthCircleMainActivity is started in both
                // cases.
                if (!RightUtil.isAssistant()) {
                    QuanZiApi.init(MyApplication.CONTEXT, AppConstants.HOST_BASE_URL, UserDao.getAccountId(), UserDao.getDoctorPhoneNo(), UserDao.getDoctorName(), UserDao.getDocHeadPic());
                }
                act.startActivity(new Intent(act, HealthCircleMainActivity.class));
                break;
            case MenuOpenMarks.kaichufang:
                // Uses the no-toast checks so that one combined message is shown. The screen opens
                // if any of the four prescribing rights is held, and the toast fires only when all
                // four are missing. Returning here ends open just as break would.
                if ((!RightUtil.hasRightNoToast(RightUtil.right_chufang_kai)) && (!RightUtil.hasRightNoToast(RightUtil.right_jianyan_kai)) && (!RightUtil.hasRightNoToast(RightUtil.right_yingyang_kai)) && (!RightUtil.hasRightNoToast(RightUtil.right_zhongyao_kai))) {
                    PopupUtil.toast("对不起，您没有开处方权限");
                    return;
                }
                act.startActivity(new Intent(act, KaiChufangActivity.class));
                break;
            case MenuOpenMarks.qidaigengduo:
                PopupUtil.toast("更多功能即将登场，敬请期待！");
                break;
            case MenuOpenMarks.qunfajilu:
                act.startActivity(new Intent(act, QunFaRecordsActivity.class));
                break;
            case MenuOpenMarks.shipinwenzhe:
                if (RightUtil.Authority(act)) {
                    act.startActivity(new Intent(act, MainVideoActivity.class));
                }
                break;
            case MenuOpenMarks.suifangtixing:
                act.startActivity(new Intent(act, WebviewSuiFangActivity.class));
                break;
            case MenuOpenMarks.tianjiahuanzhe:
                // Both checks must pass; && short-circuits, so hasRight is not evaluated when
                // Authority returns false.
                if (RightUtil.Authority(act) && RightUtil.hasRight(RightUtil.right_patient_add)) {
                    ActivityUtil.start(act, AddPatientSetp1Activity.class);
                }
                break;
            case MenuOpenMarks.watson:
                if (RightUtil.Authority(act)) {
                    act.startActivity(new Intent(act, WatsonNewActivity.class));
                }
                break;
            case MenuOpenMarks.wodesuifang:
                // isNotBlank guards the null or blank case before contains is called. The test is
                // a plain substring match, so an authority string such as "3,20" passes because it
                // contains "20".
                if (StringUtils.isNotBlank(UserDao.getAuthority()) && (UserDao.getAuthority().contains("19") || UserDao.getAuthority().contains("20"))) {
                    act.startActivity(new Intent(act, ScheduleActivity.class));
                }
                break;
            case MenuOpenMarks.wodetuijian:
                act.startActivity(new Intent(act, MyRecommendActivity.class));
                break;
            case MenuOpenMarks.wodezhushou:
                // When isAssistantToast returns true the entry stops here and Authority is never
                // consulted.
                if (RightUtil.isAssistantToast()) {
                    break;
                }
                if (RightUtil.Authority(act)) {
                    act.startActivity(new Intent(act, UserAssistantActivity.class));
                }
                break;
            case MenuOpenMarks.yixueyuandi:
                act.startActivity(new Intent(act, PatientChannelActivity.class));
                break;
            case MenuOpenMarks.yongyaofenxi:
                act.startActivity(new Intent(act, DrugAnalysisActivity.class));
                break;
            case MenuOpenMarks.zhiyichufang:
                act.startActivity(new Intent(act, KaiZhiyiActivity.class));
                break;
            case MenuOpenMarks.zifeishezhi:
                // Needs both Authority and the fee setting right, checked in that order.
                if (RightUtil.Authority(act) && RightUtil.hasRight(RightUtil.right_fee_setting)) {
                    act.startActivity(new Intent(act, DoctorChargeActivity.class));
                }
                break;

        }
    }
}
