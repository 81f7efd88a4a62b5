package com.dormezo.activities.quick_messages_editor

import androidx.lifecycle.ViewModelProvider
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Deletes the selected messages once the add button is shown again after the selection mode
 * ends.
 */
class QuickMessagesDeleteListener(
    private val activity: QuickMessagesEditorActivity,
    private val ids: List<Long>
) : FloatingActionButton.OnVisibilityChangedListener() {

    override fun onShown(fab: FloatingActionButton) {
        ViewModelProvider(activity)[QuickMessagesViewModel::class.java].deleteMessages(ids)
    }
}
