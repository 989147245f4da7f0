/*
 * Shows blood-oxygen history as a line chart over one of three spans picked by tabs: week, month
 * or year. Each tab click sets the count and type strings, restyles the tabs and queries
 * HdcBloodOxygenTask with them. An empty result shows a notice in place of the chart, and a
 * non-empty one goes to one of three builders. Each builder walks a fixed run of date strings,
 * matches them against record dates, clamps oxygen into 80–100, and fills the shared axis-label
 * and point lists that its initLineChart method turns into a chart with a fixed 80–100 y-range.
 * The week span is fetched through mInitData, and month and year through InitData.
 */
package com.calmelin.component.hdc.ui.bloodoxygen;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryOxygenByHistory;
import com.calmelin.component.hdc.net.HdcBloodOxygenTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateStyle;
import com.ixdavex.bybaselib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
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
* @Description: 血氧曲线
*/
public class BloodOxygenGraphFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Chart that every initLineChart method redraws; it is hidden whenever the notice is shown,
     * and the reverse.
     */
    LineChartView hdc_linechar_bloodoxygen_graph;
    private TextView hdc_linechar_bloodoxygen_notice;
    private TextView hdc_bloodoxygen_week,
            hdc_bloodoxygen_month, hdc_bloodoxygen_year;
    /**
     * Passed as a string with type to HdcBloodOxygenTask.queryOxygenByHistory: "7" for week, "30"
     * for month, "12" for year.
     */
    private String count;       // 数量
    /**
     * "day" for the week and month spans, "month" for the year span; InitData also reads it after
     * the response arrives to choose a builder.
     */
    private String type;        // 类型
    String[] date = new String[30];
    //x轴的标注
    private List<AxisValue> mAxisXValues;
    //点的集合
    private List<PointValue> mPointValues1;
    private List<PointValue> mPointValues2;

    /**
     * Runs on every start of the fragment, so coming back to it resets to the week span and
     * fetches again, whichever tab was chosen before.
     */
    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bloodoxygen_graph_fragment;
    }

    /**
     * Week is styled as selected here because initData loads the week span first; month and year
     * keep the paint from the layout.
     */
    @Override
    public void initView(View findAllViewById) {
        super.initView(findAllViewById);
        hdc_linechar_bloodoxygen_graph  = findAllViewById.findViewById(R.id.hdc_linechar_bloodoxygen_graph);
        hdc_linechar_bloodoxygen_notice  = findAllViewById.findViewById(R.id.hdc_linechar_bloodoxygen_notice);
        hdc_bloodoxygen_week = (TextView)findAllViewById.findViewById(R.id.hdc_bloodoxygen_week);
        hdc_bloodoxygen_month = (TextView)findAllViewById.findViewById(R.id.hdc_bloodoxygen_month);
        hdc_bloodoxygen_year = (TextView)findAllViewById.findViewById(R.id.hdc_bloodoxygen_year);
        //添加下划线
        hdc_bloodoxygen_week.getPaint().setUnderlineText(true);
        hdc_bloodoxygen_week.setTextColor(Color.parseColor("#0cc7b4"));
        hdc_bloodoxygen_week.setOnClickListener(this);
        hdc_bloodoxygen_month.setOnClickListener(this);
        hdc_bloodoxygen_year.setOnClickListener(this);
    }

    /**
     * Week span; also the state that both mInitData callbacks restyle the tabs to.
     */
    @Override
    public void initData() {
        super.initData();
        count = "7";
        type = "day";
        mInitData();
    }

    /**
     * Tab styling changes before the request is sent, so it changes even if the request fails.
     * Week goes through mInitData, which always draws the week chart; month and year both go
     * through InitData, which picks the builder from type. For that reason month must keep type
     * "day" and year must keep "month". Any other view id changes neither the styling nor the
     * query state.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        setHdcbloodoxygenTv(id);
        if(id== R.id.hdc_bloodoxygen_week){             // 周
            count = "7";
            type = "day";
            mInitData();
        }else if(id== R.id.hdc_bloodoxygen_month){      // month
            count = "30";
            type = "day";
            InitData();
        }else if(id== R.id.hdc_bloodoxygen_year){       // year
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
     * @Description: 设置标签样式
     */
    private void setHdcbloodoxygenTv(int id) {
        // Exactly one tab gets the accent color and underline. Only the underline flag is
        // changed, so the paints keep their other flags.
        if(id==R.id.hdc_bloodoxygen_week){
            hdc_bloodoxygen_week.getPaint().setUnderlineText(true);
            hdc_bloodoxygen_week.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_bloodoxygen_month.setTextColor(Color.parseColor("#323232"));
            hdc_bloodoxygen_month.getPaint().setUnderlineText(false);
            hdc_bloodoxygen_year.setTextColor(Color.parseColor("#323232"));
            hdc_bloodoxygen_year.getPaint().setUnderlineText(false);
        }else if(id==R.id.hdc_bloodoxygen_month){
            hdc_bloodoxygen_week.getPaint().setUnderlineText(false);
            hdc_bloodoxygen_week.setTextColor(Color.parseColor("#323232"));
            hdc_bloodoxygen_month.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_bloodoxygen_month.getPaint().setUnderlineText(true);
            hdc_bloodoxygen_year.setTextColor(Color.parseColor("#323232"));
            hdc_bloodoxygen_year.getPaint().setUnderlineText(false);
        }else if(id==R.id.hdc_bloodoxygen_year){
            hdc_bloodoxygen_week.getPaint().setUnderlineText(false);
            hdc_bloodoxygen_week.setTextColor(Color.parseColor("#323232"));
            hdc_bloodoxygen_month.setTextColor(Color.parseColor("#323232"));
            hdc_bloodoxygen_month.getPaint().setUnderlineText(false);
            hdc_bloodoxygen_year.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_bloodoxygen_year.getPaint().setUnderlineText(true);
        }
    }
    /**
     * @Description: 从网络获取数据
     */
    public void mInitData(){
        // type and count are read from the fields now, so they must be set before this call.
        HdcBloodOxygenTask.queryOxygenByHistory(type, count, new ApiCallBack2<List<QueryOxygenByHistory>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog is shown on start and hidden in onFinish, so both result
                // callbacks run while it is still visible.
                showWaitDialog();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<QueryOxygenByHistory>> result) {
                super.onResultNullOrEmptyList(result);
                // Empty or null result: the notice replaces the chart, and the chart keeps
                // whatever data it last had while hidden.
                hdc_linechar_bloodoxygen_notice.setVisibility(View.VISIBLE);
                hdc_linechar_bloodoxygen_graph.setVisibility(View.GONE);
                //添加下划线
                hdc_bloodoxygen_week.getPaint().setUnderlineText(true);
                hdc_bloodoxygen_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_bloodoxygen_month.setTextColor(Color.parseColor("#323232"));
                hdc_bloodoxygen_month.getPaint().setUnderlineText(false);
                hdc_bloodoxygen_year.setTextColor(Color.parseColor("#323232"));
                hdc_bloodoxygen_year.getPaint().setUnderlineText(false);
            }
            @Override
            public void onMsgSuccess(List<QueryOxygenByHistory> model) {
                super.onMsgSuccess(model);
                hdc_linechar_bloodoxygen_notice.setVisibility(View.GONE);
                hdc_linechar_bloodoxygen_graph.setVisibility(View.VISIBLE);
                //添加下划线
                hdc_bloodoxygen_week.getPaint().setUnderlineText(true);
                hdc_bloodoxygen_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_bloodoxygen_month.setTextColor(Color.parseColor("#323232"));
                hdc_bloodoxygen_month.getPaint().setUnderlineText(false);
                hdc_bloodoxygen_year.setTextColor(Color.parseColor("#323232"));
                hdc_bloodoxygen_year.getPaint().setUnderlineText(false);
                // Always the week builder here, whatever type holds.
                setWeekDataGraph(model);
            }
        });
    }
    /**
     * @Description: 从网络获取数据
     */
    public void InitData(){
        // Same request as mInitData, but it leaves tab styling to setHdcbloodoxygenTv and picks
        // the builder from type.
        HdcBloodOxygenTask.queryOxygenByHistory(type, count, new ApiCallBack2<List<QueryOxygenByHistory>>() {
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
            public void onResultNullOrEmptyList(ApiResult<List<QueryOxygenByHistory>> result) {
                super.onResultNullOrEmptyList(result);
                hdc_linechar_bloodoxygen_notice.setVisibility(View.VISIBLE);
                hdc_linechar_bloodoxygen_graph.setVisibility(View.GONE);
            }
            @Override
            public void onMsgSuccess(List<QueryOxygenByHistory> model) {
                super.onMsgSuccess(model);
                hdc_linechar_bloodoxygen_notice.setVisibility(View.GONE);
                hdc_linechar_bloodoxygen_graph.setVisibility(View.VISIBLE);
                // Only month and year reach this method, so type "day" means the month span here
                // and "month" means the year span.
                if(type.equals("day")){         // 月
                    setMonthDataGraph(model);
                }else if(type.equals("month")){ //年
                    setYearDataGraph(model);
                }else{   //周
                    setWeekDataGraph(model);
                }
            }
        });
    }
    /**
     * @Description: 设置周数据
     */
    public void setWeekDataGraph(List<QueryOxygenByHistory> list){
        if("".equals(list) || "null".equals(list)){
            return;
        }
        JSONArray jsonArray = new JSONArray();
        // A JSONException ends the loop early, and the entries already put stay in jsonArray and
        // are still drawn.
        try {
            // Offsets 0 to 7 give eight entries from DateUtil.getStrDate(-i), with offset 0 first
            // in jsonArray.
            for(int i=0;i<8;i++){           // 获取最近几天
                JSONObject jsonObject = new JSONObject();
                String strDate = DateUtil.getStrDate(-i);
                jsonObject.put("date",strDate);
                boolean flag = false;
                // Every record is compared with this date string. If two records share it, the
                // later one in the list decides "high".
                for(QueryOxygenByHistory temp:list){
                    if (strDate.equals(temp.getDate())) {
                        // Clamp to the drawn 80–100 range: "76.5" becomes "80.0", "103" becomes
                        // "100.0", "97" is stored as "97". A non-numeric oxygen string throws
                        // NumberFormatException, which the JSONException catch does not take.
                        if(Double.parseDouble(temp.getOxygen()) < Double.parseDouble("80.0")){
                            jsonObject.put("high", "80.0");
                        }else if(Double.parseDouble(temp.getOxygen()) > Double.parseDouble("100.0")){
                            jsonObject.put("high", "100.0");
                        }else{
                            jsonObject.put("high", temp.getOxygen());
                        }

                        flag = true;
                    }
                }
                // A date with no record is stored as "80.0", so it sits on the bottom edge of the
                // chart.
                if(!flag){      // 如果该时间段内没有数据
                    jsonObject.put("high", "80.0");
                }
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
        }
        JSONArray array = jsonArray;
        mAxisXValues = new ArrayList<AxisValue>();
        mPointValues1 = new ArrayList<PointValue>();
        for (int i=0; i<array.length();i++){
            // An exception for one entry skips the rest of that entry; the loop continues with the
            // next index.
            try {
                // Reads jsonArray backwards so the oldest entry gets x 0. With eight entries,
                // index 7 (offset 7) gets x 0 and index 0 (offset 0) gets x 7.
                JSONObject jsonObject = array.getJSONObject(array.length() - 1 - i);
                String date1 = (String) jsonObject.get("date");
                String highPoint = (String) jsonObject.get("high");
                AxisValue mAxisValue = new AxisValue(i);
                Date date = DateUtil.StringToDate(date1, DateStyle.YYYY_MM_DD);
                // The date string is parsed as yyyy-MM-dd and labelled with its weekday's Chinese
                // name, so getStrDate must return that format.
                mAxisValue.setLabel(DateUtil.getWeek(date).getChineseName());
                mAxisXValues.add(mAxisValue);
                mPointValues1.add(new PointValue(i, Float.parseFloat(highPoint)));
            }catch (Exception e){ }
        }
        // Must run after both lists are filled, because the chart reads mPointValues1 and
        // mAxisXValues from the fields.
        initLineChartWeek();
    }
    /**
     * 设置周图表
     */
    private void initLineChartWeek(){
        // Single series built from mPointValues1; no other point list reaches the chart.
        Line line1 = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));
        List<Line> lines = new ArrayList<Line>();

        line1.setShape(ValueShape.CIRCLE);
        line1.setCubic(false);      // 设置曲线
        line1.setFilled(false);
        line1.setHasLabelsOnlyForSelected(true);
        line1.setHasLines(true);
        line1.setHasPoints(true);
        line1.setPointRadius(2);
        lines.add(line1);

        LineChartData data = new LineChartData();
        data.setLines(lines);
        Axis axisX = new Axis(); //X轴
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.parseColor("#777777"));
        axisX.setTextSize(11);
        axisX.setMaxLabelChars(0);
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);    // 竖线
        Axis axisY = new Axis().setHasLines(true);
        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(7);
        List<AxisValue> values = new ArrayList<AxisValue>();
        // The loop yields exactly two labels, 80 then 100; the next step to 120 fails i<101.
        for(int i=80;i<101;i+=20){     // 修改标签格式,y轴
            AxisValue mAxisValue = new AxisValue(i);
            mAxisValue.setLabel(i+"");
            values.add(mAxisValue);
        }
        axisY.setValues(values);
        data.setAxisXBottom(axisX); //x 轴在底部
        data.setAxisYLeft(axisY);  //Y轴设置在左边
        // With interaction and scrolling off, the chart keeps the viewport set below.
        hdc_linechar_bloodoxygen_graph.setInteractive(false);
        hdc_linechar_bloodoxygen_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_bloodoxygen_graph.setMaxZoom((float) 0);
        hdc_linechar_bloodoxygen_graph.setScrollEnabled(false);  //横向不可滑动
        hdc_linechar_bloodoxygen_graph.setLineChartData(data);
        hdc_linechar_bloodoxygen_graph.setVisibility(View.VISIBLE);
        // Read after setLineChartData so the left and right edges come from the new points; only
        // top and bottom are replaced.
        Viewport v = hdc_linechar_bloodoxygen_graph.getMaximumViewport();
        // Viewport.set takes left, top, right, bottom: top 100 and bottom 80 match the clamp, so
        // every point falls inside the frame.
        v.set(v.left, Float.parseFloat("100.0"), v.right,Float.parseFloat("80.0")); // 设置Y轴范围
        hdc_linechar_bloodoxygen_graph.setMaximumViewport(v);
        hdc_linechar_bloodoxygen_graph.setCurrentViewport(v);
    }
    /**
     * @Description: 设置月数据
     */
    public void setMonthDataGraph(List<QueryOxygenByHistory> list){
        if("".equals(list) || "null".equals(list)){
            return;
        }
        // Same flow as setWeekDataGraph, differing only in entry count and label text.
        JSONArray jsonArray = new JSONArray();
        try {
            // Offsets 0 to 31 give 32 entries from DateUtil.getStrDate(-i), newest first before
            // the reverse read below.
            for(int i=0;i<32;i++){           // 获取最近几十天
                JSONObject jsonObject = new JSONObject();
                String strDate = DateUtil.getStrDate(-i);
                jsonObject.put("date",strDate);
                boolean flag = false;
                for(QueryOxygenByHistory temp:list){
                    // A record counts only when its date string equals getStrDate's output
                    // exactly; any other format never matches, and the day falls to "80.0".
                    if (strDate.equals(temp.getDate())) {
                        // Same clamp as the week span: below 80 becomes "80.0", above 100 becomes
                        // "100.0".
                        if(Double.parseDouble(temp.getOxygen()) < Double.parseDouble("80.0")){
                            jsonObject.put("high", "80.0");
                        }else if(Double.parseDouble(temp.getOxygen()) > Double.parseDouble("100.0")){
                            jsonObject.put("high", "100.0");
                        }else{
                            jsonObject.put("high", temp.getOxygen());
                        }
                        flag = true;
                    }
                }
                // Missing day plotted at the 80 floor.
                if(!flag){      // 如果该时间段内没有数据
                    jsonObject.put("high", "80.0");
                }
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
        }
        JSONArray array = jsonArray;
        mAxisXValues = new ArrayList<>();
        mPointValues1 = new ArrayList<>();
        for (int i=0; i<array.length();i++){
            try {
                // Reverse read again: with 32 entries, index 31 gets x 0 and the newest date gets
                // x 31.
                JSONObject jsonObject = array.getJSONObject(array.length() - 1 - i);
                String date1 = (String) jsonObject.get("date");
                String highPoint = (String) jsonObject.get("high");
                AxisValue mAxisValue = new AxisValue(i);
                // substring(8) keeps the characters from index 8 on, which for a yyyy-MM-dd string
                // is the two-digit day; a string shorter than 8 characters throws, and the entry
                // is skipped.
                mAxisValue.setLabel(date1.substring(8, date1.length())+"日");
                mAxisXValues.add(mAxisValue);
                mPointValues1.add(new PointValue(i, Float.parseFloat(highPoint)));
            }catch (Exception e){ }
        }
        // Uses the mAxisXValues and mPointValues1 just replaced above.
        initLineChartMonth();
    }

    /**
     * 设置月图表
     */
    private void initLineChartMonth(){
        // Month chart: same set-up as the week chart, with its own label width and a line width of
        // 2.
        Line line1 = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));//折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line1.setShape(ValueShape.CIRCLE);
        line1.setCubic(false);      // 设置曲线
        line1.setFilled(false);     // 设置是否向下填充
        line1.setHasLabelsOnlyForSelected(true);
        line1.setHasLines(true);
        line1.setHasPoints(true);
        line1.setPointRadius(2);
        line1.setStrokeWidth(2);//设置线宽
        lines.add(line1);
        LineChartData data = new LineChartData();
        data.setLines(lines);
        // X轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.parseColor("#777777"));
        axisX.setTextSize(11);
        // Width, in characters, reserved for the two-digit day plus 日 labels.
        axisX.setMaxLabelChars(5);              // 设置x坐标的维度
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);                //  x轴网格的显示
        // Y轴
        Axis axisY = new Axis().setHasLines(true);
        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(4);              // 设置y坐标的维度
        List<AxisValue> values = new ArrayList<AxisValue>();
        // Two y labels again, 80 and 100.
        for(int i=80;i<101;i+=20){     // 修改标签格式,y轴
            AxisValue mAxisValue = new AxisValue(i);
            mAxisValue.setLabel(i+"");
            values.add(mAxisValue);
        }
        axisY.setValues(values);
        // 画在数据
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        hdc_linechar_bloodoxygen_graph.setInteractive(false);
        hdc_linechar_bloodoxygen_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_bloodoxygen_graph.setMaxZoom((float) 0);
        hdc_linechar_bloodoxygen_graph.setScrollEnabled(false);  //横向不可滑动
        hdc_linechar_bloodoxygen_graph.setLineChartData(data);
        hdc_linechar_bloodoxygen_graph.setVisibility(View.VISIBLE);
        // Fetched after setLineChartData so the x extent covers the 32 new points before top and
        // bottom are pinned.
        Viewport v = hdc_linechar_bloodoxygen_graph.getMaximumViewport();
        // Same fixed 80–100 range as the week and year charts.
        v.set(v.left, Float.parseFloat("100.0"), v.right,Float.parseFloat("80.0")); // 设置Y轴范围
        hdc_linechar_bloodoxygen_graph.setMaximumViewport(v);
        hdc_linechar_bloodoxygen_graph.setCurrentViewport(v);
    }
    /**
     * @Description: 设置年数据
     */
    public void setYearDataGraph(List<QueryOxygenByHistory> list){
        if("".equals(list) || "null".equals(list)){
            return;
        }
        // Same flow as the other builders, but over month strings from DateUtil.mgetStrDate.
        JSONArray jsonArray = new JSONArray();
        try {
            // Offsets 0 to 13 give 14 entries, newest first before the reverse read below.
            for(int i=0;i<14;i++){           // 获取最近几个月
                JSONObject jsonObject = new JSONObject();
                String strDate = DateUtil.mgetStrDate(-i);
                jsonObject.put("date",strDate);
                boolean flag = false;
                for(QueryOxygenByHistory temp:list){
                    // Server dates for the year query must use the same string form as
                    // mgetStrDate, or no record ever matches.
                    if (strDate.equals(temp.getDate())) {
                        // Same clamp to 80–100 as the other spans.
                        if(Double.parseDouble(temp.getOxygen()) < Double.parseDouble("80.0")){
                            jsonObject.put("high", "80.0");
                        }else if(Double.parseDouble(temp.getOxygen()) > Double.parseDouble("100.0")){
                            jsonObject.put("high", "100.0");
                        }else{
                            jsonObject.put("high", temp.getOxygen());
                        }
                        flag = true;
                    }
                }
                // A month with no record is plotted at 80.
                if(!flag){      // 如果该时间段内没有数据
                    jsonObject.put("high", "80.0");
                }
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
        }

        JSONArray array = jsonArray;
        mAxisXValues = new ArrayList<>();
        mPointValues1 = new ArrayList<>();
        for (int i=0; i<array.length();i++){
            try {
                // Reverse read: with 14 entries, index 13 gets x 0 and offset 0 gets x 13.
                JSONObject jsonObject = array.getJSONObject(array.length() - 1 - i);
                String date1 = (String) jsonObject.get("date");
                String highPoint = (String) jsonObject.get("high");
                AxisValue mAxisValue = new AxisValue(i);

                // Drops the first four characters and appends 月; strings of four characters or
                // fewer throw here, and the entry is skipped.
                mAxisValue.setLabel(date1.substring(4, date1.length())+"月");
                mAxisXValues.add(mAxisValue);
                mPointValues1.add(new PointValue(i, Float.parseFloat(highPoint)));
            }catch (Exception e){ }
        }
        // Draws the points just built into the chart.
        initLineChartYear();
    }

    /**
     * 设置年图表
     */
    private void initLineChartYear(){
        // Year chart: same set-up as the month chart, but with a narrower label width and the
        // default line width.
        Line line1 = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));//折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line1.setShape(ValueShape.CIRCLE);
        line1.setCubic(false);      // 设置曲线
        line1.setFilled(false);     // 设置是否向下填充
        line1.setHasLabelsOnlyForSelected(true);
        line1.setHasLines(true);
        line1.setHasPoints(true);
        line1.setPointRadius(2);
        lines.add(line1);
        LineChartData data = new LineChartData();
        data.setLines(lines);
        // X轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.parseColor("#777777"));
        axisX.setTextSize(11);
        // Width, in characters, reserved for the month labels.
        axisX.setMaxLabelChars(3);              // 设置x坐标的维度
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);                //  x轴网格的显示
        // Y轴
        Axis axisY = new Axis().setHasLines(true);
        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(7);              // 设置y坐标的维度
        List<AxisValue> values = new ArrayList<AxisValue>();
        // Two y labels, 80 and 100.
        for(int i=80;i<101;i+=20){     // 修改标签格式,y轴
            AxisValue mAxisValue = new AxisValue(i);
            mAxisValue.setLabel(i+"");
            values.add(mAxisValue);
        }
        axisY.setValues(values);
        // 画在数据
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        hdc_linechar_bloodoxygen_graph.setInteractive(false);
        hdc_linechar_bloodoxygen_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_bloodoxygen_graph.setMaxZoom((float) 0);
        hdc_linechar_bloodoxygen_graph.setScrollEnabled(false);  //横向不可滑动
        hdc_linechar_bloodoxygen_graph.setLineChartData(data);
        hdc_linechar_bloodoxygen_graph.setVisibility(View.VISIBLE);
        // Read after the new data is set, so only the y bounds are overridden below.
        Viewport v = hdc_linechar_bloodoxygen_graph.getMaximumViewport();
        // Pins the y range at 80 to 100, the same bounds the clamp uses.
        v.set(v.left, Float.parseFloat("100.0"), v.right,Float.parseFloat("80.0")); // 设置Y轴范围
        hdc_linechar_bloodoxygen_graph.setMaximumViewport(v);
        hdc_linechar_bloodoxygen_graph.setCurrentViewport(v);
    }
}
