/*
 * Makes a ListView the content of the pull-to-refresh wrapper. setAdapter and
 * setOnItemClickListener pass straight through to that inner list, so callers can set them on the
 * wrapper instead.
 */
package com.obsatix.mobile.triangel.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obsatix.mobile.triangel.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
