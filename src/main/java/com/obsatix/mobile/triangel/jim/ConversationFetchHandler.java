/*
 * Receives the reply to the user-info request that ConversationListController sends, and hands the
 * result back to that controller. On failure it logs the status code and shows a short error
 * toast. On success it parses the body into the controller's user-info map and rebuilds the list
 * adapter.
 */
package com.obsatix.mobile.triangel.jim;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.util.Logger;
import com.obsatix.mobile.triangel.util.ResponseParser;

import org.apache.http.Header;

 class ConversationFetchHandler
    extends TextHttpResponseHandler {
    final ConversationListController controller;

    ConversationFetchHandler(ConversationListController controller) {
        this.controller = controller;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.info("mGetUserFromJaccHandler onFailure arg0 = " + statusCode);
        Toast.makeText(controller.fragment.getActivity(), R.string.message_activity_get_conversation_error,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.info("mGetUserFromJaccHandler mBuilder.toString() = ");

        // The map is replaced, not merged, so entries from an earlier reply are dropped. The
        // adapter is rebuilt right after so that it is constructed with the new map.
        controller.userInfoMap = ResponseParser.parseUserInfoFromJacc(controller.fragment.getActivity(), responseString);

        controller.setupAdapter();
    }
}
