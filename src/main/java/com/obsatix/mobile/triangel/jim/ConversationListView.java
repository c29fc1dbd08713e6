/*
 * Wraps the fragment's root view. bindViews looks up the list and the shared empty-tips widgets.
 * The other methods forward adapter and listener setup to the ListView, or switch the tips between
 * hidden, network-error and empty-message states. Every method except the constructor and
 * setOnEmptyClickListener needs bindViews to have run first, since the fields start null.
 */
package com.obsatix.mobile.triangel.jim;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatix.mobile.triangel.R;

public class ConversationListView {
    private View rootView = null;

    private ListView listView = null;

    private LinearLayout emptyTipsLayout = null;
    private ImageView emptyTipsImage = null;
    private TextView emptyTipsText = null;

    public ConversationListView(View view, Context context) {
        rootView = view;
    }

    public void bindViews() {
        listView = (ListView) rootView.findViewById(R.id.conv_list_view);

        emptyTipsLayout = (LinearLayout) rootView.findViewById(R.id.common_empty_tips_parent);
        emptyTipsImage = (ImageView) rootView.findViewById(R.id.common_empty_tips_image);
        emptyTipsText = (TextView) rootView.findViewById(R.id.common_empty_tips_text);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnEmptyClickListener(View.OnClickListener l) {
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        listView.setOnItemClickListener(l);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
        listView.setOnItemLongClickListener(l);
    }

    /**
     * INVISIBLE keeps the tips' layout space, unlike GONE.
     */
    public void hideEmptyTips() {
        emptyTipsLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the image but keeps the text, so only the network error string shows.
     */
    public void showNetworkError() {
        emptyTipsLayout.setVisibility(View.VISIBLE);

        emptyTipsImage.setVisibility(View.INVISIBLE);
        emptyTipsText.setText(R.string.network_error);
    }

    public void showEmptyMessage() {
        emptyTipsLayout.setVisibility(View.VISIBLE);

        // Shows the image again, since showNetworkError may have hidden it.
        emptyTipsImage.setVisibility(View.VISIBLE);
        emptyTipsImage.setImageResource(R.drawable.common_empty_message_image);
        emptyTipsText.setText(R.string.common_empty_message_tips);
    }
}
