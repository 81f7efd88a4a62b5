package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dormezo.activities.social_network_login_or_logout.SocialNetworkLoginOrLogoutActivity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.R
import com.dormezo.ui.rows.Address
import com.dormezo.ui.rows.MultiValueProperty
import com.dormezo.ui.rows.address.AddressViewGroup
import com.dormezo.ui.rows.birthday.BirthdayRowView
import com.dormezo.ui.rows.email.EmailViewGroup
import com.dormezo.ui.rows.phone.PhoneViewGroup
import com.dormezo.ui.rows.website.WebsiteViewGroup
import com.dormezo.utils.dialogs.DialogFactory
import com.dormezo.utils.glide.ContactGlideModel
import java.util.Date

/**
 * A person's card (R.layout.fragment_me_card): a header with photo, name, subtitle and number, the
 * rows of the person's phones, e-mails, addresses, websites and birthday, and the list of their
 * networks. Subclasses supply the data and load it in [refreshMeCard], which runs whenever the
 * view is created; [onRefresh] syncs the card again and runs when the card is first shown.
 */
abstract class ContactCardFragment : Fragment(), SocialNetworkClickListener {

    /**
     * The header's views; [contactView] is the same header while the fragment has a view.
     */
    inner class DetailsHeader(root: View) : ContactView {
        private val photoView: ImageView = root.findViewById(R.id.fragment_me_card__actionbar_header__contactImageView)
        private val titleView: TextView = root.findViewById(R.id.contactNameTextView)
        private val subtitleView: TextView = root.findViewById(R.id.subtitleTextView)
        val phoneView: TextView = root.findViewById(R.id.phoneNumberTextView)
        private val progressView: View = root.findViewById(R.id.fragment_mecard__progressView)

        override fun setContactDetails(contactDetailsObject: ContactDetails) {
            setTitle(contactDetailsObject.fullName)
        }

        override fun setTitle(title: String?) {
            titleView.text = title
        }

        fun setSubtitle(subtitle: String?) {
            subtitleView.text = subtitle
            subtitleView.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        override fun setGlideModel(glideModel: ContactGlideModel?) {
            Glide.with(photoView).load(glideModel).placeholder(R.drawable.contact).into(photoView)
        }

        override fun setContactBitmap(finalContactBitmap: Bitmap?) {
            if (finalContactBitmap == null) photoView.setImageResource(R.drawable.contact)
            else photoView.setImageBitmap(finalContactBitmap)
        }

        override fun setDeviceContactUri(deviceContactUri: Uri?) {
        }

        override fun setRefreshing(isRefreshing: Boolean) {
            progressView.visibility = if (isRefreshing) View.VISIBLE else View.GONE
        }
    }

    protected var contactView: ContactView? = null
    protected lateinit var detailsHeader: DetailsHeader
    protected lateinit var headerView: View
    protected lateinit var networksView: RecyclerView

    /**
     * The networks section, shown while the list has networks.
     */
    protected var emptyView: View? = null

    /**
     * The networks list's cell size and its two indicator paddings, in the order its adapter takes
     * them.
     */
    protected val avatarLoaderOwner: Int get() = resources.getDimensionPixelSize(R.dimen.fragment_me_card__network_photo_minimal_cell_size)
    protected val cellSizeOwner: Int get() = resources.getDimensionPixelSize(R.dimen.fragment_me_card__content_padding) / 4
    protected val indicatorPaddingOwner: Int get() = cellSizeOwner

    private var phoneGroup: PhoneViewGroup? = null
    private var emailGroup: EmailViewGroup? = null
    private var addressGroup: AddressViewGroup? = null
    private var websiteGroup: WebsiteViewGroup? = null
    private var birthdateRow: BirthdayRowView? = null

    abstract fun getPhones(): List<MultiValueProperty<String>>?
    abstract fun getEmails(): List<MultiValueProperty<String>>?
    abstract fun getAddresses(): List<MultiValueProperty<Address>>?
    abstract fun getIms(): List<MultiValueProperty<String>>?
    abstract fun getWebsites(): List<MultiValueProperty<String>>?
    abstract fun getBirthdate(): MultiValueProperty<Date>?
    abstract fun isEditable(): Boolean
    abstract fun isSocialAccessEnabled(): Boolean

    /**
     * Loads the card and binds it.
     */
    @UiThread
    abstract fun refreshMeCard()

    /**
     * Binds the card already loaded again.
     */
    @UiThread
    abstract fun bindCurrentDetails()

    /**
     * Syncs the card with its sources.
     */
    @UiThread
    abstract fun onRefresh()

    abstract fun setLoadingState(allowAccessToFullData: Boolean)

    /**
     * A network of the list was tapped.
     */
    abstract fun onClickNetwork(viewClicked: View, networkTypeStr: String, socialNetworkWebpageDetails: SocialNetworkWebPageDetails?, allowAccessToPersonData: Boolean)

    abstract fun onLongClickNetwork(viewClicked: View, networkTypeStr: String, socialNetworkWebpageDetails: SocialNetworkWebPageDetails?, allowAccessToPersonData: Boolean)

    final override fun onSocialNetworkPersonDataClick(viewClicked: View, networkTypeStr: String, socialNetworkWebpageDetails: SocialNetworkWebPageDetails?, allowAccessToPersonData: Boolean) =
        onClickNetwork(viewClicked, networkTypeStr, socialNetworkWebpageDetails, allowAccessToPersonData)

    final override fun onSocialNetworkClick(viewClicked: View, networkTypeStr: String, socialNetworkWebpageDetails: SocialNetworkWebPageDetails?, allowAccessToPersonData: Boolean) =
        onLongClickNetwork(viewClicked, networkTypeStr, socialNetworkWebpageDetails, allowAccessToPersonData)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_me_card, container, false)

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        detailsHeader = DetailsHeader(rootView)
        contactView = detailsHeader
        headerView = rootView.findViewById(R.id.fragment_me_card__actionbar_header__headerView)
        phoneGroup = rootView.findViewById(R.id.fragment_mecard__phoneGroup)
        emailGroup = rootView.findViewById(R.id.fragment_mecard__emailGroup)
        addressGroup = rootView.findViewById(R.id.fragment_mecard__addressGroup)
        websiteGroup = rootView.findViewById(R.id.fragment_mecard__websiteGroup)
        birthdateRow = rootView.findViewById(R.id.fragment_mecard__birthdateContainer)
        networksView = rootView.findViewById(R.id.fragment_mecard__socialNetworkViewGroup)
        networksView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        emptyView = networksView
        refreshMeCard()
        if (savedInstanceState == null) onRefresh()
    }

    override fun onDestroyView() {
        contactView = null
        phoneGroup = null
        emailGroup = null
        addressGroup = null
        websiteGroup = null
        birthdateRow = null
        super.onDestroyView()
    }

    /**
     * Shows the name and number in the header and the card's rows; a group without rows is hidden.
     */
    @UiThread
    open fun bindDetails(fullName: String?, phoneNumber: String?, allPhones: List<String>?) {
        contactView ?: return
        detailsHeader.setTitle(fullName)
        detailsHeader.phoneView.text = phoneNumber
        phoneGroup?.let { it.setPhones(getPhones(), true); it.showIfFilled() }
        emailGroup?.let { it.setEmails(getEmails()); it.showIfFilled() }
        addressGroup?.let { it.setAddresses(getAddresses()); it.showIfFilled() }
        websiteGroup?.let { it.setWebsites(getWebsites()); it.showIfFilled() }
        birthdateRow?.let {
            val birthdate = getBirthdate()
            it.setBirthday(birthdate)
            it.visibility = if (birthdate == null) View.GONE else View.VISIBLE
        }
    }

    private fun ViewGroup.showIfFilled() {
        visibility = if (childCount > 0) View.VISIBLE else View.GONE
    }
}

/**
 * A network shows only part of the person's data: offers to connect it again, which starts its
 * login from the fragment with the request code. Returns the dialog shown, or null for an unknown
 * network.
 */
@UiThread
fun DialogFactory.showPartialDataDialog(activity: Activity, fragment: Fragment, networkTypeStr: String,
                                        socialNetworkWebpageDetails: SocialNetworkWebPageDetails, requestCode: Int): AlertDialog? {
    val networkType = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(networkTypeStr) ?: return null
    return AlertDialog.Builder(activity)
        .setTitle(networkType.socialNetworkResources.nameResId)
        .setMessage(R.string.fragment_me_card__partial_data_dialog__desc)
        .setNeutralButton(R.string.dialog_option_cancel, null)
        .setPositiveButton(R.string.dialog_option_ok) { _, _ ->
            SocialNetworkLoginOrLogoutActivity.startLoginIfOnline(null, fragment, requestCode, networkType, true)
        }
        .show()
}
