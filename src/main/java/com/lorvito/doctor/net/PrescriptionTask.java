/*
 * Sends each prescription-related request from the doctor app to the server and hands the parsed
 * reply to a caller's callback. Each request method, except the short kaichufang overload that
 * only forwards, builds an anonymous AsyncTaskWrapper and calls execute(). Its onGetData assembles
 * a JSON body and posts it through OkHttpUtil, returning the raw reply string. Its onParseJson
 * turns that string into an ApiResult, either as a typed bean through a Gson TypeToken wrapped in
 * Msg or as a plain message string. The class keeps no state of its own; doctor, assistant and
 * main-user ids come from UserDao at the moment onGetData runs, not when the method is called.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.AddAllergicResult;
import com.lorvito.doctor.bean.Allergic;
import com.lorvito.doctor.bean.ChufangDrugstore;
import com.lorvito.doctor.bean.ChufangHospital;
import com.lorvito.doctor.bean.DiseaseTypeBean;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.PrescriptionInfo;
import com.lorvito.doctor.bean.RePrescriptionInfo;
import com.lorvito.doctor.bean.TCMDrugClassicBean;
import com.lorvito.doctor.bean.TCMDrugGroupBean;
import com.lorvito.doctor.bean.Zhenduan;
import com.lorvito.doctor.bean.Zuhefang;
import com.lorvito.doctor.bean.Zuhetaocan;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.bean.DrugStore;
import com.ixdavex.bybaselib.bean.HospitalBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls don't depend on each other and may be issued
 * in any order. Request methods name the logged-in doctor in the body in several ways:
 * UserDao.getDoctorId under doctorId or doctor_id, UserDao.getYFZDoctorId under doctor_id or
 * pDoctorID, and UserDao.getMainUserId under doctorMainId. A new request must copy the key and
 * accessor of its closest neighbour rather than assume one convention.
 */
public class PrescriptionTask {

