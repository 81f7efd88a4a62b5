/*
 * Top-level helpers that turn a phone number, address, URL, contact or date into an Android Intent
 * or a direct telephony call, and then start it, so UI code can call one function per action. Most
 * action functions build an Intent and start it inside try/catch, and they return nothing. On
 * failure they print the stack trace, show a short Toast from string resources, or log through
 * Logger6. callOrDial routes between placeCall and forwardToDialer, and executeSecretCode falls
 * back to dialSecretCodeFallback below API 26. The Context extensions near the end wrap the system
 * service lookups that placeCall, sendSms and executeSecretCode rely on.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.app.PendingIntent
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.Vibrator
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.SmsManager
import android.telephony.TelephonyManager
import android.widget.Toast
import androidx.core.net.toUri
import com.bralero.call.master.dial.contacts.R

/**
 * Offers a chooser among whichever of four hard-coded video and messaging packages are installed.
 * Each package is checked with isPackageInstalled and gets its own deep-link URI built from the
 * encoded number. The first intent found becomes the chooser's main target, and the rest go in
 * EXTRA_INITIAL_INTENTS. If none is installed, removeAt(0) on the empty list throws, and the catch
 * shows the error_open_video_app Toast instead.
 */
fun startVideoCall(context: Context, phoneNumber: String) {
    try {
        val encodedPhoneNumber = phoneNumber.encodeDigits(context)

        val intentList = mutableListOf<Intent>()

        if (isPackageInstalled(context, "com.google.android.apps.tachyon")) {
            val intent = Intent(
                "com.google.android.apps.tachyon.action.DIAL",
                "tel:$encodedPhoneNumber".toUri()
            ).apply {
                // An explicit component is set so the dial action goes straight to that activity
                // instead of being resolved by action alone.
                component = ComponentName(
                    "com.google.android.apps.tachyon",
                    "com.google.android.apps.tachyon.externalcallactivity.ExternalCallActivity"
                )
            }

            intentList.add(intent)
        }

        if (isPackageInstalled(context, "com.whatsapp")) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                "https://api.whatsapp.com/send?phone=$encodedPhoneNumber".toUri()
            ).setPackage("com.whatsapp")
            intentList.add(intent)
        }

        if (isPackageInstalled(context, "com.whatsapp.w4b")) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                "https://api.whatsapp.com/send?phone=$encodedPhoneNumber".toUri()
            ).setPackage("com.whatsapp.w4b")
            intentList.add(intent)
        }

        if (isPackageInstalled(context, "com.viber.voip")) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                "viber://contact?number=$encodedPhoneNumber".toUri()
            ).setPackage("com.viber.voip")
            intentList.add(intent)
        }

        val mainIntent = intentList.removeAt(0)
        val chooser = Intent.createChooser(mainIntent, context.getString(R.string.choose_video_app))

        // With a single installed app the chooser holds only the main intent; the extra is added
        // only when two or more were found.
        if (intentList.isNotEmpty()) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
        }

        context.startActivity(chooser)
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(
            context.applicationContext,
            R.string.error_open_video_app,
            Toast.LENGTH_SHORT
        )
            .show()
    }
}

fun openWebUrl(context: Context, url: String) {
    try {
        var formattedUrl = url.trim()

        if (!formattedUrl.startsWith("http://") && !formattedUrl.startsWith("https://")) {
            formattedUrl = "https://$formattedUrl"
        }

        val uri = formattedUrl.toUri()

        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(
            context.applicationContext,
            R.string.error_open_web_browser,
            Toast.LENGTH_SHORT
        )
            .show()
    }
}

/**
 * Builds an https send link with the formatted number and an empty text parameter. It then pins
 * the intent to the first resolving activity whose package is one of the two in preference, so the
 * link never falls through to a browser.
 */
