/*
 * Supplies pager pages from drawable resource ids, giving the same list to the superclass. Each
 * page is a new ImageView that Picasso fills with that resource. Ids that are zero or negative
 * show a default drawable instead.
 */
package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.triangel.R;

import java.util.List;

/**
 * loading local resource
 */
public class LocalPhotoPagerAdapter extends AbstractPagerListAdapter<Integer> {
    private Context context;
    private List<Integer> resourceIds;

    public LocalPhotoPagerAdapter(Context context, List<Integer> resourceIds) {
        super(resourceIds);
        this.context = context;
        this.resourceIds = resourceIds;
    }

    @Override
    public View createView(int index) {
        ImageView view = new ImageView(context);
        // Real resource ids are positive, so zero or a negative value here falls through to the
        // default image.
        if (resourceIds.get(index).intValue() > 0) {
            Picasso.with(context).load(resourceIds.get(index).intValue()).into(view);
        } else {
            Picasso.with(context).load(R.drawable.main_activity_recommend_default).into(view);
        }
        return view;
    }
}
