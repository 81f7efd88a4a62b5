/*
 * Shows the contact-sync tab, which swaps a view animator between a no-permissions panel and a
 * list of social networks that can be connected. Each onResume either skips once (delayRefreshUi)
 * or rebuilds the list and then shows the content only if contacts permissions are satisfied and
 * contact upload has been allowed. The adapter reads the shared items and availableNetworks
 * collections, so both must be refreshed before the adapter is notified. Row clicks open a logout
 * dialog for connected networks or a login screen for the others, guarded by
 * allowClickingOnSocialNetworks. A successful login result offers to start a sync through
 * MainActivity.
 */
package com.dormezo.activities.main_activity.fragment_sync_contacts

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.main_activity.view.AvatarWithBadgeView
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.activities.registration.accept_terms_activity.AcceptContactsUploadTermsActivity
import com.dormezo.activities.social_network_login_or_logout.SocialNetworkLoginOrLogoutActivity
import com.dormezo.activities.sync.SyncActivity
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.no_access_fb.FacebookRestrictions
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.FragmentMainActivityContactsSyncBinding
import com.dormezo.ui.DrawerLayoutView
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.images.AutoTaskManager
import com.dormezo.utils.images.ImageAccessHelper
import dagger.hilt.android.AndroidEntryPoint
import java.util.EnumSet
import java.util.HashSet
import java.util.Objects
import javax.inject.Inject
import unnamed.ActivityUtils
import unnamed.AnimationTiming
import unnamed.AsyncTaskEx
import unnamed.BindingViewHolder
import unnamed.ContactImageLoader
import unnamed.ContactsPermissionRule
import unnamed.DebugLogEvent
import unnamed.ItemSocialNetworkBinding
import unnamed.LogoutDialogFactory
import unnamed.PermissionGroup
import unnamed.PermissionRequirement
import unnamed.PhotoNetworkPriorities
import unnamed.PrefsStore
import unnamed.SocialNetworkManagers
import unnamed.ThreadUtils
import unnamed.fragmentViewBinding
import unnamed.switchDisplayedChildById

@SuppressLint("UseRequireInsteadOfGet")
@AndroidEntryPoint
class SyncContactsFragment : Hilt_SyncContactsFragment(R.layout.fragment_main_activity_contacts_sync) {

  private val binding by fragmentViewBinding(FragmentMainActivityContactsSyncBinding::bind)

  private val configsAppState: PrefsStore = PrefsStore

  /**
   * When true, the next onResume clears it and returns before refreshing the list or re-checking
   * permissions.
   */
  private var delayRefreshUi: Boolean = false
  /**
   * Rows shown by the adapter, indexed by adapter position and rebuilt by refreshItems with
   * connected networks first.
   */
  private val items = ArrayList<SocialNetworkType>()
  /**
   * Types that currently have a manager; decides whether a row is drawn as connected and whether a
   * click means logout or login.
   */
  private val availableNetworks: MutableSet<SocialNetworkType> = HashSet()
  private val snSupplier = SocialNetworkManagers

  /**
   * Blocks repeated row clicks: cleared once a logout dialog opens or a login screen starts, and
   * set again by onResume or by the dialog's dismissal.
   */
  private var allowClickingOnSocialNetworks = true
  @Inject
  lateinit var loadProfilePhotoUseCase: ContactImageLoader

  @Inject
  lateinit var analytics: Analytics