fun openWhatsAppChat(context: Context, phoneNumber: String) {
    val uri = Uri.Builder()
        .scheme("https")
        .authority("api.whatsapp.com")
        .path("send")
        .appendQueryParameter("phone", phoneNumber.formatPhoneNumber(context))
        .appendQueryParameter("text", "")
        .build()
    val intent = Intent(Intent.ACTION_VIEW, uri)

    val resolved = context.packageManager.queryIntentActivities(intent, 0)

    // The set only filters; when both packages resolve, the one picked follows the order returned
    // by queryIntentActivities, not the order written here.
    val preference = hashSetOf(
        "com.whatsapp.w4b",
        "com.whatsapp"
    )

    val packageName = resolved.firstOrNull {
        it.activityInfo.applicationInfo.packageName in preference
    }?.activityInfo?.applicationInfo?.packageName

    // Fallback if neither is installed
    if (packageName == null) {
        Toast.makeText(
            context,
            context.getString(R.string.messages_app_not_available, "WhatsApp"),
            Toast.LENGTH_SHORT
        ).show()
        return
    }

    intent.setPackage(packageName)

    // Even with a resolved package the start can still fail, and then the same not-available Toast
    // is shown.
    try {
        context.startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(
            context,
            context.getString(R.string.messages_app_not_available, "WhatsApp"),
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * Hands the tel: URI straight to TelecomManager.placeCall, with the chosen phone account, which
 * may be null, in the extras. Only SecurityException is caught and shown as the
 * error_start_phone_call Toast.
 */
fun placeCall(context: Context, phoneNumber: String, phoneAccountHandle: PhoneAccountHandle?) {
    // fromParts stores the number as the scheme-specific part, so characters such as # are encoded
    // and are not parsed as a URI fragment.
    val uri = Uri.fromParts("tel", phoneNumber, null)
    try {
        val extras = Bundle().apply {
            putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandle)
        }
        context.getTelecomManager().placeCall(uri, extras)
    } catch (e: SecurityException) {
        e.printStackTrace()
        Toast.makeText(
            context.applicationContext,
            R.string.error_start_phone_call,
            Toast.LENGTH_SHORT
        )
            .show()
    }
}

/**
 * Sends one SMS through the platform SmsManager with the number passed through encodeDigits; no
 * delivery-report PendingIntent is passed. If sending throws, sentIntent is fired by hand with
 * RESULT_ERROR_GENERIC_FAILURE, so whoever listens for it sees the failure the same way as a radio
 * error.
 */
fun sendSms(
    context: Context,
    phoneNumber: String,
    message: String,
    sentIntent: PendingIntent
) {
    try {
        context.getSmsManager()
            .sendTextMessage(
                phoneNumber.encodeDigits(context), null, message, sentIntent, null
            )
    } catch (e: Exception) {
        e.printStackTrace()
        try {
            sentIntent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE)
        } catch (c: PendingIntent.CanceledException) {
            c.printStackTrace()
        }
    }
}

/**
 * Shares a vCard URI through a chooser; FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read
 * the content URI. Failures are only printed, with no Toast.
 */
fun shareContactCard(
    context: Context,
    uri: Uri
) {
    try {

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/x-vcard"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        context.startActivity(
            Intent.createChooser(
                intent,
                context.getString(R.string.share_contact_via)
            )
        )

    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Any # or * in the number sends it to a dialer app instead of placing the call directly, e.g.
 * "*123#" goes to forwardToDialer while "5551234" goes to placeCall.
 */
@SuppressLint("MissingPermission")
fun callOrDial(context: Context, phoneNumber: String, phoneAccountHandle: PhoneAccountHandle?) {
    val hasMagicChars = Regex("[#*]").containsMatchIn(phoneNumber)
    if (hasMagicChars)  forwardToDialer(context, phoneNumber) else placeCall(context, phoneNumber, phoneAccountHandle)
}

/**
 * Multiplies by the display density and truncates toward zero, e.g. 3 dp at density 2.625 is 7.875
 * and returns 7.
 */
fun dpToPx(context: Context, dp: Int): Int {
    return (dp * context.resources.displayMetrics.density).toInt()
}

/**
 * Opens the system contact editor for the row identified by id plus lookup key, which together
 * build a lookup URI. The finishActivityOnSaveCompleted extra asks the editor to close after
 * saving, so the user returns here.
 */
fun editContact(
    context: Context,
    contactId: Long,
    lookupKey: String
) {
    try {

        val lookupUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey)

        val intent = Intent(Intent.ACTION_EDIT).apply {
            setDataAndType(
                lookupUri,
                ContactsContract.Contacts.CONTENT_ITEM_TYPE
            )
            putExtra("finishActivityOnSaveCompleted", true)
        }

        context.startActivity(intent)

    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * On API 26+ passes only the digits of the code to TelephonyManager.sendDialerSpecialCode, e.g.
 * "12ab3" becomes "123"; older versions give the raw string to dialSecretCodeFallback. Any
 * Throwable, including a SecurityException from the telephony call, is only logged.
 */
fun Context.executeSecretCode(secretCode: String) {
    try {
        // Use native API on API 26+ (sendDialerSpecialCode)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getTelephonyManager().sendDialerSpecialCode(secretCode.filter { it.isDigit() })
        } else {
            // Below API 26: fall back to the dialer intent
            dialSecretCodeFallback(secretCode)
        }
    } catch (e: Throwable) {
        // Catch any error
        Logger6.logDebug("SecretCode", "executeSecretCode failed: ${e.message}")
    }
}

/**
 * Fallback below API 26: opens the dialer with the secret code wrapped in *#*#...#*#* format
 */
private fun Context.dialSecretCodeFallback(secretCode: String) {
    // resolveActivity is checked first, so a device with no dialer gets a log entry instead of an
    // exception.
    try {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = "tel:*#*#$secretCode#*#*".toUri()
        }
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            Logger6.logDebug("SecretCode", "No activity found to handle dialer intent")
        }
    } catch (e: Throwable) {
        Logger6.logDebug("SecretCode", "Fallback failed: ${e.message}")
    }
}

