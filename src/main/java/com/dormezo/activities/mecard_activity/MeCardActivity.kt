package com.dormezo.activities.mecard_activity

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import com.dormezo.entities.MeCardEntity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.job_task.MeCardSavingWorker
import com.dormezo.syncmeapp.R
import com.dormezo.ui.rows.Address
import com.dormezo.ui.rows.MultiValueProperty
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import com.dormezo.utils.types.AddressTypeUtils
import com.dormezo.utils.types.EmailTypeUtils
import com.dormezo.utils.types.PhoneTypeUtils
import com.dormezo.utils.types.WebsiteTypeUtils
import unnamed.MeCardRepository
import unnamed.MeCardSavingStartedEvent

/**
 * The Me card editor: the user's first and last name, phones, e-mails, addresses and websites.
 * Saving hands the edited card to [MeCardSavingWorker] (which stores and uploads it) and ends with
 * RESULT_OK; leaving without saving changes nothing.
 */
class MeCardActivity : TrackableBaseActionBarActivity() {

    private lateinit var firstNameEditText: EditText
    private lateinit var lastNameEditText: EditText
    private lateinit var phonesLayout: LinearLayout
    private lateinit var emailsLayout: LinearLayout
    private lateinit var addressesLayout: LinearLayout
    private lateinit var websitesLayout: LinearLayout

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setContentView(R.layout.activity_mecard)
        supportActionBar?.setTitle(R.string.activity_mecard__actionbar_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        firstNameEditText = findViewById(R.id.activity_mecard__firstNameEditText)
        lastNameEditText = findViewById(R.id.activity_mecard__lastNameEditText)
        phonesLayout = findViewById(R.id.activity_mecard__phonesLayout)
        emailsLayout = findViewById(R.id.activity_mecard__emailsLayout)
        addressesLayout = findViewById(R.id.activity_mecard__addressesLayout)
        websitesLayout = findViewById(R.id.activity_mecard__websitesLayout)

        findViewById<View>(R.id.activity_mecard__addPhoneButton).setOnClickListener { addField(phonesLayout, R.layout.activity_mecard__phone_field, null) }
        findViewById<View>(R.id.activity_mecard__addEmailButton).setOnClickListener { addField(emailsLayout, R.layout.activity_mecard__email_field, null) }
        findViewById<View>(R.id.activity_mecard__addAddressButton).setOnClickListener { addAddressField(null) }
        findViewById<View>(R.id.activity_mecard__addWebsiteButton).setOnClickListener { addField(websitesLayout, R.layout.activity_mecard__website_field, null) }

        // The name fields keep what was typed across recreation; the card fills the rows each time.
        MeCardRepository.getMeCard(false)?.let { bind(it) }
    }

    private fun bind(meCard: MeCardEntity) {
        firstNameEditText.setText(meCard.firstName)
        lastNameEditText.setText(meCard.lastName)
        meCard.phones?.forEach { addField(phonesLayout, R.layout.activity_mecard__phone_field, it) }
        meCard.emails?.forEach { addField(emailsLayout, R.layout.activity_mecard__email_field, it) }
        meCard.addresses?.forEach { addAddressField(it) }
        meCard.websites?.forEach { addField(websitesLayout, R.layout.activity_mecard__website_field, it) }
    }

    /**
     * A row of one value; the row keeps the card's property (its type and primary flag) as its tag.
     */
    private fun addField(layout: LinearLayout, @LayoutRes fieldLayout: Int, property: MultiValueProperty<String>?): View {
        val row = inflateRow(layout, fieldLayout, property)
        row.findViewById<EditText>(R.id.activity_mecard__valueEditText).setText(property?.value)
        return row
    }

    private fun addAddressField(property: MultiValueProperty<Address>?) {
        val row = inflateRow(addressesLayout, R.layout.activity_mecard__address_field, property)
        val address = property?.value ?: return
        row.findViewById<EditText>(R.id.activity_mecard__streetEditText).setText(address.street)
        row.findViewById<EditText>(R.id.activity_mecard__cityEditText).setText(address.city)
        row.findViewById<EditText>(R.id.activity_mecard__countryEditText).setText(address.country)
    }

    private fun inflateRow(layout: LinearLayout, @LayoutRes fieldLayout: Int, property: MultiValueProperty<*>?): View {
        val row = LayoutInflater.from(this).inflate(fieldLayout, layout, false)
        row.tag = property
        row.isSaveFromParentEnabled = false
        row.findViewById<View>(R.id.removeButton).setOnClickListener { layout.removeView(row) }
        layout.addView(row)
        return row
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_mecard, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_mecard__save) {
            save()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Nothing is saved while another save is running; the editor then stays open.
     */
    @UiThread
    private fun save() {
        if (MeCardRepository.isLocalSavingLoading) return
        MeCardRepository.prepareForEdit()
        val meCard = MeCardRepository.getMeCard(false) ?: return
        val source = SocialNetworkType.MECARD.socialNetworkTypeStr
        meCard.setFirstName(firstNameEditText.text.toString().trim(), source)
        meCard.setLastName(lastNameEditText.text.toString().trim(), source)
        meCard.setPhones(values(phonesLayout, PhoneTypeUtils.PhoneType.MOBILE.phoneTypeName), arrayListOf(source))
        meCard.setEmails(values(emailsLayout, EmailTypeUtils.EmailType.HOME.emailTypeName), arrayListOf(source))
        meCard.setAddresses(addresses(), arrayListOf(source))
        meCard.setWebsites(values(websitesLayout, WebsiteTypeUtils.WebsiteType.HOME_PAGE.typeName), arrayListOf(source))

        if (MeCardSavingWorker.saveMeCard(this)) {
            MeCardSavingStartedEvent().dispatch()
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * The rows' values in their order, blank ones left out; a row keeps its property's type and
     * primary flag, a new row gets the given type.
     */
    private fun values(layout: LinearLayout, newType: String): ArrayList<MultiValueProperty<String>> {
        val values = ArrayList<MultiValueProperty<String>>()
        for (i in 0 until layout.childCount) {
            val row = layout.getChildAt(i)
            val value = row.findViewById<EditText>(R.id.activity_mecard__valueEditText).text.toString().trim()
            if (value.isEmpty()) continue
            @Suppress("UNCHECKED_CAST")
            val old = row.tag as MultiValueProperty<String>?
            values += MultiValueProperty(value, old?.isPrimary ?: false, old?.type ?: newType)
        }
        return values
    }

    private fun addresses(): ArrayList<MultiValueProperty<Address>> {
        val addresses = ArrayList<MultiValueProperty<Address>>()
        for (i in 0 until addressesLayout.childCount) {
            val row = addressesLayout.getChildAt(i)
            val address = Address()
            address.setStreet(row.findViewById<EditText>(R.id.activity_mecard__streetEditText).text.toString().trim().ifEmpty { null })
            address.setCity(row.findViewById<EditText>(R.id.activity_mecard__cityEditText).text.toString().trim().ifEmpty { null })
            address.setCountry(row.findViewById<EditText>(R.id.activity_mecard__countryEditText).text.toString().trim().ifEmpty { null })
            if (address.street == null && address.city == null && address.country == null) continue
            @Suppress("UNCHECKED_CAST")
            val old = row.tag as MultiValueProperty<Address>?
            addresses += MultiValueProperty(address, old?.isPrimary ?: false, old?.type ?: AddressTypeUtils.AddressType.HOME.addressTypeName)
        }
        return addresses
    }
}
