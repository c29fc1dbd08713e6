/*
 * Holds a header row's title view so recycled headers skip findViewById.
 */
package com.obsatix.mobile.triangel.tools.stickygridheader;

import android.widget.TextView;

public class HeaderViewHolder {

    public TextView titleView;
}
