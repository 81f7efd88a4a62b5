package com.dormezo.caller_id.sms.after_sms.ui

import android.net.Uri
import android.text.SpannableStringBuilder
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.sms.after_sms.ai.AIState
import com.dormezo.ui.contact.CallerIconState
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * What the after-SMS screen ([AfterSMSFragment]) reads and asks of its view model.
 */
interface IAfterSMSViewModel {

    /** The entries of the more-menu; [UnblockContact] stands where [BlockContact] would for a blocked sender. */
    enum class MenuItem { Upgrade, BlockContact, UnblockContact }

    val isTextExpanded: StateFlow<Boolean>
    val isReading: StateFlow<Boolean>
    val showPopupMenu: SharedFlow<List<MenuItem>>
    val timeElapsed: StateFlow<String>
    val reloadContactProgress: StateFlow<Boolean>
    val onContactReloaded: SharedFlow<Unit>
    val aiAnalysisState: StateFlow<AIState>

    val contact: ICEContact
    val contactExtraData: String?
    val contactIconState: CallerIconState
    val contactName: String?
    val contactPhone: String?
    val mediaType: String?
    val mediaUri: Uri?
    val message: SpannableStringBuilder
    val spamCount: Int
    val icCodeExist: Boolean
    val isAiContentFraud: Boolean
    val isContactInAddressBook: Boolean
    val isEnablePermissionMode: Boolean
    val isPhoneExist: Boolean
    val isSpeaking: Boolean
    val isUserPro: Boolean
    val shouldMaskServerSpamFraud: Boolean
    val shouldShowAfterSmsPromoOnClose: Boolean

    fun isBigSpammer(): Boolean
    fun isBusiness(): Boolean
    fun isFraud(): Boolean

    fun blockContact()
    fun unblockContact()
    fun copyCode()
    fun onAfterSmsPromoMaybeLater()
    fun onAfterSmsPromoShown()
    fun onAfterSmsPromoUnlockClicked()
    fun onMoreMenuSelected()
    fun onPerformCallSelected()
    fun onPromoBannerClicked()
    fun onUpgradePressed()
    fun openSMSThread()
    fun openSettings()
    fun readSMS()
    fun stopReadSMS()
    fun reloadContact()
    fun reportBlockedNumber(category: String, details: String?)
    fun saveContact()
    fun setTextExpanded(isExpanded: Boolean)
    fun viewContact()
}
