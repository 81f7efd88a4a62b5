/*
 * Gathers device and telephony facts for the app: two device identifiers, an OS string,
 * connectivity state, a local IP address, the user's phone number, and multipart SMS sending.
 * getPhoneUid caches its result in memory in an AtomicReference backed by
 * PrefsStore.uniquePhoneId. getUuid stores its result in PrefsStore.deviceUuid; when neither an
 * advertising ID nor an Android ID is usable, it falls back to a random UUID kept in a separate
 * private preferences file and tells BackupManager that the file changed. The telephony helpers
 * check permissions before each source, try SubscriptionManager APIs before older ones, and record
 * failures through CrashlyticsHelper, returning null when no source gives a non-blank number.
 */
package com.dormezo.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.backup.BackupManager
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.telephony.SmsManager
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.annotation.WorkerThread
import androidx.core.content.edit
import androidx.core.content.getSystemService
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.net.NetworkInterface
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern
import unnamed.CrashlyticsHelper
import unnamed.LogTag
import unnamed.Logger12
import unnamed.Logger13
import unnamed.PermissionManager
import unnamed.PrefsStore

@Suppress("unused")
object PhoneUtil {
  /**
   * In-memory cache for getPhoneUid. It is filled from PrefsStore or through compareAndSet, and
   * once it is non-null every later getPhoneUid call returns it at once.
   */
  private val sPhoneId = AtomicReference<String>()
  /**
   * Advertising ID value that getUuid treats as absent, the same as a blank ID.
   */
  private const val ZERO_AD_ID = "00000000-0000-0000-0000-000000000000"
  /**
   * Canonical 8-4-4-4-12 lowercase hex layout. isUuidValid lowercases its input first, so stored
   * uppercase values also match.
   */
  private val UUID_PATTERN: Pattern = Pattern.compile("^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$")
  /**
   * Name of the preferences file that holds KEY_FALLBACK_UUID; triggerBackup signals changes to
   * it.
   */
  const val SHARED_PREFERENCES_BACKUP_FILE_NAME: String = "me.sync.dormezo.bp"
  const val KEY_FALLBACK_UUID = "key_fallback_uuid"

  // Debug logging is disabled.
  private fun logDebug(message: () -> String) {
  }

  // Debug logging is disabled.
  private fun logDebugError(message: () -> String, throwable: Throwable) {
  }

  /**
   * Opened in MODE_PRIVATE. generateFallbackUuid reads and writes the fallback UUID here.
   */
  fun getSharedBackupPreferences(context: Context): SharedPreferences {
    return context.getSharedPreferences(SHARED_PREFERENCES_BACKUP_FILE_NAME, Context.MODE_PRIVATE)
  }

  /**
   * Returns the fallback UUID stored in the backup shared preferences,
   * generating and storing a random one if it is missing.
   */
  @Synchronized
  private fun generateFallbackUuid(context: Context): String {
    val sp = getSharedBackupPreferences(context)
    var uuid = sp.getString(KEY_FALLBACK_UUID, null)
    // The lock on the object keeps two threads from both seeing null and storing different UUIDs.
    // edit { } applies asynchronously, but the new value is visible to the next read at once, so
    // later calls return the same UUID until the preference is cleared.
    if (uuid == null) {
      uuid = UUID.randomUUID().toString()
      sp.edit {
        putString(KEY_FALLBACK_UUID, uuid)
      }
    }
    return uuid
  }

  /**
   * Try to get Android specific device identifier
   *
   * @param context the context
   * @return the identifier or `null` if unavailable
   */
  @JvmStatic
  fun getAndroidId(context: Context): String? {
    // Any exception from the settings provider is logged and turned into null, so callers must
    // handle a missing ID.
    try {
      return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    } catch (e: Exception) {
      Logger13.logThrowable(e)
    }

    return null
  }

