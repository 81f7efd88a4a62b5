/*
 * Drives the after-call screen by loading the caller's spam status and remind-me-later record, the
 * caller's picture, and a fresh copy of the contact, publishing each through LiveData. It also
 * keeps the state of the horizontal action items and grants the daily free gift. Every coroutine
 * runs in one scope created with the view model and cleared in onCleared. The call-info load and
 * the contact reload each keep their Job, so a newer request can cancel an older one.
 */
package com.dormezo.activities.after_call.fragments

import android.app.Application
import android.graphics.Bitmap
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dormezo.activities.after_call.fragments.domain.ReloadContactDataUseCase
import com.dormezo.activities.after_call.fragments.horizontal.actions.ActionsItemsBuilder.ActionItemProps
import com.dormezo.activities.after_call.fragments.horizontal.actions.HorizontalStyleListItem
import com.dormezo.billing.data.product.GiftAction
import com.dormezo.billing.data.product.Product
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.db.DBProvider
import com.dormezo.syncmeapp.R
import com.dormezo.utils.Debug
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.images.ContactImage
import com.dormezo.utils.launchIo
import com.dormezo.utils.logError
import com.dormezo.utils.withIoContext
import me.sync.notifications.data.SbnPerson
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.BillingService
import unnamed.LogTag
import unnamed.PurchaseQaLogger
import unnamed.SmsSenderViewModel
import unnamed.SmsSenderViewModel.SmsState
import unnamed.VoipSbnIconCache
import unnamed.Logger.logException
import unnamed.BillingEntitlements
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import javax.inject.Inject

