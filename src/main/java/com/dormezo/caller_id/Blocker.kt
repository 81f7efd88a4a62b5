/*
 * Decides whether an incoming call should be blocked and then blocks it. There are two entry
 * points: private numbers on the UI thread and identified numbers on a worker thread. Each one
 * first builds BlockParams from the stored preferences and spam rules, and null means the call
 * goes through. Depending on the settings, a block either mutes the ringer through
 * VolumeController or ends the call through CallController. Ending a call also dispatches
 * BlockCallEvent and posts a notification built in the companion. That notification can later be
 * re-posted under the same id with the caller's thumbnail, which is loaded in the background.
 */
package com.dormezo.caller_id

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.AnyThread
import androidx.annotation.RequiresPermission
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.events.BlockCallEvent
import com.dormezo.caller_id.operations.BuildIntentForCustomBlockOperation
import com.dormezo.general.enums.NotificationType
import com.dormezo.listeners.BlockedCallNotificationActionReceiver
import com.dormezo.syncmeapp.R
import com.dormezo.utils.Debug
import com.dormezo.utils.analytics.FireBaseAnalytics
import unnamed.ActivityUtils
import unnamed.BackgroundExecutors
import unnamed.BitmapUtils2
import unnamed.CallController
import unnamed.DebugLogEvent
import unnamed.Logger
import unnamed.NotificationChannelSetup
import unnamed.PhoneHelper
import unnamed.PrefsStore
import unnamed.SettingsStore
import unnamed.VolumeController
import unnamed.areChannelNotificationsEnabled

/**
 * Holds only the context. Every method reads PrefsStore and SettingsStore afresh, so a settings
 * change applies to the next call without any reset.
 */
class Blocker(private val context: Context) {

    /**
     * blockMethodInt is matched against SettingsStore.silentRingtoneMode. An unmatched value
     * falls back to DISCONNECT.
     */
    enum class BlockMethod(val blockMethodInt: Int) {
        /**
         * The lookups search values() by blockMethodInt, so each entry needs its own integer. With
         * 0 and 1, a stored mode of 1 gives MUTE.
         */
        DISCONNECT(0), MUTE(1)
    }

    /**
     * TOP_SPAMMER is used only for the top-spammer rule and CUSTOM for every other spam rule. The
     * type also decides the notification title and whether a thumbnail is loaded.
     */
    enum class BlockType {
        PRIVATE_NUMBER, TOP_SPAMMER, CUSTOM
    }

    /**
     * Besides the body text, the reason picks the notification's action button: unblock, add to
     * whitelist, or none.
     */
    enum class BlockReason(@StringRes val notificationContentRes: Int) {
        BLOCKED_NUMBER(R.string.com_dormezo_spam_notification_text),
        NUMBER_SERIES(R.string.com_dormezo_notification_block_number_series_content),
        COUNTRY(R.string.com_dormezo_notification_block_country_content),
        TOP_SPAMMER(R.string.com_dormezo_notification_block_top_spammer_content),
        PRIVATE_NUMBER(R.string.com_dormezo_notification_block_private_number_content)
    }

    /**
     * Returned by the public methods when a call is blocked; null means no block.
     */
    data class BlockParams(
            val blockType: BlockType,
            val blockMethod: BlockMethod,
            val blockReason: BlockReason
    )

