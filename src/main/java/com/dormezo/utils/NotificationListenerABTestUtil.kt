package com.dormezo.utils

import com.dormezo.general.enums.NotificationListenerABTestVariant
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import unnamed.LogTag
import unnamed.Logger
import unnamed.PrefsStore

/**
 * Helper utilities for the Notification Listener A/B testing framework.
 *
 * This object provides methods for:
 * - Variant assignment for new and existing users
 * - Dialog display logic based on assigned variants
 * - Session tracking for comparison logic
 */
object NotificationListenerABTestUtil {

    const val TAG = "NotificationListenerABTest"

    /**
     * Assigns an A/B test variant to existing users who don't have one yet.
     */
    fun ensureExistingUserHasABTestVariantAssigned(){
        val currentVariant = PrefsStore.notificationListenerAbTestVariant
        val storedVersionCode = PrefsStore.notificationListenerAbTestVersionCode
        val isExistingUser = isExistingUser()

        // Assign variant if not assigned yet (existing user without variant)
        if (currentVariant == NotificationListenerABTestVariant.NOT_ASSIGNED &&
            storedVersionCode == 0 && isExistingUser) {
            Logger.info(LogTag.DEBUG,{"MainActivity: Existing user has no A/B test variant not assigned yet — assigning now (currentVersion=${PrefsStore.versionCode})"})
            // The version passed here becomes the stored version that later session counting and
            // dialog checks compare against.
            assignVariantForExistingUser(App.instance.analytics, PrefsStore.versionCode)
            Logger.info(LogTag.DEBUG,{"MainActivity: Assigned variant → ${PrefsStore.notificationListenerAbTestVariant}"})
        }
    }

    /**
     * Handle notification listener A/B test session tracking.
     * Increments sessionsSinceAssignment counter for existing users who haven't updated yet.
     */
    fun handleNotificationListenerABTestSessionTracking(){
        val currentVariant = PrefsStore.notificationListenerAbTestVariant
        val currentVersionCode = PrefsStore.versionCode
        val storedVersionCode = PrefsStore.notificationListenerAbTestVersionCode

        // Increment session counter for existing users between updates
        val isExistingUserVariant = currentVariant == NotificationListenerABTestVariant.EXISTING_USER_VARIANT_A ||
                                    currentVariant == NotificationListenerABTestVariant.EXISTING_USER_VARIANT_B
        // Counts only while still on the version recorded at assignment. A stored 0 is never
        // counted, and after an app update the counter stops growing.
        if (isExistingUserVariant && currentVersionCode == storedVersionCode && storedVersionCode != 0) {
            PrefsStore.notificationListenerAbTestSessionsSinceAssignment += 1
        }
    }

    /**
     * Check if Notification Listener dialog should be shown for existing user Variant A.
     *
     * Conditions:
     * - User is Existing User Variant A
     * - Version code matches the one stored when the variant was assigned
     * - User has had at least 1 session since assignment
     * - Dialog hasn't been shown yet
     */
    fun shouldShowNotificationListenerDialogForExistingUserVariantA(currentVersionCode: Int): Boolean {
        if (PrefsStore.notificationListenerAbTestVariant != NotificationListenerABTestVariant.EXISTING_USER_VARIANT_A) return false

        // The stored version is written only once at assignment, so after an app update this never
        // matches again.
        val versionMatches = currentVersionCode == PrefsStore.notificationListenerAbTestVersionCode
        // Assignment resets the counter to 0, so at least one tracked session must follow before
        // this passes.
        val hasEnoughSessions = PrefsStore.notificationListenerAbTestSessionsSinceAssignment >= 1
        val notShown = !PrefsStore.notificationListenerDialogShown

        return  versionMatches && hasEnoughSessions && notShown
    }

    /**
     * Check if Social Apps dialog should be shown for existing user Variant B.
     *
     * Conditions:
     * - User is Existing User Variant B
     * - Version code matches the one stored when the variant was assigned
     * - User has had at least 1 session since assignment
     */
    fun shouldShowSocialAppsDialogForExistingUserVariantB(currentVersionCode: Int): Boolean {
        // No dialog-shown check here, unlike variant A, so this stays true on every call while
        // version and sessions match.
        if (PrefsStore.notificationListenerAbTestVariant != NotificationListenerABTestVariant.EXISTING_USER_VARIANT_B) return false

        val versionMatches = currentVersionCode == PrefsStore.notificationListenerAbTestVersionCode
        val hasEnoughSessions = PrefsStore.notificationListenerAbTestSessionsSinceAssignment >= 1

        return versionMatches && hasEnoughSessions
    }

    /**
     * Check if Social Apps dialog should be shown for new user Variant C.
     *
     * Conditions:
     * - User is New User Variant C
     * - This is the second app open (numberOfMainActivityShown >= 2)
     */
    fun shouldShowSocialAppsDialogForVariantC(): Boolean {
        // Count 2 means the second or a later MainActivity show; there is no dialog-shown check
        // here either.
        return PrefsStore.notificationListenerAbTestVariant == NotificationListenerABTestVariant.NEW_USER_VARIANT_C
                && PrefsStore.numberOfMainActivityShown >= 2
    }