  /**
   * Get Android OS version
   */
  @JvmStatic
  fun getOs(): String {
    // Locale.US keeps the SDK number in ASCII digits whatever the device locale; a release string
    // R and SDK level N give "Android R SDK N".
    return String.format(
        Locale.US,
        "Android %s SDK %d",
        Build.VERSION.RELEASE,
        Build.VERSION.SDK_INT)
  }

  /**
   * Get a unique identifier for a phone/device.
   * Returns the cached or stored identifier, the device id on pre Android Q devices,
   * an uppercase MD5 hex string of build properties and the Android ID, or a random UUID on failure.
   */
  @JvmStatic
  @SuppressLint("HardwareIds", "MissingPermission")
  fun getPhoneUid(context: Context): String {
    // Lookup order: memory cache, then PrefsStore, then TelephonyManager.deviceId, then a
    // build-property hash, then a random UUID. The first value stored in the cache wins for the
    // process.
    sPhoneId.get()?.let {
      return it
    }
    // A stored ID goes into the cache with set rather than compareAndSet, so it replaces whatever
    // another thread may have just cached.
    PrefsStore.uniquePhoneId?.let {
      sPhoneId.set(it)
      return it
    }
    var uuid: String? = null
    //If on some pre Android Q device, use TelephonyManager
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && PermissionManager.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
      try {
        val telephonyManager = context.run { applicationContext.getSystemService<TelephonyManager>() }!!
        uuid = telephonyManager.deviceId
        if (uuid != null) {
          //use compare and set in case it was already set
          if (sPhoneId.compareAndSet(null, uuid)) {
            PrefsStore.uniquePhoneId = uuid
            return uuid
          }
          return sPhoneId.get()
        }
      } catch (_: Exception) {
      }

    }
    //Otherwise derive the identifier from build properties and the Android ID
    try {
      // Each Build field adds its length modulo 10 as a single digit after the fixed prefix; for
      // example, a BRAND of six characters adds "6", and one of twelve characters adds "2".
      val m_szDevIDShort = "35" +
          Build.BOARD.length % 10 +
          Build.BRAND.length % 10 +
          Build.CPU_ABI.length % 10 +
          Build.DEVICE.length % 10 +
          Build.DISPLAY.length % 10 +
          Build.HOST.length % 10 +
          Build.ID.length % 10 +
          Build.MANUFACTURER.length % 10 +
          Build.MODEL.length % 10 +
          Build.PRODUCT.length % 10 +
          Build.TAGS.length % 10 +
          Build.TYPE.length % 10 +
          Build.USER.length % 10 //13 digits
      // The Android ID is appended as it is. A null ID is concatenated as the text "null", and any
      // change to the Android ID changes the whole digest.
      val m_szAndroidID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
      val m_szLongID = m_szDevIDShort + m_szAndroidID
      val m = MessageDigest.getInstance("MD5")
      m.update(m_szLongID.toByteArray(), 0, m_szLongID.length)
      val p = m.digest()
      val m_szUniqueIDSHA = StringBuilder()
      // Each byte is masked to 0..255 and zero-padded to two hex digits: byte -1 becomes 0xFF,
      // written "ff", and byte 10 becomes "0a". The 16 MD5 bytes therefore give 32 characters,
      // which are then uppercased.
      for (ch in p) {
        val hexString = ch.toInt() and 0xFF
        if (hexString <= 0xF) m_szUniqueIDSHA.append("0")
        m_szUniqueIDSHA.append(Integer.toHexString(hexString))
      }
      uuid = m_szUniqueIDSHA.toString().uppercase(Locale.US)
    } catch (_: NoSuchAlgorithmException) {
    }


    // At this point uuid is null only when MD5 was unavailable. Other exceptions from the hash
    // block are not caught here and reach the caller.
    if (uuid == null) {
      uuid = UUID.randomUUID().toString()
    }

