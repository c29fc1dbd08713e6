/*
 * Holds a list of WishItem; the setter stores the given list itself, without copying it.
 */
package com.obsatix.mobile.triangel.model;

import java.util.List;

public class ItemListHolder {
	private List<WishItem> items;

	public List<WishItem> getItems() {
		return items;
	}

	public void setItems(List<WishItem> items) {
		this.items = items;
	}
}
