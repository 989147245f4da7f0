/*
 * Shows the installed version name and, when the button is tapped, asks the server through
 * SettingTask for the latest version of this package. On success, updateDialog compares the server
 * build number with the local version code. Only if the server build is newer does it show a
 * forced or optional update dialog, whose button opens the download URL in an ACTION_VIEW intent.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.AppVersionBean;
import com.lorvito.doctor.net.SettingTask;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dialog.MustUpdataDialog;
import com.ixdavex.bybaselib.dialog.UpdataDialog;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.TDevice;

public class AboutActivity extends BaseTitleActivity {

    private UpdataDialog dialog;
    private MustUpdataDialog mustUpdataDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTopTxt("关于我们");

        TextView tv_verson = (TextView) findViewById(R.id.tv_version);
        tv_verson.setText("易复诊" + TDevice.getVersionName());

        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVerson();
            }
        });
    }

    /**
     * Both fields are set in checkVerson before the request starts, and updateDialog reads
     * versionCode when the reply arrives.
     */
    String packageName;
    int versionCode;

    public void checkVerson() {
        versionCode = TDevice.getVersionCode();
        packageName = AppConstants.PACKAGE_NAME;
        // Only a successful reply reaches updateDialog; the failure and error overrides just defer
        // to ApiCallBack2.
        SettingTask.getAppVersion(packageName, versionCode, new ApiCallBack2<AppVersionBean>(this) {
            @Override
            public void onMsgSuccess(AppVersionBean result) {
                super.onMsgSuccess(result);
                updateDialog(result);
            }

            @Override
            public void onMsgFailure(String message) {
                super.onMsgFailure(message);
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
            }
        });
    }

    private void updateDialog(final AppVersionBean bean) {
        if (bean == null) {
            return;
        }
        // A missing or non-numeric build counts as 0, so it never triggers a dialog. For example,
        // with local code 25, build "26" shows a dialog, while "25" or "abc" does not.
        if (bean.getBuild() == null || versionCode >= StringUtils.toInt(bean.getBuild(), 0)) {
            return;
        }
        // The forced dialog takes only a download listener and is not dismissed after the download
        // starts.
        if (bean.isMust_update()) {
            mustUpdataDialog = new MustUpdataDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadUrl(bean.getUrl());
                }
            });
            mustUpdataDialog.buildDialog("", bean.getVersion(), bean.getMemo());
        } else {
            // The first listener starts the download and closes the dialog; the second only closes
            // it.
            dialog = new UpdataDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadUrl(bean.getUrl());
                    dialog.dismissMydialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissMydialog();
                }
            });
            dialog.buildDialog("", bean.getVersion(), bean.getMemo());
        }
    }

    private void downloadUrl(String downloadUrl) {
        // Hands the URL to whatever app handles ACTION_VIEW for it; this screen does not download
        // the file itself.
        Uri uri = Uri.parse(downloadUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

}
