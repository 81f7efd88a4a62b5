/*
 * Saves a new device contact on a background thread and returns an Intent that opens it, or null
 * when any step fails. loadInBackground downloads the optional photo and inserts the contact under
 * the first Google account, retrying without an account if that insert throws. It then resolves
 * the new row to a lookup URI and asks ThirdPartyIntentsUtil for a view intent. createViewIntent
 * also stores the cached contact for that URI in deviceContact, for callers to read after the load
 * finishes.
 */
package unnamed

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract
import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.images.ImageAccessHelper
import unnamed.Logger.info as logInfo
import unnamed.Logger.logException

@Deprecated("Use SaveContactUseCase instead")
public class SaveContactLoader(
    context: Context,
    val photoUrl: String?,
    val phoneNumber: String?,
    val contactName: String?,
    val emailAddress: String?,
) : AsyncLoaderBase<Intent?>(context) {

    /**
     * Stays null until createViewIntent builds an intent; it then holds ContactCache's match for
     * the lookup URI, which may itself be null.
     */
    @RequiresPermission(Manifest.permission.WRITE_CONTACTS)
    var deviceContact: SyncDeviceContact? = null

    /**
     * Same insert as saveContact but with a null account; an exception is logged and becomes a
     * null result.
     */
    @RequiresPermission(Manifest.permission.WRITE_CONTACTS)
    private fun saveContactWithoutAccount(photoBitmap: Bitmap?): Uri? {
        try {
            val contactUri = ContactsManager.insertContact(
                context,
                null,
                phoneNumber,
                contactName,
                emailAddress,
                photoBitmap,
            )

            return contactUri
        } catch (e: Exception) {
            logThrowable(e)
        }

        return null
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun createViewIntent(contactUri: Uri): Intent? {
        val contentResolver: ContentResolver = context.contentResolver
        // Without a lookup URI the method returns null before any intent is prepared or the cache
        // is queried.
        val lookupUri = ContactsContract.Contacts.getLookupUri(contentResolver, contactUri) ?: run {
            logInfo(LogCategory.CONTACTS) { "[SMA-2826] SaveContactLoader: Contacts.getLookupUri failed for contactUri=$contactUri" }
            return null
        }
        val viewContactIntent = ThirdPartyIntentsUtil.prepareContactIntent(context, lookupUri, true) ?: run {
            logInfo(LogCategory.CONTACTS) { "[SMA-2826] SaveContactLoader: prepareContactIntent returned null for lookupUri=$lookupUri"}
            return null
        }
        deviceContact = ContactCache.instance.findContactByUri(lookupUri)
        logInfo(LogCategory.CONTACTS) { "[SMA-2826] SaveContactLoader: saved, lookupUri=$lookupUri, newDeviceContact=${deviceContact?.id ?: "null"}" }
        // The lookup URI is attached under extra_device_contact_uri so the intent's receiver can
        // identify the saved contact.
        viewContactIntent.putExtra("extra_device_contact_uri", lookupUri)

        return viewContactIntent
    }

    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.WRITE_CONTACTS)
    @WorkerThread
    override fun loadInBackground(): Intent? = try {
        val photoBitmap = loadPhoto()
        val contactUri = saveContact(photoBitmap)
        // insertContact can return null without throwing, and that result aborts the load here
        // with null.
        if (contactUri == null) {
            logInfo(LogCategory.CONTACTS) { "[SMA-2826] SaveContactLoader: addContact returned no uri for phone=***${phoneNumber?.takeLast(4)}, aborting" }
            null
        } else {
            createViewIntent(contactUri)
        }
    } catch (e: Exception) {
        // Only the last four characters of the phone number are logged, behind a mask prefix.
        logException(LogCategory.CONTACTS, { "[SMA-2826] SaveContactLoader: save flow failed for phone=***${phoneNumber?.takeLast(4)}" }, e)
        logThrowable(e)
        null
    }

    /** The Google account new contacts are saved to, or null (a device-only contact) when there is none. */
    private fun findAccount(context: Context): Account? =
        AccountManager.get(context).getAccountsByType("com.google").firstOrNull()

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private fun loadPhoto(): Bitmap? {
        // A null or empty URL means no photo; otherwise the bitmap is requested as a square at the
        // device's maximum contact photo dimension.
        if (!photoUrl.isNullOrEmpty()) {
            val contactPhotoSize = DeviceInfo.queryMaxPhotoDimension(context)

            @Suppress("DEPRECATION")
            return ImageAccessHelper.INSTANCE.getBitmap(photoUrl, contactPhotoSize, contactPhotoSize, true, true, true, true)
        }
        return null
    }

    @RequiresPermission(Manifest.permission.WRITE_CONTACTS)
    private fun saveContact(photoBitmap: Bitmap?): Uri? {
        // findAccount may return null, in which case this first insert is already account-less.
        val account = findAccount(context)

        try {
            val contactUri = ContactsManager.insertContact(
                context,
                account,
                phoneNumber,
                contactName,
                emailAddress,
                photoBitmap,
            )

            return contactUri
        } catch (e: Exception) {
            logThrowable(e)
        }

        // Reached only when the account insert threw; a null return without an exception is passed
        // straight back instead.
        return saveContactWithoutAccount(photoBitmap)
    }

    companion object
}
