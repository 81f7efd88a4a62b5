/*
 * Hosts the app's settings screens, each of which is a preference fragment. A caller can pass a
 * MainCategory in the intent under "extra_settings_category". When it is present, its fragmentName
 * is instantiated by reflection and shown. When it is absent, the root PrefsFragment list is
 * shown. On first creation, onCreateWithAllPermissionsGiven lays out the edge-to-edge view and
 * toolbar, then openInitialCategory reads the extra and commits the fragment. On recreation, the
 * FragmentManager restores the fragment instead. Messages writes its own parcel format for its
 * nullable Int, while the other categories are parcelized objects.
 */
package com.dormezo.activities.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.ump.UserMessagingPlatform
import com.dormezo.activities.networks_chooser_activity.NetworksChooserActivity
import com.dormezo.activities.settings.fragment_messages_settings.MessagesSettingsFragment
import com.dormezo.ads.ad_consent.AdConsentManager
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.isShowCallRecorderOption
import dagger.hilt.android.AndroidEntryPoint
import java.util.Objects
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.parcelize.Parcelize
import unnamed.SettingsActivityBinding
import unnamed.SpacingType
import unnamed.ThemeUtils
import com.dormezo.syncmecore.utils.getOrCreateArguments
import com.dormezo.syncmecore.utils.isFragmentUnavailable
import unnamed.applyInsetsToViewCollections
import unnamed.dpToPx
import unnamed.setAnchorViewIfPossible
import unnamed.setContentViewBinding
import unnamed.setEdgeToEdge