class AfterCallFragmentViewModel @Inject constructor(application: Application
                                                     , private val reloadContactDataUseCase: ReloadContactDataUseCase
                                                     , private val voipSbnIconCache: VoipSbnIconCache
                                                     , private val purchaseManager: BillingService
) : SmsSenderViewModel(application), IAfterCallFragmentViewModel {

    /**
     * Cancelled only when a load is still in progress and the caller passes cancelPreviousLoading.
     */
    private var loadJob: Job? = null
    /**
     * Shared by loadContactOnFly and reloadContact, so starting either one cancels whichever
     * reload is pending.
     */
    private var reloadJob: Job? = null
    private val _callInfoLiveData = MutableLiveData<SmsState>()
    private val _contactImage = MutableLiveData<Bitmap?>()
    override val callInfoLiveData : LiveData<SmsState>
        get() = _callInfoLiveData
    override val contactImage: LiveData<Bitmap?>
        get() = _contactImage
    override val reloadedContact: MutableLiveData<ICEContact?> = MutableLiveData()
    override val reloadContactProgress: MutableLiveData<Boolean> = MutableLiveData()

    override val actionItemsState: Map<HorizontalStyleListItem, ActionItemProps>
        get() = actionItemState

    /**
     * Seeded with a FreeGift entry from construction on; updateActionItemState replaces entries
     * but never removes them.
     */
    private val actionItemState: MutableMap<HorizontalStyleListItem, ActionItemProps> = mutableMapOf(Pair(HorizontalStyleListItem.FreeGift,
            ActionItemProps(false, application.getString(R.string.free_gift_sub_item_After_call), true)))

    override val actionItemStateChangedLiveData: MutableLiveData<Unit> = MutableLiveData()

    private val _loadingHideEvent = MutableStateFlow(false)

    /** True once the ads of the screen must go (a gift granted here made the user premium). */
    val loadingHideEvent: StateFlow<Boolean>
        get() = _loadingHideEvent

    private val scope = ReusableAppScope.create()

    @UiThread
    override fun reloadData(contactPhoneNumber: String?, cancelPreviousLoading: Boolean) {
        val currValue = _callInfoLiveData.value
        // An in-progress load is kept unless cancelPreviousLoading is set. Already loaded data is
        // refreshed without showing progress. Only the very first call sets LOADING, and it does
        // so synchronously on the UI thread.
        when (currValue) {
            is SmsState.LoadingState -> {
                if(!cancelPreviousLoading) return
                loadJob?.cancel()
            }
            is SmsState.ContactBlockedState -> {
                //do not show progress when data already loaded
            }
            null -> _callInfoLiveData.value = SmsState.LoadingState.LOADING
        }

        loadJob = scope.launch {
            val result = loadCallInfo(contactPhoneNumber)
            // postValue is used because the result is delivered from the coroutine rather than the
            // calling thread.
            _callInfoLiveData.postValue(result)
        }
    }

    @Deprecated("Use glide from fragment")
    override fun loadContactImage(contact: ICEContact?, isVoipCall: Boolean, sbnPerson: SbnPerson?, contactPhoneNumber: String?) {
        scope.launch {
            val image = if (isVoipCall) {
                loadVoipContactImage(sbnPerson, contactPhoneNumber, contact)
            } else {
                loadStandardContactImage(contact)
            }
            // Either path can return null, which clears any previously shown image.
            _contactImage.value = image
        }
    }

    override fun loadContactOnFly(phoneNumber: String?, isOutgoing: Boolean) {
        Debug.Log.v("CallerId", "loadContactOnFly: $phoneNumber :: isOutgoing-$isOutgoing")

        reloadJob?.cancel()
        reloadJob = scope.launch {
            // A failed lookup is logged and published as a null contact instead of propagating.
            val contact = try {
                reloadContactDataUseCase.reloadData(phoneNumber = phoneNumber, isOutgoing = isOutgoing)
            } catch (e: Throwable) {
                e.logError()
                null
            }
            reloadedContact.value = contact
        }
    }

    override fun onCleared() {
        super.onCleared()

        scope.clear()
        // Dropping the references means no later call cancels a job from the cleared scope.
        reloadJob = null
        loadJob = null
    }

    override fun onFreeGiftGranted() {
        Toast.makeText(getApplication<Application>(), R.string.free_gift_item_premium_days_gift, Toast.LENGTH_LONG).show()
        PurchaseQaLogger.logPurchaseQaDebug {
            "PURCHASE_QA gift grant [after-call daily gift]: product=${Product.PRO}, action=${GiftAction.AFTER_CALL_DAILY_GIFT}"
        }
        // The gift is granted on the IO dispatcher. The toast above is shown before the grant
        // completes, whether or not the grant succeeds.
        scope.launchIo {
            try {
                purchaseManager.grantGift(Product.PRO, GiftAction.AFTER_CALL_DAILY_GIFT, 1)
                // Reached only if grantGift returns normally, so a failed grant leaves the
                // ad-hiding flag unchanged.
                _loadingHideEvent.value = BillingEntitlements.shouldHideAds()
            } catch (t: Throwable) {
                logException(
                    LogTag.PURCHASE,
                    { "grant_gift [after-call daily gift] failed" },
                    t,
                )
            }
        }
    }

    override fun reloadContact(phoneNumber: String?, isOutgoing: Boolean) {
        Debug.Log.v("CallerId", "reloadContact: $phoneNumber :: isOutgoing-$isOutgoing")

        reloadJob?.cancel()
        reloadJob = scope.launch {
            // The flag is reset to false even when the lookup throws, because the catch yields
            // null and execution continues.
            reloadContactProgress.value = true
            val contact = try {
                reloadContactDataUseCase.reloadData(phoneNumber = phoneNumber, isOutgoing = isOutgoing)
            } catch (e: Throwable) {
                e.logError()
                null
            }
            reloadContactProgress.value = false
            reloadedContact.value = contact
        }
    }

    private suspend fun loadCallInfo(contactPhoneNumber: String?): SmsState.ContactBlockedState {
        // A null number skips the database entirely and returns not blocked with no
        // remind-me-later record. For example, loadCallInfo(null) gives ContactBlockedState(false,
        // null).
        return contactPhoneNumber?.let {
            withIoContext {
                val isBlocked = CallerIdDBManager.isSpamPhone(contactPhoneNumber)

                val db = DBProvider.getInstance()
                val existedIncomingCalls = db.getRemindMeLaterDao().getByPhoneNumber(contactPhoneNumber)

                // The spam check and the remind-me-later lookup both run on the IO context before
                // a single state is built from them.
                return@withIoContext SmsState.ContactBlockedState(isContactBlocked = isBlocked, remindMeLaterDTO = existedIncomingCalls)
            }
        } ?: SmsState.ContactBlockedState(isContactBlocked = false, remindMeLaterDTO = null)
    }

    override fun updateActionItemState(item: HorizontalStyleListItem, state: ActionItemProps) {
        actionItemState[item] = state
        // Emits Unit only as a change signal; observers must re-read actionItemsState for the new
        // props.
        actionItemStateChangedLiveData.postValue(Unit)
    }

    /**
     * Loads the VoIP app's notification icon for the caller, falling back to the regular
     * contact image when none is available.
     */
    private suspend fun loadVoipContactImage(
        sbnPerson: SbnPerson?,
        contactPhoneNumber: String?,
        contact: ICEContact?,
    ): Bitmap? {
        val pkg = sbnPerson?.pkg
        // Both the package and the number must be non-blank to query the cache. A miss falls
        // through to the standard image.
        if (!pkg.isNullOrBlank() && !contactPhoneNumber.isNullOrBlank()) {
            val sbnIcon = voipSbnIconCache.loadIcon(pkg, contactPhoneNumber)
            if (sbnIcon != null) return sbnIcon
        }
        return loadStandardContactImage(contact)
    }

    /**
     * Loads the regular contact image from the contact's sources.
     */
    private suspend fun loadStandardContactImage(contact: ICEContact?): Bitmap? {
        // The image is loaded when the contact has a photo URL or is a device contact. With a null
        // contact both checks fail, so null is returned. A contact with an empty URL and
        // isDeviceContact true still loads.
        if (!(contact?.contactPhotoUrl.isNullOrEmpty() && contact?.isDeviceContact != true)) {
            return withIoContext {
                ContactImage.loadImageFromSources(contact)
            }
        }
        return null
    }
}
