/*
 * Supplies pager pages from photo path or URL strings, also handed to the superclass. Each page is
 * a new ImageView loaded by Picasso, and a null or empty string shows the default recommend
 * drawable.
 */
package com.obsatix.mobile.triangel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.triangel.R;

import java.util.List;

import org.apache.http.util.TextUtils;

public class PhotoPagerAdapter extends AbstractPagerListAdapter<String> {
    private Context context;
    private List<String> photos;
    public PhotoPagerAdapter(Context context, List<String> paths) {
        super(paths);
        this.context = context;
        photos = paths;
    }

    @Override
    public View createView(int index) {
        ImageView view = new ImageView(context);
        // The null check runs before the emptiness check, so a null entry falls to the default
        // image.
        if (photos.get(index) != null && !TextUtils.isEmpty(photos.get(index))) {
            Picasso.with(context).load(photos.get(index)).into(view);
        } else {
            Picasso.with(context).load(R.drawable.main_activity_recommend_default).into(view);
        }
        return view;
    }
}
