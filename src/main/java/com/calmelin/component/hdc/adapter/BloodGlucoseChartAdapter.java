/*
 * Fills each row of a list with a blood glucose chart. A row shows its bean's date and value-range
 * text above a line chart of 30 readings taken from the matching row of the score table. The
 * readings are drawn with a lower limit line at 4.4 and an upper limit of 7 for row 0 or 10 for
 * other rows. getView calls getAxisPoints, which builds the three point lists and calls getAx to
 * build the chart data into the shared data field; initLineChart then hands that field to the
 * row's chart. Because the point lists and data are fields rewritten for every row, the build must
 * run just before the chart is set.
 */
package com.calmelin.component.hdc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.BsChartBean;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class BloodGlucoseChartAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Drives the row count. Row n uses mList.get(n) for its text and score[n] for its chart, so
	 * score needs at least as many rows as the list.
	 */
	private List<BsChartBean> mList;
	String[] date;
	String[][] score = new String[8][30];
	private List<PointValue> mPointValues;
	private List<PointValue> mPointValues1;
	private List<PointValue> mPointValues2;
	/**
	 * Chart data for the row being bound; getAx rebuilds it on each getView call and initLineChart
	 * reads it right after.
	 */
	private LineChartData data;
	Line line;
	Line line1;
	Line line2;
	/**
	 * The caller's list, held by reference and used as the x-axis values of every row's chart, so
	 * changes the caller makes show on charts drawn afterwards.
	 */
	private List<AxisValue> mAxisXValues;
	public BloodGlucoseChartAdapter(Context context, List<BsChartBean> list,
			String[][] score, List<AxisValue> mAxisXValues) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
		this.score = score;
		this.mAxisXValues = mAxisXValues;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled row reuses its ViewHolder from the tag and skips inflation and view lookups;
		// the text and chart are still rebound below for the new position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bloodglucose_chart_item,
					null);
			holder = new ViewHolder();
			holder.time_slotId = (TextView) convertView
					.findViewById(R.id.time_slotId);
			holder.nornomlValueId = (TextView) convertView
					.findViewById(R.id.nornomlValueId);
			holder.lineChart = (LineChartView) convertView
					.findViewById(R.id.line_chart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BsChartBean bean = mList.get(position);
		holder.time_slotId.setText(bean.getDate());
		holder.nornomlValueId.setText(bean.getBs_value_range());
		// Must run before initLineChart, which reads the data field this call rebuilds for this
		// position.
		getAxisPoints(score, position);

		initLineChart(holder.lineChart);
		return convertView;
	}

	private void initLineChart(LineChartView lineView) {
		lineView.setInteractive(false);
		lineView.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
		lineView.setMaxZoom((float) 0);
		lineView.setLineChartData(data);
		lineView.setVisibility(View.VISIBLE);


		// 固定纵轴显示范围为 0~33
		Viewport viwe = lineView.getMaximumViewport();
		// Viewport.set takes left, top, right and bottom, so the x range from the data is kept
		// while the y range runs from 0 at the bottom to 33 at the top. Making this both the
		// maximum and the current viewport shows that whole range at once.
		viwe.set(viwe.left, 33, viwe.right, 0);
		lineView.setMaximumViewport(viwe);
		lineView.setCurrentViewport(viwe);
	}

	class ViewHolder {
		TextView time_slotId;
		TextView nornomlValueId;
		LineChartView lineChart;
	}

	private void getAxisXLables() {
		for (int i = 0; i < date.length; i++) {
			mAxisXValues.add(new AxisValue(i).setLabel(date[i]));
		}
	}

	private void getAxisPoints(String[][] scores, int position) {
		mPointValues = new ArrayList<PointValue>();
		mPointValues1 = new ArrayList<PointValue>();
		mPointValues2 = new ArrayList<PointValue>();
		// Reads exactly 30 entries from scores[position], using the index as x. A row with fewer
		// entries throws ArrayIndexOutOfBoundsException, and a non-numeric entry throws
		// NumberFormatException. For example, scores[1][5] = "8.2" gives the points (5, 8.2), (5,
		// 4.4) and (5, 10).
		for (int i = 0; i < 30; i++) {
			// 实际数据
			mPointValues.add(new PointValue(i, Float
					.valueOf(scores[position][i])));
			// 最低限制
			mPointValues1.add(new PointValue(i, Float.valueOf("4.4")));
			if (position == 0) {
				// 空腹 最高限值
				mPointValues2.add(new PointValue(i, Float.valueOf("7")));
			} else {
				// 餐后最高限制值
				mPointValues2.add(new PointValue(i, Float.valueOf("10")));
			}

		}
		getAx();
	}

	private void getAx() {
		line = new Line(mPointValues)
				.setColor(Color.parseColor("#FFCD41"));
		line2 = new Line(mPointValues2)
				.setColor(Color.parseColor("#FF8080"));
		line1 = new Line(mPointValues1)
				.setColor(Color.parseColor("#00FF80"));
		List<Line> lines = new ArrayList<Line>();
		line.setShape(ValueShape.CIRCLE);
		line.setCubic(false);
		line.setStrokeWidth(2);
		line.setFilled(false);
		line.setHasLines(true);
		line.setHasPoints(true);
		line.setPointRadius(3);

		line1.setShape(ValueShape.CIRCLE);
		line1.setCubic(false);
		line1.setStrokeWidth(1);
		// Both limit lines are filled and drawn without points, so each appears as a shaded area
		// under its value; only the readings line shows circle markers.
		line1.setFilled(true);
		line1.setHasLines(true);
		line1.setHasPoints(false);
		line1.setPointRadius(3);

		line2.setShape(ValueShape.CIRCLE);
		line2.setCubic(true);
		line2.setStrokeWidth(1);
		line2.setFilled(true);
		line2.setHasLines(true);
		line2.setHasPoints(false);
		line2.setPointRadius(3);
		lines.add(line);
		lines.add(line2);
		lines.add(line1);
		data = new LineChartData();
		data.setLines(lines);

		Axis x = new Axis();
		x.setFormatter(new SimpleAxisValueFormatter().setAppendedText("".toCharArray()));
		x.setMaxLabelChars(3);
		x.setHasLines(true);
		x.setValues(mAxisXValues);// 填充X轴的坐标名称

		data.setAxisXBottom(x);

		Axis y = new Axis();
		y.setHasLines(true);
		y.setMaxLabelChars(5);
		List<AxisValue> axisXValues1 = new ArrayList<AxisValue>();
		// Adds y labels at 1 through 32 in steps of 1, for 32 values in all. Each label comes from
		// float concatenation, so 4 shows as "4.0".
		for (float m = 1.0F; m < 33.0F; m += 1.0F) {
			AxisValue value = new AxisValue(m);
			value.setLabel("" + m);
			axisXValues1.add(value);
		}
		y.setValues(axisXValues1);
		data.setAxisYLeft(y);

	}

}
