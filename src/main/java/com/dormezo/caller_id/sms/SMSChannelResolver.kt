package com.dormezo.caller_id.sms

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import me.sync.common.debug.Debug
import unnamed.AfterSmsHandler
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * Drops repeat SMS from the same sender with the same body and media within 30 seconds, and routes
 * cancellation of pending after-SMS actions between SMSCallerIdManager and AfterSmsHandler.
 */
@Singleton
class SMSChannelResolver @Inject constructor(
  private val context: Context,
  val smsCallerIdManager: Provider<SMSCallerIdManager>,
  val afterSmsController: Provider<AfterSmsHandler>
) {

  companion object {
    private const val TAG = "SMSDeduplicationManager"

    // Simple logger for debugging
    private val logger = Logger(TAG)
  }

  // Data class for efficient map key
  data class SMSKey(
    val identifier: String,
    val messageHash: Int,
    val mediaHash: Int
  )

  // Thread-safe map to store processed SMS with timestamps
  private val processedSMS = ConcurrentHashMap<SMSKey, Long>()

  // Mutex for thread-safe access
  private val mutex = Mutex()

  // Time window in milliseconds (30 seconds)
  private val DEDUPLICATION_WINDOW_MS = 30_000L

  // Cleanup interval (60 seconds)
  private val CLEANUP_INTERVAL_MS = 60_000L

  // Last cleanup timestamp
  private var lastCleanupTime = 0L

  /**
   * Check if SMS should be processed based on sender, message content and media within 30-second window
   * @param phoneNumber The original phone number (can be null)
   * @param messageContent The SMS message content (can be null)
   * @param senderAlias The sender alias (used when there is no phone number)
   * @param senderName The sender name (fallback identifier)
   * @param mediaUri The URI of the media attachment (can be null)
   * @param mediaType The type of media attachment (can be null)
   * @return true if SMS should be processed, false if it's a duplicate
   */
  suspend fun shouldProcessSMS(
    phoneNumber: String?,
    messageContent: String?,
    senderAlias: String? = null,
    senderName: String? = null,
    mediaUri: Uri? = null,
    mediaType: String? = null
  ): Boolean {
    // If message content is null, always process
    if (messageContent == null) return true

    // Use the helper function to get the appropriate identifier
    val identifier = getSMSIdentifier(phoneNumber, senderAlias, senderName)

    if (identifier == null) {
      logger.debug("No valid identifier found for SMS deduplication, processing anyway")
      return true // If we can't identify the SMS, always process
    }

    // Only the body's hashCode is kept, so two different bodies with equal hashes from one sender
    // count as the same message.
    val messageHash = messageContent.hashCode()
    val mediaHash = getMediaHash(mediaUri, mediaType)

    return mutex.withLock {
      val smsKey = SMSKey(identifier, messageHash, mediaHash)
      val currentTime = System.currentTimeMillis()

      // Cleanup expired entries if needed
      if (currentTime - lastCleanupTime > CLEANUP_INTERVAL_MS) {
        cleanupExpiredEntries(currentTime)
        lastCleanupTime = currentTime
      }

      // Check if this SMS was already processed within the time window
      val lastProcessedTime = processedSMS[smsKey]

      // The strict comparison makes a repeat exactly 30_000 ms later count as new. For example,
      // first seen at t=1000: a copy at 30999 is dropped, one at 31000 is processed and
      // re-stamped.
      if (lastProcessedTime != null && (currentTime - lastProcessedTime) < DEDUPLICATION_WINDOW_MS) {
        // Duplicate found within time window
        logger.debug("SMS duplicate detected: identifier=$identifier, hash=$messageHash, mediaHash=$mediaHash")
        // A duplicate does not refresh the stored time, so the window runs from the last accepted
        // copy, not the latest arrival.
        return@withLock false
      }

      // Mark this SMS as processed
      processedSMS[smsKey] = currentTime
      logger.debug("SMS marked for processing: identifier=$identifier, hash=$messageHash, mediaHash=$mediaHash")
      return@withLock true
    }
  }

  /**
   * Generate an identifier for the SMS using phoneNumber, senderAlias or senderName
   * Priority: phoneNumber (normalized) > senderAlias > senderName
   */
  private fun getSMSIdentifier(
    phoneNumber: String?,
    senderAlias: String?,
    senderName: String?
  ): String? {
    // First priority: Use normalized phone number
    val normalizedPhone = phoneNumber?.let { SMSCallerIdManager.normalizePhoneNumber(it) }
    // If normalizePhoneNumber yields null, the alias or name is used instead.
    if (normalizedPhone != null) {
      return normalizedPhone
    }

    // Second priority: Use senderAlias if available and not blank
    if (!senderAlias.isNullOrBlank()) {
      // The alias is used as-is, not normalized, so it never matches a key built from a phone
      // number.
      return senderAlias
    }

    // Third priority: Use senderName if available and not blank
    if (!senderName.isNullOrBlank()) {
      return senderName
    }

    return null
  }

  /**
   * Generate a hash for media content
   * @param mediaUri The URI of the media attachment
   * @param mediaType The type of media attachment
   * @return Combined hash for URI and MIME type
   */
  private fun getMediaHash(mediaUri: Uri?, mediaType: String?): Int {
    // Media-less messages all share hash 0.
    if (mediaUri == null && mediaType == null) {
      return 0 // No media content
    }

    // The colon keeps a value passed as URI distinct from the same value passed as type.
    val uriString = mediaUri?.toString() ?: ""
    val typeString = mediaType ?: ""

    // Combine URI and MIME type into one hash
    return "${uriString}:${typeString}".hashCode()
  }

  /**
   * Remove expired entries from the deduplication map
   * @param currentTime Current timestamp
   */
  private fun cleanupExpiredEntries(currentTime: Long) {
    // Called only under the mutex. ConcurrentHashMap's iterator supports remove() while iterating.
    val iterator = processedSMS.iterator()
    var removedCount = 0

    while (iterator.hasNext()) {
      val entry = iterator.next()
      if ((currentTime - entry.value) > DEDUPLICATION_WINDOW_MS) {
        iterator.remove()
        removedCount++
      }
    }

    if (removedCount > 0) {
      logger.debug("Cleaned up $removedCount expired SMS entries")
    }
  }

  /**
   * Clear all processed SMS
   */
  fun clearCache() {
    // Runs without the mutex, so a concurrent call may re-add an entry just after the clear.
    processedSMS.clear()
    logger.debug("SMS deduplication cache cleared")
  }

  /**
   * Get current cache size
   * @return Number of entries in the cache
   */
  fun getCacheSize(): Int = processedSMS.size

  /**
   * Mark an SMS as processed without checking for duplicates
   * @param phoneNumber The original phone number (can be null)
   * @param messageContent The SMS message content (can be null)
   * @param timestamp The SMS timestamp (the current time is stored instead)
   * @param senderAlias The sender alias (used when there is no phone number)
   * @param senderName The sender name (fallback identifier)
   * @param mediaUri The URI of the media attachment (can be null)
   * @param mediaType The type of media attachment (can be null)
   */
  suspend fun markSMSAsProcessed(
    phoneNumber: String?,
    messageContent: String?,
    timestamp: Long,
    senderAlias: String? = null,
    senderName: String? = null,
    mediaUri: Uri? = null,
    mediaType: String? = null
  ) {
    if (messageContent == null) return

    val identifier = getSMSIdentifier(phoneNumber, senderAlias, senderName)
    if (identifier == null) return

    val messageHash = messageContent.hashCode()
    val mediaHash = getMediaHash(mediaUri, mediaType)

    mutex.withLock {
      val smsKey = SMSKey(identifier, messageHash, mediaHash)
      // Overwrites any existing stamp, restarting the 30 s window for this key.
      processedSMS[smsKey] = System.currentTimeMillis()
      logger.debug("SMS manually marked as processed: identifier=$identifier, hash=$messageHash, mediaHash=$mediaHash")
    }
  }

  // Simple logger implementation
  class Logger(private val tag: String) {
    fun debug(message: String) {
      Debug.Log.d(tag, message)
    }
  }

  suspend fun cancelPendingShowAfterSms(channel: ICancelableSmsPendingAction) {

    // An AfterSmsHandler channel cancels only SMSCallerIdManager, an SMSCallerIdManager channel
    // cancels only AfterSmsHandler, and any other channel cancels both.
    if (channel !is AfterSmsHandler) {
      afterSmsController.get().cancelPendingShowAfterSms()
    }

    if (channel is SMSCallerIdManager) {
      return
    }

    smsCallerIdManager.get().cancelPendingShowAfterSms()
  }
}
