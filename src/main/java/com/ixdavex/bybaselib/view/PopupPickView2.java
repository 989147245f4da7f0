/*
 * Shows a full-screen dimmed popup with two chained wheels, province and city, filled from the
 * ProvinceModel list given to initData and inflated from the same layout resource as the
 * three-wheel picker. Picking a province rebuilds the city wheel and resets it to its first item.
 * setCurrentValue positions only the province wheel by id, and the OK button sends both wheel
 * positions to the constructor's listener, then dismisses.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.bean.CityModel;
import com.ixdavex.bybaselib.bean.ProvinceModel;
import com.ixdavex.bybaselib.bean.RegionModel;
import com.ixdavex.bybaselib.util.StringUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

public class PopupPickView2 extends PopupWindow {
    private View rootView;
    private WheelView pick1, pick2;
    private Button btnOK;

    private int provinceIndex;

    private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();

    /**
     * layout
     */
    private View layoutMain;
    private View layoutView;

    public PopupPickView2(Context context,OnItemSelectedListener listener) {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#40555555")));
        this.setOutsideTouchable(true);
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_pick_view, null);
        this.setContentView(rootView);
        this.listener = listener;

        initView(rootView);
    }

    private void initView(View rootView) {
        pick1 = (WheelView) rootView.findViewById(R.id.pick1);
        // Set before any adapter exists; initData supplies the items.
        pick1.setCurrentItem(0);
        pick2 = (WheelView) rootView.findViewById(R.id.pick2);
        pick2.setCurrentItem(0);

        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutView = rootView.findViewById(R.id.layout_view);

        btnOK = (Button) rootView.findViewById(R.id.btn_ok);
        initListener();
    }

    private void initListener() {
        pick1.setOnItemSelectedListener(new com.bigkoo.pickerview.listener.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                provinceIndex = index;
                // A null result means the province has no cities, so the city wheel is emptied.
                if (getCityName(index) != null) {
                    pick2.setAdapter(new ArrayWheelAdapter<String>(getCityName(index)));


                    // Resets to the first city so the position is valid for the new adapter.
                    pick2.setCurrentItem(0);
                } else {
                    pick2.setAdapter(null);
                }
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports positions only, so the caller maps them back through its own province
                // list.
                listener.onItemSelected(pick1.getCurrentItem(), pick2.getCurrentItem());
                dismiss();
            }
        });
        layoutMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a lift above the panel top dismisses, and returning true consumes all
                    // touches on the backdrop.
                    if (event.getY() < layoutView.getTop()) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    private ArrayList<String> getProvinceName(){
        ArrayList<String> list = new ArrayList<String>();
        for (ProvinceModel model : provinces) {
            list.add(model.getProvince_name());
        }
        return list;
    }

    /**
     * Returns null, not an empty list, when the province's cities are null or empty; callers test
     * for null to clear the city wheel.
     */
    private ArrayList<String> getCityName(int index){
        ArrayList<String> list = new ArrayList<String>();
        if (provinces.get(index).getCitys() == null) {
            return null;
        }
        if (provinces.get(index).getCitys().size() <= 0) {
            return null;
        }
        for (CityModel c : provinces.get(index).getCitys()) {
            list.add(c.getCity_name());
        }
        return list;
    }

    private ArrayList<String> getRegionName(List<CityModel> citys, int index){
        if (citys == null) {
            return null;
        }
        if (citys.size() <= 0) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        for (RegionModel r : citys.get(index).getRegions()) {
            list.add(r.getRegion_name());
        }
        return list;
    }



    /**
     * 初始化数据
     *
     * @param list
     */
    public void initData(List<ProvinceModel> list) {
        // A null or empty list changes nothing, so earlier data and wheels remain.
        if (list == null) {
            return;
        }

        if (list.size() > 0) {
            // Replaces earlier data before the province and city adapters are rebuilt.
            provinces.clear();
            provinces.addAll(list);

            // 初始化pick1
            pick1.setAdapter(new ArrayWheelAdapter<String>(getProvinceName()));



            // 初始化pick2
            if (getCityName(0) != null) {
                pick2.setAdapter(new ArrayWheelAdapter<String>(getCityName(0)));
            } else {
                pick2.setAdapter(null);
            }

            // Registers all listeners again, replacing those set in initView.
            initListener();
        }
    }

    /**
     * A并回调用到的自定义接口
     *
     */
    public interface OnItemSelectedListener {
        /**
         * Receives the province and city wheel positions at the moment OK is pressed.
         */
        void onItemSelected(int index1, int index2);
    }

    private OnItemSelectedListener listener;

    /**
     * 设置当前的值（只按省份定位）
     * @param province
     * @param city
     * @param region
     */
    public void setCurrentValue(String province,String city, String region){
        // Only the province id is used; the city and region arguments are ignored, and nothing
        // happens before initData.
        if(provinces == null){
            return;
        }
        if(provinces.size() == 0){
            return;
        }

        // province
        if (!StringUtils.isBlank(province)) {
            for (int index = 0; index < provinces.size(); index++) {
                ProvinceModel provinceModel = provinces.get(index);
                if (province.equals(provinceModel.getProvince_id())) {
                    // On a match, the city wheel is rebuilt and set to its first city; with no
                    // match, both wheels stay as they were.
                    pick1.setCurrentItem(index);
                    if (getCityName(index) != null) {
                        pick2.setAdapter(new ArrayWheelAdapter<String>(getCityName(index)));
                        pick2.setCurrentItem(0);
                    } else {
                        pick2.setAdapter(null);
                    }
                    break;
                }
            }
        }
    }
}
