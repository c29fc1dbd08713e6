/*
 * Fills the theme list of AnnounceWishActivity from the labels reply for its category. A non-empty
 * label list hides the tip text and installs an adapter coloured with the activity's normal and
 * selected colours. A failed request, or a null or empty list, replaces the loading text with the
 * label error message.
 */
package com.obsatix.mobile.triangel.wish;

import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.adapter.AnnounceWishArrayAdapter;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;

import org.apache.http.Header;

class ThemeLabelsHandler extends TextHttpResponseHandler
{

    final AnnounceWishActivity activity;

    ThemeLabelsHandler(AnnounceWishActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header aheader[], String s, Throwable throwable)
    {
        activity.emptyTipsText.setText(R.string.announce_wish_get_label_error);
        Logger.info((new StringBuilder("mGetLabelOfCategoryHandler onFailure arg0 = ")).append(i).toString());
    }

    @Override
    public void onSuccess(int i, Header aheader[], String s)
    {
        // labelList is assigned before the check, so after an empty reply it may be null or empty
        // while wishThemeAdapter stays null; the activity's theme click tests the adapter, not the
        // list.
        activity.labelList = ResponseParser.getLabelsOfCategory(activity, s);
        if (activity.labelList != null && activity.labelList.size() > 0)
        {
            activity.emptyTipsText.setVisibility(View.GONE);
            activity.wishThemeAdapter = new AnnounceWishArrayAdapter(activity, activity.labelList);
            // The colours are set before the adapter is attached, so the first rows drawn already
            // use them.
            activity.wishThemeAdapter.setNormalColor(activity.normalTextColor);
            activity.wishThemeAdapter.setSelectedColor(activity.selectedTextColor);
            activity.themeListView.setAdapter(activity.wishThemeAdapter);
        } else
        {
            activity.emptyTipsText.setText(R.string.announce_wish_get_label_error);
        }
    }
}
