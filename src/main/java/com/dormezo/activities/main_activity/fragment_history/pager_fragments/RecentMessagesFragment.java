/*
 * Supplies the messages tab of the history pager: loadItems appends the stored sender-id entries
 * to the given list.
 */
package com.dormezo.activities.main_activity.fragment_history.pager_fragments;

import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.entity.ContactIdEntity;
import com.dormezo.caller_id.db.room.entity.SenderIdEntity;

import java.util.ArrayList;
import java.util.List;

public class RecentMessagesFragment extends PagerFragmentBase {

	@Override
	protected void loadItems(ArrayList<ContactIdEntity> result) {

		List<SenderIdEntity> senderIds = CallerIdDBManager.INSTANCE.getSenderIds();
		// A null result leaves the list unchanged.
		if(senderIds != null) {
			result.addAll(senderIds);
		}
	}

	@Override
	protected boolean isMessagesTab() {
		return true;
	}
}
