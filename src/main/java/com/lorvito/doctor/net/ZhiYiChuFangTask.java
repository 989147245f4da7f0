/*
 * Wraps the remote endpoints behind the drug-advice screens in static calls that each hand a typed
 * callback to an AsyncTaskWrapper. Each wrapper's onGetData makes one blocking HTTP call and
 * returns the raw body. That body goes to onParseJson, which builds an ApiResult through
 * ApiResult.createBySimpleMsgBean with a Msg type matching the callback. The first two calls are
 * parameterless GETs for base data and body parts. The rest post a small JSON body built from
 * their arguments: a keyword or position id for disease and symptom lookup, the patient conditions
 * for a diagnosis or treatment, and a drug id for instructions.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.ZhiYiBodyPartBean;
import com.lorvito.doctor.bean.ZhiYiDiseaseBean;
import com.lorvito.doctor.bean.ZhiYiPersionSelectorItem;
import com.lorvito.doctor.bean.ZhiYiResultBean;
import com.lorvito.doctor.bean.ZhiYiSymptomBean;
import com.lorvito.doctor.bean.ZhiYiTreatmentBean;
import com.lorvito.doctor.bean.ZhiYiTreatmentDrugBean;
import com.ixdavex.bybaselib.app.MyException;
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
 * Has only static methods and keeps no state. Calls never depend on one another except through the
 * ids the caller passes back in.
 */
