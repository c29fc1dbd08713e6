/*
 * Makes a ScrollView the content of the pull-to-refresh wrapper. Children declared inside it in a
 * layout and scrollTo calls go to the inner scroll view, so the loading rows stay fixed while the
 * content scrolls.
 */
package com.obsatix.mobile.triangel.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.obsatix.mobile.triangel.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	/**
	 * The child written inside this view in a layout goes into the scroll view.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The base constructor adds its own rows through super.addView, which does not reach this
		// override.
		getRefreshableView().addView(child, index, params);
	}

	@Override
	public void scrollTo(int x, int y) {
		getRefreshableView().scrollTo(x, y);
	}
}