/**
 * Opens ACTION_DIAL with the number and picks the target package in three steps. On API 29+ it
 * first tries the system dialer if that is in knownSystemDialers. Next it tries the first resolved
 * package that matches a known dialer by substring, and last the first resolved package other than
 * this app. Each step that succeeds starts the intent and returns. If nothing resolves or nothing
 * qualifies, the error_execute_mmi_code Toast is shown. Pinning a package skips the chooser and
 * keeps this app from receiving its own forwarded code.
 */
fun forwardToDialer(context: Context, phoneNumber: String) {
    try {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.fromParts("tel", phoneNumber, null)
        }
        
        // Try to find a suitable dialer
        var targetPackage: String? = null
        val resolved = context.packageManager.queryIntentActivities(intent, 0)
        
        if (resolved.isEmpty()) {
            Logger6.logDebug("Dialer", "No dialer apps found to handle intent")
            Toast.makeText(
                context.applicationContext, 
                R.string.error_execute_mmi_code, 
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        
        // Matched exactly in the system-dialer check below and as case-insensitive substrings in
        // the loop after it.
        val knownSystemDialers = listOf(
            "com.google.android.dialer",
            "com.android.dialer",
            "com.samsung.android.dialer",
            "com.android.server.telecom"
        )
        
        // Try the system default dialer from Android 10 onwards, but protect against failures
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val systemDialerPackage = (context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager)
                    .getSystemDialerPackage()
                // The system dialer is used only when it is in the known list; any other package
                // falls through to the loop.
                if (!systemDialerPackage.isNullOrEmpty()) {

                    if (systemDialerPackage in knownSystemDialers) {
                        intent.setPackage(systemDialerPackage)
                        context.startActivity(intent)
                        return
                    }
                }
            } catch (e: Throwable) {
                Logger6.logDebug("Dialer", "Permission denied accessing system dialer: ${e.message}")
                // Continue to fallback
            }
        }
        
        // Priority 2: Try known system dialers (the fallback on Android 10+)
        for (resolveInfo in resolved) {
            val packageName = resolveInfo.activityInfo.packageName
            
            // Skip self
            if (packageName.contains(context.packageName)) continue
            
            // Check if it's a known system dialer
            if (knownSystemDialers.any { packageName.contains(it, ignoreCase = true) }) {
                intent.setPackage(packageName)
                context.startActivity(intent)
                return
            }
        }
        
        // Priority 3: Last resort - any available dialer except ourselves
        targetPackage = resolved.firstOrNull { it.activityInfo.packageName != context.packageName }?.activityInfo?.packageName
        if (targetPackage != null) {
            intent.setPackage(targetPackage)
            context.startActivity(intent)
        } else {
            Logger6.logDebug("Dialer", "No suitable dialer found")
            Toast.makeText(
                context.applicationContext, 
                R.string.error_execute_mmi_code, 
                Toast.LENGTH_SHORT
            ).show()
        }
    } catch (e: Throwable) {
        Logger6.logDebug("Dialer", "Error forwarding to dialer: ${e.message}")
        Toast.makeText(
            context.applicationContext, 
            R.string.error_execute_mmi_code, 
            Toast.LENGTH_SHORT
        ).show()
    }
}

