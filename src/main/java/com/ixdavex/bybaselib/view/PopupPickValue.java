/*
 * Shows a full-screen dimmed popup with one wheel of strings for height, weight or sex, selected
 * by calling initData with one of the TYPE constants after construction. When OK is pressed, the
 * hosting Context receives the chosen text and its index; a finger lift above the panel dismisses
 * without a callback. The values list backs both the wheel and the lookup in setCurrentValue, so
 * setCurrentValue finds entries only after initData has filled it.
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
import com.ixdavex.bybaselib.util.StringUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

public class PopupPickValue extends PopupWindow {

    /**
     * Inclusive ranges for the numeric wheels, plus the value each one starts on.
     */
    private static final int MIN_HEIGHT = 30;
    private static final int MAX_HEIGHT = 240;

    private static final int MIN_WEIGHT = 0;
    private static final int MAX_WEIGHT = 150;
    private static final int CURRENT_HEIGHT = 170;
    private static final int CURRENT_WEIGHT = 75;
    /**
     * Values for initData; any other number leaves the wheel as it was.
     */
    public static final int TYPE_HEIGH = 0;
    public static final int TYPE_WEIGHT = 1;
    public static final int TYPE_SEX = 2;

    /**
     * layout
     */
    private View layoutMain;
    private View layoutView;

    private Button btnOk;

    /**
     * views
     */
    private WheelView pick1;

    private ArrayList<String> values = new ArrayList<String>();

    private OnItemSelectedListener listener;

    public PopupPickValue(Context context) {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#40555555")));
        this.setOutsideTouchable(true);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_popup_pick_value, null);
        // The Context must implement this class's listener interface, or this cast throws
        // ClassCastException.
        listener = (OnItemSelectedListener) context;
        this.setContentView(contentView);

        initView(contentView);

    }

    private void initView(View rootView) {
        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutView = rootView.findViewById(R.id.layout_view);
        pick1 = (WheelView) rootView.findViewById(R.id.pick1);
        btnOk = (Button) rootView.findViewById(R.id.btn_ok);
        initListener();
    }


    private void initListener() {
        layoutMain.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a lift above the panel top dismisses, and returning true consumes all
                // touches on the backdrop.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getY() < layoutView.getTop()) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String item1 = pick1.getCurrentValue();
                // Sends the shown text and its position; for example, the default height sends
                // "170" and 140.
                listener.onItemSelected(item1, pick1.getCurrentItem());
                dismiss();
            }
        });
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        // Replacing the dismiss listener also empties values, so setCurrentValue matches nothing
        // until initData runs again, although the wheel keeps its adapter.
        values = new ArrayList<String>();
    }

    public void initData(int type) {
        values = new ArrayList<String>();
        switch (type) {
            case TYPE_HEIGH:
                values = setData(MIN_HEIGHT, MAX_HEIGHT);
                pick1.setAdapter(new ArrayWheelAdapter<String>(values));
                // Items are consecutive integers, so the index is the value minus the range start:
                // 170 - 30 = 140, and for weight 75 - 0 = 75.
                pick1.setCurrentItem(CURRENT_HEIGHT - MIN_HEIGHT);
                break;
            case TYPE_WEIGHT:
                values = setData(MIN_WEIGHT, MAX_WEIGHT);
                pick1.setAdapter(new ArrayWheelAdapter<String>(values));
                pick1.setCurrentItem(CURRENT_WEIGHT - MIN_WEIGHT);
                break;
            case TYPE_SEX:
                values.add("男");
                values.add("女");
                pick1.setAdapter(new ArrayWheelAdapter<String>(values));
                pick1.setCurrentItem(0);
                break;
        }
    }

    private ArrayList<String> setData(int begin, int end) {
        ArrayList<String> projectValues = new ArrayList<String>();
        // Both ends are inclusive, so 30..240 yields 211 items.
        for (int i = begin; i <= end; i++) {
            projectValues.add("" + i);
        }
        return projectValues;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String item, int pos);
    }


    public void setCurrentValue(String str) {
        if(StringUtils.isBlank(str)){
            return;
        }
        // Requires an exact text match, and the first hit wins; no match or blank input leaves the
        // wheel where it is.
        for (int i = 0; i < values.size(); i++) {
            if(values.get(i).equals(str)){
                pick1.setCurrentItem(i);
                break;
            }
        }
    }
}
