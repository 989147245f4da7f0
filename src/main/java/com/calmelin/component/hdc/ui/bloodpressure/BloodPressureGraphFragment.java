/*
 * Draws blood-pressure history as a two-line chart, systolic and diastolic, for three ranges
 * chosen by week, month and year tabs. onStart and the week tab go through initData and mInitData.
 * The month and year tabs set count and type, then go through InitData. Both loaders send those
 * two fields to HdcBloodPressureTask.queryBloodPressureByHistory. A successful result goes to
 * setWeekDataGraph, setMonthDataGraph or setYearDataGraph, which build one slot per date key,
 * clamp readings to 35–200, and fill the shared axis and point lists for the matching
 * initLineChart* method; an empty or null result shows the notice text and hides the chart.
 */
package com.calmelin.component.hdc.ui.bloodpressure;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryBloodPressureByHistory;
import com.calmelin.component.hdc.net.HdcBloodPressureTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateStyle;
import com.ixdavex.bybaselib.util.DateUtil;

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
 * count and type are read by the loaders, the graph builders write the three list fields, and the
 * chart setup methods read those lists back, so these fields carry state from one step to the
 * next.
 */
public class BloodPressureGraphFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 血压弧线图部分------------------------------------------
     */
    LineChartView hdc_linechar_bloodpressure_graph;//血压弧线图
    /**
     * Replaced with new lists on every graph build; the position in each list equals the x
     * coordinate, and the two point lists normally line up entry for entry with these labels.
     */
    private List<AxisValue> mAxisXValues;//x轴数据集合
    private List<PointValue> mPointValues1;//收缩压数据集合
    private List<PointValue> mPointValues2;//舒张压数据集合
    /**
     * Passed as a string to queryBloodPressureByHistory: "7", "30" or "12" in this code. It is
     * read when the request is made, so it must be set before a loader is called.
     */
    private String count;//条数
    /**
     * "day" for both week and month, "month" for year; InitData picks its graph builder from this
     * value alone.
     */
    private String type;//day 日 month 月
    private TextView hdc_bloodpressure_week;//周
    private TextView hdc_bloodpressure_month;//月
    private TextView hdc_bloodpressure_year;//年
    /**
     * Each result callback sets this to the opposite visibility of the chart: shown for an empty
     * result, gone on success.
     */
    private TextView hdc_linechar_bloodpressure_notice;//暂无血压值


    @Override
    public void onStart() {
        // initData runs on every start, so returning to the fragment resets it to the week range
        // even if month or year was picked before.
        super.onStart();
        /**
         * 初始化数据
         */
        initData();

    }

    @Override
    public int getLayoutId() {
        return R.layout.bloodpressure_graph_fragment;
    }

    @Override
    public void initView(View mainView) {
        // After super.initView, binds the chart, the notice and the three tabs. The week tab
        // starts highlighted to match the week range that initData loads.
        super.initView(mainView);

        hdc_linechar_bloodpressure_graph = (LineChartView) mainView.findViewById(R.id.hdc_linechar_bloodpressure_graph);//血压折线图
        hdc_linechar_bloodpressure_notice = (TextView) mainView.findViewById(R.id.hdc_linechar_bloodpressure_notice);//暂无血压值
        hdc_bloodpressure_week = (TextView) mainView.findViewById(R.id.hdc_bloodpressure_week);//周
        hdc_bloodpressure_month = (TextView) mainView.findViewById(R.id.hdc_bloodpressure_month);//月
        hdc_bloodpressure_year = (TextView) mainView.findViewById(R.id.hdc_bloodpressure_year);//年
        hdc_bloodpressure_week.getPaint().setUnderlineText(true); //下划线
        hdc_bloodpressure_week.setTextColor(Color.parseColor("#0cc7b4"));
        // All three tabs are handled by onClick on this fragment.
        hdc_bloodpressure_week.setOnClickListener(this);
        hdc_bloodpressure_month.setOnClickListener(this);
        hdc_bloodpressure_year.setOnClickListener(this);


    }

    @Override
    public void initData() {
        // Resets to the week range with count "7" and type "day". mInitData then draws the week
        // graph whatever type holds.
        super.initData();
        count = "7";/*total*/
        type = "day";/*day month*/
        //血压弧线图数据准备
        mInitData();
    }

    @Override
    public void onClick(View v) {
        // Tab styling is applied before the request, so the selected tab changes even if the
        // request later returns nothing.
        super.onClick(v);
        int id = v.getId();
        setHdcBloodpressureTv(id);
        // Week reloads through mInitData, which only ever draws the week graph. Month and year go
        // through InitData, which chooses by type. With type "day" InitData draws the month graph,
        // so count alone does not tell week from month.
        if (id == R.id.hdc_bloodpressure_week) {
            count = "7";/*total*/
            type = "day";/*day month*/
            mInitData();
        } else if (id == R.id.hdc_bloodpressure_month) {
            count = "30";/*total*/
            type = "day";/*day month*/
            InitData();
        } else if (id == R.id.hdc_bloodpressure_year) {
            // Switching type to "month" is what routes the result to setYearDataGraph in InitData.
            type = "month";
            count = "12";
            InitData();
        }
    }

    /**
     * Adds nothing to the base call; loading here starts from initData and the tab clicks.
     */
    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    /**
     * 列表切换事件
     *
     * @param id
     */

    private void setHdcBloodpressureTv(int id) {
        // The selected tab gets #0cc7b4 with an underline, and the other two get #323232 without
        // one. An id that matches none of the tabs changes nothing.
        if (id == R.id.hdc_bloodpressure_week) {
            hdc_bloodpressure_week.getPaint().setUnderlineText(true); //下划线
            hdc_bloodpressure_week.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_bloodpressure_month.setTextColor(Color.parseColor("#323232"));
            hdc_bloodpressure_month.getPaint().setUnderlineText(false); //取消下划线
            hdc_bloodpressure_year.setTextColor(Color.parseColor("#323232"));
            hdc_bloodpressure_year.getPaint().setUnderlineText(false); //取消下划线
        } else if (id == R.id.hdc_bloodpressure_month) {
            hdc_bloodpressure_week.getPaint().setUnderlineText(false); //取消下划线
            hdc_bloodpressure_week.setTextColor(Color.parseColor("#323232"));
            hdc_bloodpressure_month.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_bloodpressure_month.getPaint().setUnderlineText(true); //下划线
            hdc_bloodpressure_year.setTextColor(Color.parseColor("#323232"));
            hdc_bloodpressure_year.getPaint().setUnderlineText(false); //取消下划线
        } else if (id == R.id.hdc_bloodpressure_year) {
            hdc_bloodpressure_week.getPaint().setUnderlineText(false); //取消下划线
            hdc_bloodpressure_week.setTextColor(Color.parseColor("#323232"));
            hdc_bloodpressure_month.setTextColor(Color.parseColor("#323232"));
            hdc_bloodpressure_month.getPaint().setUnderlineText(false); //取消下划线
            hdc_bloodpressure_year.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_bloodpressure_year.getPaint().setUnderlineText(true); //下划线
        }
    }

    /**
     * Requests history for the current count and type and draws any result as the week graph. A
     * wait dialog covers the request from onStart to onFinish. Both outcome callbacks also
     * re-highlight the week tab, which keeps the tabs in step when onStart resets the range.
     */
    public void mInitData() {
        /**
         * 血压弧线双折线图
         */
        HdcBloodPressureTask.queryBloodPressureByHistory(type, count, new ApiCallBack2<List<QueryBloodPressureByHistory>>() {
            @Override
            public void onStart() {
                super.onStart();
                // Paired with hideWaitDialog in onFinish.
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<QueryBloodPressureByHistory>> result) {
                super.onResultNullOrEmptyList(result);
                // Shows the notice and hides the chart, and keeps the week tab highlighted because
                // this loader only serves the week range.
                hdc_linechar_bloodpressure_notice.setVisibility(View.VISIBLE);
                hdc_linechar_bloodpressure_graph.setVisibility(View.GONE);
                hdc_bloodpressure_week.getPaint().setUnderlineText(true); //下划线
                hdc_bloodpressure_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_bloodpressure_month.setTextColor(Color.parseColor("#323232"));
                hdc_bloodpressure_month.getPaint().setUnderlineText(false); //取消下划线
                hdc_bloodpressure_year.setTextColor(Color.parseColor("#323232"));
                hdc_bloodpressure_year.getPaint().setUnderlineText(false); //取消下划线

            }

            @Override
            public void onMsgSuccess(List<QueryBloodPressureByHistory> queryBloodPressureByHistories) {
                super.onMsgSuccess(queryBloodPressureByHistories);
                hdc_linechar_bloodpressure_notice.setVisibility(View.GONE);
                hdc_linechar_bloodpressure_graph.setVisibility(View.VISIBLE);
                hdc_bloodpressure_week.getPaint().setUnderlineText(true); //下划线
                hdc_bloodpressure_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_bloodpressure_month.setTextColor(Color.parseColor("#323232"));
                hdc_bloodpressure_month.getPaint().setUnderlineText(false); //取消下划线
                hdc_bloodpressure_year.setTextColor(Color.parseColor("#323232"));
                hdc_bloodpressure_year.getPaint().setUnderlineText(false); //取消下划线
                // Draws 8 daily slots from the returned list.
                setWeekDataGraph(queryBloodPressureByHistories);
            }
        });


    }

    /**
     * Sends the same request as mInitData, but the success path picks the graph builder from type
     * and leaves the tab styling alone, so the tab highlighted by onClick stays selected. On an
     * empty result the previous chart data remains in the hidden view.
     */
    public void InitData() {
        /**
         * 血压弧线双折线图
         */
        HdcBloodPressureTask.queryBloodPressureByHistory(type, count, new ApiCallBack2<List<QueryBloodPressureByHistory>>() {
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
            public void onResultNullOrEmptyList(ApiResult<List<QueryBloodPressureByHistory>> result) {
                super.onResultNullOrEmptyList(result);
                // Only visibility changes here; the chart's previous data is not cleared.
                hdc_linechar_bloodpressure_notice.setVisibility(View.VISIBLE);
                hdc_linechar_bloodpressure_graph.setVisibility(View.GONE);
            }

            @Override
            public void onMsgSuccess(List<QueryBloodPressureByHistory> queryBloodPressureByHistories) {
                hdc_linechar_bloodpressure_notice.setVisibility(View.GONE);
                hdc_linechar_bloodpressure_graph.setVisibility(View.VISIBLE);
                super.onMsgSuccess(queryBloodPressureByHistories);
                // "day" only reaches here from the month tab, so it draws 32 daily slots. "month"
                // comes from the year tab. Any other value falls back to the week graph.
                if (type.equals("day")) {
                    setMonthDataGraph(queryBloodPressureByHistories);
                } else if (type.equals("month")) {
                    setYearDataGraph(queryBloodPressureByHistories);
                } else {
                    setWeekDataGraph(queryBloodPressureByHistories);
                }
            }
        });
    }

    /**
     * 组装周数据
     */
    public void setWeekDataGraph(List<QueryBloodPressureByHistory> queryBloodPressureByHistories) {
        // Holds one JSON object per slot with the keys date, high and low, all stored as strings,
        // before they are turned into chart points.
        JSONArray jarr = new JSONArray();

        // Eight slots for the date strings that DateUtil.getStrDate returns for offsets 0 to -7,
        // independent of count.
        for (int i = 0; i < 8; i++) {
            JSONObject job;
            try {
                boolean isHave = false;
                job = new JSONObject();
                String str = DateUtil.getStrDate(-i);
                job.put("date", str);
                // Scans the whole list for each slot. If several records share a date, each one
                // overwrites the last, so the last match wins.
                for (QueryBloodPressureByHistory bloodPressureHistory : queryBloodPressureByHistories) {
                    if (str.equals(bloodPressureHistory.getDate())) {
                        isHave = true;
                        // Clamps values to the chart's y range: a systolic "210" becomes "200",
                        // "28" becomes "35", and "120" is kept as the original string. getSystolic
                        // and getDiastolic must parse as numbers, since only JSONException is
                        // caught here.
                        if (Double.parseDouble(bloodPressureHistory.getSystolic()) < Double.parseDouble("35")) {
                            job.put("high", "35");
                        } else if (Double.parseDouble(bloodPressureHistory.getSystolic()) > Double.parseDouble("200")) {
                            job.put("high", "200");
                        } else {
                            job.put("high", bloodPressureHistory.getSystolic());
                        }
                        if (Double.parseDouble(bloodPressureHistory.getDiastolic()) < Double.parseDouble("35")) {
                            job.put("low", "35");
                        } else if (Double.parseDouble(bloodPressureHistory.getDiastolic()) > Double.parseDouble("200")) {
                            job.put("low", "200");
                        } else {
                            job.put("low", bloodPressureHistory.getDiastolic());
                        }
                    }
                }
                // A date with no record is plotted at 35 on both lines, the chart's bottom edge,
                // rather than being left out, so every slot keeps a point.
                if (!isHave) {
                    job.put("low", "35");
                    job.put("high", "35");
                }
                jarr.put(job);
            } catch (JSONException e) {
                // A JSON failure stops the loop. Slots already built are kept, and the chart is
                // drawn with fewer points.
                break;
            }
        }
        // Fresh lists each time keep points from a previous range out of this chart.
        mAxisXValues = new ArrayList<AxisValue>();
        mPointValues1 = new ArrayList<PointValue>();
        mPointValues2 = new ArrayList<PointValue>();
        for (int i = 0; i < jarr.length(); i++) {
            JSONObject job;
            try {
                // Reads the array back to front, so older dates get smaller x values. With 8
                // entries, i = 0 reads index 7, the entry built for -7, and the newest entries
                // land on the right.
                job = jarr.getJSONObject(jarr.length() - 1 - i);
                // The casts hold because every value was put as a String above. If any step
                // throws, the catch silently skips the rest of that slot; later slots keep their
                // own x = i, so a gap appears rather than a shift.
                String date = (String) job.get("date");
                String high = (String) job.get("high");
                String low = (String) job.get("low");
                AxisValue axisValue = new AxisValue(i);
                // The label is the weekday name from DateUtil, so date must parse in YYYY_MM_DD
                // form.
                axisValue.setLabel(DateUtil.getWeek(DateUtil.StringToDate(date, DateStyle.YYYY_MM_DD)).getChineseName());
                mAxisXValues.add(axisValue);
                // mPointValues1 carries high (systolic) and mPointValues2 carries low (diastolic),
                // both at x = i.
                mPointValues1.add(new PointValue(i, Float.parseFloat(high)));
                mPointValues2.add(new PointValue(i, Float.parseFloat(low)));
            } catch (Exception e) {
            }
        }
//设置双条折线
        initLineChartWeek();

    }

    /**
     * Builds two straight, unfilled lines from the shared point lists, #e39999 for systolic and
     * #81c368 for diastolic, each with radius-2 circle points. It then adds the bottom and left
     * axes and installs the data with a fixed 35–200 y scale.
     */
    private void initLineChartWeek() {
        Line line = new Line(mPointValues1).setColor(Color.parseColor("#e39999"));
        Line line2 = new Line(mPointValues2).setColor(Color.parseColor("#81c368"));

        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setPointRadius(2);
        line2.setShape(ValueShape.CIRCLE);
        line2.setCubic(false);
        line2.setFilled(false);
        line2.setHasLabelsOnlyForSelected(true);
        line2.setHasLines(true);
        line2.setHasPoints(true);
        line2.setPointRadius(2);
        lines.add(line);
        lines.add(line2);
        LineChartData data = new LineChartData();
        data.setLines(lines);
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.parseColor("#777777"));
        axisX.setTextSize(11);
        axisX.setMaxLabelChars(0);
        // The x-axis labels come from mAxisXValues, which sit at the same x values as the points.
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);
        Axis axisY = new Axis().setHasLines(true);
        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(7);//最多7个文字
        List<AxisValue> valuesY = new ArrayList<>();
        //Y轴范围35-200，每格间隔55，文字为整数
        for (int i = 35; i <= 200; i += 55) {
            AxisValue value = new AxisValue(i);
            value.setLabel(i + "");
            valuesY.add(value);
        }
        axisY.setValues(valuesY);
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        //设置行为属性，禁止交互与滑动
        hdc_linechar_bloodpressure_graph.setInteractive(false);
        hdc_linechar_bloodpressure_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_bloodpressure_graph.setMaxZoom((float) 0);//最大放大比例
        hdc_linechar_bloodpressure_graph.setScrollEnabled(false);
        // Setting the data lets the chart compute a maximum viewport from the points, which is why
        // the viewport is read only after this call.
        hdc_linechar_bloodpressure_graph.setLineChartData(data);
        hdc_linechar_bloodpressure_graph.setVisibility(View.VISIBLE);


        // Keeps the left and right edges computed from the data (0 to 7 here) but forces top to
        // 200 and bottom to 35. This stops the scale from shifting with the readings and puts the
        // 35 placeholders on the bottom edge. Setting the current viewport as well shows the whole
        // range at once.
        Viewport v = hdc_linechar_bloodpressure_graph.getMaximumViewport();
        v.set(v.left, 200, v.right, 35);
        hdc_linechar_bloodpressure_graph.setMaximumViewport(v);
        hdc_linechar_bloodpressure_graph.setCurrentViewport(v);
    }

    /**
     * Same two-pass build as setWeekDataGraph, with 32 daily slots and day-of-month labels. The
     * same clamping, placeholder and last-match rules apply.
     */
    public void setMonthDataGraph(List<QueryBloodPressureByHistory> queryBloodPressureByHistories) {
        JSONArray jarr = new JSONArray();

        // 32 slots for offsets 0 to -31, giving x values 0 to 31 once reversed, independent of the
        // count "30" that was requested.
        for (int i = 0; i < 32; i++) {
            JSONObject job;
            try {
                boolean isHave = false;
                job = new JSONObject();

                String simpleDateStr = DateUtil.getStrDate(-i);
                job.put("date", simpleDateStr);
                for (QueryBloodPressureByHistory bloodPressureHistory : queryBloodPressureByHistories) {
                    if (simpleDateStr.equals(bloodPressureHistory.getDate())) {
                        isHave = true;
                        if (Double.parseDouble(bloodPressureHistory.getSystolic()) < Double.parseDouble("35")) {
                            job.put("high", "35");
                        } else if (Double.parseDouble(bloodPressureHistory.getSystolic()) > Double.parseDouble("200")) {
                            job.put("high", "200");
                        } else {
                            job.put("high", bloodPressureHistory.getSystolic());
                        }
                        if (Double.parseDouble(bloodPressureHistory.getDiastolic()) < Double.parseDouble("35")) {
                            job.put("low", "35");
                        } else if (Double.parseDouble(bloodPressureHistory.getDiastolic()) > Double.parseDouble("200")) {
                            job.put("low", "200");
                        } else {
                            job.put("low", bloodPressureHistory.getDiastolic());
                        }
                    }
                }
                if (!isHave) {
                    job.put("low", "35");
                    job.put("high", "35");
                }
                jarr.put(job);
            } catch (JSONException e) {
                break;
            }
        }
        mAxisXValues = new ArrayList<AxisValue>();
        mPointValues1 = new ArrayList<PointValue>();
        mPointValues2 = new ArrayList<PointValue>();
        for (int i = 0; i < jarr.length(); i++) {
            JSONObject job;
            try {
                // Reversed as in the week graph: the offset -31 slot is at x = 0 and the offset 0
                // slot at x = 31.
                job = jarr.getJSONObject(jarr.length() - 1 - i);
                String date = (String) job.get("date");
                String high = (String) job.get("high");
                String low = (String) job.get("low");
                AxisValue axisValue = new AxisValue(i);
                // For a yyyy-MM-dd string, everything from index 8 on is the two-digit day, so
                // "dd" becomes "dd日". A string shorter than 8 characters throws, and the catch
                // skips that slot.
                axisValue.setLabel(date.substring(8, date.length()) + "日");
                mAxisXValues.add(axisValue);
                mPointValues1.add(new PointValue(i, Float.parseFloat(high)));
                mPointValues2.add(new PointValue(i, Float.parseFloat(low)));
            } catch (Exception e) {
            }
        }
//设置双条折线
        initLineChartMonth();

    }

    /**
     * Same setup as initLineChartWeek, except both lines get stroke width 2 and x-axis labels
     * allow up to 5 characters, with 32 labels sharing the width.
     */
    private void initLineChartMonth() {
        Line line = new Line(mPointValues1).setColor(Color.parseColor("#e39999"));
        Line line2 = new Line(mPointValues2).setColor(Color.parseColor("#81c368"));
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setStrokeWidth(2);
        line.setFilled(false);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setPointRadius(2);
        line2.setShape(ValueShape.CIRCLE);
        line2.setCubic(false);
        line2.setStrokeWidth(2);
        line2.setFilled(false);
        line2.setHasLabelsOnlyForSelected(true);
        line2.setHasLines(true);
        line2.setHasPoints(true);
        line2.setPointRadius(2);
        lines.add(line);
        lines.add(line2);
        LineChartData data = new LineChartData();
        data.setLines(lines);
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.parseColor("#777777"));
        axisX.setTextSize(11);
        axisX.setMaxLabelChars(5);
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);
        Axis axisY = new Axis().setHasLines(true);
        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(7);//最多7个文字
        List<AxisValue> valuesY = new ArrayList<>();
        //Y轴范围35-200，每格间隔55，文字为整数
        for (int i = 35; i <= 200; i += 55) {
            AxisValue value = new AxisValue(i);
            value.setLabel(i + "");
            valuesY.add(value);
        }
        axisY.setValues(valuesY);
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        //设置行为属性，禁止交互与滑动
        hdc_linechar_bloodpressure_graph.setInteractive(false);
        hdc_linechar_bloodpressure_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_bloodpressure_graph.setMaxZoom((float) 0);//最大放大比例
        hdc_linechar_bloodpressure_graph.setScrollEnabled(false);
        hdc_linechar_bloodpressure_graph.setLineChartData(data);
        hdc_linechar_bloodpressure_graph.setVisibility(View.VISIBLE);


        // The same y pinning as the other charts; here left and right span 0 to 31.
        Viewport v = hdc_linechar_bloodpressure_graph.getMaximumViewport();
        v.set(v.left, 200, v.right, 35);
        hdc_linechar_bloodpressure_graph.setMaximumViewport(v);
        hdc_linechar_bloodpressure_graph.setCurrentViewport(v);
    }

    /**
     * Year build: one slot per key from DateUtil.mgetStrDate. A record only fills a slot when its
     * getDate equals that key exactly.
     */
    public void setYearDataGraph(List<QueryBloodPressureByHistory> queryBloodPressureByHistories) {
        JSONArray jarr = new JSONArray();

        // 14 slots for offsets 0 to -13 against a count of "12"; x runs from 0 to 13 once
        // reversed.
        for (int i = 0; i < 14; i++) {
            JSONObject job;
            try {
                boolean isHave = false;
                job = new JSONObject();

                // mgetStrDate produces the keys here, and the month label below is cut from that
                // key.
                String simpleDateStr = DateUtil.mgetStrDate(-i);
                job.put("date", simpleDateStr);
                for (QueryBloodPressureByHistory bloodPressureHistory : queryBloodPressureByHistories) {
                    if (simpleDateStr.equals(bloodPressureHistory.getDate())) {
                        isHave = true;
                        if (Double.parseDouble(bloodPressureHistory.getSystolic()) < Double.parseDouble("35")) {
                            job.put("high", "35");
                        } else if (Double.parseDouble(bloodPressureHistory.getSystolic()) > Double.parseDouble("200")) {
                            job.put("high", "200");
                        } else {
                            job.put("high", bloodPressureHistory.getSystolic());
                        }
                        if (Double.parseDouble(bloodPressureHistory.getDiastolic()) < Double.parseDouble("35")) {
                            job.put("low", "35");
                        } else if (Double.parseDouble(bloodPressureHistory.getDiastolic()) > Double.parseDouble("200")) {
                            job.put("low", "200");
                        } else {
                            job.put("low", bloodPressureHistory.getDiastolic());
                        }
                    }
                }
                if (!isHave) {
                    job.put("low", "35");
                    job.put("high", "35");
                }
                jarr.put(job);
            } catch (JSONException e) {
                break;
            }
        }
        mAxisXValues = new ArrayList<AxisValue>();
        mPointValues1 = new ArrayList<PointValue>();
        mPointValues2 = new ArrayList<PointValue>();
        for (int i = 0; i < jarr.length(); i++) {
            JSONObject job;
            try {
                // Reversed as in the other graphs, so the offset -13 key is at x = 0.
                job = jarr.getJSONObject(jarr.length() - 1 - i);
                String date = (String) job.get("date");
                String high = (String) job.get("high");
                String low = (String) job.get("low");
                AxisValue axisValue = new AxisValue(i);
                // Drops the first four characters of the key and appends 月. A key shorter than 4
                // characters throws, and the slot is skipped.
                axisValue.setLabel(date.substring(4, date.length()) + "月");
                mAxisXValues.add(axisValue);
                mPointValues1.add(new PointValue(i, Float.parseFloat(high)));
                mPointValues2.add(new PointValue(i, Float.parseFloat(low)));
            } catch (Exception e) {
            }
        }
//设置双条折线
        initLineChartYear();

    }

    /**
     * Year chart setup, like the month one but with at most 3 characters per x-axis label.
     */
    private void initLineChartYear() {
        Line line = new Line(mPointValues1).setColor(Color.parseColor("#e39999"));
        Line line2 = new Line(mPointValues2).setColor(Color.parseColor("#81c368"));
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setStrokeWidth(2);
        line.setFilled(false);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setPointRadius(2);
        line2.setShape(ValueShape.CIRCLE);
        line2.setCubic(false);
        line2.setStrokeWidth(2);
        line2.setFilled(false);
        line2.setHasLabelsOnlyForSelected(true);
        line2.setHasLines(true);
        line2.setHasPoints(true);
        line2.setPointRadius(2);
        lines.add(line);
        lines.add(line2);
        LineChartData data = new LineChartData();
        data.setLines(lines);
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.parseColor("#777777"));
        axisX.setTextSize(11);
        axisX.setMaxLabelChars(3);
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);
        Axis axisY = new Axis().setHasLines(true);
        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(7);//最多7个文字
        List<AxisValue> valuesY = new ArrayList<>();
        //Y轴范围35-200，每格间隔55，文字为整数
        for (int i = 35; i <= 200; i += 55) {
            AxisValue value = new AxisValue(i);
            value.setLabel(i + "");
            valuesY.add(value);
        }
        axisY.setValues(valuesY);
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        //设置行为属性，禁止交互与滑动
        hdc_linechar_bloodpressure_graph.setInteractive(false);
        hdc_linechar_bloodpressure_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_bloodpressure_graph.setMaxZoom((float) 0);//最大放大比例
        hdc_linechar_bloodpressure_graph.setScrollEnabled(false);
        hdc_linechar_bloodpressure_graph.setLineChartData(data);
        hdc_linechar_bloodpressure_graph.setVisibility(View.VISIBLE);


        // Pinned to 35–200 vertically; left and right span 0 to 13 for the 14 slots.
        Viewport v = hdc_linechar_bloodpressure_graph.getMaximumViewport();
        v.set(v.left, 200, v.right, 35);
        hdc_linechar_bloodpressure_graph.setMaximumViewport(v);
        hdc_linechar_bloodpressure_graph.setCurrentViewport(v);
    }
}