fun Context.getKeyguardManager(): KeyguardManager {
    return getSystemService(KeyguardManager::class.java)
}

fun Context.getPowerManager(): PowerManager {
    return getSystemService(PowerManager::class.java)
}

fun Context.getSensorManager(): SensorManager {
    return getSystemService(SensorManager::class.java)
}

/**
 * API 31+ obtains SmsManager as a system service; older versions use the deprecated getDefault()
 * instance.
 */
fun Context.getSmsManager(): SmsManager {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        getSystemService(SmsManager::class.java)
    } else {
        @Suppress("DEPRECATION")
        SmsManager.getDefault()
    }
}

fun Context.getTelecomManager(): TelecomManager {
    return getSystemService(TelecomManager::class.java)
}

fun Context.getTelephonyManager(): TelephonyManager {
    return getSystemService(TelephonyManager::class.java)
}

fun Context.getVibrator(): Vibrator {
    return getSystemService(Vibrator::class.java)
}

/**
 * Opens the contact insert screen with the number prefilled after encodeDigits; nothing is saved
 * unless the user confirms there.
 */
fun insertContact(context: Context, phoneNumber: String) {
    try {
        val intent = Intent(ContactsContract.Intents.Insert.ACTION).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            type = ContactsContract.RawContacts.CONTENT_TYPE
            putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber.encodeDigits(context))
        }
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Returns true when getPackageInfo finds the package; the not-found exception and any other
 * Throwable map to false.
 */
fun isPackageInstalled(context: Context, packageName: String): Boolean {
    return try {
        context.packageManager.getPackageInfo(packageName, 1) != null
    } catch (e: Throwable) {
        false
    }
}

/**
 * True as soon as any of the four packages is installed, since any() stops at the first hit. The
 * list matches the packages startVideoCall offers, so false here means startVideoCall would end at
 * its error Toast.
 */
fun isAnyMessagingAppInstalled(context: Context): Boolean {

    val supportedPackages = listOf(
        "com.google.android.apps.tachyon",
        "com.whatsapp",
        "com.whatsapp.w4b",
        "com.viber.voip"
    )

    return supportedPackages.any {
        isPackageInstalled(context, it)
    }
}

