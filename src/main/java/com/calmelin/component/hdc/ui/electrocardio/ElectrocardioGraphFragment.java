/*
 * Shows a heart-rate history as a line chart with three range tabs. Records come from
 * HdcEletrocridoTask.queryHeartRateByHistory, using the type and count fields as the request
 * parameters. Resuming the fragment and tapping the first tab go through mInitData, which always
 * draws the eight-slot chart; the other two tabs go through InitData, which picks the 32-slot or
 * 14-slot chart from type. Each set*DataGraph method builds one slot per date offset, clamps rates
 * to 30–200 and plots 30 for dates without a record, fills mAxisXValues and mPointValues1, and
 * then calls its initLineChart* method to draw them. An empty or null answer hides the chart and
 * shows the notice text instead.
 */
package com.calmelin.component.hdc.ui.electrocardio;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryHeartRateByHistory;
import com.calmelin.component.hdc.net.HdcEletrocridoTask;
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

/**
 * Tab styling and the type/count request fields are kept in step by hand: onClick restyles the
 * tabs and sets the fields before it starts a request, and mInitData's callbacks restyle the week
 * tab again whenever they run.
 */
public class ElectrocardioGraphFragment extends BaseFragment implements View.OnClickListener {
    LineChartView hdc_linechar_electrocardio_graph;

    private TextView hdc_linechar_electrocardio_notice;
    private TextView hdc_electrocardio_week, hdc_electrocardio_month, hdc_electrocardio_year;
    /**
     * Shared buffer between each set*DataGraph method, which replaces it with a new list, and the
     * initLineChart* method it then calls to draw it.
     */
    private List<PointValue> mPointValues1;
    private List<PointValue> mPointValues2;
    /**
     * X-axis labels built alongside mPointValues1, one per slot at the same x index, so a label
     * and its point line up.
     */
    private List<AxisValue> mAxisXValues;
    String[] date = new String[30];
    /**
     * Request parameters read when a query method runs: type "day" with count "7" or "30", or type
     * "month" with count "12". They must be assigned before mInitData or InitData is called.
     */
    private String count, type;

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets the range to the week and fetches again, so a month or year
        // selection is not kept after the fragment is left and shown again.
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.electrocardio_graph_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        hdc_linechar_electrocardio_graph = (LineChartView) view.findViewById(R.id.hdc_linechar_electrocardio_graph);
        hdc_linechar_electrocardio_notice = (TextView) view.findViewById(R.id.hdc_linechar_electrocardio_notice);
        hdc_electrocardio_week = (TextView) view.findViewById(R.id.hdc_electrocardio_week);
        hdc_electrocardio_month = (TextView) view.findViewById(R.id.hdc_electrocardio_month);
        hdc_electrocardio_year = (TextView) view.findViewById(R.id.hdc_electrocardio_year);

        // The week tab starts in the selected style (underlined, teal), matching the week range
        // that initData requests.
        hdc_electrocardio_week.getPaint().setUnderlineText(true);
        hdc_electrocardio_week.setTextColor(Color.parseColor("#0cc7b4"));
        hdc_electrocardio_week.setOnClickListener(this);
        hdc_electrocardio_month.setOnClickListener(this);
        hdc_electrocardio_year.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        count = "7";
        type = "day";
        mInitData();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Tabs are restyled before the request starts, so the new selection shows even if the
        // fetch later returns nothing.
        setHdcBloodpressureTv(id);
        if (id == R.id.hdc_electrocardio_week) {
            count = "7";
            type = "day";
            mInitData();
        } else if (id == R.id.hdc_electrocardio_month) {
            count = "30";
            type = "day";
            // The month and year tabs go through InitData, whose success branch picks the chart
            // from type; the week tab uses mInitData, which always draws the week chart.
            InitData();
        } else if (id == R.id.hdc_electrocardio_year) {
            type = "month";
            count = "12";
            InitData();
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }


