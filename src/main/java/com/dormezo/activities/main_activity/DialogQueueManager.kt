package com.dormezo.activities.main_activity

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.dormezo.caller_id.notifications.ui.NotificationListenerPermissionDialogFragment
import com.dormezo.general.enums.NotificationListenerABTestVariant
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.config.categories.impl.ShortcutPromptConfig
import com.dormezo.utils.NotificationListenerABTestUtil
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider

import features.Features

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.LogCategory
import unnamed.Logger
import unnamed.SocialNetworkManagers

import unnamed.PromoBottomSheetDialog
import unnamed.PromoScreenType
import unnamed.RateUsManager


/**
 * Queue manager for dialogs in MainActivity
 * Ensures dialogs are shown one at a time to prevent overlapping
 */
class DialogQueueManager(
    private val activity: FragmentActivity,
    private val fragmentManager: FragmentManager,
    private val analytics: Analytics
) : LifecycleOwner {
    
    private val scope = ReusableAppScope.create()
    
    // Dialog priority: lower number = shown first
    enum class DialogPriority(val value: Int) {
        // Lower value is shown first. The notification listener permission dialog shares value 1.
        NOTIFICATION_IDENTIFICATION(1),    // Turn on social apps ID
        TELEGRAM_PROMO(2),                  // Telegram promo
        RATE_US(3)                          // Rate us dialog
    }
    
    private data class DialogAction(
        val priority: DialogPriority,
        val tag: String,
        val delayMs: Long = 0L,
        val action: () -> Unit
    )
    
    private val dialogQueue = mutableListOf<DialogAction>()
    private var isProcessingQueue = false
    private var currentDialogTag: String? = null
    
    /**
     * The lifecycle is the activity's own, so this runs when the activity is destroyed.
     */
    init {
        // Clear queue on destroy
        lifecycle.addObserver(androidx.lifecycle.LifecycleEventObserver { _, event ->
            if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                dialogQueue.clear()
                isProcessingQueue = false
                currentDialogTag = null
                scope.clear()
            }
        })
    }
    
    /**
     * Find the tag of a dialog that is currently showing, if any
     */
    private fun findShowingDialogTag(): String? {
        val candidates = setOf(
            "turn_on_social_apps_id",
            "telegram_promo",
            "AreYouEnjoyingDialog",
            "NotificationListenerPermissionDialogFragment"
        )
        // The fixed tags are checked first, so a dialog shown under one of them outside the queue
        // also blocks the queue. currentDialogTag counts only while its dialog is still on screen.
        return candidates.firstOrNull { tag -> isDialogShowing(tag) }
            ?: currentDialogTag?.takeIf { isDialogShowing(it) }
    }
    
    private fun isDialogShowing(tag: String): Boolean {
        return try {
            val fragment = fragmentManager.findFragmentByTag(tag) ?: return false
            if (!fragment.isAdded || fragment.isRemoving) return false
            
            when (fragment) {
                is androidx.fragment.app.DialogFragment -> {
                    // An added DialogFragment may not have its dialog up yet, so only a showing
                    // dialog counts.
                    val dialog = fragment.dialog
                    dialog != null && dialog.isShowing
                }
                else -> {
                    fragment.isVisible
                }
            }
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * Monitor when current dialog is dismissed and process next in queue
     */
    private fun monitorDialogDismissal(tag: String) {
        scope.launch {
            // The activity is checked before each wait, and the dialog is checked after it, so
            // there is at least one 500 ms wait. Returning early here leaves the state as is, and
            // the ON_DESTROY observer clears it.
            do {
                if (activity.isFinishing || activity.isDestroyed) {
                    return@launch
                }
                delay(500) // Check every 500ms
            } while (isDialogShowing(tag))
            
            Logger.log(LogCategory.DEBUG) { "Dialog dismissed: $tag" }
            // Reset processing state before processing next
            resetProcessingState()
            
            // Small delay before processing next
            delay(300)
            processQueue()
        }
    }
    
    /**
     * Process the next dialog in the queue
     */
    private fun processQueue() {
        // isProcessingQueue stays true from the moment an item is taken until its dialog is
        // dismissed or fails to appear. That keeps a second item from starting meanwhile.
        if (isProcessingQueue || activity.isFinishing || activity.isDestroyed) {
            return
        }
        
        // Check if any dialog is currently showing
        val showingDialogTag = findShowingDialogTag()
        // While something is on screen the queue is left intact and checked again every 500 ms.
        if (showingDialogTag != null) {
            currentDialogTag = showingDialogTag
            Logger.log(LogCategory.DEBUG) { "DialogQueueManager: Waiting for current dialog: $showingDialogTag" }
            scope.launch {
                delay(500)
                processQueue() // Recursively check again
            }
            return
        }
        
        if (dialogQueue.isEmpty()) {
            isProcessingQueue = false
            currentDialogTag = null
            return
        }
        
        isProcessingQueue = true
        
        // Get the next dialog from queue (already sorted by priority in enqueueDialog)
        val nextDialog = dialogQueue.removeAt(0)
        currentDialogTag = nextDialog.tag
        
        Logger.log(LogCategory.DEBUG) { "DialogQueueManager: Showing dialog: ${nextDialog.tag}" }
        
        scope.launch {
            // Wait for delay if specified
            if (nextDialog.delayMs > 0) {
                delay(nextDialog.delayMs)
            }
            
            // Check again if activity is still valid
            if (activity.isFinishing || activity.isDestroyed) {
                resetProcessingState()
                return@launch
            }
            
            // Check if another dialog appeared while we were waiting
            val stillShowingTag = findShowingDialogTag()
            // The item was already removed at this point and is not put back, so it is dropped.
            // The following processQueue call then waits on the dialog that appeared.
            if (stillShowingTag != null) {
                Logger.log(LogCategory.DEBUG) { "DialogQueueManager: Another dialog appeared, skipping: ${nextDialog.tag}" }
                resetProcessingState()
                processQueue() // Try again with next item
                return@launch
            }
            
            // Show the dialog
            try {
                // A throwing action is only logged. The visibility check below then finds nothing
                // showing and moves on.
                nextDialog.action()
            } catch (e: Exception) {
                Logger.log(LogCategory.DEBUG) { "Error showing dialog ${nextDialog.tag}: ${e.message}" }
            }
            
            // Wait a bit to ensure dialog is shown
            delay(300)
            
            // Verify dialog is actually showing
            if (isDialogShowing(nextDialog.tag)) {
                // Monitor when dialog is dismissed and process next in queue
                monitorDialogDismissal(nextDialog.tag)
            } else {
                // Dialog didn't show, process next
                Logger.log(LogCategory.DEBUG) { "Dialog ${nextDialog.tag} did not appear, continuing..." }
                // This also covers actions that decide not to show anything, so the next item runs
                // about 300 ms later.
                resetProcessingState()
                processQueue()
            }
        }
    }
    
    private fun resetProcessingState() {
        isProcessingQueue = false
        currentDialogTag = null
    }
    
    /**
     * Enqueue a dialog action with priority
     */
    fun enqueueDialog(
        priority: DialogPriority,
        tag: String,
        delayMs: Long = 0,
        action: () -> Unit
    ) {
        if (activity.isFinishing || activity.isDestroyed) {
            Logger.log(LogCategory.DEBUG) { "DialogQueueManager: Activity finishing, skipping dialog: $tag" }
            return
        }
        
        // Check if dialog is already queued or showing
        val alreadyQueued = dialogQueue.any { it.tag == tag }
        // A tag counts as a duplicate only while queued, or while it is current and still visible.
        // Once dismissed, the same tag can be enqueued again.
        val alreadyShowing = currentDialogTag == tag && isDialogShowing(tag)
        
        if (alreadyQueued || alreadyShowing) {
            Logger.log(LogCategory.DEBUG) { "DialogQueueManager: Dialog already queued or showing: $tag" }
            return
        }
        
        val dialogAction = DialogAction(priority, tag, delayMs, action)
        dialogQueue.add(dialogAction)
        
        // Sort queue by priority (lower priority value = higher priority = shown first)
        dialogQueue.sortBy { it.priority.value }
        
        Logger.log(LogCategory.DEBUG) { "DialogQueueManager: Enqueued $tag (priority=${priority.value}), queue size=${dialogQueue.size}" }
        
        // Try to process immediately
        processQueue()
    }
    
    /**
     * Enqueue notification identification dialog (lowest priority value - shown first)
     */
    fun enqueueNotificationIdentificationDialog() {
        val config = ShortcutPromptConfig
        
        val variant = config.notificationListenerVariant()
        val counter = config.abTestCounter()
        val isExistingUser = NotificationListenerABTestUtil.isExistingUser()

        // Shows for variant C, for existing users in variant B, or for a new user not yet assigned
        // a variant with a zero counter.
        val shouldShow = NotificationListenerABTestUtil.shouldShowSocialAppsDialogForVariantC() ||
                NotificationListenerABTestUtil.shouldShowSocialAppsDialogForExistingUserVariantB(
                    config.existingUserFlag()
                ) ||
                (variant == NotificationListenerABTestVariant.NOT_ASSIGNED && counter == 0 && !isExistingUser)

        Logger.log(LogCategory.DEBUG) {
            "enqueueNotificationIdentificationDialog: shouldShow=$shouldShow, variant=$variant, existingUser=$isExistingUser"
        }

        // Both the A/B gate and the fragment's own check must pass at enqueue time.
        if (shouldShow && MainActivityNotificationIdentificationDialogFragment.shouldBeShown(activity)) {
            enqueueDialog(
                priority = DialogPriority.NOTIFICATION_IDENTIFICATION,
                tag = "turn_on_social_apps_id",
                delayMs = 0
            ) {
                val config = ShortcutPromptConfig
                // The prompt is marked shown only when the queue actually runs this action, not
                // when it is enqueued.
                config.setSocialAppsPromptShown(true)
                MainActivityNotificationIdentificationDialogFragment().show(
                    fragmentManager,
                    "turn_on_social_apps_id"
                )
                analytics.track(
                    EventToProvider.notification_access_inapp_prompt_show,
                    mapOf("action" to "Turn_On_Social Apps_ID_dialog")
                )
            }
        }
    }
    
    /**
     * Enqueue notification listener permission dialog (lowest priority value - shown first)
     */
    fun enqueueNotificationListenerPermissionDialog() {
        // Check if conditions are met BEFORE enqueueing
        if (!NotificationListenerABTestUtil.shouldShowNotificationListenerDialogOnSecondSession() &&
            !NotificationListenerABTestUtil.shouldShowNotificationListenerDialogForExistingUserVariantA(
                ShortcutPromptConfig.existingUserFlag()
            )
        ) {
            Logger.log(LogCategory.DEBUG) { "enqueueNotificationListenerPermissionDialog: Conditions not met" }
            return
        }
        
        // Enqueue with same priority as notification identification dialog (shown first)
        enqueueDialog(
            priority = DialogPriority.NOTIFICATION_IDENTIFICATION,
            tag = "NotificationListenerPermissionDialogFragment",
            delayMs = 500
        ) {
            // showIfNeeded may show nothing. In that case the 300 ms check finds no dialog and the
            // queue moves on.
            NotificationListenerPermissionDialogFragment.showIfNeeded(activity, fragmentManager)
        }
    }
    
    /**
     * Enqueue Rate Us dialog
     */
    fun enqueueRateUsDialog() {
        enqueueDialog(
            priority = DialogPriority.RATE_US,
            tag = "AreYouEnjoyingDialog",
            delayMs = 2000
        ) {
            RateUsManager.showRateDialog(activity, false)
        }
    }
    
    /**
     * Enqueue Telegram promo dialog
     */
    fun enqueueTelegramPromoDialog() {
        if (!Features.telegramPromo.isEnabled() || !ShortcutPromptConfig.isTelegramPromoEnabled()) {
            return
        }
        
        // This call returns at once. The dialog is enqueued later, from this coroutine.
        activity.lifecycleScope.launch {
            if (SocialNetworkManagers.isNetworkActive(SocialNetworkType.TELEGRAM)) {
                // A linked account hides the promo and leaves the counter unchanged.
                ShortcutPromptConfig.setTelegramPromoVisible(false)
            } else {
                ShortcutPromptConfig.setTelegramPromoCount(ShortcutPromptConfig.telegramPromoCount() + 1)
                
                // Only the call that brings the count to exactly 3 enqueues the promo. For
                // example, counts 1, 2 and 4 show nothing.
                val shouldShow = ShortcutPromptConfig.telegramPromoCount() == 3
                if (shouldShow) {
                    enqueueDialog(
                        priority = DialogPriority.TELEGRAM_PROMO,
                        tag = "telegram_promo",
                        delayMs = 0
                    ) {
                        PromoBottomSheetDialog.show(fragmentManager, PromoScreenType.TELEGRAM_SYNC, null)
                        ShortcutPromptConfig.setTelegramPromoVisible(false)
                    }
                }
            }
        }
    }
    
    /**
     * Delegating to the activity ties the destroy observer to the activity's lifetime.
     */
    override val lifecycle: Lifecycle
        get() = activity.lifecycle
}
