/*
 * Shows the user's own card inside the shared contact-card screen. It reads the card from the
 * repository, binds the name, one phone and a job/company subtitle, loads the photo through a
 * loader, and lists the social networks. Pull-to-refresh destroys and restarts a sync loader that
 * prefetches network data and rebuilds the card, after which the card and the network list are
 * read again. While the fragment is started, it listens to save events and cache updates,
 * re-reading the card and toggling the refresh spinner, and a failed save offers retry or edit.
 * Results from the card screen and the network login screens come back through onActivityResult
 * with request codes 1, 2 and 3.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.appcompat.app.AlertDialog
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.dormezo.activities.mecard_activity.MeCardActivity
import com.dormezo.activities.social_network_login_or_logout.SocialNetworkLoginOrLogoutActivity
import com.dormezo.entities.MeCardEntity
import com.dormezo.entities.getPhone
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.job_task.MeCardSavingWorker
import com.dormezo.sn_managers.no_access_fb.FacebookRestrictions
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.ui.rows.Address
import com.dormezo.ui.rows.MultiValueProperty
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.SNLoginManager
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.dialogs.DialogFactory
import java.util.Date

@SuppressLint("UseRequireInsteadOfGet")
class MeCardFragment : ContactCardFragment() {

    /**
     * Nothing injects this fragment, so the analytics come from the application's entry point.
     */
    private val analytics: Analytics
        get() = ServiceLocator.get(App.getInstance(), AppComponents::class.java).analytics

    /**
     * The current card, re-read from the repository by the save listener, the load callbacks and
     * binding. Several methods assert it is non-null, so they must run only after a card is
     * loaded.
     */
    private var meCard: MeCardEntity? = null

    /**
     * Set only by the load callbacks; binding is skipped until it is true.
     */
    private var isLoaded: Boolean = false

    private val repository = MeCardRepository
    private val networkManager = SocialNetworkManagers
    private val eventBus = EventBus
    /**
     * Rebuilt from the default types on every refreshNetworks call.
     */
    private val networkTypes = ArrayList<SocialNetworkType>()
    /**
     * Any cache update reloads and rebinds the whole card.
     */
    private val cacheListener = object : MeCardManager.MeCardUpdateListener {
        override fun onMeCardUpdate() = refreshMeCard()
    }
    /**
     * Re-reads the card from the repository before reacting. A failed save stops the spinner and
     * offers retry or edit. An end whose photo did not come from local storage reloads the image.
     * A start reloads the image and shows the spinner.
     */
    private val savingListener = object : EventBus.EventListener {
        override fun onEventDispatched(event: EventBase) {
            if (ActivityUtils.isActivityDead(activity))
                return

            meCard = repository.getMeCard(false)
            val type = event.type
            if (type == MeCardEventType.ME_CARD_SAVING_FAILED) {
                contactView?.setRefreshing(false)
                showSaveErrorDialog()
                return
            }

            if (type == MeCardEventType.ME_CARD_SAVING_ENDED) {
                contactView?.setRefreshing(false)
                // When the saved photo came from local storage, the image already shown is kept
                // and not reloaded.
                if (!(event as MeCardSavingEndedEvent).isUpdatedPhotoFromLocalStorage)
                    loadImage()
            } else {
                // saving has started
                loadImage()
                contactView?.setRefreshing(true)
            }
        }
    }
    private var adapter: MeCardNetworkAdapter? = null

    override fun getAddresses(): List<MultiValueProperty<Address>>? {
        return null
    }

    override fun getEmails(): List<MultiValueProperty<String>>? {
        return null
    }

    override fun getIms(): List<MultiValueProperty<String>>? {
        return null
    }

    /**
     * Returns at most one property, because only the chosen phone is shown. meCard must be set
     * before this is called.
     */
    override fun getPhones(): List<MultiValueProperty<String>>? {
        val meCard = meCard!!
        val meCardPhones = meCard.phones

        if (meCardPhones.isNullOrEmpty())
            return null

        val phones = ArrayList<MultiValueProperty<String>>(1)

        // keeps the first primary phone, or the first phone if none is primary
        for (phone in meCardPhones) {
            val isPrimary = phone.isPrimary
            // Example: for phones [A, B(primary), C], A is added, then B replaces it and the loop
            // stops, giving [B]. With no primary phone the result stays [A].
            if (phones.isEmpty() || isPrimary) {
                phones.clear()
                phones.add(phone)
            }

            if (isPrimary)
                break
        }

        return phones
    }

    override fun getWebsites(): List<MultiValueProperty<String>>? {
        return null
    }

    override fun getBirthdate(): MultiValueProperty<Date>? {
        return null
    }

    override fun isEditable(): Boolean {
        return true
    }

    @UiThread
    override fun refreshMeCard() {
        if (ActivityUtils.isActivityDead(activity))
            return

        // Cleared first so that binding waits for the fresh result.
        isLoaded = false

        val callbacks = object : SimpleLoaderCallbacks<MeCardEntity>() {
            @UiThread
            override fun onLoadFinished(loader: Loader<MeCardEntity>, result: MeCardEntity?) {
                if (ActivityUtils.isActivityDead(activity))
                    return

                meCard = result
                isLoaded = true

                bindMeCardIfLoaded()

                // Unlike loadMeCard, this path also pushes the full details into the view.
                if (contactView != null) {
                    if (result != null)
                        contactView!!.setContactDetails(result)

                    contactView!!.setRefreshing(false)
                }
            }

            override fun onCreateLoader(id: Int, args: Bundle?): Loader<MeCardEntity> {
                return MeCardLoader(context!!)
            }
        }
        // The card comes straight from the repository and is delivered synchronously through the
        // callbacks. The loader passed in serves only as the callback argument.
        val loadedMeCard = repository.getMeCard(false)
        callbacks.onLoadFinished(MeCardLoader(requireContext()), loadedMeCard)
    }


    /**
     * Follows the same synchronous path as refreshMeCard but does not push contact details; it
     * runs after a sync finishes.
     */
    private fun loadMeCard() {
        if (ActivityUtils.isActivityDead(activity))
            return

        isLoaded = false

        val callbacks = object : SimpleLoaderCallbacks<MeCardEntity>() {
            override fun onLoadFinished(loader: Loader<MeCardEntity>, result: MeCardEntity?) {
                if (ActivityUtils.isActivityDead(activity))
                    return

                meCard = result
                isLoaded = true

                bindMeCardIfLoaded()

                contactView?.setRefreshing(false)
            }

            override fun onCreateLoader(id: Int, args: Bundle?): Loader<MeCardEntity> {
                return MeCardLoader(context!!)
            }
        }
        val loadedMeCard = repository.getMeCard(false)
        callbacks.onLoadFinished(MeCardLoader(context!!), loadedMeCard)
    }

    /**
     * Returns true only when a card was loaded, the activity is alive and the repository still
     * holds a card. In that case it binds the name, phone, subtitle, networks and photo.
     */
    private fun bindMeCardIfLoaded(): Boolean {
        if (!isLoaded || ActivityUtils.isActivityDead(activity)) {
            return false
        }

        meCard = repository.getMeCard(false)

        contactView?.setRefreshing(meCard != null)

        if (meCard == null) {
            contactView?.setRefreshing(false)
            return false
        }

        // A previous save that did not succeed and is not being retried is reported on every bind.
        if (!repository.isSaving && !PrefsStore.mecardSavedSuccessfully)
            showSaveErrorDialog()

        val meCard = meCard!!
        // Surrounding whitespace is dropped before display.
        val fullName = meCard.fullName?.trim()

        bindDetails(fullName, meCard.getPhone(), meCard.allPhones)

        refreshNetworks()

        loadImage()

        return true
    }

    @UiThread
    override fun bindCurrentDetails() {
        // Rebinds from the card already held, without reloading; does nothing when no card is
        // held.
        val meCard = meCard
        if (meCard != null)
            bindDetails(meCard.fullName, meCard.getPhone(), meCard.allPhones)
    }

    @UiThread
    override fun bindDetails(fullName: String?, phoneNumber: String?, allPhones: List<String>?) {
        super.bindDetails(fullName, phoneNumber, allPhones)
        val meCard = meCard
        var subtitle: String? = null
        if (meCard != null) {
            // job title and company, without blank parts
            val jobAndCompany = listOfNotNull(meCard.jobTitle, meCard.company)
                    .map { it.trim() }
                    .filter { !it.isBlank() }
                    .joinToString(", ")
            if (!jobAndCompany.isBlank())
                subtitle = jobAndCompany
        }
        detailsHeader.setSubtitle(subtitle)
    }

    /**
     * Requires refreshNetworks to have created the adapter first. Passes the flag to the adapter
     * and redraws the list.
     */
    fun setAdaptersEnabled(enabled: Boolean) {
        adapter!!.setFullAccess(enabled)
        adapter!!.notifyDataSetChanged()
    }

    /**
     * The spinner stays on until the sync finishes. initLoader reuses an existing loader with this
     * id, which is why onRefresh destroys it first.
     */
    private fun initSyncLoader(loaderManager: LoaderManager) {
        if (contactView != null)
            contactView!!.setRefreshing(true)

        loaderManager.initLoader(SYNC_LOADER_ID, null, object : SimpleLoaderCallbacks<Void>() {
            override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<Void> {
                return MeCardSyncLoader(context!!)
            }

            override fun onLoadFinished(loader: Loader<Void>, aVoid: Void?) {
                if (ActivityUtils.isActivityDead(activity))
                    return

                // After the sync, the card and the network list are read again.
                contactView?.setRefreshing(false)
                loadMeCard()
                refreshNetworks()
            }
        })
    }

    /**
     * Uses the image URI, or the image id when the URI is empty, together with any temporary local
     * photo that is pending a save.
     */
    private fun loadImage() {
        val imageSize = resources.getDimensionPixelSize(R.dimen.floating_action_bar__default_header_height)

        val loaderManager = LoaderManager.getInstance(activity!!)

        val imageUriOrId = if (!meCard!!.imageUri.isNullOrEmpty())
            meCard!!.imageUri
        else
            meCard!!.imageId

        val tempMeCardImageFile = PrefsStore.meCardTempLocalPhotoFilePathForSaving

        // With no image source at all, the bitmap is cleared and the loader is dropped so that a
        // stale image cannot return.
        if (imageUriOrId.isNullOrEmpty() && tempMeCardImageFile.isNullOrEmpty()) {
            contactView?.setContactBitmap(null)
            loaderManager.destroyLoader(IMAGE_LOADER_ID)
            return
        }

        // Without source metadata the current image is left unchanged.
        if (meCard!!.propertiesMetaData.imageUriMetaData.sources == null)
            return

        // The first recorded source decides: any source other than MECARD counts as a network
        // image.
        val isImageNetworkImage = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(meCard!!.propertiesMetaData.imageUriMetaData.sources!![0]) !== SocialNetworkType.MECARD

        // The existing loader is reused only if its temp file, URI or id, and network flag all
        // match. Otherwise it is destroyed so that initLoader builds a new one with the current
        // values.
        val loader = loaderManager.getLoader<Bitmap>(IMAGE_LOADER_ID) as MeCardImageLoader?
        if (loader != null) {
            if (tempMeCardImageFile.contentEquals(loader.imageId)) {
                if (!imageUriOrId!!.contentEquals(loader.imageUri) || isImageNetworkImage != loader.isNetworkImage) {
                    loaderManager.destroyLoader(IMAGE_LOADER_ID)
                }
            } else {
                loaderManager.destroyLoader(IMAGE_LOADER_ID)
            }
        }

        loaderManager.initLoader(IMAGE_LOADER_ID, null, object : SimpleLoaderCallbacks<Bitmap>() {
            override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<Bitmap> {
                return MeCardImageLoader(context!!, imageUriOrId, tempMeCardImageFile, isImageNetworkImage, imageSize)
            }

            override fun onLoadFinished(loader: Loader<Bitmap>, bitmap: Bitmap?) {
                if (ActivityUtils.isActivityDead(activity))
                    return
                contactView?.setContactBitmap(bitmap)
            }
        })
    }

    @UiThread
    fun refreshNetworks() {
        networkTypes.clear()

        val defaultSocialNetworkTypes = PhotoNetworkPriorities.getDefaultTypes()

        // Keeps the default types that can sync and are supported, leaving out MECARD itself.
        defaultSocialNetworkTypes.forEach {
            if (it != SocialNetworkType.MECARD
                    && it.isSyncAvailable
                    && FacebookRestrictions.isNetworkSupported(it))
                networkTypes.add(it)
        }

        val networkItems = ArrayList<NetworkItem>()

        // Two passes: the first adds active networks that have a current user, and the second adds
        // every remaining type, so each type is listed once.
        run {
            // connected networks come first
            for (networkType in networkTypes) {
                if (networkManager.isNetworkActive(networkType)) {
                    val manager = networkManager.getManager(networkType)!!
                    if (manager.cache.getCurrentUser() != null) {
                        networkItems.add(NetworkItem(networkType, false))
                    }
                }
            }

            // iterate again to add all other networks that weren't added yet
            for (networkType in networkTypes) {
                var isListed = false

                if (networkManager.isNetworkActive(networkType)) {
                    val manager = networkManager.getManager(networkType)!!
                    if (manager.cache.getCurrentUser() != null) {
                        isListed = true
                    }
                }

                // Types added in the first pass are skipped here, which avoids duplicates.
                if (!isListed)
                    networkItems.add(NetworkItem(networkType, false))
            }
        }

        // The adapter is created once and attached to the networks view; later calls only replace
        // its items.
        if (adapter == null) {
            adapter = MeCardNetworkAdapter(context!!,
                    this, avatarLoaderOwner, cellSizeOwner, indicatorPaddingOwner)
            networksView.adapter = adapter
        }

        // The final display order comes from this sort, which runs after both passes.
        networkItems.sortForDisplay()

        adapter!!.setItems(networkItems, null)
        emptyView?.visibility = if (adapter!!.itemCount > 0) View.VISIBLE else View.GONE
        adapter!!.setItemsEnabled(true)
        adapter!!.notifyDataSetChanged()
    }

    @UiThread
    override fun onRefresh() {
        if (ActivityUtils.isActivityDead(activity)) {
            return
        }
        val loaderManager = LoaderManager.getInstance(activity!!)
        // Destroying the loader first forces a new sync instead of re-delivering the last result.
        loaderManager.destroyLoader(SYNC_LOADER_ID)
        initSyncLoader(loaderManager)
    }

    override fun setLoadingState(allowAccessToFullData: Boolean) {}

    @UiThread
    override fun onLongClickNetwork(viewClicked: View, networkTypeStr: String, socialNetworkWebpageDetails: SocialNetworkWebPageDetails?, allowAccessToPersonData: Boolean) {}

    @UiThread
    override fun onClickNetwork(viewClicked: View, networkTypeStr: String, socialNetworkWebpageDetails: SocialNetworkWebPageDetails?, allowAccessToPersonData: Boolean) {
        // The string must map to a known type; an unknown one throws.
        val networkType = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(networkTypeStr)!!

        val isNetworkConnected = networkManager.isNetworkActive(networkType)

        val manager = SocialNetworkManagers.getManager(networkType)

        // When the network is not connected, login starts with request code 2. The rows stay
        // disabled while a dialog is up and are re-enabled in onActivityResult.
        if (!isNetworkConnected) {
            val dialogShown = SocialNetworkLoginOrLogoutActivity.startLoginIfOnline(null, this,
                    2, networkType, true,
                    manager?.isViralAfterLogin == true)
            setAdaptersEnabled(!dialogShown)
            return
        }

        // When the network is connected and page details exist, a partial-data dialog with request
        // code 3 ends the handling if it is shown.
        if (socialNetworkWebpageDetails != null) {
            if (DialogFactory.showPartialDataDialog(activity!!, this, networkTypeStr, socialNetworkWebpageDetails,
                            3) != null)
                return
        }

        // logout sn
        Toast.makeText(context, getString(R.string.social_network_partially_connected_error), Toast.LENGTH_SHORT).show()
        // Logout runs off the UI thread, and the list is redrawn back on the UI thread.
        BackgroundExecutors.DEFAULT.execute {
            SNLoginManager.logout(networkType)
            ThreadUtils.runOnUiThread { adapter?.notifyDataSetChanged() }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any cancelled or failed result only re-enables the network rows.
        if (resultCode != Activity.RESULT_OK) {
            setAdaptersEnabled(true)
            return
        }

        when (requestCode) {
            // MeCard screen
            1 ->
                refreshMeCard()
            // network login or access to network details
            2, 3 -> {
                // Only a result that names a network refreshes the list and clears that row's
                // spinner.
                val type = SocialNetworkLoginOrLogoutActivity.parseNetworkType(data)
                if (type != null) {
                    refreshNetworks()
                    setNetworkLoading(false, type)
                }
                setAdaptersEnabled(true)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    fun setNetworkLoading(isLoading: Boolean, networkType: SocialNetworkType?) {
        // Reads the items from the attached adapter and stops at the first row of the matching
        // type.
        val adapter = networksView.adapter as MeCardNetworkAdapter
        val networkItems = adapter.data ?: return
        for (networkItem in networkItems) {
            if (networkItem.networkType === networkType) {
                networkItem.isLoading = isLoading
                networksView.adapter!!.notifyDataSetChanged()
                break
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and removing in onStop keep both listeners active only while the
        // fragment is started.
        EventBus.register(savingListener, MeCardEventType.ME_CARD_SAVING_STARTED, MeCardEventType.ME_CARD_SAVING_ENDED, MeCardEventType.ME_CARD_SAVING_FAILED)

        MeCardManager.instance.addListener(cacheListener)
    }

    override fun onStop() {
        super.onStop()

        EventBus.unregisterAll(savingListener)

        MeCardManager.instance.removeListener(cacheListener)
    }

    /**
     * Retry restarts the background save, edit opens the card editor, and cancel just closes the
     * dialog.
     */
    private fun showSaveErrorDialog() {
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(R.string.fragment_me_card__error_saving_mecard_dialog__title)
                .setMessage(R.string.fragment_me_card__error_saving_mecard_dialog__desc)
                .setNeutralButton(R.string.dialog_option_cancel, null)
                .setPositiveButton(R.string.dialog_option_retry) { dialog, which -> retrySaving() }
                .setNegativeButton(R.string.dialog_option_edit) { dialog, which -> openEditMeCard() }
                .show()
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        analytics.track(EventToProvider.app_screen_view, mapOf("sub_screen_name" to "profile_page"))

        // Tapping the header opens the card editor with request code 1, which onActivityResult
        // handles by refreshing the card.
        headerView.isFocusable = true
        headerView.setBackgroundResource(ThemeUtils.getAttrResourceId(activity!!, zendesk.chat.R.attr.selectableItemBackground))
        headerView.setOnClickListener { openMeCardActivity() }
    }

    private fun retrySaving() {
        val activity = activity
        if (ActivityUtils.isFragmentDead(this))
            return

        // Retrying needs a connection; without one, a toast is shown and nothing is queued.
        if (!PhoneUtil.isInternetOn(activity!!)) {
            Toast.makeText(activity, R.string.no_internet_connection_toast, Toast.LENGTH_SHORT).show()
            return
        }

        MeCardSavingWorker.retrySavingMeCard(context!!)
    }

    private fun openEditMeCard() {
        val activity = activity
        if (ActivityUtils.isFragmentDead(this))
            return

        val intent = Intent(activity, MeCardActivity::class.java)
        // Started from the activity, so the result is delivered to the activity.
        activity!!.startActivityForResult(intent, 1)
    }

    private fun openMeCardActivity() {
        startActivityForResult(Intent(App.getInstance(), MeCardActivity::class.java), 1)
    }

    override fun isSocialAccessEnabled(): Boolean {
        return false
    }

    /**
     * Runs on a worker thread: it prefetches the user's own data for the active networks, then
     * rebuilds the card from them. The result is always null.
     */
    class MeCardSyncLoader(context: Context) : AsyncLoaderBase<Void>(context) {

        @WorkerThread
        override fun loadInBackground(): Void? {
            SocialNetworkManagers.prefetchForAllActive(SocialNetworkManagers.PrefetchDataType.ME)

            MeCardManager.instance.dormeZoCardFromNetworks()

            return null
        }
    }

    /**
     * One row in the networks list; isLoading controls that row's spinner.
     */
    class NetworkItem(val networkType: SocialNetworkType, var isLoading: Boolean) {

        override fun toString(): String {
            return "$networkType:$isLoading"
        }
    }

    companion object {

        /**
         * Separate ids keep the image and sync loaders apart in the activity's LoaderManager.
         */
        private val IMAGE_LOADER_ID = AsyncLoaderBase.getNewUniqueLoaderId()

        private val SYNC_LOADER_ID = AsyncLoaderBase.getNewUniqueLoaderId()
    }
}
