/*
 * Handles the reply to the wish sent from AnnounceWishActivity. Both outcomes dismiss the loading
 * dialog, and a failure shows a network error toast. On a reply,
 * ResponseParser.parseMakeWishResult decides success; only a true result sets the user's wish
 * status to 1, returns RESULT_OK and finishes the activity.
 */
package com.obsatix.mobile.triangel.wish;

import android.app.Activity;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.application.TriangelApplication;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;

import org.apache.http.Header;

class MakeWishHandler extends TextHttpResponseHandler
{

    final AnnounceWishActivity activity;

    MakeWishHandler(AnnounceWishActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header aheader[], String s, Throwable throwable)
    {
        Logger.info((new StringBuilder("mMakeAWishHandler onFailure arg0 = ")).append(i).toString());
        if (activity.loadingDialog != null)
        {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int i, Header aheader[], String s)
    {
        if (activity.loadingDialog != null)
        {
            activity.loadingDialog.dismiss();
        }
        // A false result leaves the screen open with all its input kept.
        if (ResponseParser.parseMakeWishResult(activity, s))
        {
            TriangelApplication.mUserInfo.setWishStatus(1);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
