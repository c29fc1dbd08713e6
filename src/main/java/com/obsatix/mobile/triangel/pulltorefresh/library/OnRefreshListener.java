/*
 * Callback that PullToRefreshBase fires once a release passes its pull distance.
 */
package com.obsatix.mobile.triangel.pulltorefresh.library;

import android.view.View;

public interface OnRefreshListener<V extends View> {

	/**拉动后开始刷新*/
	void onRefresh(PullToRefreshBase<V> refreshView);
}