    /**
     * Only the underline flag is changed. The selected tab ends underlined and teal. The other
     * two are not underlined and are dark grey.
     */
    private void setHdcBloodpressureTv(int id) {
        if (id == R.id.hdc_electrocardio_week) {
            hdc_electrocardio_week.getPaint().setUnderlineText(true);
            hdc_electrocardio_week.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_electrocardio_month.setTextColor(Color.parseColor("#323232"));
            hdc_electrocardio_month.getPaint().setUnderlineText(false);
            hdc_electrocardio_year.setTextColor(Color.parseColor("#323232"));
            hdc_electrocardio_year.getPaint().setUnderlineText(false);

        } else if (id == R.id.hdc_electrocardio_month) {
            hdc_electrocardio_week.getPaint().setUnderlineText(false);
            hdc_electrocardio_week.setTextColor(Color.parseColor("#323232"));
            hdc_electrocardio_month.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_electrocardio_month.getPaint().setUnderlineText(true);
            hdc_electrocardio_year.setTextColor(Color.parseColor("#323232"));
            hdc_electrocardio_year.getPaint().setUnderlineText(false);

        } else if (id == R.id.hdc_electrocardio_year) {
            hdc_electrocardio_week.getPaint().setUnderlineText(false);
            hdc_electrocardio_week.setTextColor(Color.parseColor("#323232"));
            hdc_electrocardio_month.setTextColor(Color.parseColor("#323232"));
            hdc_electrocardio_month.getPaint().setUnderlineText(false);
            hdc_electrocardio_year.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_electrocardio_year.getPaint().setUnderlineText(true);
        }
    }

    //请求7天折线图
    public void mInitData() {
        // The wait dialog is shown in onStart and hidden in onFinish. Both the empty branch and
        // the success branch put the week tab back in the selected style.
        HdcEletrocridoTask.queryHeartRateByHistory(type, count, new ApiCallBack2<List<QueryHeartRateByHistory>>() {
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
            public void onResultNullOrEmptyList(ApiResult<List<QueryHeartRateByHistory>> result) {
                super.onResultNullOrEmptyList(result);
                // The notice and the chart are toggled in opposite directions, so after an empty
                // or successful answer exactly one of them is visible.
                hdc_linechar_electrocardio_notice.setVisibility(View.VISIBLE);
                hdc_linechar_electrocardio_graph.setVisibility(View.GONE);
                hdc_electrocardio_week.getPaint().setUnderlineText(true);
                hdc_electrocardio_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_electrocardio_month.setTextColor(Color.parseColor("#323232"));
                hdc_electrocardio_month.getPaint().setUnderlineText(false);
                hdc_electrocardio_year.setTextColor(Color.parseColor("#323232"));
                hdc_electrocardio_year.getPaint().setUnderlineText(false);
            }

            @Override
            public void onMsgSuccess(List<QueryHeartRateByHistory> list) {
                super.onMsgSuccess(list);
                hdc_linechar_electrocardio_notice.setVisibility(View.GONE);
                hdc_linechar_electrocardio_graph.setVisibility(View.VISIBLE);
                hdc_electrocardio_week.getPaint().setUnderlineText(true);
                hdc_electrocardio_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_electrocardio_month.setTextColor(Color.parseColor("#323232"));
                hdc_electrocardio_month.getPaint().setUnderlineText(false);
                hdc_electrocardio_year.setTextColor(Color.parseColor("#323232"));
                hdc_electrocardio_year.getPaint().setUnderlineText(false);
                // Always draws the week chart, whatever type holds; the only callers are initData
                // and the week tab, and both set type "day" with count "7" first.
                setWeekDataGraph(list);
            }
        });
    }

    //请求一个月或一年的心率折线图
    public void InitData() {
        // Unlike mInitData, neither branch changes the tab styling, so the styling onClick applied
        // stays in place.
        HdcEletrocridoTask.queryHeartRateByHistory(type, count, new ApiCallBack2<List<QueryHeartRateByHistory>>() {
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
            public void onResultNullOrEmptyList(ApiResult<List<QueryHeartRateByHistory>> result) {
                super.onResultNullOrEmptyList(result);
                hdc_linechar_electrocardio_notice.setVisibility(View.VISIBLE);
                hdc_linechar_electrocardio_graph.setVisibility(View.GONE);

            }

            @Override
            public void onMsgSuccess(List<QueryHeartRateByHistory> list) {
                super.onMsgSuccess(list);
                hdc_linechar_electrocardio_notice.setVisibility(View.GONE);
                hdc_linechar_electrocardio_graph.setVisibility(View.VISIBLE);
                // Here type "day" comes only from the month tab (count "30"), so it draws the
                // day-by-day month chart, and "month" comes from the year tab. Any other value
                // falls back to the week chart.
                if (type.equals("day")) {
                    setMonthDataGraph(list);
                } else if (type.equals("month")) {
                    setYearDataGraph(list);
                } else {
                    setWeekDataGraph(list);
                }
            }
        });
    }

