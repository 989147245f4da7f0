/*
 * Shows the logged-in doctor's profile and a QR code built from the doctor id, and opens a share
 * popup from the title bar. initData reads the doctor's details from UserDao, fills the views and
 * stores the QR text in doctorQRCode. createImage then encodes that text into a 300 by 300
 * black-and-white bitmap. The share button passes the same doctorQRCode to the popup, so the popup
 * carries the text the image was drawn from.
 */
package com.lorvito.doctor.ui.activity.other;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.view.MySharePopup;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 我的二维码
 */
public class MyQrcodeActivity extends BaseTitleActivity {
    protected LinearLayout layoutMain;
    protected CircularImage ivDoctorHead; //头像
    protected TextView tvDoctorName; //名字
    protected TextView tvInfo; //信息（职称|科室）
    protected TextView tvHospital; //医院
    protected ImageView ivQrcode; //二维码

    /**
     * Filled by initData and read by both createImage and the share popup; while it is empty,
     * createImage returns null.
     */
    private String doctorQRCode = "";  //二维码内容
    /**
     * Built on the first share tap and reused afterwards, so later taps show a popup holding the
     * values read on that first tap.
     */
    private MySharePopup sharePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myqrcode);
        setTopTxt("我的二维码");

        setRightTxt("分享", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup gets an empty string for the head image whenever the stored picture is
                // blank.
                if(null == sharePopup){
                    sharePopup = new MySharePopup(MyQrcodeActivity.this, UserDao.getDoctorName(),
                            doctorQRCode, UserDao.getDoctorHospitalName()+"  "+UserDao.getDoctorHospitalDeptName(),
                            StringUtils.isNotBlank(UserDao.getDocHeadPic()) ? UserDao.getDocHeadPic() : "");
                }
                sharePopup.showAtLocation(layoutMain, Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        layoutMain = (LinearLayout) findViewById(R.id.layout_main);
        ivDoctorHead = (CircularImage) findViewById(R.id.iv_doctorHead);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctorName);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
    }

    @Override
    public void initData() {
        super.initData();
        // The QR text is the doctor id placed between two fixed URL constants.
        doctorQRCode = AppConstants.URL_QRCODE_DOCTOR + UserDao.getDoctorId() + AppConstants.URL_QRCODE_TEXT;

        HeadImageUtil.showDoctor(ivDoctorHead, UserDao.getDocHeadPic(), UserDao.getDoctorSex());
        tvDoctorName.setText(UserDao.getDoctorName());

        String doctorTitle = UserDao.getDoctorTitle();
        String doctorDeptName = UserDao.getDoctorHospitalDeptName();
        // A blank title leaves this line empty; otherwise it reads "title|department" even when
        // the department is blank.
        tvInfo.setText(StringUtils.isBlank(doctorTitle) ? "" : doctorTitle + "|" + doctorDeptName);
        tvHospital.setText(UserDao.getDoctorHospitalName());

        // If encoding fails or the text is empty, null is passed, which leaves the image view with
        // no picture.
        ivQrcode.setImageBitmap(createImage());
    }

    /**
     * 生成二维码图片
     */
    private Bitmap createImage() {
        try {
            // The empty-string and length checks test the same case; a null or empty text skips
            // encoding and yields no bitmap.
            if (doctorQRCode == null || "".equals(doctorQRCode) || doctorQRCode.length() < 1) {
                return null;
            }
            // The UTF-8 hint sets the character set used to encode non-ASCII characters in the
            // text.
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            // The writer scales the code to the requested 300 by 300 size, so the matrix can be
            // read directly at that size below.
            BitMatrix matrix = writer.encode(doctorQRCode, BarcodeFormat.QR_CODE, 300, 300, hst);
            int width = 300;
            int height = 300;
            // Pixels are stored row by row: point (x=5, y=2) goes to index 2*300+5 = 605.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and all others opaque white, matching
                        // the ARGB_8888 bitmap created below.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only after a WriterException, which the catch block prints, so the caller gets
        // null in that case.
        return null;
    }
}
