/*
 * Supplies the calls tab of the history pager: loadItems appends the recent caller-id entries from
 * the database manager to the given list.
 */
package com.dormezo.activities.main_activity.fragment_history.pager_fragments;

import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.entity.CallerIdEntity;
import com.dormezo.caller_id.db.room.entity.ContactIdEntity;

import java.util.ArrayList;
import java.util.List;

public class RecentCallsFragment extends PagerFragmentBase {
	@Override
	protected void loadItems(ArrayList<ContactIdEntity> result) {
		List<CallerIdEntity> callerIds = CallerIdDBManager.INSTANCE.getRecentCallerIdItems(null);
		// A null result leaves the list unchanged.
		if(callerIds != null) {
			result.addAll(callerIds);
		}
	}

	@Override
	protected boolean isMessagesTab() {
		return false;
	}
}
