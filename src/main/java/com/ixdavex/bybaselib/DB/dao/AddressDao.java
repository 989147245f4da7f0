/*
 * Loads address reference data bundled in the app's assets. The country list is parsed
 * synchronously from a JSON asset. The province list is read and parsed through an
 * AsyncTaskWrapper built around the caller's ApiCallBack. readTxtFile is the raw text reader used
 * by the province path and is also public.
 */
package com.ixdavex.bybaselib.DB.dao;

import android.content.Context;

import com.ixdavex.bybaselib.DB.bean.Country;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.bean.ProvinceModel;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AddressDao {
    private static final String LOCK = "LOCK";


    /**
     * Returns an empty list rather than throwing when the asset cannot be opened, read or parsed,
     * because every exception is caught and the initial empty list is returned.
     */
    public static List<Country> getAllCountriesList(Context mContext) {
        ArrayList<Country> list = new ArrayList<Country>();
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(mContext.getResources().getAssets().open("country_dail_code.json"));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder builder = new StringBuilder("");
            // Lines are joined with no separator, which is harmless for JSON because line breaks
            // there are only whitespace between tokens.
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            Logger.d("Test", "result:");
            list = (ArrayList<Country>) GsonUtil.fromJson(builder.toString(), new TypeToken<List<Country>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                }
            }
        }

        return list;
    }

    /**
     * Returns at once after starting the task. onGetData supplies the raw asset text, and
     * onParseJson turns it into a List<ProvinceModel> set as the ApiResult entity. The callback is
     * passed to the wrapper's constructor.
     */
    public static final void getProvinces(final Context context, final ApiCallBack<List<ProvinceModel>> callback) {
        AsyncTaskWrapper task = new AsyncTaskWrapper(callback) {

            @Override
            public String onGetData() throws MyException {
                return readTxtFile(context, "provincesjson.txt");
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                List<ProvinceModel> list = GsonUtil.fromJson(data, new TypeToken<List<ProvinceModel>>() {
                });
                return new ApiResult<List<ProvinceModel>>().setEntity(list);
            }
        };
        task.execute(new Void[0]);
    }

    /**
     * Each line gets a trailing newline, so lines "a" and "b" give "a\nb\n". A missing asset or a
     * read error yields the text gathered so far, which is "" if nothing was read.
     */
    public static String readTxtFile(Context context, String txt_name) {
        String Result = "";
        String line;
        try {
            InputStream in = context.getAssets().open(txt_name);
            if (in != null) {
                InputStreamReader tmp = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(tmp);

                while ((line = reader.readLine()) != null) {
                    Result += line + "\n";
                }
                in.close();
            }
        } catch (IOException e) {

        }
        return Result;
    }


}
