/*
 * Shows one contact's header (name, phone number, a mosaic of chosen profile images and an
 * open-contact action) and lists candidate social-network profiles to match against it: the
 * matches originally offered, extra profiles the user picked, and one search item per network that
 * opens a friend chooser. Selection state is held by a SuggestionsGroupControllersManager that is
 * rebuilt on each refreshUI. Its listener writes the chosen list back into chosenNetworks, which
 * drives the wrong-match button and the mosaic, and it mirrors active additions and removals into
 * contactExtraData. setContact or saved state must supply contactExtraData before onViewCreated
 * runs. refreshUI runs on every resume and after a friend is chosen.
 */
package com.dormezo.activities.sync.fragment.fragment_single_contact_matcher

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.dormezo.activities.friend_chooser.FriendChooserActivity
import com.dormezo.activities.sync.SyncActivity
import com.dormezo.activities.sync.fragment.OnBackPressListener
import com.dormezo.activities.sync.list_adapters.ContactExtraData
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.helpers.SocialNetworksPrioritiesArray
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.FragmentContactMatcherBinding
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.images.ImageAccessHelper
import com.dormezo.utils.tryStartActivity
import unnamed.ActivityUtils
import unnamed.AnimationTiming
import unnamed.AsyncTaskEx
import unnamed.BaseFragment2
import unnamed.ContactMatcherOptionItemBinding
import unnamed.DimensionUtils2
import unnamed.SpacingType as InsetType
import unnamed.PhoneHelper
import unnamed.PrefsStore
import unnamed.SocialNetworkManagers
import unnamed.ThemeUtils
import unnamed.ViewFader
import unnamed.applyInsetsToViewsDefault
import unnamed.fragmentViewBinding

@SuppressLint("UseRequireInsteadOfGet")
class SingleContactMatcherFragment : BaseFragment2(R.layout.fragment_contact_matcher), OnBackPressListener {

    private val binding by fragmentViewBinding(FragmentContactMatcherBinding::bind)
    /**
     * The SocialNetworkManagers object, used here for the list of networks to search and for
     * checking whether a network type is active.
     */
    private val snSupplier = SocialNetworkManagers
    /**
     * Mosaic image tasks are submitted here through executeTask, and onDestroy shuts it down.
     */
    private val asyncTaskThreadPool = AnimationTiming(1, 1, 10)

    /**
     * Input and output of this screen: it is set by setContact or restored from saved state, and
     * it is mutated as profiles are picked or activated. Every `!!` use assumes it is non-null
     * from onViewCreated onward.
     */
    private var contactExtraData: ContactExtraData? = null
    /**
     * Recomputed by loadOriginalProfileSuggestions. If every offered match is MECARD, the
     * wrong-match button stays hidden.
     */
    private var hasAtLeastOneNonMeCardNetwork = false
    /**
     * A new instance is created on each refreshUI, and all suggestion views register with the
     * current one.
     */
    private var suggestionsGroupControllersManager: SuggestionsGroupControllersManager? = null
    /**
     * Pixel size read in onViewCreated and passed as both target width and height when loading
     * mosaic bitmaps. It stays zero before that.
     */
    private var mosaicViewSize: Int = 0
    private var isFromConflictFragment = false
    /**
     * Replaced by the list passed to each selection callback, and read by the mosaic update and
     * the wrong-match visibility check.
     */
    private var chosenNetworks = arrayListOf<SocialNetwork>()
    /**
     * Holds the last mosaic task so that a newer update can cancel it before starting another.
     */
    private var mosaicViewUpdateTask: AsyncTaskEx<Void?, Void?, Void?>? = null

    fun interface INetworkFriendsImagesFinishedLoadingListener {
        /**
         * lets the listener know that the network friends images finished loading
         */
        fun onNetworkFriendsImagesFinishedLoading()
    }

    /**
     * Clears the container, then adds one search item per network returned by the supplier, in
     * priority order.
     */
    private fun addSearchSocialNetworkItems(syncContactHolder: SyncContactHolder) {
        binding.searchNetworksContainer.removeAllViews()
        SocialNetworksPrioritiesArray.sortByPriority(
                snSupplier.getSocialNetworksByType().values
        ).map {
            createSearchNetworkItem(syncContactHolder, it.type)
        }.forEach {
            binding.searchNetworksContainer.addView(it)
        }
    }

