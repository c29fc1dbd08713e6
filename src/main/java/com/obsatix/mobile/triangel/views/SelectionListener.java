/*
 * Callback that gets the popup mode number and the chosen item's text.
 */
package com.obsatix.mobile.triangel.views;

public interface SelectionListener {
	public void onSelected(int mode, String selectedItem);
}
