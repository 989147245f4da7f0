/*
 * Checks the HTTP layer and the async dispatch against a local HttpServer. The server keeps the
 * last request's headers and raw body, and answers with the reply field encrypted under
 * AppConstants.AES_KEY, so each test sets reply before the call. Tests call OkHttpUtil.postSync
 * directly, or go through upload(), an AsyncTaskWrapper whose results reach an ApiCallBack2.
 * AsyncTasks run on the calling thread, and idling the main looper delivers the callbacks.
 */
package com.ixdavex.bybaselib.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.bean.PictureBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.AES256Cipher;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B-HTTP (headers, AES body) and B-ASYNC (dispatch of success, failure, 40103, errors). */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    private HttpServer server;
    private String url;
    /**
     * Plain JSON the server encrypts and returns for every request.
     */
    private String reply;
    private Headers headers;
    /**
     * Raw request body as sent, still encrypted.
     */
    private String body;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 lets the system pick a free loopback port, which url reads back after start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // The "/" context takes every path, and each request overwrites headers and body, so
        // assertions see only the latest call.
        server.createContext("/", exchange -> {
            headers = exchange.getRequestHeaders();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out;
            try {
                out = AES256Cipher.AES_Encode(reply, AppConstants.AES_KEY).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The exact length of the encrypted reply is announced before it is written.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload/picture";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postSyncSendsAuthHeadersAndEncryptedBody() throws Exception {
        // Not an assistant login; the test expects userRole "01" for this case.
        UserDao.setIsAssistantLogin(false);
        UserDao.setAccountId("acc-1");
        UserDao.setUserToken("token-of-acc-1");
        reply = "{\"code\":\"200\",\"message\":\"ok\",\"responseData\":null}";

        // postSync returns the decrypted reply, and the captured body decrypts back to the JSON
        // that was sent.
        assertEquals(reply, OkHttpUtil.postSync(url, "{\"a\":1}"));

        assertEquals("{\"a\":1}", AES256Cipher.AES_Decode(body, AppConstants.AES_KEY));
        // The same body sent again is not the same encrypted text, and still decodes.
        String first = body;
        assertEquals(reply, OkHttpUtil.postSync(url, "{\"a\":1}"));
        // Two encryptions of the same body differ as text, yet both decrypt to it.
        assertNotEquals(first, body);
        assertEquals("{\"a\":1}", AES256Cipher.AES_Decode(body, AppConstants.AES_KEY));
        assertEquals("01", headers.getFirst("userRole"));
        assertEquals("acc-1", headers.getFirst("userId"));
        assertEquals(AppConstants.projectCode, headers.getFirst("projectCode"));
        // encryptData is encrypted with the user's token as key and holds the userId and a
        // 13-digit millisecond timestamp.
        String payload = AES256Cipher.AES_Decode(headers.getFirst("encryptData"), "token-of-acc-1");
        assertTrue(payload, payload.matches("userId=acc-1&timespan=\\d{13}"));
    }

    /**
     * Filled only by onMsgSuccess, so any other outcome leaves it empty.
     */
    private List<Object> results = new ArrayList<>();

    /**
     * Runs one request through AsyncTaskWrapper: onGetData posts "{}", onParseJson parses the
     * reply as Msg of a PictureBean list, and idle() delivers the result to the callback.
     */
    private void upload() {
        new AsyncTaskWrapper<List<PictureBean>>(new ApiCallBack2<List<PictureBean>>() {
            @Override
            public void onMsgSuccess(List<PictureBean> entity) {
                results.add(entity.get(0).getUrl());
            }
        }) {
            @Override
            protected String onGetData() throws MyException {
                return OkHttpUtil.postSync(url, "{}");
            }

            @Override
            protected ApiResult<List<PictureBean>> onParseJson(String json) {
                // The anonymous TypeToken subclass keeps the generic list type, so the entity
                // comes back as PictureBean objects.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<PictureBean>>>() {
                });
            }
        }.execute();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successGoesToOnMsgSuccessWithTheTypedEntity() {
        // Code "200" reaches onMsgSuccess with the parsed list, whose first URL is recorded.
        reply = "{\"code\":\"200\",\"message\":\"\",\"responseData\":[{\"url\":\"http://x/1.jpg\"}]}";
        upload();
        assertEquals("[http://x/1.jpg]", results.toString());
    }

    @Test
    public void expiredTokenShowsTheMessageAndSendsALoggedInUserToLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is registered in AppManager, so the 40103 handling has an activity to start
        // the login screen from and to finish.
        AppManager.getAppManager().addActivity(activity);
        // A stored password is what marks the user as logged in for the redirect.
        UserDao.setUserLoginPwd("secret");
        reply = "{\"code\":\"40103\",\"message\":\"登录已过期\",\"responseData\":null}";

        upload();

        assertTrue(results.isEmpty());
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next intent carries the login screen's class name as its action; the password is
        // cleared and the activity finishes.
        assertEquals("com.lorvito.doctor.ui.activity.LoginActivity", next.getAction());
        assertEquals("", UserDao.getUserLoginPwd());
        assertTrue(activity.isFinishing());

        // The password is cleared, so a second expired reply only shows its message.
        upload();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreachableServerGivesANetworkErrorToast() {
        // Stopping the server first makes the connection fail, which ends in the network error
        // toast and no result.
        server.stop(0);
        upload();
        assertTrue(results.isEmpty());
        assertEquals("网络不可用！请检查网络连接！", ShadowToast.getTextOfLatestToast());
    }
}
