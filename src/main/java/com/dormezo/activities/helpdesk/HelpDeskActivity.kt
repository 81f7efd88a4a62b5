package com.dormezo.activities.helpdesk

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import unnamed.HelpDeskManager

/**
 * The help desk's main screen: the knowledge base (the help centre's pages), with actions that
 * open the user's conversations and start a new ticket.
 */
class HelpDeskActivity : TrackableBaseActionBarActivity() {

    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setContentView(R.layout.activity_help_desk)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<WebView>(R.id.web_view).apply {
            webViewClient = WebViewClient()
            if (savedInstanceState == null) loadUrl(KNOWLEDGE_BASE_URL) else restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<WebView>(R.id.web_view)?.saveState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, ITEM_CONVERSATIONS, Menu.NONE, R.string.activity_help_desk__conversations_action_item)
        menu.add(Menu.NONE, ITEM_CREATE_TICKET, Menu.NONE, R.string.activity_help_desk__create_ticket_action_item)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        ITEM_CONVERSATIONS -> {
            HelpDeskManager.showHelpDesk(this, HelpDeskManager.HelpDeskScreen.TICKETS_LIST)
            true
        }
        ITEM_CREATE_TICKET -> {
            HelpDeskManager.showHelpDesk(this, HelpDeskManager.HelpDeskScreen.NEW_CONVERSATION_TICKET)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private companion object {
        const val ITEM_CONVERSATIONS = 1
        const val ITEM_CREATE_TICKET = 2

        /** The help centre of the help desk that HelpDeskManager.initZendesk points the SDK at. */
        const val KNOWLEDGE_BASE_URL = "https://support.example/hc"
    }
}
