/*
 * Client requests for the doctor-to-doctor features: new-application counts, chat and friend
 * lists, friend groups, relationship applications and reviews, stranger search, certification,
 * doctor details and cooperating hospitals. Each static method creates an anonymous
 * AsyncTaskWrapper bound to the caller's callback and calls execute(). The wrapper's onGetData
 * builds a JSONObject body and posts it synchronously with OkHttpUtil.postSync to an endpoint from
 * TaskConstants, returning the raw response text. Its onParseJson then turns that text into an
 * ApiResult. Most bodies read the current doctor id from UserDao, so that value must be set before
 * these calls; the class keeps no state of its own.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.ConsultAddAttentionBean;
import com.lorvito.doctor.bean.ConsultMessage;
import com.lorvito.doctor.bean.CooperateDepartment;
import com.lorvito.doctor.bean.CooperateHospital;
import com.lorvito.doctor.bean.DoctorByDoctorIdBean;
import com.lorvito.doctor.bean.DoctorDetailAndHospBean;
import com.lorvito.doctor.bean.EditDoctorGroupBean;
import com.lorvito.doctor.bean.NewApplyCount;
import com.lorvito.doctor.bean.NewDoctorFriendsBean;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.DB.bean.DoctorGroup;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 往来医生
 */

public class DoctorTask {

