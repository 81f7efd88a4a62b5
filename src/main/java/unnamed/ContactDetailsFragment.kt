package unnamed

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.dormezo.activities.contact_details.BaseContactDetailsFragment
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.ui.rows.Address
import com.dormezo.ui.rows.MultiValueProperty
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Details of an address-book contact: the header from the arguments the strategy set
 * (name, photo, number, lookup uri), the rest read from the contacts provider in the background.
 */
class ContactDetailsFragment : BaseContactDetailsFragment() {

    /**
     * One social network cell of a synced contact.
     */
    data class SocialNetworkData(val syncContactHolder: SyncContactHolder, val networkType: SocialNetworkType)

    private var details: DeviceContactDetails = DeviceContactDetails()

    override fun onCreateView() {
        val args = arguments ?: return
        setPhoneNumber(args.getString("extra_contact_phone_number"))
        val binding = getBinding() ?: return
        binding.setTitle(args.getString("extra_contact_name"))
        @Suppress("DEPRECATION")
        binding.setDeviceContactUri(args.getParcelable("extra_device_contact_uri") as? Uri)
        val photoUrl = args.getString("extra_contact_photo_url")
        if (!photoUrl.isNullOrEmpty()) {
            Glide.with(this).load(photoUrl).into(getPhotoImageView())
        }
    }

    override fun onSocialNetworksReady() {
        applyDetails(arguments?.getString("extra_contact_name"), getPhoneNumber(), null)
    }

    override fun isFullAccess(): Boolean = true

    override fun onSocialNetworksLoaded(loader: DetailsLoader) {
        details = (loader as DeviceContactLoader).details
        super.onSocialNetworksLoaded(loader)
    }

    override fun createDetailsLoader(
        activity: FragmentActivity,
        mainContactPhoneNumber: String?,
        allContactPhoneNumbers: List<String>?
    ): DetailsLoader {
        val args = arguments
        @Suppress("DEPRECATION")
        return DeviceContactLoader(
            activity,
            mainContactPhoneNumber,
            allContactPhoneNumbers,
            args?.getParcelable("extra_device_contact_uri") as? Uri,
            args?.getString("extra_contact_id"),
        )
    }

    override fun getPhoneNumbers(): List<MultiValueProperty<String>> {
        if (details.phones.isNotEmpty()) return details.phones
        val number = getPhoneNumber()
        return if (number.isNullOrEmpty()) emptyList() else listOf(MultiValueProperty(number, true, null))
    }

    override fun getEmails(): List<MultiValueProperty<String>> = details.emails

    override fun getAddresses(): List<MultiValueProperty<Address>> = details.addresses

    override fun getBirthday(): MultiValueProperty<Date>? = details.birthday

    override fun getNicknames(): List<MultiValueProperty<String>> = details.nicknames

    override fun getEvents(): List<MultiValueProperty<ContactEvent>>? = null

    /**
     * The rows of one address-book contact.
     */
    class DeviceContactDetails(
        val phones: List<MultiValueProperty<String>> = emptyList(),
        val emails: List<MultiValueProperty<String>> = emptyList(),
        val addresses: List<MultiValueProperty<Address>> = emptyList(),
        val nicknames: List<MultiValueProperty<String>> = emptyList(),
        val birthday: MultiValueProperty<Date>? = null,
    )

    /**
     * Reads the contact's data rows, found by its lookup uri or else by its id.
     */
    class DeviceContactLoader(
        context: Context,
        mainPhoneNumber: String?,
        allContactPhoneNumbers: List<String>?,
        private val contactUri: Uri?,
        private val contactId: String?,
    ) : DetailsLoader(context, mainPhoneNumber, allContactPhoneNumbers) {

        var details = DeviceContactDetails()
            private set

        @WorkerThread
        override fun onLoadInBackground(): Void? {
            val id = resolveContactId() ?: return super.onLoadInBackground()
            val phones = ArrayList<MultiValueProperty<String>>()
            val emails = ArrayList<MultiValueProperty<String>>()
            val addresses = ArrayList<MultiValueProperty<Address>>()
            val nicknames = ArrayList<MultiValueProperty<String>>()
            var birthday: MultiValueProperty<Date>? = null
            val resources = context.resources
            context.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(
                    ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2,
                    ContactsContract.Data.DATA3, ContactsContract.Data.IS_PRIMARY
                ),
                ContactsContract.Data.CONTACT_ID + "=?",
                arrayOf(id.toString()),
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val value = cursor.getString(1) ?: continue
                    val type = cursor.getInt(2)
                    val label = cursor.getString(3)
                    val primary = cursor.getInt(4) != 0
                    when (cursor.getString(0)) {
                        CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> phones.add(MultiValueProperty(
                            value, primary, CommonDataKinds.Phone.getTypeLabel(resources, type, label).toString()
                        ))
                        CommonDataKinds.Email.CONTENT_ITEM_TYPE -> emails.add(MultiValueProperty(
                            value, primary, CommonDataKinds.Email.getTypeLabel(resources, type, label).toString()
                        ))
                        CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE -> {
                            val address = Address()
                            address.setFormattedAddress(value)
                            addresses.add(MultiValueProperty(
                                address, primary, CommonDataKinds.StructuredPostal.getTypeLabel(resources, type, label).toString()
                            ))
                        }
                        CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> nicknames.add(MultiValueProperty(value, primary, null))
                        CommonDataKinds.Event.CONTENT_ITEM_TYPE -> if (type == CommonDataKinds.Event.TYPE_BIRTHDAY) {
                            parseBirthday(value)?.let { birthday = MultiValueProperty(it, primary, null) }
                        }
                    }
                }
            }
            details = DeviceContactDetails(phones, emails, addresses, nicknames, birthday)
            return super.onLoadInBackground()
        }

        private fun resolveContactId(): Long? {
            contactId?.toLongOrNull()?.let { return it }
            val uri = contactUri ?: return null
            return runCatching {
                context.contentResolver.query(uri, arrayOf(ContactsContract.Contacts._ID), null, null, null)?.use {
                    if (it.moveToFirst()) it.getLong(0) else null
                }
            }.getOrNull()
        }

        /**
         * Birthdays are stored as yyyy-MM-dd, or --MM-dd without a year.
         */
        private fun parseBirthday(value: String): Date? {
            val pattern = if (value.startsWith("--")) "--MM-dd" else "yyyy-MM-dd"
            return runCatching { SimpleDateFormat(pattern, Locale.US).parse(value) }.getOrNull()
        }
    }
}
