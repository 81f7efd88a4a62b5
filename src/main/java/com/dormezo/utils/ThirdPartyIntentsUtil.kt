package com.dormezo.utils

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.Settings
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.dormezo.activities.WebViewActivity
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.syncmeapp.App
import com.dormezo.tools.SharedData
import unnamed.CrashlyticsHelper
import java.io.File
import java.util.Calendar
import java.util.Date

fun Intent?.isUsable(context: Context, flags: Int = 0): Boolean {
    if (this == null) return false

    val list = context.packageManager.queryIntentActivities(this, 0)

    // An empty result means no activity can handle the intent.
    return list.isNotEmpty()
}

/**
 * Tries each input in order and stops at the first launch that does not throw. Returns false when
 * every input fails or none is given.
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

/** Authority of the app's FileProvider, through which files are shared with other apps. */
fun Context.getFileProviderAuthority(): String = "$packageName.fileprovider"

/**
 * Intents that hand work to other apps (dialer, SMS, messengers, store, contacts, calendar, files).
 * The prepare* functions only build intents; callers start them (usually through tryStartActivity).
 */
object ThirdPartyIntentsUtil {
    private const val WHATSAPP_SEND_URL = "https://api.whatsapp.com/send"

    @JvmStatic
    fun dialPhone(context: Context?, phoneNumber: String?): Boolean {
        if (context == null || phoneNumber.isNullOrEmpty()) return false
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            CrashlyticsHelper.recordError("dialPhone", e)
            false
        }
    }

    @JvmStatic
    fun preparePhoneCallIntent(context: Context, phoneNumber: String): Intent =
        Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber, null))

    @JvmStatic
    fun prepareSendingSmsIntent(message: String?, phoneNumber: String?): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phoneNumber ?: ""))).apply {
            if (message != null) putExtra("sms_body", message)
        }

    /** Opens a WhatsApp chat with the number (digits only, as WhatsApp expects); "" opens the app's share. */
    @JvmStatic
    fun prepareWhatsAppMessageIntent(phoneNumber: String): Intent {
        val uri = Uri.parse(WHATSAPP_SEND_URL).buildUpon()
            .appendQueryParameter("phone", phoneNumber.filter { it.isDigit() })
            .build()
        return Intent(Intent.ACTION_VIEW, uri)
    }

    @JvmStatic
    fun prepareSignalIntent(phoneNumber: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("sgnl://signal.me/#p/$phoneNumber")).setPackage("org.thoughtcrime.securesms")

    @JvmStatic
    fun prepareViberIntent(phoneNumber: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("viber://chat?number=" + Uri.encode(phoneNumber))).setPackage("com.viber.voip")

    @JvmStatic
    fun prepareTelegramIntent(phoneNumber: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/" + Uri.encode(phoneNumber))).setPackage("org.telegram.messenger")

    /** A web search for the text (the caller's phone number in the after-call screens). */
    @JvmStatic
    fun prepareSearchIntent(context: Context, query: String): Intent =
        Intent(Intent.ACTION_WEB_SEARCH).putExtra(android.app.SearchManager.QUERY, query)

    @JvmStatic
    fun prepareNavigateToLocationIntent(address: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)))

    /** Null when no contacts app can take the insert. */
    @JvmStatic
    fun prepareCreateContactIntent(context: Context, name: String? = null, phoneNumber: String? = null): Intent? {
        val intent = Intent(ContactsContract.Intents.Insert.ACTION).apply {
            type = ContactsContract.RawContacts.CONTENT_TYPE
            if (!name.isNullOrEmpty()) putExtra(ContactsContract.Intents.Insert.NAME, name)
            if (!phoneNumber.isNullOrEmpty()) putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber)
        }
        return if (intent.isUsable(context)) intent else null
    }

    /** Views the device contact; with [onlyIfResolvable], null when nothing can show it. */
    @JvmStatic
    fun prepareContactIntent(context: Context, contactId: String?, contactKey: String?, onlyIfResolvable: Boolean): Intent? {
        val id = contactId?.toLongOrNull()
        val uri = when {
            id != null && !contactKey.isNullOrEmpty() -> ContactsContract.Contacts.getLookupUri(id, contactKey)
            !contactKey.isNullOrEmpty() -> Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactKey)
            id != null -> android.content.ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)
            else -> return null
        }
        return prepareContactIntent(context, uri, onlyIfResolvable)
    }

    @JvmStatic
    fun prepareContactIntent(context: Context, contactUri: Uri?, onlyIfResolvable: Boolean): Intent? {
        if (contactUri == null) return null
        val intent = Intent(Intent.ACTION_VIEW, contactUri)
        return if (!onlyIfResolvable || intent.isUsable(context)) intent else null
    }

    /** Opens the calendar on the date (this year's occurrence of a birthday); null when nothing handles it. */
    @JvmStatic
    fun prepareIntentForCalendar(context: Context, date: Date?): Intent? {
        if (date == null) return null
        val calendar = Calendar.getInstance().apply { time = date }
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR))
        val uri = CalendarContract.CONTENT_URI.buildUpon().appendPath("time")
            .appendPath(calendar.timeInMillis.toString()).build()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return if (intent.isUsable(context)) intent else null
    }

    @JvmStatic
    @JvmOverloads
    fun prepareIntentToOpenGooglePlay(packageName: String = App.INSTANCE.packageName): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(SharedData.getLinkToMarket(packageName)))

    /** The store page of the package, in the store app when there is one, else on the web. */
    @JvmStatic
    @JvmOverloads
    fun prepareIntentThatOpensGooglePlay(packageName: String = App.INSTANCE.packageName): Intent {
        val market = prepareIntentToOpenGooglePlay(packageName)
        return if (market.isUsable(App.INSTANCE)) market
        else Intent(Intent.ACTION_VIEW, Uri.parse(SharedData.getWebLinkToMarket(packageName)))
    }

    @JvmStatic
    fun prepareAppDetailsIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))

    /** Opens the url in the app's own web view when [insideApp], else in a browser. */
    @JvmStatic
    fun openWebsite(activity: Activity, url: String?, insideApp: Boolean): Boolean {
        if (url.isNullOrBlank()) return false
        val fullUrl = if (url.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
        val intent = if (insideApp) WebViewActivity.createIntent(Intent(activity, WebViewActivity::class.java), fullUrl)
        else Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl))
        return try {
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            CrashlyticsHelper.recordError("openWebsite $fullUrl", e)
            false
        }
    }

    @JvmStatic
    fun prepareIntentToOpenUserInFacebookApp(context: Context, socialNetwork: SocialNetwork): Intent? =
        prepareProfileIntent(context, "com.facebook.katana", "https://www.facebook.com/", socialNetwork)

    @JvmStatic
    fun prepareIntentToOpenUserInLinkedInApp(context: Context, socialNetwork: SocialNetwork): Intent? =
        prepareProfileIntent(context, "com.linkedin.android", "https://www.linkedin.com/profile/view?id=", socialNetwork)

    @JvmStatic
    fun prepareIntentToOpenUserInVkApp(context: Context, socialNetwork: SocialNetwork): Intent? =
        prepareProfileIntent(context, "com.vkontakte.android", "https://vk.com/id", socialNetwork)

    /** The profile page pinned to the network's app; null when the app is missing or the profile unknown. */
    private fun prepareProfileIntent(context: Context, appPackage: String, profileBase: String, socialNetwork: SocialNetwork): Intent? {
        val url = socialNetwork.getProfileUrl() ?: socialNetwork.getUId()?.let { profileBase + it } ?: return null
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(appPackage)
        return if (intent.isUsable(context)) intent else null
    }

    @JvmStatic
    fun preparePickImageIntent(): Intent =
        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*")

    /** A chooser over the apps that can pick a file of the types; null when none can. */
    @JvmStatic
    @JvmOverloads
    fun getPickFileChooserIntent(
        context: Context, title: String?, localOnly: Boolean, allowMultiple: Boolean,
        mimeType: String, extraMimeTypes: Array<String>? = null
    ): Intent? {
        val intent = getPickFileIntent(context, mimeType, extraMimeTypes) ?: return null
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, localOnly)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        return Intent.createChooser(intent, title)
    }

    @JvmStatic
    @JvmOverloads
    fun getPickFileIntent(context: Context, mimeType: String, extraMimeTypes: Array<String>? = null): Intent? {
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mimeType)
        if (!extraMimeTypes.isNullOrEmpty()) intent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes)
        return if (intent.isUsable(context)) intent else null
    }

    @JvmStatic
    fun getMimeType(context: Context, uri: Uri): String? {
        if (uri.scheme == "content") return context.contentResolver.getType(uri)
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension?.lowercase())
    }

    /** The photo shared through the FileProvider; callers wrap it in their own chooser. */
    @JvmStatic
    fun prepareIntentToSharePhoto(filePath: String, title: String?, body: String?): Intent {
        val context: Context = App.INSTANCE
        val uri = FileProvider.getUriForFile(context, context.getFileProviderAuthority(), File(filePath))
        return Intent(Intent.ACTION_SEND).apply {
            setDataAndType(uri, "image/jpeg")
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, body)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    /** The photo shared through the FileProvider, wrapped in a chooser with [chooserTitle]. */
    @JvmStatic
    fun prepareIntentToSharePhoto(context: Context, filePath: String, title: String?, body: String?, chooserTitle: String?): Intent =
        Intent.createChooser(prepareIntentToSharePhoto(filePath, title, body), chooserTitle)

    @JvmStatic
    fun prepareIntentForSharingFile(context: Context, file: File): Intent {
        val uri = FileProvider.getUriForFile(context, context.getFileProviderAuthority(), file)
        return Intent(Intent.ACTION_SEND).apply {
            type = getMimeType(context, Uri.fromFile(file)) ?: "*/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            clipData = ClipData.newRawUri(null, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    @JvmStatic
    fun prepareIntentForSharingFiles(context: Context, files: List<File>): Intent {
        val uris = ArrayList<Uri>(files.map { FileProvider.getUriForFile(context, context.getFileProviderAuthority(), it) })
        return Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = "*/*"
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            if (uris.isNotEmpty()) {
                clipData = ClipData.newRawUri(null, uris[0]).also { clip -> uris.drop(1).forEach { clip.addItem(ClipData.Item(it)) } }
            }
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
}
