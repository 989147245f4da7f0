/*
 * Builds and shows an AlertDialog holding a DatePicker and a 24-hour TimePicker, started from a
 * "年…月…日 H:mm" string or the current time and limited to dates up to today. The class listens to
 * both pickers. Every change reads their values, formats them as "yyyy-MM-dd HH:mm" into
 * selectedDate and dateTime, and puts that text in the dialog title. The positive button writes
 * dateTime into the given TextView and passes selectedDate to the registered listener.
 * dateTimePicKDialog must run first, since it creates the pickers and the dialog that the change
 * handlers read.
 */
package com.calmelin.component.hdc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calmelin.component.hdc.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener{
	private DatePicker datePicker;
	   private TimePicker timePicker;
	   /**
	    * Assigned in dateTimePicKDialog; onDateChanged sets its title, so it must exist before any
	    * change callback reaches it.
	    */
	   private AlertDialog ad;
	   /**
	    * dateTime and selectedDate both hold the last formatted picker value; the first goes to
	    * the TextView and the second to the listener.
	    */
	   private String dateTime;
	   /**
	    * Used as the dialog's initial title; init fills it from the current time when it is empty.
	    */
	   private String initDateTime;
	   private Activity activity;
	   private String selectedDate;
	   private OnDateChgedListener onDateChgedListener;

	   /**
	    * 日期时间弹出选择框构造函数
	    * 
	    * @param activity
	    *            ：调用的父activity
	    * @param initDateTime
	    *            初始日期时间值，作为弹出窗口的标题和日期时间初始值
	    */
	   public DateTimePickDialogUtil(Activity activity, String initDateTime) {
	    this.activity = activity;
	    this.initDateTime = initDateTime;
	   }

	   
	   public void init(DatePicker datePicker,TimePicker timePicker) {
	    Calendar calendar = Calendar.getInstance();
	    // A null or empty initDateTime means starting from now; otherwise the string is parsed,
	    // and a missing separator makes that parse throw NumberFormatException.
	    if (!(null == initDateTime || "".equals(initDateTime))) {
		     calendar = this.getCalendarByInintData(initDateTime);
		    }else{
		    	// 月份按1-12写入，与getCalendarByInintData的解析一致
		    	int month = calendar.get(Calendar.MONTH) + 1;
		    	initDateTime = calendar.get(Calendar.YEAR) + "年" + month
		    			+ "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 "
		    			+ calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
		    }

	    // Calendar months are 0-based like DatePicker's, so they pass straight through; passing
	    // this registers the date-change callback.
	    datePicker.init(calendar.get(Calendar.YEAR), calendar
	      .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
	      this);
	    timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
	    timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	   }

	   /**
	    * 弹出日期时间选择框方法
	    * 
	    * @param inputDate
	    *            :为需要动态赋值的对象
	    * @return
	    */
	   public AlertDialog dateTimePicKDialog(final TextView inputDate) {
	    // Inflated with a null parent; the layout becomes the dialog's content through setView.
	    LinearLayout dateTimeLayout = (LinearLayout) activity
	      .getLayoutInflater().inflate(R.layout.common_datetime, null);
	    datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
	    timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
	    init(datePicker, timePicker);
	    timePicker.setIs24HourView(true);
	    timePicker.setOnTimeChangedListener(this);
	    
	    ad = new AlertDialog.Builder(activity)
	      .setTitle(initDateTime)
	      .setView(dateTimeLayout)
	      .setPositiveButton("设置", new DialogInterface.OnClickListener() {
	       @Override
	       public void onClick(DialogInterface dialog, int whichButton) {
	        // Shows the last formatted value, which onDateChanged keeps current.
	        inputDate.setText(dateTime);
	        onDateChgedListener.onDateChged(selectedDate);
	       }
	      })
	      .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	       @Override
	       public void onClick(DialogInterface dialog, int whichButton) {
	       }
	      }).show();
	    // Builds today at 00:00:00 from the current year, month and day, so the picker's maximum
	    // blocks the days after today.
	    Calendar calendar = Calendar.getInstance();
	    int year = calendar.get(Calendar.YEAR);
	    int month = calendar.get(Calendar.MONTH);
	    int day = calendar.get(Calendar.DAY_OF_MONTH);
	    calendar = Calendar.getInstance();
        calendar.set(year,month,day,0,0,0);

        // 最大可选日期为今天零点
        long maxDate = calendar.getTimeInMillis();
        datePicker.setMaxDate(maxDate);
	    // Runs once after ad exists, so dateTime, selectedDate and the title reflect the starting
	    // picker values even if the user changes nothing; the arguments are ignored.
	    onDateChanged(null, 0, 0, 0);
	    return ad;
	   }

	   @Override
	   public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
	    // Time changes reuse the date handler, which rebuilds the whole value from both pickers.
	    onDateChanged(null, 0, 0, 0);
	   }

	   @Override
	   public void onDateChanged(DatePicker view, int year, int monthOfYear,
	     int dayOfMonth) {
	    // 获得日历实例
	    Calendar calendar = Calendar.getInstance();


	    // Reads the pickers instead of the parameters, so the null and zero arguments from the two
	    // direct calls have no effect. Seconds come from the current time and are not shown in the
	    // output.
	    calendar.set(datePicker.getYear(), datePicker.getMonth(),
	      datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
	      timePicker.getCurrentMinute());

	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
	    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    // The pattern zero-pads, so hour 9 and minute 5 appear as "09:05".
	    selectedDate = simpleDateFormat.format(calendar.getTime());
	    dateTime =  simpleDateFormat.format(calendar.getTime());
	     
	    ad.setTitle(selectedDate);
	   }

	   /**
	    * 实现将初始日期时间2012年07月02日 16:45 拆分成年 月 日 时 分，并赋值给calendar
	    * 
	    * @param initDateTime
	    *            初始日期时间值 字符串型
	    * @return Calendar
	    */
	   private Calendar getCalendarByInintData(String initDateTime) {
	    Calendar calendar = Calendar.getInstance();

	   

	    // 将初始日期时间2012年07月02日 16:45 拆分成年 月 日 时 分
	    String date = spliteString(initDateTime, "日", "index", "front"); // 日期
	    String time = spliteString(initDateTime, "日", "index", "back"); // 时间

	    String yearStr = spliteString(date, "年", "index", "front"); // 年份
	    String monthAndDay = spliteString(date, "年", "index", "back"); // 月日

	    String monthStr = spliteString(monthAndDay, "月", "index", "front"); // 月
	    String dayStr = spliteString(monthAndDay, "月", "index", "back"); // 日

	    String hourStr = spliteString(time, ":", "index", "front"); // 时
	    String minuteStr = spliteString(time, ":", "index", "back"); // 分

	    // Cutting at the first "日" leaves the time with a leading space, which trim removes. The
	    // month is stored minus one for Calendar. Example: a tail of " 16:45" gives hour 16 and
	    // minute 45.
	    int currentYear = Integer.valueOf(yearStr.trim()).intValue();
	    int currentMonth = Integer.valueOf(monthStr.trim()).intValue() - 1;
	    int currentDay = Integer.valueOf(dayStr.trim()).intValue();
	    int currentHour = Integer.valueOf(hourStr.trim()).intValue();
	    int currentMinute = Integer.valueOf(minuteStr.trim()).intValue();

	    calendar.set(currentYear, currentMonth, currentDay, currentHour,
	      currentMinute);



	    return calendar;
	   }

	   /**
	    * 截取子串
	    * 
	    * @param srcStr
	    *            源串
	    * @param pattern
	    *            匹配字符串
	    * @param indexOrLast
	    * @param frontOrBack
	    * @return
	    */
	   public static String spliteString(String srcStr, String pattern,
	     String indexOrLast, String frontOrBack) {
	    String result = "";
	    int loc = -1;
	    // Any indexOrLast other than "index" (ignoring case) uses the last occurrence, and any
	    // frontOrBack other than "front" returns the tail.
	    if (indexOrLast.equalsIgnoreCase("index")) {
	     loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
	    } else {
	     loc = srcStr.lastIndexOf(pattern); // 最后一个匹配串的位置
	    }
	    if (frontOrBack.equalsIgnoreCase("front")) {
	     if (loc != -1)
	      result = srcStr.substring(0, loc); // 截取子串
	    } else {
	     // Skips a single character past the start of the match, so it suits one-character
	     // patterns; with a longer pattern the tail keeps the rest of it. Example: ("16:45", ":",
	     // "index", "back") finds position 2 and returns "45". When the pattern is absent the
	     // result is "".
	     if (loc != -1)
	      result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
	    }
	    return result;
	   }


	   public OnDateChgedListener getOnDateChgedListener() {
	    return onDateChgedListener;
	   }


	   /**
	    * Must be called before the positive button is pressed, because that button calls the
	    * listener directly.
	    */
	   public void setOnDateChgedListener(OnDateChgedListener onDateChgedListener) {
	    this.onDateChgedListener = onDateChgedListener;
	   }


	   /**
	    * 日期时间改变回发事件
	    * 
	    * 
	    */
	   public static interface OnDateChgedListener {
	    /**
	     * Receives selectedDate in "yyyy-MM-dd HH:mm" form.
	     */
	    void onDateChged(String selectedTime);
	}
}
