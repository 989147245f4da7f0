/*
 * Lets the user type one health measurement by hand (blood pressure, blood oxygen, blood glucose,
 * body temperature or weight), check it against ranges set for each type, and send it to a server
 * task. The "health_name" intent extra read in initData picks the type, and every later step
 * branches on that same string. Submit runs onClick's checks, which either call submitData
 * directly or open a confirm dialog whose 确定 button calls submitData. The back key and back button
 * go through JudgeBack, which opens that same dialog when unsaved valid input is present, and
 * callBack2 closes the screen once the server reports success.
 */
package com.calmelin.component.hdc.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.net.HdcBloodGlucoseTask;
import com.calmelin.component.hdc.net.HdcBloodOxygenTask;
import com.calmelin.component.hdc.net.HdcBloodPressureTask;
import com.calmelin.component.hdc.net.HdcTemperatureTask;
import com.calmelin.component.hdc.net.HdcWeightTask;
import com.calmelin.component.hdc.util.DateTimePickDialogUtil;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.jalneno.health.model.HealthWeightModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 手动输入测量值
 */
public class InputDataActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Values of the "health_name" extra; initData, onClick, listener, JudgeBack and submitData
     * compare health_name against them with equals.
     */
    public static final String BLOOD_PRESSURE = "bloodPressure"; // 血压

    public static final String BLOOD_OXYGEN = "oxygen"; // 血氧

    public static final String BLOOD_GLUCOSE = "bloodGlucose"; // 血糖

    public static final String WEIGHT = "weight"; // 体重

    public static final String TEMPERATURE = "temperature"; // 体温
    public static String HealthType;

    public static final String ECG = "ECG"; // 心电

    /**
     * Created anew on each tap of tv_time, so every picker starts from the current clock time.
     */
    DateTimePickDialogUtil dateTimePicKDialog;

    /**
     * Holds the time as "yyyy-MM-dd HH:mm"; initData sets it and the picker listener updates it,
     * while submissions read tv_time's text instead.
     */
    private String selectedDate;
    private LinearLayout layout_one, layout_two;
    private TextView tv_one, tv_two;
    private TextView tv_unit; // 单位
    private EditText et_one, et_two;
    private TextView tv_time;
    private TextView tv_submit;
    private String health_name;
    private String health_time;
    private String health_value;
    private String isAlarm;
    private String result;
    private Context mActivity;
    private MyAlertView alertView;
    private LinearLayout ll_diastolic_value;
    private TextView unitId;
    private ImageView indicator;
    
    private String TAG = "InputDataActivity";
    
    private LinearLayout inputdataWeightLayout;
    
    private EditText mETWeight;//体重
    private EditText mETFat;//脂肪
    private EditText mETWater;//水分
    private EditText mETBone;//骨量
    private EditText mETBMI;//bmi
    private EditText mETMuscle;//肌肉
    private EditText mETVisceral;//内脏脂肪
    private EditText mETBMR;//基础代谢
    
    /**
     * Weight model filled from the eight weight fields before any confirm dialog, so the dialog's
     * 确定 path in listener can pass it to submitData; null until the first weight check passes.
     */
    private HealthWeightModel mod;
    /**
     * Glucose period code from the action sheet, 1 to 8 (item index plus one); stays 0 until a
     * period is picked.
     */
    private int timePeriod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputdata);
        // Kept as the Context for toasts and for the period action sheet.
        mActivity = this;
   }

    /**
     * Looks up every view this screen uses; initData dereferences these fields, so it must run
     * after this method. The weight fields are found inside the weight sub-layout and capped by
     * character count, not by value: weight takes up to 4 characters (e.g. "72.5"), the other
     * seven take 3 (e.g. "2.5" or "255").
     */
    @Override
    public void initView() {
        layout_one = (LinearLayout) findViewById(R.id.layout_one);
        layout_two = (LinearLayout) findViewById(R.id.layout_two);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        et_one = (EditText) findViewById(R.id.et_one);
        et_two = (EditText) findViewById(R.id.et_two);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_diastolic_value = (LinearLayout) findViewById(R.id.ll_diastolic_value);
        unitId = (TextView) findViewById(R.id.unitId);
        indicator = (ImageView) findViewById(R.id.indicator);
        
        inputdataWeightLayout = (LinearLayout) findViewById(R.id.layout_inputdata_weight);
        mETWeight = (EditText) inputdataWeightLayout.findViewById(R.id.et_weight);
        mETWeight.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        
        mETFat = (EditText) inputdataWeightLayout.findViewById(R.id.et_fat);
        mETFat.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
        
        mETWater = (EditText) inputdataWeightLayout.findViewById(R.id.et_water);
        mETWater.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
        
        mETBone = (EditText) inputdataWeightLayout.findViewById(R.id.et_bone);
        mETBone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
        
        mETBMI = (EditText) inputdataWeightLayout.findViewById(R.id.et_bmi);
        mETBMI.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
        
        mETMuscle = (EditText) inputdataWeightLayout.findViewById(R.id.et_muscle);
        mETMuscle.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
        
        mETVisceral = (EditText) inputdataWeightLayout.findViewById(R.id.et_visceral);
        mETVisceral.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
        
        mETBMR = (EditText) inputdataWeightLayout.findViewById(R.id.et_bmr);
        mETBMR.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            health_name = getIntent().getStringExtra("health_name");
        }
        // Each branch shows, hides and relabels the shared rows for one type; a name matching no
        // branch leaves the layout unchanged.
        if (health_name.equals(BLOOD_PRESSURE)) {
            setTopTxt("血压测量");
            layout_two.setVisibility(View.VISIBLE);
            tv_one.setText("收缩压（高压）");
            tv_two.setText("舒张压（低压）");
            tv_unit.setText("mmHg");
            // Blood pressure uses both rows with digit-only keyboards, each capped at 3
            // characters, so at most 999 can be typed; onClick then narrows this to 1–310.
            et_one.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_two.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_one.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
            et_two.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
        } else if (health_name.equals(BLOOD_GLUCOSE)) {
            // For glucose the second row becomes a period picker: tapping et_two, the "请选择" hint
            // or the arrow all reach SelectTimePeriod through onClick.
            et_two.setOnClickListener(this);
            unitId.setOnClickListener(this);
            indicator.setOnClickListener(this);
            tv_two.setText("时间段");
            unitId.setText("请选择");
            indicator.setVisibility(View.VISIBLE);
            // Not focusable, so the keyboard never opens here and its text comes from the picker's
            // listener2.
            et_two.setFocusable(false); 
            et_two.setFocusableInTouchMode(false); 
            setTopTxt("血糖测量");
            tv_one.setText("血糖");
            tv_unit.setText("mmol/L");
            // Four characters are enough for "33.3", the highest glucose value onClick accepts.
            et_one.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        } else if (health_name.equals(BLOOD_OXYGEN)) {
            // Oxygen needs a single value, so the diastolic row is removed.
            ll_diastolic_value.setVisibility(View.GONE);
            setTopTxt("血氧测量");
            tv_one.setText("血氧");
            tv_unit.setText("%");
            et_one.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (health_name.equals(TEMPERATURE)) {
            ll_diastolic_value.setVisibility(View.GONE);
            setTopTxt("体温测量");
            tv_one.setText("体温");
            tv_unit.setText("℃");
            // Four characters fit a temperature such as "36.5".
            et_one.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        } else if (health_name.equals(WEIGHT)) {
            setTopTxt("体重测量");
            // Weight hides both generic rows and uses its own eight-field layout instead.
            layout_one.setVisibility(View.GONE);
            layout_two.setVisibility(View.GONE);
            inputdataWeightLayout.setVisibility(View.VISIBLE);
        } else if (health_name.equals(ECG)) {
            setTopTxt("心电测量");
            tv_one.setText("心电");
            tv_unit.setText("次/min");
        }
        // The default time is now, in "yyyy-MM-dd HH:mm"; isTimeUpToNow and submitData append
        // ":00" to this text to add seconds.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
        tv_time.setText(selectedDate);
    }

    @Override
    public void initListener() {
        tv_submit.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        // onClick handles the back button's id by calling JudgeBack, the same path as the hardware
        // back key.
        setBackBtnOnClick(this);
    }

      /**
       * One click handler for the time row, the back button, the glucose period controls and
       * submit. Submit first refuses a time more than a minute ahead, then runs the checks for the
       * current type; blank fields, out-of-range values and malformed decimals stop with a toast
       * before anything is sent.
       */
      @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_time) { // 选择测量时间
            // The picker's starting value uses the "yyyy年MM月dd日 HH:mm" form, while tv_time starts
            // in the dash form; the picker is handed tv_time and the OnDateChged listener.
            String initGoalDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(System.currentTimeMillis()));
            dateTimePicKDialog = new DateTimePickDialogUtil(InputDataActivity.this, initGoalDate);
            dateTimePicKDialog.setOnDateChgedListener(new OnDateChged());
            dateTimePicKDialog.dateTimePicKDialog(tv_time);
        } else if (id == R.id.back_btn) {
            JudgeBack();
        } else if (id == R.id.et_two || id == R.id.unitId || id == R.id.indicator) {
        	// Hides the keyboard opened by et_one before the period sheet appears.
        	InputMethodManager manager = ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE));
        	if(manager.isActive()) {
        		manager.hideSoftInputFromWindow(et_one.getWindowToken(), 2);
        	}
        	SelectTimePeriod();
        } else if (id == R.id.tv_submit) { // 提交手动输入的内容
            String one = et_one.getText().toString().trim(); // 收缩压/血氧/体温/血糖
            String two = et_two.getText().toString().trim(); // 舒张压/时间段
            // 测量时间
            health_time = tv_time.getText().toString();
            // Example: at 10:00:30, "10:01" becomes "10:01:00", only 30 s ahead, so it passes;
            // "10:02" is 90 s ahead and is refused.
            if (isTimeUpToNow(health_time+":00")) {
            	ToastUtil.showShortToast(mActivity, "测量时间不能大于当前时间");
            } else {
            	 if (health_name.equals(BLOOD_PRESSURE)) { // 血压
                     if (StringUtils.isBlank(one)) {
                         ToastUtil.showShortToast(mActivity, "高压不能为空");
                         return;
                     }
                     if (StringUtils.isBlank(two)) {
                         ToastUtil.showShortToast(mActivity, "低压不能为空");
                         return;
                     }
                     if (StringUtils.isBlank(health_time)) {
                         ToastUtil.showShortToast(mActivity, "测量时间不能为空");
                         return;
                     }
                     // Equal values pass this check; only a systolic value below the diastolic one
                     // is refused.
                     if (Float.parseFloat(one) < Float.parseFloat(two)) {
                         ToastUtil.showShortToast(mActivity, "高压值应该大于低压值，请重新输入!");
                         return;
                     }
                     // 允许输入范围1-310mmHg
                     if (Float.parseFloat(one) < 1 || Float.parseFloat(two) < 1 || Float.parseFloat(one) > 310
                             || Float.parseFloat(two) > 310) {
                         ToastUtil.showShortToast(mActivity, "您输入的血压值不符合正常范围，请重新输入!");
                         return;
                     }
                     // 低于35mmHg时提示确认
                     if (Float.parseFloat(one) >= 1 && Float.parseFloat(one) < 35) {
                     	// Values from 1 to just under 35 are inside the accepted range but
                     	// unusual, so either one opens the confirm dialog and saving waits for its
                     	// 确定 button; e.g. 120/80 goes straight to submitData, while 30/20 opens
                     	// the dialog.
                     	showBloodValueDialog("温馨提示", "血压正常范围是35-310，请确认是否保存?");
                     	return;
					} else if (Float.parseFloat(two) >= 1 && Float.parseFloat(two) < 35) {
						showBloodValueDialog("温馨提示", "血压正常范围是35-310，请确认是否保存?");
						return;
					} 
                     submitData(BLOOD_PRESSURE);
                 } else if (health_name.equals(TEMPERATURE)) { // 体温
                     if (StringUtils.isBlank(one)) {
                         ToastUtil.showShortToast(mActivity, "体温不能为空");
                         return;
                     }
                     if (StringUtils.isBlank(health_time)) {
                         ToastUtil.showShortToast(mActivity, "测量时间不能为空");
                         return;
                     }
                     
                     // Refuses forms like ".5" or "36." before parsing.
                     if (one.endsWith(".") || one.startsWith(".")) {
                         ToastUtil.showLongToast(mActivity, "不能以小数点开头或结尾!");
                         return;
                     }

                     // 正常范围35--42℃
                     if (Float.parseFloat(one) < 35 || Float.parseFloat(one) > 42) {
                         ToastUtil.showShortToast(mActivity, "您输入的体温值不符合正常范围，请重新输入!");
                         return;
                     }
                     
                     // Reached only for 35 to 42 inclusive, e.g. 36.5; 42.1 is refused.
                     submitData(TEMPERATURE);
                 } else if (health_name.equals(BLOOD_GLUCOSE)) { // 血糖
                     if (StringUtils.isBlank(one)) {
                         ToastUtil.showShortToast(mActivity, "血糖值不能为空");
                         return;
                     }
                     // A blank period means the action sheet was never used, which would leave
                     // timePeriod at 0.
                     if (StringUtils.isBlank(two)) {
                         ToastUtil.showShortToast(mActivity, "时间段不能为空");
                         return;
                     }
                     if (StringUtils.isBlank(health_time)) {
                         ToastUtil.showShortToast(mActivity, "测量时间不能为空");
                         return;
                     }
                     
                     if (one.endsWith(".") || one.startsWith(".")) {
                         ToastUtil.showLongToast(mActivity, "不能以小数点开头或结尾!");
                         return;
                     }

                     // 允许输入范围0.1~33.3
                     if (Float.parseFloat(one) < 0.1F || Float.parseFloat(one) > 33.3F) {
                         ToastUtil.showShortToast(mActivity, "您输入的血糖值不符合正常范围，请重新输入!");
                         return;
                     }
                     // Reached for 0.1 to 33.3 inclusive; glucose has no confirm dialog.
                     submitData(BLOOD_GLUCOSE);
                 } else if (health_name.equals(WEIGHT)) { //体重
               		  // The weight text is checked untrimmed, unlike et_one.
               		  if (StringUtils.isBlank(mETWeight.getText().toString())) {
                            ToastUtil.showShortToast(mActivity, "体重不能为空");
                            return;
                        }
              		// Values below 1 and above 499 are refused outright; 1 to 499 go on.
              		if (Float.parseFloat(mETWeight.getText().toString()) < 1) {
              			ToastUtil.showShortToast(mActivity, "您输入的体重值监测不到，请重新输入");
            			return ;
					} 
                    if (Float.parseFloat(mETWeight.getText().toString()) > 499) {
                    	ToastUtil.showShortToast(mActivity, "您真的没那么胖，请重新输入");
                    	return ;
					}
                    // Built before the dialog branches so that the confirm path in listener can
                    // send the same model; the seven optional fields are stored as typed, even
                    // when blank.
                    mod = new HealthWeightModel();
                    mod.setWeight(mETWeight.getText().toString());
                    mod.setFat(mETFat.getText().toString());
                    mod.setWater(mETWater.getText().toString());
                    mod.setBone(mETBone.getText().toString());
                    mod.setBmi(mETBMI.getText().toString());
                    mod.setMuscle(mETMuscle.getText().toString());
                    mod.setVisceral(mETVisceral.getText().toString());
                    mod.setBmr(mETBMR.getText().toString());
                    
                    //正常范围在30kg-300kg
                    if (Float.parseFloat(mETWeight.getText().toString()) >= 1 && Float.parseFloat(mETWeight.getText().toString()) < 30) {
                    	// Example: 25 opens the low-weight dialog, 350 opens the high-weight
                    	// dialog, and 70 or exactly 300 submit directly.
                    	showBloodValueDialog("温馨提示", "您的体重偏低，请确认是否保存");
					} else if (Float.parseFloat(mETWeight.getText().toString()) > 300 && Float.parseFloat(mETWeight.getText().toString()) <= 499) {
						showBloodValueDialog("温馨提示", "您的体重非正常偏高，请确认是否保存");
					} else {
						 submitData(WEIGHT);
					}
                } else if (health_name.equals(BLOOD_OXYGEN)) { //血氧
                    if (StringUtils.isBlank(one)) {
                        ToastUtil.showShortToast(mActivity, "血氧值不能为空");
                        return;
                    }
                    if (StringUtils.isBlank(health_time)) {
                        ToastUtil.showShortToast(mActivity, "测量时间不能为空");
                        return;
                    }
                    
                    // 正常范围90-99%
                    if (Float.parseFloat(one) < 50 || Float.parseFloat(one) >= 100) {
                        ToastUtil.showShortToast(mActivity, "您输入的血氧值不符合正常范围，请重新输入!");
                        return;
                    }
                    
                    // The accepted range is 50 up to but not including 100; 50 to 89 asks to
                    // confirm a low value, above 99 asks to confirm a high value, and 90 to 99,
                    // e.g. 95, submit directly.
                    if (Float.parseFloat(one) >= 50 && Float.parseFloat(one) < 90) {
                    	// 提示
                    	showBloodValueDialog("温馨提示", "您的血氧值低于合理范围，请确认是否保存?");
					} else if(Float.parseFloat(one) > 99 && Float.parseFloat(one) < 100) {
						showBloodValueDialog("温馨提示", "您的血氧值高于合理范围，请确认是否保存?");
					} else {
						 submitData(BLOOD_OXYGEN);
					}
                }
			}
        }
    }

  /**
   * Handles the period action sheet: item indexes 0 to 7 set the label shown in et_two, hide the
   * "请选择" hint and store index plus one in timePeriod; e.g. picking 早餐后 at index 2 stores 3. Any
   * other index changes nothing.
   */
  private AlertOnItemClickListener listener2 = new AlertOnItemClickListener() {
      @Override
      public void onItemClick(Object obj, int which) {
          if (which == 0) {
        	  unitId.setVisibility(View.GONE);
          	  et_two.setText("空腹");
          	  timePeriod = which + 1;
          }else if(which == 1) {
        	  unitId.setVisibility(View.GONE);
        	  et_two.setText("早餐前");
        	  timePeriod = which + 1;
          } else if(which == 2) {
        	  unitId.setVisibility(View.GONE);
        	  et_two.setText("早餐后");
        	  timePeriod = which + 1;
          } else if(which == 3) {
        	  unitId.setVisibility(View.GONE);
        	  et_two.setText("午餐前");
        	  timePeriod = which + 1;
          } else if(which == 4) {
        	  unitId.setVisibility(View.GONE);
        	  et_two.setText("午餐后");
        	  timePeriod = which + 1;
          } else if(which == 5) {
        	  unitId.setVisibility(View.GONE);
        	  et_two.setText("晚餐前");
        	  timePeriod = which + 1;
          } else if(which == 6) {
        	  unitId.setVisibility(View.GONE);
        	  et_two.setText("晚餐后");
        	  timePeriod = which + 1;
          } else if(which == 7) {
        	  unitId.setVisibility(View.GONE);
        	  et_two.setText("睡前");
        	  timePeriod = which + 1;
          }
      }
  };
  
  /**
   * Opens a cancelable action sheet of the eight periods, in the order listener2's index checks
   * expect.
   */
  private void SelectTimePeriod() { //时间段
	alertView = new MyAlertView(null, null, "取消", null, new String[]{"空腹", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前"}, mActivity,
          MyAlertView.Style.ActionSheet, listener2);
      alertView.setCancelable(true);
      alertView.show();
  }
    
    /**
     * Shared confirm dialog, used both for unusual values and for leaving with unsaved input; its
     * buttons reach listener as index 0 for 确定 and 1 for 取消.
     */
    private void showBloodValueDialog(String title, String msg) {
 	   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		// The window token of the focused view is used to hide the keyboard before the dialog
		// shows.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.RESULT_SHOWN);//强制隐藏软键盘
 	   new MyAlertView(title, msg,
              null, new String[] { "确定", "取消" }, null, this, MyAlertView.Style.Alert, listener).show();
    }
    
    //"确定", "取消"
    private AlertOnItemClickListener listener = new AlertOnItemClickListener() {

		@Override
		public void onItemClick(Object obj, int which) {
			// 确定 repeats the future-time check because the dialog can also be reached from
			// JudgeBack, which never runs it, and then submits by type.
			if (which == 0) {
				if (isTimeUpToNow(tv_time.getText().toString()+":00")) {
					ToastUtil.showShortToast(mActivity, "测量时间不能大于当前时间");
					return;
				}
         	   if (health_name.equals(BLOOD_PRESSURE)) {
					submitData(BLOOD_PRESSURE);
				} else if (health_name.equals(BLOOD_OXYGEN)) {
					submitData(BLOOD_OXYGEN);
				} else if (health_name.equals(WEIGHT)) {
					submitData(WEIGHT);
				} else if (health_name.equals(TEMPERATURE)) {
					submitData(TEMPERATURE);
				} else if (health_name.equals(BLOOD_GLUCOSE)) {
					submitData(BLOOD_GLUCOSE);
				} else if (health_name.equals(BLOOD_OXYGEN)) {
					submitData(BLOOD_OXYGEN);
				} 
			} else if (which == 1) {
				// 取消 closes the screen without saving, both when leaving and after an
				// unusual-value warning.
				finish();
			}
		}
    	
    };
    
    /**
     * Shared by every submission: a wait dialog covers the request from onStart to onFinish.
     */
    ApiCallBack2 callBack2  = new ApiCallBack2(){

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
		public void onMsgSuccess(Object obj) {
			super.onMsgSuccess(obj);
			Log.d("TAG", "==param=="+obj.toString());
			ToastUtil.showShortToast(InputDataActivity.this, "提交成功");
			// The screen closes after a success toast; this callback closes it in no other case.
			finish();
		}
    	
    };

    /**
     * Reads the field values again at send time and sends the time as tv_time's text plus ":00".
     * Every task gets the same constant 2, glucose also sends timePeriod, and weight sends the
     * model built earlier.
     */
    private void submitData(String health_name) {
        if (BLOOD_PRESSURE.equals(health_name)) {
            HdcBloodPressureTask.SubmitBloodPressureData(Double.parseDouble(et_one.getText().toString().trim()),
                    Double.parseDouble(et_two.getText().toString().trim()), 2, tv_time.getText().toString()+":00", callBack2);
        } else if (TEMPERATURE.equals(health_name)) {
            HdcTemperatureTask.SubmitTemperatureData(Double.parseDouble(et_one.getText().toString().trim()),
                    tv_time.getText().toString()+":00", 2, callBack2);
        } else if (BLOOD_GLUCOSE.equals(health_name)) {
            HdcBloodGlucoseTask.SubmitBloodGlucoseData(Double.parseDouble(et_one.getText().toString().trim()),
            		tv_time.getText().toString()+":00", 2, timePeriod, callBack2);
        } else if (BLOOD_OXYGEN.equals(health_name)) {
            // Oxygen is parsed as an integer, which matches the digit-only input type set in
            // initData.
            HdcBloodOxygenTask.SubmitBloodOxygenData(Integer.parseInt(et_one.getText().toString().trim()),
                    tv_time.getText().toString()+":00", 2, callBack2);
        } else if (WEIGHT.equals(health_name)) {
        	HdcWeightTask.SubmitWeightData(mod, tv_time.getText().toString()+":00", 2, callBack2);
        }
    }

    // 显示的日期时间,被选中
    class OnDateChged implements DateTimePickDialogUtil.OnDateChgedListener {

        @Override
        public void onDateChged(String time) {
            // Only selectedDate changes here; tv_time is the text the submission reads.
            selectedDate = time;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to JudgeBack; returning true keeps the default back
        // action from closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JudgeBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 返回时判断是否有未提交的有效数据
    public void JudgeBack() {
        // Shows the save dialog only when the input would fall in that type's range, and otherwise
        // closes; these ranges are close to onClick's but not identical.
        String one = et_one.getText().toString().trim(); // 收缩压/血氧/体温/血糖
        String two = et_two.getText().toString().trim(); // 舒张压/时间段

        if (health_name.equals(BLOOD_OXYGEN)) {
        	if (!StringUtils.isBlank(one) && Float.parseFloat(one) >= 50 && Float.parseFloat(one) < 100) {
        		 showBloodValueDialog("温馨提示", "您还没有提交保存您的测量数据，是否保存并退出?");
			} else {
				finish();
			}
        } else if (health_name.equals(BLOOD_PRESSURE)) {
        	// Both values must be at least 1 and below 310.
        	if (!StringUtils.isBlank(one) && Float.parseFloat(one) >= 1 && Float.parseFloat(one) < 310
        			&& !StringUtils.isBlank(two) && Float.parseFloat(two) >= 1 && Float.parseFloat(two) < 310) {
        		showBloodValueDialog("温馨提示", "您还没有提交保存您的测量数据，是否保存并退出?");
			} else {
				finish();
			}
        } else if (health_name.equals(TEMPERATURE)) {
        	if (!StringUtils.isBlank(one) && Float.parseFloat(one) >= 35 && Float.parseFloat(one) <= 42) {
        		showBloodValueDialog("温馨提示", "您还没有提交保存您的测量数据，是否保存并退出?");
			} else {
				finish();
			}
        } else if (health_name.equals(BLOOD_GLUCOSE)) {
        	// A period must be chosen, and the value must lie strictly between 0.1 and 33.3.
        	if (!StringUtils.isBlank(one) && Float.parseFloat(one) > 0.1F && Float.parseFloat(one) < 33.3F
        			&& !StringUtils.isBlank(two) && !"请选择".equals(two)) {
        		showBloodValueDialog("温馨提示", "您还没有提交保存您的测量数据，是否保存并退出?");
			} else {
				finish();
			}
        } else if(health_name.equals(WEIGHT)) {
        	if (!StringUtils.isBlank(mETWeight.getText().toString().trim()) && Float.parseFloat(mETWeight.getText().toString()) >= 1
        			&& Float.parseFloat(mETWeight.getText().toString()) <= 499) {
        		// Built here so that 确定 can send it through submitData.
        		mod = new HealthWeightModel();
                mod.setWeight(mETWeight.getText().toString());
                mod.setFat(mETFat.getText().toString());
                mod.setWater(mETWater.getText().toString());
                mod.setBone(mETBone.getText().toString());
                mod.setBmi(mETBMI.getText().toString());
                mod.setMuscle(mETMuscle.getText().toString());
                mod.setVisceral(mETVisceral.getText().toString());
                mod.setBmr(mETBMR.getText().toString());
        		showBloodValueDialog("温馨提示", "您还没有提交保存您的测量数据，是否保存并退出?");
			} else {
        		finish();
			}
        } else {
        	// Any other type closes directly.
        	finish();
        }
    }
    
    // 测量时间是否比当前时间晚一分钟以上
    private Boolean isTimeUpToNow(String time) {
        // Parses "yyyy-MM-dd HH:mm:ss" and returns true only when that time is at least 60,000 ms
        // after now.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long today = System.currentTimeMillis();
        Date date = new Date(today);
        try {
            Date d1 = format.parse(time);
            return d1.getTime() - date.getTime() >= 60 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Text that fails to parse counts as not in the future, so the caller goes on with the
        // submission.
        return false;
    }
}