    /**
     * 查询药品列表
     * drugTradeName 搜索名称
     * currentPage 当前页
     * pageSize 页大小
     */
    public static void queryDrugList(final String drugTradeName, final int currentPage, final int pageSize,
                                     final String drugStoreId, final String hospitalId, final String drugType,
                                     ApiCallBack2<List<Drug>> apiCallBack) {
        // The wrapper's type argument must match the TypeToken in onParseJson, here List<Drug>, so
        // the callback receives the list the parser produced.
        new AsyncTaskWrapper<List<Drug>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                // The endpoint depends on the search text. A null, empty or whitespace-only
                // drugTradeName keeps queryDrugStoreList; any text such as "vitamin" switches to
                // searchDrugStoreList. The body stays the same in both cases.
                String url = TaskConstants.queryDrugStoreList;
                if (StringUtils.isNotBlank(drugTradeName)) {//搜索
                    url = TaskConstants.searchDrugStoreList;
                }
                JSONObject query = new JSONObject();
                try {
                    // The doctor id is read from UserDao here, inside onGetData, so it reflects
                    // whoever is logged in when the request is built.
                    query.put("doctorId", UserDao.getDoctorId());
                    // org.json drops a key whose value is null, so any null filter among these
                    // four is left out of the body entirely, while an empty string is still sent
                    // as an empty value.
                    query.put("drugTradeName", drugTradeName);
                    query.put("drugStoreId", drugStoreId);
                    query.put("hospitalId", hospitalId);//医院ID
                    query.put("drugType", drugType);//处方类型
                    // Paging goes in as one nested pageInfo object built by GsonUtil from the page
                    // number and size. The drugstore queries further down send flat page and
                    // page_count fields instead.
                    query.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                    // 提交服务器查询
                    return OkHttpUtil.postSync(url, query);
                } catch (JSONException e) {
                    // Only a JSONException from building the body lands here. It is printed and
                    // rethrown as MyException so the wrapper's error path receives it instead of a
                    // raw exception.
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type Msg<List<Drug>>
                // available at runtime. Without it Gson could not rebuild the inner list as Drug
                // objects.
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<List<Drug>>>() {
                });
            }
        }.execute();
    }

    /**
     * 查询药品清单
     */
    public static void getDrugBoxList(final String drugType, final String drugStoreId, final String searchcode, final int currentPage, final int pageSize,//当前页 ,每页大小
                                      ApiCallBack2<List<Drug>> apiCallBack) {
        // Lists drugs for one drugstore and prescription type. Unlike queryDrugList, it always
        // posts to queryDrugStoreDrug, and its search text travels under searchcode rather than
        // selecting an endpoint.
        new AsyncTaskWrapper<List<Drug>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject query = new JSONObject();
                try {
                    query.put("doctorId", UserDao.getDoctorId());
                    query.put("drugType", drugType);
                    query.put("drugStoreId", drugStoreId);
                    query.put("searchcode", searchcode);
                    // Uses the same nested pageInfo paging as queryDrugList, so callers pass the
                    // same page numbering to both.
                    query.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.queryDrugStoreDrug, query);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                // The reply is parsed as Msg<List<Drug>>, the same shape as queryDrugList, so one
                // adapter can show both results.
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<List<Drug>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取药品内容
     */
    public static void queryDrugDetail(final String drugCode, ApiCallBack2<Drug> apiCallBack) {
        // The body carries only the drug code and no doctor id, so the reply depends on drugCode
        // alone. A null code leaves the body empty.
        new AsyncTaskWrapper<Drug>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("drugCode", drugCode);
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.queryDrugDetail, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                // The reply is parsed into a single Drug, not a list.
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<Drug>>() {
                });
            }
        }.execute();
    }

    /**
     * 添加药品到处方
     */
    public static void addDrugToBox(final Drug drug, ApiCallBack2 apiCallBack) {
        // Takes a raw ApiCallBack2 and a String-typed wrapper, because the reply is read as a
        // plain message string rather than a bean.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // Copies the descriptive fields of the Drug into the body one by one. The drug
                    // must be non-null, since its getters run here inside onGetData.
                    json.put("drugCode", drug.getDrugCode());
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("packageChineseName", drug.getPackageChineseName());
                    json.put("drugTradeName", drug.getDrugTradeName());
                    json.put("spec", drug.getSpec());
                    json.put("form", drug.getForm());
                    json.put("manufacturer", drug.getManufacturer());
                    json.put("textAndPictures", drug.getTextAndPictures());
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.addPrescriptionDrug, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                // createBySimpleMsgStr reads the reply as a bare message string, so the callback
                // gets no Drug object back.
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }

    /**
     * Mirrors addDrugToBox but posts to addNutritionDrug. The trade name travels under the key
     * tradeName instead of drugTradeName, so the two bodies are not interchangeable.
     */
    public static void addNutritionToBox(final Drug drug, ApiCallBack2 apiCallBack) {
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("drugCode", drug.getDrugCode());
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("packageChineseName", drug.getPackageChineseName());
                    // The only key that differs from addDrugToBox. Renaming it to match the drug
                    // version would change what this endpoint receives.
                    json.put("tradeName", drug.getDrugTradeName());
                    json.put("spec", drug.getSpec());
                    json.put("form", drug.getForm());
                    json.put("manufacturer", drug.getManufacturer());
                    json.put("textAndPictures", drug.getTextAndPictures());
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.addNutritionDrug, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }

    /**
     * 从处方单删除药品
     */
    public static void removeDrugFromBox(final String drugCode, ApiCallBack2 apiCallBack) {
        // Removes one entry from the current doctor's drug list. The pair of doctor id and
        // drugCode identifies the entry.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject query = new JSONObject();
                try {
                    query.put("doctorId", UserDao.getDoctorId());
                    query.put("drugCode", drugCode);
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.deletePrescriptionDrug, query);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }

    /**
     * Nutrition counterpart of removeDrugFromBox. It sends the same two keys but posts to
     * deleteNutritionDrug.
     */
    public static void removeNutritationFromBox(final String drugCode, ApiCallBack2 apiCallBack) {
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("drugCode", drugCode);
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.deleteNutritionDrug, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }


    /**
     * 医生诊断列表
     */
    public static void getDoctorDiagnose(ApiCallBack2<List<Zhenduan>> apiCallBack) {
        // Fetches the current doctor's saved diagnoses, keyed only by the doctor id from UserDao.
        new AsyncTaskWrapper<List<Zhenduan>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.queryDoctorDiagnoseList, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<List<Zhenduan>>>() {
                });
            }
        }.execute();
    }

    /**
     * 添加诊断
     */
    public static void addDoctorDiagnose(final String diagnoseName, ApiCallBack apiCallBack) {
        // Takes the older ApiCallBack type, and the reply is read as a plain string. The caller
        // therefore learns success or failure but gets no id for the new diagnosis back.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The new diagnosis is tied to the logged-in doctor, while
                    // deleteDoctorDiagnoseById below sends only the diagnosis id.
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("diagnoseName", diagnoseName);
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.addDoctorDiagnose, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }

    /**
     * 删除诊断
     */
    public static void deleteDoctorDiagnoseById(final String diagnoseId, ApiCallBack apiCallBack) {
        // Deletion sends just diagnoseId with no doctor id, so the id alone selects the record.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("diagnoseId", diagnoseId);
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.deleteDoctorDiagnoseById, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }


    /**
     * 病人过敏史
     */
    public static void queryPatientAllergic(final String patientId, ApiCallBack2<List<Allergic>> apiCallBack) {
        // Looks up a patient's allergy records by patientId only. A null id leaves the body as an
        // empty object.
        new AsyncTaskWrapper<List<Allergic>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("patientId", patientId);
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.queryPatientAllergic, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<List<Allergic>>>() {
                });
            }
        }.execute();
    }

    /**
     * 添加过敏史
     */
    public static void addPatientAllergic(final String patientId, final String allergic, ApiCallBack2<AddAllergicResult> apiCallBack) {
        // Unlike most add calls here, the reply is parsed into an AddAllergicResult bean rather
        // than a bare string.
        new AsyncTaskWrapper<AddAllergicResult>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("patientId", patientId);
                    json.put("allergic", allergic);
                    // The record's creator is stamped with the logged-in doctor's id and name from
                    // UserDao, read at the moment the request is built.
                    json.put("createManId", UserDao.getDoctorId());
                    json.put("createManName", UserDao.getDoctorName());
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.addPatientAllergic, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<AddAllergicResult>>() {
                });
            }
        }.execute();
    }

    /**
     * 删除过敏史
     */
    public static void deleteAllergic(final String allergicId, ApiCallBack apiCallBack) {
        // Deletes one allergy record by its id. Nothing about the patient or doctor is sent.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("allergicId", allergicId);
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.deletePatientAllergic, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }

    /**
     * 查询组合处方
     */
    public static void queryCombinationPrescription(final String drugType, final int currentPage, final int pageSize,
                                                    ApiCallBack2<List<Zuhefang>> apiCallBack) {
        // Pages through the doctor's saved combination prescriptions of one drugType, using the
        // nested pageInfo paging.
        new AsyncTaskWrapper<List<Zuhefang>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject query = new JSONObject();
                try {
                    query.put("doctorId", UserDao.getDoctorId());
                    query.put("drugType", drugType);
                    query.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.queryCombinationPrescription, query);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<List<Zuhefang>>>() {
                });
            }
        }.execute();
    }

    /**
     * 根据组成药品获取药店数量
     */
    public static void getDrugStoreNumByDrug(final String trade_drug_str, ApiCallBack2<String> apiCallBack) {
        // Asks how many drugstores stock the given drugs. The caller's string goes in unchanged
        // under trade_drug_str, and the count comes back as a String inside Msg<String>.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("trade_drug_str", trade_drug_str);
                    return OkHttpUtil.postSync(TaskConstants.GetDrugstoreCountByDrug1, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<String>>() {
                });
            }
        }.execute();
    }


    /**
     * 询医生常用药店
     */
    public static void getCommonDrugStores(final int drugstore_category, ApiCallBack2<List<DrugStore>> apiCallBack) {
        // Fetches the doctor's usual drugstores for one category. It uses getYFZDoctorId under the
        // snake_case key doctor_id, not getDoctorId under doctorId.
        new AsyncTaskWrapper<List<DrugStore>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctor_id", UserDao.getYFZDoctorId());
                    // drugstore_category is an int, so it is sent as a JSON number rather than a
                    // string.
                    json.put("drugstore_category", drugstore_category);
                    return OkHttpUtil.postSync(TaskConstants.GetDoctorDrugstore1, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<List<DrugStore>>>() {
                });
            }
        }.execute();

    }


    /**
     * 根据地点和筛选条件获取药店列表
     *
     * @param drugstore_category 药店来源
     */
    public static void getAreaDrugStoreListByAddress(final int drugstore_category, final int currentPage, final int pageSize,
                                                     final String provinceId, final String cityId, final String regionId,
                                                     final String searchcode, final String drugId, final String hosp_id,
                                                     ApiCallBack2<List<DrugStore>> apiCallBack) {
        // Searches drugstores by province, city and region codes plus optional filters. Null
        // filters are dropped from the body by org.json, so an unset region narrows nothing.
        new AsyncTaskWrapper<List<DrugStore>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctor_id", UserDao.getYFZDoctorId());
                    json.put("drugstore_category", drugstore_category);
                    json.put("province", provinceId);
                    json.put("city", cityId);
                    json.put("region", regionId);
                    json.put("searchcode", searchcode);
                    // The drugId parameter is sent under trade_drug_str, the same key
                    // getDrugStoreNumByDrug uses for its drug string.
                    json.put("trade_drug_str", drugId);
                    json.put("hosp_id", hosp_id);
                    // Paging here is two flat fields sent as JSON numbers, e.g. page 1 with
                    // page_count 20, unlike the pageInfo object used by the drug queries.
                    json.put("page", currentPage);
                    json.put("page_count", pageSize);
                    return OkHttpUtil.postSync(TaskConstants.GetDrugStoreListbyPlaceAndSearchCodePost1, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<List<DrugStore>>>() {
                });
            }
        }.execute();
    }


    /**
     * 根据经纬度和筛选条件获取药店列表
     *
     * @param drugstore_category 药店来源
     */
    public static void getAreaDrugStoreListByLocation(final int drugstore_category, final int currentPage, final int pageSize,
                                                      final String latitude, final String longitude,
                                                      final String hosp_id, final String searchcode, final String reserved,
                                                      final String drugId, ApiCallBack2<List<DrugStore>> apiCallBack) {
        // Searches drugstores around a coordinate with optional hospital, search-code and drug
        // filters. The latitude goes under x and the longitude under y.
        new AsyncTaskWrapper<List<DrugStore>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctor_id", UserDao.getYFZDoctorId());
                    json.put("drugstore_category", drugstore_category);
                    json.put("x", latitude);
                    json.put("y", longitude);
                    // xsize, ysize and is_first are sent as fixed string values on every call and
                    // do not come from any parameter.
                    json.put("xsize", "1");
                    json.put("ysize", "1");
                    json.put("hosp_id", hosp_id);
                    json.put("searchcode", searchcode);
                    json.put("trade_drug_str", drugId);
                    json.put("is_first", "false");
                    // Paging values are turned into strings here, so currentPage 2 and pageSize 20
                    // go out as "2" and "20". The address search above sends the same fields as
                    // numbers.
                    json.put("page", "" + currentPage);
                    json.put("page_count", "" + pageSize);
                    return OkHttpUtil.postSync(TaskConstants.GetDrugStoreListbyCoordinateBySearchCodePost1, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<List<DrugStore>>>() {
                });
            }
        }.execute();

    }

    /**
     * 开处方
     */
    public static void kaichufang(boolean isGlobal, String app_sign, String prescriptionId, String drugStoreId, String drugStoreName, String prescriptionType, String diagnoseName, String diagnoseId, String symptoms, String hospitalId, String hospitalName, String departmentId,
                                  String departmentName, String continuePrescriptionId, Patient patient, List<Drug> drugList, String responseState, ApiCallBack2<String> apiCallBack) {
        // Short overload that forwards everything to the full version. It passes empty strings for
        // disease_type, dose and take_note, and its responseState becomes
        // prescriptionAuditOpinion. Because the fillers are empty strings and not null, those keys
        // are still present in the body.
        kaichufang(isGlobal, app_sign, prescriptionId, drugStoreId, drugStoreName, prescriptionType, diagnoseName, diagnoseId, symptoms, hospitalId, hospitalName, departmentId,
                departmentName, continuePrescriptionId, patient, drugList, "", "", "", responseState, apiCallBack);
    }

    /**
     * Builds and submits a full prescription: top-level fields, a nested patient object and a drug
     * array. It must be called with a non-null patient and drugList, since both are read inside
     * onGetData.
     */
    public static void kaichufang(boolean isGlobal, String app_sign, String prescriptionId, String drugStoreId, String drugStoreName, String prescriptionType, String diagnoseName, String diagnoseId, String symptoms,
                                  String hospitalId, String hospitalName, String departmentId, String departmentName, String continuePrescriptionId, Patient patient, List<Drug> drugList, String disease_type,
                                  String dose, String take_note, String prescriptionAuditOpinion, ApiCallBack2<String> apiCallBack) {
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                // isGlobal picks the endpoint: true posts to addPrescriptionForAppStore and false
                // to addPrescription. The body is built the same way in both cases.
                String url = isGlobal ? TaskConstants.addPrescriptionForAppStore : TaskConstants.addPrescription;
                JSONObject query = new JSONObject();
                JSONObject patientQuery = new JSONObject();
                try {
                    // Doctor id and name come from UserDao at send time, while everything else
                    // comes from the arguments.
                    query.put("doctorId", UserDao.getDoctorId());
                    query.put("patientId", patient.getPatientId());
                    query.put("doctorName", UserDao.getDoctorName());
                    query.put("drugStoreId", drugStoreId);
                    query.put("prescriptionType", prescriptionType);
                    // captcha is not taken from any argument; the same fixed string is sent with
                    // every prescription.
                    query.put("captcha", "6");
                    query.put("diagnoseName", diagnoseName);
                    query.put("symptoms", symptoms);
                    query.put("hospitalId", hospitalId);
                    query.put("hospitalName", hospitalName);
                    query.put("departmentId", departmentId);
                    query.put("departmentName", departmentName);
                    // continuePrescriptionId and prescriptionId are forwarded as given; a null
                    // value drops the key from the body.
                    query.put("continuePrescriptionId", continuePrescriptionId);
                    query.put("prescriptionId", prescriptionId);
                    query.put("drugStoreName", drugStoreName);

                    // Patient details are nested under mesPatient rather than placed at the top
                    // level of the body.
                    patientQuery.put("patientName", patient.getPatientName());
                    patientQuery.put("phoneNo", patient.getPhoneNo());
                    // A patient whose area code is missing is sent with "+86", the fallback given
                    // to StringUtils.nullToOther.
                    patientQuery.put("areaCode", StringUtils.nullToOther(patient.getAreaCode(), "+86"));
                    patientQuery.put("patientSex", patient.getPatientSex());
                    patientQuery.put("birthday", patient.getBirthday());
                    query.put("mesPatient", patientQuery);

                    // Builds one object per drug in list order, so an empty list yields an empty
                    // mesDrugDetailList array rather than omitting it.
                    JSONArray drugArray = new JSONArray();
                    for (int i = 0; i < drugList.size(); i++) {
                        JSONObject drugQurey = new JSONObject();
                        // The drug code is sent under drugId, not drugCode as in the other drug
                        // requests.
                        drugQurey.put("drugId", drugList.get(i).getDrugCode());
                        // The form key carries the drug's usage value from getUsage(), not
                        // getForm(). Changing the getter changes what the server receives as form.
                        drugQurey.put("form", drugList.get(i).getUsage());
                        // The quantity goes out under amount here, while the combination and
                        // empirical-prescription bodies send the same getter's value under
                        // ammount.
                        drugQurey.put("amount", drugList.get(i).getAmmount());
                        drugQurey.put("spec", drugList.get(i).getSpec());
                        drugArray.put(drugQurey);
                    }
                    query.put("mesDrugDetailList", drugArray);
                    // The app signature and the extra Chinese-medicine fields are added after the
                    // drug array. Key order does not matter in a JSONObject, but all fields must
                    // be in place before the post below.
                    query.put("app_sign", app_sign);
                    query.put("diagnoseId", diagnoseId);//诊断ID
                    query.put("disease_type", disease_type);
                    query.put("dose", dose);
                    query.put("take_note", take_note);
                    query.put("prescriptionAuditOpinion", prescriptionAuditOpinion);
                    // Uses postSyncLongConnetTime, unlike the plain postSync used by every other
                    // request in this class.
                    return OkHttpUtil.postSyncLongConnetTime(url, query);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                // The reply is read as Msg<String>, so the callback receives a single string from
                // the server.
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<String>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取处方详情
     */
    public static void getPrescriptionInfo(final String prescription_id, ApiCallBack2<PrescriptionInfo> apiCallBack) {
        // Fetches one prescription's details; the id is sent under pPrescriptionID, the same key
        // updatePrescriptionState uses.
        new AsyncTaskWrapper<PrescriptionInfo>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // Only the prescription id is sent, so the doctor's identity plays no part in
                    // this lookup.
                    json.put("pPrescriptionID", prescription_id);
                    return OkHttpUtil.postSync(TaskConstants.GetPrescriptionDetail1, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                // The reply is parsed into a PrescriptionInfo bean.
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<PrescriptionInfo>>() {
                });
            }
        }.execute();
    }

    /**
     * 更新处方状态
     *
     * @param pPrescriptionID           处方ID
     * @param pState                    状态
     */
    public static void updatePrescriptionState(String pPrescriptionID, String pState, ApiCallBack apiCallBack) {
        // Sends a prescription id and a new state value. The reply is read as a plain message
        // string, so the callback gets no updated record.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("pPrescriptionID", pPrescriptionID);
                    json.put("pState", pState);
                    return OkHttpUtil.postSync(TaskConstants.UpdatePrescriptionState1, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }

    /**
     * 获取组合套餐列表
     */
    public static void getZuhetaocanList(final int pStartPage, final int pPageCount, ApiCallBack2<List<Zuhetaocan>> apiCallBack) {
        // Pages through the doctor's drug packages with the nested pageInfo object, built from
        // pStartPage and pPageCount.
        new AsyncTaskWrapper<List<Zuhetaocan>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                    json.put("pageInfo", GsonUtil.getPageInfoJson(pStartPage, pPageCount));
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.queryDrugPackageList, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<List<Zuhetaocan>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取持续处方详情
     */
    public static void getConPrescriptionInfo(final String prescription_id, ApiCallBack2<RePrescriptionInfo> apiCallBack) {
        // The prescription_id argument is sent under cp_id, and the reply is parsed as a
        // RePrescriptionInfo bean, not a PrescriptionInfo.
        new AsyncTaskWrapper<RePrescriptionInfo>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("cp_id", prescription_id);
                    return OkHttpUtil.postSync(TaskConstants.GetPrescriptionbyCPIOS1, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<RePrescriptionInfo>>() {
                });
            }
        }.execute();
    }

    /**
     * 处方拒绝申请
     */
    public static void refuseRePrescriptionApply(String represcription_id, String prescriptionId, ApiCallBack apiCallBack) {
        // Refusing needs both ids: represcription_id goes under cpId and prescriptionId under its
        // own key.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("cpId", represcription_id);
                    json.put("prescriptionId", prescriptionId);
                    return OkHttpUtil.postSync(TaskConstants.RefuseRePrescription, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }

    /**
     * 新增组合处方
     */
    public static void addZuhefang(final Zuhefang zuhefang, ApiCallBack apiCallBack) {
        // Saves a new combination prescription from a Zuhefang, copying each of its drugs into
        // listCombinationDrug in list order.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                // The top-level doctorId below comes from the Zuhefang object, while each drug
                // entry is stamped with UserDao.getDoctorId, so the two can differ if the object
                // was built for another doctor.
                JSONObject query = new JSONObject();
                JSONArray listCombinationDrug = new JSONArray();
                try {
                    query.put("doctorId", zuhefang.getDoctorId());
                    query.put("applyDisease", zuhefang.getApplyDisease());
                    query.put("applyPerson", zuhefang.getApplyPerson());
                    // getListCombinationDrug must return a non-null list, because the for-each
                    // loop here cannot iterate over null.
                    for (Drug drug : zuhefang.getListCombinationDrug()) {
                        JSONObject drugObject = new JSONObject();
                        drugObject.put("doctorId", UserDao.getDoctorId());
                        drugObject.put("drugCode", drug.getDrugCode());
                        drugObject.put("packageChineseName", drug.getPackageChineseName());
                        drugObject.put("drugTradeName", drug.getDrugTradeName());
                        drugObject.put("spec", drug.getSpec());
                        drugObject.put("form", drug.getForm());
                        drugObject.put("manufacturer", drug.getManufacturer());
                        drugObject.put("textAndPictures", drug.getTextAndPictures());
                        drugObject.put("drugType", drug.getDrugType());
                        drugObject.put("status", drug.getStatus());
                        drugObject.put("createDate", drug.getCreateDate());
                        // Quantity goes under the key ammount, spelled as the getter; kaichufang
                        // sends the same value under amount.
                        drugObject.put("ammount", drug.getAmmount());
                        drugObject.put("usage", drug.getUsage());
                        listCombinationDrug.put(drugObject);
                    }
                    query.put("listCombinationDrug", listCombinationDrug);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // 提交服务器查询
                return OkHttpUtil.postSync(TaskConstants.addCombinationPrescription, query);
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }

    /**
     * 删除组合处方(药品组)
     */
    public static void deleteZuhefang(final String combinationId, ApiCallBack apiCallBack) {
        // Deletes a combination prescription by combinationId alone, with no doctor id in the
        // body.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject query = new JSONObject();
                try {
                    query.put("combinationId", combinationId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // 提交服务器查询
                return OkHttpUtil.postSync(TaskConstants.deleteCombinationPrescription, query);
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }

    /**
     * 修改组合处方(药品组)
     */
    public static void editZuhefang(final Zuhefang zuhefang, ApiCallBack apiCallBack) {
        // Same body as addZuhefang plus combinationId, which selects the record the server
        // replaces. It posts to updateCombinationPrescription.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject query = new JSONObject();
                JSONArray listCombinationDrug = new JSONArray();
                try {
                    // A null combinationId drops the key from the body, leaving the request with
                    // nothing to name the record.
                    query.put("combinationId", zuhefang.getCombinationId());
                    query.put("doctorId", zuhefang.getDoctorId());
                    query.put("applyDisease", zuhefang.getApplyDisease());
                    query.put("applyPerson", zuhefang.getApplyPerson());

                    // Every drug entry is rebuilt from the current list, so the body holds the
                    // full, current drug set rather than only the changes.
                    for (Drug drug : zuhefang.getListCombinationDrug()) {
                        JSONObject drugObject = new JSONObject();
                        drugObject.put("doctorId", UserDao.getDoctorId());
                        drugObject.put("drugCode", drug.getDrugCode());
                        drugObject.put("packageChineseName", drug.getPackageChineseName());
                        drugObject.put("drugTradeName", drug.getDrugTradeName());
                        drugObject.put("spec", drug.getSpec());
                        drugObject.put("form", drug.getForm());
                        drugObject.put("manufacturer", drug.getManufacturer());
                        drugObject.put("textAndPictures", drug.getTextAndPictures());
                        drugObject.put("drugType", drug.getDrugType());
                        drugObject.put("status", drug.getStatus());
                        drugObject.put("createDate", drug.getCreateDate());
                        drugObject.put("ammount", drug.getAmmount());
                        drugObject.put("usage", drug.getUsage());
                        listCombinationDrug.put(drugObject);
                    }
                    query.put("listCombinationDrug", listCombinationDrug);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // 提交服务器查询
                return OkHttpUtil.postSync(TaskConstants.updateCombinationPrescription, query);
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }

    /**
     * 获取医生最后开方的医院
     */
    public static void getLastChufangHospital(ApiCallBack2<List<ChufangHospital>> apiCallBack) {
        // Asks for the hospital of the doctor's last prescription, using getYFZDoctorId under
        // pDoctorID.
        new AsyncTaskWrapper<List<ChufangHospital>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("pDoctorID", UserDao.getYFZDoctorId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.GetDoctorLastPrescriptionHosp1, json);
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                // The result arrives as a list of ChufangHospital even though the method name
                // speaks of a single last hospital.
                return ApiResult.createBySimpleMsgBean(jsonString,
                        new TypeToken<Msg<List<ChufangHospital>>>() {
                        });
            }
        }.execute();
    }

    /**
     * 获取最后一次处方药房
     */
    public static void GetLastPrescriptionDrugStroeByDoctorMainId(String prescriptionType, ApiCallBack2<List<ChufangDrugstore>> apiCallBack) {
        // Uses UserDao.getMainUserId under doctorMainId, unlike the doctor-id keys used elsewhere,
        // together with the prescription type.
        new AsyncTaskWrapper<List<ChufangDrugstore>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorMainId", UserDao.getMainUserId());
                    json.put("prescriptionType", prescriptionType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.GetLastPrescriptionDrugStroeByDoctorMainId, json);
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                // Parsed as a list of ChufangDrugstore beans.
                return ApiResult.createBySimpleMsgBean(jsonString,
                        new TypeToken<Msg<List<ChufangDrugstore>>>() {
                        });
            }
        }.execute();
    }

    /**
     * 获取医生的医院列表
     */
    public static void getDoctorHospitalList(ApiCallBack2<List<HospitalBean>> apiCallBack) {
        // Lists the hospitals linked to the current doctor, keyed only by getDoctorId.
        new AsyncTaskWrapper<List<HospitalBean>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", UserDao.getDoctorId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // 提交服务器查询
                return OkHttpUtil.postSync(TaskConstants.getHospForDoctor, json);
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<List<HospitalBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 助理操作日志
     */
    public static void addAssistantOperateLog(final String operateContent, ApiCallBack apiCallBack) {
        // Records an assistant action together with the assistant's id, name and phone number from
        // UserDao and the doctor it was done for.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The assistant id is sent under the key assistentId, spelled that way, and
                    // that spelling is what reaches the server.
                    json.put("assistentId", UserDao.getAssistantId());
                    json.put("operateContent", operateContent);
                    json.put("assistantName", UserDao.getOperatorName());
                    json.put("phoneNo", UserDao.getOperatorPhoneNo());//手机号
                    // operateType is a fixed "1" for every log entry and no parameter controls it.
                    json.put("operateType", "1");//操作类型
                    json.put("doctorId", UserDao.getDoctorId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.addAssistantOperateLog, json);
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonData);
            }
        }.execute();
    }

    /**
     * 校验禁忌
     */
    public static void GetChineseTaboo(final List<Drug> drugs, ApiCallBack apiCallBack) {
        // Sends only the drug codes, in list order, as a flat array of strings. For two drugs with
        // codes A and B the body is {"drug_id":["A","B"]}.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    JSONArray array = new JSONArray();
                    // An empty list still sends an empty drug_id array. A null list fails in this
                    // loop before any request is made.
                    for (Drug drug:drugs) {
                        array.put(drug.getDrugCode());
                    }
                    json.put("drug_id", array);
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.GetChineseTaboo, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                // The check result is read as a plain message string, so whatever it contains
                // reaches the callback as text.
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }

    /**
     * 新增经验方
     */
    public static void AddChineseMedicineEmpirical(final String name, final String scope, final String tmp_disease_type_id,
                                                   final String tmp_disease_type, final String describe, final List<Drug> drugs, ApiCallBack apiCallBack) {
        // Saves a new empirical prescription. Each drug is reduced to its code and quantity, and
        // all other Drug fields are left out.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctor_id", UserDao.getDoctorId());
                    json.put("name", name);
                    json.put("scope", scope);
                    json.put("tmp_disease_type_id", tmp_disease_type_id);
                    json.put("tmp_disease_type", tmp_disease_type);
                    json.put("describe", describe);
                    JSONArray array = new JSONArray();
                    // Entries keep list order, and the quantity goes under ammount as in the
                    // combination-prescription bodies.
                    for (int i=0;i<drugs.size();i++) {
                        JSONObject object = new JSONObject();
                        object.put("drugCode", drugs.get(i).getDrugCode());
                        object.put("ammount", drugs.get(i).getAmmount());
                        array.put(object);
                    }
                    json.put("drugs", array);
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.AddChineseMedicineEmpirical, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }

    /**
     * 修改经验方
     */
    public static void EditChineseMedicineEmpirical(final String id, final String name, final String scope, final String tmp_disease_type_id,
                                                    final String tmp_disease_type, final String describe, final List<Drug> drugs, ApiCallBack apiCallBack) {
        // Same body as AddChineseMedicineEmpirical plus the id of the record to replace, posted to
        // EditChineseMedicineEmpirical.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctor_id", UserDao.getDoctorId());
                    json.put("id", id);
                    json.put("name", name);
                    json.put("scope", scope);
                    json.put("tmp_disease_type_id", tmp_disease_type_id);
                    json.put("tmp_disease_type", tmp_disease_type);
                    json.put("describe", describe);
                    JSONArray array = new JSONArray();
                    // The full drug list is sent each time, so the edited record carries exactly
                    // these drugs.
                    for (int i=0;i<drugs.size();i++) {
                        JSONObject object = new JSONObject();
                        object.put("drugCode", drugs.get(i).getDrugCode());
                        object.put("ammount", drugs.get(i).getAmmount());
                        array.put(object);
                    }
                    json.put("drugs", array);
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.EditChineseMedicineEmpirical, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }

    /**
     * 删除经验方
     */
    public static void DeleteChineseMedicineEmpirical(final String id, ApiCallBack apiCallBack) {
        // Deletion sends the doctor id along with the record id.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctor_id", UserDao.getDoctorId());
                    json.put("id", id);
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.DeleteChineseMedicineEmpirical, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonString);
            }
        }.execute();
    }

    /**
     * 查询常用疾病类型
     */
    public static void SearchCommonDiseaseType(ApiCallBack2<List<DiseaseTypeBean>> apiCallBack) {
        // Fetches the doctor's common disease types, parsed into a list of DiseaseTypeBean.
        new AsyncTaskWrapper<List<DiseaseTypeBean>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctor_id", UserDao.getDoctorId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // 提交服务器查询
                return OkHttpUtil.postSync(TaskConstants.SearchCommonDiseaseType, json);
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<List<DiseaseTypeBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 新增疾病类型
     */
    public static void addTMPDiseaseType(final String disease_type_name, ApiCallBack2<String> apiCallBack) {
        // Adds a disease type for the doctor. The reply is read as Msg<String>, so the callback
        // receives the server's string payload rather than a bean.
        new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctor_id", UserDao.getDoctorId());
                    json.put("disease_type_name", disease_type_name);
                    // 提交服务器查询
                    return OkHttpUtil.postSync(TaskConstants.AddTMPDiseaseType, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<String>>() {
                });
            }
        }.execute();
    }

    /**
     * 中医经典方检索获取
     */
    public static void GetTmpClassicPrescription(final String name, final String drugstore_id, final String pageindex, final String pagesize, ApiCallBack2<List<TCMDrugClassicBean>> apiCallBack) {
        // Searches classic prescriptions by name and drugstore. Unlike most calls here, no doctor
        // id is sent.
        new AsyncTaskWrapper<List<TCMDrugClassicBean>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("name", name);
                    json.put("drugstore_id", drugstore_id);
                    // pageindex and pagesize arrive from the caller as strings and are sent
                    // unchanged, so any formatting of the page numbers is the caller's job.
                    json.put("pageindex", pageindex);
                    json.put("pagesize", pagesize);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // 提交服务器查询
                return OkHttpUtil.postSync(TaskConstants.GetTmpClassicPrescription, json);
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<List<TCMDrugClassicBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 中医经验方检索获取
     */
    public static void GetChineseMedicineEmpirical(final String name, final String pageindex, final String pagesize, ApiCallBack2<List<TCMDrugGroupBean>> apiCallBack) {
        // Searches the doctor's own empirical prescriptions by name, with string paging like
        // GetTmpClassicPrescription, plus the doctor id from UserDao.
        new AsyncTaskWrapper<List<TCMDrugGroupBean>>(apiCallBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctor_id", UserDao.getDoctorId());
                    json.put("name", name);
                    json.put("pageindex", pageindex);
                    json.put("pagesize", pagesize);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // 提交服务器查询
                return OkHttpUtil.postSync(TaskConstants.GetChineseMedicineEmpirical, json);
            }

            @Override
            public ApiResult onParseJson(String jsonString) throws Exception {
                // Parsed into a list of TCMDrugGroupBean, a different bean from the
                // TCMDrugClassicBean returned by the classic search.
                return ApiResult.createBySimpleMsgBean(jsonString, new TypeToken<Msg<List<TCMDrugGroupBean>>>() {
                });
            }
        }.execute();
    }
}
