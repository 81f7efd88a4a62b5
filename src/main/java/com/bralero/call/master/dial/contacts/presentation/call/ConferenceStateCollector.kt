package com.bralero.call.master.dial.contacts.presentation.call

import kotlinx.coroutines.flow.FlowCollector

import android.telecom.Call
import androidx.compose.ui.text.input.TextFieldValue
import com.bralero.call.master.dial.contacts.R
import unnamed.AppInfo
import unnamed.address
import unnamed.isConference
import unnamed.isIncoming
import unnamed.Logger6
import unnamed.PermissionUtils
import unnamed.asPersistentList
import unnamed.emptyPersistentList
import unnamed.fromResId
import unnamed.persistentListOf

/**
 * Each upstream emission only triggers a rebuild. The new state comes from
 * viewModel.stateFlow.value, stateData and the calls passed in here, and each emission produces
 * exactly one downstream state.
 */
class ConferenceStateCollector(
    private val downstream: FlowCollector<CallUiState>,
    private val viewModel: CallViewModel,
    private val call: Call?,
    private val conferenceCalls: Set<Call>,
    private val stateData: CallViewModel.StateData,
    private val otherCall: Call?
) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        val value2 = viewModel.stateFlow.value
        val contacts = viewModel.contactCache
        val number = call?.let { it.address } ?: ""
        val contact = contacts[number]
        val phoneNumber = contact?.phoneNumbers?.firstOrNull()
        val contactNames = viewModel.buildContactNames(conferenceCalls, viewModel.context)
        // The banner flag applies only to the primary call, and only while neither the keypad nor
        // the message sheet is open. The other call always gets false.
        val callUiState = call?.let {
            buildCallUiState(
                it,
                viewModel.context,
                viewModel.contactCache,
                stateData.callData.recentOutgoingCallInfo,
                viewModel.colorCache,
                viewModel.isAdViewShown && !value2.isKeypadOpen && !value2.isMessageSheetOpen,
                contactNames
            )
        } ?: CallUiState.CallStatus.IdleCallStatus
        val callUiState2 = otherCall?.let {
            buildCallUiState(
                it,
                viewModel.context,
                viewModel.contactCache,
                stateData.callData.recentOutgoingCallInfo,
                viewModel.colorCache,
                false,
                contactNames
            )
        } ?: CallUiState.CallStatus.IdleCallStatus
        // IdleCallStatus means there is no second call, so any other status counts as one.
        val hasOtherCall = callUiState2 !is CallUiState.CallStatus.IdleCallStatus
        val isEnded = callUiState is CallUiState.CallStatus.EndedCallStatus
        val callParticipantBusy = callUiState as? CallUiState.CallStatus.CallParticipantBusy
        val otherParticipants = callParticipantBusy?.participants ?: emptyPersistentList()
        // Participants come only from a CallParticipantBusy status, so any other status counts as
        // zero and closes the sheet. The sheet also closes once one participant or fewer remains.
        val shouldCloseManageConference =
            value2.sheets.isManageConferenceVisible && otherParticipants.size <= 1
        Logger6.AndroidLogger.logDebug(CallViewModel.TAG, "shouldCloseManageConference: $shouldCloseManageConference ")
        val sheets = if (shouldCloseManageConference) {
            value2.sheets.copy(isManageConferenceVisible = false)
        } else {
            value2.sheets
        }
        val address = call?.let { it.address }
        val isIncoming = call != null && call.isIncoming
        val hasCustomBackground = viewModel.customBackgroundProvider.hasBackground(address, isIncoming)

        // Messaging apps are keyed by the digits of the call's number
        val digits = address?.let {
            // For example, "+1 (555) 010-2000" becomes "15550102000".
            val builder = StringBuilder()
            for (char in it) {
                if (Character.isDigit(char)) {
                    builder.append(char)
                }
            }
            builder.toString()
        }
        // An absent address or an unknown number falls back to the default app alone.
        val apps = stateData.messagingApps[digits]?.let { asPersistentList(it) }
            ?: persistentListOf(AppInfo.defaultApp())

        // Keep the current selection unless the available apps changed; then prefer the
        // saved app type, else the one with the lowest type ordinal.
        val selectedApp = if (value2.messageApps.apps.size != apps.size) {
            apps.firstOrNull { it.type == viewModel.settingsRepository.preferredMessagingAppType }
                ?: apps.minByOrNull { it.type.ordinal }
                ?: AppInfo.defaultApp()
        } else {
            value2.messageApps.selectedApp
        }
        val messageApps = CallUiState.MessageAppsState(value2.messageApps.isEnabled, selectedApp, apps)
        Logger6.AndroidLogger.logDebug("Theme", "hasCustomBackground: $hasCustomBackground :: $address ")

        val canAddCall = stateData.canAddCall
        val isMuted = stateData.isMuted
        val currentCallItem = stateData.currentCallItem
        // Sorts by type ordinal, highest first.
        val callItems = asPersistentList(stateData.callItems.sortedWith(ReverseOrdinalComparator()))
        val keypadAction = value2.keypadAction.copy(isEnabled = !isEnded)
        val recordAction = value2.recordAction.copy(isEnabled = !isEnded)
        // Hidden once a second call exists. Always disabled after the call ends.
        val addCallAction = value2.addCallAction.copy(
            isEnabled = if (isEnded) false else stateData.canAddCall,
            isVisible = otherCall == null
        )
        val muteAction = value2.muteAction.copy(
            isActive = stateData.isMuted && !isEnded,
            isEnabled = !isEnded
        )
        val audioAction = viewModel.buildAudioAction(
            value2.audioAction,
            stateData.currentCallItem,
            stateData.callItems,
            isEnded
        )
        val swapAction = value2.swapAction.copy(
            isEnabled = !isEnded && hasOtherCall,
            isVisible = hasOtherCall
        )
        val manageConferenceAction = value2.manageConferenceAction.copy(
            isEnabled = !isEnded && otherParticipants.isNotEmpty(),
            isVisible = call != null && call.isConference
        )
        val mergeAction = viewModel.buildMergeAction(value2.mergeAction, hasOtherCall, call, isEnded)
        val messageLabel = fromResId(R.string.message)
        val messageIconResId = messageApps.selectedApp.type.iconResId
        // The extra-options affordance appears only when more than one app is available.
        val messageAction = value2.messageAction.copy(
            iconResId = messageIconResId,
            label = messageLabel,
            isActive = false,
            isEnabled = !isEnded,
            isVisible = call != null && !call.isConference,
            hasMoreOptions = messageApps.apps.size > 1
        )
        val addContactAction = value2.addContactAction.copy(
            isEnabled = if (isEnded) false else PermissionUtils.hasContactsPermission(viewModel.context)
        )

        val contactInfo = sheets.contactInfo
        // Positional arguments must follow the copy parameter order. A missing contact or number
        // yields id 0 and empty text. The edit state is cleared on every emission, which drops any
        // edit in progress.
        val updatedContactInfo = contactInfo.copy(
            contact?.id ?: 0L,
            contact?.name ?: "",
            phoneNumber?.id ?: 0L,
            phoneNumber?.number ?: "",
            TextFieldValue(phoneNumber?.number ?: ""),
            sheets.contactInfo.editState.copy(isEditing = false, hasError = false)
        )
        val newSheets = sheets.copy(
            contactInfo = updatedContactInfo,
            hasContactsPermission = PermissionUtils.hasContactsPermission(viewModel.context),
            hasCustomBackground = hasCustomBackground
        )
        // An ended call closes the keypad, the message sheet and the more sheet.
        val isKeypadOpen = if (isEnded) false else value2.isKeypadOpen
        val isMoreSheetOpen = if (isEnded) false else value2.isMoreSheetOpen
        val newState = value2.copy(
            callStatus = callUiState,
            otherCallStatus = callUiState2,
            isKeypadOpen = isKeypadOpen,
            isMessageSheetOpen = if (isEnded) false else value2.isMessageSheetOpen,
            isMoreSheetOpen = isMoreSheetOpen,
            canAddCall = canAddCall,
            isMuted = isMuted,
            currentCallItem = currentCallItem,
            callItems = callItems,
            keypadAction = keypadAction,
            recordAction = recordAction,
            addCallAction = addCallAction,
            muteAction = muteAction,
            swapAction = swapAction,
            manageConferenceAction = manageConferenceAction,
            mergeAction = mergeAction,
            audioAction = audioAction,
            addContactAction = addContactAction,
            messageAction = messageAction,
            sheets = newSheets,
            messageApps = messageApps,
            callExtras = stateData.callExtras
        )
        downstream.emit(newState)
    }
}
