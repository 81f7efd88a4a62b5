/*
 * Builds intents that hand work to other apps and launches them. Several builders end with
 * ifUsable, which asks the PackageManager for a matching activity and returns null when none
 * exists. The other builders return the intent without checking, so callers must handle a missing
 * app. File shares turn each File into a content URI through FileProvider under the
 * getFileProviderAuthority authority, and grant the receiver read access. tryLaunch sends launcher
 * inputs in turn until one launch does not throw.
 */
package com.dormezo.utils

import android.app.Activity
import android.app.SearchManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.syncmeapp.App
import java.io.File
import java.util.Date
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract
import unnamed.CrashlyticsHelper

/**
 * Resolves the intent against installed activities and is true when at least one matches. The
 * contract lets callers treat the receiver as non-null after a true result.
 */
@OptIn(ExperimentalContracts::class)
fun Intent?.isUsable(context: Context, flags: Int = 0): Boolean {
    contract { returns(true) implies (this@isUsable != null) }
    if (this == null) return false

    val list = context.packageManager.queryIntentActivities(this, 0)

    return list.isNotEmpty()
}

/**
 * Tries each input in order and returns true at the first launch that does not throw. With three
 * inputs where only the first throws, one error "index:0/3 …" is recorded and the result is true.
 * With no inputs the result is false.
 */
fun <I> androidx.activity.result.ActivityResultLauncher<I>.tryLaunch(vararg inputArgs: I, reportIfFailed: Boolean = true): Boolean {
    inputArgs.forEachIndexed { index, intent ->
        try {
            launch(intent)
            return true
        } catch (ex: Throwable) {
            if (reportIfFailed) CrashlyticsHelper.recordError("index:${index}/${inputArgs.size} intent:$intent", ex)
        }
    }

    return false
}

/**
 * The FileProvider authority of the app's shared files.
 */
fun Context.getFileProviderAuthority(): String = "$packageName.fileprovider"

/**
 * Builds the intents that hand work to other apps: dialer, SMS, messengers, contacts, store,
 * calendar, maps, sharing and file pickers. Methods returning a nullable intent return null when
 * no app on the device can handle it.
 */
object ThirdPartyIntentsUtil {

    /**
     * Base URL that prepareWhatsAppMessageIntent extends with phone and text query parameters.
     */
    private const val WHATSAPP_SEND_URL = "https://api.whatsapp.com/send"
    private const val FACEBOOK_PACKAGE = "com.facebook.katana"
    private const val LINKEDIN_PACKAGE = "com.linkedin.android"
    private const val VK_PACKAGE = "com.vkontakte.android"

    /**
     * Returns the receiver when some activity can handle it, and null otherwise.
     */
    private fun Intent.ifUsable(context: Context): Intent? = takeIf { it.isUsable(context) }

    /**
     * Opens the dialer with the number filled in (a display form loses its separators and
     * direction marks); false when no dialer could be started.
     */
    @JvmStatic
    fun dialPhone(context: Context, phoneNumber: String?): Boolean {
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", PhoneNumberUtils.stripSeparators(phoneNumber.orEmpty()), null))
        // A start from a non-Activity context needs a new task. Without this flag, Android refuses
        // the start.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return context.tryStartActivity(intent)
    }

