/*
 * Shows a history of body-temperature readings as a line chart, with week, month and year tabs.
 * Each resume and the week tab request 7 "day" records through mInitData. The month tab requests
 * 30 "day" records and the year tab 12 "month" records through InitData. The request parameters
 * come from the shared count and type fields. A successful response is spread over a fixed run of
 * date slots (8, 32 or 14), with each value clamped to 35–42 and empty slots set to 35, and stored
 * in mAxisXValues and mPointValues1. The matching initLineChart* method then draws one line from
 * those fields inside a vertical range pinned to 35–42, while an empty result hides the chart and
 * shows the notice instead.
 */
package com.calmelin.component.hdc.ui.temperature;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryTemperatureByHistory;
import com.calmelin.component.hdc.net.HdcTemperatureTask;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateStyle;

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

public class TemperatureGraphFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Chart view bound in initView; each initLineChart* method replaces its data and viewport.
     */
    LineChartView hdc_linechar_temperature_graph;

    /**
     * Request parameters for queryTemperatureByHistory, written by initData and onClick.
     * InitData's success callback reads type again to choose a graph, so the choice follows the
     * last tab tapped before the response arrives.
     */
    private String count, type;
    private TextView hdc_temperature_week, hdc_temperature_month, hdc_temperature_year, hdc_linechar_temperature_notice;
    /**
     * Rebuilt by each set*DataGraph method and read by the matching initLineChart* method, so the
     * chart only shows the latest response.
     */
    private List<PointValue> mPointValues1; //每点的体温值
    private List<PointValue> mPointValues2;
    /**
     * X-axis labels, one per slot, added in the same loop step as the point with the same x, so
     * label i sits under point i.
     */
    private List<AxisValue> mAxisXValues;
    String[] date = new String[30];
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.temperature_graph_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        hdc_linechar_temperature_graph = (LineChartView) view.findViewById(R.id.hdc_linechar_temperature_graph);

        hdc_linechar_temperature_notice = (TextView) view.findViewById(R.id.hdc_linechar_temperature_notice);
        hdc_temperature_week = (TextView) view.findViewById(R.id.hdc_temperature_week);
        hdc_temperature_month = (TextView) view.findViewById(R.id.hdc_temperature_month);
        hdc_temperature_year = (TextView) view.findViewById(R.id.hdc_temperature_year);
        // Week is the default tab: it starts underlined in the highlight colour, matching the
        // query initData sends.
        hdc_temperature_week.getPaint().setUnderlineText(true);
        hdc_temperature_week.setTextColor(Color.parseColor("#0cc7b4"));
        hdc_temperature_week.setOnClickListener(this);
        hdc_temperature_month.setOnClickListener(this);
        hdc_temperature_year.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Week parameters, the same pair the week tab sets in onClick.
        count = "7";
        type = "day";
        mInitData();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tabs are restyled before the request so the selection shows at once. An id other than
        // the three tabs changes no style or parameter and starts no request.
        int i = v.getId();
        setHdctemperatureTv(i);
        if (i == R.id.hdc_temperature_week) {
            count = "7";
            type = "day";
            mInitData();

        } else if (i == R.id.hdc_temperature_month) {
            // Month and year both go through InitData. Its success callback tells them apart by
            // type: "day" builds the 32-slot month chart and "month" builds the 14-slot year
            // chart.
            count = "30";
            type = "day";
            InitData();

        } else if (i == R.id.hdc_temperature_year) {
            type = "month";
            count = "12";
            InitData();

        }

    }

    // 切换周/月/年标签的选中样式
    private void setHdctemperatureTv(int i) {
        // The chosen tab gets an underline and #0cc7b4. The other two get #323232 and no
        // underline.
        if (i == R.id.hdc_temperature_week) {
            hdc_temperature_week.getPaint().setUnderlineText(true);
            hdc_temperature_week.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_temperature_month.setTextColor(Color.parseColor("#323232"));
            hdc_temperature_month.getPaint().setUnderlineText(false);
            hdc_temperature_year.setTextColor(Color.parseColor("#323232"));
            hdc_temperature_year.getPaint().setUnderlineText(false);
        } else if (i == R.id.hdc_temperature_month) {
            hdc_temperature_week.getPaint().setUnderlineText(false);
            hdc_temperature_week.setTextColor(Color.parseColor("#323232"));
            hdc_temperature_month.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_temperature_month.getPaint().setUnderlineText(true);
            hdc_temperature_year.setTextColor(Color.parseColor("#323232"));
            hdc_temperature_year.getPaint().setUnderlineText(false);
        } else if (i == R.id.hdc_temperature_year) {
            hdc_temperature_week.getPaint().setUnderlineText(false);
            hdc_temperature_week.setTextColor(Color.parseColor("#323232"));
            hdc_temperature_month.setTextColor(Color.parseColor("#323232"));
            hdc_temperature_month.getPaint().setUnderlineText(false);
            hdc_temperature_year.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_temperature_year.getPaint().setUnderlineText(true);
        }
    }

    /*
     *周
     * 初始化历史数据
     */
    public void mInitData() {
        // Week request. Unlike InitData, both outcomes force the tab styling back to week, and
        // success always builds the week chart whatever type holds.
        HdcTemperatureTask.queryTemperatureByHistory(type, count, new ApiCallBack2<List<QueryTemperatureByHistory>>() {
            @Override
            public void onStart() {
                super.onStart();
                // Shown when the request starts and hidden in onFinish.
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<QueryTemperatureByHistory>> result) {
                super.onResultNullOrEmptyList(result);
                // No data: the notice replaces the chart, and the chart keeps its last data while
                // hidden.
                hdc_linechar_temperature_notice.setVisibility(View.VISIBLE);
                hdc_linechar_temperature_graph.setVisibility(View.GONE);
                // Forces week styling because this path is also reached from onResume, where no
                // tab was clicked and the labels may still show month or year.
                hdc_temperature_week.getPaint().setUnderlineText(true);
                hdc_temperature_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_temperature_month.setTextColor(Color.parseColor("#323232"));
                hdc_temperature_month.getPaint().setUnderlineText(false);
                hdc_temperature_year.setTextColor(Color.parseColor("#323232"));
                hdc_temperature_year.getPaint().setUnderlineText(false);
            }

            @Override
            public void onMsgSuccess(List<QueryTemperatureByHistory> datas) {
                super.onMsgSuccess(datas);
                hdc_linechar_temperature_notice.setVisibility(View.GONE);
                hdc_linechar_temperature_graph.setVisibility(View.VISIBLE);
                hdc_temperature_week.getPaint().setUnderlineText(true);
                hdc_temperature_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_temperature_month.setTextColor(Color.parseColor("#323232"));
                hdc_temperature_month.getPaint().setUnderlineText(false);
                hdc_temperature_year.setTextColor(Color.parseColor("#323232"));
                hdc_temperature_year.getPaint().setUnderlineText(false);
                // Builds the 8-slot week chart from the response list.
                setWeekDataGraph(datas);
            }
        });
    }

    /**
     * InitData 月年
     */
    public void InitData() {
        // Month/year request. Tab styling is left as onClick set it.
        HdcTemperatureTask.queryTemperatureByHistory(type, count, new ApiCallBack2<List<QueryTemperatureByHistory>>() {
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
            public void onResultNullOrEmptyList(ApiResult<List<QueryTemperatureByHistory>> result) {
                super.onResultNullOrEmptyList(result);
                hdc_linechar_temperature_notice.setVisibility(View.VISIBLE);
                hdc_linechar_temperature_graph.setVisibility(View.GONE);
            }

            @Override
            public void onMsgSuccess(List<QueryTemperatureByHistory> datas) {
                super.onMsgSuccess(datas);
                hdc_linechar_temperature_notice.setVisibility(View.GONE);
                hdc_linechar_temperature_graph.setVisibility(View.VISIBLE);
                // type is read when the response arrives. Any value other than "day" or "month"
                // falls back to the week chart.
                if (type.equals("day")) {
                    setMonthDataGraph(datas);

                } else if (type.equals("month")) {
                    setYearDataGraph(datas);
                } else {
                    setWeekDataGraph(datas);
                }
            }
        });
    }

    /**
     * 数据处理   周
     */

    public void setWeekDataGraph(List<QueryTemperatureByHistory> datas) {
        // Collects one {date, high} object per slot in offset order (0, -1, -2 …). The plotting
        // loop below reads it back to front.
        JSONArray array = new JSONArray();
        try {
            // 8 slots, passing offsets 0 through -7 to DateUtil.getStrDate.
            for (int i = 0; i < 8; i++) {
                JSONObject json = new JSONObject();
                String date = DateUtil.getStrDate(-i);
                json.put("date", date);
                boolean exist = false;
                for (QueryTemperatureByHistory temp : datas) {
                    // A record is plotted only if its date string equals the slot's string
                    // exactly. Every record is checked, so if several share a date, the last one
                    // in the list wins because put overwrites "high".
                    if (date.equals(temp.getDate())) {
                        // Clamps into the chart's pinned 35–42 range so no point falls outside the
                        // viewport. "34.2" is stored as "35.0", "43.1" as "42.0", and "36.8" is
                        // kept as is; exactly 35 or 42 keeps its original string.
                        if (Double.parseDouble(temp.getTemperature()) < Double.parseDouble("35.0")) {
                            json.put("high", "35.0");
                        } else if (Double.parseDouble(temp.getTemperature()) > Double.parseDouble("42.0")
                                ) {
                            json.put("high", "42.0");
                        } else {
                            json.put("high", temp.getTemperature());
                        }
                        exist = true;
                    }
                }
                // A slot without a record still gets a point, drawn at 35.0 on the bottom edge of
                // the chart.
                if (!exist) {
                    json.put("high", "35.0");
                }
                // If a JSONException is thrown, the empty catch below ends the whole loop, and
                // array keeps only the slots finished so far.
                array.put(json);
            }
        } catch (JSONException e) {
        }

        //点的集合
        mAxisXValues = new ArrayList<>();
        mPointValues1 = new ArrayList<PointValue>();
        for (int i = 0; i < array.length(); i++) {
            try {
                // Reads from the end, so x = 0 is the last slot built (offset -7) and x = 7 is
                // offset 0. With 8 slots, i = 0 reads index 7.
                JSONObject json = array.getJSONObject(array.length() - 1 - i);
                String dateString = (String) json.get("date");
                String highString = (String) json.get("high");

                //X轴数值
                AxisValue value = new AxisValue(i);
                //设置值的内容
                value.setLabel(DateUtil.getWeek(DateUtil.StringToDate(dateString, DateStyle.YYYY_MM_DD)).getChineseName());
                // The label is the Chinese weekday name of the date, parsed with YYYY_MM_DD. If
                // parsing or naming throws, the empty catch drops both this label and this point.
                mAxisXValues.add(value);

                // y is the clamped temperature string parsed as float, and x matches the axis
                // value just added.
                mPointValues1.add(new PointValue(i, Float.parseFloat(highString)));
            } catch (Exception e) {
            }
        }
        // Must follow the list rebuild above, since it reads the lists from the fields.
        initLineChartWeek();
    }

    private void initLineChartWeek() {
        //线1，多个点
        Line line = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//曲线的点形状
        line.setCubic(false);//是否是曲线
        line.setFilled(false);//是否填充曲线的面积
        line.setHasLabelsOnlyForSelected(true);//点击点时显示的数值（true显示）
        line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示圆点 如果为false 则没有原点只有点显示
        line.setPointRadius(2);
        lines.add(line);

        //数据
        LineChartData data = new LineChartData();
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);//X坐标轴字体是斜的显示还是直的，true是斜的显示
        axisX.setTextColor(Color.parseColor("#777777"));
        axisX.setTextSize(11);
        axisX.setMaxLabelChars(0);
        axisX.setValues(mAxisXValues);
        //x轴分割线是否显示
        axisX.setHasLines(true);

        Axis axisY = new Axis().setHasLines(true);

        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(7);
        //y轴标点
        List<AxisValue> axisValues = new ArrayList<>();
        // t sets each tick's y position and trans its label text. Both step by 1 from 35 to 42,
        // giving 8 ticks labelled "35.0" through "42.0".
        int t = 35;//y轴最小值
        for (float trans = Float.parseFloat("35.0"); trans <= 42; trans += (double) 1) {
            AxisValue value = new AxisValue(t);
            value.setLabel(trans + "");
            axisValues.add(value);
            t++;
        }
        axisY.setValues(axisValues);
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        //是否允许滑动
        hdc_linechar_temperature_graph.setInteractive(false);
        hdc_linechar_temperature_graph.setZoomType(ZoomType.HORIZONTAL);//缩放类型，水平
        hdc_linechar_temperature_graph.setMaxZoom(0.0f);//缩放比例
        hdc_linechar_temperature_graph.setScrollEnabled(false);
        hdc_linechar_temperature_graph.setLineChartData(data);
        hdc_linechar_temperature_graph.setVisibility(View.VISIBLE);


        // Read after setLineChartData so the maximum viewport reflects the new points. Its left
        // and right are kept as the horizontal span.
        Viewport v = hdc_linechar_temperature_graph.getMaximumViewport();
        // Viewport.set takes left, top, right, bottom, so only the vertical range is replaced. It
        // becomes 35 to 42, and clamped values sit exactly on the edges.
        v.set(v.left, Float.parseFloat("42.0"), v.right, Float.parseFloat("35.0"));

        hdc_linechar_temperature_graph.setMaximumViewport(v);

        // The current viewport is set to the same rectangle, so the full fixed range is shown.
        hdc_linechar_temperature_graph.setCurrentViewport(v);
    }


    /**
     * 数据处理    月
     */

    public void setMonthDataGraph(List<QueryTemperatureByHistory> datas) {
        JSONArray array = new JSONArray();
        try {
            // 32 daily slots, offsets 0 through -31, for a 30-record request. Matching, clamping
            // and filling work as in the week method.
            for (int i = 0; i < 32; i++) {
                JSONObject json = new JSONObject();
                String date = DateUtil.getStrDate(-i);
                json.put("date", date);
                boolean exist = false;
                for (QueryTemperatureByHistory temp : datas) {
                    if (date.equals(temp.getDate())) {
                        if (Double.parseDouble(temp.getTemperature()) < Double.parseDouble("35.0")) {
                            json.put("high", "35.0");
                        } else if (Double.parseDouble(temp.getTemperature()) > Double.parseDouble("42.0")
                                ) {
                            json.put("high", "42.0");
                        } else {
                            json.put("high", temp.getTemperature());
                        }
                        exist = true;
                    }
                }
                if (!exist) {
                    json.put("high", "35.0");
                }
                array.put(json);
            }
        } catch (JSONException e) {
        }

        //点的集合
        mAxisXValues = new ArrayList<>();
        mPointValues1 = new ArrayList<PointValue>();
        for (int i = 0; i < array.length(); i++) {
            try {
                // Reversed read as in the week method: with 32 slots, x runs 0 to 31 and i = 0
                // reads index 31.
                JSONObject json = array.getJSONObject(array.length() - 1 - i);
                String dateString = (String) json.get("date");
                String highString = (String) json.get("high");

                //X轴数值
                AxisValue value = new AxisValue(i);
                //设置值的内容
                value.setLabel(dateString.substring(8, dateString.length()) + "日");
                // The label keeps the date text from index 8 on and adds 日. For the yyyy-MM-dd
                // shape the week method parses, that is the two-digit day of the month.
                mAxisXValues.add(value);

                mPointValues1.add(new PointValue(i, Float.parseFloat(highString)));
            } catch (Exception e) {
            }
        }
        initLineChartMonth();
    }

    private void initLineChartMonth() {
        //线1，多个点
        Line line = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//曲线的点形状
        line.setCubic(false);//是否是曲线
        line.setFilled(false);//是否填充曲线的面积
        line.setHasLabelsOnlyForSelected(true);//点击点时显示的数值（true显示）
        line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示圆点 如果为false 则没有原点只有点显示
        line.setPointRadius(2);
        // Unlike the week chart, the line width is set explicitly to 2.
        line.setStrokeWidth(2);
        lines.add(line);

        //数据
        LineChartData data = new LineChartData();
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);//X坐标轴字体是斜的显示还是直的，true是斜的显示
        axisX.setTextColor(Color.parseColor("#777777"));
        axisX.setTextSize(11);
        // Reserves 5 label characters, room for a two-digit day plus 日.
        axisX.setMaxLabelChars(5);
        axisX.setValues(mAxisXValues);
        //x轴分割线是否显示
        axisX.setHasLines(true);

        Axis axisY = new Axis().setHasLines(true);

        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(7);
        //y轴标点
        List<AxisValue> axisValues = new ArrayList<>();
        int t = 35;//y轴最小值
        for (float trans = Float.parseFloat("35.0"); trans <= 42; trans += (double) 1) {
            AxisValue value = new AxisValue(t);
            value.setLabel(trans + "");
            axisValues.add(value);
            t++;
        }
        axisY.setValues(axisValues);
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        //是否允许滑动
        hdc_linechar_temperature_graph.setInteractive(false);
        hdc_linechar_temperature_graph.setZoomType(ZoomType.HORIZONTAL);//缩放类型，水平
        hdc_linechar_temperature_graph.setMaxZoom(0.0f);//缩放比例
        hdc_linechar_temperature_graph.setScrollEnabled(false);
        hdc_linechar_temperature_graph.setLineChartData(data);
        hdc_linechar_temperature_graph.setVisibility(View.VISIBLE);

        Viewport v = hdc_linechar_temperature_graph.getMaximumViewport();
        v.set(v.left, Float.parseFloat("42.0"), v.right, Float.parseFloat("35.0"));

        hdc_linechar_temperature_graph.setMaximumViewport(v);

        hdc_linechar_temperature_graph.setCurrentViewport(v);
    }

    /**
     * 数据处理   年
     */

    public void setYearDataGraph(List<QueryTemperatureByHistory> datas) {
        JSONArray array = new JSONArray();
        try {
            // 14 slots keyed by DateUtil.mgetStrDate(-i), for a 12-record request with type
            // "month". A record's date must equal one of these strings exactly to be plotted.
            for (int i = 0; i < 14; i++) {
                JSONObject json = new JSONObject();
                String date = DateUtil.mgetStrDate(-i);
                json.put("date", date);
                boolean exist = false;
                for (QueryTemperatureByHistory temp : datas) {
                    if (date.equals(temp.getDate())) {
                        if (Double.parseDouble(temp.getTemperature()) < Double.parseDouble("35.0")) {
                            json.put("high", "35.0");
                        } else if (Double.parseDouble(temp.getTemperature()) > Double.parseDouble("42.0")
                                ) {
                            json.put("high", "42.0");
                        } else {
                            json.put("high", temp.getTemperature());
                        }
                        exist = true;
                    }
                }
                if (!exist) {
                    json.put("high", "35.0");
                }
                array.put(json);
            }
        } catch (JSONException e) {
        }

        //点的集合
        mAxisXValues = new ArrayList<>();
        mPointValues1 = new ArrayList<PointValue>();
        mPointValues2 = new ArrayList<PointValue>();
        for (int i = 0; i < array.length(); i++) {
            try {
                // Same reversal: with 14 slots, i = 0 reads index 13.
                JSONObject json = array.getJSONObject(array.length() - 1 - i);
                String dateString = (String) json.get("date");
                String highString = (String) json.get("high");

                //X轴数值
                AxisValue value = new AxisValue(i);
                //设置值的内容
                value.setLabel(dateString.substring(4, dateString.length()) + "月");
                // The label is the date text after its first four characters, followed by 月.
                mAxisXValues.add(value);
                mPointValues1.add(new PointValue(i, Float.parseFloat(highString)));
            } catch (Exception e) {
            }
        }
        initLineChartYear();
    }

    private void initLineChartYear() {
        //线1，多个点
        Line line = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//曲线的点形状
        line.setCubic(false);//是否是曲线
        line.setFilled(false);//是否填充曲线的面积
        line.setHasLabelsOnlyForSelected(true);//点击点时显示的数值（true显示）
        line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示圆点 如果为false 则没有原点只有点显示
        line.setPointRadius(2);//点的大小
        line.setStrokeWidth(2);//线的粗细
        lines.add(line);

        //数据
        LineChartData data = new LineChartData();
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);//X坐标轴字体是斜的显示还是直的，true是斜的显示
        axisX.setTextColor(Color.parseColor("#777777"));
        axisX.setTextSize(11);
        // Reserves only 3 label characters, fewer than the month chart's 5.
        axisX.setMaxLabelChars(3);
        axisX.setValues(mAxisXValues);
        //x轴分割线是否显示
        axisX.setHasLines(true);

        Axis axisY = new Axis().setHasLines(true);

        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(7);
        //y轴标点
        List<AxisValue> axisValues = new ArrayList<>();
        // Here trans itself is the tick position, so no separate counter is kept. The ticks are
        // the same 8 values, 35 through 42, as in the other charts.
        for (float trans = Float.parseFloat("35.0"); trans <= 42; trans += 1) {
            AxisValue value = new AxisValue(trans);
            value.setLabel(trans + "");
            axisValues.add(value);
        }
        axisY.setValues(axisValues);
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        //是否允许滑动
        hdc_linechar_temperature_graph.setInteractive(false);
        hdc_linechar_temperature_graph.setZoomType(ZoomType.HORIZONTAL);//缩放类型，水平
        hdc_linechar_temperature_graph.setMaxZoom(0.0f);//缩放比例
        hdc_linechar_temperature_graph.setScrollEnabled(false);
        hdc_linechar_temperature_graph.setLineChartData(data);
        hdc_linechar_temperature_graph.setVisibility(View.VISIBLE);

        Viewport v = hdc_linechar_temperature_graph.getMaximumViewport();
        // Same fixed 35–42 vertical range as the week and month charts, so all three views share
        // one scale.
        v.set(v.left, Float.parseFloat("42.0"), v.right, Float.parseFloat("35.0"));

        hdc_linechar_temperature_graph.setMaximumViewport(v);

        hdc_linechar_temperature_graph.setCurrentViewport(v);
    }
}
