/*
 * Decides when to show a rate-us prompt, keeping every counter, flag and timestamp in PrefsStore.
 * Usage events (app opens, caller ID hits, searches, billable reports, syncs, merges and
 * block-list additions) raise counters or set flags, then call refreshPromo. The dialog callbacks
 * record Not now taps, closes, the improve path and rating. shouldShowDialog reads this state in
 * order: permanent opt-outs, then cool-down windows, then both base conditions plus at least one
 * usage trigger. showRateDialog gates the dialog on that answer, and rateApp opens the store and
 * marks the user rated.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import com.dormezo.syncmeapp.App
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.logError

object RateUsManager {

    // Main conditions
    private const val MIN_DAYS_SINCE_INSTALL_TO_SHOW_DIALOG = 2
    /**
     * Used by checkBaseConditions, which requires both at least 2 whole days since install and at
     * least 3 app opens counted by onAppOpened.
     */
    private const val MIN_APP_OPENED_TO_SHOW_DIALOG = 3

    // Not now options delay
    private const val DAYS_BETWEEN_NOT_NOW = 7 // 1 week
    /**
     * With 1 to 3 Not now taps, each tap starts a 7-day wait measured from the latest tap. At 4
     * taps the dialog is never shown again.
     */
    private const val MAX_NOT_NOW_COUNT = 4

    // Close delay option
    private const val DAYS_BETWEEN_CLOSE_MANUALLY = 2 // 2 days
    /**
     * Compared with the close count, which onEnjoyingDialogClosed raises for every close, manual
     * or not. Three closes stop the dialog for good, but only manual closes start the 2-day wait.
     */
    private const val MAX_CLOSE_MANUALLY_COUNT = 3

    // App open
    fun onAppOpened() {
        // The count is read before the incremented value is written back. For that reason the
        // message helpers here and in the other handlers add 1, so the log shows the newly stored
        // value.
        val count = PrefsStore.rateUsV2AppOpenCount
        PrefsStore.rateUsV2AppOpenCount = count + 1
        Logger12.i(LogTag.PROMO, { appOpenedMessage(count) })
        // After the counter is saved, refreshPromo refreshes the timestamp on the remote config
        // from the app entry point. The trigger handlers below do the same.
        refreshPromo()
    }

    // Not Now trigger
    fun onNotNowTapped() {
        val count = PrefsStore.rateUsV2NotNowCount
        PrefsStore.rateUsV2NotNowCount = count + 1
        // Unlike the usage events, this does not call refreshPromo. The 7-day wait in
        // shouldShowDialog is measured from this timestamp.
        PrefsStore.rateUsV2NotNowLastTimestamp = System.currentTimeMillis()
        Logger12.i(LogTag.PROMO, { notNowMessage(count) })
    }

    // Already manually closed trigger
    fun onEnjoyingDialogClosed(isManualClose: Boolean) {
        val count = PrefsStore.rateUsV2EnjoyingCloseCount
        PrefsStore.rateUsV2EnjoyingCloseCount = count + 1

        // A manual close saves a timestamp for the 2-day wait. A non-manual close only counts
        // toward the 3-close limit.
        if (isManualClose) {
            PrefsStore.rateUsV2ManualCloseLastTimestamp = System.currentTimeMillis()
            Logger12.i(LogTag.PROMO, { enjoyingClosedManuallyMessage(count) })
        } else {
            Logger12.i(LogTag.PROMO, { enjoyingClosedMessage(count) })
        }
    }

    // Already interacted trigger
    fun onImproveDialogInteracted() {
        // Once set, shouldShowDialog returns false unless called from settings. Every trigger
        // handler below also returns early, so their counters stop growing, although onAppOpened
        // still counts.
        PrefsStore.rateUsV2ImproveInteracted = true
        Logger12.i(LogTag.PROMO, { improveInteractedMessage() })
    }

    // Already rated trigger
    fun markRated() {
        // Has the same permanent effect as the improve flag. rateApp sets it after trying to open
        // the store.
        PrefsStore.rateUsV2UserRated = true
        Logger12.i(LogTag.PROMO, { ratedMessage() })
    }

    // Determine if dialog should be shown
    fun shouldShowDialog(fromSettings: Boolean = false): Boolean {
        // Settings requests skip every check, including the permanent opt-outs, and record
        // nothing.
        if (fromSettings) {
            Logger12.i(LogTag.PROMO, { settingsMessage() })
            return true
        }

        // If user clicked rate
        if (PrefsStore.rateUsV2UserRated) {
            Logger12.i(LogTag.PROMO, { alreadyRatedMessage() })
            return false
        }

        // If user clicked improve the app
        if (PrefsStore.rateUsV2ImproveInteracted) {
            Logger12.i(LogTag.PROMO, { improveDialogMessage() })
            return false
        }

        // If user manually closed dialog.3 times: Don't show any more times ever.
        if (PrefsStore.rateUsV2EnjoyingCloseCount >= MAX_CLOSE_MANUALLY_COUNT) {
            Logger12.i(LogTag.PROMO, { closedThreeTimesMessage() })
            return false
        }

        // If user clicked "Not now": Don't show again for one week.
        if (PrefsStore.rateUsV2NotNowCount > 0 && PrefsStore.rateUsV2NotNowCount < MAX_NOT_NOW_COUNT) {
            // Whole days come from integer division of elapsed milliseconds by 86,400,000, so they
            // are truncated. A tap 6.9 days ago gives 6 and still blocks, while 7 full days
            // passes. A clock set backwards gives a negative value, which also blocks.
            val daysSinceNotNow = (System.currentTimeMillis() - PrefsStore.rateUsV2NotNowLastTimestamp) / (1000L * 60 * 60 * 24)
            if (daysSinceNotNow < DAYS_BETWEEN_NOT_NOW) {
                Logger12.i(LogTag.PROMO, { notNowDaysMessage(daysSinceNotNow) })
                return false
            }
        }

        // If user clicked "not now" 4 or more times: Don't show any more times.
        if (PrefsStore.rateUsV2NotNowCount >= MAX_NOT_NOW_COUNT) {
            // Counts from 1 to 3 are never true here, so this branch fires only for 4 or more
            // taps, which skipped the cool-down above.
            Logger12.i(LogTag.PROMO, { notNowMaxMessage() })
            return false
        }

        // If the dialog was manually closed, wait for two days before opening it again.
        val manualCloseTimestamp = PrefsStore.rateUsV2ManualCloseLastTimestamp
        // A timestamp of 0 or less means no manual close was recorded, so the wait is skipped. A
        // close 1.5 days ago gives 1 day and blocks, while 2 full days passes.
        if (manualCloseTimestamp > 0) {
            val daysSinceManualClose = (System.currentTimeMillis() - manualCloseTimestamp) / (1000L * 60 * 60 * 24)
            if (daysSinceManualClose < DAYS_BETWEEN_CLOSE_MANUALLY) {
                Logger12.i(LogTag.PROMO, { manuallyClosedDaysMessage(daysSinceManualClose) })
                return false
            }
        }

        // Check base conditions
        val baseConditionsMet = checkBaseConditions()

        // Check trigger conditions
        val triggerConditionsMet = checkTriggerConditions()

        // Both helpers already ran above, so each logs its own breakdown even when the other
        // fails. Showing the dialog needs both.
        val result = baseConditionsMet && triggerConditionsMet
        Logger12.i(LogTag.PROMO, { shouldShowMessage(result, baseConditionsMet, triggerConditionsMet) })

        return result
    }

    // Show the rate dialog
    @UiThread
    fun showRateDialog(activity: FragmentActivity, fromSettings: Boolean) {
        // Because || short-circuits, shouldShowDialog runs only for calls that do not come from
        // settings. The settings flag is saved before AreYouEnjoyingDialog is shown. Showing the
        // dialog changes no counter here.
        if (fromSettings || shouldShowDialog(false)) {
            PrefsStore.setRateUsV2ShownFromSettings(fromSettings)
            AreYouEnjoyingDialog.show(activity)
        }
    }

    // Open store page
    @UiThread
    fun rateApp(activity: Activity) {
        // The analytics event is sent first. The user is then marked rated even if neither store
        // intent could start, because openStorePage catches and logs its own failures.
        trackStoreDialogOpened()

        openStorePage(activity)
        markRated()
    }

    // feedback flow
    @UiThread
    fun openFeedback(activity: Activity) {
        // Records no rate-us state. onImproveDialogInteracted is a separate call if the prompt
        // should stop afterwards.
        HelpDeskManager.showHelpDesk(
            activity,
            HelpDeskManager.HelpDeskScreen.NEW_CONVERSATION_TICKET,
            "Rate Us - Feedback"
        )
    }

    // Trigger events
    fun onCallerIdIdentified() {
        // Returns before counting once the user has rated or taken the improve path, so this
        // counter stays fixed from then on. The other trigger handlers use the same guard.
        if (PrefsStore.rateUsV2UserRated || PrefsStore.rateUsV2ImproveInteracted) return

        val count = PrefsStore.rateUsV2CallerIdIdentifyCount
        PrefsStore.rateUsV2CallerIdIdentifyCount = count + 1
        Logger12.i(LogTag.PROMO, { callerIdMessage(count) })
        refreshPromo()
    }

    fun onPositiveSearch() {
        if (PrefsStore.rateUsV2UserRated || PrefsStore.rateUsV2ImproveInteracted) return

        val count = PrefsStore.rateUsV2PositiveSearchCount
        PrefsStore.rateUsV2PositiveSearchCount = count + 1
        Logger12.i(LogTag.PROMO, { positiveSearchMessage(count) })
        refreshPromo()
    }

    fun onBillableReportViewed() {
        if (PrefsStore.rateUsV2UserRated || PrefsStore.rateUsV2ImproveInteracted) return

        val count = PrefsStore.rateUsV2BillableReportCount
        PrefsStore.rateUsV2BillableReportCount = count + 1
        Logger12.i(LogTag.PROMO, { billableReportMessage(count) })
        refreshPromo()
    }

    fun trackStoreDialogOpened(){
        EntryPointAccess.getEntryPoint(App.INSTANCE).analytics.track(
            EventToProvider.rate_us_store_dialog_opened
        )
    }

    fun onContactsSynced(contactsUpdated: Int) {
        if (PrefsStore.rateUsV2UserRated || PrefsStore.rateUsV2ImproveInteracted) return

        // Requires PrefsStore.hasSynced and at least 30 updated contacts in this call. The result
        // is a one-way flag rather than a count: 29 does nothing, while 30 sets the flag and
        // refreshes.
        if (PrefsStore.hasSynced && contactsUpdated >= 30) {
            PrefsStore.rateUsV2SyncTriggerMet = true
            Logger12.i(LogTag.PROMO, { syncTriggerMessage(contactsUpdated) })
            refreshPromo()
        }
    }

    fun onMergeTriggered() {
        if (PrefsStore.rateUsV2UserRated || PrefsStore.rateUsV2ImproveInteracted) return

        // A single merge sets the flag, and the flag alone satisfies the trigger check.
        PrefsStore.rateUsV2MergeTriggerMet = true
        Logger12.i(LogTag.PROMO, { mergeTriggerMessage() })
        refreshPromo()
    }

    fun onBlockListAddition() {
        if (PrefsStore.rateUsV2UserRated || PrefsStore.rateUsV2ImproveInteracted) return

        val count = PrefsStore.rateUsV2BlockListCount
        PrefsStore.rateUsV2BlockListCount = count + 1
        Logger12.i(LogTag.PROMO, { blockListMessage(count) })
        refreshPromo()
    }

    // Helper functions
    private fun checkBaseConditions(): Boolean {
        // An install time of 0 or less counts as 0 days, so the days condition fails until a
        // positive install time is returned. For example, an install 49 hours ago gives 2 days,
        // which meets the minimum.
        val installTime = ActivityUtils.getInstallTime(App.INSTANCE)

        val daysSinceInstall = if (installTime > 0) {
            (System.currentTimeMillis() - installTime) / (1000L * 60 * 60 * 24)
        } else {
            0L
        }

        val daysMet = daysSinceInstall >= MIN_DAYS_SINCE_INSTALL_TO_SHOW_DIALOG
        val appOpensMet = PrefsStore.rateUsV2AppOpenCount >= MIN_APP_OPENED_TO_SHOW_DIALOG

        Logger12.i(LogTag.PROMO, { baseConditionsMessage(daysSinceInstall, daysMet, appOpensMet) })

        return daysMet && appOpensMet
    }

    private fun checkTriggerConditions(): Boolean {
        // Any one trigger is enough, but counts do not combine: caller ID 1 plus block list 1
        // meets none. The thresholds are caller ID 2, positive searches 2, billable reports 3 and
        // block-list additions 2, or either the sync flag or the merge flag.
        val callerIdTrigger = PrefsStore.rateUsV2CallerIdIdentifyCount >= 2
        val positiveSearchTrigger = PrefsStore.rateUsV2PositiveSearchCount >= 2
        val billableTrigger = PrefsStore.rateUsV2BillableReportCount >= 3
        val syncTrigger = PrefsStore.rateUsV2SyncTriggerMet
        val mergeTrigger = PrefsStore.rateUsV2MergeTriggerMet
        val blockListTrigger = PrefsStore.rateUsV2BlockListCount >= 2

        val anyTriggerMet = callerIdTrigger || positiveSearchTrigger ||
                billableTrigger || syncTrigger || mergeTrigger ||
                blockListTrigger

        Logger12.i(LogTag.PROMO, {
            triggerConditionsMessage(
                callerIdTrigger,
                positiveSearchTrigger,
                billableTrigger,
                syncTrigger,
                mergeTrigger,
                blockListTrigger,
                anyTriggerMet
            )
        })

        return anyTriggerMet
    }

    private fun openStorePage(context: Context) {
        // Tries the market: URI first. If starting it throws, for instance because no app can
        // handle it, the web store URL is tried. A second failure is only logged.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
            context.startActivity(intent)
        } catch (e: Throwable) {
            logError(e)
            try {
                val uri = Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            } catch (e: Throwable) {
                logError(e)
            }
        }
    }

    /**
     * Shared by every handler that changes trigger state. It only refreshes the timestamp and does
     * not evaluate shouldShowDialog.
     */
    private fun refreshPromo(){
        EntryPointAccess.getEntryPoint(App.INSTANCE).remoteConfig
            .refreshTimestamp()
    }


    private fun closedThreeTimesMessage(): String {
        return "RateUs: Should show dialog - NO (user closed dialog 3 times)"
    }

    private fun improveDialogMessage(): String {
        return "RateUs: Should show dialog - NO (user interacted with improve dialog)"
    }

    private fun settingsMessage(): String {
        return "RateUs: Should show dialog - YES (from settings)"
    }

    private fun ratedMessage(): String {
        return "RateUs: User rated the app"
    }

    private fun positiveSearchMessage(count: Int): String {
        return "RateUs: Positive search result, count = ${count + 1}"
    }

    private fun callerIdMessage(count: Int): String {
        return "RateUs: Caller ID identified, count = ${count + 1}"
    }

    private fun enjoyingClosedManuallyMessage(count: Int): String {
        return "RateUs: Enjoying dialog manually closed, count = ${count + 1}, timestamp saved"
    }

    private fun shouldShowMessage(
        result: Boolean,
        baseConditionsMet: Boolean,
        triggerConditionsMet: Boolean,
    ): String {
        return "RateUs: Should show dialog - ${if (result) "YES" else "NO"} " +
                "(base: $baseConditionsMet, trigger: $triggerConditionsMet)"
    }

    private fun syncTriggerMessage(contactsUpdated: Int): String {
        return "RateUs: Sync trigger met with $contactsUpdated contacts updated"
    }

    private fun notNowMessage(count: Int): String {
        return "RateUs: Not now tapped, count = ${count + 1}"
    }

    private fun enjoyingClosedMessage(count: Int): String {
        return "RateUs: Enjoying dialog closed, count = ${count + 1}"
    }

    private fun improveInteractedMessage(): String {
        return "RateUs: Improve dialog interacted"
    }

    private fun notNowMaxMessage(): String {
        return "RateUs: Should show dialog - NO (not now tapped max times: $MAX_NOT_NOW_COUNT)"
    }

    private fun blockListMessage(count: Int): String {
        return "RateUs: Block list addition, count = ${count + 1}"
    }

    private fun billableReportMessage(count: Int): String {
        return "RateUs: Billable report viewed, count = ${count + 1}"
    }

    private fun notNowDaysMessage(daysSinceNotNow: Long): String {
        return "RateUs: Should show dialog - NO (not now tapped $daysSinceNotNow days ago, need $DAYS_BETWEEN_NOT_NOW days)"
    }

    private fun triggerConditionsMessage(
        callerIdTrigger: Boolean,
        positiveSearchTrigger: Boolean,
        billableTrigger: Boolean,
        syncTrigger: Boolean,
        mergeTrigger: Boolean,
        blockListTrigger: Boolean,
        anyTriggerMet: Boolean,
    ): String {
        // The limits 2, 2, 3 and 2 are literals that mirror the thresholds in
        // checkTriggerConditions, so changing a threshold there needs the same change here. The
        // counts are read again from PrefsStore when the text is built.
        return "RateUs: Trigger conditions - CallerID: ${PrefsStore.rateUsV2CallerIdIdentifyCount}/2 ($callerIdTrigger), " +
                "PositiveSearch: ${PrefsStore.rateUsV2PositiveSearchCount}/2 ($positiveSearchTrigger), " +
                "Billable: ${PrefsStore.rateUsV2BillableReportCount}/3 ($billableTrigger), " +
                "Sync: $syncTrigger, Merge: $mergeTrigger, " +
                "BlockList: ${PrefsStore.rateUsV2BlockListCount}/2 ($blockListTrigger), " +
                "Any trigger met: $anyTriggerMet"
    }

    private fun alreadyRatedMessage(): String {
        return "RateUs: Should show dialog - NO (user already rated)"
    }

    private fun mergeTriggerMessage(): String {
        return "RateUs: Merge trigger met"
    }

    private fun appOpenedMessage(count: Int): String {
        return "RateUs: App opened, count = ${count + 1}"
    }

    private fun baseConditionsMessage(
        daysSinceInstall: Long,
        daysMet: Boolean,
        appOpensMet: Boolean,
    ): String {
        // The open count is read again from PrefsStore rather than passed in.
        return "RateUs: Base conditions check - Days since install: $daysSinceInstall/$MIN_DAYS_SINCE_INSTALL_TO_SHOW_DIALOG, " +
                "App opens: ${PrefsStore.rateUsV2AppOpenCount}/$MIN_APP_OPENED_TO_SHOW_DIALOG, " +
                "Days met: $daysMet, Opens met: $appOpensMet"
    }

    private fun manuallyClosedDaysMessage(daysSinceManualClose: Long): String {
        return "RateUs: Should show dialog - NO (manually closed $daysSinceManualClose days ago, need $DAYS_BETWEEN_CLOSE_MANUALLY days)"
    }
}
