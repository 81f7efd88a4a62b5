/*
 * Shows a dialog that lets the user block either a whole country calling code or a number-range
 * prefix, picked on two ViewPager2 pages. Creating the dialog starts a coroutine that builds the
 * country list from the phone-number library's supported regions, keeps those with a flag asset,
 * sorts them by display name and then publishes the name cache through countriesState. The
 * positive button is wired once the dialog is shown and chooses the save path by the current page;
 * both paths check for a duplicate SpamCallEntity and insert it off the main thread. The state
 * field decides which switcher child is visible and whether OK is enabled, and each change to it
 * is followed by updateDialogAccordingToState.
 */
package com.dormezo.activities.main_activity.fragment_block

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.google.android.material.tabs.TabLayoutMediator
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dormezo.activities.registration.choose_country_activity.CountryDisplayItem
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AddNumberSeriesDialogBinding
import unnamed.AsyncTaskEx
import unnamed.BackgroundExecutors
import unnamed.CrashlyticsHelper
import unnamed.LogLevel
import unnamed.PhoneHelper
import unnamed.RateUsManager
import unnamed.TextUtils3
import unnamed.asString
import unnamed.ActivityUtils
import unnamed.log
import unnamed.ThreadUtils.runOnMainThread
import unnamed.setBuilderBinding
import unnamed.switchDisplayedChildById
import java.util.HashMap
import java.util.Locale

@AndroidEntryPoint
class BlockNumberSeriesDialogFragment : Hilt_BlockNumberSeriesDialogFragment() {
    /**
     * Built on first access without synchronization, so it must first be touched on the main
     * thread; setBuilderBinding in onCreateDialog is that first touch.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { AddNumberSeriesDialogBinding.inflate(layoutInflater) }

    @Inject lateinit var analytics: Analytics
    /**
     * Starts in LOADING so OK stays disabled until the countries have loaded. It is not saved, so
     * a recreated dialog loads again.
     */
    var state: AddToBlockBlackListState = AddToBlockBlackListState.LOADING
    /**
     * Stays null until the dialog's show listener runs; updateDialogAccordingToState uses a safe
     * call, so earlier state changes leave the button untouched.
     */
    private var positiveDialogButton: Button? = null
    /**
     * Written by the listener callbacks and restored from the saved bundle in onCreateDialog.
     */
    private var selectedCountry: CountryDisplayItem? = null
    private var selectedRange: String? = null
    /**
     * Set in onCreateDialog and cleared in onDismiss; its two callbacks only store the latest
     * country or range in the fields above.
     */
    var listener: OnBlockItemSelectedListener? = null
    /**
     * replay = 1 keeps the last map, so a collector that subscribes after loading still receives
     * it. The map is the display-name cache filled while sorting.
     */
    val countriesState = MutableSharedFlow<HashMap<CountryDisplayItem, String>>(replay = 1)
    enum class AddToBlockBlackListState {
        /**
         * The dialog is loading data (e.g countries list)
         */
        LOADING,

        /**
         * The user picks a country or a number range
         */
        EDITING,

        /**
         * The dialog is saving values
         */
        SAVING,
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Restored before the builder runs, so the debug log below already shows the values from
        // before recreation.
        selectedRange = savedInstanceState?.getString(KEY_SELECTED_RANGE, null)
        selectedCountry = savedInstanceState?.getParcelable(KEY_SELECTED_COUNTRY)

        log(LogLevel.DEBUG, { dialogStateLogMessage() })
        val dialogBuilder = AlertDialog
            .Builder(requireActivity(), R.style.MainActivity_BlockDialog)
            .apply {
                setTitle(R.string.fragment_block_add_number_series)
                // Null listeners only create the buttons. The show listener later replaces the
                // positive button's click handler, which stops the default dismiss-on-click, so
                // the dialog stays open while saving.
                setNegativeButton(R.string.dialog_option_cancel, null)
                setPositiveButton(R.string.dialog_option_ok, null)
            }
            .setBuilderBinding(binding)
        val dialog = dialogBuilder.create()

        // make the dialog focusable so the soft keyboard can be shown
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        // Replaced on every onCreateDialog, so the selections always land in this instance's
        // fields.
        listener = object : OnBlockItemSelectedListener {
            override fun onCountrySelected(item: CountryDisplayItem?) {
                selectedCountry = item
            }

            override fun onRangeSelected(range: String?) {
                selectedRange = range
            }
        }

