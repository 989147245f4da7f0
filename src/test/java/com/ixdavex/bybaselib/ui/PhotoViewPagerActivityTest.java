/*
 * Starts PhotoViewPagerActivity through its static start helper and captures the intent. It then
 * replaces the image list and sets index 1 before building the activity, so paging and saving run
 * on known data. The title is read as position/count after the initial index and after a page
 * change. Saving is checked through the toast text and the non-empty file whose path the toast
 * names.
 */
package com.ixdavex.bybaselib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.Views;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B-PHOTO: the viewer pages through the pictures and saves the one that is long-pressed. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewPagerActivityTest {

    @Test
    public void pagesAndSavesTheLongPressedPicture() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start is given one path, but the list is overwritten below, so only the target component
        // and the extra keys come from start.
        PhotoViewPagerActivity.start(caller, "/sdcard/a.jpg");
        Intent started = shadowOf(caller).getNextStartedActivity();
        started.putStringArrayListExtra(PhotoViewPagerActivity.IMAGELIST,
                new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "http://host/c.jpg")));
        // The index is zero-based: 1 selects the second of three items, giving the title "2/3".
        started.putExtra(PhotoViewPagerActivity.CURRENTINDEX, 1);
        PhotoViewPagerActivity viewer = Robolectric.buildActivity(PhotoViewPagerActivity.class, started).setup().get();
        // Runs pending main-looper work so the adapter and title are in place before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = viewer.findViewById(R.id.tv_top);
        assertEquals("2/3", title.getText().toString());
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());

        ImageView picture = (ImageView) pager.getChildAt(0);
        // A bitmap is set directly on the first child ImageView, so the save has pixels to write
        // whether or not any listed path loaded.
        picture.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        picture.performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Views.withText(sheet.getWindow().getDecorView(), "保存图片").performClick();

        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("保存成功,保存路径:" + ImageUtils.CACHE_IMAGE_FILE_PATH));
        // The path is read from just after the first ':' in the toast, the one that ends the
        // prefix, and that file must be non-empty.
        assertTrue(new File(toast.substring(toast.indexOf(':') + 1)).length() > 0);
    }
}
