/*
 * Consultation-team requests: listing teams, finding teams to join and their consultation times,
 * reviewing and answering join applications, applying to join, reading and adding labels, reading,
 * updating and creating teams, and adding consultation schedule slots. Each method wraps one
 * request in an AsyncTaskWrapper. Its onGetData builds a flat JSON body, in two cases with a
 * nested label array, and posts it synchronously to a TaskConstants endpoint from inside the try.
 * Read calls parse into beans or bean lists through TypeToken. Write calls take a raw ApiCallBack2
 * and parse only a simple string reply.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.TeamBean;
import com.lorvito.doctor.bean.TeamBeanForApply;
import com.lorvito.doctor.bean.TeamConsultationTime;
import com.lorvito.doctor.bean.TeamLabel;
import com.lorvito.doctor.bean.TeamMemberCheck;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Consultation-team calls. These bodies use snake_case keys and identify the doctor by
 * UserDao.getIxdavexID() under "doctor_byyy_id", not by doctorId as the other tasks do.
 */
public class TeamTask {

    /**
     * 获取指定或我创建的团队信息
     *
     * @param page_no
     * @param page_size
     * @param back
     */
    public static void getDoctorTeamsAboutMe(final int page_no, final int page_size, final String condition, final ApiCallBack2<List<TeamBean>> back) {

        // The List type argument binds the result of onParseJson to the List<TeamBean> that the
        // callback expects.
        new AsyncTaskWrapper<List<TeamBean>>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("doctor_byyy_id", UserDao.getIxdavexID());
                    // condition is sent unchanged. If it is null, org.json removes the key, and
                    // the body then carries only the doctor id and paging.
                    jsonObject.put("condition", condition);
                    // Paging uses flat "pageno" and "pagesize" integers, not the nested pageInfo
                    // of the other list calls. For example, page_no 2 with page_size 10 sends
                    // "pageno":2,"pagesize":10.
                    jsonObject.put("pageno", page_no);
                    jsonObject.put("pagesize", page_size);
                    // Posting inside the try means the request goes out only after every put has
                    // succeeded.
                    return OkHttpUtil.postSync(TaskConstants.QueryConTeamListByCondition, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The error is printed and then rethrown as MyException, which keeps the
                    // checked exception type declared by onGetData.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<List<TeamBean>> onParseJson(String str) throws Exception {
                // The TypeToken keeps the List<TeamBean> element type, so each entry parses as a
                // TeamBean.
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<List<TeamBean>>>() {
                });
            }

        }.execute();
    }


    /**
     * 查询可申请加入指定团队列表
     *
     * @param condition
     * @param back
     */
    public static void getDoctorTeamsNotJoin(final String condition, final ApiCallBack2<List<TeamBeanForApply>> back) {

        new AsyncTaskWrapper<List<TeamBeanForApply>>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("doctor_byyy_id", UserDao.getIxdavexID());
                    // No paging keys are sent, unlike getDoctorTeamsAboutMe; the body is just the
                    // doctor id and condition.
                    jsonObject.put("condition", condition);
                    return OkHttpUtil.postSync(TaskConstants.GetCanAttendConsultationTeamList, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<List<TeamBeanForApply>> onParseJson(String str) throws Exception {
                // Replies parse into TeamBeanForApply, a different bean from the one the
                // teams-about-me list uses.
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<List<TeamBeanForApply>>>() {
                });
            }

        }.execute();
    }

    /**
     * 查询可申请加入指定团队的会诊时间列表
     *
     * @param consultation_doctor_team_id
     * @param back
     */
    public static void getConsultationTimeList(final String consultation_doctor_team_id, final ApiCallBack2<List<TeamConsultationTime>> back) {

        new AsyncTaskWrapper<List<TeamConsultationTime>>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("consultation_doctor_team_id", consultation_doctor_team_id);
                    // The current doctor goes under "current_member_doctor_byyy_id", a different
                    // key from the "doctor_byyy_id" used by the other team calls.
                    jsonObject.put("current_member_doctor_byyy_id", UserDao.getIxdavexID());
                    return OkHttpUtil.postSync(TaskConstants.GetDoctorTeamConsultationSet, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<List<TeamConsultationTime>> onParseJson(String str) throws Exception {
                // Each element of the reply parses as one TeamConsultationTime.
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<List<TeamConsultationTime>>>() {
                });
            }

        }.execute();
    }

    /**
     * 查询指定团队的加入申请列表
     *
     * @param team_id
     * @param back
     */
    public static void getCheckMemberList(final String team_id, final ApiCallBack2<List<TeamMemberCheck>> back) {

        new AsyncTaskWrapper<List<TeamMemberCheck>>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Only the team id is sent, with the team_id parameter stored under the key
                    // consultation_doctor_team_id; no doctor id is added.
                    jsonObject.put("consultation_doctor_team_id", team_id);
                    return OkHttpUtil.postSync(TaskConstants.QueryConTeamApplyInfo, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<List<TeamMemberCheck>> onParseJson(String str) throws Exception {
                // Each pending application in the reply parses as a TeamMemberCheck.
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<List<TeamMemberCheck>>>() {
                });
            }

        }.execute();
    }

    /**
     * 审批成员加入申请
     *
     * @param consultation_doctor_team_member_id
     * @param opinion_status
     * @param opinion
     * @param back
     */
    public static void operateDoctorTeamApply(final String consultation_doctor_team_member_id, final String opinion_status,
                                              final String opinion, final ApiCallBack2 back) {

        // The wrapper is raw, matching the raw ApiCallBack2, so onParseJson can return
        // ApiResult<String> with no type argument tying it to the callback.
        new AsyncTaskWrapper(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("consultation_doctor_team_member_id", consultation_doctor_team_member_id);
                    jsonObject.put("opinion_status", opinion_status);
                    // The three caller strings are sent unchanged. A null opinion removes its key,
                    // leaving only the member id and opinion_status in the body.
                    jsonObject.put("opinion", opinion);
                    return OkHttpUtil.postSync(TaskConstants.UpdateConApplyOpinionStatus, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<String> onParseJson(String str) throws Exception {
                // Only a simple string reply is read from the approval call.
                return ApiResult.createBySimpleMsgStr(str);
            }

        }.execute();
    }

    /**
     * 申请加入会诊团队
     *
     * @param consultation_doctor_team_id
     * @param apply_memo
     * @param back
     */
    public static void ApplyJoinInConDoctorTeam(final String consultation_doctor_team_id, final String apply_memo, final ApiCallBack2 back) {

        new AsyncTaskWrapper(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("consultation_doctor_team_id", consultation_doctor_team_id);
                    // The applying doctor is read from UserDao when the request is built, not
                    // passed in, so the application comes from the logged-in account.
                    jsonObject.put("doctor_byyy_id", UserDao.getIxdavexID());
                    // A null apply_memo removes the key, and the body then holds only the team id
                    // and doctor id.
                    jsonObject.put("apply_memo", apply_memo);
                    return OkHttpUtil.postSync(TaskConstants.ApplyJoinInConDoctorTeam, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<String> onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgStr(str);
            }

        }.execute();
    }

    /**
     * 获取会诊标签列表
     *
     * @param back
     */
    public static void getAllLabels(final ApiCallBack2<List<TeamLabel>> back) {

        new AsyncTaskWrapper<List<TeamLabel>>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    // label_name is always sent as an empty string, and the caller supplies no
                    // filter.
                    jsonObject.put("label_name", "");
                    return OkHttpUtil.postSync(TaskConstants.QuerySystemLableByName, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<List<TeamLabel>> onParseJson(String str) throws Exception {
                // Each label in the reply parses as a TeamLabel.
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<List<TeamLabel>>>() {
                });
            }

        }.execute();
    }

    /**
     * 新增会诊标签
     *
     * @param back
     */
    public static void addSystemLabel(final String labelName, final ApiCallBack2<TeamLabel> back) {

        new AsyncTaskWrapper<TeamLabel>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The label name is the only field sent, and the reply parses as a single
                    // TeamLabel rather than a list.
                    jsonObject.put("label_name", labelName);
                    return OkHttpUtil.postSync(TaskConstants.AddNewSystemLable, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<TeamLabel> onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<TeamLabel>>() {
                });
            }

        }.execute();
    }

    /**
     * 获取指定会诊团队信息
     *
     * @param back
     */
    public static void getSingleTeamInfo(final String consultation_doctor_team_id, final ApiCallBack2<TeamBean> back) {

        new AsyncTaskWrapper<TeamBean>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("consultation_doctor_team_id", consultation_doctor_team_id);
                    // Team info is looked up by the team id alone, with no doctor id sent.
                    return OkHttpUtil.postSync(TaskConstants.GetDoctorBasicInfoByTeamId, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }

            }

            @Override
            public ApiResult<TeamBean> onParseJson(String str) throws Exception {
                // The reply parses as a single TeamBean, the same bean that getDoctorTeamsAboutMe
                // parses each list entry into.
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<TeamBean>>() {
                });
            }

        }.execute();

    }

    /**
     * 更新会诊团队信息
     *
     * @param consultation_doctor_team_id
     * @param team_name
     * @param team_memo
     * @param person_max_count
     * @param team_label_list
     * @param back
     */
    public static void updateTeamInfo(final String consultation_doctor_team_id, final String team_name, final String team_memo,
                                      final String person_max_count, final List<String> team_label_list, final ApiCallBack2 back) {

        new AsyncTaskWrapper(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("consultation_doctor_team_id", consultation_doctor_team_id);
                    json.put("team_name", team_name);
                    json.put("team_memo", team_memo);
                    // person_max_count is a String and goes out as a JSON string, for example "5"
                    // rather than 5.
                    json.put("person_max_count", person_max_count);

                    JSONArray array = new JSONArray();
                    // Each label id becomes one {"system_lable_id": id} object, in list order. For
                    // example, ["3","7"] yields [{"system_lable_id":"3"},{"system_lable_id":"7"}].
                    // An empty list sends an empty array, and a null list throws
                    // NullPointerException before the post.
                    for (String system_lable_id : team_label_list) {
                        JSONObject object = new JSONObject();
                        object.put("system_lable_id", system_lable_id);
                        array.put(object);
                    }
                    // The array always goes under consultation_doctor_team_label_list, even when
                    // it is empty.
                    json.put("consultation_doctor_team_label_list", array);
                    return OkHttpUtil.postSync(TaskConstants.UpdateConDoctorTeam, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<String> onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgStr(str);
            }

        }.execute();
    }

    /**
     * 新建团队
     *
     * @param team_name
     * @param team_memo
     * @param person_max_count
     * @param team_label_list
     * @param back
     */
    public static void createNewTeam(final String team_name, final String team_memo, final String person_max_count,
                                     final List<String> team_label_list, final ApiCallBack2 back) {

        new AsyncTaskWrapper(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The creator comes from UserDao, and no team id is sent because the team does
                    // not exist yet.
                    json.put("doctor_byyy_id", UserDao.getIxdavexID());
                    json.put("team_name", team_name);
                    json.put("team_memo", team_memo);
                    // doctor_team_type_id is fixed to the string "2" and qr_code to an empty
                    // string; neither comes from the caller.
                    json.put("doctor_team_type_id", "2");
                    json.put("person_max_count", person_max_count);
                    json.put("qr_code", "");

                    JSONArray array = new JSONArray();
                    // The label array is built the same way as in updateTeamInfo, one object per
                    // id in list order.
                    for (String system_lable_id : team_label_list) {
                        JSONObject object = new JSONObject();
                        object.put("system_lable_id", system_lable_id);
                        array.put(object);
                    }
                    json.put("consultation_doctor_team_label_list", array);
                    return OkHttpUtil.postSync(TaskConstants.AddNewConDoctorTeam, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<String> onParseJson(String str) throws Exception {
                // Creation reads back only a simple string, so the callback gets no TeamBean for
                // the new team.
                return ApiResult.createBySimpleMsgStr(str);
            }

        }.execute();
    }

    /**
     * 添加会诊排期
     *
     * @param consultation_doctor_team_id
     * @param consultation_date
     * @param start_time
     * @param end_time
     * @param consultation_title
     * @param consultation_memo
     * @param daily_total
     * @param consultation_price
     * @param back
     */
    public static void AddNewConDoctorTeamSet(final String consultation_doctor_team_id, final String consultation_date, final String start_time, final String end_time,
                                              final String consultation_title, final String consultation_memo, final String daily_total, final String consultation_price, final ApiCallBack2 back) {

        new AsyncTaskWrapper(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // All eight caller strings, including the date, times, daily_total and price,
                    // are sent unchanged with no format or range check here. A null value removes
                    // its key.
                    json.put("consultation_doctor_team_id", consultation_doctor_team_id);
                    json.put("start_time", start_time);
                    json.put("end_time", end_time);
                    json.put("consultation_date", consultation_date);
                    json.put("daily_total", daily_total);
                    json.put("consultation_title", consultation_title);
                    json.put("consultation_memo", consultation_memo);
                    json.put("consultation_price", consultation_price);

                    return OkHttpUtil.postSync(TaskConstants.AddNewConDoctorTeamSet, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<String> onParseJson(String str) throws Exception {
                // Adding a schedule slot reads back only a simple string result.
                return ApiResult.createBySimpleMsgStr(str);
            }

        }.execute();
    }

}
