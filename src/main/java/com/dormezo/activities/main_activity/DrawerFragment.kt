/*
 * Backs the main screen's navigation drawer: it shows the user's own name and phone and shows or
 * hides entries by premium status, a new-badge flow and call-recorder availability. Each entry is
 * wired to a screen. Most entries go through open, which tracks a navigation_click event, closes
 * the drawer and starts the activity. Settings, support and free gift do these steps by hand,
 * what's new skips tracking, and about leaves the drawer open. The displayed phone comes from
 * getPhoneFromMeCard, and loading and badge collection are tied to the view's lifecycle scope.
 */
package com.dormezo.activities.main_activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bralero.call.master.dial.contacts.presentation.customization.dialer.DialerCustomizationActivity
import com.dormezo.activities.invite_friends.InviteFriendsActivity
import com.dormezo.activities.phone_call_recording_list.PhoneCallRecordingListActivity
import com.dormezo.activities.settings.SettingsActivity
import com.dormezo.billing.purchases.PurchasesActivity
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.entities.MeCardEntity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.syncmeapp.R
import com.dormezo.ui.DrawerLayoutView
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.asOptional
import com.dormezo.utils.filter
import com.dormezo.utils.flatMap
import com.dormezo.utils.isShowCallRecorderOption
import com.dormezo.utils.map
import com.dormezo.utils.orElse
import com.dormezo.utils.orNull
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.BillingManager
import unnamed.ContactImageLoader
import unnamed.FeatureFlags
import unnamed.FreeGiftLauncher
import unnamed.HelpDeskManager
import unnamed.NewBadgeStore
import unnamed.PhoneHelper
import unnamed.PrefsStore
import unnamed.SlidingMenuBinding
import unnamed.digitsOnly

/**
 * Returns the me-card number if it validates as stored. Otherwise it strips the stored country
 * code prefix, applies digitsOnly and validates again. The result is null if the card or number is
 * missing or both checks fail. For example, with country code "44", "447700900123" is retried as
 * digitsOnly("7700900123").
 */
fun getPhoneFromMeCard(result: MeCardEntity?): String? =
  result.asOptional()
    .map { mCard -> mCard.contactPhoneNumber }
    .flatMap { mCardPhoneOrUsername ->
      mCardPhoneOrUsername.asOptional()
        .filter { isValidPhoneNumber(it) }
        .orElse {
          // Retry without the stored country code prefix
          PrefsStore.countryCode
            .takeUnless { it.isBlank() }
            ?.let { cc -> mCardPhoneOrUsername.removePrefix(cc).digitsOnly() }
            .asOptional()
            .filter { isValidPhoneNumber(it) }
        }
    }
    .orNull()

/**
 * Rejects null first; otherwise valid only when getPhoneEx parses the number to a non-null
 * normalized number.
 */
fun isValidPhoneNumber(phone: String?): Boolean =
  phone != null && PhoneHelper.getPhoneEx(phone)?.normalizedPhoneNumber != null

/**
 * The main screen's drawer: the user's own card, the upgrade card, and the entries to the other
 * screens of the app.
 */
@AndroidEntryPoint
class DrawerFragment : Hilt_DrawerFragment(R.layout.activity_main__sliding_menu_v2) {

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var loadProfilePhotoUseCase: ContactImageLoader

    @Inject
    lateinit var appConfigs: NewBadgeStore

    @Inject
    lateinit var billingController: BillingManager

    /**
     * Assumes the host activity's layout contains a DrawerLayoutView with this id.
     */
    private fun closeDrawer() {
        requireActivity().findViewById<DrawerLayoutView>(R.id.activity_main__drawerLayout).closeDrawer(GravityCompat.START)
    }