public class ZhiYiChuFangTask {
    /**
     * 初始化页面需要的数据
     */
    public static void getPersionSelectorItems( final ApiCallBack2<ZhiYiPersionSelectorItem> callBack) {
        // Returns one ZhiYiPersionSelectorItem rather than a list, and sends no arguments, so the
        // body depends only on the server.
        AsyncTaskWrapper asyncTaskWrapper = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData()throws MyException {
                // A GET with no body. The returned string is the unparsed response that the
                // wrapper passes to onParseJson below.
                return OkHttpUtil.getSync(TaskConstants.aidrug_interface_baseinfo);
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type
                // Msg<ZhiYiPersionSelectorItem> at runtime. Gson can then build the nested bean
                // instead of a generic map.
                return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg<ZhiYiPersionSelectorItem>>() {
                });
            }
        };
        // Nothing is requested until execute is called. Every call builds a fresh wrapper, so no
        // wrapper is run twice.
        asyncTaskWrapper.execute();
    }

    /**
     * Same GET pattern as getPersionSelectorItems, but the payload is parsed as a list of
     * ZhiYiBodyPartBean.
     */
    public static void getBodyParts(final ApiCallBack2<List<ZhiYiBodyPartBean>> callBack) {
        AsyncTaskWrapper asyncTaskWrapper = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData()throws MyException {
                return OkHttpUtil.getSync(TaskConstants.aidrug_interface_position);
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg<List<ZhiYiBodyPartBean>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Posts the keyword under search_word; for example "cold" gives the body
     * {"search_word":"cold"}.
     */
    public static void getDiseaseByKeyword(final String search_word, final ApiCallBack2<List<ZhiYiDiseaseBean>> callBack) {
        AsyncTaskWrapper asyncTaskWrapper = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData()throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    // With org.json, putting a null value removes the key, so a null search_word
                    // sends an empty object {} rather than a null field.
                    obj.put("search_word", search_word);
                    // Every posting method in this class goes through postSyncNoAES; the ZixunTask
                    // calls use postSync instead.
                    return OkHttpUtil.postSyncNoAES(TaskConstants.aidrug_interface_searchDisease, obj);
                } catch (JSONException e) {
                    // The key is a non-null literal and the value a String, so this branch is not
                    // expected in practice. It still converts the checked JSONException into
                    // MyException.json, which onGetData is allowed to throw.
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg<List<ZhiYiDiseaseBean>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Same shape as getDiseaseByKeyword, but sends the caller's id under position_id to a
     * different endpoint, with the same List<ZhiYiDiseaseBean> result type.
     */
    public static void getDiseaseByPart(final String position_id, final ApiCallBack2<List<ZhiYiDiseaseBean>> callBack) {
        AsyncTaskWrapper asyncTaskWrapper = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData()throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("position_id", position_id);
                    return OkHttpUtil.postSyncNoAES(TaskConstants.aidrug_interface_getDisease, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg<List<ZhiYiDiseaseBean>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Mirrors getDiseaseByKeyword exactly except for the endpoint and the ZhiYiSymptomBean result
     * type.
     */
    public static void getSymptomByKeyword(final String search_word, final ApiCallBack2<List<ZhiYiSymptomBean>> callBack) {
        AsyncTaskWrapper asyncTaskWrapper = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData()throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("search_word", search_word);
                    return OkHttpUtil.postSyncNoAES(TaskConstants.aidrug_interface_searchSymptom, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg<List<ZhiYiSymptomBean>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * Mirrors getDiseaseByPart with the symptom endpoint and result type.
     */
    public static void getSymptomByPart(final String position_id, final ApiCallBack2<List<ZhiYiSymptomBean>> callBack) {
        AsyncTaskWrapper asyncTaskWrapper = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData()throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("position_id", position_id);
                    return OkHttpUtil.postSyncNoAES(TaskConstants.aidrug_interface_getSymptom, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg<List<ZhiYiSymptomBean>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 提交用药条件得到诊断结果
     *
     * @param sex                  性别
     * @param age                  年龄
     * @param sepecial_peple_id    特殊人群
     * @param liver_id             肝功能
     * @param kidney_id            肾功能
     * @param disease_id_list      疾病
     * @param symptom_code_list    症状
     * @param callBack             回调
     */
    public static void getResult(final String sex, final String age,
                                 final String sepecial_peple_id, final String liver_id, final String kidney_id,
                                 final List<ZhiYiDiseaseBean> disease_id_list,
                                 final List<ZhiYiSymptomBean> symptom_code_list,
                                 final ApiCallBack2<List<ZhiYiResultBean>> callBack) {
        // Builds the diagnosis request from five scalar conditions plus two id arrays taken from
        // the beans. Only getDisease_id and getSymptom_code are sent from each bean; every other
        // field is dropped.
        AsyncTaskWrapper asyncTaskWrapper = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData()throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    // These five strings go out unchanged, and any null among them drops its key
                    // from the body.
                    obj.put("sex", sex);
                    obj.put("age", age);
                    obj.put("sepecial_peple_id", sepecial_peple_id);
                    obj.put("liver_id", liver_id);
                    obj.put("kidney_id", kidney_id);
                    // Both lists must be non-null: a null list throws NullPointerException from
                    // the for loop, and that exception bypasses the JSONException catch. An empty
                    // list sends an empty array [].
                    JSONArray disease_id_list_json = new JSONArray();
                    for(ZhiYiDiseaseBean disease : disease_id_list){
                        // Order follows the list. For example, two diseases whose ids are "a" and
                        // "b" become ["a","b"], and duplicates are kept as they are.
                        disease_id_list_json.put(disease.getDisease_id());
                    }
                    obj.put("disease_id_list", disease_id_list_json);
                    JSONArray symptom_code_list_json = new JSONArray();
                    for(ZhiYiSymptomBean symptom : symptom_code_list){
                        symptom_code_list_json.put(symptom.getSymptom_code());
                    }
                    obj.put("symptom_code_list", symptom_code_list_json);
                    return OkHttpUtil.postSyncNoAES(TaskConstants.aidrug_interface_diagnose, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg<List<ZhiYiResultBean>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }

    /**
     * 用药条件
     *
     * @param sex                  性别
     * @param age                  年龄
     * @param sepecial_peple_id    特殊人群
     * @param liver_id             肝功能
     * @param kidney_id            肾功能
     * @param disease_id           疾病
     * @param callBack             回调
     */
    public static void getTreatment(final String sex, final String age,
                                    final String sepecial_peple_id, final String liver_id, final String kidney_id,
                                    final String disease_id,
                                    final ApiCallBack2<List<ZhiYiTreatmentBean>> callBack) {
        // Takes the same five patient conditions as getResult but a single disease_id string
        // instead of a list, so no array is built.
        AsyncTaskWrapper asyncTaskWrapper = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData()throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("sex", sex);
                    obj.put("age", age);
                    obj.put("sepecial_peple_id", sepecial_peple_id);
                    obj.put("liver_id", liver_id);
                    obj.put("kidney_id", kidney_id);
                    obj.put("disease_id", disease_id);
                    return OkHttpUtil.postSyncNoAES(TaskConstants.aidrug_interface_treatment, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg<List<ZhiYiTreatmentBean>>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }


    /**
     * Posts one drug_id, and the payload is a single ZhiYiTreatmentDrugBean rather than a list.
     */
    public static void getDrugInstruction(final String drug_id, final ApiCallBack2<ZhiYiTreatmentDrugBean> callBack) {
        AsyncTaskWrapper asyncTaskWrapper = new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData()throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("drug_id", drug_id);
                    return OkHttpUtil.postSyncNoAES(TaskConstants.aidrug_interface_drugInstruction, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonData) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg<ZhiYiTreatmentDrugBean>>() {
                });
            }
        };
        asyncTaskWrapper.execute();
    }
}
