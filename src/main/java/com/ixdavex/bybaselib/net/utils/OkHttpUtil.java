/*
 * Wraps a single shared OkHttp client in blocking helpers that post JSON, form fields or multipart
 * files, or send a GET, and return the response body as a string. Every request except
 * postSyncWithProjectCode takes its headers from getHeader, which rebuilds a per-call encryptData
 * value from the login state in UserDao. When AppConstants.isEncrypt is set, the JSON body of
 * postSync(String/JSONObject) and postSyncLongConnetTime is AES-encoded, and those methods plus
 * some upload methods decode the reply. A non-2xx status or any thrown exception reaches the
 * caller as a MyException. Some methods use cloned clients with longer timeouts, and several image
 * uploads compress large files into a temp directory that is cleared after the call.
 */
package com.ixdavex.bybaselib.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.MimeTypeMap;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.AES256Cipher;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.FileUtil;
import com.ixdavex.bybaselib.util.ImageUtils;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state and static methods, so every caller in the process shares the same
 * clients, timeouts and lazily created clones.
 */
public class OkHttpUtil {
    /**
     * Base client that most methods call directly and that the longer-timeout clients are cloned
     * from; its settings are fixed once in the static block below.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * Media type for every JSON or AES-encoded JSON body; the encoded text is sent under this same
     * JSON type.
     */
    public static final MediaType contentType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");

    /**
     * Used as the body type of the tagged postSyncFile, which sends the raw file bytes instead of
     * a multipart form.
     */
    public static final MediaType MEDIA_TYPE_STREAM
            = MediaType.parse("application/octet-stream; charset=utf-8");
    /**
     * Created on the first postSyncLongConnetTime call as a clone of the base client with
     * 40-second timeouts, then reused by later calls.
     */
    private static OkHttpClient mLongConnTimeOkHttpClient;
    /**
     * Created on the first postSyncWithProjectCode call as a plain clone of the base client, so it
     * keeps the base client's 20-second timeouts.
     */
    private static OkHttpClient mHealthOkHttpClient;

