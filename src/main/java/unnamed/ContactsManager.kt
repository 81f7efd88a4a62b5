/*
 * Exposes contact writes, photo loading and contact matching, each gated on a runtime
 * contacts-permission check that returns null or false instead of throwing, and delegates the real
 * work to ContactsHelper and ContactMatcher. Successful inserts and deletes are announced to
 * listeners kept in two thread-safe sets. Each listener gets its own runnable posted to the main
 * looper, so callbacks always run on the main thread and never inline in the caller. Photo loading
 * reads the contact photo stream twice: once to get decode options, then again to decode with
 * options sized to the request.
 */
package unnamed

import android.Manifest.permission
import android.accounts.Account
import android.content.Context
import android.content.OperationApplicationException
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import androidx.annotation.RequiresPermission
import androidx.compose.runtime.internal.StabilityInferred
import java.io.InputStream
import unnamed.FileDownloader.closeQuietly

@StabilityInferred(parameters = 1)
object ContactsManager {
    /**
     * Insert listeners hear only about inserts where ContactsHelper returned a non-null Uri.
     */
    private val insertListeners = ThreadSafeSet<ContactInsertListener>()
    private val deleteListeners = ThreadSafeSet<ContactDeleteListener>()

    fun addInsertListener(listener: ContactInsertListener) {
        insertListeners.add(listener)
    }


    fun addDeleteListener(listener: ContactDeleteListener) {
        deleteListeners.add(listener)
    }

    fun interface ContactInsertListener {

        fun onContactInserted(phoneNumber: String?)
    }

    fun interface ContactDeleteListener {

        fun onContactsDeleted(contactKeys: Collection<String>)
    }

    private fun notifyInsertListener(listener: ContactInsertListener, phoneNumber: String?) {
        listener.onContactInserted(phoneNumber)
    }

    private fun notifyDeleteListener(
        listener: ContactDeleteListener,
        contactKeys: Collection<String>,
    ) {
        listener.onContactsDeleted(contactKeys)
    }


    /**
     * Without WRITE_CONTACTS granted at runtime this returns null and notifies no one; exceptions
     * from ContactsHelper propagate to the caller.
     */
    @RequiresPermission(permission.WRITE_CONTACTS)
    @Throws(RemoteException::class, OperationApplicationException::class)
    fun insertContact(
        context: Context,
        account: Account?,
        phoneNumber: String?,
        contactName: String?,
        emailAddress: String?,
        bitmap: Bitmap?,
    ): Uri? {
        if (!PermissionManager.hasPermissions(context, permission.WRITE_CONTACTS)) {
            return null
        }
        val result = ContactsHelper.insertContact(
            context = context,
            account = account,
            phoneNumber = phoneNumber,
            contactName = contactName,
            emailAddress = emailAddress,
            bitmap = bitmap,
        )

        if (result != null) {
            val handler = Handler(Looper.getMainLooper())
            // Posting means that, when called from the main thread, listeners run only after this
            // method has returned.
            for (l in insertListeners) {
                handler.post { notifyInsertListener(l, phoneNumber) }
            }
        }

        return result
    }

    @RequiresPermission(permission.WRITE_CONTACTS)
    fun deleteContacts(context: Context, contactsKeysToDelete: Collection<String>) {
        // Listeners get the whole requested key collection whenever at least one row was deleted:
        // asking for 3 keys and deleting 1 still reports all 3.
        val deleted = ContactsHelper.deleteContacts(context, contactsKeysToDelete)

        if (deleted > 0) {
            val handler = Handler(Looper.getMainLooper())
            for (l in deleteListeners) {
                handler.post { notifyDeleteListener(l, contactsKeysToDelete) }
            }
        }
    }

    /**
     * Returns null without READ_CONTACTS, for a null key, when no options can be read, or when
     * decoding fails.
     */
    fun loadContactPhoto(
        context: Context,
        contactKey: String?,
        isFullSize: Boolean,
        useLowMemFootprint: Boolean,
        width: Int,
        height: Int,
    ): Bitmap? {
        if (!PermissionManager.hasPermissions(context, permission.READ_CONTACTS)) {
            return null
        }
        if (contactKey == null) {
            return null
        }
        var inputStream: InputStream? = null
        try {
            val contactsHelper = ContactsHelper

            inputStream = contactsHelper.openContactPhoto(context, contactKey, isFullSize)
            // Reading options advances the stream, so it is closed and a fresh stream opened
            // before the real decode.
            val options = BitmapUtils2.getOptionsFromStream(inputStream)
            if (options == null) {
                return null
            }

            closeQuietly(inputStream)
            inputStream = contactsHelper.openContactPhoto(context, contactKey, isFullSize)

            // The return value is unused; the decode relies on this same options object.
            BitmapUtils2.computeDecodeOptions(context, options, width, height)

            if (useLowMemFootprint) {
                // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha: a 200x200 photo
                // takes 80,000 bytes rather than 160,000.
                options.inPreferredConfig = Bitmap.Config.RGB_565
            }

            val photoBitmap = BitmapFactory.decodeStream(inputStream, null, options)
            if (photoBitmap == null) {
                closeQuietly(inputStream)
                return null
            }

            // DENSITY_NONE stops the framework from scaling the bitmap by screen density when it
            // is drawn.
            photoBitmap.density = Bitmap.DENSITY_NONE
            return photoBitmap
        } finally {
            // Closes whichever stream is current, on early returns and exceptions alike.
            closeQuietly(inputStream)
        }
    }

    @RequiresPermission(permission.READ_CONTACTS)
    fun isContactMatched(context: Context, contactKey: String?, contactId: String?): Boolean {
        if (!PermissionManager.hasPermissions(context, permission.READ_CONTACTS)) {
            return false
        }

        return ContactMatcher.isContactMatch(context, contactKey, contactId)
    }

    @RequiresPermission(permission.READ_CONTACTS)
    fun hasContactForPhone(context: Context, contactPhoneNumber: String): Boolean {
        if (!PermissionManager.hasPermissions(context, permission.READ_CONTACTS)) {
            return false
        }
        return ContactMatcher.isPhoneNumberContact(context, contactPhoneNumber)
    }
}
