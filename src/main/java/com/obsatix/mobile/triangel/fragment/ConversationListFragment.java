package com.obsatix.mobile.triangel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatix.mobile.triangel.R;
import com.obsatix.mobile.triangel.jim.ConversationListController;
import com.obsatix.mobile.triangel.jim.ConversationListView;

/**
 * The conversation list of MessageActivity. The view is bound before the controller, whose
 * constructor loads at once; on each resume the list is read again, so a chat's new messages move
 * its row to the top.
 */
public class ConversationListFragment extends Fragment {
	private ConversationListController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.conversation_list_fragment_layout, container, false);
		ConversationListView view = new ConversationListView(rootView, getActivity());
		view.bindViews();
		controller = new ConversationListController(view, this);
		view.setOnItemClickListener(controller);
		view.setOnItemLongClickListener(controller);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.refreshConversations(true);
	}
}
