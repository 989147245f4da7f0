/*
 * Stores a token and two doctor ids in UserDao, opens WebViewActivity through its start helper,
 * and checks the title and the URL actually loaded. It then calls the installed WebViewClient's
 * onReceivedError directly and checks the redirect to the bundled error page.
 */
package com.ixdavex.bybaselib.ui;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** B-WEB: the page opens with the login token and shows the bundled error page when loading fails. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensWithTokenAndFallsBackToTheErrorPage() {
        // The three values are expected in the URL in the order token, doctor_id (from the YFZ
        // id), doctorid (from the doctor id), then apphtml. They are joined with '&' because the
        // given URL already has "?a=1".
        UserDao.setUserToken("tok");
        UserDao.setDoctorId("doc-1");
        UserDao.setYFZDoctorId("yfz-1");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(caller, "健康标准", "http://host/page?a=1");
        Intent started = shadowOf(caller).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();

        assertEquals("健康标准", ((TextView) page.findViewById(R.id.top_txt)).getText().toString());
        WebView wv = page.findViewById(R.id.wv);
        ShadowWebView shadow = shadowOf(wv);
        assertEquals("http://host/page?a=1&token=tok&doctor_id=yfz-1&doctorid=doc-1&apphtml=apphtml", shadow.getLastLoadedUrl());

        shadow.getWebViewClient().onReceivedError(wv, -2, "unreachable", "http://host/page");
        assertEquals("file:///android_asset/error.html?backurl=http%3A%2F%2Fhost%2Fpage", shadow.getLastLoadedUrl());
    }
}
