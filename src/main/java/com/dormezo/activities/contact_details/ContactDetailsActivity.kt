package com.dormezo.activities.contact_details

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.ContactsContract
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmeapp.R
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import unnamed.ContactDetails
import unnamed.CrashlyticsHelper

/**
 * Details of one person: an address-book contact or a caller known from the server. The strategy
 * class in the intent decides which details fragment is shown for the contact in the intent.
 */
@AndroidEntryPoint
open class ContactDetailsActivity : Hilt_ContactDetailsActivity() {

    companion object {
        private const val EXTRA_CONTACT = "extra_contact"
        private const val EXTRA_DEVICE_CONTACT = "extra_device_contact"
        private const val EXTRA_CONTACT_ID = "extra_contact_id"
        private const val EXTRA_CONTACT_KEY = "extra_contact_key"
        private const val EXTRA_CONTACT_NAME = "extra_contact_name"
        private const val EXTRA_CONTACT_PHONE_NUMBER = "extra_contact_phone_number"
        private const val EXTRA_CONTACT_PHOTO_URL = "extra_contact_photo_url"
        private const val EXTRA_IS_AB_CONTACT = "extra_is_ab_contact"
        private const val EXTRA_DEVICE_CONTACT_URI = "extra_device_contact_uri"
        private const val EXTRA_BITMAP = "extra_contact_bitmap"
        private const val EXTRA_STRATEGY_CLASS = "extra_strategy_class"

        private const val PARAM_INTENT_ARGS = "param_intent_args"
        private const val PARAM_IS_AB_CONTACT = "param_is_ab_contact"
        private const val PARAM_DEVICE_CONTACT_URI = "param_device_contact_uri"

        /**
         * The fields every contact is stored with, so a contact can be rebuilt from them alone.
         */
        internal class ContactRecord(
            override val id: String?,
            override val fullName: String?,
            override val contactKey: String?,
            override val contactPhotoUrl: String?,
            override val contactPhoneNumber: String?,
        ) : ContactDetails

        private fun Intent.putContactFields(id: String?, name: String?, key: String?, photoUrl: String?, phone: String?) {
            putExtra(EXTRA_CONTACT_ID, id)
            putExtra(EXTRA_CONTACT_NAME, name)
            putExtra(EXTRA_CONTACT_KEY, key)
            putExtra(EXTRA_CONTACT_PHOTO_URL, photoUrl)
            putExtra(EXTRA_CONTACT_PHONE_NUMBER, phone)
        }

        /**
         * An address-book contact; its lookup uri makes the address-book details show.
         */
        @JvmStatic
        fun putContact(intent: Intent, contact: SyncDeviceContact?): Intent {
            contact ?: return intent
            setDeviceContact(intent, contact)
            intent.putContactFields(contact.id, contact.displayName, contact.contactKey, null, contact.contactPhoneNumber)
            intent.putExtra(EXTRA_IS_AB_CONTACT, true)
            val contactId = contact.id?.toLongOrNull()
            if (contactId != null && contact.contactKey != null) {
                intent.putExtra(EXTRA_DEVICE_CONTACT_URI, ContactsContract.Contacts.getLookupUri(contactId, contact.contactKey))
            }
            return intent
        }

        @JvmStatic
        fun putContact(intent: Intent, contact: ContactDetails?): Intent {
            contact ?: return intent
            when (contact) {
                is Parcelable -> intent.putExtra(EXTRA_CONTACT, contact as Parcelable)
                is Serializable -> intent.putExtra(EXTRA_CONTACT, contact as Serializable)
            }
            intent.putContactFields(contact.id, contact.fullName, contact.contactKey, contact.contactPhotoUrl, contact.contactPhoneNumber)
            return intent
        }

        /**
         * A caller from the call or search history, carried as the caller-id contact built from it.
         */
        @JvmStatic
        fun putContact(intent: Intent, contact: ContactIdEntity): Intent {
            val iceContact = ICEContact.Builder()
                .withContactName(contact.name)
                .withContactPhotoPath(contact.photoPath)
                .withContactPhotoThumbnailPath(contact.thumbnailPath)
                .withCalledNumber(contact.phoneNumber)
                .withReportedAsSpam(contact.reportedAsSpam)
                .withIsDeviceContact(contact.isDeviceContact)
                .withIsBigSpammer(contact.isBigSpammer)
                .withContactKey(contact.contactKey)
                .withIsFetchedFromDB(true)
                .withIsRetryFetchRequired(contact.isFetchRetry)
                .withIsNameSuggested(contact.isNameSuggested)
                .withIsFraud(contact.isFraud)
                .withLocalId(contact.id)
                .build()
            return putContact(intent, iceContact as ContactDetails)
        }

        private fun Intent.putDetails(bitmap: Bitmap?, strategyClass: Class<out ContactDetailsStrategy>): Intent {
            if (bitmap != null) putExtra(EXTRA_BITMAP, bitmap)
            putExtra(EXTRA_STRATEGY_CLASS, strategyClass)
            return this
        }

        @JvmStatic
        fun prepareIntent(intent: Intent, contact: SyncDeviceContact?, bitmap: Bitmap?, strategyClass: Class<out ContactDetailsStrategy>): Intent =
            putContact(intent, contact).putDetails(bitmap, strategyClass)

        @JvmStatic
        fun prepareIntent(intent: Intent, contact: ContactDetails?, bitmap: Bitmap?, strategyClass: Class<out ContactDetailsStrategy>): Intent =
            putContact(intent, contact).putDetails(bitmap, strategyClass)

        @JvmStatic
        fun prepareIntent(intent: Intent, contact: ContactIdEntity, bitmap: Bitmap?, strategyClass: Class<out ContactDetailsStrategy>): Intent =
            putContact(intent, contact).putDetails(bitmap, strategyClass)

        @JvmStatic
        fun setDeviceContact(intent: Intent, deviceContact: SyncDeviceContact?) {
            intent.putExtra(EXTRA_DEVICE_CONTACT, deviceContact)
        }

        @JvmStatic
        fun getDeviceContact(bundle: Bundle): SyncDeviceContact? =
            bundle.serializable(EXTRA_DEVICE_CONTACT) as? SyncDeviceContact

        /**
         * The contact object as it was put, whichever kind it is (a caller-id contact, a ME card).
         */
        @JvmStatic
        fun getContactFromArguments(bundle: Bundle): Any? =
            bundle.parcelable(EXTRA_CONTACT) ?: bundle.serializable(EXTRA_CONTACT)

        /**
         * The contact put in [bundle], or one rebuilt from its stored fields; null when none is there.
         */
        @JvmStatic
        fun getContactFromArgs(bundle: Bundle): ContactDetails? {
            (getContactFromArguments(bundle) as? ContactDetails)?.let { return it }
            val key = bundle.getString(EXTRA_CONTACT_KEY)
            val phone = bundle.getString(EXTRA_CONTACT_PHONE_NUMBER)
            val id = bundle.getString(EXTRA_CONTACT_ID)
            if (key == null && phone == null && id == null) return null
            return ContactRecord(id, bundle.getString(EXTRA_CONTACT_NAME), key, bundle.getString(EXTRA_CONTACT_PHOTO_URL), phone)
        }

        @JvmStatic
        fun getContactDetails(bundle: Bundle): ContactDetails? = getContactFromArgs(bundle)

        @Suppress("DEPRECATION")
        private fun Bundle.parcelable(key: String): Parcelable? =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) getParcelable(key, Parcelable::class.java) else getParcelable(key)

