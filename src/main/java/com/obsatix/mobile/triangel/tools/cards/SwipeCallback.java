package com.obsatix.mobile.triangel.tools.cards;

/**
 * Told about the top card of a SwipeFlingAdapterView while it is dragged and once it is flung.
 */
public interface SwipeCallback {

	/**卡片从左边飞出*/
	void onLeftCardExit(Object dataObject);

	/**卡片从右边飞出*/
	void onRightCardExit(Object dataObject);

	/**
	 * The flung card is gone: the adapter should drop its first item and notify.
	 */
	void removeFirstObjectInAdapter();

	/**
	 * @param scrollProgressPercent from -1 (about to leave left) to 1 (about to leave right)
	 */
	void onScroll(float scrollProgressPercent);

	void onAdapterAboutToEmpty(int itemsInAdapter);
}