    /**
     * 获取新申请数量
     * @param doctorId  医生ID
     * @param callBack
     */
    public static void getNewApplyCount(final String doctorId, ApiCallBack2<NewApplyCount> callBack) {

        // The callback is handed to the wrapper before anything runs, and nothing happens until
        // execute() at the end of the chain. onGetData's returned string is the input later passed
        // to onParseJson as its json argument.
        new AsyncTaskWrapper<NewApplyCount>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The id comes from the argument rather than from UserDao, so the caller
                    // decides whose count is fetched. With org.json, putting a null value removes
                    // the key, so a null doctorId sends a body without "doctorId" instead of
                    // failing.
                    json.put("doctorId", doctorId);
                    // The request is built and sent inside the same try block, but only
                    // JSONException is caught here. Any MyException thrown by postSync passes
                    // straight out of onGetData to the wrapper.
                    return OkHttpUtil.postSync(TaskConstants.getNewApplyCount, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // put can only fail with JSONException while the body is being built. Wrapping
                    // it as MyException is what lets it leave onGetData, whose signature allows
                    // only MyException. The stack trace is printed first and the error is still
                    // raised.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The empty-bodied anonymous TypeToken subclass keeps the full generic type
                // Msg<NewApplyCount> at runtime, so the payload can be read as that bean. A plain
                // class literal would lose the type argument.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<NewApplyCount>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取医生好友信息列表
     *
     * @param currentPage
     * @param pageSize
     * @param callBack
     */
    public static void getDoctorRelDoctorChatList(final int currentPage, final int pageSize, ApiCallBack2<List<ConsultMessage>> callBack) {
        new AsyncTaskWrapper<List<ConsultMessage>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The logged-in identity is read when the request is built, not when the
                    // method is called, so it reflects UserDao at that moment.
                    json.put("doctorId", UserDao.getDoctorId());
                    // Paging is sent as a nested "pageInfo" value produced by GsonUtil from the
                    // two numbers; the numbers are passed on without range checks.
                    json.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                    return OkHttpUtil.postSync(TaskConstants.getDoctorRelDoctorChatList, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // Success is expected to carry a list of ConsultMessage beans inside the Msg
                // wrapper.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<ConsultMessage>>>() {
                });
            }
        }.execute();
    }


    /**
     * 获取我的医生分组列表
     *
     * @param currentPage
     * @param pageSize
     * @param callBack
     */
    public static void getDoctorGroup(final int currentPage, final int pageSize, ApiCallBack2<List<DoctorGroup>> callBack) {
        new AsyncTaskWrapper<List<DoctorGroup>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                    // Same body shape as the chat list, a doctor id plus pageInfo, but posted to
                    // the group-list endpoint, with the result read as DoctorGroup objects.
                    return OkHttpUtil.postSync(TaskConstants.getDoctorGroupList, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<DoctorGroup>>>() {
                });
            }
        }.execute();
    }


    /**
     * 获取医生好友列表
     *
     * @param callBack
     */
    public static void getDoctorList(final int currentPage, final int pageSize, final String groupTimeStamp, final String doctortTimeStamp, ApiCallBack2<List<Doctor>> callBack) {
        new AsyncTaskWrapper<List<Doctor>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    // Both timestamps are sent as the caller's strings. A null value drops its key
                    // from the body, because org.json removes a key that is put with null.
                    json.put("groupTimeStamp", groupTimeStamp);
                    json.put("doctortTimeStamp", doctortTimeStamp);
                    json.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                    // The result is a list of Doctor records from the shared library's DB beans
                    // rather than a bean from this app's package.
                    return OkHttpUtil.postSync(TaskConstants.getDoctorFriendsOfDoctor, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<Doctor>>>() {
                });
            }
        }.execute();
    }


    /**
     * @param groupName 分组名称
     * @param callBack
     */
    public static void addDoctorGroup(final String groupName, ApiCallBack2<EditDoctorGroupBean> callBack) {
        // Creates a group with the given name for the doctor in UserDao. Add, edit and delete all
        // read the response as EditDoctorGroupBean.
        new AsyncTaskWrapper<EditDoctorGroupBean>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("groupName", groupName);
                    return OkHttpUtil.postSync(TaskConstants.addDoctorGroupList, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<EditDoctorGroupBean>>() {
                });
            }
        }.execute();
    }

    /**
     * Renames the group identified by groupId. The body carries the current doctor id, the group
     * id and the new name, and goes to the edit endpoint.
     */
    public static void editDoctorGroup(final String groupId, final String groupName, ApiCallBack2<EditDoctorGroupBean> callBack) {
        new AsyncTaskWrapper<EditDoctorGroupBean>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("groupId", groupId);
                    json.put("groupName", groupName);
                    return OkHttpUtil.postSync(TaskConstants.editDoctorGroupList, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<EditDoctorGroupBean>>() {
                });
            }
        }.execute();
    }


    /**
     * @param groupId  分组ID
     * @param callBack
     */
    public static void deleteDoctorGroup(final String groupId, ApiCallBack2<EditDoctorGroupBean> callBack) {
        new AsyncTaskWrapper<EditDoctorGroupBean>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // Unlike add and edit, the delete body carries only the group id and no doctor
                    // id.
                    json.put("groupId", groupId);
                    return OkHttpUtil.postSync(TaskConstants.deleteDoctorGroupList, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<EditDoctorGroupBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 查询医生的医生列表信息
     *
     * @param callBack
     */
    public static void queryMyDoctorFriendList(ApiCallBack2<List<NewDoctorFriendsBean>> callBack) {
        new AsyncTaskWrapper<List<NewDoctorFriendsBean>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // There is no pageInfo here, so the whole list is requested in one call.
                    json.put("doctorId", UserDao.getDoctorId());
                    return OkHttpUtil.postSync(TaskConstants.queryMyDoctorFriendList, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<NewDoctorFriendsBean>>>() {
                });
            }
        }.execute();
    }


    /**
     * 审核医生申请关系
     *
     * @param relDoctorId 申请医生id
     * @param status      状态
     * @param callBack
     */
    public static void auditDoctorApply(final String relDoctorId, final String status, ApiCallBack2<Doctor> callBack) {
        new AsyncTaskWrapper<Doctor>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The reviewer, the doctor in UserDao, goes under "relDoctorId" and the
                    // applicant passed as relDoctorId goes under "doctorId". This is the reverse
                    // of doctorRelationApply, where the sender is "doctorId"; swapping them
                    // changes which side the server treats as the reviewer.
                    json.put("relDoctorId", UserDao.getDoctorId());
                    json.put("doctorId", relDoctorId);
                    // status is sent as the caller's string with no check on its value.
                    json.put("status", status);
                    return OkHttpUtil.postSync(TaskConstants.auditDoctorApply, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<Doctor>>() {
                });
            }
        }.execute();
    }

    /**
     * 搜索陌生人医生列表
     *
     * @param currentPage
     * @param pageSize
     * @param keyWord
     * @param callBack
     */
    public static void queryStrangerDoctorList(final int currentPage, final int pageSize, final String keyWord, ApiCallBack2<List<ConsultAddAttentionBean>> callBack) {
        new AsyncTaskWrapper<List<ConsultAddAttentionBean>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    // The search term is sent together with the current doctor id and pageInfo,
                    // and each hit is read as ConsultAddAttentionBean.
                    json.put("keyWord", keyWord);
                    json.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                    return OkHttpUtil.postSync(TaskConstants.queryStrangerDoctorList, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<ConsultAddAttentionBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * The callback is a raw ApiCallBack2 and the wrapper is typed Void, so the caller gets no
     * typed payload back. The parameter named doctorId is the target of the application, not the
     * sender.
     */
    public static void doctorRelationApply(final String doctorId, final String note, final String relMainUserId, ApiCallBack2 callBack) {
        new AsyncTaskWrapper<Void>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    // The sender is the doctor in UserDao under "doctorId" and the target goes
                    // under "relDoctorId". relMainUserId and note are passed through as given.
                    json.put("relDoctorId", doctorId);
                    json.put("note", note);
                    json.put("relMainUserId", relMainUserId);
                    return OkHttpUtil.postSync(TaskConstants.doctorRelationApply, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The raw Msg TypeToken gives no type for the data part, so only the Msg envelope
                // itself is meaningful to the caller.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }

    /**
     * 取消医生关系
     *
     * @param doctorId 申请医生id
     * @param callBack
     */
    public static void cancelDoctorRelationApply(final String doctorId, ApiCallBack2 callBack) {
        new AsyncTaskWrapper<Void>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The current doctor goes under "relDoctorId" and the other doctor under
                    // "doctorId", the same layout as auditDoctorApply.
                    json.put("relDoctorId", UserDao.getDoctorId());
                    json.put("doctorId", doctorId);
                    return OkHttpUtil.postSync(TaskConstants.cancelDoctorRelationApply, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }

    /**
     * 医生认证信息
     *
     * @param doctorType        医生类型
     * @param doctorName
     * @param deptId
     * @param deptName
     * @param employeeCardPic
     * @param practicingPhysician 执业医师
     * @param practicingPic       执医证
     * @param titleId             职称id
     * @param titleName
     * @param hospId
     * @param hospName
     * @param signaturePic        手签照片
     * @param callBack
     */
    public static void doctorCertification(String doctorType, String doctorName, String deptId, String deptName, String employeeCardPic, String practicingPhysician, String practicingPic, String titleId, String titleName, String hospId, String hospName, String signaturePic, ApiCallBack callBack) {
        // The parameters are not declared final, but the anonymous class may still read them
        // because none is ever reassigned, which makes them effectively final. Assigning to any of
        // them inside this method would stop this from compiling.
        new AsyncTaskWrapper<Void>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // Certification identifies the user by the account id from UserDao, not by the
                    // doctor id that the other calls send.
                    json.put("accountId", UserDao.getAccountId());
                    json.put("doctorType", doctorType);
                    json.put("doctorName", doctorName);
                    json.put("deptId", deptId);
                    json.put("deptName", deptName);
                    json.put("employeeCardPic", employeeCardPic);
                    json.put("practicingPhysician", practicingPhysician);
                    json.put("practicingPic", practicingPic);
                    json.put("titleId", titleId);
                    json.put("titleName", titleName);
                    json.put("hospId", hospId);
                    json.put("hospName", hospName);
                    json.put("signaturePic", signaturePic);
                    // All twelve fields are sent as given, and any null one is left out of the
                    // body.
                    return OkHttpUtil.postSync(TaskConstants.doctorHospitalFstAuth, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The response is parsed by createBySimpleMsgStr instead of a bean TypeToken,
                // which matches the untyped ApiCallBack this method accepts.
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();

    }

    /**
     * 根据当前医生id 查询医生信息
     *
     * @param callBack
     */
    public static void queryDoctorInfoByDoctor(final String doctorId, ApiCallBack<DoctorByDoctorIdBean> callBack) {
        new AsyncTaskWrapper<DoctorByDoctorIdBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The doctor being viewed goes under "doctorId" and the viewer, the doctor in
                    // UserDao, under "relDoctorId".
                    json.put("doctorId", doctorId);
                    json.put("relDoctorId", UserDao.getDoctorId());
                    return OkHttpUtil.postSync(TaskConstants.queryDoctorInfoByDoctor, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<DoctorByDoctorIdBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 我的医生相互查看详情
     *
     * @param doctorId 医生id
     * @param callBack
     */
    public static void getDoctorDetailAndHosp(final String doctorId, ApiCallBack<DoctorDetailAndHospBean> callBack) {
        new AsyncTaskWrapper<DoctorDetailAndHospBean>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // Only the requested doctor's id is sent. No current-user id is added, unlike
                    // queryDoctorInfoByDoctor.
                    json.put("doctorId", doctorId);
                    return OkHttpUtil.postSync(TaskConstants.getDoctorDetailAndHosp, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<DoctorDetailAndHospBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 将好友转到指定分组
     *
     * @param relDoctorId       添加分组医生id
     * @param sourceGroupId
     * @param deskGroupId
     * @param callBack
     */
    public static void changeDoc2Group(final String relDoctorId, final String sourceGroupId, final String deskGroupId, ApiCallBack2 callBack) {
        new AsyncTaskWrapper<Void>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // No current-doctor id is sent. The body names the friend and the two group
                    // ids, source then destination, using the key "deskGroupId" for the
                    // destination.
                    json.put("relDoctorId", relDoctorId);
                    json.put("sourceGroupId", sourceGroupId);
                    json.put("deskGroupId", deskGroupId);
                    return OkHttpUtil.postSync(TaskConstants.changeDoc2Group, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }

    /**
     * 协作医院 列表信息
     *
     * @param doctor_id 医生id
     * @param callBack
     */
    public static void getCooperateHospital(String doctor_id, ApiCallBack<List<CooperateHospital>> callBack) {
        new AsyncTaskWrapper<List<CooperateHospital>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // This endpoint uses snake_case keys, so the body key is "doctor_id" and not
                    // "doctorId". The id is the caller's argument, not one read from UserDao.
                    json.put("doctor_id", doctor_id);
                    return OkHttpUtil.postSync(TaskConstants.GetDoctorContractedHospitals, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<CooperateHospital>>>() {
                });
            }
        }.execute();
    }

    /**
     * 协作医院 列表信息详情数据
     *
     * @param doctor_id
     * @param hosp_id
     * @param dept_id
     * @param callBack
     */
    public static void GetCooprateDoctorByDept(String doctor_id, String hosp_id, String dept_id, ApiCallBack2<List<CooperateDepartment>> callBack) {
        // Fetches the cooperating doctors for one hospital and department. Results are read as
        // CooperateDepartment beans and go to an ApiCallBack2, while the hospital list above uses
        // ApiCallBack.
        new AsyncTaskWrapper<List<CooperateDepartment>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The three ids are sent under snake_case keys, matching the hospital-list
                    // request.
                    json.put("doctor_id", doctor_id);
                    json.put("hosp_id", hosp_id);
                    json.put("dept_id", dept_id);
                    return OkHttpUtil.postSync(TaskConstants.GetDocotrContractedHospitalDetail, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<CooperateDepartment>>>() {
                });
            }
        }.execute();
    }
}
