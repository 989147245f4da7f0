/*
 * Vertical form of the tab strip: the titles become a column of radio buttons inside a ScrollView,
 * rebuilt by setup on the layout or draw pass after setTitles or a length-changing setTabText sets
 * tabChanged. A tap or check() runs onCheckedChanged, which recolours the old and new buttons and
 * scrolls so that the new one is vertically centred. It also starts a 150 ms Scroller run from 0
 * to 100. computeScroll uses that progress to blend the indicator's left edge and width between
 * the two buttons, and dispatchDraw paints a 2dp bar along the bottom of the checked button. A
 * tab's view id is its index plus 1000.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.util.DeviceUtil;
import com.ixdavex.bybaselib.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MyScrollbarVertical extends ScrollView implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Copy of the titles, null until setTitles; setTabText and the tab getters use it directly.
	 */
	List<String> titles;
	/**
	 * Rebuild flag consumed by whichever of onLayout or dispatchDraw runs first after it is set.
	 */
	boolean tabChanged;
	Paint paint = new Paint();
	int themeColor = getResources().getColor(R.color.theme);
	/**
	 * The previous index is kept as the animation's starting tab.
	 */
	int checkIndex, lastCheckIndex;
	/**
	 * Only a progress counter for the indicator; the ScrollView's own movement comes from
	 * smoothScrollTo.
	 */
	Scroller scroller;
	OnTabCheckedListener onTabCheckedListener;
	private static final String TAG = "MyScrollbar";

	public interface OnTabCheckedListener {
		void onTabSelected(int position);
	}

	public MyScrollbarVertical(Context context) {
		super(context);
		init();
	}

	public MyScrollbarVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setOnTabCheckedListener(OnTabCheckedListener onTabCheckedListener) {
		this.onTabCheckedListener = onTabCheckedListener;
	}

	public void setTabText(int index, String title) {
		// Only a change in title length forces a full rebuild; an equal length just updates the
		// existing button's text.
		int len = titles.size();
		if (index < len) {
			int length = titles.get(index).length();
			if (title.length() == length) {
				titles.set(index, title);
				RadioButton radioButton = getRadioButton(index);
				if (radioButton != null) {
					radioButton.setText(title);
				}
			} else {
				titles.set(index, title);
				removeAllViews();
				tabChanged = true;
			}
		} else {
			throw new IndexOutOfBoundsException("index超过Tab总数");
		}
	}

	public void check(int index) {
		RadioGroup radioGroup = getRadioGroup();
		if (radioGroup != null) {
			// Goes through the group so that the same callback path as a tap runs; if no group has
			// been built, nothing happens.
			int id = getIdByIndex(index);
			radioGroup.check(id);
		}
	}

	public String getTabString(int index) {
		return titles.get(index);
	}

	public int getTabCount() {
		return titles.size();
	}

	public List<String> getTitles() {
		return new ArrayList<String>(titles);
	}

	public void setTitles(List<String> titles) {
		// The caller's list is copied, so later changes to it are not seen here.
		this.titles = new ArrayList<String>(titles);
		removeAllViews();
		checkIndex = 0;
		lastCheckIndex = 0;
		tabChanged = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When the parent offers AT_MOST, the height is fixed at exactly 45dp; other modes are
		// kept.
		if (MeasureSpec.AT_MOST == MeasureSpec.getMode(heightMeasureSpec)) {
			int height = DeviceUtil.dpToPx(45);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void init() {
		setFadingEdgeLength(0);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		paint.setColor(themeColor);
		scroller = new Scroller(getContext(), new LinearInterpolator());
	}

	public boolean isScrollable() {
		// True when the column is taller than the view; needs the group from setup as child 0.
		int childHeight = getChildAt(0).getHeight();
		int parentHeight = getHeight();
		return childHeight > parentHeight;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			Log.i(TAG, "lastIndex:" + lastCheckIndex + ",curIndex:" + checkIndex);
			View lastView = getRadioButton(lastCheckIndex);
			View curView = getRadioButton(checkIndex);
			if (lastView == null || curView == null) {
				return;
			}

			// scroller runs from 0 to 100, used as the progress of the indicator animation
			int left_start = lastView.getLeft();
			// Progress picks a point between the two buttons: last left 0, width 100, new left 40,
			// width 300 at progress 25 give width 150 and left 10.
			int left_end = curView.getLeft();
			int width_start = lastView.getWidth();
			int width_end = curView.getWidth();
			int currentX = scroller.getCurrX();
			int width = (int) ((width_end - width_start) / 100f * currentX + width_start);
			indicatorLeft = (int) ((left_end - left_start) / 100f * currentX + left_start);
			indicatorRight = indicatorLeft + width;
			if (scroller.isFinished()) {

			}
			invalidate();
		}
	}

	private boolean isScrolling() {
		return !scroller.isFinished();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// setup reads getWidth(), which layout has just set.
		if (tabChanged) {
			if (titles != null) {
				setup();
			}
			tabChanged = false;
		}
	}

	/**
	 * Horizontal bounds of the moving bar, valid only while the Scroller runs.
	 */
	int indicatorLeft, indicatorRight;

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (tabChanged) {
			if (titles != null) {
				setup();
			}
			tabChanged = false;
		}
		if (!this.isInEditMode()) {
			if (isScrolling()) {
				// During the animation the bar sits 2dp tall at the bottom of the checked button,
				// or at the bottom of the view if that button doesn't exist yet.
				View checkedView = getRadioButton(checkIndex);
				int bottom = checkedView != null ? checkedView.getBottom() : getHeight(), top = bottom - DeviceUtil.dpToPx(2);
				Rect rect = new Rect(indicatorLeft, top, indicatorRight, bottom);
				canvas.drawRect(rect, paint);
				Log.d("Test", "indicator drawwwww:" + indicatorLeft + "," + indicatorRight + ":::" + rect.toString());
			} else {
				if (getChildCount() > 0) {
					// At rest the bar matches the checked child's left, right and bottom.
					View curView = ((ViewGroup) getChildAt(0)).getChildAt(checkIndex);
					if (curView != null) {
						int bottom = curView.getBottom(), top = bottom - DeviceUtil.dpToPx(2);
						canvas.drawRect(new Rect(curView.getLeft(), top, curView.getRight(), bottom), paint);
					}
				}
			}
		}
	}

	public RadioGroup getRadioGroup() {
		return (RadioGroup) getChildAt(0);
	}

	private RadioButton getRadioButton(int index) {
		RadioButton radioButton = null;
		RadioGroup radioGroup = getRadioGroup();
		// Null for a missing group or an index past the last child.
		if (radioGroup != null && radioGroup.getChildCount() > index) {
			radioButton = (RadioButton) radioGroup.getChildAt(index);
		}
		return radioButton;
	}

	private void setup() {
		RadioGroup radioGroup = new RadioGroup(getContext());
		// Buttons stack top to bottom, with title_line dividers before, between and after them.
		radioGroup.setOrientation(LinearLayout.VERTICAL);
		radioGroup.setOnCheckedChangeListener(this);
		radioGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
		radioGroup.setDividerDrawable(getResources().getDrawable(R.drawable.title_line));
		addView(radioGroup);

		int tabsWidth = 0;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		int i = 0;
		for (String title : titles) {
			RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.view_scollbar_radiobtn, radioGroup, false);
			// Id 1000 + i lets onCheckedChanged recover i from the checked id.
			radioButton.setId(getIdByIndex(i));
			radioButton.setText(title);
			radioGroup.addView(radioButton);
			// Widths, not heights, are summed here and compared with the view's width below.
			tabsWidth += ViewUtils.measureViewWidth(radioButton);
			if (i == checkIndex) {
				radioButton.setTextColor(themeColor);
			}
			i++;
		}
		int child_cnt = radioGroup.getChildCount();
		// spread the remaining width evenly over the tabs
		if (child_cnt == 0 || tabsWidth>=getWidth()){
			// Buttons keep their measured width when there are none or when together they already
			// reach the view's width.
			return;
		}
		// View width 720, tabs 600 and 4 tabs give 30 extra per button; any remainder is dropped.
		int extraWidth = (getWidth() - tabsWidth) / child_cnt;
		for (int j = 0; j < child_cnt; j++) {
			RadioButton radioButton = (RadioButton) radioGroup.getChildAt(j);
			ViewGroup.LayoutParams lp = radioButton.getLayoutParams();
			lp.width = radioButton.getMeasuredWidth() + extraWidth;
			radioButton.setLayoutParams(lp);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		lastCheckIndex = checkIndex;
		checkIndex = getIndexById(checkedId);
		// Checking the tab that is already current returns early, with no recolour, scroll or
		// callback.
		if (lastCheckIndex == checkIndex) {
			return;
		}
		Log.i("Test", "oncheckchanged" + lastCheckIndex + "," + checkIndex);
		RadioButton lastRadioButton = (RadioButton) group.getChildAt(lastCheckIndex);
		// The previous button goes back to text_color before the new one takes themeColor.
		lastRadioButton.setTextColor(getResources().getColor(R.color.text_color));
		RadioButton curRadioButton = (RadioButton) group.getChildAt(checkIndex);
		curRadioButton.setTextColor(themeColor);
		int top = curRadioButton.getTop();
		int height = curRadioButton.getHeight();
		int parent_height = getHeight();
		// E.g. top 600, height 200, view height 1080: gives 600 - (540 - 100) = 160.
		top = top - (parent_height / 2 - height / 2);
		smoothScrollTo(0, top);
		// Same 0-to-100 run over 150 ms; invalidate starts the computeScroll loop.
		scroller.startScroll(0, 0, 100, 0, 150);
		invalidate();
		if (onTabCheckedListener != null) {
			// Called last, after colours, scroll and animation are set.
			onTabCheckedListener.onTabSelected(checkIndex);
		}
	}

	public int getCurIndex() {
		return checkIndex;
	}

	private int getIdByIndex(int index) {
		// Fixed offset of 1000; getIndexById undoes it, so id 1002 gives 2.
		return 1000 + index;
	}

	private int getIndexById(int id) {
		return id - 1000;
	}

}