  private lateinit var autoTaskManager: AutoTaskManager

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The thread pool property is initialized at construction, so it already exists when onCreate
    // runs even though it is declared further down.
    autoTaskManager = AutoTaskManager(null, this, imageLoadingAsyncTaskThreadPool)
  }

  override fun onResume() {
    super.onResume()
    if (delayRefreshUi) {
      delayRefreshUi = false
      return
    }
    refreshItems()
    allowClickingOnSocialNetworks = true

    // Content is shown only when the permission rule is satisfied and contact upload is allowed;
    // any other case falls through to the no-permissions panel.
    val requiredPermissions: PermissionRequirement = ContactsPermissionRule
    val activity = requireActivity()

    if (requiredPermissions.isSatisfied(activity)) {
      if (configsAppState.isAllowedToUploadContacts) {
        onGrantedAllNeededPermissions()
        return
      }
    }
    DebugLogEvent.ON_ACTIVITY_CREATED
    binding.viewAnimator.switchDisplayedChildById(R.id.activity_main__inner_fragments__noPermissions)

    // With upload allowed, the permission dialog is started if needed; a false return is taken to
    // mean nothing had to be requested, so the content appears at once. Otherwise the terms screen
    // opens, and returning from it triggers onResume, which runs both checks again.
    binding.noPermissionsLayout.grantPermissionsButton.setOnClickListener {

      if (configsAppState.isAllowedToUploadContacts) {
        if (!PermissionDialogActivity.startIfNeededForResult(
            this@SyncContactsFragment.activity, this,
            REQUEST_PERMISSIONS, REQUIRE_SYSTEM_OVERLAY_PERMISSION, REQUIRED_PERMISSIONS
          )
        ) {
          onGrantedAllNeededPermissions()
        }
      } else {
        startActivityForResult(Intent(this@SyncContactsFragment.activity, AcceptContactsUploadTermsActivity::class.java), REQUEST_ACCEPT_TERMS_AND_PERMISSIONS)
      }
    }
    binding.noPermissionsLayout.noPermissionsImageView.setImageResource(R.drawable.contacts_permission)
    binding.noPermissionsLayout.descriptionTextView.setText(R.string.no_permissions_description)
  }

  private fun onGrantedAllNeededPermissions() {
    binding.viewAnimator.switchDisplayedChildById(R.id.fragment_main_activity_contacts_sync__content)
  }

  /**
   * availableNetworks is filled before sorting because the comparator reads it. Example: if the
   * defaults pass the filter as [A, B, C] and only C is connected, the list becomes [C, A, B];
   * ArrayList sorting is stable, so the priority order holds within each group.
   */
  private fun refreshItems() {
    availableNetworks.apply {
      clear()
      addAll(snSupplier.getSocialNetworksByType().keys)
    }
    items.run {
      clear()
      run {
        PhotoNetworkPriorities.getDefaultTypes().forEach {
          // MECARD is never listed; other types need sync support and must pass the Facebook
          // restriction check.
          if (it != SocialNetworkType.MECARD && with(it) { isSyncAvailable && FacebookRestrictions.isNetworkSupported(it) }) {
            items.add(it)
          }
        }
      }
      sortWith { st1, st2 -> compareAvailability(st1, st2) }
    }
    // The adapter was attached in onViewCreated, which precedes onResume, so it is present here;
    // the whole list is replaced, hence a full data-set change.
    binding.contentLayout.socialNetworksRecyclerView.adapter!!.notifyDataSetChanged()
    initAvatars()
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    when (requestCode) {
      // Only login results are handled, and only on RESULT_OK: the dialog's positive button starts
      // a sync, while the negative one just closes it.
      REQUEST_LOGIN_TO_SOCIAL_NETWORK -> if (resultCode == Activity.RESULT_OK) {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.fragment_main_activity_contacts_sync__logged_in_dialog_title)
          .setMessage(R.string.fragment_main_activity_contacts_sync__logged_in_dialog_desc)
          .setPositiveButton(
            getString(R.string.fragment_main_activity_contacts_sync__logged_in_dialog_option_sync_now)
          ) { _, _ -> onSyncNowClicked() }
          .setNegativeButton(
            getString(R.string.fragment_main_activity_contacts_sync__logged_in_dialog_option_sync_later),
            null
          )
          .show()
      }
    }
  }

  /**
   * Records the tap in both analytics channels, then asks the host to sync; the cast requires the
   * fragment to be hosted by MainActivity.
   */
  private fun onSyncButtonClicked(view: View) {
    analytics.track(
      EventToProvider.touch_to_sync_button_click,
      mapOf("sub_screen_name" to "touch_to_sync")
    )
    FireBaseAnalytics.trackSyncContactsTabEvent(FireBaseAnalytics.SyncContactsTabEvent.CHOSEN_TO_SYNC)
    (activity!! as MainActivity).onRequestedToSync(SyncActivity.SyncRequestScreen.Sync)
  }

  override fun onStart() {
    super.onStart()

    initDrawer()
    binding.contentLayout.syncButton.setOnClickListener(::onSyncButtonClicked)
  }

  override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
    super.onViewCreated(rootView, savedInstanceState)

    // The property getter builds a new adapter on every read, so it is read once here;
    // refreshItems later reaches it through the RecyclerView.
    val adapter = socialNetworksAdapter
    // Stable ids come from getItemId, which uses the enum ordinal.
    adapter.setHasStableIds(true)
    binding.contentLayout.socialNetworksRecyclerView.adapter = adapter

    // The screen view is tracked only on first creation, not when the fragment is recreated from
    // saved state.
    if (savedInstanceState == null) {
      analytics.track(
        EventToProvider.app_screen_view,
        mapOf("sub_screen_name" to "touch_to_sync")
      )
    }

    initAvatars()
  }

  private fun initAvatars() {
    // Hands the toolbar avatar view to the injected loader along with the fragment's
    // lifecycleScope; refreshItems calls this again on each refresh.
    listOfNotNull(
      binding.contentLayout.avatarWithBadgeView.avatarView,
    ).also { avatars ->
      loadProfilePhotoUseCase.setContactImages(avatars, lifecycleScope)
    }
  }

  private val socialNetworksAdapter: RecyclerView.Adapter<BindingViewHolder<ItemSocialNetworkBinding>>
  get() {
    // One pixel size is used for both width and height of every profile bitmap requested below.
    val avatarIconSize = resources.getDimensionPixelSize(R.dimen.social_login_avatar_size)
    return object : RecyclerView.Adapter<BindingViewHolder<ItemSocialNetworkBinding>>() {

      override fun getItemId(position: Int): Long {
        // Ids are distinct as long as each type appears at most once in items.
        return items[position].ordinal.toLong()
      }

      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemSocialNetworkBinding> {
        val binding = ItemSocialNetworkBinding.inflate(layoutInflater, parent, false)
        val bindingViewHolder = BindingViewHolder(binding)
        // The position is read from the holder at click time, so a recycled row resolves to the
        // item it currently shows.
        binding.root.setOnClickListener { onNetworkItemClick(bindingViewHolder, it) }
        return bindingViewHolder
      }

      override fun onBindViewHolder(holder: BindingViewHolder<ItemSocialNetworkBinding>, position: Int) {
        val st = items[position]
        val snr = st.socialNetworkResources
        val networkAvailable = availableNetworks.contains(st)

        val binding = holder.binding
        val btnBackgroundAndImage = binding.ivLogoSmall
        val btnIcon = binding.ivLogo
        val profilePhotoView = binding.ivPhoto
        val progressBarView = binding.progressBarImageView
        //add gold pattern to premium sync row
        if (st == SocialNetworkType.SYNC_PREMIUM) {
          holder.binding.itemContainer.setBackgroundResource(R.drawable.bg_rounded_yellow)
        } else {
          holder.binding.itemContainer.setBackgroundResource(R.drawable.bg_rounded_grey_f6)
        }
        val view = binding.root
        // Cancels any photo load still pending for this recycled view, so a late result for the
        // previous type cannot overwrite this row.
        autoTaskManager.cancelTaskOfView(view)
        progressBarView.visibility = View.GONE
        // Connected row: the small match icon, tinted white only in night mode, with the large
        // logo hidden.
        if (networkAvailable) {
          btnBackgroundAndImage.setImageResource(snr.smallMatchIconResId)
          ThreadUtils.setImageTint(
            btnBackgroundAndImage,
            if (!ActivityUtils.isNightMode(this@SyncContactsFragment)) null else Color.WHITE
          )
          btnIcon.visibility = View.GONE

          // availableNetworks comes from the manager map's keys, so a manager is expected to exist
          // for any type found there.
          val manager = snSupplier.getManager(st)!!
          val profilePhotoImageUrl = manager.cache.currentUser?.smallImageUrl
          if (!profilePhotoImageUrl.isNullOrEmpty()) {
            // First, a synchronous attempt with one set of flags; a usable, non-recycled bitmap
            // ends the bind here.
            val bitmap = ImageAccessHelper.INSTANCE.getBitmap(
              profilePhotoImageUrl,
              avatarIconSize, avatarIconSize,
              true, false, false, true
            )
            if (bitmap != null && !bitmap.isRecycled) {
              btnBackgroundAndImage.visibility = View.VISIBLE
              setImageForConnectedNetwork(binding, bitmap, st)
              return
            }
            btnBackgroundAndImage.visibility = View.GONE
            progressBarView.visibility = View.VISIBLE

            // Otherwise a spinner is shown and the bitmap is loaded on the image thread pool with
            // a different set of flags, registered against this view so a rebind can cancel it.
            autoTaskManager.addTaskAndCancelPreviousTask(
              view,
              object : AsyncTaskEx<Void?, Void?, Bitmap?>() {
                override fun doInBackground(vararg params: Void?): Bitmap? {
                  return try {
                    ImageAccessHelper.INSTANCE.getBitmap(
                      profilePhotoImageUrl,
                      avatarIconSize, avatarIconSize,
                      true, true, true, true
                    )
                  } catch (e: Exception) {
                    // Any load failure becomes null, which draws the placeholder identity icon.
                    null
                  }
                }

                override fun onPostExecute(result: Bitmap?) {
                  super.onPostExecute(result)
                  // The result is dropped once the fragment is detached, because its views and
                  // resources are no longer usable.
                  if (ActivityUtils.isFragmentDetached(this@SyncContactsFragment)) {
                    return
                  }
                  btnBackgroundAndImage.visibility = View.VISIBLE
                  progressBarView.visibility = View.GONE
                  setImageForConnectedNetwork(binding, result, st)
                  profilePhotoView.animate().alpha(1f).start()
                }
              }
            ).execute()
            return
          }
          // Connected but with no photo URL: the placeholder is shown straight away.
          progressBarView.visibility = View.GONE
          btnBackgroundAndImage.visibility = View.VISIBLE
          setImageForConnectedNetwork(binding, null, st)
          return
        }
        // Not-connected row: the network logo with a plus badge, and any earlier profile photo
        // cleared because the view may be recycled.
        progressBarView.visibility = View.GONE
        btnBackgroundAndImage.visibility = View.VISIBLE
        btnIcon.visibility = View.VISIBLE
        btnIcon.setImageResource(snr.networkLogoBase)
        // Only these two logos get the white night-mode tint.
        if (st == SocialNetworkType.FACEBOOK || st == SocialNetworkType.TWITTER) {
          ThreadUtils.setImageTint(btnIcon, if (!ActivityUtils.isNightMode(this@SyncContactsFragment)) null else Color.WHITE)
        }
        profilePhotoView.setImageBitmap(null)
        btnBackgroundAndImage.setImageResource(R.drawable.ic_plus_blue)
      }

      // shows the profile photo of a connected network, or a placeholder when there is none
      private fun setImageForConnectedNetwork(
        binding: ItemSocialNetworkBinding,
        profilePhotoBitmap: Bitmap?,
        st: SocialNetworkType
      ) {
        // A real photo is cropped to fill the view; the placeholder is centred and tinted black in
        // day mode, untinted at night.
        if (profilePhotoBitmap != null) {
          with(binding.ivPhoto) {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageBitmap(profilePhotoBitmap)
          }
        } else {
          with(binding.ivPhoto) {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.drawable.ic_identity_white)
            ThreadUtils.setImageTint(this, if (ActivityUtils.isNightMode(this@SyncContactsFragment)) null else Color.BLACK)
          }
        }
      }

      override fun getItemCount(): Int {
        return items.size
      }
    }
  }

  private fun onNetworkItemClick(holder: BindingViewHolder<ItemSocialNetworkBinding>, view: View) {
    // Stops a second click while a logout dialog or login screen from an earlier click is still
    // pending.
    if (!allowClickingOnSocialNetworks) {
      return
    }
    val clickedType = items[holder.bindingAdapterPosition]
    // Connected rows open the logout dialog, and clicks stay blocked until it is dismissed.
    if (availableNetworks.contains(clickedType)) {
      FireBaseAnalytics.trackSyncContactsTabEvent(FireBaseAnalytics.SyncContactsTabEvent.CHOSEN_NETWORK_TO_LOGOUT, clickedType.name)
      onChosenLoggedInSocialNetwork(clickedType)
      allowClickingOnSocialNetworks = false
    } else {
      FireBaseAnalytics.trackSyncContactsTabEvent(FireBaseAnalytics.SyncContactsTabEvent.CHOSEN_NETWORK_TO_LOGIN, clickedType.name)
      // Login is attempted only if online; the final flag is true only when a manager exists and
      // reports isViralAfterLogin. Clicks are blocked only if the screen actually started.
      val started = with(SocialNetworkLoginOrLogoutActivity) {
        val activity = this@SyncContactsFragment.activity
        val manager = SocialNetworkManagers.getManager(clickedType)
        startLoginIfOnline(
          activity,
          this@SyncContactsFragment,
          REQUEST_LOGIN_TO_SOCIAL_NETWORK,
          clickedType,
          true,
          manager != null && manager.isViralAfterLogin
        )
      }
      if (started) {
        allowClickingOnSocialNetworks = false
      }
    }
  }

  /**
   * The pool used by autoTaskManager for profile-photo loads.
   */
  private val imageLoadingAsyncTaskThreadPool = AnimationTiming(1, 3, 10)

  private fun initDrawer() {
    // The drawer belongs to the host activity's layout; the avatar view opens it through the
    // listener set below.
    val drawerView = requireActivity().findViewById<DrawerLayoutView>(R.id.activity_main__drawerLayout)
    drawerView.initialize()

    val avatarView: AvatarWithBadgeView = binding.contentLayout.avatarWithBadgeView
    with(avatarView) { setDrawerListener(drawerView) }

    val toolbar = binding.noPermissionsLayout.toolbar
    for (tlbr in listOf(toolbar)) {
      // The hamburger toggle is attached to the no-permissions toolbar and synced to the drawer's
      // current open state.
      val toggle = ActionBarDrawerToggle(requireActivity(), drawerView, tlbr, R.string.open_drawer, R.string.close_drawer)

      if (tlbr != toolbar) {
        toggle.drawerArrowDrawable.color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
      }

      drawerView.addDrawerListener(toggle)
      toggle.syncState()
    }
  }

  private fun onSyncNowClicked() {
    // The nullable cast makes this do nothing when the fragment is no longer attached to an
    // activity.
    with(activity as MainActivity?) {
      this?.onRequestedToSync(SyncActivity.SyncRequestScreen.Sync)
    }
  }

  // called when user clicks on the row of a running network in this screen.
  private fun onChosenLoggedInSocialNetwork(networkType: SocialNetworkType) {
    // The dismiss listener is the only path that re-enables row clicks after a logout choice,
    // apart from the next onResume.
    LogoutDialogFactory.createLogoutDialog(
      activity!!,
      this,
      LogoutDialogFactory.OriginScreen.SYNC_CONTACTS_FRAGMENT,
      networkType,
      REQUEST_LOGOUT_FROM_SOCIAL_NETWORK
    ).setOnDismissListener { allowClickingOnSocialNetworks = true }
  }

  companion object {

    /**
     * Both values are read from the contacts permission rule once, when the companion is
     * initialized, and passed to the permission dialog.
     */
    private val REQUIRE_SYSTEM_OVERLAY_PERMISSION: Boolean = ContactsPermissionRule.isOverlayRequired
    private val REQUIRED_PERMISSIONS: EnumSet<PermissionGroup>? = ContactsPermissionRule.requiredPermissions
    /**
     * Request codes keep each started activity's result apart; only the login code is public.
     */
    private const val REQUEST_PERMISSIONS = 3
    private const val REQUEST_ACCEPT_TERMS_AND_PERMISSIONS = 4
    const val REQUEST_LOGIN_TO_SOCIAL_NETWORK = 1
    private const val REQUEST_LOGOUT_FROM_SOCIAL_NETWORK = 2

    // connected networks are sorted before the others
    fun SyncContactsFragment.compareAvailability(st1: SocialNetworkType, st2: SocialNetworkType): Int {
      val isFirstConnected = availableNetworks.contains(st1)
      val isSecondConnected = availableNetworks.contains(st2)
      if (isFirstConnected && !isSecondConnected) {
        return -1
      }
      return if (!isFirstConnected && isSecondConnected) 1 else 0
    }
  }
}
