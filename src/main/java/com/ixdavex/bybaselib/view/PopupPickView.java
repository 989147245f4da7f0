/*
 * Shows a full-screen dimmed popup with three chained wheels for province, city and region, filled
 * from the ProvinceModel list given to initData. Picking a province rebuilds the city wheel and
 * shows the regions of that province's first city. Picking a city rebuilds the region wheel using
 * provinceIndex, which both the province listener and setCurrentValue update. setCurrentValue
 * positions the wheels by ids, while the OK button reports only the three wheel positions to the
 * constructor's listener and then dismisses.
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

public class PopupPickView extends PopupWindow {
    private View rootView;
    private WheelView pick1, pick2, pick3;
    private Button btnOK;

    /**
     * Position in provinces of the province whose cities the city wheel shows; the city listener
     * reads it.
     */
    private int provinceIndex;

    /**
     * Filled by addAll in initData, so later adding or removing on the caller's list does not
     * change this one.
     */
    private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();

    /**
     * layout
     */
    private View layoutMain;
    private View layoutView;

    public PopupPickView(Context context,OnItemSelectedListener listener) {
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
        // Set before any adapter exists; the data arrives later through initData.
        pick1.setCurrentItem(0);
        pick2 = (WheelView) rootView.findViewById(R.id.pick2);
        pick2.setCurrentItem(0);
        pick3 = (WheelView) rootView.findViewById(R.id.pick3);
        pick3.setCurrentItem(0);

        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutView = rootView.findViewById(R.id.layout_view);

        btnOK = (Button) rootView.findViewById(R.id.btn_ok);
        initListener();
    }

    private void initListener() {
        pick1.setOnItemSelectedListener(new com.bigkoo.pickerview.listener.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // Saved so the city listener knows which province's cities its index refers to.
                provinceIndex = index;
                // A null result means the province has no cities, so both lower wheels are
                // emptied.
                if (getCityName(index) != null) {
                    pick2.setAdapter(new ArrayWheelAdapter<String>(getCityName(index)));


                    pick2.setCurrentItem(0);
                    // Regions come from the first city, matching the city wheel that was just
                    // reset to item 0.
                    pick3.setAdapter(new ArrayWheelAdapter<String>(getRegionName(provinces.get(index).getCitys(), 0)));
                } else {
                    pick2.setAdapter(null);
                    pick3.setAdapter(null);
                }
            }
        });
        pick2.setOnItemSelectedListener(new com.bigkoo.pickerview.listener.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // Looks up the chosen city within the province recorded in provinceIndex.
                if (getRegionName(provinces.get(provinceIndex).getCitys(), index) != null) {
                    pick3.setAdapter(new ArrayWheelAdapter<String>(getRegionName(provinces.get(provinceIndex).getCitys(), index)));
                } else {
                    pick3.setAdapter(null);
                }

            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports positions, not names or ids, so the caller maps them back through its
                // own province list.
                listener.onItemSelected(pick1.getCurrentItem(), pick2.getCurrentItem(), pick3.getCurrentItem());
                dismiss();
            }
        });
        layoutMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a lift above the panel top dismisses, and returning true consumes every
                    // touch on the backdrop.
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
     * Returns null, not an empty list, when the province's city list is null or empty; callers
     * test for null to clear the lower wheels.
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

    /**
     * Applies the same null rule to the city list; otherwise returns the region names of the city
     * at index, in order.
     */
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
            // Replaces any earlier data before the adapters are rebuilt from it.
            provinces.clear();
            provinces.addAll(list);

            // 初始化pick1
            pick1.setAdapter(new ArrayWheelAdapter<String>(getProvinceName()));



            // 初始化pick2
            if (getCityName(0) != null) {
                pick2.setAdapter(new ArrayWheelAdapter<String>(getCityName(0)));

                // 初始化pick3
                pick3.setAdapter(new ArrayWheelAdapter<String>(getRegionName(list.get(0).getCitys(), 0)));
            } else {
                pick2.setAdapter(null);
                pick3.setAdapter(null);
            }
            // Registers the wheel, button and touch listeners again, replacing those set in
            // initView.
            initListener();
        }
    }

    /**
     * A并回调用到的自定义接口
     *
     */
    public interface OnItemSelectedListener {
        /**
         * Receives the positions of the three wheels at the moment OK is pressed.
         */
        void onItemSelected(int index1, int index2, int index3);
    }

    private OnItemSelectedListener listener;

    /**
     * 设置当前的值
     * @param province
     * @param city
     * @param region
     */
    public void setCurrentValue(String province,String city, String region){
        // Matches ids rather than names, and does nothing before initData has supplied data.
        if(provinces == null){
            return;
        }
        if(provinces.size() == 0){
            return;
        }

        // These stay empty unless a province or city match fills them. So the city search runs
        // only within the matched province, and the region search only within the matched city.
        List<CityModel> citys = new ArrayList<CityModel>();
        List<RegionModel> regions = new ArrayList<RegionModel>();

        // province
        if (!StringUtils.isBlank(province)) {
            for (int index = 0; index < provinces.size(); index++) {
                ProvinceModel provinceModel = provinces.get(index);
                if (province.equals(provinceModel.getProvince_id())) {
                    pick1.setCurrentItem(index);
                    provinceIndex = index;
                    citys = provinces.get(index).getCitys();
                    if (getCityName(index) != null) {
                        pick2.setAdapter(new ArrayWheelAdapter<String>(getCityName(index)));
                        // A province match alone does not rebuild the region wheel; it changes
                        // only if a city also matches.
                        pick2.setCurrentItem(0);
                    } else {
                        pick2.setAdapter(null);
                    }
                    break;
                }
            }
        }
        // city
        if (!StringUtils.isBlank(city)) {
            for (int index = 0; index < citys.size(); index++) {
                CityModel cityModel = citys.get(index);
                if (cityModel.getCity_id().equals(city)) {
                    pick2.setCurrentItem(index);
                    regions = citys.get(index).getRegions();
                    // The region wheel is rebuilt for the matched city before the region search
                    // selects an item within it.
                    pick3.setAdapter(new ArrayWheelAdapter<String>(getRegionName(citys, index)));
                    break;
                }
            }
        }
        // region
        if (!StringUtils.isBlank(region)) {
            for (int index = 0; index < regions.size(); index++) {
                if (regions.get(index).getRegion_id().equals(region)) {
                    // The first id match wins; with no match, the region wheel keeps its position.
                    pick3.setCurrentItem(index);
                    break;
                }
            }
        }

    }
}