        val dialogContext = dialog.context
        loadCountries(dialogContext)

        // getButton returns a button only after the dialog is shown, so the wiring waits for this
        // callback and then removes itself so it runs once.
        dialog.setOnShowListener {
            positiveDialogButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                setOnClickListener {
                    analytics.track(EventToProvider.add_spammer_popup_click, mapOf("sub_screen_name" to "call_blocker", "action" to "number_series"))
                    updateDialogAccordingToState()

                    // Page 0 is the country tab, matching NumberSeriesAdapter.createFragment;
                    // every other position saves the range.
                    if (binding.viewPager.currentItem == 0) {
                        addCountryToBlockedItems(selectedCountry)
                    } else {
                        addRangeToBlockedItems(selectedRange)
                    }
                }
            }
            dialog.setOnShowListener(null)
        }

        // DialogFragment sets its dialog only after onCreateDialog returns, so this call and the
        // one inside loadCountries hit the early return; onStart applies the state later.
        updateDialogAccordingToState()

        return dialog
    }

    private fun addCountryToBlockedItems(displayItem: CountryDisplayItem?) {
        // With no country picked, a toast is shown and the state stays EDITING.
        if (displayItem == null) {
            Toast.makeText(requireContext().applicationContext, R.string.fragment_block__dialog_add_from_rto_block_black_list__country_not_selected_toast, Toast.LENGTH_SHORT)
                .show()
            return
        }

        val applicationContext = requireContext().applicationContext
        binding.switcher.switchDisplayedChildById(R.id.loaderContainer)
        state = AddToBlockBlackListState.SAVING
        updateDialogAccordingToState()
        val task = object : AsyncTaskEx<Void, Void, Boolean>() {
            private var addedSpamCallEntity: SpamCallEntity? = null

            override fun doInBackground(vararg params: Void): Boolean {
                // A duplicate needs both the same pattern and the same name; a null list from
                // getAllSpamPhones counts as no duplicate.
                val spamCallEntity = CallerIdDBManager.getAllSpamPhones()?.firstOrNull { it.phoneNumber == displayItem.phonePattern && it.name == displayItem.name }
                if (spamCallEntity != null) {
                    return false
                }

                addedSpamCallEntity = SpamCallEntity().apply {
                    name = displayItem.name
                    phoneNumber = displayItem.phonePattern
                }

                CallerIdDBManager.addSpamPhone(addedSpamCallEntity!!)

                return true
            }

            override fun onPostExecute(result: Boolean) {
                super.onPostExecute(result)

                // Unlike the range path, an existing entry closes the dialog instead of returning
                // to EDITING.
                if (!result) {
                    Toast.makeText(applicationContext, R.string.fragment_block__dialog_add_from_rto_block_black_list__country_code_already_blocked_toast, Toast.LENGTH_SHORT).show()
                    dismiss()
                    return
                }

                FireBaseAnalytics.trackAddedBlockedCountryCode()

                Toast.makeText(applicationContext, R.string.fragment_block__dialog_add_from_rto_block_black_list__country_code_added_toast, Toast.LENGTH_SHORT).show()
                BlockedContactEvent().dispatch()

                dismiss()
            }
        }
        task.execute()
    }

    private fun addRangeToBlockedItems(range: String?) {
        // A blank or null range gets the same toast as a missing country, and nothing is saved.
        if (range.isNullOrBlank()) {
            Toast.makeText(requireContext().applicationContext, R.string.fragment_block__dialog_add_from_rto_block_black_list__country_not_selected_toast, Toast.LENGTH_SHORT)
                .show()
            return
        }

        val applicationContext = requireContext().applicationContext
        state = AddToBlockBlackListState.SAVING
        updateDialogAccordingToState()
        // Runs on a background executor; addRangeToSpamList posts its UI work back to the main
        // thread.
        BackgroundExecutors.background.execute {
            addRangeToSpamList(range, applicationContext)
        }
    }

    private fun loadCountries(context: Context) {
        log(LogLevel.DEBUG, { loadCountriesLogMessage() })
        state = AddToBlockBlackListState.LOADING
        updateDialogAccordingToState()

        // lifecycleScope cancels this work when the fragment is destroyed. The list is built on IO
        // and only the view work moves to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            log(LogLevel.DEBUG, { this@BlockNumberSeriesDialogFragment.lifecycleStateLogMessage() })
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            val regions = phoneNumberUtil.supportedRegions
            val result = ArrayList<CountryDisplayItem>(regions.size)

            // Gives each item a sequential id in the order the region set is iterated.
            var counter = 0L
            // If list returns null, the safe check below fails for every region, so all regions
            // are logged as missing and the list is empty.
            val flagsFilesList = context.assets.list("flags")?.toSet()
            val currentLocale = Locale.getDefault()

            val missingFlagsRegions = arrayListOf<String>()
            for (region in regions) {
                val countryCode = phoneNumberUtil.getCountryCodeForRegion(region).toString()
                val displayName = PhoneHelper.getCountryDisplayNameByCountryCode(region, currentLocale)
                val item = CountryDisplayItem(
                    id = counter++,
                    region = region,
                    countryCode = countryCode,
                    displayName = displayName,
                )

                if (flagsFilesList?.contains(item.flagFileName) == true) {
                    result.add(item)
                } else {
                    missingFlagsRegions.add(region)
                }
            }

            if (missingFlagsRegions.isNotEmpty()) {
                CrashlyticsHelper.logMessage("found ${missingFlagsRegions.size} missing flags files for these regions: ${missingFlagsRegions.asString()}")
            }

            // caches the display names, so each one is resolved only once while sorting
            val countryStringCache = hashMapOf<CountryDisplayItem, String>()
            // The cache fills only as the comparator runs. With zero or one item it never runs, so
            // the emitted map is empty; with two or more, each item is compared at least once and
            // is cached.
            result.sortWith { o1, o2 ->
                val countryDisplayName1 = countryStringCache.getOrPut(o1) { o1.getDisplayName(context) }
                val countryDisplayName2 = countryStringCache.getOrPut(o2) { o2.getDisplayName(context) }

                TextUtils3.collate(countryDisplayName1, countryDisplayName2, ignoreUpperCase = false)
            }

            // The adapter and tabs are attached only after loading, so the pages are created after
            // the data is ready.
            withContext(Dispatchers.Main) {
                binding.apply {
                    val viewPager2 = viewPager

                    viewPager2.adapter = NumberSeriesAdapter()

                    // Titles follow adapter positions: 0 is country and 1 is range. Any other
                    // position gets empty text, though the adapter only has two.
                    TabLayoutMediator(binding.tabLayout, viewPager2) { tab, position ->

                        fun Int.setTitle() {
                            tab.text = when (this) {
                                0 -> getString(R.string.block_by_country_tab)
                                1 -> getString(R.string.block_by_number_range_tab)
                                else -> ""
                            }
                        }

                        position.setTitle()
                    }.attach()
                }

                // EDITING is set before the emit so OK is enabled when collectors react. With
                // replay 1, the emit does not wait for subscribers.
                state = AddToBlockBlackListState.EDITING
                updateDialogAccordingToState()

                countriesState.emit(countryStringCache)
            }
        }
    }

    internal fun updateDialogAccordingToState() {
        // Returns early before onCreateDialog has finished and once the fragment is unavailable,
        // so bound views are never changed at those times.
        if (dialog == null || ActivityUtils.isFragmentUnavailable(this)) return

        when (state) {
            // LOADING and SAVING both show the loader, so the editing pages are hidden while work
            // is running.
            AddToBlockBlackListState.LOADING, AddToBlockBlackListState.SAVING -> binding.switcher.switchDisplayedChildById(R.id.loaderContainer)
            AddToBlockBlackListState.EDITING -> {
                binding.switcher.switchDisplayedChildById(R.id.dialog_manual_add_to_block_black_list__editingContainer)
            }
        }
        // OK is enabled only in EDITING, which blocks a second save while one is in progress.
        positiveDialogButton?.isEnabled = state == AddToBlockBlackListState.EDITING
    }

    private fun addRangeToSpamList(range: String, context: Context) {
        // The wildcard suffix marks a prefix pattern, so a range of "0501" is stored as "0501***".
        // The duplicate check compares only this pattern.
        val fullNumberPattern = range + "***"

        val spamCallEntity = CallerIdDBManager.getAllSpamPhones()?.firstOrNull { it.phoneNumber == fullNumberPattern }
        if (spamCallEntity != null) {
            // Called from the background executor, so the toast and the view update are posted to
            // the main thread. The state returns to EDITING so the user can enter another range.
            runOnMainThread {
                Toast.makeText(context, R.string.fragment_block__dialog_add_from_rto_block_black_list__range_already_blocked_toast, Toast.LENGTH_SHORT).show()
                state = AddToBlockBlackListState.EDITING
                updateDialogAccordingToState()
            }

            return
        }

        CallerIdDBManager.addSpamPhone(
            SpamCallEntity().apply {
                phoneNumber = fullNumberPattern
            }
        )

        runOnMainThread {
            FireBaseAnalytics.trackAddedBlockedRange()
            Toast.makeText(context, R.string.fragment_block__dialog_add_from_rto_block_black_list__range_added_toast, Toast.LENGTH_SHORT).show()
            BlockedContactEvent().dispatch()
            RateUsManager.onBlockListAddition()

            // The background insert can finish after the fragment has left its manager, so dismiss
            // runs only while it is still added.
            if (isAdded) dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Drops the callbacks so late selections no longer write into this instance.
        listener = null
    }

    /**
     * A fixed two-page adapter whose pages belong to this dialog fragment.
     */
    inner class NumberSeriesAdapter : FragmentStateAdapter(this@BlockNumberSeriesDialogFragment) {
        init { log(LogLevel.DEBUG, { initLogMessage() }) }

        override fun createFragment(position: Int): Fragment {
            log(LogLevel.DEBUG, { createFragmentLogMessage() })
            return if (position == 0) {
                BlockByCountryFragment.newInstance()
            } else {
                BlockByRangeFragment.newInstance()
            }
        }

        override fun getItemCount(): Int {
            return 2
        }

        override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
            log(LogLevel.DEBUG, { holder.bindViewHolderLogMessage() })
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Applies the focus flags again each time the fragment resumes; the existing comment gives the
     * reason.
     */
    override fun onResume() {
        super.onResume()

        // make the dialog focusable so the soft keyboard can be shown
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    /**
     * Only the two selections are saved, so after recreation the state starts again at LOADING.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_SELECTED_RANGE, selectedRange)
        outState.putParcelable(KEY_SELECTED_COUNTRY, selectedCountry)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The dialog exists by now, so this is the first call that actually switches the views and
        // sets the button.
        updateDialogAccordingToState()
    }

    interface OnBlockItemSelectedListener {
        fun onCountrySelected(item: CountryDisplayItem?)
        fun onRangeSelected(range: String?)
    }

    companion object {
        /**
         * Used as the fragment-manager tag by showDialog.
         */
        val TAG = BlockNumberSeriesDialogFragment::class.java.canonicalName!!
        const val KEY_SELECTED_RANGE = "key_selected_range"
        const val KEY_SELECTED_COUNTRY = "key_selected_country"

        /**
         * Creates a new instance on every call and does not check whether one with the same tag is
         * already showing.
         */
        fun showDialog(activity: AppCompatActivity) {
            BlockNumberSeriesDialogFragment().show(activity.supportFragmentManager, TAG)
        }

        private fun BlockNumberSeriesDialogFragment.lifecycleStateLogMessage(): String {
            return "lifecycleState ${lifecycle.currentState} "
        }

        private fun BlockNumberSeriesDialogFragment.loadCountriesLogMessage(): String {
            return "series fragment loadCountries "
        }

        private fun BlockNumberSeriesDialogFragment.dialogStateLogMessage(): String {
            return "series fragment onCreateDialog selectedRange $selectedRange selectedCountry $selectedCountry"
        }

        private fun FragmentViewHolder.bindViewHolderLogMessage(): String {
            return "NumberSeriesAdapter onBindViewHolder $this"
        }

        private fun BlockNumberSeriesDialogFragment.NumberSeriesAdapter.initLogMessage(): String {
            return "NumberSeriesAdapter init "
        }

        private fun BlockNumberSeriesDialogFragment.NumberSeriesAdapter.createFragmentLogMessage(): String {
            return "NumberSeriesAdapter createFragment "
        }
    }
}
