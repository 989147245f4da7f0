/*
 * Extends the pull-to-refresh list so that it has one inflated status layout holding five panels:
 * loading, no data, no search results, network error and service error. Each constructor runs
 * init, which inflates the layout, keeps it in rootView, looks up every panel and its icon and
 * text, installs the layout as the empty view and sets the default pull mode. Each state method
 * first makes rootView VISIBLE, then shows exactly one panel and hides the other four, optionally
 * replacing that panel's text or icon. hideEmptyLayout sets rootView and every panel to GONE, and
 * the next state method turns rootView back on. These calls rely on init having run, because the
 * fields are set nowhere else.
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyPullToRefreshListView extends PullToRefreshListView {

	/**
	 * Loading panel with its spinner and caption; these fields are protected, so subclasses can
	 * reach the views directly.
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
	 * Held as a field so that every state method can switch the whole empty layout on or off, not
	 * just the panels inside it.
	 */
	View rootView;
	/**
	 * Guards the public init so that a repeated call does not inflate a second layout and replace
	 * rootView and the empty view.
	 */
	boolean inited = false;

	public MyPullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public MyPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyPullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
		init(context);
		this.setMode(mode);
	}

	public MyPullToRefreshListView(Context context, Mode mode,
			AnimationStyle animStyle) {
		super(context, mode, animStyle);
		init(context);
		this.setMode(mode);
	}

	public void init(Context context) {
		if(inited){
			return;
		}
		// Inflating with a null parent means layout params on the layout's root element are not
		// applied at this point.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_empty_layout, null);

		// Each cast must match the view type in view_empty_layout; a mismatch throws
		// ClassCastException here, and a missing id leaves a null that fails in a later state
		// method.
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

		// Hands rootView to the base class as the list's empty view; the methods below change only
		// rootView's own visibility and which panel inside it shows.
		this.setEmptyView(rootView);
		// This runs after the superclass constructor, so it overrides any mode read from XML; the
		// Mode constructors set their mode again afterwards. Set a different mode after construction.
		this.setMode(Mode.PULL_FROM_START);
		inited = true;
	}

	public void removeEmptyLayout() {
	}

	/**
	 * rootView is set VISIBLE first because hideEmptyLayout sets it GONE; without this step the
	 * loading panel would turn visible inside a hidden parent and nothing would appear.
	 */
	public void setIsLoading() {
		rootView.setVisibility(View.VISIBLE);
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
		rootView.setVisibility(View.VISIBLE);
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
		rootView.setVisibility(View.VISIBLE);
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.VISIBLE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}

	public void setViewNoData(String msg) {
		rootView.setVisibility(View.VISIBLE);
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
	 * setViewNoData(0, "Empty") updates only the text.
	 */
	public void setViewNoData(int ResId, String msg) {
		rootView.setVisibility(View.VISIBLE);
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
		rootView.setVisibility(View.VISIBLE);
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.VISIBLE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}

	public void setViewNoSearchData(String msg) {
		rootView.setVisibility(View.VISIBLE);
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
	 * the icon and the text changes only when StringUtils.isNotBlank(msg) holds.
	 */
	public void setViewNoSearchData(int ResId, String msg) {
		rootView.setVisibility(View.VISIBLE);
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
	 * Only switches the visible panel; register a handler through setBtnAgainFreshListener so that
	 * a tap on the panel can retry.
	 */
	public void setViewNetworkError() {
		rootView.setVisibility(View.VISIBLE);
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
		rootView.setVisibility(View.VISIBLE);
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets rootView GONE as well as each panel, so the empty view takes up no space until one of
	 * the state methods makes rootView visible again.
	 */
	public void hideEmptyLayout() {
		rootView.setVisibility(View.GONE);
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}
}
