/*
 * Sends referral requests: listing a doctor's referral history, creating a referral from a patient
 * record or from a chat, auditing one, and searching hospitals, departments, colleagues and
 * patients. Each public method wraps the caller's callback in an anonymous AsyncTaskWrapper. Its
 * onGetData builds a snake_case JSON body and posts it synchronously through OkHttpUtil. Its
 * onParseJson turns the response string into an ApiResult through a Gson TypeToken. Unlike the
 * test-order calls, every doctor id here is passed in by the caller, and paging values travel as
 * strings.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.TransferBean;
import com.lorvito.doctor.bean.TransferDept;
import com.lorvito.doctor.bean.TransferDoctor;
import com.lorvito.doctor.bean.TransferHospital;
import com.lorvito.doctor.bean.TransferPatient;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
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
 * 转诊相关接口
 */
public class TransferTask {

    /**
     * 查询转诊历史记录
     *
     * @param doctor_id 医生id
     * @param page_no   当前页码
     * @param page_size 每页长度
     * @param callBack  回调
     */
    public static void getTransferList(final String doctor_id, final String page_no, final String page_size, ApiCallBack2<TransferBean> callBack) {
        // The parameters are final so the anonymous class can read them inside onGetData.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("doctor_id", doctor_id);
                    // page_no and page_size are put as strings, so the server receives "1", not
                    // the number 1.
                    jsonObject.put("page_no", page_no);
                    jsonObject.put("page_size", page_size);
                    return OkHttpUtil.postSync(TaskConstants.GetTransferRecord, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The exception is wrapped as MyException because onGetData may throw only
                    // that checked type.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The reply is parsed into one TransferBean, not a List of them.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<TransferBean>>() {
                });
            }

        }.execute();
    }

    /**
     * 添加转诊
     *
     * @param doctor_id_sender        发起医生id
     * @param receiverDoctorId        接诊人编号
     * @param patientCaseDescripton   病历描述
     * @param flag                    请求标志
     * @param hosp_id                 医院id
     * @param hosp_name               医院名称
     * @param dept_id                 科室id
     * @param dept_name               科室名称
     * @param pic_url_list            图片list
     * @param callBack                回调
     */
    public static void addTransfer(final String patientId, final String doctor_id_sender, final String receiverDoctorId, final String patientCaseDescripton, final String flag, final String hosp_id,
                                   final String hosp_name, final String dept_id, final String dept_name, final List<String> pic_url_list, ApiCallBack2 callBack) {
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("doctor_id_sender", doctor_id_sender);
                    jsonObject.put("doctor_id_receiver", receiverDoctorId);
                    // patientId goes out as patient_id. addTransferFromChat below builds the same
                    // body except for this key and the endpoint.
                    jsonObject.put("patient_id", patientId);
                    jsonObject.put("patient_case_description", patientCaseDescripton);
                    jsonObject.put("flag", flag);
                    jsonObject.put("hosp_id", hosp_id);
                    jsonObject.put("hosp_name", hosp_name);
                    jsonObject.put("dept_id", dept_id);
                    jsonObject.put("dept_name", dept_name);
                    // pic_url_list must not be null: looping over a null list throws
                    // NullPointerException, which the JSONException handler does not catch, so
                    // nothing is posted. An empty list sends "pic_list": [], and URLs keep their
                    // list order.
                    JSONArray jsonArray = new JSONArray();
                    for (String url : pic_url_list) {
                        jsonArray.put(url);
                    }
                    jsonObject.put("pic_list", jsonArray);
                    return OkHttpUtil.postSync(TaskConstants.AddTransfer, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The raw Msg TypeToken declares no payload type, matching the raw ApiCallBack2
                // parameter, so only the outcome of the call is parsed.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }

        }.execute();
    }

    /**
     * 从咨询界面添加一份转诊
     * @param patientIxdavexId  患者百佑医id
     * @param callBack         回调
     */
    public static void addTransferFromChat(final String patientIxdavexId, final String doctor_id_sender, final String receiverDoctorId, final String patientCaseDescripton, final String flag, final String hosp_id,
                                           final String hosp_name, final String dept_id, final String dept_name, final List<String> pic_url_list, ApiCallBack2 callBack) {
        // Uses the same field mapping and picture-array handling as addTransfer, including the
        // non-null requirement on pic_url_list, but posts to AddTransferForYiFuZhen.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("doctor_id_sender", doctor_id_sender);
                    jsonObject.put("doctor_id_receiver", receiverDoctorId);
                    // patientIxdavexId is sent as patient_byyy_id, not patient_id.
                    jsonObject.put("patient_byyy_id", patientIxdavexId);
                    jsonObject.put("patient_case_description", patientCaseDescripton);
                    jsonObject.put("flag", flag);
                    jsonObject.put("hosp_id", hosp_id);
                    jsonObject.put("hosp_name", hosp_name);
                    jsonObject.put("dept_id", dept_id);
                    jsonObject.put("dept_name", dept_name);
                    JSONArray jsonArray = new JSONArray();
                    for (String url : pic_url_list) {
                        jsonArray.put(url);
                    }
                    jsonObject.put("pic_list", jsonArray);
                    return OkHttpUtil.postSync(TaskConstants.AddTransferForYiFuZhen, jsonObject);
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
     * 确认转诊
     *
     * @param doctor_id        审核医生id
     * @param status           点击状态
     * @param transferId       转诊id
     * @param interviewDate    预期时间
     * @param interviewMemo    接诊信息备注
     * @param callBack         回调
     */
    public static void auditTransfer(final String doctor_id, final String status, final String transferId, final String interviewDate, final String interviewMemo, ApiCallBack2 callBack) {
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Parameter names map to different keys: doctor_id becomes audit_doctor_id,
                    // status becomes receive_advice, interviewDate becomes request_date and
                    // interviewMemo becomes description. The values are sent unchanged, so the
                    // caller must supply them in the format the server expects.
                    jsonObject.put("audit_doctor_id", doctor_id);
                    jsonObject.put("transfer_id", transferId);
                    jsonObject.put("receive_advice", status);
                    jsonObject.put("request_date", interviewDate);
                    jsonObject.put("description", interviewMemo);
                    return OkHttpUtil.postSync(TaskConstants.AuditTransfer, jsonObject);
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
     * 请求查询转诊科室列表
     * @param doctor_id     医生id
     * @param hosp_id       医院id
     * @param dept_name     科室名称
     * @param callBack      回调
     */
    public static void QueryDeptForTransfer(final String doctor_id, final String hosp_id, final String dept_name, ApiCallBack<List<TransferDept>> callBack) {
        // This method takes ApiCallBack rather than ApiCallBack2, and AsyncTaskWrapper accepts it
        // as well. The reply is parsed as a List<TransferDept>.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("doctor_id", doctor_id);
                    jsonObject.put("hosp_id", hosp_id);
                    // A null dept_name is dropped from the body by org.json rather than sent as
                    // JSON null, while an empty string is sent as it is.
                    jsonObject.put("dept_name", dept_name);
                    return OkHttpUtil.postSync(TaskConstants.QueryHospDeptForTransfer, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<TransferDept>>>() {
                });
            }

        }.execute();
    }

    /**
     * 搜索医院
     * @param doctor_id     医生id
     * @param hosp_name     医院名字
     * @param callBack      回调
     */
    public static void QueryHospitalForTransfer(final String doctor_id, final String hosp_name, ApiCallBack<List<TransferHospital>> callBack) {
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("doctor_id", doctor_id);
                    // Only doctor_id and hosp_name are sent, so this search has no department or
                    // paging fields.
                    jsonObject.put("hosp_name", hosp_name);
                    return OkHttpUtil.postSync(TaskConstants.QueryHospByDoctorForTransfer, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<TransferHospital>>>() {
                });
            }

        }.execute();
    }

    /**
     * 搜索同事
     * @param doctor_id     医生id
     * @param hosp_id       医院id
     * @param dept_id       科室id
     * @param condition     名字模糊匹配
     * @param callBack      回调
     */
    public static void QueryDoctorForTransfer(final String doctor_id, final String hosp_id, final String dept_id, final String condition, ApiCallBack<List<TransferDoctor>> callBack) {

        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("doctor_id", doctor_id);
                    jsonObject.put("hosp_id", hosp_id);
                    jsonObject.put("dept_id", dept_id);
                    // condition is sent as given. An empty string is included in the body, but
                    // null removes the key, so the two can produce different searches.
                    jsonObject.put("condition", condition);
                    return OkHttpUtil.postSync(TaskConstants.QueryDoctorForTransfer, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<TransferDoctor>>>() {
                });
            }

        }.execute();
    }

    /**
     * 搜索患者
     * @param doctor_id     医生id
     * @param condition     搜索条件
     * @param page_no       当前页码
     * @param page_size     每页长度
     * @param callBack      回调
     */
    public static void GetDoctorPatientList(final String doctor_id, final String condition, final String page_no, final String page_size, ApiCallBack<TransferPatient> callBack) {

        // This is the only search here that pages results, with page_no and page_size as strings.
        // The reply is one TransferPatient bean rather than a list.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("doctor_id", doctor_id);
                    jsonObject.put("condition", condition);
                    jsonObject.put("page_no", page_no);
                    jsonObject.put("page_size", page_size);
                    return OkHttpUtil.postSync(TaskConstants.GetDoctorPatientListForTransfer, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<TransferPatient>>() {
                });
            }

        }.execute();
    }
}
