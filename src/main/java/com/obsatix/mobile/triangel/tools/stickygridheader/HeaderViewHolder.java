package com.obsatix.mobile.triangel.tools.stickygridheader;

import android.widget.TextView;

/**
 * Holds the header title view so a recycled header needs no findViewById.
 */
public class HeaderViewHolder {

    final StickyGridHeadersPhotoInfoAdapter adapter;

    protected HeaderViewHolder(StickyGridHeadersPhotoInfoAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView titleView;
}
