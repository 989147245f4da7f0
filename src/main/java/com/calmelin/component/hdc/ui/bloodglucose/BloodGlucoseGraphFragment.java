/*
 * Shows a user's blood-sugar history as a line chart for one of eight meal-time periods over a
 * week, a month or a year. A tab click or a pick from the period action sheet sets the static
 * query fields (count, type, types) and blood_sugar_type, then mInitData or InitData asks
 * HdcBloodGlucoseTask for the readings. On success the matching set...DataGraph method lays one
 * point per day or month on a fixed time grid, clamps each value into 0.1 to 33.3 and fills gaps
 * with 0.1. It stores the points and labels in fields that the paired initLineChart... method then
 * draws. An empty result hides the chart and shows a notice in its place.
 */
package com.calmelin.component.hdc.ui.bloodglucose;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryBloodSugarByHistory;
import com.calmelin.component.hdc.net.HdcBloodGlucoseTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateStyle;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血糖图形基本布局
 */
public class BloodGlucoseGraphFragment extends BaseFragment {
    /**
     * Eight rows by thirty columns, filled one column at a time by GetScoreValue, with row 0
     * always "0.0".
     */
    String[][] score = new String[8][30];
    /**
     * X-axis labels rebuilt by each set...DataGraph call and read by the initLineChart... method
     * it calls next, so the chart only ever shows the latest response.
     */
    List<AxisValue> mAxisXValues;
    LineChartView hdc_linechar_bloodglucose_graph;
    private TextView hdc_linechar_bloodglucose_notice;
    /**
     * Static, like type and types, so the value is shared by every instance of this fragment and
     * outlives any one of them; holds the period length sent to the server: "7", "30" or "12".
     */
    private static String count;
    /**
     * Non-blank only in the month view ("day") or the year view ("month"); the period picker reads
     * it to choose between InitData and mInitData.
     */
    private static String type;
    /**
     * 1 to 8, the action-sheet position plus one; sent with every query to select the meal-time
     * period.
     */
    private int blood_sugar_type = 1;
    /**
     * "day" only in the week view, where mInitData passes it to the query; blank in the other
     * views.
     */
    private static String types;
    RelativeLayout xuetang_shijianduanxuanze_layout;
    private TextView tvshijianduanxuanze, hdc_bloodglucose_week, hdc_bloodglucose_month, hdc_bloodglucose_year;
    private MyAlertView alertView;
    /**
     * Points paired one to one with mAxisXValues: both lists are filled in the same loop with the
     * same x.
     */
    private List<PointValue> mPointValues;
    private ListView lv;
    /**
     * Each state change (initData, onClick, timePeriodListener) sets the query fields first and
     * only then calls mInitData or InitData, which read them when the request is built.
     */
    private MyPullToRefreshListView plv;

