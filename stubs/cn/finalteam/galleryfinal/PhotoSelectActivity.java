// Stand-in for the GalleryFinal library: its one screen, picking from the device's images, taking a photo or cropping one.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

public class PhotoSelectActivity extends Activity {

    static final String EXTRA_MODE = "mode", EXTRA_CONFIG = "config", EXTRA_PATH = "path";
    private static final int REQ_CAMERA = 1;

    private int mode;
    private FunctionConfig config;
    private final List<String> photos = new ArrayList<>();
    private final Set<String> chosen = new LinkedHashSet<>();
    private TextView title;
    private GridView grid;
    private File cameraFile;
    private Bitmap cropSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra(EXTRA_MODE, GalleryFinal.MODE_SINGLE);
        config = (FunctionConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (mode == GalleryFinal.MODE_CAMERA) {
            openCamera();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(24, 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(this);
        ok.setText("确定");
        bar.addView(ok);
        bar.setGravity(android.view.Gravity.CENTER_VERTICAL);
        root.addView(bar);
        if (mode == GalleryFinal.MODE_CROP) {
            title.setText("裁剪");
            cropSource = BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_PATH));
            ImageView image = new ImageView(this);
            image.setImageBitmap(cropSource);
            root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            ok.setOnClickListener(v -> crop());
        } else {
            loadPhotos();
            grid = new GridView(this);
            grid.setNumColumns(3);
            grid.setAdapter(new PhotoAdapter());
            grid.setOnItemClickListener((parent, view, position, id) -> onPhotoClick(position));
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            ok.setVisibility(mode == GalleryFinal.MODE_MULTI ? View.VISIBLE : View.GONE);
            ok.setOnClickListener(v -> finishWith(new ArrayList<>(chosen)));
            showCount();
        }
        setContentView(root);
    }

    /** The device's images, newest first. */
    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return;
        while (cursor.moveToNext()) photos.add(cursor.getString(0));
        cursor.close();
    }

    private void onPhotoClick(int position) {
        String path = photos.get(position);
        if (mode == GalleryFinal.MODE_SINGLE) {
            finishWith(Collections.singletonList(path));
            return;
        }
        if (!chosen.remove(path) && chosen.size() < config.mutiSelectMaxSize) chosen.add(path);
        showCount();
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    }

    private void showCount() {
        title.setText(mode == GalleryFinal.MODE_MULTI ? "选择图片 " + chosen.size() + "/" + config.mutiSelectMaxSize : "选择图片");
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            GalleryFinal.fail("没有可用的相机");
            finish();
            return;
        }
        cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQ_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
            finishWith(Collections.singletonList(cameraFile.getAbsolutePath()));
        } else {
            finish();
        }
    }

    /** Cuts the largest centred part of the crop shape (square, or crop width by height) and scales it to that size. */
    private void crop() {
        if (cropSource == null) {
            GalleryFinal.fail("图片读取失败");
            finish();
            return;
        }
        // In GalleryFinal the user drags the crop frame; this stub takes the centred cut without
        // asking.
        int w = config.cropWidth, h = config.cropSquare ? config.cropWidth : config.cropHeight;
        int srcW = cropSource.getWidth(), srcH = cropSource.getHeight();
        int cutW = srcW, cutH = srcH;
        if (w > 0 && h > 0) {
            if ((long) srcW * h > (long) srcH * w) cutW = srcH * w / h;
            else cutH = srcW * h / w;
        }
        Bitmap cut = Bitmap.createBitmap(cropSource, (srcW - cutW) / 2, (srcH - cutH) / 2, cutW, cutH);
        if (w > 0 && h > 0) cut = Bitmap.createScaledBitmap(cut, w, h, true);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            GalleryFinal.fail("裁剪失败");
            finish();
            return;
        }
        finishWith(Collections.singletonList(file.getAbsolutePath()));
    }

    private void finishWith(List<String> paths) {
        List<PhotoInfo> result = new ArrayList<>();
        for (String path : paths) result.add(new PhotoInfo(path));
        finish();
        GalleryFinal.succeed(result);
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            GFImageView view = convertView instanceof GFImageView ? (GFImageView) convertView : new GFImageView(PhotoSelectActivity.this);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setPadding(6, 6, 6, 6);
            view.setBackgroundColor(chosen.contains(photos.get(position)) ? Color.parseColor("#0cc7b4") : Color.TRANSPARENT);
            ImageLoader loader = GalleryFinal.getImageLoader();
            if (loader != null) {
                loader.displayImage(PhotoSelectActivity.this, photos.get(position), view, new ColorDrawable(Color.LTGRAY), size, size);
            }
            return view;
        }
    }
}