@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity() {

    companion object {
        fun start(context: Context, mainCategory: MainCategory) = context.startActivity(
            createIntent(context, mainCategory)
        )

        /**
         * The extra key must match the one read in openInitialCategory and written into fragment
         * arguments by showFragment, or the category is silently lost.
         */
        fun createIntent(context: Context, mainCategory: MainCategory): Intent = Intent(
            context,
            SettingsActivity::class.java
        ).putExtra("extra_settings_category", mainCategory)

        /**
         * Adds the category to an existing intent under the same key, for callers that build their
         * own intent.
         */
        fun Intent.withCategory(mainCategory: MainCategory): Intent =
            this.putExtra("extra_settings_category", mainCategory)

        private fun showFragment(activity: FragmentActivity, mainCategory: MainCategory) {
            // fragmentName must name a PreferenceFragmentCompat subclass with a public no-argument
            // constructor. Otherwise newInstance throws or the cast fails. The fragment gets the
            // same category in its arguments, so it can read fields such as the Messages target.
            val fragment = Class.forName(mainCategory.fragmentName).newInstance() as PreferenceFragmentCompat
            fragment.getOrCreateArguments().putParcelable("extra_settings_category", mainCategory)

            activity.supportFragmentManager.commit {
                replace(R.id.fragmentContainer, fragment)
                // The fragments list is read before this commit runs, so the first fragment goes
                // in without a back stack entry. Back from it then finishes the activity instead
                // of leaving an empty container. Later replacements are added to the back stack.
                activity.supportFragmentManager.fragments.takeIf { it.isNotEmpty() }?.let {
                    addToBackStack(null)
                }
            }
        }
    }

    //region Parcelable categories
    sealed class MainCategory(
        val fragmentName: String
    ) : Parcelable {

        /**
         * A hand-written Parcelable, needed because the target resource id may be null.
         */
        class Messages(@StringRes val preferenceCategoryKeyToGoTo: Int?) :
            MainCategory(MessagesSettingsFragment::class.java.name) {

            private object MessagesCreator : Parcelable.Creator<Messages> {
                override fun createFromParcel(parcel: Parcel): Messages {
                    // The format is a presence flag followed by the value. For example, target 42
                    // is written as 1 then 42, and null is written as the single int 0. The reader
                    // must consume ints in that same order.
                    return Messages(if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    })
                }

                override fun newArray(size: Int): kotlin.Array<Messages?> {
                    return arrayOfNulls(size)
                }
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                preferenceCategoryKeyToGoTo?.let {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                } ?: parcel.writeInt(0)
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Messages) return false

                // Equality depends only on the target id, so two unparceled copies with the same
                // target compare equal.
                if (preferenceCategoryKeyToGoTo != other.preferenceCategoryKeyToGoTo) return false

                return true
            }

            override fun hashCode(): Int {
                // Null and 0 both hash to 0; this keeps equal objects hashing alike, as the
                // contract requires.
                return preferenceCategoryKeyToGoTo ?: 0
            }

            override fun toString(): String {
                return "Messages(preferenceCategoryKeyToGoTo=$preferenceCategoryKeyToGoTo)"
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Messages> = MessagesCreator
            }
        }

        @Parcelize
        data object Calls : MainCategory(CallsSettingsFragment::class.java.name)

        @Parcelize
        data object Block : MainCategory(BlockSettingsFragment::class.java.name)

        @Parcelize
        data object PhoneCallRecording : MainCategory(PhoneCallRecordingSettingsFragment::class.java.name)

        @Parcelize
        data object ContactsSync : MainCategory(ContactSyncSettingsFragment::class.java.name)

        @Parcelize
        data object ContactsBackup : MainCategory(ContactsBackupSettingsFragment::class.java.name)
    }
    //endregion

    //region Properties

    private val binding by lazy(mode = LazyThreadSafetyMode.NONE) {
        // Unsynchronized lazy is enough because the binding is only touched from the main thread
        // during creation.
        SettingsActivityBinding.inflate(layoutInflater)
    }

    @Inject
    lateinit var analytics: Analytics

    override var forceLtr: Boolean = false
    //endregion

    //region Methods
    private fun setupToolbar() {
        ThemeUtils.applySystemBarsColor(R.attr.colorBackgroundFloating, this, true, false)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        setEdgeToEdge()
        setContentViewBinding(binding)
        // Edge-to-edge drawing puts content under the system bars. These insets become padding on
        // the app bar and fragment container so that the toolbar and list stay clear of them.
        applyInsetsToViewCollections(
            listOf(binding.appBar),
            listOf(binding.fragmentContainer),
            topViewInsetType = SpacingType.Padding,
            bottomViewInsetType = SpacingType.Padding
        )

        setupToolbar()
        // Runs after setContentViewBinding so that R.id.fragmentContainer exists when the fragment
        // transaction executes.
        openInitialCategory(savedInstanceState)
    }

    private fun openInitialCategory(savedInstanceState: Bundle?) {
        // Null when the intent carries no category, which selects the root list below.
        val mainCategory = intent.getParcelableExtra("extra_settings_category") as MainCategory?

        if (intent.getBooleanExtra("extra_is_settings_from_notification", false) &&
            mainCategory == MainCategory.ContactsSync
        ) {
            FireBaseAnalytics.trackBackgroundSyncEvent(FireBaseAnalytics.BackgroundSyncEvent.BACKGROUND_SYNC_NOTIFICATION_SETTINGS_ACTION_PRESSED)
        }

        // On recreation the FragmentManager restores the previous fragment. Committing again would
        // replace it, and the screen view would be counted twice.
        if (savedInstanceState == null) {
            analytics.track(
                EventToProvider.app_screen_view,
                mapOf("sub_screen_name" to "settings")
            )

            when (mainCategory) {
                null -> {
                    val fragment = PrefsFragment()
                    supportFragmentManager.commit {
                        replace(R.id.fragmentContainer, fragment)
                    }
                }

                else -> {
                    showFragment(this, mainCategory)
                }
            }
        }
    }
    //endregion

    //region Inner classes
    class PrefsFragment : BasePreferenceFragment() {

        private fun bindPreferences() {

            // The debug preference is hidden unconditionally.
            requirePreference(R.string.pref__debug)
                .isVisible = false

            // Ad privacy options
            requirePreference(R.string.pref__ad_privacy_options).apply {
                val adPrivacyOptionsPreference = this
                // Collection is tied to the fragment's lifecycleScope. Only an emitted true shows
                // the preference; false or null hides it.
                AdConsentManager.isPrivacyOptionsRequiredFlow
                    .onEach {
                        adPrivacyOptionsPreference.isVisible = it == true
                    }
                    .launchIn(lifecycleScope)

                // Returning true marks the click as handled, so the preference's default action
                // does not run.
                setOnPreferenceClickListener {
                    showPrivacyOptionsForm()
                    true
                }
            }

            // Call recorder
            requirePreference(R.string.pref__call_recording).isVisible = isShowCallRecorderOption()

            // Accounts
            requirePreference(R.string.pref__accounts).setOnPreferenceClickListener {
                // requireNonNull throws if the fragment is clicked while detached from its
                // context.
                val intent = Intent(Objects.requireNonNull(context), NetworksChooserActivity::class.java)
                intent.putExtra("EXTRA_IS_REDUCED_MODE", true)
                startActivity(intent)
                true
            }
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.preferences_headers, rootKey)

            // Runs after the XML is inflated, because requirePreference looks up preferences that
            // only then exist.
            bindPreferences()
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            val result = super.onCreateView(inflater, container, savedInstanceState)

            val requiredContext = requireContext()
            // 16dp at density 2.0 gives 32px; any fraction is dropped.
            val topBottomPadding = dpToPx(requiredContext, 16)
            // Replaces all four paddings of the list view, so any horizontal padding it had
            // becomes 0.
            result.setPadding(0, topBottomPadding, 0, topBottomPadding)

            return result
        }

        private fun showPrivacyOptionsForm() = UserMessagingPlatform.showPrivacyOptionsForm(requireActivity()) { formError ->
            if (isFragmentUnavailable()) return@showPrivacyOptionsForm

            if (formError != null) {
                Snackbar.make(requireView(), R.string.error_showing_ad_privacy_form, Snackbar.LENGTH_SHORT)
                    .setAnchorViewIfPossible()
                    .show()
            } else {
                // On success, records the settings entry point along with whether ads now appear
                // personalized.
                FireBaseAnalytics.trackAdConsentDialogResult(FireBaseAnalytics.PreAdConsentDialog.Settings, AdConsentManager.isProbablyPersonalizedAd(requireActivity()))
            }
        }
    }
    //endregion
}
