/*
 * Extends the pull-to-refresh expandable list so that it has one inflated status layout holding
 * five panels: loading, no data, no search results, network error and service error. Each
 * constructor runs init, which inflates that layout, keeps references to the panels and to their
 * icons and texts, installs the layout as the list's empty view and sets the default pull mode.
 * The public state methods then work as a switch: each makes one panel VISIBLE and the other four
 * GONE, and can optionally replace that panel's text or icon. The panel references are set only in
 * init, so the state methods rely on construction having finished.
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
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class MyPullToRefreshExpandableListView extends
		PullToRefreshExpandableListView {

	/**
	 * Loading panel with its spinner and caption; these fields are protected, so subclasses can
	 * adjust the views directly.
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

	/**
	 * The network-error panel keeps no icon or text fields of its own; the whole panel is also the
	 * retry click target.
	 */
	protected LinearLayout emptyLayoutNetworkError;

	protected ImageView emptyLayoutServiceErrorIv;
	protected TextView emptyLayoutServiceErrorTv;
	protected LinearLayout emptyLayoutServiceError;

	/**
	 * Guards init, which is public, so a second call does not inflate another layout and replace
	 * the empty view.
	 */
	boolean inited = false;

	public MyPullToRefreshExpandableListView(Context context) {
		super(context);
		this.init(context);
	}

	public MyPullToRefreshExpandableListView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public MyPullToRefreshExpandableListView(Context context, Mode mode) {
		super(context, mode);
		this.init(context);
		this.setMode(mode);
	}

	public MyPullToRefreshExpandableListView(Context context, Mode mode,
			AnimationStyle animStyle) {
		super(context, mode, animStyle);
		this.init(context);
		this.setMode(mode);
	}

	public void init(Context context) {
		if (inited) {
			return;
		}
		// Inflating with a null parent means layout params on the layout's root element are not
		// applied at this point.
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.view_empty_layout, null);

		// Each lookup casts to the type the layout must hold there; a view of another type fails
		// here with ClassCastException, and a missing id leaves a null that fails later inside a
		// state method.
		emptyLayoutLoadingProgress = (ProgressBar) rootView
				.findViewById(R.id.empty_layout_loading_progress);
		emptyLayoutLoadingTv = (TextView) rootView
				.findViewById(R.id.empty_layout_loading_tv);
		emptyLayoutLoading = (LinearLayout) rootView
				.findViewById(R.id.empty_layout_loading);

		emptyLayoutNoDdataIv = (ImageView) rootView
				.findViewById(R.id.empty_layout_noDdata_iv);
		emptyLayoutNoDdataTv = (TextView) rootView
				.findViewById(R.id.empty_layout_noDdata_tv);
		emptyLayoutNoDdata = (LinearLayout) rootView
				.findViewById(R.id.empty_layout_noDdata);

		emptyLayoutNoSearchDataIv = (ImageView) rootView
				.findViewById(R.id.empty_layout_noSearchData_iv);
		emptyLayoutNoSearchDataTv = (TextView) rootView
				.findViewById(R.id.empty_layout_noSearchData_tv);
		emptyLayoutNoSearchData = (LinearLayout) rootView
				.findViewById(R.id.empty_layout_noSearchData);

		emptyLayoutNetworkError = (LinearLayout) rootView
				.findViewById(R.id.empty_layout_networkError);

		emptyLayoutServiceErrorIv = (ImageView) rootView
				.findViewById(R.id.empty_layout_serviceError_iv);
		emptyLayoutServiceErrorTv = (TextView) rootView
				.findViewById(R.id.empty_layout_serviceError_tv);
		emptyLayoutServiceError = (LinearLayout) rootView
				.findViewById(R.id.empty_layout_serviceError);

		// Hands the inflated layout to the base class as the list's empty view; the state methods
		// below change only which panel inside it is visible.
		this.setEmptyView(rootView);
		// This runs after the superclass constructor, so it replaces any mode set in XML; the Mode
		// constructors set their mode again afterwards. A different mode has to be set after
		// construction.
		this.setMode(Mode.PULL_FROM_START);
		inited = true;
	}

	/**
	 * Shows the loading panel and hides the other four; the caption keeps whatever text it last
	 * had.
	 */
	public void setIsLoading() {
		emptyLayoutLoading.setVisibility(View.VISIBLE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}

	/**
	 * Replaces the caption only when StringUtils.isNotBlank(msg) holds; otherwise the text from
	 * the layout or from an earlier call stays.
	 */
	public void setIsLoading(String msg) {
		emptyLayoutLoading.setVisibility(View.VISIBLE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
		if (StringUtils.isNotBlank(msg)) {
			emptyLayoutLoadingTv.setText(msg);
		}
	}

	public void setViewNoData() {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.VISIBLE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}

	public void setViewNoData(String msg) {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.VISIBLE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
		if (StringUtils.isNotBlank(msg)) {
			emptyLayoutNoDdataTv.setText(msg);
		}
	}

	/**
	 * A ResId of 0 keeps the current icon, because 0 is never a valid resource id; for example
	 * setViewNoData(0, "Empty") changes only the text.
	 */
	public void setViewNoData(int ResId, String msg) {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.VISIBLE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
		if (ResId != 0) {
			emptyLayoutNoDdataIv.setImageResource(ResId);
		}
		if (StringUtils.isNotBlank(msg)) {
			emptyLayoutNoDdataTv.setText(msg);
		}
	}

	public void setViewNoSearchData() {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.VISIBLE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}

	public void setViewNoSearchData(String msg) {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.VISIBLE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
		if (StringUtils.isNotBlank(msg)) {
			emptyLayoutNoSearchDataTv.setText(msg);
		}
	}

	/**
	 * Same rules as setViewNoData(int, String), applied to the no-search-results panel: 0 keeps
	 * the icon and the text is replaced only when StringUtils.isNotBlank(msg) holds.
	 */
	public void setViewNoSearchData(int ResId, String msg) {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.VISIBLE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
		if (ResId != 0) {
			emptyLayoutNoSearchDataIv.setImageResource(ResId);
		}
		if (StringUtils.isNotBlank(msg)) {
			emptyLayoutNoSearchDataTv.setText(msg);
		}
	}

	/**
	 * Only switches the visible panel; pair it with setBtnAgainFreshListener so that a tap on the
	 * panel can retry.
	 */
	public void setViewNetworkError() {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.VISIBLE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}

	/**
	 * The listener goes on the whole network-error panel, so a tap anywhere in it fires; passing
	 * null removes a listener set earlier.
	 */
	public void setBtnAgainFreshListener(OnClickListener onClickListener) {
		emptyLayoutNetworkError.setOnClickListener(onClickListener);
	}

	/**
	 * Shows the icon and text already in the service-error views; subclasses can change them
	 * through the protected fields.
	 */
	public void setViewServiceError() {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides all five panels but not the empty view itself, so the empty view stays in place with
	 * nothing visible in it.
	 */
	public void hideEmptyLayout() {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}
}
