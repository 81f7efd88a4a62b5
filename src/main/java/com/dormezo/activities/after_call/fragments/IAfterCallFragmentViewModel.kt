/*
 * Contract for the after-call fragment's view model, which exposes the contact image, a reloaded
 * contact, call info and reload progress as LiveData. It also keeps per-item state for the
 * horizontal action items. Callers trigger loading through the methods, and the results arrive on
 * the matching LiveData.
 */
package com.dormezo.activities.after_call.fragments

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import com.dormezo.activities.after_call.fragments.horizontal.actions.ActionsItemsBuilder
import com.dormezo.activities.after_call.fragments.horizontal.actions.HorizontalStyleListItem
import com.dormezo.caller_id.ICEContact
import me.sync.notifications.data.SbnPerson
import unnamed.SmsSenderViewModel

interface IAfterCallFragmentViewModel {
    val contactImage: LiveData<Bitmap?>
    val reloadedContact: LiveData<ICEContact?>
    val callInfoLiveData: LiveData<SmsSenderViewModel.SmsState>
    /**
     * This is a plain map, not LiveData, so observers use actionItemStateChangedLiveData to learn
     * that updateActionItemState changed it.
     */
    val actionItemsState: Map<HorizontalStyleListItem, ActionsItemsBuilder.ActionItemProps>
    val actionItemStateChangedLiveData: LiveData<Unit>
    val reloadContactProgress: LiveData<Boolean>

    /**
     * Only contact is required, and it may be null.
     */
    fun loadContactImage(
        contact: ICEContact?,
        isVoipCall: Boolean = false,
        sbnPerson: SbnPerson? = null,
        contactPhoneNumber: String? = null
    )

    fun reloadContact(phoneNumber: String?, isOutgoing: Boolean)

    fun updateActionItemState(item: HorizontalStyleListItem, state: ActionsItemsBuilder.ActionItemProps)

    fun onFreeGiftGranted()

    fun reloadData(contactPhoneNumber: String?, cancelPreviousLoading: Boolean = false)

    fun loadContactOnFly(phoneNumber: String?, isOutgoing: Boolean)
}
