/*
 * A looping image carousel built on ViewPager, with an optional row of dots and an optional title
 * TextView that follow the current image. start() stores the images, dot drawables and views,
 * creates one dot per image and installs GalleryAdapter. The adapter reports Integer.MAX_VALUE
 * pages for two or more images and maps each page to an image by modulo. A page-change listener
 * uses the same modulo to redraw the dots and title. startTimer() posts mNext, which turns one
 * page every mSwitchTime ms until stopTimer or detaching removes it.
 */
package com.ixdavex.bybaselib.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图：网络图片（或本地资源图片）循环翻页，下方圆点标出当前页，点击回调页序号
 */
public class MyPagerGalleryView extends ViewPager {

    /**
     * Receives the image index, from 0 to the image count minus 1, not the raw pager page.
     */
    public interface MyOnItemClickListener {
        void onItemClick(int position);
    }

    private String[] mUris;
    private int[] mImageIds;
    private String[] mTitles;
    private TextView mTitleView;
    private LinearLayout mOvalLayout;
    private int mFocusedId;
    private int mNormalId;
    /**
     * Delay in milliseconds used both by startTimer and by mNext when it reposts itself.
     */
    private int mSwitchTime;
    private MyOnItemClickListener mListener;
    /**
     * Bound to the main looper, so mNext calls setCurrentItem on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // With zero or one image the runnable neither turns the page nor reposts itself, so
            // the chain ends there.
            if (getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1);
                mHandler.postDelayed(this, mSwitchTime);
            }
        }
    };

    public MyPagerGalleryView(Context context) {
        super(context);
    }

    public MyPagerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * URIs win over resource ids when both are set, and 0 comes back when neither is set. For
     * example, 3 URIs and 5 ids give 3.
     */
    private int getCount() {
        return mUris != null ? mUris.length : mImageIds != null ? mImageIds.length : 0;
    }

    /**
     * @param uris       图片地址，为 null 时用 imageIds
     * @param switchTime 自动翻页间隔（毫秒）
     * @param ovalLayout 放圆点的布局，可为 null
     * @param titleView  显示 titles 的 TextView，可为 null
     */
    public void start(Activity activity, String[] uris, int[] imageIds, int switchTime, LinearLayout ovalLayout,
                      int focusedId, int normalId, TextView titleView, String[] titles) {
        // Must run before startTimer. With no images, mNext would find a count of 0 and stop at
        // once.
        mUris = uris;
        mImageIds = imageIds;
        mSwitchTime = switchTime;
        mOvalLayout = ovalLayout;
        mFocusedId = focusedId;
        mNormalId = normalId;
        mTitleView = titleView;
        mTitles = titles;
        // Old dots are removed first, so a second call to start does not double them. A new dot
        // shows nothing until showPosition gives it a drawable.
        if (mOvalLayout != null) {
            mOvalLayout.removeAllViews();
            for (int i = 0; i < getCount(); i++) {
                ImageView dot = new ImageView(activity);
                dot.setPadding(4, 0, 4, 0);
                mOvalLayout.addView(dot);
            }
        }
        setAdapter(new GalleryAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position % getCount());
            }
        });
        // Starts in the middle so that the user can page backwards too.
        setCurrentItem(getCount() > 1 ? getCount() * 1000 : 0);
        // Marks the first dot and title directly. The start page matches index 0, for example 4
        // images give page 4000, and 4000 % 4 = 0.
        showPosition(0);
    }

    /**
     * Highlights only the dot at position. The title changes only when mTitles has an entry for
     * that index, so a short titles array leaves the old text for higher indexes.
     */
    private void showPosition(int position) {
        if (mOvalLayout != null) {
            for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
                ((ImageView) mOvalLayout.getChildAt(i)).setImageResource(i == position ? mFocusedId : mNormalId);
            }
        }
        if (mTitleView != null && mTitles != null && position < mTitles.length) {
            mTitleView.setText(mTitles[position]);
        }
    }

    /**
     * Removing any pending mNext first keeps a single chain alive, so repeated calls do not make
     * the pages turn faster.
     */
    public void startTimer() {
        mHandler.removeCallbacks(mNext);
        mHandler.postDelayed(mNext, mSwitchTime);
    }

    private void stopTimer() {
        mHandler.removeCallbacks(mNext);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the self-reposting chain, so the handler stops paging a view that is no longer
        // shown.
        stopTimer();
        super.onDetachedFromWindow();
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        this.mListener = listener;
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Two or more images report effectively endless pages. Zero or one report the real
            // count, so a single image cannot be swiped.
            return MyPagerGalleryView.this.getCount() > 1 ? Integer.MAX_VALUE : MyPagerGalleryView.this.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the endless page number back to an image. For example, 3 images and page 3001
            // give index 1.
            final int index = position % MyPagerGalleryView.this.getCount();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Same precedence as the outer getCount: URIs first, resource ids only when mUris is
            // null.
            if (mUris != null) {
                ImageLoader.getInstance().displayImage(mUris[index], imageView);
            } else {
                imageView.setImageResource(mImageIds[index]);
            }
            // The listener captures the image index, so the callback gets 0 to count-1 whatever
            // page was tapped.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(index);
                    }
                }
            });
            // The view is added and also returned as the page key, which is why isViewFromObject
            // compares by identity and destroyItem removes the key itself.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
