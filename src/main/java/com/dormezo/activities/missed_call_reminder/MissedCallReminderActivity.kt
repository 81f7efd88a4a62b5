package com.dormezo.activities.missed_call_reminder

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.CallLog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvetec.me.adssdk.AdController
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.db.DBProvider
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.missed_call_reminder.MissedCallReminderService
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.google.i18n.phonenumbers.PhoneNumberUtil
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import kotlinx.parcelize.Parcelize
import unnamed.ActivityMissedCallReminderBinding
import unnamed.AdPlacement
import unnamed.BackgroundExecutors
import unnamed.MissedCallReminderScheduler
import unnamed.PhoneHelper
import unnamed.PrefsStore
import unnamed.RemindMeLaterDialog
import unnamed.showInActivity

/**
 * Lists the callers the user missed and did not call back, with a call, message, WhatsApp and
 * block action for each, a "remind me later" action and, for a single caller, a quick text
 * message. Opened by the periodic lock-screen reminder (data already loaded) or by a reminder the
 * user set (the data is loaded here).
 */
@AndroidEntryPoint
class MissedCallReminderActivity : Hilt_MissedCallReminderActivity() {

    @Parcelize
    data class MissedCallsItem(
        val numberOfMissedCalls: Int,
        val name: String?,
        val phoneNumber: String,
        val internationalPhoneNumber: String,
        val isReportedAsSpam: Int,
        val contactKey: String?,
        val thumbnail: String?,
        val type: PhoneNumberUtil.PhoneNumberType?,
        val timestamp: Long,
    ) : Parcelable

    /**
     * [count] is the number of missed calls, [items] one row per caller; [batchId] names the
     * pending trigger rows recorded for an automatic reminder.
     */
    @Parcelize
    data class MissedCallsData(
        val count: Int,
        val items: ArrayList<MissedCallsItem>,
        val batchId: Long?,
    ) : Parcelable

    private val viewModel: MissedCallReminderViewModel by viewModels()
    private lateinit var binding: ActivityMissedCallReminderBinding
    private val adapter = MissedCallsAdapter()

    private val source: MissedCallReminderScheduler.TriggerSource
        get() = intent.getSerializableExtra(EXTRA_SOURCE) as? MissedCallReminderScheduler.TriggerSource
            ?: MissedCallReminderScheduler.TriggerSource.ManualByUser

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        isCreatedLiveData.value = true
        showOverLockScreen()

        binding = ActivityMissedCallReminderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.missedCallerRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.missedCallerRecyclerView.adapter = adapter

        val close = View.OnClickListener { finish() }
        binding.closeButton.setOnClickListener(close)
        binding.topClickableBackgroundView.setOnClickListener(close)
        binding.bottomClickableBackgroundView.setOnClickListener(close)

        if (source == MissedCallReminderScheduler.TriggerSource.ManualByUser) {
            // The foreground service only kept the exact reminder alive until the screen opened.
            runCatching {
                startService(Intent(this, MissedCallReminderService::class.java).setAction("ACTION_REQUEST_TO_CLOSE_SERVICE"))
            }
        }

        observeViewModel()
        setupAds()