    //初始化7天折线图
    public void setWeekDataGraph(List<QueryHeartRateByHistory> list) {
        if ("".equals(list) || "null".equals(list)) {
            return;
        }
        JSONArray jar = new JSONArray();
        try {
            // Eight slots for DateUtil.getStrDate offsets 0 down to -7. jar index 0 holds the
            // offset-0 date, and higher indexes hold later offsets.
            for (int i = 0; i < 8; i++) {
                JSONObject jo = new JSONObject();
                String date = DateUtil.getStrDate(-i);
                jo.put("date", date);
                boolean bl = false;
                // Every record whose date string equals the slot date is checked. If several
                // records match, the last one in list order wins, because each match overwrites
                // "high".
                for (QueryHeartRateByHistory itembLpressure : list) {
                    if (date.equals(itembLpressure.getDate())) {
                        // Rates are clamped to the drawn range: "25" becomes "30.0", "210" becomes
                        // "200.0", and "72" is kept as its original string.
                        if (Double.parseDouble(itembLpressure.getHeart_rate()) < Double.parseDouble("30.0")) {
                            jo.put("high", "30.0");
                        } else if (Double.parseDouble(itembLpressure.getHeart_rate()) > Double.parseDouble("200.0")) {
                            jo.put("high", "200.0");
                        } else {
                            jo.put("high", itembLpressure.getHeart_rate());
                        }
                        bl = true;
                    }
                }
                // A date with no matching record is plotted at the floor value 30.0, so every slot
                // gets a value and a gap shows as a drop to the bottom.
                if (!bl) {
                    jo.put("high", "30.0");
                }
                jar.put(jo);
            }
        } catch (JSONException e) {
            // 出错时停止填充，继续用已有的数据绘图
        }
        // New lists replace the previous range's values. The matching initLineChart method reads
        // these fields, so they must be rebuilt before it is called.
        mAxisXValues = new ArrayList<AxisValue>();
        mPointValues1 = new ArrayList<PointValue>();

        for (int i = 0; i < jar.length(); i++) {
            // A failure on one slot skips both its label and its point while i still advances, so
            // that x position stays empty.
            try {
                // jar is read back to front, so x = 0 is the slot with the largest offset. With 8
                // entries, i = 0 reads index 7 and i = 7 reads index 0, which puts the offset-0
                // date at the right edge.
                JSONObject o = jar.getJSONObject(jar.length() - 1 - i);
                String date = (String) o.get("date");
                String high = (String) o.get("high");
                AxisValue mAxisValue = new AxisValue(i);
                // The label is the weekday name that DateUtil.getWeek returns for the slot date,
                // parsed with the YYYY_MM_DD style.
                mAxisValue.setLabel(DateUtil.getWeek(DateUtil.StringToDate(date, DateStyle.YYYY_MM_DD)).getChineseName());
                mAxisXValues.add(mAxisValue);
                mPointValues1.add(new PointValue(i, Float.parseFloat(high)));
            } catch (Exception e) {
            }
        }
        initLineChartWeek();
    }

