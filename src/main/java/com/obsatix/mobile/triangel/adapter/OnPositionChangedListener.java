/*
 * Callback interface with one method that takes an int position.
 */
package com.obsatix.mobile.triangel.adapter;

public interface OnPositionChangedListener {
	public void onPositionChanged(int position);
}
