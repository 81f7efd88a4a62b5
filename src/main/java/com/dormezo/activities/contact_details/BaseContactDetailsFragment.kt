package com.dormezo.activities.contact_details

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dormezo.activities.invite_friends.InviteFriendsActivity
import com.dormezo.general.enums.PreInviteFriendsScreen
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.syncmeapp.R
import com.dormezo.ui.CallerExtraDataTextView
import com.dormezo.ui.LikelyCallerLabelView
import com.dormezo.ui.rows.Address
import com.dormezo.ui.rows.MultiValueProperty
import com.dormezo.utils.glide.ContactGlideModel
import java.util.Date
import unnamed.AsyncLoaderBase
import unnamed.ContactDetails
import unnamed.ContactEvent
import unnamed.FragmentContactDetailsBinding
import unnamed.LoaderCallbacks

/**
 * The details screen of one person, shown inside [ContactDetailsActivity]: header (photo, name,
 * number), action buttons, social networks, the person's phones, e-mails, addresses, birthday,
 * nicknames and events, and connected apps. Subclasses supply the person's data (the address book or
 * the caller-id server) and the loader that fetches what is not in the arguments.
 */
abstract class BaseContactDetailsFragment : Fragment() {

    private var layoutBinding: FragmentContactDetailsBinding? = null
    private var header: Header? = null
    private var phoneNumber: String? = null

    /**
     * The header views of the screen; null while the fragment has no view.
     */
    inner class Header(private val binding: FragmentContactDetailsBinding) {
        private var deviceContactUri: Uri? = null

        fun setTitle(title: String?) {
            binding.contactNameTextView.text = title
        }

        /**
         * A contact saved in the address book opens there when its photo is tapped.
         */
        fun setDeviceContactUri(uri: Uri?) {
            deviceContactUri = uri
            binding.contactPhotoImageView.setOnClickListener(
                if (uri == null) null else View.OnClickListener { startActivity(Intent(Intent.ACTION_VIEW, uri)) }
            )
        }

        fun setGlideModel(model: ContactGlideModel) {
            Glide.with(binding.contactPhotoImageView)
                .load(model)
                .placeholder(R.drawable.contact)
                .into(binding.contactPhotoImageView)
        }
    }

    /**
     * Loads in the background whatever the screen needs beyond its arguments; subclasses add their
     * part in [onLoadInBackground]. Its result arrives in [onSocialNetworksLoaded].
     */
    open class DetailsLoader(
        context: Context,
        private val mainPhoneNumber: String?,
        val allContactPhoneNumbers: List<String>?
    ) : AsyncLoaderBase<Void?>(context) {

        fun getPhoneNumber(): String? = mainPhoneNumber

        override fun loadInBackground(): Void? = onLoadInBackground()

        override fun onLoadInBackground(): Void? = null
    }

    /**
     * Sets the arguments the strategies hand over: the contact, whether it is in the address book,
     * its address-book uri and the purchase screen its upgrade buttons open.
     */
    fun setupArguments(
        isABContact: Boolean,
        contact: ContactDetails,
        deviceContactUri: Uri?,
        prePurchaseScreen: PrePurchaseScreen
    ) {
        val args = arguments ?: Bundle().also { arguments = it }
        ContactDetailsActivity.putContact(Intent(), contact).extras?.let { args.putAll(it) }
        args.putBoolean(ARG_IS_AB_CONTACT, isABContact)
        args.putParcelable("extra_device_contact_uri", deviceContactUri)
        args.putSerializable(ARG_PRE_PURCHASE_SCREEN, prePurchaseScreen)
    }

    fun getPrePurchaseScreen(): PrePurchaseScreen? =
        @Suppress("DEPRECATION")
        arguments?.getSerializable(ARG_PRE_PURCHASE_SCREEN) as? PrePurchaseScreen

    fun getPhoneNumber(): String? = phoneNumber

    fun setPhoneNumber(phoneNumber: String?) {
        this.phoneNumber = phoneNumber
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentContactDetailsBinding.inflate(inflater, container, false)
        layoutBinding = binding
        header = Header(binding)
        onCreateView()
        return binding.root
    }