    /**
     * Runs on every start of the fragment, so coming back to it resets the period to fasting and
     * the view to the week, dropping any earlier month, year or period choice.
     */
    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bloodglucose_graph_fragment;
    }

    /**
     * Marks the week tab as selected at the start, matching the week query that initData sends;
     * the three tabs and the period row all route their clicks to onClick.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        hdc_linechar_bloodglucose_graph = (LineChartView) rootView.findViewById(R.id.hdc_linechar_bloodglucose_graph);
        hdc_linechar_bloodglucose_notice = (TextView) rootView.findViewById(R.id.hdc_linechar_bloodglucose_notice);
        xuetang_shijianduanxuanze_layout = (RelativeLayout) rootView.findViewById(R.id.xuetang_shijianduanxuanze_layout);
        tvshijianduanxuanze = (TextView) rootView.findViewById(R.id.tvshijianduanxuanze);
        hdc_bloodglucose_week = (TextView) rootView.findViewById(R.id.hdc_bloodglucose_week);
        hdc_bloodglucose_month = (TextView) rootView.findViewById(R.id.hdc_bloodglucose_month);
        hdc_bloodglucose_year = (TextView) rootView.findViewById(R.id.hdc_bloodglucose_year);
        hdc_bloodglucose_week.getPaint().setUnderlineText(true);
        hdc_bloodglucose_week.setTextColor(Color.parseColor("#0cc7b4"));
        hdc_bloodglucose_week.setOnClickListener(this);
        hdc_bloodglucose_month.setOnClickListener(this);
        hdc_bloodglucose_year.setOnClickListener(this);
        xuetang_shijianduanxuanze_layout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The label and blood_sugar_type = 1 are set together, matching position 0 of the period
        // sheet.
        tvshijianduanxuanze.setText("空腹");
        blood_sugar_type = 1;
        // Week defaults. type is cleared so that a later period change reloads the week.
        count = "7";
        types = "day";
        type = "";
        mInitData();
    }

    /**
     * Handles the three tabs and the period row.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Tabs are restyled before the branch; setHdcbloodglucoseTv ignores other ids, so a click
        // on the period row leaves the tab styling unchanged.
        setHdcbloodglucoseTv(id);
        // Week clears type and goes through mInitData with types; month and year set type, clear
        // types and go through InitData, which picks the graph builder from type.
        if (id == R.id.hdc_bloodglucose_week) {
            count = "7";
            types = "day";
            type = "";
            mInitData();
        } else if (id == R.id.hdc_bloodglucose_month) {
            count = "30";
            type = "day";
            types = "";
            InitData();
        } else if (id == R.id.hdc_bloodglucose_year) {
            type = "month";
            count = "12";
            types = "";
            InitData();
        } else if (id == R.id.xuetang_shijianduanxuanze_layout) {
            SelectTimePeriod();
        }
    }

    /**
     * These calls set or clear only the underline and keep the paint's other flags. Exactly one
     * of the three tabs ends up underlined and colored #0cc7b4.
     */
    private void setHdcbloodglucoseTv(int id) {
        if (id == R.id.hdc_bloodglucose_week) {
            hdc_bloodglucose_week.getPaint().setUnderlineText(true);
            hdc_bloodglucose_week.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_bloodglucose_month.setTextColor(Color.parseColor("#323232"));
            hdc_bloodglucose_month.getPaint().setUnderlineText(false); //取消设置的下划线
            hdc_bloodglucose_year.setTextColor(Color.parseColor("#323232"));
            hdc_bloodglucose_year.getPaint().setUnderlineText(false); //取消设置的下划线
        } else if (id == R.id.hdc_bloodglucose_month) {
            hdc_bloodglucose_week.getPaint().setUnderlineText(false); //取消设置的下划线
            hdc_bloodglucose_week.setTextColor(Color.parseColor("#323232"));
            hdc_bloodglucose_month.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_bloodglucose_month.getPaint().setUnderlineText(true);
            hdc_bloodglucose_year.setTextColor(Color.parseColor("#323232"));
            hdc_bloodglucose_year.getPaint().setUnderlineText(false); //取消设置的下划线
        } else if (id == R.id.hdc_bloodglucose_year) {
            hdc_bloodglucose_week.getPaint().setUnderlineText(false); //取消设置的下划线
            hdc_bloodglucose_week.setTextColor(Color.parseColor("#323232"));
            hdc_bloodglucose_month.setTextColor(Color.parseColor("#323232"));
            hdc_bloodglucose_month.getPaint().setUnderlineText(false); //取消设置的下划线
            hdc_bloodglucose_year.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_bloodglucose_year.getPaint().setUnderlineText(true);
        }

    }

    /**
     * 时间段
     */
    private void SelectTimePeriod() {
        (alertView = new MyAlertView(null, null, "取消", null,
                new String[]{"空腹", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前"},
                getActivity(), MyAlertView.Style.ActionSheet, timePeriodListener)).setCancelable(true);
        // The eight labels are in the order timePeriodListener maps to blood_sugar_type 1 to 8, so
        // adding or reordering one needs the matching change there.
        alertView.show();

    }

    /**
     * Each handled position p shows the p-th sheet label and sets blood_sugar_type to p + 1, then
     * reloads with the current view's length. For example, picking "午餐后" at position 4 sets type 5
     * and, in the month view, calls InitData. Any position outside 0 to 7 changes nothing.
     */
    private AlertOnItemClickListener timePeriodListener = new AlertOnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if (position == 0) {
                tvshijianduanxuanze.setText("空腹");
                blood_sugar_type = position + 1;
                // A non-blank type means the month or year view is active; blank means the week
                // view.
                if (StringUtils.isNotBlank(type)) {
                    InitData();
                } else {
                    mInitData();
                }
            } else if (position == 1) {
                tvshijianduanxuanze.setText("早餐前");
                blood_sugar_type = position + 1;
                if (StringUtils.isNotBlank(type)) {

                    InitData();
                } else {
                    mInitData();
                }
            } else if (position == 2) {
                tvshijianduanxuanze.setText("早餐后");
                blood_sugar_type = position + 1;
                if (StringUtils.isNotBlank(type)) {
                    InitData();
                } else {
                    mInitData();
                }
            } else if (position == 3) {
                tvshijianduanxuanze.setText("午餐前");
                blood_sugar_type = position + 1;
                if (StringUtils.isNotBlank(type)) {
                    InitData();
                } else {
                    mInitData();
                }
            } else if (position == 4) {
                tvshijianduanxuanze.setText("午餐后");
                blood_sugar_type = position + 1;
                if (StringUtils.isNotBlank(type)) {
                    InitData();
                } else {
                    mInitData();
                }
            } else if (position == 5) {
                tvshijianduanxuanze.setText("晚餐前");
                blood_sugar_type = position + 1;
                if (StringUtils.isNotBlank(type)) {
                    InitData();
                } else {
                    mInitData();
                }
            } else if (position == 6) {
                tvshijianduanxuanze.setText("晚餐后");
                blood_sugar_type = position + 1;
                if (StringUtils.isNotBlank(type)) {
                    InitData();
                } else {
                    mInitData();
                }
            } else if (position == 7) {
                tvshijianduanxuanze.setText("睡前");
                blood_sugar_type = position + 1;
                if (StringUtils.isNotBlank(type)) {
                    InitData();
                } else {
                    mInitData();
                }
            }
        }
    };

    /**
     * 近七天数据
     */
    public void mInitData() {

        // Sends types, not type; the week state sets types to "day" and clears type. Both result
        // callbacks below restyle the tabs to the week selection, so the week tab is selected when
        // this request finishes, whatever was styled before.
        HdcBloodGlucoseTask.queryBloodSugarByHistory(types, count, blood_sugar_type, new ApiCallBack2<List<QueryBloodSugarByHistory>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed in onFinish.
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<QueryBloodSugarByHistory>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // On a null or empty result the notice takes the chart's place; the old chart data
                // is only hidden, not cleared.
                hdc_linechar_bloodglucose_notice.setVisibility(View.VISIBLE);
                hdc_linechar_bloodglucose_graph.setVisibility(View.GONE);
                hdc_bloodglucose_week.getPaint().setUnderlineText(true);
                hdc_bloodglucose_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_bloodglucose_month.setTextColor(Color.parseColor("#323232"));
                hdc_bloodglucose_month.getPaint().setUnderlineText(false); //取消设置的下划线
                hdc_bloodglucose_year.setTextColor(Color.parseColor("#323232"));
                hdc_bloodglucose_year.getPaint().setUnderlineText(false); //取消设置的下划线
            }

            @Override
            public void onMsgSuccess(List<QueryBloodSugarByHistory> datas) {
                super.onMsgSuccess(datas);
                hdc_linechar_bloodglucose_notice.setVisibility(View.GONE);
                hdc_linechar_bloodglucose_graph.setVisibility(View.VISIBLE);
                hdc_bloodglucose_week.getPaint().setUnderlineText(true);
                hdc_bloodglucose_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_bloodglucose_month.setTextColor(Color.parseColor("#323232"));
                hdc_bloodglucose_month.getPaint().setUnderlineText(false); //取消设置的下划线
                hdc_bloodglucose_year.setTextColor(Color.parseColor("#323232"));
                hdc_bloodglucose_year.getPaint().setUnderlineText(false); //取消设置的下划线
                // setWeekDataGraph rebuilds mAxisXValues and mPointValues and then draws them.
                setWeekDataGraph(datas);
            }
        });

    }


    //近30天或近一年数据
    public void InitData() {
        // Sends type: "day" with count 30 for the month view, or "month" with count 12 for the
        // year view. Unlike mInitData, it leaves tab styling to onClick.
        HdcBloodGlucoseTask.queryBloodSugarByHistory(type, count, blood_sugar_type, new ApiCallBack2<List<QueryBloodSugarByHistory>>() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<QueryBloodSugarByHistory>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                hdc_linechar_bloodglucose_notice.setVisibility(View.VISIBLE);
                hdc_linechar_bloodglucose_graph.setVisibility(View.GONE);
            }

            @Override
            public void onMsgSuccess(List<QueryBloodSugarByHistory> datas) {
                super.onMsgSuccess(datas);
                hdc_linechar_bloodglucose_notice.setVisibility(View.GONE);
                hdc_linechar_bloodglucose_graph.setVisibility(View.VISIBLE);
                // type is read when the response arrives, not when the request was sent, so the
                // builder follows the view current at that moment: "day" yields 32 daily points
                // and "month" 14 monthly points. When type is neither and types is "day", the week
                // query is sent again instead of drawing.
                if (type.equals("day")) {
                    setMonthDataGraph(datas);
                } else if (type.equals("month")) {
                    setYearDataGraph(datas);
                } else if (types.equals("day")) {
                    mInitData();
                }
            }
        });
    }

    /**
     * Writes column i of score: row 0 gets "0.0" and rows 1 to 7 take the seven arguments in
     * order. i must be 0 to 29, the array's width, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private void GetScoreValue(String one, String two, String three, String four, String five, String six, String seven, int i) {
        score[0][i] = "0.0";
        score[1][i] = one;
        score[2][i] = two;
        score[3][i] = three;
        score[4][i] = four;
        score[5][i] = five;
        score[6][i] = six;
        score[7][i] = seven;
    }

    /**
     * 近七天数据
     */
    public void setWeekDataGraph(List<QueryBloodSugarByHistory> datas) {
        if ("".equals(datas) || "null".equals(datas)) {

            return;
        }
        String inpututil_system_date = "";
        JSONArray sunjsonarray = new JSONArray();
        // Builds eight entries, newest first, from DateUtil.getStrDate at offsets 0 through -7.
        // Each entry holds a date and a Blood_sugar string: the matching reading clamped into 0.1
        // to 33.3, or 0.1 when no reading matches. For example, a reading of 40 is stored as
        // "33.3", 0.05 as "0.1", and 6.2 keeps its own string.
        for (int i = 0; i < 8; i++) {
            try {
                JSONObject sunjsonobjre = new JSONObject();
                String inpututil_system_dates = DateUtil.getStrDate(-i);
                sunjsonobjre.put("date", inpututil_system_dates);
                boolean isnul = true;
                // Every item is compared with this day. When several items share the date, the
                // last one in the list overwrites the earlier ones. Item dates must be in the same
                // text form getStrDate returns, or they never match.
                for (QueryBloodSugarByHistory item : datas) {
                    inpututil_system_date = inpututil_system_dates;
                    if (inpututil_system_date.equals(item.getDate())) {
                        // This try catches only JSONException, so a reading that
                        // Double.parseDouble cannot read throws out of the method.
                        if (Double.parseDouble(item.getBlood_sugar()) < Double.parseDouble("0.1")) {
                            //低于最低值
                            sunjsonobjre.put("Blood_sugar", "0.1");
                        } else if (Double.parseDouble(item.getBlood_sugar()) > Double.parseDouble("33.3")) {
                            //高于最高值
                            sunjsonobjre.put("Blood_sugar", "33.3");

                        } else {
                            //写进json对象
                            sunjsonobjre.put("Blood_sugar", item.getBlood_sugar());
                        }
                        isnul = false;
                    } else {
                        continue;
                    }
                }
                // A day with no reading is drawn at the floor value 0.1, so on the chart it looks
                // the same as a reading clamped to 0.1.
                if (isnul) {
                    //写进json对象
                    sunjsonobjre.put("Blood_sugar", "0.1");
                }
                sunjsonarray.put(sunjsonobjre);
            } catch (JSONException e) {
                // On a JSON error the loop stops, and the entries built so far are still drawn.
                break;
            }
        }
        mAxisXValues = new ArrayList<AxisValue>();
        mPointValues = new ArrayList<PointValue>();
        // Reads the array from its end so x grows with time: x=0 takes the offset -7 entry and x=7
        // the offset 0 entry. The same x goes into both the label and the point.
        for (int i = 0; i < sunjsonarray.length(); i++) {
            try {
                JSONObject jsonobj = sunjsonarray.getJSONObject(sunjsonarray.length() - 1 - i);
                String date = (String) jsonobj.get("date");
                String blood_sugar = (String) jsonobj.get("Blood_sugar");
                float j = i;
                AxisValue item = new AxisValue(j);
                // The label is the Chinese weekday name of the date parsed as YYYY_MM_DD. Any
                // exception in this body, a parse failure included, drops that day's label and
                // point, while later days keep their own x.
                item.setLabel(DateUtil.getWeek(DateUtil.StringToDate(date, DateStyle.YYYY_MM_DD)).getChineseName());
                mAxisXValues.add(item);
                mPointValues.add(new PointValue(j, Float.parseFloat(blood_sugar)));
            } catch (Exception e) {
            }
        }
        // Must come after both loops, because the chart reads the two lists this method has just
        // rebuilt.
        initLineChartWeek();
    }

    /**
     * 初始化近七天折线图的属性
     */
    private void initLineChartWeek() {
        // Draws the single series from mPointValues. The month and year versions differ only in
        // stroke width 2 and the X label character limit: 0 here, 5 for month, 3 for year.
        Line line = new Line(mPointValues).setColor(Color.parseColor("#81c368"));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个地方是个圆
        line.setCubic(false);//曲线是否平滑
        line.setFilled(false);//是否填充曲线的覆盖区域
        line.setHasLabelsOnlyForSelected(true);//只在选中时显示数值
        line.setHasLines(true);  //是否用线显示
        line.setHasPoints(true);  //是否显示圆点
        line.setPointRadius(2);
        lines.add(line);
        LineChartData data = new LineChartData();
        data.setLines(lines);
        //坐标轴
        Axis axisX = new Axis();  //X轴
        axisX.setHasTiltedLabels(false);  //X坐标轴字体是否倾斜显示
        axisX.setTextColor(Color.parseColor("#777777"));  //设置字体颜色
        axisX.setTextSize(11);  //设置字体大小
        axisX.setMaxLabelChars(0); //X轴标签最大字符数
        axisX.setValues(mAxisXValues);  //填充X轴的坐标名称
        axisX.setHasLines(true); //x 轴分割线
        Axis axisY = new Axis().setHasLines(true);  //y轴
        axisY.setMaxLabelChars(7);  //设置字体的长度
        axisY.setTextColor(Color.parseColor("#777777"));
        // The tick loop starts at 0.1f and adds 16.6 while the value is below 33.3. 16.7 plus 16.6
        // narrows to the float 33.2999992, just under the double 33.3, so a third tick is made:
        // the ticks are 0.1, 16.7 and 33.3.
        List<AxisValue> id = new ArrayList<>();
        //生成y轴刻度
        for (float i = Float.parseFloat("0.1"); i < 33.3; i += 16.6) {
            // String.format uses the default locale, so the decimal separator in the tick labels
            // follows the device setting.
            String sutn = String.format("%.1f", i);
            AxisValue axisvalue = new AxisValue(i);
            axisvalue.setLabel(sutn + "");
            id.add(axisvalue);
        }
        axisY.setValues(id);
        data.setAxisXBottom(axisX);  //x 轴在底部
        data.setAxisYLeft(axisY); //Y轴设置在左边
        //设置行为属性
        hdc_linechar_bloodglucose_graph.setInteractive(false);
        hdc_linechar_bloodglucose_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_bloodglucose_graph.setMaxZoom((float) 0);//最大放大比例
        hdc_linechar_bloodglucose_graph.setScrollEnabled(false);
        hdc_linechar_bloodglucose_graph.setLineChartData(data);
        hdc_linechar_bloodglucose_graph.setVisibility(View.VISIBLE);
        // Fixes the Y range to the clamp bounds, top 33.3 and bottom 0.1, and keeps the chart's
        // own X bounds. It runs after setLineChartData, so those X bounds belong to the new data.
        Viewport v = hdc_linechar_bloodglucose_graph.getMaximumViewport();
        v.set(v.left, Float.parseFloat("33.3"), v.right, Float.parseFloat("0.1"));
        hdc_linechar_bloodglucose_graph.setMaximumViewport(v);

        // Setting the current viewport to the same rectangle makes the whole fixed range visible
        // at once.
        hdc_linechar_bloodglucose_graph.setCurrentViewport(v);

    }


    /**
     * Same pipeline as setWeekDataGraph but over 32 days, offsets 0 through -31, although the
     * query asked for count 30. The result is drawn by initLineChartMonth.
     */
    public void setMonthDataGraph(List<QueryBloodSugarByHistory> datas) {
        if ("".equals(datas) || "null".equals(datas)) {

            return;
        }
        String inpututil_system_date = "";
        JSONArray sunjsonarray = new JSONArray();
        // Entries again run newest first: a matching reading clamped into 0.1 to 33.3, or 0.1 for
        // a day without one.
        for (int i = 0; i < 32; i++) {
            try {
                JSONObject sunjsonobjre = new JSONObject();
                String inpututil_system_dates = DateUtil.getStrDate(-i);
                sunjsonobjre.put("date", inpututil_system_dates);
                boolean isnul = true;
                for (QueryBloodSugarByHistory item : datas) {
                    inpututil_system_date = inpututil_system_dates;
                    if (inpututil_system_date.equals(item.getDate())) {
                        if (Double.parseDouble(item.getBlood_sugar()) < Double.parseDouble("0.1")) {
                            //低于最低值
                            sunjsonobjre.put("Blood_sugar", "0.1");
                        } else if (Double.parseDouble(item.getBlood_sugar()) > Double.parseDouble("33.3")) {
                            //高于最高值
                            sunjsonobjre.put("Blood_sugar", "33.3");

                        } else {
                            //写进json对象
                            sunjsonobjre.put("Blood_sugar", item.getBlood_sugar());
                        }
                        isnul = false;
                    } else {
                        continue;
                    }
                }
                if (isnul) {
                    //写进json对象
                    sunjsonobjre.put("Blood_sugar", "0.1");
                }
                sunjsonarray.put(sunjsonobjre);
            } catch (JSONException e) {
                break;
            }
        }
        mAxisXValues = new ArrayList<AxisValue>();
        mPointValues = new ArrayList<PointValue>();
        for (int i = 0; i < sunjsonarray.length(); i++) {
            try {
                // Reversed read: x=0 is the offset -31 entry and x=31 the offset 0 entry, so the
                // newest day is rightmost.
                JSONObject jsonobj = sunjsonarray.getJSONObject(sunjsonarray.length() - 1 - i);
                String date = (String) jsonobj.get("date");
                String blood_sugar = (String) jsonobj.get("Blood_sugar");
                float id = i;
                AxisValue item = new AxisValue(id);
                // The label is the date from index 8 on plus "日", which for a yyyy-MM-dd date is
                // its two day digits. A shorter string makes substring throw, and the empty catch
                // skips that day.
                item.setLabel(date.substring(8, date.length()) + "日");
                mAxisXValues.add(item);
                mPointValues.add(new PointValue(id, Float.parseFloat(blood_sugar)));
            } catch (Exception e) {
            }
        }
        initLineChartMonth();

    }

    /**
     * 初始化折线图的属性
     */
    private void initLineChartMonth() {
        // Same chart setup as the week chart apart from line width 2 and a five-character X label
        // limit.
        Line line = new Line(mPointValues).setColor(Color.parseColor("#81c368"));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个地方是个圆
        line.setCubic(false);//曲线是否平滑
        line.setFilled(false);//是否填充曲线的覆盖区域
        line.setHasLabelsOnlyForSelected(true);//只在选中时显示数值
        line.setHasLines(true);  //是否用线显示
        line.setHasPoints(true);  //是否显示圆点
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);
        LineChartData data = new LineChartData();
        data.setLines(lines);
        //坐标轴
        Axis axisX = new Axis();  //X轴
        axisX.setHasTiltedLabels(false);  //X坐标轴字体是否倾斜显示
        axisX.setTextColor(Color.parseColor("#777777"));  //设置字体颜色
        axisX.setTextSize(11);  //设置字体大小
        axisX.setMaxLabelChars(5); //X轴标签最大字符数
        axisX.setValues(mAxisXValues);  //填充X轴的坐标名称
        axisX.setHasLines(true); //x 轴分割线
        Axis axisY = new Axis().setHasLines(true);  //y轴
        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(7);  //设置字体的长度
        List<AxisValue> id = new ArrayList<>();
        //生成y轴刻度
        for (float i = Float.parseFloat("0.1"); i < 33.3; i += 16.6) {
            String sutn = String.format("%.1f", i);
            AxisValue axisvalue = new AxisValue(i);
            axisvalue.setLabel(sutn + "");
            id.add(axisvalue);
        }
        axisY.setValues(id);
        data.setAxisXBottom(axisX);  //x 轴在底部
        data.setAxisYLeft(axisY); //Y轴设置在左边
        //设置行为属性
        hdc_linechar_bloodglucose_graph.setInteractive(false);
        hdc_linechar_bloodglucose_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_bloodglucose_graph.setMaxZoom((float) 0);//最大放大比例
        hdc_linechar_bloodglucose_graph.setScrollEnabled(false);
        hdc_linechar_bloodglucose_graph.setLineChartData(data);
        hdc_linechar_bloodglucose_graph.setVisibility(View.VISIBLE);
        // Y range pinned to 0.1 through 33.3, as for the week chart, after the new data has been
        // set.
        Viewport v = hdc_linechar_bloodglucose_graph.getMaximumViewport();
        v.set(v.left, Float.parseFloat("33.3"), v.right, Float.parseFloat("0.1"));
        hdc_linechar_bloodglucose_graph.setMaximumViewport(v);
        hdc_linechar_bloodglucose_graph.setCurrentViewport(v);

    }


    /**
     * Same pipeline with 14 entries from DateUtil.mgetStrDate at offsets 0 through -13, while the
     * query asked for count 12. Item dates must be in that method's text form to match. The result
     * is drawn by initLineChartYear.
     */
    public void setYearDataGraph(List<QueryBloodSugarByHistory> datas) {
        if ("".equals(datas) || "null".equals(datas)) {

            return;
        }
        String inpututil_system_date = "";
        JSONArray sunjsonarray = new JSONArray();
        // Each entry holds a matching reading clamped into 0.1 to 33.3, or 0.1 when none matches;
        // the last matching item wins.
        for (int i = 0; i < 14; i++) {
            try {
                JSONObject sunjsonobjre = new JSONObject();
                String inpututil_system_dates = DateUtil.mgetStrDate(-i);
                sunjsonobjre.put("date", inpututil_system_dates);
                boolean isnul = true;
                for (QueryBloodSugarByHistory item : datas) {
                    inpututil_system_date = inpututil_system_dates;
                    if (inpututil_system_date.equals(item.getDate())) {
                        if (Double.parseDouble(item.getBlood_sugar()) < Double.parseDouble("0.1")) {
                            //低于最低值
                            sunjsonobjre.put("Blood_sugar", "0.1");
                        } else if (Double.parseDouble(item.getBlood_sugar()) > Double.parseDouble("33.3")) {
                            //高于最高值
                            sunjsonobjre.put("Blood_sugar", "33.3");

                        } else {
                            //写进json对象
                            sunjsonobjre.put("Blood_sugar", item.getBlood_sugar());
                        }
                        isnul = false;
                    } else {
                        continue;
                    }
                }
                if (isnul) {
                    //写进json对象
                    sunjsonobjre.put("Blood_sugar", "0.1");
                }
                sunjsonarray.put(sunjsonobjre);
            } catch (JSONException e) {
                break;
            }
        }
        mAxisXValues = new ArrayList<AxisValue>();
        mPointValues = new ArrayList<PointValue>();
        for (int i = 0; i < sunjsonarray.length(); i++) {
            try {
                // x=0 takes the offset -13 entry and x=13 the offset 0 entry, so the latest period
                // is rightmost.
                JSONObject jsonobj = sunjsonarray.getJSONObject(sunjsonarray.length() - 1 - i);
                String date = (String) jsonobj.get("date");
                String blood_sugar = (String) jsonobj.get("Blood_sugar");
                float id = i;
                AxisValue item = new AxisValue(id);
                // The label is the text from index 4 on plus "月". A date shorter than four
                // characters throws, and the empty catch drops that point.
                item.setLabel(date.substring(4, date.length()) + "月");
                mAxisXValues.add(item);
                mPointValues.add(new PointValue(id, Float.parseFloat(blood_sugar)));
            } catch (Exception e) {
            }
        }
        initLineChartYear();

    }

    /**
     * 初始化年数据图的属性
     */
    private void initLineChartYear() {
        // Same setup as the month chart except for a three-character X label limit.
        Line line = new Line(mPointValues).setColor(Color.parseColor("#81c368"));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个地方是个圆
        line.setCubic(false);//曲线是否平滑
        line.setFilled(false);//是否填充曲线的覆盖区域
        line.setHasLabelsOnlyForSelected(true);//只在选中时显示数值
        line.setHasLines(true);  //是否用线显示
        line.setHasPoints(true);  //是否显示圆点
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);
        LineChartData data = new LineChartData();
        data.setLines(lines);
        //坐标轴
        Axis axisX = new Axis();  //X轴
        axisX.setHasTiltedLabels(false);  //X坐标轴字体是否倾斜显示
        axisX.setTextColor(Color.parseColor("#777777"));  //设置字体颜色
        axisX.setTextSize(11);  //设置字体大小
        axisX.setMaxLabelChars(3); //X轴标签最大字符数
        axisX.setValues(mAxisXValues);  //填充X轴的坐标名称
        axisX.setHasLines(true); //x 轴分割线
        Axis axisY = new Axis().setHasLines(true);  //y轴
        axisY.setMaxLabelChars(7);  //设置字体的长度
        axisY.setTextColor(Color.parseColor("#777777"));
        List<AxisValue> id = new ArrayList<>();
        //生成y轴刻度
        for (float i = Float.parseFloat("0.1"); i < 33.3; i += 16.6) {
            String sutn = String.format("%.1f", i);
            AxisValue axisvalue = new AxisValue(i);
            axisvalue.setLabel(sutn + "");
            id.add(axisvalue);
        }
        axisY.setValues(id);
        data.setAxisXBottom(axisX);  //x 轴在底部
        data.setAxisYLeft(axisY); //Y轴设置在左边
        //设置行为属性
        hdc_linechar_bloodglucose_graph.setInteractive(false);
        hdc_linechar_bloodglucose_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_bloodglucose_graph.setMaxZoom((float) 0);//最大放大比例
        hdc_linechar_bloodglucose_graph.setScrollEnabled(false);
        hdc_linechar_bloodglucose_graph.setLineChartData(data);
        hdc_linechar_bloodglucose_graph.setVisibility(View.VISIBLE);
        // As in the other two charts, Y is pinned to 0.1 through 33.3 and the X bounds come from
        // the data just set.
        Viewport v = hdc_linechar_bloodglucose_graph.getMaximumViewport();
        v.set(v.left, Float.parseFloat("33.3"), v.right, Float.parseFloat("0.1"));
        hdc_linechar_bloodglucose_graph.setMaximumViewport(v);
        hdc_linechar_bloodglucose_graph.setCurrentViewport(v);

    }


}
