/*
 * Lets callers set the text of both loading rows at once.
 */
package com.obsatix.mobile.triangel.pulltorefresh.library;

public interface LoadingLayoutProxy {

	/**刷新时显示的文字*/
	void setRefreshingLabel(CharSequence label);
}
