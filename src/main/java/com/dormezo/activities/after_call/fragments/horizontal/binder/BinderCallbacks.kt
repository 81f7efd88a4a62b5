/*
 * Groups the three click handlers that the after-call binders forward user actions to.
 */
package com.dormezo.activities.after_call.fragments.horizontal.binder

import com.dormezo.caller_id.HasRemoteCallerId

data class BinderCallbacks(
    val onSuggestClicked: () -> Unit,
    val onRevealCallerIdClicked: (HasRemoteCallerId, String) -> Unit,
    val onRequestedToShowContactInfoClicked: () -> Unit,
)