fun openCalendarDate(context: Context, dateMillis: Long) {
    try {
        val uriBuilder = CalendarContract.CONTENT_URI.buildUpon()
            .appendPath("time")
            .appendEncodedPath(dateMillis.toString())

        val intent = Intent(Intent.ACTION_VIEW)
            .setData(uriBuilder.build())

        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Unlike forwardToDialer, this lets the system pick the dialer with no package filtering; failures
 * are only printed.
 */
fun openDialer(context: Context, phoneNumber: String) {
    try {
        val intent = Intent(Intent.ACTION_DIAL)
            .setData(Uri.fromParts("tel", phoneNumber, null))

        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The message/rfc822 type limits the chooser to apps that accept that type, and EXTRA_EMAIL
 * carries every address as the recipient list.
 */
fun sendEmail(context: Context, emails: List<String>) {
    try {
        val intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_EMAIL, emails.toTypedArray())
            type = "message/rfc822"
        }

        val chooserIntent = Intent.createChooser(
            intent,
            context.getString(R.string.choose_email_app)
        )

        context.startActivity(chooserIntent)

    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(
            context.applicationContext,
            R.string.error_open_email_app,
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * Uses the geo:0,0 form so the query alone decides the place, and Uri.encode escapes the address,
 * e.g. "1 Main St" becomes 1%20Main%20St. The package is pinned, so without that maps app the
 * start throws and the navigation error Toast appears.
 */
fun openMapsSearch(context: Context, address: String) {
    try {
        val uri = "geo:0,0?q=${Uri.encode(address)}".toUri()

        val intent = Intent(Intent.ACTION_VIEW, uri)
            .setPackage("com.google.android.apps.maps")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(intent)

    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(
            context.applicationContext,
            R.string.error_open_navigation_app,
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * For the system SMS choice, joins all numbers with semicolons into one smsto URI, e.g.
 * ["111","222"] gives smsto:111;222, and shows a chooser. For other apps it opens the
 * ContactsContract data row named by dataId in that app's package, with that app's message MIME
 * type. If no activity resolves, nothing happens and no Toast is shown.
 */
fun sendGroupMessage(
    context: Context,
    messagesApp: AppInfo,
    phoneNumbers: List<String>
) {
    try {

        when (messagesApp.messagingApp) {
            AppInfo.MessagingApp.SystemSms -> {
                val uri = ("smsto:" + phoneNumbers.joinToString(";")).toUri()
                val intent = Intent(Intent.ACTION_SENDTO, uri)
                context.startActivity(
                    Intent.createChooser(
                        intent,
                        context.getString(R.string.choose_messaging_app)
                    )
                )
            }

            else -> {
                val uri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, messagesApp.dataId)
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setPackage(messagesApp.messagingApp.packageName)

                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    setDataAndType(uri, messagesApp.messagingApp.messageMimeType)
                }

                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            }
        }

    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(
            context.applicationContext,
            R.string.error_open_messaging_app,
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * Prefills the body through the sms_body extra, and puts the number into the sms: URI as given;
 * the chooser lets the user pick the messaging app.
 */
fun sendSmsIntent(
    context: Context,
    phoneNumber: String,
    message: String
) {
    try {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = "sms:$phoneNumber".toUri()
            putExtra("sms_body", message)
        }

        val chooserIntent = Intent.createChooser(
            intent,
            context.getString(R.string.choose_messaging_app)
        )

        context.startActivity(chooserIntent)

    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(
            context.applicationContext,
            R.string.error_open_messaging_app,
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * Starts navigation through the google.navigation scheme, pinned to the same maps package as
 * openMapsSearch, with the address escaped by Uri.encode.
 */
fun navigateTo(context: Context, address: String) {
    try {

        val uri = "google.navigation:q=${Uri.encode(address)}".toUri()
        val intent = Intent(Intent.ACTION_VIEW, uri)
            .setPackage("com.google.android.apps.maps")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(intent)

    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(
            context.applicationContext,
            R.string.error_open_navigation_app,
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * Passes the query as SearchManager.QUERY to ACTION_WEB_SEARCH. Only ActivityNotFoundException is
 * caught, which is what a device with no search handler raises.
 */
fun webSearch(
    context: Context,
    query: String
) {

    val intent = Intent(Intent.ACTION_WEB_SEARCH).apply {
        putExtra(SearchManager.QUERY, query) // query contains search string
    }
    try {
        context.startActivity(intent)
    } catch (ex : ActivityNotFoundException){
        ex.printStackTrace()
        Toast.makeText(
            context.applicationContext,
            R.string.error_open_search_app,
            Toast.LENGTH_SHORT
        ).show()
    }


}

/**
 * Puts the formatted number after the #p/ fragment of the deep link and pins the intent to that
 * app's package. When the app is missing the start throws, and the not-available Toast names the
 * app.
 */
fun openSignalChat(context: Context, phoneNumber: String) {
    val uri = "sgnl://signal.me/#p/${phoneNumber.formatPhoneNumber(context)}".toUri()

    val intent = Intent(Intent.ACTION_VIEW, uri)
        .setPackage("org.thoughtcrime.securesms")

    try {
        context.startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(
            context,
            context.getString(R.string.messages_app_not_available, "Signal"),
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * Builds an https link with the formatted number and pins the package, so the link opens only in
 * that app; a missing app leads to the not-available Toast.
 */
fun openTelegramChat(context: Context, phoneNumber: String) {
    val uri = Uri.parse("https://t.me/${phoneNumber.formatPhoneNumber(context)}")

    val intent = Intent(Intent.ACTION_VIEW, uri)
        .setPackage("org.telegram.messenger")

    try {
        context.startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(
            context,
            context.getString(R.string.messages_app_not_available, "Telegram"),
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * Unlike the other chat helpers, this passes the number through encodeDigits rather than
 * formatPhoneNumber. It uses a chat URI pinned to the same package that startVideoCall uses for
 * its contact link.
 */
fun openViberChat(context: Context, phoneNumber: String) {
    val uri = "viber://chat?number=${phoneNumber.encodeDigits(context)}".toUri()

    val intent = Intent(Intent.ACTION_VIEW, uri)
        .setPackage("com.viber.voip")

    try {
        context.startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(
            context,
            context.getString(R.string.messages_app_not_available, "Viber"),
            Toast.LENGTH_SHORT
        ).show()
    }
}
