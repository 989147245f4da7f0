package com.ixdavex.bybaselib.app;

import java.io.InputStream;
import java.util.Properties;

/**
 * Hosts, web pages and switches of the app. Every address comes from one setting, doctor.server:
 * the system property of that name, else the same key in the resource server.properties.
 */
public class AppConstants {

    /** The server root, without a trailing "/". */
    private static final String SERVER = server();

    public static final String HOST_URL = SERVER;
    public static final String HOST_BASE_URL = SERVER;
    public static final String HOST_URL_COMPONENT = SERVER + "/component/";
    public static final String HOST_SUIFANGURL = SERVER + "/suifang";
    public static final String HOST_BINGLIURL = SERVER + "/bingli";
    public static final String KEYAN_BASE_URL = SERVER + "/keyan";

    public static final String URL_JIANZHONG = SERVER + "/jianzhong/";
    public static final String URL_EXAMINE = SERVER + "/examine/";
    public static final String URL_GOODS = SERVER + "/goods/detail/goodsId/";
    public static final String URL_QRCODE_DOCTOR = SERVER + "/qrcode/doctor/";
    public static final String URL_QRCODE_DOCTOR_OLD = SERVER + "/qrcode/olddoctor/";
    public static final String URL_QRCODE_PATIENT = SERVER + "/qrcode/patient/";
    public static final String URL_QRCODE_TEXT = "/app";
    public static final String URL_REGISTRATION_POLICY = SERVER + "/page/registrationPolicy.html";
    public static final String URL_ZHIWENYIEYI = SERVER + "/page/fingerprintAgreement.html";
    public static final String URL_CERTIFICATE_CARD = SERVER + "/page/certificateCard.html";
    /** The component (project) id that the case-record pages and the hdc component are keyed by. */
    public static final String URL_ZUJIAN_ID = "1";

    public static final String IMG_JIANZHONGFANGAN = SERVER + "/img/jianzhongfangan.png";
    public static final String IMG_KEFUXIAOYI = SERVER + "/img/kefuxiaoyi.png";
    public static final String IMG_VIDEOCALL = SERVER + "/img/videocall.png";

    public static final String SDFILE_IMAGE_TEMP_PATH = System.getProperty("java.io.tmpdir") + "/doctor_image_temp/";

    public static final String PACKAGE_NAME = "com.lorvito.doctor";
    public static final String VERSION_TAG = "dev";
    public static final String LOG_TAG = "doctor";
    /** An android.util.Log level; 6 (ERROR) makes ApiCallBack2 name each error type. */
    public static final int LOG_LEVEL = 6;

    /** Placeholder values of this build, not secrets; the stand-in server reads the same ones. */
    public static final String projectCode = "doctor-app";
    public static final String AES_KEY = "placeholder-aes-key-0123456789ab";
    public static final boolean isEncrypt = true;

    public static boolean isExitHuanxinToLogin = false;
    public static boolean ifLoginHuanxin = false;
    public static boolean ifOverwriteJPushID = false;

    private static String server() {
        String s = System.getProperty("doctor.server");
        if (s == null) {
            Properties p = new Properties();
            try (InputStream in = AppConstants.class.getClassLoader().getResourceAsStream("server.properties")) {
                p.load(in);
            } catch (Exception e) {
                throw new IllegalStateException("server.properties is missing", e);
            }
            s = p.getProperty("doctor.server");
        }
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }
}
