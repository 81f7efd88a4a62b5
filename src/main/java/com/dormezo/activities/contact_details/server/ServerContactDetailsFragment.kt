/*
 * Shows the details screen for a caller-ID contact built from server data rather than from the
 * address book, and offers saving it, suggesting a name, blocking or unblocking it, and opening
 * social profiles and connected apps. onCreateView reads the contact from the arguments;
 * createDetailsLoader supplies a SocialNetworksLoader, whose entities reach onSocialNetworksLoaded
 * and then updateSocialNetworks, while onSocialNetworksReady fills in the header and connected
 * apps. Saving, block state and address-book lookup each run on the activity's LoaderManager under
 * a fixed id. Because of this, onViewCreated can re-attach loaders left by an earlier instance,
 * and onDestroy destroys them unless the activity is only changing configuration. Block state and
 * contact fields are kept in fields, and each change reaches the menu and button row through
 * invalidateOptionsMenu and onCreateOptionsMenu.
 */
package com.dormezo.activities.contact_details.server

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresPermission
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import com.dormezo.activities.contact_details.BaseContactDetailsFragment
import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.activities.main_activity.fragment_block.BlockedContactEvent
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.SocialNetworkEntity
import com.dormezo.general.enums.PreInviteFriendsScreen
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.helpers.SocialNetworksPrioritiesArray
import com.dormezo.sn_managers.no_access_fb.FacebookRestrictions
import com.dormezo.syncmeapp.R
import com.dormezo.ui.ConnectedAppView
import com.dormezo.ui.rows.Address
import com.dormezo.ui.rows.MultiValueProperty
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.glide.ICEContactModel
import com.dormezo.utils.glide.asGlideModel
import com.dormezo.utils.types.AddressTypeUtils
import com.dormezo.utils.types.PhoneTypeUtils
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AfterCallBlockFragment
import unnamed.AsyncLoaderBase
import unnamed.CallerIdNameUpdater
import unnamed.CallerInfoBinder
import dagger.hilt.internal.GeneratedComponentManagerHolder
import unnamed.ConnectedAppsRepository
import unnamed.ContactCache
import unnamed.ContactEvent
import unnamed.DialogListener
import unnamed.DisplayUtils
import unnamed.EntryPointAccess
import unnamed.FeatureFlags
import unnamed.LoaderCallbacks
import unnamed.PhoneAppActions
import unnamed.PhoneHelper
import unnamed.SaveContactLoader
import unnamed.SocialNetworkAdapter
import unnamed.SocialNetworkClickListener
import unnamed.SocialNetworkConverter2
import unnamed.SocialNetworkUtils
import unnamed.SocialNetworkWebPageDetails
import unnamed.SpamReportLoader
import unnamed.SuggestNameDialogFragment
import unnamed.ThemeUtils
import unnamed.addToChildFragmentManager
import com.dormezo.syncmecore.utils.getColorCompat
import unnamed.isDead
import unnamed.setDrawables
import unnamed.setDrawablesRes
import unnamed.setOnItemClick
import unnamed.setTextOrHide
import unnamed.sizeOrZero