        val cachedData = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_MISSED_CALLS_DATA, MissedCallsData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_MISSED_CALLS_DATA)
        }
        viewModel.loadMissedCalls(cachedData, source)
    }

    private fun showOverLockScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
    }

    private fun observeViewModel() {
        viewModel.missedCallsStateLiveData.observe(this) { state ->
            when (state) {
                is MissedCallReminderViewModel.MissedCallsScreenState.MissedCallsLoadedState -> onMissedCallsLoaded(state.missedCallsData)
                else -> binding.root.displayedChild = CHILD_PROGRESS
            }
        }
        viewModel.blockingStateLiveData.observe(this) { state ->
            if (state is MissedCallReminderViewModel.BlockingScreenState.BlockingLoadedState) {
                adapter.blockingData = state.blockingData
            }
        }
        viewModel.whatsAppPackageLiveData.observe(this) { whatsAppPackage ->
            adapter.whatsAppPackage = whatsAppPackage
            binding.whatsAppMessageButton.isVisible = whatsAppPackage != null
        }
    }

    private fun onMissedCallsLoaded(data: MissedCallsData?) {
        if (data == null || data.items.isEmpty()) {
            Toast.makeText(this, R.string.activity_missed_calls_reminder__no_missed_calls, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        binding.root.displayedChild = CHILD_CONTENT
        binding.titleTextView.text = resources.getQuantityString(R.plurals.activity_missed_calls_reminder__title, data.count, data.count)
        binding.descTextView.setText(R.string.activity_missed_calls_reminder__desc)
        adapter.items = data.items
        setupActions(data)
        setupSendMessage(data.items.singleOrNull())
        recordShown(data)
    }

    /**
     * The screen counts as seen: later reminders list only newer missed calls, and the numbers of
     * an automatic batch are recorded as reminded.
     */
    private fun recordShown(data: MissedCallsData) {
        FireBaseAnalytics.trackMissedCallReminderViewed(source)
        val batchId = data.batchId
        BackgroundExecutors.executor.execute {
            PrefsStore.lastTimeMissedCallsReminderUiShownToUser = System.currentTimeMillis()
            if (batchId != null) {
                val database = DBProvider.getInstance()
                database.getMissedCallTriggerDao().upsert(LocalDate.now(), database.getPendingTriggerDao(), batchId)
            }
        }
    }

    private fun setupActions(data: MissedCallsData) {
        val items = ArrayList<ActionsView.ActionItem>()
        items += ActionsView.ActionItem(ActionsView.ItemType.CallLog, data.count) { openCallLog() }
        items += ActionsView.ActionItem(ActionsView.ItemType.Reminder, null) { onRemindMeLaterClicked() }
        items += if (PremiumFeatures.isFullPremium()) {
            ActionsView.ActionItem(ActionsView.ItemType.ProUser, null) {}
        } else {
            ActionsView.ActionItem(ActionsView.ItemType.UpgradeToPro, null) {
                startActivity(BillingActivity.createIntent(this, PrePurchaseScreen.MISSED_CALL_REMINDER_ACTIVITY_UPGRADE_BUTTON))
            }
        }
        binding.actionsView.setItems(items)
    }

    private fun openCallLog() {
        val callLogIntent = Intent(Intent.ACTION_VIEW).setType(CallLog.Calls.CONTENT_TYPE)
        runCatching { startActivity(callLogIntent) }
        finish()
    }

    private fun onRemindMeLaterClicked() {
        FireBaseAnalytics.trackMissedCallReminderRemindMeLaterClick(source)
        RemindMeLaterDialog().showInActivity(this)
    }

    /**
     * Called by [RemindMeLaterDialog] once the reminder alarm is set, just before it finishes this
     * screen: the missed calls shown now are handled by that reminder.
     */
    fun onReminderScheduled() {
        PrefsStore.lastTimeMissedCallsReminderUiShownToUser = System.currentTimeMillis()
    }

    /**
     * The message part is offered only when a single caller was missed.
     */
    private fun setupSendMessage(item: MissedCallsItem?) {
        binding.sendMessageGroup.isVisible = item != null
        if (item == null) return
        binding.sendMessageViewSwitcher.displayedChild = 0
        binding.quickRepliesButton.setOnClickListener { showQuickReplies(item) }
        binding.typeMessageButton.setOnClickListener { sendSms(item, null) }
        binding.whatsAppMessageButton.setOnClickListener { openWhatsApp(item) }
    }

    private fun showQuickReplies(item: MissedCallsItem) {
        val messages = listOf(
            R.string.com_dormezo_missed_call_activity__text_message_option_call_in_few_minutes,
            R.string.com_dormezo_missed_call_activity__text_message_option_call_later,
            R.string.com_dormezo_missed_call_activity__text_message_option_cant_talk,
        ).map { getString(it) }
        AlertDialog.Builder(this)
            .setTitle(R.string.com_dormezo_missed_call_activity__text_message_dialog_title)
            .setItems(messages.toTypedArray()) { _, which -> sendSms(item, messages[which]) }
            .show()
    }

    private fun sendSms(item: MissedCallsItem, message: String?) {
        if (tryStart(ThirdPartyIntentsUtil.prepareSendingSmsIntent(message, item.phoneNumber))) finish()
    }

    private fun openWhatsApp(item: MissedCallsItem) {
        val whatsAppPackage = viewModel.whatsAppPackageLiveData.value ?: return
        val intent = ThirdPartyIntentsUtil.prepareWhatsAppMessageIntent(item.phoneNumber).setPackage(whatsAppPackage)
        if (tryStart(intent)) finish()
    }

    private fun callBack(item: MissedCallsItem) {
        if (ThirdPartyIntentsUtil.dialPhone(this, item.phoneNumber)) finish()
    }

    private fun block(item: MissedCallsItem) {
        val phoneNumberEx = PhoneHelper.getPhoneEx(item.phoneNumber) ?: return
        viewModel.blockMissedCall(item, phoneNumberEx, item.name)
    }

    private fun tryStart(intent: Intent): Boolean = runCatching { startActivity(intent) }.isSuccess

    private fun setupAds() {
        val placement = if (source == MissedCallReminderScheduler.TriggerSource.ManualByUser) {
            AdPlacement.REMINDER_EXACT_BOTTOM
        } else {
            AdPlacement.REMINDER_LOCK_SCREEN_BOTTOM
        }
        AdController(placement, binding.adViewParent).apply {
            lifecycle.addObserver(this)
            showAd(lifecycle, onAdFailedToLoad = { binding.adViewParent.visibility = View.GONE })
        }
    }

    override fun onDestroy() {
        if (!isChangingConfigurations) {
            isCreatedLiveData.value = false
        }
        super.onDestroy()
    }

    private inner class MissedCallsAdapter : RecyclerView.Adapter<MissedCallsAdapter.ViewHolder>() {
        var items: List<MissedCallsItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        var blockingData: Array<MissedCallReminderViewModel.MissedCallNumberInfo?> = emptyArray()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        var whatsAppPackage: String? = null

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.activity_missed_call_reminder__list_item, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val isBlocked = blockingData.getOrNull(position)?.isBlocked == true
            val displayName = item.name?.takeIf { it.isNotBlank() } ?: item.internationalPhoneNumber
            holder.nameTextView.text = if (item.numberOfMissedCalls > 1) {
                getString(R.string.activity_missed_calls_reminder__list_item_title_with_count, displayName, item.numberOfMissedCalls)
            } else {
                displayName
            }
            holder.descTextView.text = if (isBlocked) {
                getString(R.string.activity_missed_calls_reminder__list_item__desc__blocked_number)
            } else {
                getString(R.string.activity_missed_calls_reminder__list_item__desc, item.internationalPhoneNumber)
            }
            holder.callButton.setOnClickListener { callBack(item) }
            holder.itemView.setOnClickListener { view -> showItemMenu(view, item, isBlocked) }
        }

        private fun showItemMenu(anchor: View, item: MissedCallsItem, isBlocked: Boolean) {
            val popup = PopupMenu(anchor.context, anchor)
            popup.menu.add(0, MENU_CALL, 0, R.string.activity_missed_calls_reminder__list_item_context_menu__phone_call)
            popup.menu.add(0, MENU_SMS, 1, R.string.activity_missed_calls_reminder__list_item_context_menu__sms)
            if (whatsAppPackage != null) {
                popup.menu.add(0, MENU_WHATSAPP, 2, R.string.activity_missed_calls_reminder__list_item_context_menu__whatsapp)
            }
            if (!isBlocked) {
                popup.menu.add(0, MENU_BLOCK, 3, R.string.activity_missed_calls_reminder__list_item_context_menu__block_number)
            }
            popup.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    MENU_CALL -> callBack(item)
                    MENU_SMS -> sendSms(item, null)
                    MENU_WHATSAPP -> openWhatsApp(item)
                    MENU_BLOCK -> block(item)
                }
                true
            }
            popup.show()
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
            val descTextView: TextView = itemView.findViewById(R.id.descTextView)
            val callButton: ImageView = itemView.findViewById(R.id.callPersonButton)
        }
    }

    companion object {
        private const val EXTRA_SOURCE = "EXTRA_SOURCE"
        private const val EXTRA_MISSED_CALLS_DATA = "EXTRA_MISSED_CALLS_DATA"
        private const val CHILD_PROGRESS = 0
        private const val CHILD_CONTENT = 1
        private const val MENU_CALL = 1
        private const val MENU_SMS = 2
        private const val MENU_WHATSAPP = 3
        private const val MENU_BLOCK = 4

        /**
         * True while a reminder screen exists; the automatic reminder waits while it shows.
         */
        @JvmField
        val isCreatedLiveData = MutableLiveData(false)

        fun putSource(intent: Intent, source: MissedCallReminderScheduler.TriggerSource): Intent =
            intent.putExtra(EXTRA_SOURCE, source)

        /**
         * The reminder the user asked for ("remind me later"), opened from its notification.
         */
        fun prepareIntent(intent: Intent): Intent = putSource(intent, MissedCallReminderScheduler.TriggerSource.ManualByUser)

        /**
         * The periodic reminder shown on the lock screen; it loads its data itself.
         */
        fun putAutomatic(intent: Intent): Intent = putSource(intent, MissedCallReminderScheduler.TriggerSource.PeriodicOnLockScreen)

        /**
         * The periodic reminder with the data the worker already prepared.
         */
        fun putMissedCallsData(intent: Intent, missedCallsData: MissedCallsData): Intent =
            putAutomatic(intent).putExtra(EXTRA_MISSED_CALLS_DATA, missedCallsData)
    }
}
