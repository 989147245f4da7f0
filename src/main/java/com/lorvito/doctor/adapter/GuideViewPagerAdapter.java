/*
 * Pages through an array of image resources, one ImageView page each. instantiateItem inflates a
 * page, sets its image, adds it to the container and returns that page view as the key. That is
 * why isViewFromObject is a plain identity check and destroyItem removes the same view.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvito.doctor.R;

/**
 * 导航页适配器
 */
public class GuideViewPagerAdapter extends PagerAdapter {

    private int[] images;
    private Context context;

    public GuideViewPagerAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null array counts as zero pages.
        return images != null ? images.length : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_guide_image, null);
        ImageView ivImage = (ImageView) inflate.findViewById(R.id.iv_image);
        ivImage.setImageResource(images[position]);
        container.addView(inflate);
        return inflate;
    }

    /**
     * The container must be a ViewPager, because it is cast before the page view is removed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