    @JvmStatic
    fun preparePhoneCallIntent(context: Context, phoneNumber: String?): Intent {
        // ACTION_CALL starts the call straight away and needs the CALL_PHONE permission at launch.
        // This method only builds the intent.
        val intent = Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber.orEmpty(), null))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    @JvmStatic
    fun prepareSendingSmsIntent(message: String?, phoneNumber: String?): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber.orEmpty())).apply {
            // SMS apps read the body from "sms_body". The extra is left out for a null or empty
            // message.
            if (!message.isNullOrEmpty()) putExtra("sms_body", message)
        }

    /**
     * The phone parameter keeps digits only, so "+1 (555) 010-2030" becomes "15550102030". The
     * text parameter is always added, empty when message is null.
     */
    @JvmStatic
    fun prepareWhatsAppMessageIntent(phoneNumber: String, message: String? = null): Intent =
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse(WHATSAPP_SEND_URL).buildUpon()
                .appendQueryParameter("phone", phoneNumber.filter { it.isDigit() })
                .appendQueryParameter("text", message.orEmpty())
                .build()
        )

    /**
     * setPackage limits resolution to Signal. Nothing checks that the app is installed, so
     * launching can fail without it.
     */
    @JvmStatic
    fun prepareSignalIntent(phoneNumber: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("sgnl://signal.me/#p/$phoneNumber"))
            .setPackage("org.thoughtcrime.securesms")

    /**
     * Restricted to the Telegram package and not checked for an installed handler.
     */
    @JvmStatic
    fun prepareTelegramIntent(phoneNumber: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/$phoneNumber"))
            .setPackage("org.telegram.messenger")

    /**
     * Keeps digits and '+', so "+44 20 7946 0000" becomes "+442079460000". Restricted to the Viber
     * package and not checked for an installed handler.
     */
    @JvmStatic
    fun prepareViberIntent(phoneNumber: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("viber://chat?number=" + phoneNumber.filter { it.isDigit() || it == '+' }))
            .setPackage("com.viber.voip")

    /**
     * Opens the contact in the contacts app; checkIfUsable makes it null when nothing handles it.
     */
    @JvmStatic
    fun prepareContactIntent(context: Context, contactId: String?, contactKey: String?, checkIfUsable: Boolean): Intent? {
        // A null or non-numeric id such as "abc" returns null whatever checkIfUsable says. So does
        // a null lookup URI.
        val id = contactId?.toLongOrNull() ?: return null
        val lookupUri = ContactsContract.Contacts.getLookupUri(id, contactKey) ?: return null
        return prepareContactIntent(context, lookupUri, checkIfUsable)
    }

    @JvmStatic
    fun prepareContactIntent(context: Context, lookupUri: Uri, checkIfUsable: Boolean): Intent? {
        val intent = Intent(Intent.ACTION_VIEW, lookupUri)
        return if (checkIfUsable) intent.ifUsable(context) else intent
    }

    @JvmStatic
    @JvmOverloads
    fun prepareCreateContactIntent(context: Context, name: String? = null, phoneNumber: String? = null): Intent? =
        Intent(ContactsContract.Intents.Insert.ACTION).apply {
            // Raw-contact content type opens the insert screen. Name and phone are prefilled only
            // when non-empty, and the result is null when no app handles the insert.
            type = ContactsContract.RawContacts.CONTENT_TYPE
            if (!name.isNullOrEmpty()) putExtra(ContactsContract.Intents.Insert.NAME, name)
            if (!phoneNumber.isNullOrEmpty()) putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber)
        }.ifUsable(context)

    @JvmStatic
    fun prepareSearchIntent(context: Context, query: String?): Intent =
        Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, query.orEmpty())

    @JvmStatic
    fun prepareAppDetailsIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))

    @JvmStatic
    fun prepareNavigateToLocationIntent(address: String?): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address.orEmpty())))

    @JvmStatic
    fun preparePickImageIntent(): Intent =
        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*")

    /**
     * The store page of a package, this app's own by default.
     */
    @JvmStatic
    @JvmOverloads
    fun prepareIntentToOpenGooglePlay(packageName: String = App.INSTANCE.packageName): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))

    @JvmStatic
    @JvmOverloads
    fun prepareIntentThatOpensGooglePlay(packageName: String = App.INSTANCE.packageName): Intent =
        prepareIntentToOpenGooglePlay(packageName)

    /**
     * Opens the calendar at the date; null without a date or without a calendar app.
     */
    @JvmStatic
    fun prepareIntentForCalendar(context: Context, date: Date?): Intent? {
        date ?: return null
        // The date's epoch milliseconds become the segment after "time", which tells the calendar
        // app where to open.
        val uri = CalendarContract.CONTENT_URI.buildUpon()
            .appendPath("time")
            .appendEncodedPath(date.time.toString())
            .build()
        return Intent(Intent.ACTION_VIEW, uri).ifUsable(context)
    }

    @JvmStatic
    fun openWebsite(activity: Activity, url: String?, newTask: Boolean): Boolean {
        // Null, empty or whitespace-only URLs are rejected before any intent is built.
        if (url.isNullOrBlank()) return false
        val fullUrl = if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl))
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return activity.tryStartActivity(intent)
    }

    /**
     * Returns null when the profile URL is blank, or when the given package has no activity for
     * that URL. setPackage keeps other apps, such as browsers, from matching.
     */
    private fun prepareOpenProfileIntent(context: Context, socialNetwork: SocialNetwork, appPackage: String): Intent? {
        val profileUrl = socialNetwork.getSocialNetworkProfileUrl()
        if (profileUrl.isNullOrBlank()) return null
        return Intent(Intent.ACTION_VIEW, Uri.parse(profileUrl)).setPackage(appPackage).ifUsable(context)
    }

    @JvmStatic
    fun prepareIntentToOpenUserInFacebookApp(context: Context, socialNetwork: SocialNetwork): Intent? =
        prepareOpenProfileIntent(context, socialNetwork, FACEBOOK_PACKAGE)

    @JvmStatic
    fun prepareIntentToOpenUserInLinkedInApp(context: Context, socialNetwork: SocialNetwork): Intent? =
        prepareOpenProfileIntent(context, socialNetwork, LINKEDIN_PACKAGE)

    @JvmStatic
    fun prepareIntentToOpenUserInVkApp(context: Context, socialNetwork: SocialNetwork): Intent? =
        prepareOpenProfileIntent(context, socialNetwork, VK_PACKAGE)

    /**
     * FileProvider maps the file to a content URI under this app's authority. It throws
     * IllegalArgumentException for a file outside the paths configured for that provider.
     */
    private fun fileUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.getFileProviderAuthority(), file)

    /**
     * An image share with a subject and text.
     */
    @JvmStatic
    fun prepareIntentToSharePhoto(filePath: String, title: String?, body: String?): Intent =
        prepareIntentToSharePhoto(App.INSTANCE, filePath, title, body)

    /**
     * Uses a generic image type. Subject and text are added only when non-empty.
     */
    private fun prepareIntentToSharePhoto(context: Context, filePath: String, title: String?, body: String?): Intent =
        Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, fileUri(context, File(filePath)))
            if (!title.isNullOrEmpty()) putExtra(Intent.EXTRA_SUBJECT, title)
            if (!body.isNullOrEmpty()) putExtra(Intent.EXTRA_TEXT, body)
            // Without this flag the receiving app could not read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

    /**
     * The image share in an app chooser with the given title.
     */
    @JvmStatic
    fun prepareIntentToSharePhoto(context: Context, filePath: String, title: String?, body: String?, chooserTitle: String?): Intent =
        Intent.createChooser(prepareIntentToSharePhoto(context, filePath, title, body), chooserTitle)

    @JvmStatic
    fun prepareIntentForSharingFile(context: Context, file: File): Intent =
        Intent(Intent.ACTION_SEND).apply {
            type = getMimeType(context, Uri.fromFile(file)) ?: "*/*"
            putExtra(Intent.EXTRA_STREAM, fileUri(context, file))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

    @JvmStatic
    fun prepareIntentForSharingFiles(context: Context, files: List<File>): Intent =
        Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            // Files of mixed kinds share one generic type. Each file is mapped through fileUri,
            // and an ArrayList is built because the parcelable-list extra requires one.
            type = "*/*"
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files.map { fileUri(context, it) }))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

    /**
     * A chooser of apps that pick a file of the given type (and the extra types, if any).
     */
    @JvmStatic
    @JvmOverloads
    fun getPickFileChooserIntent(
        context: Context,
        title: String?,
        allowMultiple: Boolean,
        localOnly: Boolean,
        type: String,
        extraMimeTypes: Array<String>? = null
    ): Intent? {
        // A null pick intent skips apply and makes the method return null, so a chooser is only
        // built when some picker exists.
        val intent = getPickFileIntent(context, type, extraMimeTypes)?.apply {
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
            putExtra(Intent.EXTRA_LOCAL_ONLY, localOnly)
        } ?: return null
        return Intent.createChooser(intent, title)
    }

    @JvmStatic
    fun getPickFileIntent(context: Context, type: String, mimeTypes: Array<String>?): Intent? =
        Intent(Intent.ACTION_GET_CONTENT).apply {
            // CATEGORY_OPENABLE limits results to items that can be opened as streams.
            // EXTRA_MIME_TYPES narrows a broad type to the listed types and is added only when the
            // array is non-empty.
            addCategory(Intent.CATEGORY_OPENABLE)
            setType(type)
            if (!mimeTypes.isNullOrEmpty()) putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }.ifUsable(context)

    @JvmStatic
    fun getMimeType(context: Context, uri: Uri): String? =
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.getType(uri)
        } else {
            MimeTypeMap.getFileExtensionFromUrl(uri.toString())?.lowercase()
                ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
        }
}
