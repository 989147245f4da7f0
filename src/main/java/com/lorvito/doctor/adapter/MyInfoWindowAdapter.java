/*
 * Builds a marker's info window as a plain text view that shows the marker's title.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;

/**
 * 地图标记的信息窗：显示标记的标题
 */
public class MyInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private Context context;

    public MyInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is built on every call, so it never carries text from an earlier marker.
        TextView textView = new TextView(context);
        textView.setText(marker.getTitle());
        return textView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
