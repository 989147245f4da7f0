/*
 * Drives ImageChooser end to end. Media is registered under MediaStore.AUTHORITY and answers the
 * picker's queries from the static pictures array. The chooser's dialog options are clicked by
 * their text, and the started intents are fed into a real ChoosePhotoActivity or straight back to
 * onActivityResult. The album test checks that the limit given to choosePictureToNumber reaches
 * the picker, caps its result, and yields the same number of non-empty copies under
 * AppConstants.SDFILE_IMAGE_TEMP_PATH. The camera test hands the result to a second, newly built
 * ImageChooser with null data. The photo must therefore be found from the request code and the
 * output file alone.
 */
package com.ixdavex.bybaselib.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;

import com.ixdavex.bybaselib.Views;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ns.mutiphotochoser.ChoosePhotoActivity;
import com.ns.mutiphotochoser.utils.ImageChooser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B-CHOOSE: pick pictures from the album through the picker screen and get compressed copies back. */
@RunWith(RobolectricTestRunner.class)
public class ImageChooserTest {

    /**
     * Shared by the test methods and Media.query. query iterates it with no null check, so it must
     * be assigned before any query reaches the provider.
     */
    static String[] pictures;

    /** The device's picture store as the picker reads it. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores uri, projection, selection, args and sort, and returns one DATA row per
            // entry in pictures, in array order.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : pictures) {
                c.addRow(new Object[]{p});
            }
            return c;
        }

        /** The camera's output file, scanned as the system does on launch, keeps its own path. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // This and the three methods below are inert: no MIME type, no inserted Uri, and zero
            // rows deleted or updated.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String picture(String name) throws Exception {
        // Writes a 64x48 ARGB bitmap as a JPEG at quality 90 into the app's files dir, overwriting
        // any file of that name, and returns its absolute path. The picker thus gets real,
        // decodable images to copy and compress.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void albumPicksComeBackAsCompressedCopies() throws Exception {
        pictures = new String[]{picture("a.jpg"), picture("b.jpg"), picture("c.jpg")};
        // The provider must be registered before the picker screen is built, since the grid is
        // filled from its query.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageChooser chooser = new ImageChooser(3, 2);

        chooser.choosePictureToNumber(activity, 2);
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The limit of 2 passed to choosePictureToNumber must travel to the picker as
        // EXTRA_PHOTO_LIMIT.
        assertEquals(2, request.intent.getIntExtra(ImageChooser.EXTRA_PHOTO_LIMIT, 0));

        ChoosePhotoActivity picker = Robolectric.buildActivity(ChoosePhotoActivity.class, request.intent).setup().get();
        GridView grid = Views.find(picker.getWindow().getDecorView(), GridView.class);
        // All three cells are clicked although the limit is 2. The result size of 2 below shows
        // the picker caps the selection at the limit.
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(null, i, i);
        }
        // Clicking the Button found in the picker's window is expected to finish the screen with a
        // result intent holding the chosen paths.
        Views.find(picker.getWindow().getDecorView(), Button.class).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(2, result.getStringArrayListExtra(ImageChooser.EXTRA_PHOTO_PATHS).size());

        ArrayList<String> copies = chooser.onActivityResult(request.requestCode, Activity.RESULT_OK, result, "");
        assertEquals(2, copies.size());
        for (String copy : copies) {
            // The prefix is compared against the absolute form of the temp path. Each copy must
            // also exist with a non-zero length on disk.
            assertTrue(copy, copy.startsWith(new File(AppConstants.SDFILE_IMAGE_TEMP_PATH).getAbsolutePath()) && new File(copy).length() > 0);
        }
    }

    /** The screen is made anew while the camera is open (as on rotation or a restarted process): its new chooser still gets the photo. */
    @Test
    public void cameraPhotoReachesTheChooserOfAScreenMadeAnew() throws Exception {
        // Storage is marked mounted before the camera option is clicked; the started intent is
        // expected to carry an EXTRA_OUTPUT file Uri.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ImageChooser(3, 2).choosePictureToNumber(activity, 1);
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test acts as the camera, writing a real JPEG to the path the chooser put in
        // EXTRA_OUTPUT.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // A different ImageChooser instance and null data are passed. The single photo has to come
        // from the request code and the file written above, not from the first chooser or any
        // intent extras.
        ArrayList<String> photo = new ImageChooser(3, 2).onActivityResult(request.requestCode, Activity.RESULT_OK, null, "");
        assertEquals(1, photo.size());
        assertTrue(photo.get(0), new File(photo.get(0)).length() > 0);
    }
}