    /**
     * Reads the arguments once the views exist.
     */
    @UiThread
    protected abstract fun onCreateView()

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        onSocialNetworksReady()
        hasSpamReport()
        startDetailsLoader()
    }

    override fun onDestroyView() {
        layoutBinding = null
        header = null
        super.onDestroyView()
    }

    private fun startDetailsLoader() {
        val activity = activity ?: return
        val phones = getPhoneNumbers().mapNotNull { it.value }
        LoaderManager.getInstance(this).restartLoader(detailsLoaderId, null, object : LoaderCallbacks<Void?>() {
            override fun onCreateLoader(id: Int, args: Bundle?): Loader<Void?> =
                createDetailsLoader(activity, phoneNumber, phones)

            override fun onLoadFinished(genericLoader: Loader<Void?>, data: Void?) {
                if (layoutBinding != null) onSocialNetworksLoaded(genericLoader as DetailsLoader)
            }
        })
    }

    abstract fun createDetailsLoader(
        activity: FragmentActivity,
        mainContactPhoneNumber: String?,
        allContactPhoneNumbers: List<String>?
    ): DetailsLoader

    /**
     * The background load finished; the views show the data again.
     */
    @UiThread
    open fun onSocialNetworksLoaded(loader: DetailsLoader) {
        applyDetails(layoutBinding?.contactNameTextView?.text?.toString(), phoneNumber, loader.allContactPhoneNumbers)
    }

    /**
     * The views exist; subclasses set up the social networks list and fill the header.
     */
    @UiThread
    open fun onSocialNetworksReady() {
    }

    /**
     * Shows the person's name, number and the rows of their details.
     */
    @UiThread
    open fun applyDetails(fullName: String?, phoneNumber: String?, allPhones: List<String>?) {
        val binding = layoutBinding ?: return
        binding.contactNameTextView.text = fullName
        binding.phoneNumberTextView.text = phoneNumber
        binding.phonesViewGroup.setPhones(getPhoneNumbers(), true)
        binding.emailsViewGroup.setEmails(getEmails())
        binding.addressesViewGroup.setAddresses(getAddresses())
        binding.birthdayRowView.setBirthday(getBirthday())
        binding.nicknamesTextView.showValues(getNicknames()?.mapNotNull { it.value })
        binding.eventsTextView.showValues(getEvents()?.mapNotNull { it.value?.startDate })
    }

    private fun TextView.showValues(values: List<String>?) {
        text = values?.joinToString("\n")
        visibility = if (values.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * True when the spam report line is already shown; the base shows none.
     */
    open fun hasSpamReport(): Boolean = false

    open fun isFullAccess(): Boolean = false

    /**
     * The person's full report was asked for; subclasses track or open it.
     */
    open fun onFullReportClick(allowAccessToFullData: Boolean) {
    }

    fun openInvite(referralUrl: String?, preInviteFriendsScreen: PreInviteFriendsScreen) {
        val activity = activity ?: return
        startActivity(
            InviteFriendsActivity.putInviteExtras(Intent(activity, InviteFriendsActivity::class.java), preInviteFriendsScreen, referralUrl)
        )
    }

    abstract fun getPhoneNumbers(): List<MultiValueProperty<String>>

    abstract fun getEmails(): List<MultiValueProperty<String>>?

    abstract fun getAddresses(): List<MultiValueProperty<Address>>

    abstract fun getBirthday(): MultiValueProperty<Date>?

    abstract fun getNicknames(): List<MultiValueProperty<String>>?

    abstract fun getEvents(): List<MultiValueProperty<ContactEvent>>?

    fun getBinding(): Header? = header

    fun getLayoutBinding(): FragmentContactDetailsBinding = layoutBinding!!

    fun getErrorView(): TextView = getLayoutBinding().subtitleTextView

    fun getExtraDataView(): CallerExtraDataTextView = getLayoutBinding().extraCallerIdDataView

    fun getLikelyCallerLabelView(): LikelyCallerLabelView = getLayoutBinding().likelyCallerLabelView

    fun getPhotoImageView(): ImageView = getLayoutBinding().contactPhotoImageView

    fun getRecyclerView(): RecyclerView = getLayoutBinding().socialNetworksRecyclerView

    fun getSocialNetworksContainer(): View? = layoutBinding?.socialNetworksContainer

    fun getSuggestButton(): View = getLayoutBinding().suggestNameButton

    fun getCellSize(): Int =
        resources.getDimensionPixelSize(R.dimen.com_dormezo_activity_contact_details__social_network_min_size)

    fun getIndicatorPadding(): Int =
        resources.getDimensionPixelSize(R.dimen.com_dormezo_activity_contact_details__social_network_circle_margin)

    fun getPremiumIndicatorPadding(): Int = getIndicatorPadding()

    companion object {
        private const val ARG_IS_AB_CONTACT = "extra_is_ab_contact"
        private const val ARG_PRE_PURCHASE_SCREEN = "extra_pre_purchase_screen"
        private val detailsLoaderId = AsyncLoaderBase.getNewUniqueLoaderId()
    }
}