    /**
     * Inflates an option row with the network's filled icon and search label. Tapping it opens the
     * friend chooser for this contact and network type.
     */
    private fun createSearchNetworkItem(syncContactHolder: SyncContactHolder, nt: SocialNetworkType): View {
        val ws = ContactMatcherOptionItemBinding.inflate(layoutInflater)
        with(nt.socialNetworkResources) {
            ws.optionIcon.setImageResource(filledCircleIcon)
            ws.optionLabel.setText(contactMatcherSearchTextResId)
        }
        ws.root.setOnClickListener { onSearchNetworkClicked(syncContactHolder, nt, it) }

        return ws.root
    }

    /**
     * Requires an attached activity and an initialized manager. The view is registered with the
     * manager's group controller for its network entity, and toggling it calls
     * refreshNetworkSelection.
     */
    private fun createSuggestionView(socialNetworkType: SocialNetworkType, networkEntity: SocialNetwork): SocialNetworkSuggestionView {
        val suggestionView = SocialNetworkSuggestionView(
            context = activity!!,
            contactEntity = contactExtraData!!.contactEntity,
            socialNetworkType = socialNetworkType,
            networkEntity = networkEntity
        ) { refreshNetworkSelection() }

        suggestionsGroupControllersManager!!.getSuggestionGroupController(networkEntity).addViewToGroup(suggestionView)

        return suggestionView
    }

    /**
     * onSetNetworkSelection only stores the list, while onNetworkSelectionChanged also refreshes
     * the button and mosaic. Active changes are written into contactExtraData so they survive
     * refreshUI and saved state.
     */
    private fun initSuggestionsManagerListener(): SuggestionsGroupControllersManager.SuggestionsGroupControllersManagerListener {
        return object : SuggestionsGroupControllersManager.SuggestionsGroupControllersManagerListener {
            override fun onSetNetworkSelection(chosenNetworks: java.util.ArrayList<SocialNetwork>) {
                this@SingleContactMatcherFragment.chosenNetworks = chosenNetworks
            }

            override fun onNetworkSelectionChanged(chosenNetworks: java.util.ArrayList<SocialNetwork>) {
                this@SingleContactMatcherFragment.chosenNetworks = chosenNetworks
                updateNetworksOnNetworkSelectionChange()
            }

            override fun onActiveNetworkRemoved(networkEntity: SocialNetwork) {
                contactExtraData!!.removeActiveNetworkEntity(networkEntity)
            }

            override fun onActiveNetworkAdded(networkEntity: SocialNetwork) {
                contactExtraData!!.addActiveNetworkEntity(networkEntity)
            }

        }
    }

    private fun initWrongProfileLayout() {
        binding.wrongMatchButton.setOnClickListener { clearAllActiveNetworks() }

        // Hidden when nothing is chosen or when all offered matches are MECARD. The label depends
        // on whether the screen was opened from the conflict flow.
        binding.wrongMatchButton.visibility = if (suggestionsGroupControllersManager!!.getChosenNetworks().isEmpty() || !hasAtLeastOneNonMeCardNetwork) View.GONE else View.VISIBLE
        binding.wrongMatchButton.setText(if (isFromConflictFragment) R.string.fragment_contact_matcher__no_match else R.string.fragment_contact_matcher__wrong_match)
    }