    static {
        // Configures the pool and the 20-second connect, write and read timeouts before any static
        // method can run; clones made later copy these settings unless they override them.
        mOkHttpClient.setConnectionPool(new ConnectionPool(20, 5));
        mOkHttpClient.setConnectTimeout(20, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(20, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(20, TimeUnit.SECONDS);
    }

    /**
     * Builds the header set for one request from scratch on each call, so the timespan and login
     * state are read fresh every time. Content-Type and projectCode are always present. userRole,
     * userId, assistantId and encryptData depend on whether an assistant is logged in and whether
     * an account id and token are both non-blank.
     */
    public static Headers getHeader() {
        Map<String, String> map = new HashMap<>();
        // Has second precision, so the timespan built from it drops milliseconds before
        // DateUtil.getStringToDate converts it.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {

            map.put("Content-Type", "application/json");
            map.put("projectCode", AppConstants.projectCode);

            // The assistant branch sends userRole 14 and, when logged in, both the account id and
            // the assistant account id as separate headers.
            if (UserDao.getIsAssistantLogin()) {
                Logger.e("encrypdata:userId="+UserDao.getAssistantAccountId() + "&timespan=" + DateUtil.getStringToDate(formatter.format(new Date(System.currentTimeMillis()))));
                map.put("userRole", "14");
                // Both values must be non-blank to use the token as the key; if either is blank,
                // the code falls back to the projectCode plaintext under the app key.
                if (StringUtils.isNotBlank(UserDao.getAccountId()) && StringUtils.isNotBlank(UserDao.getUserToken())) {
                    map.put("userId", UserDao.getAccountId());
                    map.put("assistantId", UserDao.getAssistantAccountId());
                    // The plaintext is built from UserDao.getAssistantId with null turned into an
                    // empty string, and is encrypted with the user token as the key.
                    String encrypData = "userId=" + StringUtils.nullStrToEmpty(UserDao.getAssistantId()) + "&timespan=" + DateUtil.getStringToDate(formatter.format(new Date(System.currentTimeMillis())));
                    map.put("encryptData", AES256Cipher.AES_Encode(encrypData, UserDao.getUserToken()));
                } else {
                    // Used when no usable login exists: projectCode plus timespan, encrypted with
                    // the fixed AppConstants.AES_KEY instead of a user token.
                    String encrypData = "projectCode=" + AppConstants.projectCode + "&timespan=" + DateUtil.getStringToDate(formatter.format(new Date(System.currentTimeMillis())));
                    map.put("encryptData", AES256Cipher.AES_Encode(encrypData, AppConstants.AES_KEY));
                }
            } else {
                // The non-assistant branch sends userRole 01 and builds the same two encryptData
                // shapes, keyed on the account id rather than the assistant id.
                map.put("userRole", "01");
                Logger.e("encrypdata:userId="+UserDao.getAccountId() + "&timespan=" + DateUtil.getStringToDate(formatter.format(new Date(System.currentTimeMillis()))));

                if (StringUtils.isNotBlank(UserDao.getAccountId()) && StringUtils.isNotBlank(UserDao.getUserToken())) {
                    map.put("userId", UserDao.getAccountId());
                    String encrypData = "userId=" + UserDao.getAccountId() + "&timespan=" + DateUtil.getStringToDate(formatter.format(new Date(System.currentTimeMillis())));
                    map.put("encryptData", AES256Cipher.AES_Encode(encrypData, UserDao.getUserToken()));
                } else {
                    String encrypData = "projectCode=" + AppConstants.projectCode + "&timespan=" + DateUtil.getStringToDate(formatter.format(new Date(System.currentTimeMillis())));
                    map.put("encryptData", AES256Cipher.AES_Encode(encrypData, AppConstants.AES_KEY));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Every crypto failure is only printed, and execution continues to the return. The
            // headers then carry whatever was put before the failing call, which means no
            // encryptData header.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        Logger.i("Header:" + map.toString());
        // Converts the map into OkHttp headers; HashMap iteration decides their order, which has
        // no meaning for HTTP.
        return Headers.of(map);
    }

    /**
     * Blocking JSON POST on the base client; it must run off the Android main thread because
     * execute waits for the whole response.
     */
    public static String postSync(String url, String jsonParam) throws MyException {
        Logger.i( "url:" + url);
        Logger.i( "param:" + jsonParam);
        try {
            RequestBody requestBody;
            // With encryption on, the request body is the AES_Encode text of the JSON under the
            // app key, and the reply is later passed through AES_Decode. Client and server must
            // agree on the same isEncrypt setting.
            if (AppConstants.isEncrypt) {
                requestBody = RequestBody.create(contentType, AES256Cipher.AES_Encode(jsonParam.toString(),AppConstants.AES_KEY));
                Logger.e("AES加密param："+AES256Cipher.AES_Encode(jsonParam.toString(),AppConstants.AES_KEY));
            } else {
                requestBody = RequestBody.create(contentType, jsonParam.toString());
            }

            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();

            // A non-2xx status closes the unread body so the connection can go back to the pool,
            // then turns the status code into a MyException.
            if (!response.isSuccessful()) {
                response.body().close();
                throw MyException.exception(response.code());
            }
            // Reads and closes the body; the body can be consumed only once, so it is kept in
            // result for both the log and the decode step.
            String result = response.body().string();
            Logger.i( "result:" + result);
            if (AppConstants.isEncrypt) {
                result = AES256Cipher.AES_Decode(result);
                Logger.i("result解密:" + result);
            }
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            // The MyException thrown for a bad status lands in this same catch. This check
            // rethrows it unchanged so the status code is not rewrapped as a generic exception.
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Converts the JSONObject with toString and delegates to the String overload, so encryption
     * and the 40-second client apply the same way.
     */
    public static String postSyncLongConnetTime(String url, JSONObject jsonParam) throws MyException {
        return postSyncLongConnetTime(url, jsonParam.toString());
    }

    /**
     * Same flow as postSync(String), including optional encryption and decoding, but run on the
     * 40-second client for endpoints slower than the base 20 seconds.
     */
    public static String postSyncLongConnetTime(String url, String jsonParam) throws MyException {
        Logger.i( "url:" + url);
        Logger.i( "param:" + jsonParam);
        try {
            RequestBody requestBody;
            if (AppConstants.isEncrypt) {
                requestBody = RequestBody.create(contentType, AES256Cipher.AES_Encode(jsonParam.toString(),AppConstants.AES_KEY));
                Logger.e("AES加密param："+AES256Cipher.AES_Encode(jsonParam.toString(),AppConstants.AES_KEY));
            } else {
                requestBody = RequestBody.create(contentType, jsonParam.toString());
            }

            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).build();
            // Lazy creation on first use; setting the timeouts on the clone leaves the base client
            // at 20 seconds.
            if (mLongConnTimeOkHttpClient==null){
                mLongConnTimeOkHttpClient = mOkHttpClient.clone();
                mLongConnTimeOkHttpClient.setConnectTimeout(40, TimeUnit.SECONDS);
                mLongConnTimeOkHttpClient.setWriteTimeout(40, TimeUnit.SECONDS);
                mLongConnTimeOkHttpClient.setReadTimeout(40, TimeUnit.SECONDS);}
            Response response = mLongConnTimeOkHttpClient.newCall(request).execute();

            if (!response.isSuccessful()) {
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i( "result:" + result);
            if (AppConstants.isEncrypt) {
                result = AES256Cipher.AES_Decode(result);
                Logger.i("result解密:" + result);
            }
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Delegates through toString, so a JSONObject body follows the encrypted path of
     * postSync(String) when isEncrypt is set.
     */
    public static String postSync(String url, JSONObject jsonParam) throws MyException {
        return postSync(url, jsonParam.toString());
    }

    /**
     * Delegates to the String overload, which never encrypts or decodes, whatever isEncrypt holds.
     */
    public static String postSyncNoAES(String url, JSONObject jsonParam) throws MyException {
        return postSyncNoAES(url, jsonParam.toString());
    }

    public static String postSyncNoAES(String url, String jsonParam) throws MyException {
        Logger.i( "url:" + url);
        Logger.i( "param:" + jsonParam);
        try {
            // The JSON is sent exactly as given and the reply is returned undecoded, on the base
            // client's 20-second timeouts.
            RequestBody requestBody = RequestBody.create(contentType, jsonParam);
            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();


            if (!response.isSuccessful()) {
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i( "result:" + result);

            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Builds a request with no body, which Request.Builder sends as GET; the reply is returned as
     * read, with no AES decoding.
     */
    public static String getSync(String url) throws MyException {
        try {
            Logger.i( "url:" + url);
            Request request = new Request.Builder().headers(getHeader()).url(url).build();
            Response response = mOkHttpClient.newCall(request).execute();


            if (!response.isSuccessful()) {
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i( "result:" + result);

            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }


    /**
     * Sends the map as an application/x-www-form-urlencoded body instead of JSON; neither the body
     * nor the reply is encrypted.
     */
    public static String postSync(String url, Map<String, String> params) throws MyException {
        try {
            RequestBody requestBody = getRequestBody(params);
            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).build();
            Logger.i("Test", "url:" + url);
            // getParamString joins the pairs only for the log line; the body itself comes from
            // getRequestBody, which URL-encodes them.
            Logger.i("Test", "params:" + getParamString(params));
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i( "result:" + result);

            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Tagged JSON POST with no encryption. The tag lets cancel stop this call, since it runs on
     * the base client.
     */
    public static String postSync(String url, String jsonParam, Object tag) throws MyException {
        try {
            Logger.i( "url:" + url);
            Logger.i( "param:" + jsonParam);
            RequestBody requestBody = RequestBody.create(contentType, jsonParam);
            // The tag is stored on the request; cancel(tag) passes the same object to the base
            // client to abort it.
            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();

            if (!response.isSuccessful()) {
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i( "result:" + result);

            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Same as the tagged String overload, but serialises the JSONObject first; no encryption is
     * applied to body or reply.
     */
    public static String postSync(String url, JSONObject jsonParam, Object tag) throws MyException {
        try {
            Logger.i( "url:" + url);
            Logger.i( "param:" + jsonParam.toString());
            RequestBody requestBody = RequestBody.create(contentType, jsonParam.toString());
            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();

            if (!response.isSuccessful()) {
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i( "result:" + result);

            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Tagged GET on the base client, cancellable through cancel(tag); the reply is returned
     * undecoded.
     */
    public static String getSync(String url, Object tag) throws MyException {
        try {
            Logger.i( "url:" + url);
            Request request = new Request.Builder().url(url).headers(getHeader()).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();

            if (!response.isSuccessful()) {
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i( "result:" + result);

            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Tagged form-encoded POST; combines getRequestBody with the request tag so a pending call can
     * be cancelled.
     */
    public static String postSync(String url, Map<String, String> params, Object tag) throws MyException {
        try {
            Logger.i( "url:" + url);
            RequestBody requestBody = getRequestBody(params);
            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).tag(tag).build();
            Logger.i("Test", getParamString(params));
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                throw MyException.exception(response.code());
            }

            String result = response.body().string();
            Logger.i( "result:" + result);

            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Uploads one file as a multipart form part named file. The upload is never encrypted, but the
     * reply is AES-decoded when isEncrypt is set.
     */
    public static String postSyncFile(String url, File file) throws MyException {
        try {
            // getMimeType returns application/octet-stream when the extension is missing or
            // unknown to MimeTypeMap.
            String mimetype = getMimeType(file);
            Logger.i("Test", "url:" + url);

            // FORM sets the multipart/form-data content type that server-side form parsers expect
            // for file fields.
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            RequestBody requestBody = RequestBody.create(MediaType.parse(mimetype), file);
            builder.addFormDataPart("file", file.getName(), requestBody);
            requestBody = builder.build();

            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                Logger.i("Test", "response:" + response.code() + "  " + response.toString());
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();

            // Only the response side is tied to isEncrypt here; the multipart request is sent in
            // the clear either way.
            if (AppConstants.isEncrypt) {
                result = AES256Cipher.AES_Decode(result);
                Logger.i("result解密:" + result);
            }

            return result;
        } catch (Exception e) {
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Like the two-argument postSyncFile, with an extra text part named msg that carries the given
     * JSON string next to the file.
     */
    public static String postSyncFile(String url, File file, String json) throws MyException {
        try {
            String mimetype = getMimeType(file);
            Logger.i("Test", "url:" + url);

            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            RequestBody requestBody = RequestBody.create(MediaType.parse(mimetype), file);
            builder.addFormDataPart("file", file.getName(), requestBody);
            // A text part has no file name, so it arrives as an ordinary form field rather than an
            // upload.
            builder.addFormDataPart("msg",json);
            Logger.i("json:"+json);
            requestBody = builder.build();

            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                Logger.i("Test", "response:" + response.code() + "  " + response.toString());
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();

            if (AppConstants.isEncrypt) {
                result = AES256Cipher.AES_Decode(result);
                Logger.i("result解密:" + result);
            }

            return result;
        } catch (Exception e) {
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }


    /**
     * Posts the file bytes directly as the whole body with the octet-stream type; there is no
     * multipart wrapper and no field name.
     */
    public static String postSyncFile(String url, File file, Object tag) throws MyException {
        try {
            Logger.i( "url:" + url);
            Request request = new Request.Builder().url(url).headers(getHeader()).post(RequestBody.create(MEDIA_TYPE_STREAM, file)).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();

            if (!response.isSuccessful()) {
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i( "result:" + result);

            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Uploads several image paths as repeated parts all named file, on a per-call clone with
     * 60-second timeouts. The clone is built on every call and not kept.
     */
    public static String postSyncFileForm(String url, List<String> values) throws MyException {
        try {
            // Cloning here means the 60-second timeouts never touch the shared base client used by
            // other calls.
            OkHttpClient okHttpClientFile = mOkHttpClient.clone();
            okHttpClientFile.setConnectTimeout(60, TimeUnit.SECONDS);
            okHttpClientFile.setWriteTimeout(60, TimeUnit.SECONDS);
            okHttpClientFile.setReadTimeout(60, TimeUnit.SECONDS);
            Logger.i( "url:" + url);

            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (String value : values) {
                Logger.i( "param: " + " value:" + value);
                File file = new File(value);
                Logger.i( "file size:" + file.length() / 1024 + "K");
                RequestBody requestBody;
                // The threshold is 300 * 1024 = 307200 bytes. A 500 KB file (512000 bytes) is
                // compressed first, while a 200 KB file (204800 bytes) is sent as is.
                if (file.length() > 300 * 1024) {
                    File filedir = new File(AppConstants.SDFILE_IMAGE_TEMP_PATH);
                    if (!filedir.exists()) {
                        filedir.mkdirs();
                    }
                    // The temp path is built by plain concatenation, so the directory constant
                    // must end with a separator for the copy to land inside it.
                    String imagePathAfterCompass = AppConstants.SDFILE_IMAGE_TEMP_PATH + file.getName();

                    Logger.i( "压缩文件：imagePathAfterCompass:" + imagePathAfterCompass);
                    File fileCompass = new File(imagePathAfterCompass);
                    // Writes a compressed copy to the temp file using the original path as input;
                    // the argument 150 is passed through to ImageUtils unchanged.
                    boolean isSuccessful = ImageUtils.compressImageAndSaveToFile(value, fileCompass, 150);
                    // If compression reports failure, no part is added for that path, and the
                    // upload continues with the remaining files.
                    if (isSuccessful) {
                        requestBody = RequestBody.create(MediaType.parse(getMimeType(fileCompass)), fileCompass);
                        builder.addFormDataPart("file", fileCompass.getName(), requestBody);
                    }
                } else {
                    requestBody = RequestBody.create(MediaType.parse(getMimeType(file)), file);
                    builder.addFormDataPart("file", file.getName(), requestBody);
                }
            }
            // If no part was added, because the list is empty or every compression failed,
            // OkHttp's MultipartBuilder throws when building an empty body; the catch below wraps
            // that as a MyException.
            RequestBody requestBody = builder.build();

            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).build();
            Response response = okHttpClientFile.newCall(request).execute();

            // Runs as soon as execute returns, before the status check, so the compressed copies
            // are removed on both success and error responses; a gallery refresh follows for the
            // same path.
            FileUtil.clearFileWithPath(AppConstants.SDFILE_IMAGE_TEMP_PATH);
            FileUtil.updateGallery(AppConstants.SDFILE_IMAGE_TEMP_PATH);

            if (!response.isSuccessful()) {
                Logger.e( "Error ResponseCode()"+response.code());
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            if (AppConstants.isEncrypt) {
                result = AES256Cipher.AES_Decode(result);
                Logger.i("result解密:" + result);
            }
            return result;
        } catch (Exception e) {
            Logger.e( "Exception:"+e.getMessage(), e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }


    /**
     * Single-file multipart upload under the part name Audio, on the base client; the reply is
     * returned without AES decoding.
     */
    public static String postSyncAudioForm(String url, File file) throws MyException {
        try {
            String mimetype = getMimeType(file);
            Logger.i("Test", "mimetype:" + mimetype);
            Logger.i("Test", "url:" + url);

            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            RequestBody requestBody = RequestBody.create(MediaType.parse(mimetype), file);
            // The MIME type comes from the file extension, so an audio file without a known
            // extension is sent as application/octet-stream.
            builder.addFormDataPart("Audio", file.getName(), requestBody);
            requestBody = builder.build();

            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                Logger.i("Test", "response:" + response.code() + "  " + response.toString());
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i("Test", "result:" + result);
            return result;
        } catch (Exception e) {
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }


    /**
     * Single-file multipart upload under the part name Picture; like the audio variant, it neither
     * compresses nor decodes.
     */
    public static String postSyncPictureForm(String url, File file) throws MyException {
        try {
            Logger.i("Test", "url:" + url);
            String mimetype = getMimeType(file);
            Logger.i("Test", "mimetype:" + mimetype);
            Logger.i("Test", "url:" + url);

            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            RequestBody requestBody = RequestBody.create(MediaType.parse(mimetype), file);
            // The original file is sent at full size; only the list- and head-image form methods
            // compress large images.
            builder.addFormDataPart("Picture", file.getName(), requestBody);
            requestBody = builder.build();

            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                Logger.i("Test", "response:" + response.code() + "  " + response.toString());
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i("Test", "result:" + result);
            return result;
        } catch (Exception e) {
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }


    /**
     * Sends text fields and files in one multipart form: params become plain fields, and each
     * entry in values maps a field name to a file path. Files are sent uncompressed on the base
     * client.
     */
    public static String postSyncFileForm(String url, Map<String, String> params, Map<String, String> values) throws MyException {
        try {
            Logger.i( "url:" + url);

            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            // Text fields are added before file parts, so they appear first in the body in the
            // map's iteration order.
            for (Map.Entry<String, String> param : params.entrySet()) {
                Logger.i( "param: key" + param.getKey() + " value:" + param.getValue());
                builder.addFormDataPart(param.getKey(), param.getValue());
            }
            // Each entry's key becomes the part name and its value is opened as a file path. For
            // example, avatar -> /x/a.png adds a part avatar with file name a.png.
            for (Map.Entry<String, String> value : values.entrySet()) {
                Logger.i( "param: key" + value.getKey() + " value:" + value.getValue());
                File file = new File(value.getValue());
                RequestBody requestBody = RequestBody.create(MediaType.parse(getMimeType(file)), file);
                builder.addFormDataPart(value.getKey(), file.getName(), requestBody);
            }
            RequestBody requestBody = builder.build();

            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();

            if (!response.isSuccessful()) {
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i( "result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Combines text fields with a list of image paths, all sent under the part name files[], on a
     * per-call clone with 30-second timeouts. Files above 307200 bytes are compressed first, as in
     * the list-only upload.
     */
    public static String postSyncFileForm(String url, Map<String, String> params, List<String> values) throws MyException {
        try {
            OkHttpClient okHttpClientFile = mOkHttpClient.clone();
            okHttpClientFile.setConnectTimeout(30, TimeUnit.SECONDS);
            okHttpClientFile.setWriteTimeout(30, TimeUnit.SECONDS);
            okHttpClientFile.setReadTimeout(30, TimeUnit.SECONDS);
            Logger.i( "url:" + url);

            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                Logger.i( "param: key" + param.getKey() + " value:" + param.getValue());
                builder.addFormDataPart(param.getKey(), param.getValue());
            }
            for (String value : values) {
                Logger.i( "param: " + " value:" + value);
                File file = new File(value);
                Logger.i( "file size:" + file.length() / 1024 + "K");
                RequestBody requestBody;
                if (file.length() > 300 * 1024) {
                    File filedir = new File(AppConstants.SDFILE_IMAGE_TEMP_PATH);
                    if (!filedir.exists()) {
                        filedir.mkdirs();
                    }
                    String imagePathAfterCompass = AppConstants.SDFILE_IMAGE_TEMP_PATH + file.getName();

                    Logger.i( "压缩文件：imagePathAfterCompass:" + imagePathAfterCompass);
                    File fileCompass = new File(imagePathAfterCompass);
                    boolean isSuccessful = ImageUtils.compressImageAndSaveToFile(value, fileCompass, 150);
                    if (isSuccessful) {
                        requestBody = RequestBody.create(MediaType.parse(getMimeType(fileCompass)), fileCompass);
                        // Every file shares the name files[], so a server that follows the bracket
                        // convention collects them into one array.
                        builder.addFormDataPart("files[]", fileCompass.getName(), requestBody);
                    }
                } else {
                    requestBody = RequestBody.create(MediaType.parse(getMimeType(file)), file);
                    builder.addFormDataPart("files[]", file.getName(), requestBody);
                }
            }
            RequestBody requestBody = builder.build();

            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).build();
            Response response = okHttpClientFile.newCall(request).execute();

            FileUtil.clearFileWithPath(AppConstants.SDFILE_IMAGE_TEMP_PATH);
            FileUtil.updateGallery(AppConstants.SDFILE_IMAGE_TEMP_PATH);

            if (!response.isSuccessful()) {
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i( "result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Uploads text fields plus one image under the part name img, on a per-call 30-second clone.
     * The image is compressed first when it exceeds 307200 bytes.
     */
    public static String postSyncHeadUrlForm(String url, Map<String, String> params, String value) throws MyException {
        try {
            OkHttpClient okHttpClientFile = mOkHttpClient.clone();
            okHttpClientFile.setConnectTimeout(30, TimeUnit.SECONDS);
            okHttpClientFile.setWriteTimeout(30, TimeUnit.SECONDS);
            okHttpClientFile.setReadTimeout(30, TimeUnit.SECONDS);
            Logger.i( "url:" + url);

            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                Logger.i( "param: key:" + param.getKey() + " value:" + param.getValue());
                builder.addFormDataPart(param.getKey(), param.getValue());
            }

            Logger.i( "param: " + " value:" + value);
            File file = new File(value);
            Logger.i( "file size:" + file.length() / 1024 + "K");
            RequestBody requestBody;
            // If compression fails, no img part is added. The form then holds only the text
            // fields, or has no parts at all when params is empty, which makes the build fail.
            if (file.length() > 300 * 1024) {
                File filedir = new File(AppConstants.SDFILE_IMAGE_TEMP_PATH);
                if (!filedir.exists()) {
                    filedir.mkdirs();
                }
                String imagePathAfterCompass = AppConstants.SDFILE_IMAGE_TEMP_PATH + file.getName();

                Logger.i( "压缩文件：imagePathAfterCompass:" + imagePathAfterCompass);
                File fileCompass = new File(imagePathAfterCompass);
                boolean isSuccessful = ImageUtils.compressImageAndSaveToFile(value, fileCompass, 150);
                if (isSuccessful) {
                    requestBody = RequestBody.create(MediaType.parse(getMimeType(fileCompass)), fileCompass);
                    builder.addFormDataPart("img", fileCompass.getName(), requestBody);
                }
            } else {
                requestBody = RequestBody.create(MediaType.parse(getMimeType(file)), file);
                builder.addFormDataPart("img", file.getName(), requestBody);
            }
            // A separate variable is needed because requestBody above may stay unassigned when
            // compression fails, and Java would not allow reading it.
            RequestBody requestBody2 = builder.build();

            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody2).build();
            Response response = okHttpClientFile.newCall(request).execute();

            FileUtil.clearFileWithPath(AppConstants.SDFILE_IMAGE_TEMP_PATH);
            FileUtil.updateGallery(AppConstants.SDFILE_IMAGE_TEMP_PATH);

            if (!response.isSuccessful()) {
                Logger.i( "exception response.code():" + response.code());
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();

            Logger.i( "result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Tagged single-file upload under the part name image on the base client, so cancel(tag) can
     * stop it; there is no compression or decoding.
     */
    public static String postSyncFileForm(String url, File file, Object tag) throws MyException {
        try {
            Logger.i( "url:" + url);
            String mimetype = getMimeType(file);
            Logger.i( "mimetype:" + mimetype);
            RequestBody requestBody = RequestBody.create(MediaType.parse(mimetype), file);
            // Wraps the file body in a one-part multipart form, so the server receives it as field
            // image with the file's own name.
            requestBody = new MultipartBuilder().type(MultipartBuilder.FORM).addFormDataPart("image", file.getName(), requestBody).build();
            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();

            if (!response.isSuccessful()) {
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i( "result:" + result);

            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Posts plain JSON with only a caller-chosen projectCode header and a fixed encryptData value,
     * bypassing getHeader and the login state. The body and reply are never encrypted.
     */
    public static String postSyncWithProjectCode(String url, JSONObject jsonParam, String projectCode) throws MyException {
        try {
            Logger.i( "url:" + url);
            Logger.i( "param:" + jsonParam.toString());
            RequestBody requestBody = RequestBody.create(contentType, jsonParam.toString());
            // addHeader is used instead of headers(getHeader()), so no Content-Type, userRole or
            // userId headers are sent beyond what OkHttp adds for the body.
            Request request = new Request.Builder().url(url).post(requestBody).addHeader("projectCode", projectCode).addHeader("encryptData", "123").build();
            // Lazy creation on first use; later calls reuse this clone, which carries no custom
            // timeouts and so keeps the base 20 seconds.
            if (mHealthOkHttpClient==null){
                mHealthOkHttpClient = mOkHttpClient.clone();
            }
            Response response = mHealthOkHttpClient.newCall(request).execute();

            if (!response.isSuccessful()) {
                response.body().close();
                throw MyException.exception(response.code());
            }
            String result = response.body().string();
            Logger.i( "result:" + result);

            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException) {
                throw (MyException) e;
            }
            throw MyException.exception(e);
        }
    }

    /**
     * Turns each map entry into one URL-encoded form field; an empty map yields an empty form body
     * rather than an error.
     */
    private static RequestBody getRequestBody(Map<String, String> params) {

        FormEncodingBuilder builder = new FormEncodingBuilder();

        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.add(param.getKey(), param.getValue());
        }

        return builder.build();
    }

    /**
     * Passes the tag to the base client only. Requests sent through the cloned clients in this
     * class carry no tag.
     */
    public static void cancel(Object tag) {
        mOkHttpClient.cancel(tag);
    }

    /**
     * 获取文件的后缀名（不含点），没有后缀时返回空串。
     *
     * @param file 文件
     */
    private static String getExtension(File file) {
        String suffix = "";
        String name = file.getName();
        final int idx = name.lastIndexOf(".");
        // Requiring idx > 0 means a name that starts with its only dot has no extension: .nomedia
        // gives an empty string, a.b.png gives png, and photo. gives an empty string.
        if (idx > 0) {
            suffix = name.substring(idx + 1);
        }
        return suffix;
    }

    /**
     * Maps a file to a MIME type through Android's MimeTypeMap. For example, photo.JPG becomes jpg
     * and then image/jpeg, while a name with no dot yields the octet-stream default.
     */
    public static String getMimeType(File file) {
        String extension = getExtension(file).toLowerCase(Locale.ROOT);
        // The extension is looked up in lower case.
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String mimetype = mime.getMimeTypeFromExtension(extension);
        // MimeTypeMap returns null for an empty or unrecognised extension, and this default keeps
        // MediaType.parse from receiving null.
        if (mimetype == null) {
            mimetype = "application/octet-stream";
        }
        return mimetype;
    }

    /**
     * Checks connectivity through the application-wide context; it returns false when the service
     * is missing or there is no active network, and otherwise reports isAvailable of the active
     * network.
     */
    public static boolean isNetworkOn() {
        boolean isNetOn = false;
        ConnectivityManager cm = (ConnectivityManager) MyApplication.CONTEXT
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络状态信息
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                isNetOn = networkInfo.isAvailable();

            }
        }
        return isNetOn;
    }

    /**
     * Joins AppConstants.HOST_URL, a method path and segments with single slashes, then trims one
     * trailing slash. For example, method user/info with segments 12 and a gives
     * HOST_URL/user/info/12/a.
     */
    public static String buildUrl(String method, String... paramsStr) {
        StringBuilder urlsb = new StringBuilder();
        String host = AppConstants.HOST_URL;
        urlsb.append(host);
        // A slash is added only when the method lacks one, so /user and user both give one
        // separator. The host constant therefore must not end with a slash, or the URL gets a
        // double slash.
        if (!method.startsWith("/")) {
            urlsb.append("/");
        }
        urlsb.append(method);
        if (!method.endsWith("/")) {
            urlsb.append("/");
        }
        // Segments are appended as given with no URL encoding, and an empty segment produces two
        // slashes in a row.
        for (int i = 0; i < paramsStr.length; i++) {
            urlsb.append(paramsStr[i]);
            if (i != paramsStr.length - 1) {
                urlsb.append("/");
            }
        }
        // Removes only one trailing slash. With method /x/ and no segments, HOST_URL/x/ becomes
        // HOST_URL/x.
        if (urlsb.charAt(urlsb.length() - 1) == '/') {
            urlsb.deleteCharAt(urlsb.length() - 1);
        }
        return urlsb.toString();
    }

    /**
     * Joins pairs as key=value separated by &. For example, {a=1, b=2} gives a=1&b=2 in map
     * iteration order; values are not URL-encoded, and an empty map gives an empty string.
     */
    public static String getParamString(Map<String, String> param) {
        StringBuffer result = new StringBuffer();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            result.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // Drops the single trailing & left by the loop; the length check keeps an empty map from
        // calling deleteCharAt(-1).
        if (result.length() > 0)
            result.deleteCharAt(result.length() - 1);
        return result.toString();
    }

    /**
     * @param jsonOb     要放page的jsonOb
     * @param currentPage 要查询的页数
     * @param pageCount   每页的个数
     * @throws JSONException
     */
    public static void addPage(JSONObject jsonOb, String currentPage, String pageCount) throws JSONException {
        // Page values are stored as strings, and pageCount is written under the key pageSize.
        JSONObject jsonPage = new JSONObject();
        jsonPage.put("currentPage", currentPage);
        jsonPage.put("pageSize", pageCount);
        // put replaces any pageInfo already in jsonOb, so calling this twice keeps only the last
        // page settings.
        jsonOb.put("pageInfo", jsonPage);
    }

}
