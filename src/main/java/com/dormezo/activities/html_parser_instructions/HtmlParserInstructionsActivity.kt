/*
 * Lets the user supply an HTML file for parsing, either by picking one or by having an external
 * app (package name from remote config) open a web page and return a file. Both routes come back
 * through onActivityResult, which checks the URI and MIME type before passing the file to
 * HtmlParserViewModel. The view model's state then drives the screen: a touch blocker while
 * parsing, an error dialog or toast on failure, and finish on success. The two dialog flags are
 * saved in the bundle so open dialogs are rebuilt after recreation. getAppButton is held only
 * while the get-app dialog is open, so that package broadcasts and resume events can relabel it.
 */
package com.dormezo.activities.html_parser_instructions

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.button.MaterialButton
import com.dormezo.activities.html_parser_instructions.HtmlParserViewModel.State.*
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import unnamed.DeviceInfo
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.AnalyticsService
import com.dormezo.utils.analytics.AnalyticsService.BrowserParserEvent.*
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity

class HtmlParserInstructionsActivity : TrackableBaseActionBarActivity(R.layout.activity_html_parser_instructions) {

    /**
     * Assigned in onCreateWithAllPermissionsGiven before anything reads it; a blank value finishes
     * the activity before the view model or any listener is set up.
     */
    private lateinit var htmlAppPackageName: String

    private lateinit var viewModel: HtmlParserViewModel

    /**
     * Re-entry guards for the two dialogs, also written to the saved-state bundle; each is cleared
     * only by a dismissal that is not part of a configuration change.
     */
    private var dialogShown: Boolean = false
    private var errorDialogShown: Boolean = false
    /**
     * Non-null only between showing and dismissing the get-app dialog; updateGetAppButtonText does
     * nothing while it is null.
     */
    private var getAppButton: TextView? = null

    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        htmlAppPackageName = ConfigsRemoteFile.scrapeBrowserPackage
        if (htmlAppPackageName.isBlank()) {
            finish()
            return
        }

        // A null bundle means first creation, so the shown event is not counted again after
        // rotation or process restore.
        if (savedInstanceState == null)
            AnalyticsService.trackHtmlBrowserParserEvent(HTML_PARSER_INSTRUCTIONS_ACTIVITY_SHOWN)

        viewModel = ViewModelProvider(this).get(HtmlParserViewModel::class.java)
        viewModel.getState().observe(this, Observer { state ->
            findViewById<ImageView>(R.id.touchBlockerView).visibility = if (state == PARSING) View.VISIBLE else View.GONE
            when (state) {
                // showErrorDialog checks errorDialogShown, so a repeated ERROR_PARSING state, or a
                // dialog already restored from the bundle, does not stack a second dialog.
                ERROR_PARSING -> showErrorDialog()
                ERROR_ACCESSING_FILE -> {
                    AnalyticsService.trackHtmlBrowserParserEvent(HTML_PARSER__ERROR_UNABLE_TO_ACCESS_FILE)
                    Toast.makeText(this, R.string.activity_html_parser_instructions__unable_to_open_html_file__cannot_access_file, Toast.LENGTH_SHORT).show()
                }
                SUCCESS -> finish()
                else -> {
                    //ignore
                }
            }
        })

        // Rebuilds a dialog that was open when the state was saved; the guard in each show method
        // blocks duplicates.
        if (savedInstanceState != null && savedInstanceState.getBoolean(SAVED_STATE__DIALOG_SHOWN)) showGetAppDialog()
        if (savedInstanceState != null && savedInstanceState.getBoolean(SAVED_STATE__ERROR_DIALOG_SHOWN)) showErrorDialog()

        findViewById<View>(R.id.whyButton).setOnClickListener {
        }

        findViewById<View>(R.id.importFriendsButton).setOnClickListener {
            AnalyticsService.trackHtmlBrowserParserEvent(HTML_PARSER_INSTRUCTIONS_ACTIVITY__DIALOG__SHOWN)
            showGetAppDialog()
        }

        // A null chooser intent means no app can pick an HTML file, so the file import button is
        // hidden instead of wired.
        val pickFileIntent = ThirdPartyIntentsUtil.getPickFileChooserIntent(this, null, true, false, htmlMimeType)
        if (pickFileIntent == null) {
            findViewById<View>(R.id.importFromFileButton).visibility = View.GONE
        } else {
            findViewById<View>(R.id.importFromFileButton).setOnClickListener {
                AnalyticsService.trackHtmlBrowserParserEvent(HTML_PARSER_INSTRUCTIONS_ACTIVITY_CHOSEN_TO_IMPORT_FROM_FILE)
                startActivityForResult(pickFileIntent, PICK_HTML_FILE_REQUEST_CODE)
            }
        }