    /**
     * Assign A/B test variant for existing users, storing the version code at which
     * the variant was assigned.
     * This ensures they get tracked for engagement-based dialog triggers.
     *
     * @see PrefsStore.notificationListenerAbTestVersionCode
     *
     * Called when:
     * - notificationListenerABTestVariant == NOT_ASSIGNED
     * - notificationListenerABTestVersionCode == 0 (key didn't exist)
     * - User is determined to be an existing user (has any registration indicator)
     *
     * Assigns one of the Existing User variants (A or B).
     *
     * @see NotificationListenerABTestVariant
     */
    fun assignVariantForExistingUser(analytics: Analytics, currentVersionCode: Int) {
            Debug.Log.v(TAG, "assignVariantForExistingUser: currentVersionCode : $currentVersionCode")
            val currentVariant = PrefsStore.notificationListenerAbTestVariant
            Debug.Log.v(TAG, "assignVariantForExistingUser: currentVariant : $currentVariant")

            // Once any variant is stored, this returns early, so later remote config changes never
            // reassign it.
            if(currentVariant != NotificationListenerABTestVariant.NOT_ASSIGNED) {
                Debug.Log.v(TAG, "assignVariantForExistingUser: Variant already assigned, returning")
                return
            }
            val remoteConfigValue = ConfigsRemoteFile.notificationVariantForExistingUsers
            Debug.Log.v(TAG, "assignVariantForExistingUser: remoteConfigValue : '$remoteConfigValue'")
            // EXISTING_USER_VARIANT_A is passed as the default alongside the remote value.
            val assignedVariant = NotificationListenerABTestVariant.fromValueForExisting(remoteConfigValue, NotificationListenerABTestVariant.EXISTING_USER_VARIANT_A)
            Debug.Log.v(TAG, "assignVariantForExistingUser: notificationListenerABTestVariant : assignedVariant : $assignedVariant")

            PrefsStore.notificationListenerAbTestVariant = assignedVariant
            // Mark that we've assigned a variant
            // Set to current version so we track from THIS point on (resets any previous value)
            PrefsStore.notificationListenerAbTestVersionCode = currentVersionCode
            // Zeroing here keeps sessions from before assignment out of the count.
            PrefsStore.notificationListenerAbTestSessionsSinceAssignment = 0

            Debug.Log.v(TAG, "assignVariantForExistingUser: Variant assigned successfully: $assignedVariant, versionCode: $currentVersionCode")

            analytics.track(
                    event = EventToProvider.notification_listener_ab_test_variant_assigned,
                    params = mapOf(
                            "variant" to assignedVariant.name,
                            "user_type" to "existing"
                    )
            )
    }

    /**
     * Assign A/B test variant for new users.
     * Assigns one of the New User variants (A, B, or C).
     *
     * @see NotificationListenerABTestVariant
     */
    fun assignVariantForNewUser(analytics: Analytics) {
            Debug.Log.v(TAG, "assignVariantForNewUser")
            val currentVariant = PrefsStore.notificationListenerAbTestVariant
            // Same guard as existing users: a stored variant is never replaced.
            if(currentVariant != NotificationListenerABTestVariant.NOT_ASSIGNED)
                return
            val remoteConfigValue = ConfigsRemoteFile.notificationVariantForNewUsers
            val assignedVariant = NotificationListenerABTestVariant.fromValueForNew(remoteConfigValue, NotificationListenerABTestVariant.NEW_USER_VARIANT_A)

            Debug.Log.v(TAG, "assignVariantForNewUser: notificationListenerABTestVariant : assignedVariant : $assignedVariant")

            // The version code stays 0 for new users, so session tracking never increments for
            // them.
            PrefsStore.notificationListenerAbTestVariant = assignedVariant
            // Note: For new users we don't set versionCode here.

            analytics.track(
                    event = EventToProvider.notification_listener_ab_test_variant_assigned,
                    params = mapOf(
                            "variant" to assignedVariant.name
                    )
            )
    }

    /**
     * Determines if the user is an existing user based on registration status.
     * This is used for A/B testing variant assignment.
     *
     * @return true if user is existing (registered or has sync data)
     */
    fun isExistingUser(): Boolean {
        // Any single signal is enough; a null or blank phone number does not count.
        if (PrefsStore.isRegistered) return true
        if (PrefsStore.registrationTime > 0) return true
        if (!PrefsStore.phoneNumber.isNullOrBlank()) return true
        if (PrefsStore.lastSyncDate != null) return true
        return false
    }

    /**
     * Check if notification listener card should be shown in onboarding.
     * Only Variant A users (NEW_USER_VARIANT_A) see the card in onboarding.
     *
     * @see NotificationListenerABTestVariant
     */
    fun shouldShowInOnboarding(): Boolean {
        return PrefsStore.notificationListenerAbTestVariant == NotificationListenerABTestVariant.NEW_USER_VARIANT_A
    }

    /**
     * Check if Notification Listener dialog should be shown on second app session.
     */
    fun shouldShowNotificationListenerDialogOnSecondSession(): Boolean {
        // Requires the second or later MainActivity show and a dialog not already shown.
        return PrefsStore.notificationListenerAbTestVariant == NotificationListenerABTestVariant.NEW_USER_VARIANT_B &&
                PrefsStore.numberOfMainActivityShown >= 2 &&
                !PrefsStore.notificationListenerDialogShown
    }
}
