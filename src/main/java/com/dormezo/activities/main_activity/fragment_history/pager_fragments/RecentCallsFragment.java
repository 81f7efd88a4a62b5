package com.dormezo.activities.main_activity.fragment_history.pager_fragments;

import com.dormezo.caller_id.db.CallerIdDatabase;
import com.dormezo.caller_id.db.entities.CallerIdEntity;
import com.dormezo.caller_id.db.entities.ContactIdEntity;

import java.util.ArrayList;
import java.util.List;

public class RecentCallsFragment extends PagerFragmentBase {
	@Override
	protected void loadItems(ArrayList<ContactIdEntity> result) {
		// A null result from the database adds nothing, so the tab shows an empty list instead of
		// failing.
		List<CallerIdEntity> callerIds = CallerIdDatabase.getInstance().getRecentCallerIds();
		if(callerIds != null) {
			result.addAll(callerIds);
		}
	}

	@Override
	protected boolean isMessagesTab() {
		return false;
	}
}
