/*
 * Receives the applicants-list reply for ApplicantsListActivity and writes straight into that
 * activity's package-private fields and views. On success it parses the reply into
 * applicantsResult. A non-empty list puts the count in the title and installs a new adapter whose
 * callback is the activity; a null or empty result shows the empty-applicants tip instead. A
 * failed request shows the network error tip.
 */
package com.obsatix.mobile.triangel.wish;

import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.adapter.ApplicantsListAdapter;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;

import org.apache.http.Header;

class ApplicantsHandler extends TextHttpResponseHandler
{

    final ApplicantsListActivity activity;

    ApplicantsHandler(ApplicantsListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header aheader[], String s, Throwable throwable)
    {
        
        Logger.info((new StringBuilder("applicantsListHandler onFailure arg0 = ")).append(i).toString());
        // On failure the image is only hidden and keeps its space; on empty results it is removed.
        activity.emptyTipsParent.setVisibility(View.VISIBLE);
        activity.emptyTipsImage.setVisibility(View.INVISIBLE);
        activity.emptyTipsText.setText(R.string.network_error);
    }

    @Override
    public void onSuccess(int i, Header aheader[], String s)
    {
        // applicantsResult is stored even when it has no items, because the activity's click
        // handlers read it.
        activity.applicantsResult = ResponseParser.parseApplicantsList(activity, s);
        if (activity.applicantsResult != null && activity.applicantsResult.getItems() != null)
        {
            if (activity.applicantsResult.getItems().size() > 0)
            {
                // The title becomes the base name followed by the count in parentheses, so three
                // applicants replace the (0) set in onCreate with (3).
                activity.setTitle((new StringBuilder(String.valueOf(activity.titleName))).append("(").append(activity.applicantsResult.getItems().size()).append(")").toString());
                activity.adapter = new ApplicantsListAdapter(activity, activity.applicantsResult.getItems());
                activity.adapter.setCallback(activity);
                activity.listView.setAdapter(activity.adapter);
            } else
            {
                activity.emptyTipsParent.setVisibility(View.VISIBLE);
                activity.emptyTipsImage.setVisibility(View.GONE);
                activity.emptyTipsText.setText(R.string.common_empty_applicants_tips);
            }
        } else
        {
            activity.emptyTipsParent.setVisibility(View.VISIBLE);
            activity.emptyTipsImage.setVisibility(View.GONE);
            activity.emptyTipsText.setText(R.string.common_empty_applicants_tips);
        }
    }
}
