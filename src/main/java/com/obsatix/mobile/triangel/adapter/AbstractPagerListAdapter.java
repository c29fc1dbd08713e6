/*
 * Reports the pager's page count as the size of the item list kept for subclasses.
 */
package com.obsatix.mobile.triangel.adapter;

import java.util.List;

public abstract class AbstractPagerListAdapter<T> extends AbstractViewPagerAdapter {
	protected List<T> items;

	public AbstractPagerListAdapter(List<T> items) {
		super();
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

}
