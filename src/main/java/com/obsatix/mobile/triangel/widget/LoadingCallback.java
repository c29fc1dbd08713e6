/*
 * Declares a two-method callback for cancelling and finishing a load.
 */
package com.obsatix.mobile.triangel.widget;

public interface LoadingCallback {

	/**取消加载*/
	void onCancel();
	/**加载完成*/
	void onEnd();
}