    //use compare and set in case it was already set
    if (sPhoneId.compareAndSet(null, uuid)) {
      PrefsStore.uniquePhoneId = uuid
      return uuid
    }
    return sPhoneId.get()
  }

  /**
   * Returns the stored device UUID, or generates and stores a new one derived from
   * the sha1 of the Google advertising identifier, the Android ID or a fallback UUID.
   *
   * @param context the context
   * @return the device UUID
   */
  @Synchronized
  fun getUuid(context: Context): String {
    // A stored value is reused only if it passes isUuidValid. Otherwise a new value is generated
    // and written over it.
    var uuid = PrefsStore.deviceUuid
    if (!uuid.isNullOrBlank() && isUuidValid(uuid)) {
      return uuid
    }
    try {
      // Any Throwable from the advertising ID client is logged and becomes null, so the Android ID
      // branch is tried next.
      val advertisingIdInfo = try {
        AdvertisingIdClient.getAdvertisingIdInfo(context)
      } catch (t: Throwable) {
        Logger12.logException(LogTag.DEBUG, { "getUuid: failed to obtain GAID " }, t)
        null
      }
      // Source priority is the hashed advertising ID, then the hashed non-blank Android ID, then
      // the hashed fallback UUID. Because the elvis operator follows Hash.sha1, a null hash also
      // moves on to the next source.
      val base = advertisingIdInfo?.id
        ?.takeIf { it.isNotBlank() && it != ZERO_AD_ID } //for Android, GAID might be blank string or 0 string.
        ?.let { Hash.sha1(it) }
        ?: run {
          getAndroidId(context)?.takeIf { it.isNotBlank() }?.let { Hash.sha1(it) }
            ?: run {
              // If reading or creating the stored fallback throws, a fresh random UUID is used for
              // this call only and is not persisted in the backup file.
              val fallback = try {
                generateFallbackUuid(context).also {
                  triggerBackup(context)
                }
              } catch (t: Throwable) {
                Logger12.logException(LogTag.DEBUG, { "getUuid: fallback generation error " }, t)
                UUID.randomUUID().toString()
              }
              // If hashing gives null, the raw fallback string is used as the base.
              Hash.sha1(fallback) ?: fallback
            }
        }

      // PrefsStore is written only after generation succeeds. If anything in the try throws, uuid
      // still holds the value read earlier from PrefsStore.
      uuid = base.generateUUIDv4().toString()
      PrefsStore.deviceUuid = uuid
    } catch (t: Throwable) {
      Logger12.logException(LogTag.DEBUG, { "getAdvertisingIdInfo error " }, t)
    }
    // The stored fallback is used only when uuid is still null, meaning nothing was stored earlier
    // and generation failed.
    if (uuid == null) {
      //Generation failed: use the stored fallback UUID
      uuid = generateFallbackUuid(context)
      triggerBackup(context)
      PrefsStore.deviceUuid = uuid
    }
    return uuid
  }

  /**
   * Test if internet is on or off
   *
   * @return true if on, false if internet is off
   */
  @JvmStatic
  fun isInternetOn(context: Context): Boolean {
    // The !! throws if the service is missing. activeNetworkInfo is null when there is no default
    // network, and a network that is still connecting counts as on.
    val cm = context.run { applicationContext.getSystemService<ConnectivityManager>() }!!

    val netInfo = cm.activeNetworkInfo
    return netInfo != null && netInfo.isConnectedOrConnecting
  }

  /**
   * Notify Android Backup manager that the backed up shared prefs data changed.
   */
  private fun triggerBackup(context: Context) {
    try {
      // Failures here are only logged, because the preference write has already happened.
      BackupManager(context).dataChanged()
    } catch (e: Throwable) {
      Logger12.logException(LogTag.DEBUG, { "triggerBackup error " }, e)
    }
  }
  /**
   * Rejects null, blank, and strings that are empty or made only of '0' characters once dashes are
   * removed. It then requires the canonical layout after lowercasing, so
   * "A1B2C3D4-E5F6-0718-293A-4B5C6D7E8F90" passes and the same digits without dashes fail.
   */
  private fun isUuidValid(uuid: String?): Boolean {
    return uuid != null &&
      uuid.isNotBlank() &&
      !uuid.replace("-", "").let { it.isEmpty() || it.all { c -> c == '0' } } &&
      UUID_PATTERN.matcher(uuid.lowercase(Locale.ROOT)).matches()
  }

  /**
   * This is a blocking call. An empty ID is turned into null, and exceptions are printed and give
   * null. Unlike getUuid, it does not filter out ZERO_AD_ID.
   */
  @WorkerThread
  fun getAdvertisingId(context: Context): String? {
    var gaid: String? = null
    try {
      gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).id
      if (gaid != null && gaid.isEmpty()) {
        gaid = null
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return gaid
  }

  /**
   * Get IP address from first non-localhost interface
   *
   * @param useIPv4 `true` if we would prefer IPv4 when present
   * @return IP address or empty string
   */
  fun getIPAddress(useIPv4: Boolean): String {
    // Returns the first non-loopback address of the requested family, in interface enumeration
    // order, and treats an address as IPv4 when it contains no ':'. With useIPv4 set, IPv6
    // addresses are skipped, so a device with only IPv6 gets "". In IPv6 mode, "fe80::1%wlan0"
    // becomes "FE80::1". A null interface enumeration or any other exception also gives "".
    try {
      val interfaces: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
      interfaces.forEach { intf ->
        Collections.list(intf.inetAddresses).forEach { addr ->
          if (!addr.isLoopbackAddress) {
            val hostAddress = addr.hostAddress
            val isIPv4 = hostAddress.indexOf(':') < 0
            if (useIPv4) {
              if (isIPv4) return hostAddress
            } else {
              if (!isIPv4) {
                val delim = hostAddress.indexOf('%') // drop IP6 zone suffix
                return if (delim < 0)
                  hostAddress.uppercase(Locale.getDefault())
                else
                  hostAddress.substring(0, delim).uppercase(Locale.getDefault())
              }
            }
          }
        }
      }
    } catch (ignored: Exception) {
    }
    return ""
  }

  @SuppressLint("NewApi", "MissingPermission")
  fun sendSmsUsingDefaultOrFirstSimCard(
    applicationContext: Context,
    destinationAddress: String,
    parts: ArrayList<String>,
    sentIntents: ArrayList<PendingIntent>? = null,
    deliveryIntents: ArrayList<PendingIntent>? = null
  ) {
    // Kept for the last retry, which is used when no first active subscription can be determined.
    val v1Manager = SmsManagerCompat.getDefault(applicationContext)
    CrashlyticsHelper.log("sending SMS sentIntents==null?${sentIntents == null} deliveryIntents==null?${deliveryIntents == null}")
    // Adds a leading '+' when it is missing, so "123" is sent as "+123"; the number is otherwise
    // unchanged. Error messages report the original destinationAddress.
    var formatedDestinationAddress =
      if (destinationAddress.startsWith("+")) destinationAddress
      else "+${destinationAddress}"
    // Fetched before the first send, and the !! throws if the service is missing, even though it
    // is used only in the retry path.
    val subscriptionManager =
      applicationContext.run { this.applicationContext.getSystemService<SubscriptionManager>() }!!
    // The first attempt uses the system's default SMS subscription.
    val defaultSubscriptionId = SmsManager.getDefaultSmsSubscriptionId()
    CrashlyticsHelper.log("trying to send SMS using defaultSubscriptionId:${defaultSubscriptionId}")
    val defaultSmsManager = SmsManagerCompat.getSmsManagerForSubscriptionId(
      applicationContext,
      defaultSubscriptionId
    )
    try {
      defaultSmsManager.sendMultipartTextMessage(
        formatedDestinationAddress,
        null,
        parts, sentIntents, deliveryIntents
      )
    } catch (t: Throwable) {
      t.printStackTrace()
      CrashlyticsHelper.recordError(
        "could not send sms destinationAddress:${destinationAddress} parts:${parts.joinToString()} ",
        t
      )
      // The retry targets the first active subscription, but only when READ_PHONE_STATE is
      // granted. Without that permission, or with no active subscriptions, v1Manager is used
      // instead. The retry never throws: failures are only printed and recorded.
      val subscriptionInfoId = if (!PermissionManager.hasPermissions(
          applicationContext,
          Manifest.permission.READ_PHONE_STATE
        )
      ) null
      else
        subscriptionManager.activeSubscriptionInfoList?.getOrNull(0)?.subscriptionId
      CrashlyticsHelper.log("trying to send SMS using first subscriptionInfoId:${subscriptionInfoId}")
      (if (subscriptionInfoId != null) kotlin.runCatching {
        SmsManagerCompat.getSmsManagerForSubscriptionId(
          applicationContext,
          subscriptionInfoId
        ).sendMultipartTextMessage(formatedDestinationAddress, null, parts, sentIntents, deliveryIntents)
      } else kotlin.runCatching {
        v1Manager.sendMultipartTextMessage(
          formatedDestinationAddress,
          null,
          parts, sentIntents, deliveryIntents
        )
      }).onFailure {
        it.printStackTrace()
        CrashlyticsHelper.recordError(
          "could not send sms destinationAddress:${destinationAddress} parts:${parts.joinToString()}",
          it
        )
      }
    }
  }

  @WorkerThread
  @SuppressLint(value = ["MissingPermission", "HardwareIds"])
  fun tryGettingPhoneNumber(context: Context): String? {
    // Search order: getPhoneNumber for the default subscription on API 33 and above; then, for
    // each active subscription, getPhoneNumber followed by SubscriptionInfo.number; then
    // TelephonyManager.line1Number. The first non-blank value wins.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //only on Tiramisu (API 33) and above
      if (PermissionManager.isPermissionGranted(context, Manifest.permission.READ_PHONE_NUMBERS)) {
        val subscriptionManager =
          context.run { applicationContext.getSystemService<SubscriptionManager>() }!!
        try {
          val phoneNumber = subscriptionManager.getPhoneNumber(SubscriptionManager.DEFAULT_SUBSCRIPTION_ID)
          if (phoneNumber.isNotBlank()) {
            return phoneNumber
          }
        } catch (t: Exception) {
          CrashlyticsHelper.recordException(t)
        }
      }
    }

    //try first using subscriptionManager
    if (PermissionManager.isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)) {
      val subscriptionManager =
        context.run { applicationContext.getSystemService<SubscriptionManager>() }!!
      val subscriptions = try {
        subscriptionManager.activeSubscriptionInfoList
      } catch (t: Exception) {
        CrashlyticsHelper.recordException(t)
        null
      }
      // For each subscription, getPhoneNumber is tried before SubscriptionInfo.number, so the
      // newer source takes precedence for every SIM before the next one is checked.
      subscriptions?.forEach { subscription ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //only on Tiramisu (API 33) and above
          if (PermissionManager.isPermissionGranted(context, Manifest.permission.READ_PHONE_NUMBERS)) {
            try {
              val phoneNumber = subscriptionManager.getPhoneNumber(subscription.subscriptionId)
              if (phoneNumber.isNotBlank()) {
                return phoneNumber
              }
            } catch (t: Exception) {
              CrashlyticsHelper.recordException(t)
            }
          }
        }
        subscription.number?.takeIf { it.isNotBlank() }?.let {
          return it
        }
      }
    }

    //fallback to telephoneManager
    if (PermissionManager.isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE) ||
      PermissionManager.isPermissionGranted(context, Manifest.permission.READ_SMS) ||
      PermissionManager.isPermissionGranted(context, Manifest.permission.READ_PHONE_NUMBERS)
    ) {
      try {
        val telephoneManager = context.run { applicationContext.getSystemService<TelephonyManager>() }!!
        telephoneManager.line1Number?.takeIf { it.isNotBlank() }?.let {
          return it
        }
      } catch (t: Exception) {
        CrashlyticsHelper.recordException(t)
      }
    }
    return null
  }

  /**
   * Attempts to resolve the phone number associated with a specific telecom phone account ID.
   */
  @WorkerThread
  @SuppressLint(value = ["MissingPermission"])
  fun tryGettingPhoneNumberForPhoneAccountId(context: Context, phoneAccountId: String?): String? {
    // Every path ends in either a non-blank number or null; unexpected throwables are recorded and
    // give null.
    return try {
      if (phoneAccountId.isNullOrBlank()) {
        logDebug { "tryGettingPhoneNumberForPhoneAccountId: phoneAccountId is null/blank" }
        null
      } else {
        logDebug { "tryGettingPhoneNumberForPhoneAccountId: phoneAccountId=${phoneAccountId}" }
        val subscriptionManager = context.run { applicationContext.getSystemService<SubscriptionManager>() }!!
        val subscriptionList = try {
          subscriptionManager.activeSubscriptionInfoList
        } catch (t: Exception) {
          CrashlyticsHelper.recordException(t)
          logDebugError({ "tryGettingPhoneNumberForPhoneAccountId: failed to read active subscriptions" }, t)
          null
        }

        if (subscriptionList == null) {
          logDebug { "tryGettingPhoneNumberForPhoneAccountId: no active subscriptions" }
          null
        } else {
          logDebug { "tryGettingPhoneNumberForPhoneAccountId: activeSubscriptionsCount=${subscriptionList.size}" }
          subscriptionList.forEach { subscription ->
            logDebug {
              "tryGettingPhoneNumberForPhoneAccountId: candidate subscriptionId=${subscription.subscriptionId}, " +
                "simSlotIndex=${subscription.simSlotIndex}, iccId=${subscription.iccId}, number=${subscription.number}"
            }
          }

          // phoneAccountId is compared as text with the subscription ID, the ICC ID and the SIM
          // slot index, and the first match wins. For example, "1" matches whichever comes first
          // in the list: a subscription with ID 1 or one in slot 1.
          val matchedSubscription = subscriptionList.firstOrNull { subscription ->
            phoneAccountId == subscription.subscriptionId.toString() ||
              phoneAccountId == subscription.iccId ||
              phoneAccountId == subscription.simSlotIndex.toString()
          }

          if (matchedSubscription == null) {
            logDebug { "tryGettingPhoneNumberForPhoneAccountId: no matching subscription for phoneAccountId=${phoneAccountId}" }
            null
          } else {
            logDebug {
              "tryGettingPhoneNumberForPhoneAccountId: matched subscriptionId=${matchedSubscription.subscriptionId}, " +
                "simSlotIndex=${matchedSubscription.simSlotIndex}"
            }
            // On API 33 and above with READ_PHONE_NUMBERS, a non-blank getPhoneNumber result is
            // returned at once. A blank result or an exception falls through to
            // SubscriptionInfo.number.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
              PermissionManager.isPermissionGranted(context, Manifest.permission.READ_PHONE_NUMBERS)
            ) {
              try {
                val phoneNumber = subscriptionManager.getPhoneNumber(matchedSubscription.subscriptionId)
                if (phoneNumber.isNotBlank()) {
                  logDebug { "tryGettingPhoneNumberForPhoneAccountId: using SubscriptionManager.getPhoneNumber" }
                  return phoneNumber
                }
              } catch (t: Exception) {
                CrashlyticsHelper.recordException(t)
                logDebugError({ "tryGettingPhoneNumberForPhoneAccountId: getPhoneNumber failed" }, t)
              }
            }

            // The result is the subscription's number if it is non-blank and null otherwise; the
            // also block only logs which case happened.
            matchedSubscription.number?.takeIf { it.isNotBlank() }
              .also { fallback ->
                logDebug {
                  fallback?.let {
                    "tryGettingPhoneNumberForPhoneAccountId: using SubscriptionInfo.number fallback"
                  } ?: "tryGettingPhoneNumberForPhoneAccountId: no usable number on matched subscription"
                }
              }
          }
        }
      }
    } catch (t: Throwable) {
      CrashlyticsHelper.recordException(t)
      logDebugError({ "tryGettingPhoneNumberForPhoneAccountId: unexpected throwable" }, t)
      null
    }
  }
}
