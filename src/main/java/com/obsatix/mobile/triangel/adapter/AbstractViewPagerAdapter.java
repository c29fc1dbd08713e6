/*
 * Builds each pager page once through createView and caches it by position. When the pager asks
 * for that position again, the cached view is re-attached instead of a new one being built.
 */
package com.obsatix.mobile.triangel.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractViewPagerAdapter extends PagerAdapter {
	
	protected SparseArray<View> views = new SparseArray<View>();

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, so identity matches what instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		if(view == null) {
			view = createView(position);
			views.put(position, view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in the cache for the next instantiateItem at this
		// position.
		container.removeView(views.get(position));
	}
	
	public abstract View createView(int position);

}
