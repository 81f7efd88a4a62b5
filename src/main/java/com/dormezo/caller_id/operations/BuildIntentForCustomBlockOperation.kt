package com.dormezo.caller_id.operations

import android.content.Context
import android.content.Intent
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.main_activity.MainActivityScreen
import com.dormezo.caller_id.Blocker

/**
 * The intent a blocked-call notification opens: the main screen on the list that blocked the
 * call. A top spammer opens the top-spammers list with its number highlighted.
 */
class BuildIntentForCustomBlockOperation {

    fun execute(context: Context, blockReason: Blocker.BlockReason, phoneNumber: String?): Intent {
        val screen = when (blockReason) {
            Blocker.BlockReason.TOP_SPAMMER -> MainActivityScreen.TOP_SPAMMERS
            else -> MainActivityScreen.BLOCK_LIST
        }
        val intent = MainActivity.prepareIntent(Intent(context, MainActivity::class.java), true, screen)
        if (screen == MainActivityScreen.TOP_SPAMMERS && phoneNumber != null) {
            intent.putExtra(EXTRA_HIGHLIGHT_PHONE_NUMBER, phoneNumber)
        }
        return intent
    }

    private companion object {
        // The extra MainActivity reads to highlight a number on the screen it opens.
        const val EXTRA_HIGHLIGHT_PHONE_NUMBER = "extra_highlight_phone_number"
    }
}
