package com.obsatix.mobile.triangel.widget;

/**
 * Two hooks around a load; the interface itself imposes no call order.
 */
public interface LoadingCallback {

	/**开始加载*/
	void onStart();
	/**加载完成*/
	void onEnd();
}
