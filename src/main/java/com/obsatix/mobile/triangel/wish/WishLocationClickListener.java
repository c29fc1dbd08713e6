/*
 * Starts WishLocationActivity for a result when the announce-wish screen's location text is
 * tapped, so the chosen place returns to that AnnounceWishActivity.
 */
package com.obsatix.mobile.triangel.wish;

import android.content.Intent;
import android.view.View;

import com.obsatix.mobile.triangel.R;

/**
 * Opens WishLocationActivity. Request code 103 routes its result to the location branch of
 * onActivityResult.
 */
class WishLocationClickListener implements View.OnClickListener {
    
    /**
     * The activity that launches the picker and so receives its result; a listener serves only the
     * activity it was built with.
     */
    final AnnounceWishActivity activity;

    WishLocationClickListener(AnnounceWishActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
       
        // Only the location text starts anything; a tap on any other view this listener is set on
        // does nothing.
        switch (view.getId())
        {
        case R.id.announce_wish_activity_location_text:
         activity.startActivityForResult(new Intent(activity, WishLocationActivity.class), 103);
            break;
        
        default:
            break;
        }
    
    }
}
