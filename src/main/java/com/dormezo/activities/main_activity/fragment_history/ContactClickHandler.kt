package com.dormezo.activities.main_activity.fragment_history

import android.content.Intent
import android.widget.Toast
import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.activities.contact_details.HistoryContactDetailsStrategy
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.caller_id.db.room.entity._id
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.tryStartActivity
import java.util.EnumSet
import unnamed.ActivityUtils
import unnamed.PermissionGroup

/**
 * What a tap, a long press or the call button does on a history row. The rows of the first-use
 * preview only show, so they ignore all of these.
 */
internal class ContactClickHandler(
    private val historyFragment: HistoryFragment,
    private val analytics: Analytics,
    private val selectedContactIds: HashSet<Long>,
    private val isPreviewMode: Boolean,
) {
    private fun trackClick(action: String) =
        analytics.track(EventToProvider.call_history_click, mapOf("sub_screen_name" to "call_history", "action" to action))

    fun handlePhoneCallClick(phoneNumber: String?) {
        if (isPreviewMode || ActivityUtils.isInvalidFragmentState(historyFragment)) return
        if (phoneNumber.isNullOrBlank()) {
            Toast.makeText(historyFragment.requireContext(), R.string.fragment_history__clicked_on_private_number, Toast.LENGTH_SHORT).show()
            return
        }
        trackClick("call")
        // Without the phone permission the call cannot start, so the permission is asked for.
        val callIntent = ThirdPartyIntentsUtil.preparePhoneCallIntent(historyFragment.requireContext(), phoneNumber)
        if (!historyFragment.tryStartActivity(callIntent)) {
            PermissionDialogActivity.startIfNeeded(historyFragment.requireActivity(), false, EnumSet.of(PermissionGroup.PHONE))
        }
    }

    /**
     * While rows are selected a tap toggles the row; otherwise it opens the caller's details.
     */
    fun handleItemClick(item: HistoryListItem.Contact?, holder: ContactViewHolder) {
        if (isPreviewMode || item == null || ActivityUtils.isInvalidFragmentState(historyFragment)) return
        if (selectedContactIds.isNotEmpty()) {
            historyFragment.toggleSelection(item.data.contactIdEntity._id)
            return
        }
        trackClick("open_contact")
        val intent = Intent(historyFragment.requireContext(), ContactDetailsActivity::class.java)
        ContactDetailsActivity.prepareIntent(intent, item.data.contactIdEntity, holder.cachedBitmap, HistoryContactDetailsStrategy::class.java)
        historyFragment.startActivity(intent)
    }

    fun handleLongClick(item: HistoryListItem.Contact?, holder: ContactViewHolder) {
        if (isPreviewMode || item == null || ActivityUtils.isInvalidFragmentState(historyFragment)) return
        trackClick("select")
        historyFragment.toggleSelection(item.data.contactIdEntity._id)
    }
}
