/*
 * Extends the swipe-menu, expandable pull-to-refresh list with a placeholder that fills the list's
 * empty-view slot and shows one of five states: loading, no data, no search results, network error
 * or server error. Every constructor runs init, which inflates view_empty_layout once, caches its
 * panels and labels in the protected fields, and installs the tree through setEmptyView. Each
 * state setter then makes its own panel VISIBLE and the other four GONE, so the most recent call
 * decides what shows. hideEmptyLayout sets all five GONE. The text and icon overloads change only
 * the views they get usable values for, and those changes stay in place for later calls.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshSwipemenuExpandableListView;

/**
 * 有侧滑菜单、提示图标的列表（例如“暂无数据”、“无搜索结果”等）
 */
public class MyPullToRefreshSwipemenuExpandListView extends PullToRefreshSwipemenuExpandableListView {
	/**
	 * Guards init, which is public and so can be called again, from inflating a second placeholder
	 * or forcing the mode back to PULL_FROM_START after the first run.
	 */
	boolean inited = false;

	/**
	 * These views are found by id in the single inflated placeholder and stay bound to that tree.
	 * init assigns them inside every constructor, so they are set before any setter can run.
	 */
	protected ProgressBar emptyLayoutLoadingProgress;
	protected TextView emptyLayoutLoadingTv;
	protected LinearLayout emptyLayoutLoading;
	protected ImageView emptyLayoutNoDdataIv;
	protected TextView emptyLayoutNoDdataTv;
	protected LinearLayout emptyLayoutNoDdata;
	protected ImageView emptyLayoutNoSearchDataIv;
	protected TextView emptyLayoutNoSearchDataTv;
	protected LinearLayout emptyLayoutNoSearchData;
	protected LinearLayout emptyLayoutNetworkError;
	protected ImageView emptyLayoutServiceErrorIv;
	protected TextView emptyLayoutServiceErrorTv;
	protected LinearLayout emptyLayoutServiceError;

	public MyPullToRefreshSwipemenuExpandListView(Context context) {
		super(context);
		// Once the superclass is built, init attaches the placeholder. Whatever mode the
		// superclass chose is then replaced by PULL_FROM_START.
		init(context);
	}

	public MyPullToRefreshSwipemenuExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyPullToRefreshSwipemenuExpandListView(Context context, Mode mode) {
		super(context, mode);
		init(context);
		this.setMode(mode);
	}