        val packageChangesIntentFilter = IntentFilter()
        packageChangesIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        packageChangesIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // Package broadcasts carry a package: data URI, so the filter needs this scheme to match
        // them.
        packageChangesIntentFilter.addDataScheme("package")
        val packageChangesBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                updateGetAppButtonText()
            }
        }
        // The receiver is registered only between resume and pause, so install or removal events
        // arriving while paused are missed; the dialog's own resume observer covers that gap.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                registerReceiver(packageChangesBroadcastReceiver, packageChangesIntentFilter)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                unregisterReceiver(packageChangesBroadcastReceiver)
            }
        })
    }

    private fun isHtmlAppInstalled(): Boolean = DeviceInfo.isPackageInstalled(this, htmlAppPackageName)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are dropped with no message.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            PICK_HTML_FILE_REQUEST_CODE, OPEN_HTML_FILE_REQUEST_CODE -> {
                val htmlFileUri = data?.data
                if (htmlFileUri == null) {
                    AnalyticsService.trackHtmlBrowserParserEvent(HTML_PARSER__ERROR_UNABLE_TO_ACCESS_FILE)
                    Toast.makeText(this, R.string.activity_html_parser_instructions__unable_to_open_html_file__cannot_access_file, Toast.LENGTH_SHORT).show()
                    return
                }

                val contentResolver = contentResolver
                // An exact match is required, so a null type from the resolver, or any type other
                // than the one mapped to .html, is reported as not an HTML file.
                if (contentResolver.getType(htmlFileUri) != htmlMimeType) {
                    AnalyticsService.trackHtmlBrowserParserEvent(HTML_PARSER__ERROR_NOT_HTML_FILE)
                    Toast.makeText(this, R.string.activity_html_parser_instructions__unable_to_open_html_file__not_html_file, Toast.LENGTH_SHORT).show()
                    return
                }

                // The flag is true only for files returned by the external app, letting the view
                // model tell that route apart from a manual pick.
                viewModel.parseHtmlFile(htmlFileUri, requestCode == OPEN_HTML_FILE_REQUEST_CODE)
            }
        }
    }

    private fun showErrorDialog() {
        if (errorDialogShown) return

        errorDialogShown = true

        AlertDialog.Builder(this)
                .setTitle(R.string.activity_html_parser_instructions__error_dialog_title)
                .setMessage(R.string.activity_html_parser_instructions__error_dialog__message)
                .setPositiveButton(R.string.com_dormezo_dialog_option_ok, null)
                .setOnDismissListener {
                    // During a configuration change the flag stays true so the saved bundle
                    // restores the dialog.
                    if (!isChangingConfigurations) errorDialogShown = false
                }
                .show()
    }

    private fun showGetAppDialog() {
        if (dialogShown) return

        dialogShown = true

        // Declared before the builder so the dismiss listener can remove the observer, which is
        // only created after the dialog exists.
        var getAppButtonObserver: LifecycleObserver? = null
        val dialog = AlertDialog
                .Builder(this)
                .setView(R.layout.dialog_html_parser_instructions)
                .setOnDismissListener {
                    getAppButton = null
                    getAppButtonObserver?.let { lifecycle.removeObserver(it) }
                    if (!isChangingConfigurations) {
                        dialogShown = false
                    }
                }
                .create()

        dialog.show()
        // Looked up after show(), once the dialog's content view has been inflated.
        getAppButton = dialog.findViewById<MaterialButton>(R.id.getAppButton)
        // Adding an observer to an already resumed lifecycle replays ON_RESUME at once, so the
        // label is set right away and refreshed again whenever the user comes back, for example
        // from the store.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                updateGetAppButtonText()
            }
        }.also { getAppButtonObserver = it })
        dialog.findViewById<AppCompatImageView>(R.id.closeButton)!!.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<MaterialButton>(R.id.getAppButton)!!.setOnClickListener {
            // If the app is missing, its store page is opened; otherwise the dialog closes and the
            // app is asked to open the page, returning its file under OPEN_HTML_FILE_REQUEST_CODE.
            if (!isHtmlAppInstalled()) {
                AnalyticsService.trackHtmlBrowserParserEvent(HTML_PARSER_INSTRUCTIONS_ACTIVITY__DIALOG__CHOSEN_TO_GET_WEB_BROWSER_APP)
                startActivity(ThirdPartyIntentsUtil.prepareIntentThatOpensGooglePlay(htmlAppPackageName))
            } else {
                AnalyticsService.trackHtmlBrowserParserEvent(HTML_PARSER_INSTRUCTIONS_ACTIVITY__DIALOG__CHOSEN_TO_IMPORT_FRIENDS)
                dialog.dismiss()
                val openUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/friends/center/friends"))
                        .setPackage(htmlAppPackageName)
                        .putExtra("EXTRA_AUTO_DOWNLOAD_WEBSITE", true)
                startActivityForResult(openUrlIntent, OPEN_HTML_FILE_REQUEST_CODE)
            }
        }
    }

    private fun updateGetAppButtonText() {
        getAppButton?.let {
            if (isHtmlAppInstalled())
                it.setText(R.string.activity_html_parser_instructions__dialog__launch_app)
            else
                it.setText(R.string.activity_html_parser_instructions__dialog__get_app)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(SAVED_STATE__DIALOG_SHOWN, dialogShown)
        outState.putBoolean(SAVED_STATE__ERROR_DIALOG_SHOWN, errorDialogShown)
    }

    companion object {
        private const val SAVED_STATE__DIALOG_SHOWN = "SAVED_STATE__DIALOG_SHOWN"
        private const val SAVED_STATE__ERROR_DIALOG_SHOWN = "SAVED_STATE__ERROR_DIALOG_SHOWN"
        /**
         * Both codes lead to the same checks in onActivityResult; they differ only in the flag
         * passed to parseHtmlFile.
         */
        private const val PICK_HTML_FILE_REQUEST_CODE = 1
        private const val OPEN_HTML_FILE_REQUEST_CODE = 2
        /**
         * Resolved once from the platform's extension map and compared against the resolver's type
         * for each picked file; the !! throws when the companion is first used if no mapping
         * exists.
         */
        private val htmlMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("html")!!
    }
}
