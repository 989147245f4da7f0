/*
 * Shows a user's weight history as a line chart over three ranges (7 days, 30 days or 12 months),
 * chosen by three tappable text tabs. Each onResume resets to the week range. A tab tap stores a
 * type/count pair and sends it through HdcWeightTask.queryWeightByHistory. A successful reply goes
 * to one of the set*DataGraph methods, which turn the sparse list into one slot per step walking
 * back from offset 0, clamp weights into 30 to 200, and fill the shared axis and point lists. The
 * matching initLineChart* method then reads those lists and draws a fixed-scale, non-interactive
 * chart; an empty reply hides the chart and shows a notice instead.
 */
package com.calmelin.component.hdc.ui.weight;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryWeightByHistory;
import com.calmelin.component.hdc.net.HdcWeightTask;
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

public class WeightGraphFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Chart that all three initLineChart* methods redraw in place; the request callbacks toggle
     * its visibility against the notice text.
     */
    LineChartView hdc_linechar_weight_graph;

    /**
     * X-axis labels and plotted points, rebuilt together by each set*DataGraph call and read by
     * the initLineChart* method it calls next; both use the same loop index as their x position.
     */
    private List<AxisValue> mAxisXValues;
    private List<PointValue> mPointValues1;

    /**
     * Sent unchanged to queryWeightByHistory; the pairs set in this class are 7/day, 30/day and
     * 12/month. InitData also reads type when the reply arrives to pick the graph, so the value
     * held at that moment decides the layout.
     */
    private String count;
    private String type;
    private TextView hdc_linechar_weight_notice;
    private TextView hdc_weight_week;
    private TextView hdc_weight_month;
    private TextView hdc_weight_year;

    @Override
    public int getLayoutId() {
        return R.layout.weight_graph_fragment;
    }

    /**
     * Calling initData here means every return to the fragment re-queries the week range. Through
     * mInitData's callbacks it also restyles the tabs to week, dropping a month or year selection.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        hdc_linechar_weight_graph = (LineChartView) view.findViewById(R.id.hdc_linechar_weight_graph);
        hdc_linechar_weight_notice = (TextView) view.findViewById(R.id.hdc_linechar_weight_notice);

        hdc_weight_week = (TextView) view.findViewById(R.id.hdc_weight_week);
        hdc_weight_month = (TextView) view.findViewById(R.id.hdc_weight_month);
        hdc_weight_year = (TextView) view.findViewById(R.id.hdc_weight_year);

        // Week is styled as selected before any data arrives, matching the range initData
        // requests.
        hdc_weight_week.getPaint().setUnderlineText(true); //下滑线
        hdc_weight_week.setTextColor(Color.parseColor("#0cc7b4"));
        // The fragment registers itself for all three tabs, so each tap reaches onClick below.
        hdc_weight_week.setOnClickListener(this);
        hdc_weight_month.setOnClickListener(this);
        hdc_weight_year.setOnClickListener(this);
    }

    /**
     * Resets the range to the week pair before querying, so mInitData always runs with 7/day from
     * this path.
     */
    @Override
    public void initData() {
        super.initData();
        count = "7";
        type = "day";
        mInitData();
    }

    /**
     * Adds nothing to the base behaviour; loading is driven from initData and the tab taps
     * instead.
     */
    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    /**
     * Restyles the tabs first, then stores the new range and queries. The week tab uses mInitData,
     * whose success path draws the week graph; month and year use InitData, which picks the graph
     * from type.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        setHdcweightTv(id);
        if (id == R.id.hdc_weight_week) {
            count = "7";
            type = "day";
            mInitData();
        } else if (id == R.id.hdc_weight_month) {
            count = "30";
            type = "day";
            InitData();
        } else if (id == R.id.hdc_weight_year) {
            type = "month";
            count = "12";
            InitData();
        }
    }

    /**
     * Requests the current type/count, with onStart showing the wait dialog and onFinish hiding
     * it. Both the empty and success outcomes re-apply the week tab styling, so this path leaves
     * the week tab highlighted.
     */
    public void mInitData() {
        HdcWeightTask.queryWeightByHistory(type, count, new ApiCallBack2<List<QueryWeightByHistory>>() {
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

            // An empty or null result hides the chart and shows the notice text; the chart's
            // previous data is left as it was, only hidden.
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<QueryWeightByHistory>> s) {
                super.onResultNullOrEmptyList(s);
                hdc_linechar_weight_notice.setVisibility(View.VISIBLE);
                hdc_linechar_weight_graph.setVisibility(View.GONE);

                hdc_weight_week.getPaint().setUnderlineText(true); //下滑线
                hdc_weight_week.setTextColor(Color.parseColor("#0cc7b4"));


                hdc_weight_month.setTextColor(Color.parseColor("#323232"));
                // setUnderlineText changes only the underline flag and keeps the other flags
                // the paint had.
                hdc_weight_month.getPaint().setUnderlineText(false);
                hdc_weight_year.setTextColor(Color.parseColor("#323232"));
                hdc_weight_year.getPaint().setUnderlineText(false);
            }

            @Override
            public void onMsgSuccess(List<QueryWeightByHistory> s) {
                super.onMsgSuccess(s);
                hdc_linechar_weight_notice.setVisibility(View.GONE);
                hdc_linechar_weight_graph.setVisibility(View.VISIBLE);


                hdc_weight_week.getPaint().setUnderlineText(true); //下滑线
                hdc_weight_week.setTextColor(Color.parseColor("#0cc7b4"));


                hdc_weight_month.setTextColor(Color.parseColor("#323232"));
                hdc_weight_month.getPaint().setUnderlineText(false);
                hdc_weight_year.setTextColor(Color.parseColor("#323232"));
                hdc_weight_year.getPaint().setUnderlineText(false);

                // Always uses the week layout; the callers of mInitData set the 7/day pair
                // beforehand.
                setWeekDataGraph(s);
            }

        });
    }

    /**
     * Same request as mInitData, but tab styling is left to setHdcweightTv. The graph is chosen
     * from type as read when the reply arrives: "day" gives the 32-slot month graph, "month" the
     * 14-slot year graph, and anything else the week graph.
     */
    public void InitData() {
        HdcWeightTask.queryWeightByHistory(type, count, new ApiCallBack2<List<QueryWeightByHistory>>() {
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


            // No tab restyling here, since onClick already set the highlight before the request.
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<QueryWeightByHistory>> s) {
                super.onResultNullOrEmptyList(s);
                hdc_linechar_weight_notice.setVisibility(View.VISIBLE);
                hdc_linechar_weight_graph.setVisibility(View.GONE);
            }

            @Override
            public void onMsgSuccess(List<QueryWeightByHistory> s) {
                super.onMsgSuccess(s);
                hdc_linechar_weight_notice.setVisibility(View.GONE);
                hdc_linechar_weight_graph.setVisibility(View.VISIBLE);

                if (type.equals("day")) {
                    setMonthDataGraph(s);
                } else if (type.equals("month")) {
                    setYearDataGraph(s);
                } else {
                    setWeekDataGraph(s);
                }

            }

        });
    }


    /**
     * Highlights the tapped tab with the teal color and an underline and resets the other two to
     * dark grey without underline. An id that matches none of the three leaves all styling
     * unchanged.
     */
    private void setHdcweightTv(int id) {
        if (id == R.id.hdc_weight_week) {
            hdc_weight_week.getPaint().setUnderlineText(true); //下滑线
            hdc_weight_week.setTextColor(Color.parseColor("#0cc7b4"));

            hdc_weight_month.setTextColor(Color.parseColor("#323232"));
            hdc_weight_month.getPaint().setUnderlineText(false);
            hdc_weight_year.setTextColor(Color.parseColor("#323232"));
            hdc_weight_year.getPaint().setUnderlineText(false);
        } else if (id == R.id.hdc_weight_month) {
            hdc_weight_week.getPaint().setUnderlineText(false);
            hdc_weight_week.setTextColor(Color.parseColor("#323232"));

            hdc_weight_month.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_weight_month.getPaint().setUnderlineText(true); //下滑线
            hdc_weight_year.setTextColor(Color.parseColor("#323232"));
            hdc_weight_year.getPaint().setUnderlineText(false);
        } else if (id == R.id.hdc_weight_year) {
            hdc_weight_week.getPaint().setUnderlineText(false);
            hdc_weight_week.setTextColor(Color.parseColor("#323232"));

            hdc_weight_month.setTextColor(Color.parseColor("#323232"));
            hdc_weight_month.getPaint().setUnderlineText(false);

            hdc_weight_year.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_weight_year.getPaint().setUnderlineText(true); //下滑线
        }
    }

    /**
     * 设置周线
     */
    public void setWeekDataGraph(List<QueryWeightByHistory> list) {

        if ("".equals(list) || "null".equals(list)) {
            return;
        }

        // 为查询的数据设置标签
        JSONArray listjson = new JSONArray();

        // Builds eight slots, offsets 0 to -7, one more than the count of 7 sent in the week
        // request.
        int is = 0;
        while (is < 8) {
            try {
                JSONObject jsonObject1 = new JSONObject();
                // Slot dates come from DateUtil.getStrDate with a non-positive offset. Matching
                // against the reply is exact string equality, so a reply date in any other format
                // never matches and its slot falls back to 30.0.
                String dateTime = DateUtil.getStrDate(-is);
                jsonObject1.put("date", dateTime);

                boolean flag = false;
                // Scans the whole list for every slot. If several items share this date, each put
                // overwrites the previous one, so the last match in list order wins.
                for (QueryWeightByHistory item : list) {
                    if (dateTime.equals(item.getDate())) {
                        // Weights are clamped into the fixed y range 30 to 200: 25.4 is stored as
                        // "30.0", 210 as "200.0", and 72.5 as its original string. A weight string
                        // that Double.parseDouble rejects throws NumberFormatException, which the
                        // JSONException catch below does not handle.
                        if (Double.parseDouble(item.getWeight()) < Double.parseDouble("30.0")) {
                            jsonObject1.put("high", "30.0");
                        } else if (Double.parseDouble(item.getWeight()) > Double.parseDouble("200.0")) {
                            jsonObject1.put("high", "200.0");
                        } else {
                            jsonObject1.put("high", item.getWeight());
                        }

                        flag = true;
                    }
                }
                // A date with no reading is plotted at 30.0, the bottom of the viewport, rather
                // than left out, so the line drops to the floor on missing days.
                if (!flag) {
                    jsonObject1.put("high", "30.0");
                }
                listjson.put(jsonObject1);

            } catch (JSONException e) {
                // A JSONException ends slot building early; the chart then gets only the slots
                // built so far.
                break;
            }
            is++;
        }

        // Fresh lists replace the previous range's data before initLineChartWeek reads them.
        mAxisXValues = new ArrayList<>();
        mPointValues1 = new ArrayList<>();

        for (int lp = 0; lp < listjson.length(); lp++) {
            // Any exception in this block is swallowed and the slot is dropped, while later slots
            // keep their own lp x positions. A failure after the label add but before the point
            // add leaves the two lists with different lengths.
            try {
                // Reads listjson from the end, so lower x positions hold older dates. With 8
                // entries, lp = 0 reads index 7, the date seven days back, and lp = 7 reads index
                // 0, today.
                JSONObject objecy = listjson.getJSONObject(listjson.length() - 1 - lp);
                String dates = (String) objecy.get("date");
                String high = (String) objecy.get("high");

                AxisValue value = new AxisValue(lp);
                // Labels each point with the Chinese weekday name of its date, parsed back with
                // the YYYY_MM_DD style.
                value.setLabel(DateUtil.getWeek(DateUtil.StringToDate(dates, DateStyle.YYYY_MM_DD)).getChineseName());
                mAxisXValues.add(value);
                mPointValues1.add(new PointValue(lp, Float.parseFloat(high)));
            } catch (Exception e) {

            }
        }

        // Must run after both lists are rebuilt, since the chart method reads the fields rather
        // than taking parameters.
        initLineChartWeek();
    }

    /**
     * Draws mPointValues1 as a single line of straight segments with small circle points and
     * labels only for a selected value, on a fixed 30 to 200 y scale.
     */
    private void initLineChartWeek() {

        Line line = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));  // 折线的颜色

        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);// 曲线是否平滑
        line.setFilled(false); // 是否填充曲线的面积
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setPointRadius(2);

        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);

        // 坐标轴
        Axis axisX = new Axis(); //X轴

        axisX.setHasTiltedLabels(false);  // X坐标轴字体是斜的显示还是直的，true是斜的显示
        axisX.setTextColor(Color.parseColor("#777777"));  //设置字体颜色
        axisX.setTextSize(11); //设置字体大小
        axisX.setMaxLabelChars(0); // 标签最多字符数
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true); //x 轴分割线

        Axis axisY = new Axis().setHasLines(true); //Y轴
        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(4);// 标签最多字符数
        List<AxisValue> values = new ArrayList<AxisValue>();
        // The integer step (200 - 30) / 5 = 34 gives six y labels: 30, 64, 98, 132, 166 and 200.
        // 166 + 34 lands exactly on 200, so the top tick is drawn.
        for (int i3 = 30; i3 <= 200; i3 += (200 - 30) / 5) {
            AxisValue value = new AxisValue(i3);
            value.setLabel(i3 + "");
            values.add(value);
        }
        axisY.setValues(values);

        data.setAxisXBottom(axisX); //x 轴在底部
        data.setAxisYLeft(axisY); //Y轴设置在左边

        // Touch, zoom and scrolling are switched off, so the viewport set below stays as drawn.
        hdc_linechar_weight_graph.setInteractive(false);
        hdc_linechar_weight_graph.setZoomType(ZoomType.HORIZONTAL);  //缩放类型，水平
        hdc_linechar_weight_graph.setMaxZoom(((float) 0));//最大放大比例
        hdc_linechar_weight_graph.setScrollEnabled(false);
        hdc_linechar_weight_graph.setLineChartData(data);
        hdc_linechar_weight_graph.setVisibility(View.VISIBLE);
        // The maximum viewport is read after setLineChartData, so its horizontal extent comes from
        // the new points. Only bottom and top are overwritten, pinning y to 30 to 200 whatever the
        // data, which matches the clamping done when the slots were built.
        Viewport v = hdc_linechar_weight_graph.getMaximumViewport();//获取最大视角
        v.bottom = 30; //反过来设置
        v.top = 200;   //固定y轴值
        hdc_linechar_weight_graph.setMaximumViewport(v);
        // Setting the current viewport to the same rectangle shows the whole range unzoomed.
        hdc_linechar_weight_graph.setCurrentViewport(v);


    }

    /**
     * 设置月线
     */
    public void setMonthDataGraph(List<QueryWeightByHistory> list) {
        if ("".equals(list) || "null".equals(list)) {
            return;
        }

        // 为查询的数据设置标签
        JSONArray listjson = new JSONArray();
        int is = 0;
        // Builds 32 slots, offsets 0 to -31, against the count of 30 sent for this range. The
        // exact-match, clamping and 30.0 fill rules are the same as in setWeekDataGraph.
        while (is < 32) {
            try {
                JSONObject jsonObject1 = new JSONObject();
                String dateTime = DateUtil.getStrDate(-is);
                jsonObject1.put("date", dateTime);

                boolean flag = false;
                for (QueryWeightByHistory item : list) {
                    if (dateTime.equals(item.getDate())) {
                        if (Double.parseDouble(item.getWeight()) < Double.parseDouble("30.0")) {
                            jsonObject1.put("high", "30.0");
                        } else if (Double.parseDouble(item.getWeight()) > Double.parseDouble("200.0")) {
                            jsonObject1.put("high", "200.0");
                        } else {
                            jsonObject1.put("high", item.getWeight());
                        }

                        flag = true;
                    }
                }
                if (!flag) {
                    jsonObject1.put("high", "30.0");
                }

                listjson.put(jsonObject1);

            } catch (JSONException e) {
                break;
            }
            is++;
        }

        mAxisXValues = new ArrayList<>();
        mPointValues1 = new ArrayList<>();

        for (int lp = 0; lp < listjson.length(); lp++) {
            try {
                // Same reversed read as the week graph: with 32 slots, lp = 0 reads index 31
                // (offset -31) and lp = 31 reads index 0 (offset 0).
                JSONObject objecy = listjson.getJSONObject(listjson.length() - 1 - lp);
                String dates = (String) objecy.get("date");
                String high = (String) objecy.get("high");

                AxisValue value = new AxisValue(lp);
                // Keeps the characters from index 8 on and appends 日. For a ten-character date in
                // the YYYY_MM_DD shape, that is the two-digit day of month. A string shorter than
                // eight characters throws inside substring, and the catch below drops that slot.
                value.setLabel(dates.substring(8, dates.length()) + "日");
                mAxisXValues.add(value);
                mPointValues1.add(new PointValue(lp, Float.parseFloat(high)));
            } catch (Exception e) {

            }
        }

        // Must follow the rebuild of both shared lists, as initLineChartMonth reads them directly.
        initLineChartMonth();
    }

    /**
     * Same chart setup as the week graph, except the x-axis allows five label characters.
     */
    private void initLineChartMonth() {

        Line line = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));  // 折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);// 曲线是否平滑
        line.setFilled(false); // 是否填充曲线的面积
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setPointRadius(2);

        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);

        // 坐标轴
        Axis axisX = new Axis(); //X轴

        axisX.setHasTiltedLabels(false);  // X坐标轴字体是斜的显示还是直的，true是斜的显示
        axisX.setTextColor(Color.parseColor("#777777"));  //设置字体颜色
        axisX.setTextSize(11); //设置字体大小
        axisX.setMaxLabelChars(5); // 标签最多字符数
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true); //x 轴分割线

        Axis axisY = new Axis().setHasLines(true); //Y轴
        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(4);// 标签最多字符数
        List<AxisValue> values = new ArrayList<AxisValue>();
        for (int i3 = 30; i3 <= 200; i3 += (200 - 30) / 5) {
            AxisValue value = new AxisValue(i3);
            value.setLabel(i3 + "");
            values.add(value);
        }
        axisY.setValues(values);

        data.setAxisXBottom(axisX); //x 轴在底部
        data.setAxisYLeft(axisY); //Y轴设置在左边

        hdc_linechar_weight_graph.setInteractive(false);
        hdc_linechar_weight_graph.setZoomType(ZoomType.HORIZONTAL);  //缩放类型，水平
        hdc_linechar_weight_graph.setMaxZoom(((float) 0));//最大放大比例
        hdc_linechar_weight_graph.setScrollEnabled(false);
        hdc_linechar_weight_graph.setLineChartData(data);
        hdc_linechar_weight_graph.setVisibility(View.VISIBLE);
        Viewport v = hdc_linechar_weight_graph.getMaximumViewport();//获取最大视角
        v.bottom = 30; //反过来设置
        v.top = 200;   //固定y轴值
        hdc_linechar_weight_graph.setMaximumViewport(v);
        hdc_linechar_weight_graph.setCurrentViewport(v);


    }

    /**
     * 设置年线
     */
    public void setYearDataGraph(List<QueryWeightByHistory> list) {
        if ("".equals(list) || "null".equals(list)) {
            return;
        }

        // 为查询的数据设置标签
        JSONArray listjson = new JSONArray();

        int is = 0;
        // Builds 14 month slots, offsets 0 to -13, against the count of 12 sent. Date strings come
        // from DateUtil.mgetStrDate, and the same exact-match, clamp and 30.0 fill rules apply.
        while (is < 14) {
            try {
                JSONObject jsonObject1 = new JSONObject();
                String dateTime = DateUtil.mgetStrDate(-is);
                jsonObject1.put("date", dateTime);

                boolean flag = false;
                for (QueryWeightByHistory item : list) {
                    if (dateTime.equals(item.getDate())) {
                        if (Double.parseDouble(item.getWeight()) < Double.parseDouble("30.0")) {
                            jsonObject1.put("high", "30.0");
                        } else if (Double.parseDouble(item.getWeight()) > Double.parseDouble("200.0")) {
                            jsonObject1.put("high", "200.0");
                        } else {
                            jsonObject1.put("high", item.getWeight());
                        }
                        flag = true;
                    }
                }
                if (!flag) {
                    jsonObject1.put("high", "30.0");
                }

                listjson.put(jsonObject1);
            } catch (JSONException e) {
                break;
            }
            is++;
        }

        mAxisXValues = new ArrayList<>();
        mPointValues1 = new ArrayList<>();

        for (int lp = 0; lp < listjson.length(); lp++) {
            try {
                // Reversed read again: with 14 slots, lp = 0 reads index 13 (offset -13) and lp =
                // 13 reads index 0 (offset 0).
                JSONObject objecy = listjson.getJSONObject(listjson.length() - 1 - lp);
                String dates = (String) objecy.get("date");
                String high = (String) objecy.get("high");

                AxisValue value = new AxisValue(lp);
                // Drops the first four characters and appends 月, so the label is whatever follows
                // them in the mgetStrDate string. A string shorter than four characters throws,
                // and the catch below drops that slot.
                value.setLabel(dates.substring(4, dates.length()) + "月");
                mAxisXValues.add(value);
                mPointValues1.add(new PointValue(lp, Float.parseFloat(high)));
            } catch (Exception e) {

            }
        }

        // Runs only after both shared lists hold the 14 year slots.
        initLineChartYear();
    }

    private void initLineChartYear() {
        Line line = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));  // 折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);// 曲线是否平滑
        // Unlike the week and month charts, this line sets an explicit stroke width of 2.
        line.setStrokeWidth(2); // 线条的粗细
        line.setFilled(false); // 是否填充曲线的面积
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setPointRadius(2);

        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);

        // 坐标轴
        Axis axisX = new Axis(); //X轴

        axisX.setHasTiltedLabels(false);  // X坐标轴字体是斜的显示还是直的，true是斜的显示
        axisX.setTextColor(Color.parseColor("#777777"));  //设置字体颜色
        axisX.setTextSize(11); //设置字体大小
        axisX.setMaxLabelChars(3); // 标签最多字符数
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true); //x 轴分割线

        Axis axisY = new Axis().setHasLines(true); //Y轴
        axisY.setTextColor(Color.parseColor("#777777"));
        // Y labels here allow up to seven characters, against four in the other two charts. The
        // tick values are the same six, from 30 to 200.
        axisY.setMaxLabelChars(7);// 标签最多字符数
        List<AxisValue> values = new ArrayList<AxisValue>();
        for (int i3 = 30; i3 <= 200; i3 += (200 - 30) / 5) {
            AxisValue value = new AxisValue(i3);
            value.setLabel(i3 + "");
            values.add(value);
        }
        axisY.setValues(values);

        data.setAxisXBottom(axisX); //x 轴在底部
        data.setAxisYLeft(axisY); //Y轴设置在左边

        hdc_linechar_weight_graph.setInteractive(false);
        hdc_linechar_weight_graph.setZoomType(ZoomType.HORIZONTAL);  //缩放类型，水平
        hdc_linechar_weight_graph.setMaxZoom(((float) 0));//最大放大比例
        hdc_linechar_weight_graph.setScrollEnabled(false);
        hdc_linechar_weight_graph.setLineChartData(data);
        hdc_linechar_weight_graph.setVisibility(View.VISIBLE);
        Viewport v = hdc_linechar_weight_graph.getMaximumViewport();//获取最大视角
        v.bottom = 30; //反过来设置
        v.top = 200;   //固定y轴值
        hdc_linechar_weight_graph.setMaximumViewport(v);
        hdc_linechar_weight_graph.setCurrentViewport(v);


    }


}