    /**
     * Shows user-picked profiles whose network type is active and which are not already among the
     * offered matches. Membership uses the HashSet, so it depends on SocialNetwork equality. Each
     * view is inserted at index 0. For example, extra picks [A, B] display as B above A. The
     * container is hidden when it ends up empty.
     */
    private fun loadAdditionalUserChosenSuggestions() {
        binding.additionalSuggestionsContainer.removeAllViews()

        val originalSuggestions = contactExtraData!!.matchesToOffer.map { it.second }.toHashSet()
        contactExtraData!!.extraChosenNetworks.forEach { ns ->
            if (snSupplier.isNetworkActive(ns.type) && !originalSuggestions.contains(ns)) {
                val nsView = createSuggestionView(ns.type, ns)
                binding.additionalSuggestionsContainer.addView(nsView, 0)
            }
        }

        binding.additionalSuggestionsContainer.visibility = if (binding.additionalSuggestionsContainer.childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * inits the original suggestions offered for the contact, sorted by network type
     */
    private fun loadOriginalProfileSuggestions() {
        binding.originalSuggestionsContainer.removeAllViews()

        val originalSuggestions = contactExtraData!!.matchesToOffer
        // Sorts the stored matchesToOffer list itself by network type string, so the order
        // persists in contactExtraData.
        originalSuggestions.sortBy { it.first.socialNetworkTypeStr }
        // Reset before the loop so a rebuild that has only MECARD matches hides the wrong-match
        // button.
        hasAtLeastOneNonMeCardNetwork = false
        originalSuggestions.forEach { (nt: SocialNetworkType, network: SocialNetwork) ->
            if (nt != SocialNetworkType.MECARD) {
                hasAtLeastOneNonMeCardNetwork = true
            }

            val nsView = createSuggestionView(nt, network)
            binding.originalSuggestionsContainer.addView(nsView)
        }
    }

    private fun openFriendChooserFragment(syncContactHolder: SyncContactHolder, nt: SocialNetworkType) {
        val intent = Intent(activity, FriendChooserActivity::class.java)
        FriendChooserActivity.helper.putContactExtras(intent, nt,
                syncContactHolder)
        // The result comes back in onActivityResult under REQUEST_CHOOSE_FRIEND.
        startActivityForResult(intent, REQUEST_CHOOSE_FRIEND)
    }

    private fun refreshUI() {
        // Order matters here. The manager must exist before suggestion views are created, because
        // they register with it. Those views must exist before setInitialActiveSuggestions runs.
        // initWrongProfileLayout comes last because it reads hasAtLeastOneNonMeCardNetwork and the
        // manager's chosen set.
        suggestionsGroupControllersManager = SuggestionsGroupControllersManager(initSuggestionsManagerListener())

        //inflate main contact data
        val contactEntity = contactExtraData!!.contactEntity
        val contact = contactEntity.contact

        val actualDisplayName = contact.displayName

        // A null formatted number becomes an empty string.
        val phoneNumber = PhoneHelper.formatNumber(contact.contactPhoneNumber) ?: ""

        // True when the name is null or empty. The phone number then becomes the title and the
        // separate phone line is hidden.
        if (actualDisplayName?.isEmpty() != false) {
            binding.contactHeader.contactNameTextView.text = phoneNumber
            binding.contactHeader.phoneNumberTextView.visibility = View.GONE
        } else {
            binding.contactHeader.phoneNumberTextView.visibility = View.VISIBLE
            binding.contactHeader.contactNameTextView.text = actualDisplayName
            binding.contactHeader.phoneNumberTextView.text = phoneNumber
        }

        //prepare third party app intent
        val intent = ThirdPartyIntentsUtil.prepareContactIntent(activity!!,
            contact.id, contact.contactKey, true)
        // With no intent, the open button is hidden, and the mosaic click does nothing because
        // startThirdPartyIntent ignores a null intent.
        binding.contactHeader.openContactView.visibility = if (intent != null) View.VISIBLE else View.GONE

        //init on-click listeners
        val listener = View.OnClickListener { startThirdPartyIntent(intent, it) }
        binding.contactHeader.mosaicView.setOnClickListener(listener)
        binding.contactHeader.openContactView.setOnClickListener(listener)

        loadOriginalProfileSuggestions()

        loadAdditionalUserChosenSuggestions()

        addSearchSocialNetworkItems(contactEntity)

        suggestionsGroupControllersManager!!.setInitialActiveSuggestions(contactExtraData!!)


        initWrongProfileLayout()
    }

    /**
     * Cancels any pending task first. If any chosen network has a non-empty small image URL, one
     * task is launched that requests a bitmap for every chosen network, and the method returns.
     * For example, with [X without URL, Y with URL], the loop reaches Y and starts a single task
     * covering both. Without any URL, the mosaic is cleared only if it currently shows something,
     * which avoids a needless fade.
     */
    private fun updateMosaicView() {
        mosaicViewUpdateTask?.cancel(true)

        if (chosenNetworks.isNotEmpty()) {
            for (n in chosenNetworks) {
                val sn = n.smallImageUrl
                if (!sn.isNullOrEmpty()) {
                    val task = object : AsyncTaskEx<Void?, Void?, Void?>() {
                        // Filled in doInBackground and handed to the mosaic in onPostExecute. Only
                        // non-null, non-recycled bitmaps are kept.
                        val bitmaps = ArrayList<Bitmap>()
                        override fun doInBackground(vararg params: Void?): Void? {
                            for (n in chosenNetworks) {
                                val b = ImageAccessHelper.INSTANCE.getBitmap(
                                        n.smallImageUrl, mosaicViewSize, mosaicViewSize,
                                        true, true, true, false
                                )
                                if (b != null && !b.isRecycled) {
                                    bitmaps.add(b)
                                }
                            }
                            return null
                        }

                        override fun onPostExecute(result: Void?) {
                            super.onPostExecute(result)

                            binding.contactHeader.mosaicView.setImages(bitmaps)
                            ViewFader.fadeIn(binding.contactHeader.mosaicView)
                        }
                    }
                    mosaicViewUpdateTask = task
                    asyncTaskThreadPool.executeTask(task, null)
                    // Stops after the first launch so that each update starts at most one task.
                    return
                }
            }

        }

        if (binding.contactHeader.mosaicView.hasAtLeastOneCellContent) {
            binding.contactHeader.mosaicView.setImages(null)
            ViewFader.fadeIn(binding.contactHeader.mosaicView)
        }
    }

    private fun updateNetworksOnNetworkSelectionChange() {
        // Reads the chosenNetworks field set by the listener, whereas initWrongProfileLayout asks
        // the manager.
        binding.wrongMatchButton.visibility = if (chosenNetworks.isEmpty() || !hasAtLeastOneNonMeCardNetwork) View.GONE else View.VISIBLE
        updateMosaicView()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful friend-chooser results are handled. The picked profile becomes both an
        // extra pick and an active one, and the full rebuild shows it in the additional
        // suggestions container.
        if (requestCode == REQUEST_CHOOSE_FRIEND && resultCode == Activity.RESULT_OK) {
            val selectedNetworkEntity = FriendChooserActivity.helper.getSelectedNetwork(data!!)
            contactExtraData!!.addExtraChosenNetwork(selectedNetworkEntity)
            contactExtraData!!.addActiveNetworkEntity(selectedNetworkEntity)
            refreshUI()
        }
    }

    override fun onBackPressed(): Boolean {
        // Drops extra picks the user has since deactivated before popping this fragment. Returning
        // true reports that the back press was handled.
        contactExtraData!!.removeNonActiveExtraChosenNetworks()
        activity!!.supportFragmentManager.popBackStack()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the mosaic executor and cancels the current manager's tasks.
        asyncTaskThreadPool.shutdown(true)
        suggestionsGroupControllersManager?.cancelAllTasks()
    }

    override fun onResume() {
        super.onResume()
        (activity!! as SyncActivity).binding.appBarLayout.setHasDefaultElevation(true)
        ThemeUtils.applySystemBarsColor(R.attr.colorBackgroundFloating, activity!!, true, false)
        // Rebuilds every view from contactExtraData on each resume, so current selections are
        // redrawn after returning from other screens.
        refreshUI()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_IS_FROM_CONFLICT_FRAGMENT, isFromConflictFragment)
        // Both values are read back in onViewCreated.
        outState.putSerializable(EXTRA_CONTACT_EXTRA_DATA, contactExtraData)
    }

    override fun onStart() {
        super.onStart()

        val actionbar: ActionBar = (activity!! as AppCompatActivity).supportActionBar!!
        with(actionbar) {
            setDisplayShowHomeEnabled(false)
            setDisplayShowTitleEnabled(true)
            setTitle(R.string.fragment_single_contact_matcher_title)
            setDisplayHomeAsUpEnabled(true)
            show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyInsetsToViewsDefault(null, binding.contentContainer, InsetType.Padding, InsetType.Padding)

        if (savedInstanceState != null) {
            // Data set through setContact takes precedence over saved state. A failed read yields
            // null, and contactExtraData must still be non-null when the tip text is built below.
            if (contactExtraData == null) {
                // Uses the typed getSerializable on newer API levels and a safe cast otherwise.
                contactExtraData = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    runCatching { savedInstanceState.getSerializable(EXTRA_CONTACT_EXTRA_DATA, ContactExtraData::class.java) }.getOrNull()
                } else {
                    runCatching {
                        @Suppress("DEPRECATION")
                        savedInstanceState.getSerializable(EXTRA_CONTACT_EXTRA_DATA) as? ContactExtraData
                    }.getOrNull()
                }
            }
            isFromConflictFragment = savedInstanceState.getBoolean(EXTRA_IS_FROM_CONFLICT_FRAGMENT)
        }
        mosaicViewSize = activity!!.resources.getDimensionPixelSize(R.dimen.fragment_contact_matcher__mosaic_view_size)

        // 42.5 dp converted to pixels for the mosaic corner radius.
        binding.contactHeader.mosaicView.setRoundedCornersRadius(DimensionUtils2.dpToPixels(activity!!, 42.5f))

        binding.matchingTip.descriptionTextView.text = getString(R.string.fragment_contact_matcher__desc, contactExtraData!!.contactEntity.contact.displayName)
        // The tip stays hidden once it has been dismissed, because the flag is stored in
        // PrefsStore.
        binding.matchingTip.root.visibility = if (PrefsStore.dismissedMatchingTipInSingleContactMatcherFragment) View.GONE else View.VISIBLE
        binding.matchingTip.dismissButton.setOnClickListener { dismissTipBanner() }
    }

    private fun dismissTipBanner() {
        // Cancels any running animation, then slides the banner down by its own height and hides
        // it at the end. The dismissal is persisted immediately, not after the animation.
        binding.matchingTip.root.animate().cancel()
        binding.matchingTip.root.animate()
                .translationY(binding.matchingTip.root.height.toFloat())
                .withEndAction { binding.matchingTip.root.visibility = View.GONE }
                .start()

        PrefsStore.dismissedMatchingTipInSingleContactMatcherFragment = true
    }

    /**
     * Must be called before the view is created. Returns this so it can be chained when the
     * fragment is created.
     */
    fun setContact(contactExtraData: ContactExtraData, isFromConflictFragment: Boolean): SingleContactMatcherFragment {
        this.contactExtraData = contactExtraData
        this.isFromConflictFragment = isFromConflictFragment
        return this
    }

    private fun onSearchNetworkClicked(syncContactHolder: SyncContactHolder, socialNetworkType: SocialNetworkType, ignored: View) {
        openFriendChooserFragment(syncContactHolder, socialNetworkType)
    }

    private fun refreshNetworkSelection() {
        updateNetworksOnNetworkSelectionChange()
    }

    private fun startThirdPartyIntent(intent: Intent?, trophiesButton: View) {
        // Skipped when there is no intent or the activity is finishing or destroyed.
        if (intent != null && !ActivityUtils.isFinishingOrDestroyed(activity)) {
            activity!!.tryStartActivity(intent)
        }
    }

    //region clearAllActiveNetworksView****************************************
    private fun clearAllActiveNetworks() {
        // Removal goes through the manager, whose listener reports each removed network back into
        // contactExtraData.
        suggestionsGroupControllersManager!!.removeAllActiveItems()
    }
    //endregion clearAllActiveNetworksView**************************************

    companion object {
        /**
         * Request code matched in onActivityResult.
         */
        private const val REQUEST_CHOOSE_FRIEND = 1

        /**
         * Keys for the saved-state bundle written in onSaveInstanceState.
         */
        private const val EXTRA_CONTACT_EXTRA_DATA = "EXTRA_CONTACT_EXTRA_DATA"
        private const val EXTRA_IS_FROM_CONFLICT_FRAGMENT = "EXTRA_IS_FROM_CONFLICT_FRAGMENT"
    }
}