        @Suppress("DEPRECATION")
        private fun Bundle.serializable(key: String): Serializable? =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) getSerializable(key, Serializable::class.java) else getSerializable(key)
    }

    private val viewModel: ContactDetailsActivityViewModel by viewModels()

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setContentView(R.layout.activity_contact_details)

        val extras = intent.extras ?: Bundle()
        viewModel.bindContact(lifecycle, extras.getString(EXTRA_CONTACT_KEY))
        viewModel.NameLiveData.observe(this) { name -> title = name }

        // A recreated activity gets its fragment back from the fragment manager, unless the load
        // had not committed one yet.
        if (savedInstanceState == null || supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            showDetailsFragment(extras)
        } else {
            findViewById<View>(R.id.progressBar).isVisible = false
        }
    }

    private fun showDetailsFragment(extras: Bundle) {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val strategyClass = (extras.getSerializable(EXTRA_STRATEGY_CLASS) as? Class<out ContactDetailsStrategy>)
            ?: ContactDetailsAnalyzer::class.java
        val params = Bundle().apply {
            putBundle(PARAM_INTENT_ARGS, extras)
            putBoolean(PARAM_IS_AB_CONTACT, extras.getBoolean(EXTRA_IS_AB_CONTACT, false))
            putParcelable(PARAM_DEVICE_CONTACT_URI, extras.parcelable(EXTRA_DEVICE_CONTACT_URI) as? Uri ?: intent.data)
        }

        lifecycleScope.launch {
            val fragment = try {
                strategyClass.getDeclaredConstructor().newInstance().loadFragment(params)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                CrashlyticsHelper.recordException(e)
                null
            }
            if (isFinishing || isDestroyed) return@launch

            findViewById<View>(R.id.progressBar).isVisible = false
            if (fragment == null) {
                Toast.makeText(this@ContactDetailsActivity, R.string.activity_contact_details__toast_contact_not_found, Toast.LENGTH_SHORT).show()
                finish()
                return@launch
            }
            supportFragmentManager.commit { replace(R.id.fragmentContainer, fragment) }
        }
    }
}
