/*
 * Callback interface with one method that takes the selected int position.
 */
package com.obsatix.mobile.triangel.adapter;

public interface OnPositionSelectedListener {
	public void onPositionSelected(int position);
}
