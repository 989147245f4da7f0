/*
 * Turns a to-do or message item into navigation inside the app. Both openMenu overloads end in
 * toActivity, which picks a path by the mark. A blank mark only changes the item's status on the
 * server. An "ixdavex" mark goes through a switch on JumpsMarks values to a screen, often gated by
 * RightUtil permissions. An http mark opens WebviewActivity. After a status change succeeds, a
 * RefreshDaibanEvent is posted on EventBus so listeners can reload the to-do list.
 */
package com.lorvito.doctor.util;

import android.content.Context;
import android.content.Intent;

import com.lorvito.doctor.eventbus.RefreshDaibanEvent;
import com.lorvito.doctor.eventbus.ToMessageListEvent;
import com.lorvito.doctor.net.MainPageTask;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.WebviewActivity;
import com.lorvito.doctor.ui.activity.patient.CheckPatientActivity;
import com.lorvito.doctor.ui.activity.patient.PrescriptionXuRecordActivity;
import com.lorvito.doctor.ui.activity.personalcenter.AuthenticationActivity;
import com.lorvito.doctor.ui.activity.personalcenter.PracticePlaceActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultNewFriendsActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.CheckApplyConsultationActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.ConsultationRoomActivity;
import com.lorvito.doctor.ui.activity.triage.specia.SpeciaActivity;
import com.lorvito.doctor.ui.activity.triage.team.TeamActivity;
import com.lorvito.doctor.ui.activity.triage.team.TeamDetailActivity;
import com.lorvito.doctor.ui.activity.triage.transfer.TransferActivity;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @Desc 待办 消息跳转工具
 */
public class JumpsActivityUtil {

    /**
     * Passes the item id through, so a blank mark with a non-blank id still changes that item's
     * status on the server.
     */
    public static void openMenu(Context context, String id, String url, String param, String title) {
        toActivity(context, id, url, param, title);
    }