	public MyPullToRefreshSwipemenuExpandListView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
		init(context);
		this.setMode(mode);
	}

	public void init(Context context) {
		if (inited)
			return;
		// Inflating with a null root returns the layout's top view unattached, and its root
		// layout_* attributes are not applied. setEmptyView below decides where the view goes.
		View view = LayoutInflater.from(context).inflate(R.layout.view_empty_layout, null);
		emptyLayoutLoadingProgress = (ProgressBar) view.findViewById(R.id.empty_layout_loading_progress);
		emptyLayoutLoadingTv = (TextView) view.findViewById(R.id.empty_layout_loading_tv);
		emptyLayoutLoading = (LinearLayout) view.findViewById(R.id.empty_layout_loading);
		emptyLayoutNoDdataIv = (ImageView) view.findViewById(R.id.empty_layout_noDdata_iv);
		emptyLayoutNoDdataTv = (TextView) view.findViewById(R.id.empty_layout_noDdata_tv);
		emptyLayoutNoDdata = (LinearLayout) view.findViewById(R.id.empty_layout_noDdata);
		emptyLayoutNoSearchDataIv = (ImageView) view.findViewById(R.id.empty_layout_noSearchData_iv);
		emptyLayoutNoSearchDataTv = (TextView) view.findViewById(R.id.empty_layout_noSearchData_tv);
		emptyLayoutNoSearchData = (LinearLayout) view.findViewById(R.id.empty_layout_noSearchData);
		emptyLayoutNetworkError = (LinearLayout) view.findViewById(R.id.empty_layout_networkError);
		emptyLayoutServiceErrorIv = (ImageView) view.findViewById(R.id.empty_layout_serviceError_iv);
		emptyLayoutServiceErrorTv = (TextView) view.findViewById(R.id.empty_layout_serviceError_tv);
		emptyLayoutServiceError = (LinearLayout) view.findViewById(R.id.empty_layout_serviceError);
		// Registers the whole tree as the list's empty view through the base class. The setters
		// below only switch which panel inside it is visible; whether the placeholder shows at all
		// is still up to the list's empty-view handling.
		setEmptyView(view);
		// This overrides any Mode passed to the two Mode constructors, because init runs after
		// super(context, mode) has applied it, so those constructors set it again afterwards.
		this.setMode(Mode.PULL_FROM_START);
		inited = true;
	}

	/**
	 * 正在加载
	 */
	public void setIsLoading() {
		// Shows only the loading panel. Its label keeps whatever text an earlier
		// setIsLoading(String) call wrote.
		emptyLayoutLoading.setVisibility(View.VISIBLE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}

	public void setIsLoading(String text) {
		emptyLayoutLoading.setVisibility(View.VISIBLE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
		// When StringUtils.isNotBlank returns false, the label is left as it was. For example,
		// after setIsLoading("A"), a later call with a rejected value still shows A.
		if (StringUtils.isNotBlank(text))
			emptyLayoutLoadingTv.setText(text);
	}

	/**** 没有数据 ***************************************************************************************************************************/

	public void setViewNoData() {
		// Each state setter writes all five visibilities, so the result does not depend on the
		// previous state and repeated calls are harmless.
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.VISIBLE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}

	public void setViewNoData(String text) {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.VISIBLE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
		if (StringUtils.isNotBlank(text))
			emptyLayoutNoDdataTv.setText(text);
	}

	public void setViewNoData(int iconResId, String text) {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.VISIBLE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
		// 0 is never a valid Android resource id, so it means keep the current icon. Any other id
		// replaces the icon, and it stays for later setViewNoData() calls.
		if (iconResId != 0)
			emptyLayoutNoDdataIv.setImageResource(iconResId);
		// The text is checked apart from the icon. A non-zero id paired with a rejected text
		// changes only the picture.
		if (StringUtils.isNotBlank(text))
			emptyLayoutNoDdataTv.setText(text);
	}

	/**** 没有搜索到结果 ***************************************************************************************************************************/

	public void setViewNoSearchData() {
		// This panel is kept apart from the no-data panel, so an empty search and an empty list
		// each keep their own icon and text overrides.
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.VISIBLE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}

	public void setViewNoSearchData(String text) {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.VISIBLE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
		if (StringUtils.isNotBlank(text))
			emptyLayoutNoSearchDataTv.setText(text);
	}

	public void setViewNoSearchData(int iconResId, String text) {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.VISIBLE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
		// Same rule as setViewNoData(int, String): 0 keeps the icon, and the icon and text are
		// applied independently.
		if (iconResId != 0)
			emptyLayoutNoSearchDataIv.setImageResource(iconResId);
		if (StringUtils.isNotBlank(text))
			emptyLayoutNoSearchDataTv.setText(text);
	}

	/**** 网络错误 ***************************************************************************************************************************/

	public void setViewNetworkError() {
		// No icon or label of this panel is cached, so its content comes only from the layout.
		// Only its visibility and click listener are controlled here.
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.VISIBLE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}

	/**
	 * 重新加载数据
	 *
	 * @param listener
	 */
	public void setBtnAgainFreshListener(View.OnClickListener listener) {
		// The listener goes on the whole network-error panel, so a tap anywhere on it fires, and
		// setting it makes the panel clickable. Passing null removes the previous listener. The
		// listener is independent of visibility and stays attached while other panels show.
		emptyLayoutNetworkError.setOnClickListener(listener);
	}

	/**** 服务器错误 ***************************************************************************************************************************/

	public void setViewServiceError() {
		// Only the panel's visibility changes here. emptyLayoutServiceErrorIv and
		// emptyLayoutServiceErrorTv keep what the layout or earlier code gave them.
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.VISIBLE);
	}

	/**** 隐藏Layout ***************************************************************************************************************************/

	public void hideEmptyLayout() {
		// Hides every panel, but the placeholder stays registered as the empty view and keeps all
		// custom texts, icons and the click listener. A later setter shows its panel again exactly
		// as it was.
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}
}