@SuppressLint("UseRequireInsteadOfGet")
class ServerContactDetailsFragment : BaseContactDetailsFragment(), SocialNetworkClickListener,
    SuggestNameDialogFragment.OnContactNameUpdateListener {

    /**
     * Entities from SocialNetworksLoader; null until onSocialNetworksLoaded runs, and
     * buildSocialNetworkItems treats null the same as an empty list.
     */
    private var socialNetworks: List<SocialNetworkEntity>? = null
    /**
     * Set in onCreateView and never mutated in place: name and device-contact changes replace it
     * with copies from withContactName and withIsDeviceContact, so code that read it earlier keeps
     * the old values.
     */
    private lateinit var iceContact: ICEContact
    /**
     * The one progress dialog shown while a save runs; showOrHideProgressDialog keeps at most one
     * open and clears this when dismissing.
     */
    private var progressDialog: Dialog? = null
    /**
     * Read from the arguments in onCreateView; its only use here is to mark the contact as a
     * device contact when present.
     */
    private var deviceContactUri: Uri? = null
    private var socialNetworksAdapter: SocialNetworkAdapter? = null
    /**
     * Assigned only in onViewCreated, from a loader left by an earlier instance that already has a
     * result for the same number.
     */
    private var existsInAddressBook: Boolean? = null
    /**
     * Drives the block actions: blocking is offered only in UNBLOCKED and unblocking only in
     * BLOCKED, so INIT and LOADING show neither.
     */
    private var state: BlockState = BlockState.INIT

    /**
     * Shared by onContactNameUpdate, which starts a save, and onViewCreated, which re-attaches to
     * a save left running by an earlier instance.
     */
    private val saveToContactsCallbacks: LoaderManager.LoaderCallbacks<Intent?> = object : LoaderCallbacks<Intent?>() {
        @SuppressLint("MissingPermission")
        @RequiresPermission(Manifest.permission.WRITE_CONTACTS)
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Intent?> {
            // Name and photo are read when the loader is created, so a rename arriving while this
            // save runs does not change what is saved.
            val phoneNumber = PhoneHelper.formatNumber(iceContact.contactPhoneNumber)
            val contactName = iceContact.contactName
            val photoPath = iceContact.photoPath
            return SaveContactLoader(activity!!, photoPath, phoneNumber, contactName, null)
        }

        override fun onLoadFinished(genericLoader: Loader<Intent?>, result: Intent?) {
            // The save can finish after the fragment is gone; then the dialog, toast and views are
            // left alone.
            if (this@ServerContactDetailsFragment.isDead()) {
                return
            }

            showOrHideProgressDialog(false)

            // Destroying the finished loader matters because onContactNameUpdate starts a save
            // only when no loader exists under this id; otherwise a second save would be skipped.
            LoaderManager.getInstance(activity!!).destroyLoader(saveToContactsLoaderId)

            // A null result means no contact was saved; the details are still reapplied below.
            if (result != null) {
                Toast.makeText(activity, R.string.toast_contact_saved_to_address_book, Toast.LENGTH_SHORT).show()

                iceContact = iceContact.withIsDeviceContact(true)
                val binding = getBinding()
                if (binding != null) {
                    // The typed getParcelableExtra is used only above API 33; API 33 and below
                    // take the deprecated call. runCatching turns any thrown exception into a null
                    // URI.
                    val savedContactUri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        runCatching { result.getParcelableExtra("extra_device_contact_uri", Uri::class.java) }.getOrNull()
                    } else {
                        runCatching {
                            @Suppress("DEPRECATION")
                            result.getParcelableExtra<Parcelable>("extra_device_contact_uri") as? Uri
                        }.getOrNull()
                    }

                    binding.setDeviceContactUri(savedContactUri)
                }
            }

            // Reapplied after a successful save so views that depend on isDeviceContact pick up
            // the new flag.
            applyDetails(iceContact.contactName, iceContact.contactPhoneNumber, iceContact.allPhones)
            setupSuggestNameButton()
        }
    }

    /**
     * INIT before any lookup, LOADING while SpamReportLoader runs, then BLOCKED or UNBLOCKED from
     * its Boolean result.
     */
    enum class BlockState {
        INIT, BLOCKED, UNBLOCKED, LOADING
    }

    private fun onAddToAddressBookMenuClick() {
        addToAddressBook()
    }

    private fun onAddToAddressBookButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        addToAddressBook()
    }

    /**
     * Menu actions pass through the same state guard as the buttons, so a stale menu item cannot
     * open the dialog while the state is loading.
     */
    private fun blockContact() {
        if (state === BlockState.UNBLOCKED) showBlockDialog(true)
    }

    private fun unblockContact() {
        if (state === BlockState.BLOCKED) showBlockDialog(false)
    }

    private fun onSuggestNameButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        suggestName()
    }

    private fun onInviteClick(@Suppress("UNUSED_PARAMETER") view: View) {
        openInvite(null, PreInviteFriendsScreen.SERVER_CONTACT_DETAILS_FRAGMENT)
    }

    private fun onBlockClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        if (state === BlockState.UNBLOCKED) {
            showBlockDialog(true)
        }
    }

    private fun onUnblockClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        if (state === BlockState.BLOCKED) {
            showBlockDialog(false)
        }
    }

    /**
     * Opens billing tagged with the toolbar upgrade entry point; used only by the upgrade menu
     * item.
     */
    private fun openUpgradeScreen() {
        val activity = activity!!
        startActivity(BillingActivity.createIntent(activity, PrePurchaseScreen.SERVER_CONTACT_DETAILS_FRAGMENT__TOOLBAR_UPGRADE_BUTTON))
    }

    /**
     * Shows the block/unblock dialog, or when [isBlocking] is null re-attaches the listener to a dialog
     * that is already shown.
     */
    fun showBlockDialog(isBlocking: Boolean?) {
        // Uses the activity's fragment manager, so the dialog outlives this fragment being
        // recreated and can be found again by tag.
        val fragmentManager = activity!!.supportFragmentManager

        val dialog: AfterCallBlockFragment?
        if (isBlocking == null) {
            // A null argument comes from onViewCreated: it only looks for a dialog shown before
            // recreation and never creates one.
            dialog = fragmentManager.findFragmentByTag(AfterCallBlockFragment.TAG) as AfterCallBlockFragment?
        } else {
            dialog = AfterCallBlockFragment().withArguments(isBlocking, iceContact.contactName)
            dialog.show(fragmentManager, AfterCallBlockFragment.TAG)
        }

        // Re-attached in both paths because the old listener held the previous fragment instance;
        // if no dialog exists in the lookup path, nothing happens.
        dialog?.setDialogListener(BlockDialogListener(dialog, this))
    }

    /**
     * Loads the block state of the number. A non-null [isBlocking] blocks or unblocks the number first.
     */
    private fun loadBlockState(isBlocking: Boolean?) {
        // Example: with isBlocking true, the cached loader is dropped, state becomes LOADING, and
        // a SpamReportLoader told to block is started; its Boolean result then sets BLOCKED or
        // UNBLOCKED.
        val loaderManager = LoaderManager.getInstance(activity!!)
        val phone = getPhoneNumber()
        // Without a phone number nothing is loaded and the state stays as it was.
        if (phone == null) {
            return
        }

        if (isBlocking != null) {
            // An old loader must go, because initLoader reuses a loader already registered under
            // this id and would only return the old state instead of acting.
            loaderManager.destroyLoader(blockStateLoaderId)
        } else {
            // For a plain query, a loader kept across recreation that already has a result gives
            // the state at once without loading again.
            val resultLoader = loaderManager.getLoader<Boolean>(blockStateLoaderId) as SpamReportLoader?
            if (resultLoader != null && resultLoader.hasResult) {
                state = if (resultLoader.result) BlockState.BLOCKED else BlockState.UNBLOCKED
                activity!!.invalidateOptionsMenu()
                return
            }
        }

        state = BlockState.LOADING
        if (isBlocking != null) {
            // Only an action refreshes the menu here, so the block item disappears at once while
            // the request runs.
            activity!!.invalidateOptionsMenu()
        }

        loaderManager.initLoader(blockStateLoaderId, null, object : LoaderCallbacks<Boolean>() {
            override fun onLoadFinished(genericLoader: Loader<Boolean>, data: Boolean) {
                if (isBlocking != null) {
                    // Dispatched before the liveness check, so listeners hear about a block change
                    // even if this screen has closed.
                    BlockedContactEvent().dispatch()
                }

                if (this@ServerContactDetailsFragment.isDead()) {
                    return
                }

                state = if (data) BlockState.BLOCKED else BlockState.UNBLOCKED
                activity!!.invalidateOptionsMenu()
            }

            override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> {
                // A null isBlocking makes the loader only query the state; true or false is passed
                // through for blocking or unblocking.
                return SpamReportLoader(activity!!, isBlocking, iceContact, phone)
            }
        })
    }

    /**
     * Builds the social network cards, keyed by network type string so that two entities of the
     * same type keep only the later one. Returns null rather than an empty list when nothing is
     * left, else the values sorted by SocialNetworksPrioritiesArray.
     */
    fun buildSocialNetworkItems(): ArrayList<SocialNetworkWebPageDetails>? {
        val map = HashMap<String, SocialNetworkWebPageDetails>()
        val networks = socialNetworks

        if (networks != null) {
            for (network in networks) {
                // An entity without a type string, or with one that
                // getNetworkTypeFromNetworkTypeStr cannot map, throws here.
                val networkType = network.socialNetworkType!!
                if (FacebookRestrictions.isNetworkSupported(SocialNetworkType.getNetworkTypeFromNetworkTypeStr(networkType)!!)) {
                    map[networkType] = SocialNetworkConverter2().convertSecond(network)
                }
            }
        }

        return if (map.isEmpty()) null else SocialNetworksPrioritiesArray.sortByPriority(map.values)
    }

    /**
     * At most one entry: the contact's number marked as the main phone; an empty list when the
     * number is null or empty.
     */
    override fun getPhoneNumbers(): List<MultiValueProperty<String>> {
        val list = ArrayList<MultiValueProperty<String>>()
        val number = iceContact.contactPhoneNumber

        if (!number.isNullOrEmpty()) {
            list.add(MultiValueProperty(number, false, PhoneTypeUtils.PhoneType.MAIN.typeName))
        }

        return list
    }

    /**
     * Opens the name dialog in ADD_TO_AB mode; this fragment implements its name-update listener,
     * whose ADD_TO_AB branch renames the contact and starts the save. A contact without a number
     * gets no dialog.
     */
    private fun addToAddressBook() {
        FireBaseAnalytics.trackContactDetailsEvent(FireBaseAnalytics.ContactDetailsEvent.ADD_TO_AB_PRESSED)

        val phone = iceContact.contactPhoneNumber
        if (!phone.isNullOrEmpty()) {
            val dialogFragment = SuggestNameDialogFragment.newInstance(
                SuggestNameDialogFragment.SuggestNameMode.ADD_TO_AB,
                iceContact.contactName,
                phone
            )
            dialogFragment.addToChildFragmentManager(this)
        }
    }

    @UiThread
    override fun onSocialNetworksReady() {
        // Orientation 0 is horizontal; scrolling is refused with zero or one card, so a single
        // card stays fixed.
        getRecyclerView().layoutManager = object : LinearLayoutManager(activity, 0, false) {
            override fun canScrollHorizontally(): Boolean {
                val adapter = getRecyclerView().adapter
                return adapter != null && adapter.itemCount > 1
            }
        }

        applyDetails(iceContact.contactName, iceContact.contactPhoneNumber, iceContact.allPhones)
        setupSuggestNameButton()

        // The avatar model is built from the contact as it stands now; later renames do not
        // rebuild it here.
        val glideModel = ICEContactModel(iceContact).asGlideModel()
        getBinding()?.setGlideModel(glideModel)

        loadConnectedApps()
    }

    private fun suggestName() {
        val currentName = iceContact.contactName
        // Computed before the liveness check only to pick which of the two analytics events is
        // sent.
        val unknown = iceContact.contactName.isNullOrEmpty()

        if (isDead()) {
            return
        }

        if (unknown) {
            FireBaseAnalytics.trackContactDetailsEvent(FireBaseAnalytics.ContactDetailsEvent.SERVER_CONTACT_DETAILS_FRAGMENT__CLICKED_TO_SUGGEST_NAME_FOR_UNRECOGNIZED_CONTACT)
        } else {
            FireBaseAnalytics.trackContactDetailsEvent(FireBaseAnalytics.ContactDetailsEvent.SERVER_CONTACT_DETAILS_FRAGMENT__CLICKED_TO_SUGGEST_NAME_FOR_RECOGNIZED_CONTACT)
        }

        val phone = iceContact.contactPhoneNumber
        if (!phone.isNullOrEmpty()) {
            val dialogFragment = SuggestNameDialogFragment.newInstance(
                SuggestNameDialogFragment.SuggestNameMode.SUGGEST_NAME,
                currentName,
                phone
            )
            dialogFragment.addToChildFragmentManager(this)
        } else {
            // Without a number there is nothing to attach a name to, so the user gets a toast
            // instead of the dialog.
            Toast.makeText(activity, R.string.activity_contact_details__no_more_details_title, Toast.LENGTH_SHORT).show()
        }
    }

    override fun isFullAccess(): Boolean {
        return false
    }

    /**
     * Returns true only when the name actually changed. Example: current "Ann" and suggested "Ann"
     * returns false; no current name and suggested "Ann" returns true, updates the title and, if
     * alsoSave, stores the suggestion.
     */
    fun applySuggestedNameAndSave(newSuggestedName: String?, alsoSave: Boolean): Boolean {
        if (newSuggestedName.isNullOrEmpty()) {
            return false
        }

        val currentName = iceContact.contactName
        val noChange = if (!currentName.isNullOrEmpty()) {
            iceContact.contactName == newSuggestedName
        } else {
            false
        }

        if (noChange) {
            return false
        }

        if (alsoSave) {
            // Runs before iceContact is replaced, so the updater receives the old name alongside
            // the new one.
            CallerIdNameUpdater.updateSuggestedName(iceContact.contactName, newSuggestedName, iceContact.contactPhoneNumber)
        }

        iceContact = iceContact.withContactName(newSuggestedName)
        if (getBinding() != null) {
            getBinding()!!.setTitle(newSuggestedName)
        }

        setupSuggestNameButton()
        return true
    }

    @UiThread
    override fun onCreateView() {
        // Arguments are required, and the contact in them must be an ICEContact or the cast with
        // !! throws.
        val bundle = arguments!!

        iceContact = (ContactDetailsActivity.getContactFromArguments(bundle) as? ICEContact)!!

        // Falls back to the raw number when it cannot be parsed into a normalized form.
        val normalized = PhoneHelper.getPhoneEx(iceContact.contactPhoneNumber)?.normalizedPhoneNumber
            ?: iceContact.contactPhoneNumber

        setPhoneNumber(normalized)
        deviceContactUri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            runCatching { bundle.getParcelable("extra_device_contact_uri", Uri::class.java) }.getOrNull()
        } else {
            runCatching {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("extra_device_contact_uri") as? Uri
            }.getOrNull()
        }

        if (deviceContactUri != null) {
            iceContact = iceContact.withIsDeviceContact(true)
        }
    }

    /**
     * In INIT or LOADING the button is not touched, so it keeps any text, icon and listener it had
     * before.
     */
    private fun setupBlockButton(button: AppCompatTextView) {
        when (state) {
            BlockState.UNBLOCKED -> {
                setupButton(button, R.string.com_dormezo_block, R.drawable.do_not_disturb_rounded_sign, R.color.spamColor) { onBlockClick(it) }
            }
            BlockState.BLOCKED -> {
                setupButton(button, R.string.com_dormezo_unblock, R.drawable.do_not_disturb_rounded_sign, R.color.colorPrimary) { onUnblockClick(it) }
            }
            else -> {
            }
        }
    }

    /**
     * A null color gives the plain drawable from resources; a color tints it through DisplayUtils
     * before it is set as the top drawable.
     */
    private fun setupButton(
        button: AppCompatTextView,
        @StringRes textResId: Int,
        @DrawableRes imageResId: Int,
        @ColorRes colorResId: Int?,
        onClickListener: View.OnClickListener
    ) {
        button.setText(textResId)

        if (colorResId == null) {
            button.setDrawablesRes(top = imageResId)
        } else {
            val color = getColorCompat(colorResId)
            button.setDrawables(top = DisplayUtils.getTintedDrawable(activity!!, imageResId, color))
        }

        button.setOnClickListener(onClickListener)
    }

    /**
     * forceRefresh drops any cached loader so a new lookup runs; without it initLoader reuses a
     * loader already registered under this id and its result.
     */
    private fun loadExistsInAddressBook(forceRefresh: Boolean) {
        val loaderManager = LoaderManager.getInstance(activity!!)
        if (forceRefresh) {
            loaderManager.destroyLoader(existsInAddressBookLoaderId)
        }

        // The number is captured now, so the loader checks the number the contact had when this
        // was called.
        val phone = iceContact.contactPhoneNumber
        loaderManager.initLoader(existsInAddressBookLoaderId, null, object : LoaderCallbacks<Boolean>() {
            override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> {
                return PhoneNumberLoader(activity!!, phone)
            }

            override fun onLoadFinished(genericLoader: Loader<Boolean>, existsInAddressBook: Boolean?) {
                if (this@ServerContactDetailsFragment.isDead()) {
                    return
                }

                // The lookup only triggers a menu rebuild; the Boolean delivered here is not
                // stored in a field.
                activity!!.invalidateOptionsMenu()
            }
        })
    }

    @UiThread
    override fun onSocialNetworksLoaded(loader: BaseContactDetailsFragment.DetailsLoader) {
        super.onSocialNetworksLoaded(loader)
        // The cast holds because createDetailsLoader always returns a SocialNetworksLoader.
        socialNetworks = (loader as SocialNetworksLoader).getSocialNetworks()
        updateSocialNetworks()
    }

    @UiThread
    fun updateSocialNetworks() {
        val items = buildSocialNetworkItems()
        val fullAccess = FeatureFlags.hasFullAccess(getPhoneNumber())

        // sizeOrZero lets a null list count as zero, which hides the whole container.
        getSocialNetworksContainer()?.visibility = if (items.sizeOrZero > 0) View.VISIBLE else View.GONE

        if (!items.isNullOrEmpty()) {
            // The adapter is created once and reused, so later calls only swap its data.
            socialNetworksAdapter = socialNetworksAdapter
                ?: SocialNetworkAdapter(activity!!, this, getCellSize(), getIndicatorPadding(), getPremiumIndicatorPadding())

            socialNetworksAdapter!!.setFullAccess(fullAccess)
            socialNetworksAdapter!!.setData(items, null)

            getRecyclerView().overScrollMode = if (items.size < 2) View.OVER_SCROLL_NEVER else View.OVER_SCROLL_ALWAYS

            // A second call with the same adapter just notifies it; the first call attaches it to
            // the list.
            if (getRecyclerView().adapter === socialNetworksAdapter) {
                socialNetworksAdapter!!.notifyDataSetChanged()
            } else {
                getRecyclerView().adapter = socialNetworksAdapter
            }
        }
    }

    /**
     * Rebinds the row's click listener and ripple background after each name change; without an
     * attached activity the background is left unchanged.
     */
    private fun setupSuggestNameButton() {
        getSuggestButton().setOnClickListener { v -> onSuggestNameRowClick(v) }
        getSuggestButton().isFocusable = true
        val activity = activity
        if (activity != null) {
            getSuggestButton().setBackgroundResource(ThemeUtils.getAttrResourceId(activity, zendesk.chat.R.attr.selectableItemBackground))
        }
    }

    private fun showOrHideProgressDialog(show: Boolean) {
        val dialog = progressDialog

        if (show) {
            if (dialog == null || !dialog.isShowing) {
                // Indeterminate and cancelable, so the user can dismiss it by back while the save
                // keeps running.
                progressDialog = ProgressDialog.show(
                    activity,
                    null,
                    getString(R.string.please_wait_),
                    true,
                    true
                )
            }
        } else if (dialog != null) {
            dialog.dismiss()
            progressDialog = null
        }
    }

    private fun onSuggestNameRowClick(@Suppress("UNUSED_PARAMETER") view: View) {
        suggestName()
    }

    /**
     * Runs the repository query on the IO dispatcher, then builds the views back on the main
     * thread from lifecycleScope. Nothing is shown unless the context is attached.
     */
    private fun loadConnectedApps() {
        val context = context ?: return
        lifecycleScope.launch {
            val sortedActions = withContext(Dispatchers.IO) {
                ConnectedAppsRepository(context).getAppActions(iceContact.contactPhoneNumber, null, null, null)
            }

            // Analytics fire only when at least one app has actions, and list only those apps,
            // comma-joined in lowercase.
            if (sortedActions.isNotEmpty() && sortedActions.any { it.actions.isNotEmpty() }) {
                val analytics = EntryPointAccess.getEntryPoint(context).analytics()
                val filteredActions = sortedActions.filter { it.actions.isNotEmpty() }
                analytics.track(
                    EventToProvider.connected_apps_card_shown,
                    mapOf("apps_available" to filteredActions.joinToString(",") { connectedAppTitle(it) })
                )
            }

            getLayoutBinding().connectedAppsContainer.visibility =
                if (sortedActions.isNotEmpty() && sortedActions.any { it.actions.isNotEmpty() }) View.VISIBLE else View.GONE
            // Old rows are removed first, so repeated calls do not duplicate views.
            getLayoutBinding().connectedAppsLayout.removeAllViews()

            for (phoneAppActions in sortedActions) {
                // One row per action, so an app with three actions adds three rows, each told its
                // app has more than one action.
                for (connectedAppAction in phoneAppActions.actions) {
                    val connectedAppView = ConnectedAppView(getLayoutBinding().root.context)
                    connectedAppView.bind(
                        phoneAppActions,
                        connectedAppAction,
                        phoneAppActions.actions.size > 1
                    ) { clickedAction ->
                        val viewContext = getLayoutBinding().root.context
                        phoneAppActions.performAction(viewContext, clickedAction)
                    }
                    getLayoutBinding().connectedAppsLayout.addView(connectedAppView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                }
            }
        }
    }

    /**
     * Example: a title of "Maps" is reported as "maps" in the analytics list.
     */
    private fun connectedAppTitle(app: PhoneAppActions): CharSequence {
        return app.app.title.lowercase()
    }

    /**
     * Always returns true. Beyond the base check, it sets the error text when the contact has no
     * spam reports, no name and is not a device contact; in every other case it passes null to
     * setTextOrHide.
     */
    override fun hasSpamReport(): Boolean {
        if (super.hasSpamReport()) {
            return true
        }

        // A dead fragment also returns true but skips touching the error view.
        if (isDead()) {
            return true
        }

        val errorMessage = when {
            iceContact.reportedAsSpam > 0 -> null
            iceContact.contactName.isNullOrEmpty() && !iceContact.isDeviceContact -> getString(R.string.activity_contact_details__no_more_details_title)
            else -> null
        }

        getErrorView().setTextOrHide(errorMessage)
        return true
    }

    @UiThread
    override fun onSocialNetworkClick(
        viewClicked: View,
        networkTypeStr: String,
        socialNetworkWebpageDetails: SocialNetworkWebPageDetails?,
        allowAccessToPersonData: Boolean
    ) {
    }

    @UiThread
    override fun applyDetails(fullName: String?, phoneNumber: String?, allPhones: List<String>?) {
        super.applyDetails(fullName, phoneNumber, allPhones)
        // After the base binding, CallerInfoBinder fills the error, extra-data and likely-caller
        // views from the current contact.
        val binder = CallerInfoBinder(getErrorView(), getExtraDataView(), getLikelyCallerLabelView())
        binder.bind(iceContact)
    }

    @UiThread
    override fun onSocialNetworkPersonDataClick(
        viewClicked: View,
        networkTypeStr: String,
        socialNetworkWebpageDetails: SocialNetworkWebPageDetails?,
        allowAccessToPersonData: Boolean
    ) {
        // With access, opens the profile for that network type; both the type and details must be
        // non-null or !! throws. Without access, the user goes to billing for the screen from
        // getPrePurchaseScreen.
        val socialNetworkType = SocialNetworkUtils.fromNetworkTypeStr(networkTypeStr)
        if (allowAccessToPersonData) {
            SocialNetworkUtils.open(
                context as Activity,
                socialNetworkType!!,
                socialNetworkWebpageDetails!!
            )
            FireBaseAnalytics.trackContactDetailsEvent(FireBaseAnalytics.ContactDetailsEvent.OPEN_SOCIAL_PROFILE_PRESSED)
            return
        }
        startActivity(BillingActivity.createIntent(activity!!, getPrePurchaseScreen()!!))
    }

    override fun onContactNameUpdate(newSuggestedName: String, suggestNameMode: SuggestNameDialogFragment.SuggestNameMode) {
        if (isDead()) {
            return
        }

        // SUGGEST_NAME only renames locally (alsoSave false); ADD_TO_AB renames and then saves to
        // the address book.
        when (suggestNameMode) {
            SuggestNameDialogFragment.SuggestNameMode.SUGGEST_NAME -> {
                applySuggestedNameAndSave(newSuggestedName, false)
            }
            SuggestNameDialogFragment.SuggestNameMode.ADD_TO_AB -> {
                // Applied before the loader is created, so SaveContactLoader reads the new name in
                // onCreateLoader.
                iceContact = iceContact.withContactName(newSuggestedName)

                val loaderManager = LoaderManager.getInstance(activity!!)
                val loader = loaderManager.getLoader<Intent>(saveToContactsLoaderId)

                // If a save is already running, the rename still applies locally but no second
                // save starts; the running one keeps the name it captured.
                if (loader == null) {
                    showOrHideProgressDialog(true)
                    loaderManager.initLoader(saveToContactsLoaderId, null, saveToContactsCallbacks)
                }
            }
        }
    }

    @UiThread
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        if (!FeatureFlags.isPremium()) {
            val item = menu.add(R.string.upgrade).setIcon(R.drawable.upgrade_icon)
            item.setOnItemClick {
                openUpgradeScreen()
            }.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        // A contact counts as spam if flagged as a big spammer or reported at least once.
        val hasSpam = iceContact.isBigSpammer || iceContact.reportedAsSpam > 0
        // Tests fullName, not contactName, so this branch depends on that field alone.
        val missingName = iceContact.fullName == null

        when {
            hasSpam -> {
                getLayoutBinding().saveRow.buttonsContainer.visibility = View.GONE

                when (state) {
                    BlockState.UNBLOCKED -> {
                        val blockItem = menu.add(R.string.com_dormezo_block).setIcon(R.drawable.do_not_disturb_rounded_sign)
                        blockItem.setOnItemClick {
                            blockContact()
                        }.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                    }
                    BlockState.BLOCKED -> {
                        // Unlike the block item, no icon or show-as-action is set, so unblock
                        // stays in the overflow menu.
                        val unblockItem = menu.add(R.string.com_dormezo_unblock)
                        unblockItem.setOnItemClick {
                            unblockContact()
                        }
                    }
                    else -> {
                    }
                }

                menu.add(R.string.com_dormezo_after_call_action_save).let {
                    it.setOnItemClick {
                        onAddToAddressBookMenuClick()
                    }
                }
            }
            missingName -> {
                getLayoutBinding().saveRow.buttonsContainer.visibility = View.VISIBLE

                getLayoutBinding().saveRow.firstButton.let {
                    setupButton(it, R.string.com_dormezo_after_call_action_save, R.drawable.contact, null) { view -> onAddToAddressBookButtonClick(view) }
                }

                getLayoutBinding().saveRow.secondButton.let {
                    setupButton(it, R.string.suggest_a_name, R.drawable.pencil, null) { view -> onSuggestNameButtonClick(view) }
                }

                getLayoutBinding().saveRow.thirdButton.let {
                    setupBlockButton(it)
                }
            }
            else -> {
                getLayoutBinding().saveRow.buttonsContainer.visibility = View.VISIBLE
                getLayoutBinding().saveRow.firstButton.let {
                    setupButton(it, R.string.com_dormezo_after_call_action_save, R.drawable.contact, null) { view -> onAddToAddressBookButtonClick(view) }
                }

                getLayoutBinding().saveRow.secondButton.let {
                    setupBlockButton(it)
                }

                getLayoutBinding().saveRow.thirdButton.let {
                    setupButton(it, R.string.invite, R.drawable.paper_plane, null) { view -> onInviteClick(view) }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The progress dialog is dismissed even during rotation, and onViewCreated shows it again
        // when a save loader is still present.
        showOrHideProgressDialog(false)

        activity.let { activity ->
            if (activity != null && !activity.isChangingConfigurations) {
                val loaderManager = LoaderManager.getInstance(activity)
                loaderManager.destroyLoader(fetchLoaderId)
                loaderManager.destroyLoader(existsInAddressBookLoaderId)
                loaderManager.destroyLoader(saveToContactsLoaderId)
                loaderManager.destroyLoader(blockStateLoaderId)
            }
        }
    }

    @UiThread
    override fun onResume() {
        super.onResume()
        // Refreshes the social network cards on each resume, picking up any change to the
        // full-access flag.
        updateSocialNetworks()
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        // Re-check the address book whenever the device contacts change.
        viewLifecycleOwner.lifecycleScope.launch {
            // Tied to the view's lifecycle, so collection stops when the view is destroyed; each
            // emission forces a fresh address-book lookup.
            ContactCache.getContactsFlow().collect {
                loadExistsInAddressBook(true)
            }
        }

        val loaderManager = LoaderManager.getInstance(activity!!)
        // A loader here comes from an earlier instance of this fragment, since loaders live in the
        // activity's LoaderManager.
        var loader = loaderManager.getLoader<Boolean>(existsInAddressBookLoaderId) as PhoneNumberLoader?

        if (loader != null) {
            // A loader left for a different number is discarded so its answer is not applied to
            // this contact.
            if (loader.phoneNumber != iceContact.contactPhoneNumber) {
                loaderManager.destroyLoader(existsInAddressBookLoaderId)
                loader = null
            } else if (loader.hasResult) {
                existsInAddressBook = loader.result
            }
        }

        // An unfinished loader for the same number is re-attached so its result still triggers a
        // menu rebuild.
        if (loader != null && !loader.hasResult) {
            loadExistsInAddressBook(false)
        }

        // A save still running from before recreation is re-attached, so its result reaches this
        // instance and the loader is destroyed when it finishes.
        if (loaderManager.getLoader<Intent>(saveToContactsLoaderId) != null) {
            showOrHideProgressDialog(true)
            loaderManager.initLoader(saveToContactsLoaderId, null, saveToContactsCallbacks)
        }

        // Restores the block state from a cached result or starts a query, then re-attaches any
        // block dialog left open.
        loadBlockState(null)
        showBlockDialog(null)
    }

    /**
     * Only records analytics; this screen opens no report.
     */
    override fun onFullReportClick(allowAccessToFullData: Boolean) {
        FireBaseAnalytics.trackFullReportEvent(
            FireBaseAnalytics.FullReportEvent.SERVER_CONTACT_DETAILS_FRAGMENT__PRESSED_ON_VIEW_FULL_REPORT,
            "allowAccessToFullData:$allowAccessToFullData",
            0L
        )
    }

    /**
     * Gives at most one address, typed OTHER, holding the contact's formatted geolocation; empty
     * when that is null or empty.
     */
    override fun getAddresses(): List<MultiValueProperty<Address>> {
        val addresses = ArrayList<MultiValueProperty<Address>>()
        val location = iceContact.formattedGeoLocation

        if (!location.isNullOrEmpty()) {
            val address = Address()
            address.setFormattedAddress(iceContact.formattedGeoLocation)

            addresses.add(MultiValueProperty(address, false, AddressTypeUtils.AddressType.OTHER.typeName))
        }

        return addresses
    }

    /**
     * This fragment provides no birthday, nicknames, events or emails; each of these four getters
     * returns null.
     */
    override fun getBirthday(): MultiValueProperty<Date>? {
        return null
    }

    override fun getNicknames(): List<MultiValueProperty<String>>? {
        return null
    }

    override fun getEvents(): List<MultiValueProperty<ContactEvent>>? {
        return null
    }

    override fun getEmails(): List<MultiValueProperty<String>>? {
        return null
    }

    override fun createDetailsLoader(
        activity: FragmentActivity,
        mainContactPhoneNumber: String?,
        allContactPhoneNumbers: List<String>?
    ): BaseContactDetailsFragment.DetailsLoader {
        // Always a SocialNetworksLoader, which onSocialNetworksLoaded relies on when it casts the
        // loader back.
        return SocialNetworksLoader(activity, mainContactPhoneNumber, allContactPhoneNumbers)
    }

    /**
     * Handles the block dialog's confirm button for the given fragment instance; showBlockDialog
     * replaces it after recreation so a new fragment receives the result.
     */
    private class BlockDialogListener(
        val dialog: AfterCallBlockFragment,
        private val fragment: ServerContactDetailsFragment
    ) : DialogListener() {
        override fun onPositivePressed(dialogInterface: DialogInterface) {
            super.onPositivePressed(dialogInterface)

            // The action is read from the dialog's answer at press time.
            val shouldBlock = dialog.askToMarkAsSpam

            FireBaseAnalytics.trackContactDetailsEvent(
                if (shouldBlock) FireBaseAnalytics.ContactDetailsEvent.BLOCK_PRESSED
                else FireBaseAnalytics.ContactDetailsEvent.UNBLOCK_PRESSED
            )

            if (shouldBlock) {
                // When blocking, the name typed in the dialog is applied and sent to
                // CallerIdNameUpdater; an empty or unchanged name makes applySuggestedNameAndSave
                // return false and nothing is saved.
                val newName = dialog.nameText
                fragment.applySuggestedNameAndSave(newName, true)
            }

            // Runs for both blocking and unblocking, so the number's state is changed and then
            // reloaded.
            fragment.loadBlockState(shouldBlock)
        }
    }

    /**
     * True when ContactCache finds a contact for the number. phoneNumber is public so
     * onViewCreated can tell whether a loader from an earlier instance belongs to this contact.
     */
    class PhoneNumberLoader(context: Context, val phoneNumber: String?) : AsyncLoaderBase<Boolean>(context) {
        @WorkerThread
        override fun loadInBackground(): Boolean {
            return ContactCache.findContactByPhone(phoneNumber, false) != null
        }
    }

    /**
     * Extends the base details loader by also reading the caller-ID database's social network
     * entities for the number.
     */
    class SocialNetworksLoader(
        context: Context,
        mainPhoneNumber: String?,
        allContactPhoneNumbers: List<String>?
    ) : BaseContactDetailsFragment.DetailsLoader(context, mainPhoneNumber, allContactPhoneNumbers) {
        private var socialNetworks: List<SocialNetworkEntity>? = null

        init {
            // Starts without a result, so a new loader is not treated as already finished.
            hasResult = false
        }

        fun getSocialNetworks(): List<SocialNetworkEntity>? {
            return socialNetworks
        }

        override fun onLoadInBackground(): Void? {
            // Fetched before the base work runs, so the list is ready when onSocialNetworksLoaded
            // reads it.
            socialNetworks = CallerIdDBManager.getSocialNetworksByPhone(getPhoneNumber())
            return super.onLoadInBackground()
        }
    }

    /**
     * Companion values are shared by all instances, so a recreated fragment finds the loaders of
     * the one before under the same ids.
     */
    companion object {
        private val saveToContactsLoaderId = AsyncLoaderBase.getNewUniqueLoaderId()
        private val fetchLoaderId = AsyncLoaderBase.getNewUniqueLoaderId()
        private val blockStateLoaderId = AsyncLoaderBase.getNewUniqueLoaderId()
        private val existsInAddressBookLoaderId = AsyncLoaderBase.getNewUniqueLoaderId()
    }
}
