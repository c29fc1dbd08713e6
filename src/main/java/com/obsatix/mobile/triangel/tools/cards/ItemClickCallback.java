/*
 * Callback for a tap on SwipeFlingAdapterView's top card, which always reports position 0.
 */
package com.obsatix.mobile.triangel.tools.cards;

public interface ItemClickCallback {

	/**点击最上面的卡片*/
	void onItemClicked(int itemPosition, Object dataObject);
}
