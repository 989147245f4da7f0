/*
 * Reads the logged-in doctor's schedule for a single date. getDoctorSchedule fetches a summary and
 * parses it into one ScheduleNumBean, and getDoctorScheduleSingle fetches the per-patient detail
 * list. Both post from inside the try block. Both also pass postSync the serialized JSON string
 * rather than the JSONObject.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.ScheduleDetailPatientBean;
import com.lorvito.doctor.bean.ScheduleNumBean;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleTask {

    /**
     * 医生日程抽象信息接口
     *
     * @param date
     */
    public static void getDoctorSchedule(final String date, final ApiCallBack2<ScheduleNumBean> back) {

        new AsyncTaskWrapper<ScheduleNumBean>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The date is passed through as given, with no format check here; a null date
                    // removes the "date" key.
                    jsonObject.put("date", date);
                    jsonObject.put("doctorId", UserDao.getDoctorId());
                    // Only the summary call adds the hospital id; the detail call sends just the
                    // date and doctorId.
                    jsonObject.put("hospitalId", UserDao.getDoctorHospitalId());
                    // Because the post happens inside the try, a JSONException from any put stops
                    // the call before a request is sent.
                    return OkHttpUtil.postSync(TaskConstants.getDoctorSchedule, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<ScheduleNumBean> onParseJson(String str) throws Exception {
                // The summary reply parses into a single bean, not a list.
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<ScheduleNumBean>>() {
                });
            }

        }.execute();
    }

    /**
     * 医生日程详细信息接口
     *
     * @param date
     */
    public static void getDoctorScheduleSingle(final String date, final ApiCallBack2<List<ScheduleDetailPatientBean>> back) {

        new AsyncTaskWrapper<List<ScheduleDetailPatientBean>>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("date", date);
                    jsonObject.put("doctorId", UserDao.getDoctorId());
                    return OkHttpUtil.postSync(TaskConstants.getDoctorScheduleSingle, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult<List<ScheduleDetailPatientBean>> onParseJson(String str) throws Exception {
                // The detail reply parses as a list, with one ScheduleDetailPatientBean per
                // element.
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<List<ScheduleDetailPatientBean>>>() {
                });
            }

        }.execute();
    }

}