    /**
     * Should be called from the UI thread.
     */
    @UiThread
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun blockPrivateNumberIfNeeded(): BlockParams? {
        /**
         * Returns null when private-number blocking is turned off.
         */
        val blockParams = getBlockParamsForIncomingPrivateNumber() ?: return null

        /**
         * In MUTE mode, no notification is shown and analytics are only tracked if the volume
         * could be changed.
         */
        when (blockParams.blockMethod) {
            BlockMethod.MUTE -> {
                if (VolumeController.canAdjustVolume(context)) {
                    VolumeController.muteStream(context)
                } else {
                    // Returns null when the volume cannot be adjusted, so the caller sees no block
                    // at all.
                    return null
                }
            }
            BlockMethod.DISCONNECT -> {
                CallController.endCall(context)
                BlockCallEvent().dispatch()

                // Passes no contact and no number, so the title is the private-number one and no
                // action button is added.
                showBlockedPrivateNumberOrSpammerNotification(
                        context = context,
                        blockParams = blockParams,
                        contact = null,
                        phoneNumber = null
                )
            }
        }
        /**
         * Reached only when a block was actually applied.
         */
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.DURING_CALL__BLOCKED_CALL)
        return blockParams
    }

    /**
     * This method should be called from a background thread.
     */
    @WorkerThread
    fun blockSpammerIfNeeded(phoneNumberEx: PhoneHelper.PhoneNumberEx, contact: ICEContact): BlockParams? {
        // Returns the params immediately, before the posted mute or notification has run on the
        // main thread.
        return getBlockParamsForIncomingPhoneNumber(phoneNumberEx, contact)?.let { blockParams ->
            when (blockParams.blockMethod) {
                BlockMethod.MUTE -> {
                    // Whether the volume can be adjusted was already checked in
                    // getBlockParamsForIncomingPhoneNumber, so the mute is only posted to the main
                    // thread.
                    BackgroundExecutors.mainThreadHandler.post {
                        applyMuteToCall()
                    }
                }
                BlockMethod.DISCONNECT -> {
                    // The call is ended right here on the worker thread; only the notification is
                    // moved to the main thread.
                    CallController.endCall(context)
                    BlockCallEvent().dispatch()
                    BackgroundExecutors.mainThreadHandler.post {
                        notifyBlockedSpammer(blockParams, contact, phoneNumberEx)
                    }
                }
            }
            FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.DURING_CALL__BLOCKED_CALL)
            @Suppress("UNUSED_VARIABLE")
            val lifecycleEvent = DebugLogEvent.ON_ACTIVITY_CREATED

            blockParams
        }
    }

    /**
     * This method should be called from a background thread.
     */
    @WorkerThread
    fun getBlockParamsForIncomingPhoneNumber(phoneNumberEx: PhoneHelper.PhoneNumberEx, contact: ICEContact): BlockParams? {
        val phoneNumber = phoneNumberEx.normalizedPhoneNumber
        // A blank normalized number can match no rule.
        if (phoneNumber.isBlank()) return null

        // If the number is white listed return null, otherwise check for the block type
        if (CallerIdDBManager.isWhitelisted(phoneNumber)) {
            return null
        }

        var blockReason = getSpamBlockRuleReason(phoneNumberEx, phoneNumber)

        // If no block rule reason was found, continue with the top spammer rule
        if (blockReason == null) {
            // Example: a contact flagged as a big spammer with blockTopSpammers on is blocked if
            // there is no stored top-spammer record, or if the record is marked blocked. A stored
            // record that is not blocked lets the call through.
            if (contact.isBigSpammer && PrefsStore.blockTopSpammers) {
                val spammer = CallerIdDBManager.getTopSpammerByPhone(phoneNumber)
                if (spammer == null || spammer.isBlocked) {
                    blockReason = BlockReason.TOP_SPAMMER
                }
            }
        }

        if (blockReason == null) {
            return null
        }

        // BLOCKED_NUMBER, NUMBER_SERIES and COUNTRY all map to CUSTOM.
        val blockType = if (blockReason == BlockReason.TOP_SPAMMER) BlockType.TOP_SPAMMER else BlockType.CUSTOM
        val blockMethod = BlockMethod.values().find { it.blockMethodInt == SettingsStore.silentRingtoneMode }
                ?: BlockMethod.DISCONNECT

        return when (blockMethod) {
            BlockMethod.MUTE -> {
                // Unlike the private-number path, the volume is checked here, so a MUTE that
                // cannot be applied yields null at this point.
                if (VolumeController.canAdjustVolume(context)) {
                    BlockParams(
                            blockType = blockType,
                            blockMethod = BlockMethod.MUTE,
                            blockReason = blockReason
                    )
                } else {
                    null
                }
            }

            BlockMethod.DISCONNECT -> {
                BlockParams(
                        blockType = blockType,
                        blockMethod = BlockMethod.DISCONNECT,
                        blockReason = blockReason
                )
            }
        }
    }

    /**
     * This method can be called from any thread.
     */
    @AnyThread
    fun getBlockParamsForIncomingPrivateNumber(): BlockParams? {
        // Past this check the result is never null; whether MUTE can be applied is left to
        // blockPrivateNumberIfNeeded.
        if (!PrefsStore.blockPrivateNumbers) {
            return null
        }
        val blockType = BlockType.PRIVATE_NUMBER
        val blockReason: BlockReason = BlockReason.PRIVATE_NUMBER
        val blockMethodInt = SettingsStore.silentRingtoneMode
        val blockMethod = BlockMethod.values().find { it.blockMethodInt == blockMethodInt }
                ?: BlockMethod.DISCONNECT

        return BlockParams(blockType, blockMethod, blockReason)
    }

    /**
     * Runs on the main thread through the handler post in blockSpammerIfNeeded.
     */
    private fun applyMuteToCall() {
        VolumeController.muteStream(context)
    }

    // -- Notification display functions --

    private fun notifyBlockedSpammer(blockParams: BlockParams, contact: ICEContact, phoneNumber: PhoneHelper.PhoneNumberEx) {
        // Passes the normalized number, so any action button carries it rather than
        // contact.calledNumber.
        showBlockedPrivateNumberOrSpammerNotification(
                context = context,
                blockParams = blockParams,
                contact = contact,
                phoneNumber = phoneNumber.normalizedPhoneNumber
        )
    }

    @WorkerThread
    private fun getSpamBlockRuleReason(phoneNumberEx: PhoneHelper.PhoneNumberEx, phoneNumber: String): BlockReason? {
        // Any exception from the lookups is logged and treated as no match. The top-spammer rule
        // can still block the call.
        try {
            // Checks run from the most specific to the least: exact number, then number range,
            // then country. The first match wins.
            if (CallerIdDBManager.isSpamPhone(phoneNumber)) {
                return BlockReason.BLOCKED_NUMBER
            }

            if (CallerIdDBManager.isSpamRange(phoneNumberEx)) {
                return BlockReason.NUMBER_SERIES
            }

            val phoneNumberProto = phoneNumberEx.phoneNumber

            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            // If the region lookup fails, an empty region is used, but the country code is still
            // checked.
            val regionCode = try { phoneNumberUtil.getRegionCodeForNumber(phoneNumberProto) } catch (e: Exception) { null } ?: ""
            if (CallerIdDBManager.isSpamCountry(phoneNumberProto.countryCode, regionCode)) {
                return BlockReason.COUNTRY
            }
        } catch (e: Exception) {
            Logger.logThrowable(e)
        }

        return null
    }

    companion object {
        /**
         * Sends a broadcast to BlockedCallNotificationActionReceiver with the number, the reason
         * name and, if not blank, the contact name. FLAG_CANCEL_CURRENT replaces an earlier
         * PendingIntent with the same request code, so old extras are not reused.
         */
        private fun createNotificationActionPendingIntent(
                context: Context, action: String, requestCode: Int, phoneNumber: String, blockReason: BlockReason, contact: ICEContact?
        ): PendingIntent {
            val intent = Intent(context, BlockedCallNotificationActionReceiver::class.java)
            intent.action = action
            intent.putExtra("EXTRA_PHONE_NUMBER", phoneNumber)
            intent.putExtra("EXTRA_BLOCK_REASON", blockReason.name)

            contact?.contactName?.ifBlank { null }?.let { contactName ->
                intent.putExtra("EXTRA_CONTACT_NAME", contactName)
            }

            return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
        }

        @SuppressLint("InlinedApi")
        @AnyThread
        fun showBlockedPrivateNumberOrSpammerNotification(
                context: Context, blockParams: BlockParams, contact: ICEContact?, phoneNumber: String?
        ) {
            val blockType = blockParams.blockType
            val blockReason = blockParams.blockReason
            // If the caller-ID channel is disabled, nothing is posted and only a warning is
            // logged.
            val callerIdChannelId = context.getString(R.string.channel_id__caller_id)
            val notificationManager = NotificationChannelSetup.notificationManagerFor(context)
            if (!notificationManager.areChannelNotificationsEnabled(callerIdChannelId)) {
                Debug.Log.w(TAG, "Blocker: block notification dropped: channel \"$callerIdChannelId\" not usable (notificationsEnabled=${notificationManager.areNotificationsEnabled()})")
                return
            }
            val builder = NotificationChannelSetup.createBuilder(context, callerIdChannelId)
            builder.setSmallIcon(R.drawable.ic_notification_missedcall)
            builder.color = ActivityUtils.getColor(context, R.color.com_dormezo_notification_background)

            // A private block, or one without a contact, uses the generic title with the app name.
            // Otherwise the title shows the contact name, or the formatted called number when the
            // name is empty.
            val notificationTitle = when {
                blockType == BlockType.PRIVATE_NUMBER || contact == null -> {
                    context.getString(R.string.com_dormezo_spam_notification_private_block_title, context.getString(R.string.app_name))
                }
                else -> {
                    val content = if (contact.contactName.isNullOrEmpty()) PhoneHelper.formatNumber(contact.calledNumber) else contact.contactName
                    context.getString(R.string.com_dormezo_spam_notification_title, content)
                }
            }

            val content = context.getString(blockReason.notificationContentRes)

            builder.setContentTitle(notificationTitle)
                    .setTicker(content)
                    .setContentText(content)

            // This keeps the second notify with the thumbnail from alerting again.
            builder.setOnlyAlertOnce(true)

            // Prefers the explicit number over the contact's called number. If both are null, no
            // action button is added.
            val number = phoneNumber ?: contact?.calledNumber
            var user: ICEContact? = contact

            number?.let {
                when (blockReason) {
                    // An exact blocked number gets an unblock action; the range, country and
                    // top-spammer reasons offer whitelisting instead.
                    BlockReason.BLOCKED_NUMBER -> {
                        builder.addAction(
                                R.drawable.ic_b_notification_block,
                                context.getString(R.string.com_dormezo_spam_notification_action_unblock),
                                createNotificationActionPendingIntent(
                                        context, "com.dormezo.syncmeapp.action.BLOCKED_CALL_UNBLOCK_NUMBER",
                                        REQUEST_CODE_UNBLOCK, it, blockReason, user
                                )
                        )
                    }
                    BlockReason.NUMBER_SERIES, BlockReason.COUNTRY, BlockReason.TOP_SPAMMER -> {
                        builder.addAction(
                                R.drawable.ic_b_notification_block,
                                context.getString(R.string.com_dormezo_spam_notification_action_add_to_whitelist),
                                createNotificationActionPendingIntent(
                                        context, "com.dormezo.syncmeapp.action.BLOCKED_CALL_ADD_TO_WHITELIST",
                                        REQUEST_CODE_ADD_TO_WHITELIST, it, blockReason, user
                                )
                        )
                    }
                    BlockReason.PRIVATE_NUMBER -> {
                        // no action for private numbers
                    }
                }
            }

            // The content intent is built even when number is null.
            val intent = BuildIntentForCustomBlockOperation().execute(context, blockReason, number)
            val notificationType = NotificationType.BLOCKED_SPAM_CALL
            val actionIntent = PendingIntent.getActivity(context, notificationType.id, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
            builder.setContentIntent(actionIntent)

            builder.setAutoCancel(true)
            // The fixed id means a newer block notification replaces the previous one.
            notificationManager.notify(notificationType.id, builder.build())
            Debug.Log.v(TAG, "Blocker: block notification shown: blockType=$blockType blockReason=$blockReason")
            // && binds tighter than ||. A CUSTOM block with a contact always tries the thumbnail,
            // while the other types try it only when photoThumbnailPath is set.
            if (contact == null || blockType != BlockType.CUSTOM && contact.photoThumbnailPath.isNullOrEmpty()) {
                return
            }

            // The builder is changed on the executor after the first notify, then posted again.
            BackgroundExecutors.asyncTaskExecutor.execute {
                attachThumbnailAndNotify(contact, notificationManager, callerIdChannelId, builder)
            }
        }

        /**
         * Any Throwable leaves the notification without a photo. The channel is checked again
         * because it may have been disabled since the first post.
         */
        private fun attachThumbnailAndNotify(contact: ICEContact, notificationManager: NotificationManagerCompat, callerIdChannelId: String, builder: NotificationCompat.Builder) {
            try {
                val photoBitmap = getCallerIDThumbnail(contact)
                if (photoBitmap != null && notificationManager.areChannelNotificationsEnabled(callerIdChannelId)) {
                    val roundedBitmap = BitmapUtils2.roundCorners(photoBitmap, 100f, false)
                    builder.setLargeIcon(roundedBitmap)
                    notificationManager.notify(NotificationType.BLOCKED_SPAM_CALL.id, builder.build())
                }
            } catch (ignore: Throwable) {
            }
        }

        private const val TAG = "CallerId"
        /**
         * Separate request codes keep the unblock and whitelist PendingIntents from replacing each
         * other.
         */
        private const val REQUEST_CODE_UNBLOCK = 1001
        private const val REQUEST_CODE_ADD_TO_WHITELIST = 1002
    }
}