    /**
     * Draws mPointValues1 against mAxisXValues as a single green line over a fixed 30–200 vertical
     * range. The three initLineChart methods differ only in the x-label character limit (0, 5, 3)
     * and the y-label limit (4, 4, 7).
     */
    private void initLineChartWeek() {
        //颜色
        Line line1 = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));
        List<Line> lines = new ArrayList<Line>();
        //折线的形状
        line1.setShape(ValueShape.CIRCLE);
        //折线图是否是平滑的，即是否是贝塞尔曲线
        line1.setCubic(false);
        //折线下方是否填充
        line1.setFilled(false);
        //只在选中时显示标签
        line1.setHasLabelsOnlyForSelected(true);
        //是否有折线
        line1.setHasLines(true);
        //是否有点
        line1.setHasPoints(true);
        //点的大小
        line1.setPointRadius(2);
        lines.add(line1);
        LineChartData data = new LineChartData();
        data.setLines(lines);

        Axis axisX = new Axis();
        // 是否有倾斜角度
        axisX.setHasTiltedLabels(false);
        //x轴坐标颜色
        axisX.setTextColor(Color.parseColor("#777777"));
        //x轴坐标大小
        axisX.setTextSize(11);
        //x轴的最大显示字段数
        axisX.setMaxLabelChars(0);
        axisX.setValues(mAxisXValues);
        //是否有网格线
        axisX.setHasLines(true);

        Axis axisY = new Axis().setHasLines(true);
        //y轴坐标颜色
        axisY.setTextColor(Color.parseColor("#777777"));
        //y轴的最大显示字段数
        axisY.setMaxLabelChars(4);
        //y轴自定义显示内容
        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();
        // Six fixed y labels: 30, 64, 98, 132, 166 and 200. The step of 34 divides 170 evenly, so
        // the last tick lands exactly on 200, the clamp ceiling.
        for (int i = 30; i <= 200; i = i + 34) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(i + "");
            yAxisValues.add(axisValue);
        }
        axisY.setValues(yAxisValues);


        //设置X轴
        data.setAxisXBottom(axisX);
        //设置Y轴
        data.setAxisYLeft(axisY);

        //不可交互
        hdc_linechar_electrocardio_graph.setInteractive(false);
        //横向放大    x轴可平动
        hdc_linechar_electrocardio_graph.setZoomType(ZoomType.HORIZONTAL);
        // With interaction off, the zoom capped and scrolling off, the chart is a static picture
        // of the whole range.
        hdc_linechar_electrocardio_graph.setMaxZoom(0f);//最大放大比例
        hdc_linechar_electrocardio_graph.setScrollEnabled(false);

        hdc_linechar_electrocardio_graph.setLineChartData(data);
        hdc_linechar_electrocardio_graph.setVisibility(View.VISIBLE);
        // The maximum viewport is read after setLineChartData, so its left and right edges come
        // from the data. Top and bottom are then pinned to 200 and 30, the same bounds the
        // clamping uses.
        Viewport v = hdc_linechar_electrocardio_graph.getMaximumViewport();
        v.set(v.left, 200, v.right, 30);
        hdc_linechar_electrocardio_graph.setMaximumViewport(v);
        // The current viewport is set to the same rectangle, so the whole pinned range is on
        // screen at once.
        hdc_linechar_electrocardio_graph.setCurrentViewport(v);
    }


    //初始化月的折线

    public void setMonthDataGraph(List<QueryHeartRateByHistory> list) {
        if ("".equals(list) || "null".equals(list)) {
            return;
        }

        JSONArray jar = new JSONArray();
        try {
            // 32 slots for offsets 0 down to -31, a fixed count that does not depend on the count
            // field. Dates without a record again plot at 30.0.
            for (int j = 0; j < 32; j++) {
                JSONObject jo = new JSONObject();
                String date = DateUtil.getStrDate(-j);
                jo.put("date", date);
                boolean bl = false;
                for (QueryHeartRateByHistory itembLpressure : list) {
                    if (date.equals(itembLpressure.getDate())) {
                        if (Double.parseDouble(itembLpressure.getHeart_rate()) < Double.parseDouble("30.0")) {
                            jo.put("high", "30.0");
                        } else if (Double.parseDouble(itembLpressure.getHeart_rate()) > Double.parseDouble("200.0")) {
                            jo.put("high", "200.0");
                        } else {
                            jo.put("high", itembLpressure.getHeart_rate());
                        }
                        bl = true;
                    }
                }
                if (!bl) {
                    jo.put("high", "30.0");
                }
                jar.put(jo);
            }
        } catch (JSONException e) {
            // 出错时停止填充，继续用已有的数据绘图
        }
        mAxisXValues = new ArrayList<AxisValue>();
        mPointValues1 = new ArrayList<PointValue>();

        for (int i = 0; i < jar.length(); i++) {
            try {
                JSONObject o = jar.getJSONObject(jar.length() - 1 - i);
                String date = (String) o.get("date");
                String high = (String) o.get("high");
                AxisValue mAxisValue = new AxisValue(i);
                // The label is the date text from index 8 to the end, followed by 日. For example,
                // a ten-character date ending in 05 gives 05日.
                mAxisValue.setLabel(date.substring(8, date.length()) + "日");
                mAxisXValues.add(mAxisValue);
                mPointValues1.add(new PointValue(i, Float.parseFloat(high)));
            } catch (Exception e) {
            }
        }
        initLineChartMonth();
    }

    /**
     * Same drawing steps as initLineChartWeek, except that x labels may use up to 5 characters.
     */
    private void initLineChartMonth() {
        //颜色
        Line line1 = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));
        List<Line> lines = new ArrayList<Line>();
        //折线的形状
        line1.setShape(ValueShape.CIRCLE);
        //折线图是否是平滑的，即是否是贝塞尔曲线
        line1.setCubic(false);
        //折线下方是否填充
        line1.setFilled(false);
        //只在选中时显示标签
        line1.setHasLabelsOnlyForSelected(true);
        //是否有折线
        line1.setHasLines(true);
        //是否有点
        line1.setHasPoints(true);
        //点的大小
        line1.setPointRadius(2);
        lines.add(line1);
        LineChartData data = new LineChartData();
        data.setLines(lines);

        Axis axisX = new Axis();
        // 是否有倾斜角度
        axisX.setHasTiltedLabels(false);
        //x轴坐标颜色
        axisX.setTextColor(Color.parseColor("#777777"));
        //x轴坐标大小
        axisX.setTextSize(11);
        //x轴的最大显示字段数
        axisX.setMaxLabelChars(5);
        axisX.setValues(mAxisXValues);
        //是否有网格线
        axisX.setHasLines(true);

        Axis axisY = new Axis().setHasLines(true);
        //y轴坐标颜色
        axisY.setTextColor(Color.parseColor("#777777"));
        //y轴的最大显示字段数
        axisY.setMaxLabelChars(4);
        //y轴自定义显示内容
        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();
        for (int i = 30; i <= 200; i = i + 34) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(i + "");
            yAxisValues.add(axisValue);
        }
        axisY.setValues(yAxisValues);


        //设置X轴
        data.setAxisXBottom(axisX);
        //设置Y轴
        data.setAxisYLeft(axisY);

        //不可交互
        hdc_linechar_electrocardio_graph.setInteractive(false);
        //横向放大    x轴可平动
        hdc_linechar_electrocardio_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_electrocardio_graph.setMaxZoom(0f);//最大放大比例
        hdc_linechar_electrocardio_graph.setScrollEnabled(false);

        hdc_linechar_electrocardio_graph.setLineChartData(data);
        hdc_linechar_electrocardio_graph.setVisibility(View.VISIBLE);
        Viewport v = hdc_linechar_electrocardio_graph.getMaximumViewport();
        v.set(v.left, 200, v.right, 30);
        hdc_linechar_electrocardio_graph.setMaximumViewport(v);
        hdc_linechar_electrocardio_graph.setCurrentViewport(v);
    }

    //初始化年的折线

    public void setYearDataGraph(List<QueryHeartRateByHistory> list) {
        if ("".equals(list) || "null".equals(list)) {
            return;
        }

        JSONArray jar = new JSONArray();
        try {
            // 14 slots from DateUtil.mgetStrDate at offsets 0 down to -13. A record is plotted
            // only when its date string equals the slot string exactly; otherwise the slot gets
            // 30.0.
            for (int j = 0; j < 14; j++) {
            JSONObject jo = new JSONObject();
                String date = DateUtil.mgetStrDate(-j);
            jo.put("date", date);
            boolean bl = false;
            for (QueryHeartRateByHistory itembLpressure : list) {
                if (date.equals(itembLpressure.getDate())) {
                    if (Double.parseDouble(itembLpressure.getHeart_rate()) < Double.parseDouble("30.0")) {
                        jo.put("high", "30.0");
                    } else if (Double.parseDouble(itembLpressure.getHeart_rate()) > Double.parseDouble("200.0")) {
                        jo.put("high", "200.0");
                    } else {
                        jo.put("high", itembLpressure.getHeart_rate());
                    }
                    bl = true;
                }
            }
            if (!bl) {
                jo.put("high", "30.0");
            }
            jar.put(jo);
        }
    } catch (JSONException e) {
        // 出错时停止填充，继续用已有的数据绘图
    }
        mAxisXValues = new ArrayList<AxisValue>();
        mPointValues1 = new ArrayList<PointValue>();

        // As in the other charts, jar is read back to front, so the offset-0 slot ends up at the
        // right edge.
        for (int i = 0; i < jar.length(); i++) {
        JSONObject o = null;
        try {
            o = jar.getJSONObject(jar.length() - 1 - i);
            String date = (String) o.get("date");
            String high = (String) o.get("high");
            AxisValue mAxisValue = new AxisValue(i);
            // The label is the date text from index 4 to the end, followed by 月. For example, a
            // six-character date ending in 03 gives 03月.
            mAxisValue.setLabel(date.substring(4, date.length()) + "月");
            mAxisXValues.add(mAxisValue);
            mPointValues1.add(new PointValue(i, Float.parseFloat(high)));
        } catch (Exception e) {
        }
    }
        initLineChartYear();
}

    /**
     * Draws the year slots with the same line and axis setup, allowing up to 3 characters per x
     * label and up to 7 per y label.
     */
    private void initLineChartYear() {
        //颜色
        Line line1 = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));
        List<Line> lines = new ArrayList<Line>();
        //折线的形状
        line1.setShape(ValueShape.CIRCLE);
        //折线图是否是平滑的，即是否是贝塞尔曲线
        line1.setCubic(false);
        //折线下方是否填充
        line1.setFilled(false);
        //只在选中时显示标签
        line1.setHasLabelsOnlyForSelected(true);
        //是否有折线
        line1.setHasLines(true);
        //是否有点
        line1.setHasPoints(true);
        //点的大小
        line1.setPointRadius(2);
        lines.add(line1);
        LineChartData data = new LineChartData();
        data.setLines(lines);

        Axis axisX = new Axis();
        // 是否有倾斜角度
        axisX.setHasTiltedLabels(false);
        //x轴坐标颜色
        axisX.setTextColor(Color.parseColor("#777777"));
        //x轴坐标大小
        axisX.setTextSize(11);
        //x轴的最大显示字段数
        axisX.setMaxLabelChars(3);
        axisX.setValues(mAxisXValues);
        //是否有网格线
        axisX.setHasLines(true);

        Axis axisY = new Axis().setHasLines(true);
        //y轴坐标颜色
        axisY.setTextColor(Color.parseColor("#777777"));
        //y轴的最大显示字段数
        axisY.setMaxLabelChars(7);
        //y轴自定义显示内容

        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();
        // The same six ticks as the other charts, 30 to 200 in steps of 34.
        for (int i = 30; i <= 200; i = i + 34) {
        AxisValue axisValue = new AxisValue(i);
        axisValue.setLabel(i + "");
        yAxisValues.add(axisValue);
    }
        axisY.setValues(yAxisValues);


        //设置X轴
        data.setAxisXBottom(axisX);
        //设置Y轴
        data.setAxisYLeft(axisY);

        //不可交互
        hdc_linechar_electrocardio_graph.setInteractive(false);
        //横向放大    x轴可平动
        hdc_linechar_electrocardio_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_electrocardio_graph.setMaxZoom(0f);//最大放大比例
        hdc_linechar_electrocardio_graph.setScrollEnabled(false);

        hdc_linechar_electrocardio_graph.setLineChartData(data);
        hdc_linechar_electrocardio_graph.setVisibility(View.VISIBLE);
        Viewport v = hdc_linechar_electrocardio_graph.getMaximumViewport();
        // Pins the vertical range to 200 at the top and 30 at the bottom, as in the other two
        // charts, while keeping the left and right edges taken from the data.
        v.set(v.left, 200, v.right, 30);
        hdc_linechar_electrocardio_graph.setMaximumViewport(v);
        hdc_linechar_electrocardio_graph.setCurrentViewport(v);
    }
}