    /**
     * 根据待办内容跳转
     *
     * @param context
     * @param stringContent
     */
    public static void openMenu(Context context, String stringContent) {
        // Reads url, params and note from the JSON. Each missing key leaves an empty string, and
        // an empty url opens nothing.
        try {
            JSONObject object = new JSONObject(stringContent);
            String url = "";
            if (object.has("url")) {
                url = object.getString("url");
            }

            String urlParam = "";
            if (object.has("params")) {
                urlParam = object.getString("params");
            }
            String title = "";
            if (object.has("note")) {
                title = object.getString("note");
            }
            String content = "";
            if (object.has("content")) {
                content = object.getString("content");
            }
            // The id is passed as empty, so items opened this way never have their to-do status
            // changed by toActivity.
            toActivity(context, "", url, urlParam, title);


        } catch (Exception e) {
            // Malformed JSON ends here: the error is logged and nothing is opened.
            Logger.e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param urlMark  跳转标示
     * @param urlParam 跳转参数
     * @param title
     */
    private static void toActivity(Context context, String id, String urlMark, String urlParam, String title) {
        if (StringUtils.isNotBlank(urlMark)) {
            Logger.i("Test", "url:" + urlMark + "  param:" + urlParam + "  title:" + title + " itemid:" + id);
            // "ixdavex" marks are matched by exact string against the JumpsMarks values. A mark
            // with no case here, such as suifangtixing or zhiyezige_pass, does nothing.
            if (urlMark.startsWith("ixdavex")) {
                Logger.i("context.getClass().toString()::" + context.getClass().toString());
                switch (urlMark) {
                    case JumpsMarks.xufangshenqingliebiao:// 续方申请列表
                        // Cases that call RightUtil.hasRight do nothing when the permission is
                        // missing; no message is shown and the item is left as it is.
                        if (RightUtil.hasRight(RightUtil.right_xufang_record)) {
                            context.startActivity(new Intent(context, PrescriptionXuRecordActivity.class));
                        }
                        break;
                    case JumpsMarks.jianyandanlist:// 检验列表
                        if (RightUtil.hasRight(RightUtil.right_jianyan_record)) {
                            // The list URL is AppConstants.URL_EXAMINE plus path segments for the
                            // current doctor id and account id from UserDao, ending in
                            // /type/mobile.
                            WebviewActivity.start(context, "检验记录", AppConstants.URL_EXAMINE + "list/doctorId/" + UserDao.getDoctorId() + "/accountId/" + UserDao.getAccountId() + "/type/mobile");
                        }
                        break;
                    case JumpsMarks.huanzheshenqingxiaoxi:// 患者申请消息
                        // This case opens with no permission check, as do the doctor-application,
                        // both chat, unpassed-qualification and practice-place cases.
                        context.startActivity(new Intent(context, CheckPatientActivity.class));
                        break;
                    case JumpsMarks.huizhenshenqing:// 会诊申请
                        if (RightUtil.hasRight(RightUtil.right_triage)) {
                            // urlParam carries the id the target screen needs: the consultation
                            // set id here, and the team id for tuanduixiangqing below.
                            context.startActivity(new Intent(context, CheckApplyConsultationActivity.class).putExtra("consultation_set_id", urlParam));
                        }
                        break;
                    case JumpsMarks.huizhenshenhe:// 会诊审核
                        if (RightUtil.hasRight(RightUtil.right_triage)) {
                            context.startActivity(new Intent(context, ConsultationRoomActivity.class));
                        }
                        break;
                    case JumpsMarks.zhuanzhenshenqing:// 转诊申请
                        if (RightUtil.hasRight(RightUtil.right_triage)) {
                            context.startActivity(new Intent(context, TransferActivity.class));
                        }
                        break;
                    case JumpsMarks.zhuanzhenshenhe:// 转诊审核
                        if (RightUtil.hasRight(RightUtil.right_triage)) {
                            // The application and review marks both open TransferActivity.
                            context.startActivity(new Intent(context, TransferActivity.class));
                        }
                        break;
                    case JumpsMarks.tuanduixiangqing:// 团队详情
                        if (RightUtil.hasRight(RightUtil.right_triage)) {
                            context.startActivity(new Intent(context, TeamDetailActivity.class).putExtra("team_id", urlParam));
                        }
                        break;
                    case JumpsMarks.tuanduishenhe:// 团队审核
                        if (RightUtil.hasRight(RightUtil.right_triage)) {
                            context.startActivity(new Intent(context, TeamActivity.class));
                        }
                        break;
                    case JumpsMarks.yishengshenqingxiaoxi:// 医生申请消息
                        context.startActivity(new Intent(context, ConsultNewFriendsActivity.class));
                        break;
                    case JumpsMarks.doctor_newest_chat:// 医生新消息
                        context.startActivity(new Intent(context, ConsultActivity.class));
                        // Of the switch cases, only the two chat marks also change the item's
                        // status. They send "2" for a non-blank id after starting or switching the
                        // screen.
                        if(StringUtils.isNotBlank(id)){
                            MainPageTask.changeToDoItemStatus(id, "2", new ApiCallBack2<Object>() {
                                @Override
                                public void onMsgSuccess(Object o) {
                                    super.onMsgSuccess(o);
                                    // The refresh event is posted only from onMsgSuccess, so a
                                    // failed status change leaves the to-do list as it is.
                                    EventBus.getDefault().post(new RefreshDaibanEvent(true));
                                }
                            });
                        }
                        break;
                    case JumpsMarks.patient_newest_chat:// 患者新消息
                        // The message list is a tab of MainActivity, so this case switches to tab
                        // index 1 and posts ToMessageListEvent instead of starting a new screen.
                        // It first tries the activity on top of AppManager's stack.
                        if (AppManager.getAppManager().currentActivity() instanceof MainActivity) {
                            ((MainActivity) AppManager.getAppManager().currentActivity()).switchTo(1);
                            EventBus.getDefault().post(new ToMessageListEvent("message"));
                            if(StringUtils.isNotBlank(id)){
                                MainPageTask.changeToDoItemStatus(id, "2", new ApiCallBack2<Object>() {
                                    @Override
                                    public void onMsgSuccess(Object o) {
                                        super.onMsgSuccess(o);
                                        EventBus.getDefault().post(new RefreshDaibanEvent(true));
                                    }
                                });
                            }
                        } else {
                            // Fallback when the top activity is not MainActivity. The context is
                            // used only if its class name is exactly MainActivity, so a subclass
                            // does not match. Otherwise nothing happens and the status is not
                            // changed.
                            if (context.getClass().getName().equals("com.lorvito.doctor.ui.activity.MainActivity")) {
                                ((MainActivity) context).switchTo(1);
                                EventBus.getDefault().post(new ToMessageListEvent("message"));
                                if(StringUtils.isNotBlank(id)){
                                    MainPageTask.changeToDoItemStatus(id, "2", new ApiCallBack2<Object>() {
                                        @Override
                                        public void onMsgSuccess(Object o) {
                                            super.onMsgSuccess(o);
                                            EventBus.getDefault().post(new RefreshDaibanEvent(true));
                                        }
                                    });
                                }
                            }
                        }

                        break;
                    case JumpsMarks.zhiyezige_unpass:// 执业资格未通过
                        context.startActivity(new Intent(context, AuthenticationActivity.class));
                        break;
                    case JumpsMarks.zhuankezixunliebiao:// 专科咨询列表
                        if (RightUtil.hasRight(RightUtil.right_triage)) {
                            context.startActivity(new Intent(context, SpeciaActivity.class));
                        }
                        break;
                    case JumpsMarks.zhiyedidian:// 执业地点
                        context.startActivity(new Intent(context, PracticePlaceActivity.class));
                        break;
                    default:
                        break;
                }
            } else if (StringUtils.isNotBlank(urlMark)) {
                // Marks without the "ixdavex" prefix open in the web view only if they start with
                // "http", which also covers https. Anything else is ignored.
                if (urlMark.startsWith("http")) {// 打开网页
                    // The title argument, the JSON "note" on the openMenu path, becomes the web
                    // page title.
                    WebviewActivity.start(context, title, urlMark);
                }
            }
        } else {
            // A blank mark opens nothing. With a non-blank id, the item's status is still changed
            // to "2" and the refresh event is posted on success.
            if(StringUtils.isNotBlank(id)){
                MainPageTask.changeToDoItemStatus(id, "2", new ApiCallBack2<Object>() {
                    @Override
                    public void onMsgSuccess(Object o) {
                        super.onMsgSuccess(o);
                        EventBus.getDefault().post(new RefreshDaibanEvent(true));
                    }
                });
            }
        }
    }

}
