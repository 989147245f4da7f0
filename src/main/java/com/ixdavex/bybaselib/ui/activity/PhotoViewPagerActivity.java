/*
 * Full-screen image browser: a list of image URLs or local file paths arrives through intent
 * extras set by one of the start overloads. onCreate reads those extras and hands the list to a
 * pager adapter, which builds one zoomable PhotoView per page and loads it through Universal Image
 * Loader with shared display options. The page-change listener keeps the top label in the form
 * position/total. A long press on a page opens an action sheet whose single item saves that page's
 * bitmap to storage, and the lock flag is passed to the pager to turn swiping off.
 */
package com.ixdavex.bybaselib.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.util.ImageUtils;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.MyImageUtils;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.HackyViewPager;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewPagerActivity extends FragmentActivity {
    private ViewPager mViewPager;
    private DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
    private ImageLoader imageLoader;
    public static final String EXTRA_IMAGE = "PhotoViewPagerActivity:mViewPager";
    public static final String IMAGELIST = "imagelist";
    public static final String CURRENTINDEX = "currentindex";
    public static final String ISLOCKED_ARG = "isLocked";
    TextView tv_top;
    ImageView iv_back;
    ArrayList<String> imageList;//传递过来的图片集合
    int currentIndex = 0;//viewpager当前位置，默认是0
    boolean isLocked = false;//viewpager是否锁定，默认是false，则可以滑动，锁定后则不可以滑动

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        // The view_pager view must be a HackyViewPager, because it is cast here and cast again
        // below to call setLocked.
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        tv_top = (TextView) findViewById(R.id.tv_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The list must be present in the intent, since getCount and the top label call size() on
        // it with no null check.
        imageList = getIntent().getStringArrayListExtra(IMAGELIST);
        currentIndex = getIntent().getIntExtra(CURRENTINDEX, 0);
        isLocked = getIntent().getBooleanExtra(ISLOCKED_ARG, false);

        imageLoader = ImageLoader.getInstance();
        //使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.content_image_loading) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.content_image_loading) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.content_image_failed) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();//构建完成
        // setCurrentItem is called after the adapter is set, so the requested index refers to
        // pages that exist.
        mViewPager.setAdapter(new SamplePagerAdapter());
        mViewPager.setCurrentItem(currentIndex);
        // Labels are 1-based: currentIndex 2 with five images shows 3/5, and onPageSelected below
        // rebuilds the same text on every page change.
        setTopTxt((currentIndex + 1) + "/" + imageList.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTopTxt((position + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ((HackyViewPager) mViewPager).setLocked(isLocked);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTopTxt(String txt) {
        tv_top.setText(txt);
    }

    /**
     * Starts the viewer with a shared-element scene transition from transitionView, matched by the
     * name EXTRA_IMAGE; the other extras are the same as in the plain overload below.
     */
    public static void start(FragmentActivity activity, View transitionView, int currentIndex, ArrayList<String> imageList, boolean isLocked) {
        Intent intent = new Intent(activity, PhotoViewPagerActivity.class);
        intent.putStringArrayListExtra(IMAGELIST, imageList);
        intent.putExtra(CURRENTINDEX, currentIndex);
        intent.putExtra(ISLOCKED_ARG, isLocked);
        String transitionName = PhotoViewPagerActivity.EXTRA_IMAGE;

        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, transitionName);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    public static void start(FragmentActivity activity, int currentIndex, ArrayList<String> imageList, boolean isLocked) {
        Intent intent = new Intent(activity, PhotoViewPagerActivity.class);
        intent.putStringArrayListExtra(IMAGELIST, imageList);
        intent.putExtra(CURRENTINDEX, currentIndex);
        intent.putExtra(ISLOCKED_ARG, isLocked);
        activity.startActivity(intent);
    }

    /**
     * Single-image shortcut: wraps imagePath in a one-element list, opens it at index 0 and locks
     * the pager.
     */
    public static void start(Context mContext, String imagePath) {
        Intent intent = new Intent(mContext, PhotoViewPagerActivity.class);
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(imagePath);
        intent.putStringArrayListExtra(IMAGELIST, imageList);
        intent.putExtra(CURRENTINDEX, 0);
        intent.putExtra(ISLOCKED_ARG, true);
        mContext.startActivity(intent);
    }


    /**
     * Pages are built on demand from imageList; each page's view is also the key object the
     * adapter returns, so isViewFromObject compares identity.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // 每次滑动的时候生成的组件都不一样，我们只需要一直new不断添加到viewpager中就可以了
            final PhotoView photoView = new PhotoView(container.getContext());
            // The drawing cache is enabled so the long-press handler can use getDrawingCache() as
            // a sign that the image has been drawn.
            photoView.setDrawingCacheEnabled(true);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (imageList.get(position).contains("http:") || imageList.get(position).contains("https:")) {
                imageLoader.displayImage(imageList.get(position), photoView, options);//加载图片
            } else {
                imageLoader.displayImage("file://" + imageList.get(position), photoView, options);//加载本地图片
            }
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (photoView.getDrawingCache() != null) {
                        // Assumes the displayed drawable is a BitmapDrawable; its bitmap is handed
                        // to the action sheet for saving.
                        Bitmap bm = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                        showActionSheet(position, imageList.get(position), bm);
                    } else {
                        PopupUtil.toast("请确认图片已显示完整");
                    }
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view returned by instantiateItem; views are not reused, and a new
            // PhotoView is made each time a page is instantiated.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    public void showActionSheet(int position, final String imagePath, final Bitmap bm) {
        new MyAlertView(null, null, "取消", null,
                new String[]{"保存图片"},
                PhotoViewPagerActivity.this, MyAlertView.Style.ActionSheet, new AlertOnItemClickListener() {

            @Override
            public void onItemClick(Object o, int position2) {
                if (position2 == 0) {//保存图片
                    String newPath = ImageUtils.createImageFilePath(imagePath.substring(imagePath.lastIndexOf("/") + 1));
                    Logger.i("path:" + imagePath);
                    Logger.i("newpath:" + newPath);
                    try {
                        // Saves at quality 100; an IOException is caught and reported with a
                        // failure toast instead of propagating.
                        MyImageUtils.saveImageToSD(PhotoViewPagerActivity.this, newPath, bm, 100);
                        PopupUtil.toast("保存成功,保存路径:" + newPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        PopupUtil.toast("保存失败");
                    }
                }

                // Any other item position reaches only this log line.
                Logger.i("postion:" + position2 + " imagePath:" + imagePath);
            }
        }).show();
    }
}