    /**
     * Closes the drawer and opens [intent], tracking which entry was chosen.
     */
    private fun open(action: String, intent: Intent) {
        // The action string tells the entries apart inside the shared navigation_click event.
        analytics.track(EventToProvider.navigation_click, mapOf("sub_screen_name" to "drawer", "action" to action))
        closeDrawer()
        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = SlidingMenuBinding.bind(view)
        val context = requireContext()

        binding.backButton.setOnClickListener { closeDrawer() }

        loadProfilePhotoUseCase.setContactImage(binding.contactImage, viewLifecycleOwner.lifecycleScope)
        // The photo and the text fields load separately, and this coroutine is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val meCard = loadProfilePhotoUseCase.loadMeCardEntity()
            binding.contactName.text = meCard?.fullName.orEmpty()
            val phone = getPhoneFromMeCard(meCard)
            // Shows the formatted number when formatNumber returns one, otherwise the raw number,
            // and an empty string when no valid phone was found.
            binding.contactPhone.text = phone?.let { PhoneHelper.formatNumber(it) ?: it }.orEmpty()
        }

        // Read once at view creation, so a later purchase hides the card only after the view is
        // recreated.
        binding.upgradeToPro.isVisible = !FeatureFlags.isPremium()
        binding.upgradeToPro.setOnClickListener {
            open("upgrade_to_pro", BillingActivity.createIntent(context, PrePurchaseScreen.MAIN_ACTIVITY_NAVIGATION_DRAWER))
        }

        appConfigs.newBadgeFlow
            .onEach { showBadge ->
                binding.newBadge.isVisible = showBadge
                // Both badges follow the same flow value, which is collected only while the view
                // exists.
                binding.dialerNewBadge.isVisible = showBadge
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        binding.dialerCustomization.setOnClickListener {
            // The badge store is notified before the customization screen opens.
            appConfigs.onFirstStep()
            open("dialer_customization", Intent(context, DialerCustomizationActivity::class.java))
        }

        // One check drives the holder and both dividers, so they always show or hide together.
        val showCallRecorder = isShowCallRecorderOption()
        binding.callRecorderHolder.isVisible = showCallRecorder
        binding.callRecorderTopDivider.isVisible = showCallRecorder
        binding.callRecorderBottomDivider.isVisible = showCallRecorder
        binding.callRecorderHolder.setOnClickListener {
            open("call_recorder", Intent(context, PhoneCallRecordingListActivity::class.java))
        }

        binding.missedCallAssistantHolder.setOnClickListener {
            // Opens settings on the Messages category, passing null to Messages.
            open("missed_call_assistant", SettingsActivity.createIntent(context, SettingsActivity.MainCategory.Messages(null)))
        }
        binding.inviteHolder.setOnClickListener {
            open("invite_friends", Intent(context, InviteFriendsActivity::class.java))
        }
        binding.freeGiftHolder.setOnClickListener {
            // Tracked and closed by hand because FreeGiftLauncher, not startActivity, decides what
            // opens.
            analytics.track(EventToProvider.navigation_click, mapOf("sub_screen_name" to "drawer", "action" to "free_gift"))
            closeDrawer()
            FreeGiftLauncher.openScreenOrGift(requireActivity(), "drawer")
        }
        binding.purchasesHolder.setOnClickListener {
            open("purchases", Intent(context, PurchasesActivity::class.java))
        }
        binding.settingsHolder.setOnClickListener {
            // Settings uses its own settings_click event rather than navigation_click.
            analytics.track(EventToProvider.settings_click, mapOf("sub_screen_name" to "drawer"))
            closeDrawer()
            startActivity(Intent(context, SettingsActivity::class.java))
        }
        binding.supportHolder.setOnClickListener {
            analytics.track(EventToProvider.support_menu_item_click, mapOf("sub_screen_name" to "drawer"))
            closeDrawer()
            HelpDeskManager.showHelpDesk(requireActivity(), HelpDeskManager.HelpDeskScreen.MAIN_KNOWLEDGE_BASE)
        }
        binding.whatsNewHolder.setOnClickListener {
            closeDrawer()
            // Closes the drawer and shows the dialog on the activity without any analytics event.
            MainActivityWhatsNewDialogFragment().show(requireActivity(), MainActivityWhatsNewDialogFragment.TAG)
        }
        binding.aboutHolder.setOnClickListener {
            // Shows the app name and the stored version name, and leaves the drawer open.
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.app_name)
                .setMessage(PrefsStore.versionName)
                .setPositiveButton(R.string.dialog_option_ok, null)
                .show()
        }
        // The send-logs entry is always hidden.
        binding.sendLogs.isVisible = false
    }
}
