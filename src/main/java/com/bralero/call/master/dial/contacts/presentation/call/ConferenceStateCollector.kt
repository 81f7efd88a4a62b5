/*
 * Turns each upstream emission into one new CallScreenState for the call screen. It starts from
 * the view model's current state and builds UI states for the primary call and the optional second
 * call. From those it works out the conference sheet, the messaging-app choice, the contact-note
 * sheet and the enabled or visible flags of every call button. It then emits a single copy of the
 * state downstream. The calls, participant set and stateData are fixed when the collector is
 * built, while the view model state and caches are read again on every emission.
 */
package com.bralero.call.master.dial.contacts.presentation.call

import unnamed.fromResId
import kotlinx.coroutines.flow.FlowCollector

import android.Manifest
import android.telecom.Call
import androidx.compose.ui.text.input.TextFieldValue
import com.bralero.call.master.dial.contacts.R
import unnamed.CallUtils
import unnamed.AppInfo
import unnamed.DialerRoleHelper
import unnamed.isConference
import unnamed.Logger6
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.persistentListOf
import unnamed.toDescription

/**
 * Holds the calls and stateData fixed for one collection. Each emit mixes them with whatever the
 * view model holds at that moment.
 */
class ConferenceStateCollector(
    private val downstream: FlowCollector<CallScreenState>,
    private val viewModel: CallViewModel,
    private val call: Call?,
    private val conferenceCalls: Set<String>,
    private val stateData: CallViewModel.StateData,
    private val otherCall: Call?
) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        // Read once at the start, so every copy below builds on the same snapshot of the current
        // state.
        val currentState = viewModel.stateFlow.value
        val contacts = viewModel.contactCache
        val number = call?.let { CallUtils.getAddress(it) } ?: ""
        val contact = contacts[number]
        // Only the contact's first note feeds the contact-note sheet. A contact with no notes
        // leaves this null, the same as an unknown number.
        val phoneNumber = contact?.notes?.firstOrNull()
        // These names are resolved once and passed to both buildCallUiState calls, so both calls
        // label conference participants the same way.
        val contactNames = viewModel.resolveContactNames(conferenceCalls, viewModel.context)
        // The banner flag applies only to the primary call, and only while neither the keypad nor
        // the controls are open. The other call always gets false.
        val callUiState = call?.let {
            it.buildCallUiState(
                viewModel.context,
                viewModel.contactCache,
                stateData.callState.callDurations,
                viewModel.colorCache,
                viewModel.isAdViewShown && !currentState.isDialPadOn && !currentState.isControlsOn,
                contactNames
            )
        } ?: CallScreenState.CallState.EmptyCallState
        val otherCallUiState = otherCall?.let {
            it.buildCallUiState(
                viewModel.context,
                viewModel.contactCache,
                stateData.callState.callDurations,
                viewModel.colorCache,
                false,
                contactNames
            )
        } ?: CallScreenState.CallState.EmptyCallState
        // EmptyCallState means there is no second call, so any other state counts as one.
        val hasOtherCall = otherCallUiState !is CallScreenState.CallState.EmptyCallState
        // Once the primary call has finished, most buttons below are disabled and the open panels
        // are closed.
        val isEnded = callUiState is CallScreenState.CallState.FinishedCallState
        val callParticipantBusy = callUiState as? CallScreenState.CallState.DuringCallState
        // The participant list is empty unless the primary call is in a DuringCallState.
        val otherParticipants = callParticipantBusy?.children ?: persistentListOf()
        // Participants come only from a DuringCallState, so any other state counts as zero and
        // closes the sheet. The sheet also closes once one participant or fewer remains.
        val shouldCloseManageConference =
            currentState.callUiState.isShowManageConference && otherParticipants.size <= 1
        Logger6.AndroidLogger.logDebug(CallViewModel.TAG, "shouldCloseManageConference: $shouldCloseManageConference ")
        val sheets = if (shouldCloseManageConference) {
            currentState.callUiState.copy(isShowManageConference = false)
        } else {
            currentState.callUiState
        }
        val address = call?.let { CallUtils.getAddress(it) }
        val isIncoming = call != null && CallUtils.isIncoming(call)
        // The provider gets the primary call's address and true for outgoing calls. A null call
        // counts as outgoing.
        val hasCustomBackground = viewModel.customBackgroundViewProvider.hasBackground(address, !isIncoming)

        // Messaging apps are keyed by the digits of the call's number
        val digits = address?.let {
            val builder = StringBuilder()
            for (char in it) {
                if (Character.isDigit(char)) {
                    builder.append(char)
                }
            }
            builder.toString()
        }
        // When there is no entry for these digits, the list falls back to the system SMS app
        // alone.
        val apps = stateData.messageApps[digits]?.toImmutableList()
            ?: persistentListOf(AppInfo.SystemSmsInstance)

        // Keep the current selection unless the available apps changed; then prefer the
        // saved app type, else the one with the lowest type ordinal.
        val selectedApp = if (currentState.messageAppsState.messageApps.size != apps.size) {
            apps.firstOrNull { it.messagingApp == viewModel.settingsRepository.getLastSelectedMessageApp() }
                ?: apps.minByOrNull { it.messagingApp.ordinal }
                ?: AppInfo.SystemSmsInstance
        } else {
            currentState.messageAppsState.currentApp
        }
        val messageApps = CallScreenState.MessageAppsState(currentState.messageAppsState.isShowChooser, selectedApp, apps)
        Logger6.AndroidLogger.logDebug("Theme", "hasCustomBackground: $hasCustomBackground :: $address ")

        val canAddCall = stateData.canAddCall
        val isMuted = stateData.isMuted
        val currentCallItem = stateData.currentEndpoint
        // Endpoints are ordered by descending type ordinal.
        val callItems = stateData.availableEndpoints.sortedWith(ReverseOrdinalComparator()).toImmutableList()
        val keypadAction = currentState.dialPadBtnState.copy(enabled = !isEnded, visible = true)
        val recordAction = currentState.controlsBtnState.copy(enabled = !isEnded, visible = true)
        // Add call is shown only while there is no second call, and it stays disabled once the
        // call has ended.
        val addCallAction = currentState.addCallBtnState.copy(
            enabled = if (isEnded) false else stateData.canAddCall,
            visible = otherCall == null
        )
        val muteAction = currentState.muteBtnState.copy(
            checked = stateData.isMuted && !isEnded,
            enabled = !isEnded,
            visible = true
        )
        // The view model builds the audio route button from the current and available endpoints.
        val audioAction = viewModel.buildAudioRouteButton(
            currentState.audioSourceBtnState,
            stateData.currentEndpoint,
            stateData.availableEndpoints,
            isEnded
        )
        // This button appears only when a second call exists.
        val swapAction = currentState.mergeBtnState.copy(
            enabled = !isEnded && hasOtherCall,
            visible = hasOtherCall
        )
        // Manage conference is shown only when the primary call is a conference. It is enabled
        // only while participants are listed.
        val manageConferenceAction = currentState.manageBtnState.copy(
            enabled = !isEnded && otherParticipants.isNotEmpty(),
            visible = call != null && call.isConference
        )
        // The view model builds the hold/swap button from whether a second call exists and the
        // primary call.
        val mergeAction = viewModel.buildHoldButton(currentState.holdSwapBtnState, hasOtherCall, call, isEnded)
        val messageLabel = fromResId(R.string.message)
        val messageIconResId = messageApps.currentApp.messagingApp.iconResId
        // The message button is hidden for conference calls. Its icon follows the selected app,
        // and it offers more options only when more than one app is available.
        val messageAction = currentState.messageBtnState.copy(
            iconResId = messageIconResId,
            label = messageLabel,
            checked = false,
            enabled = !isEnded,
            visible = call != null && !call.isConference,
            showMoreOptions = messageApps.messageApps.size > 1
        )
        // This button is enabled only while the app holds the READ_CONTACTS permission and the
        // call has not ended.
        val addContactAction = currentState.videoCallBtnState.copy(
            enabled = if (isEnded) false else DialerRoleHelper.hasPermission(viewModel.context, Manifest.permission.READ_CONTACTS),
            visible = true
        )

        val contactInfo = sheets.contactNoteState
        // Positional arguments must follow the copy parameter order. A missing contact or note
        // yields id 0 and empty text. The save button is reset on every emission, which drops any
        // edit in progress.
        val updatedContactInfo = contactInfo.copy(
            contact?.id ?: 0L,
            contact?.lookupKey ?: "",
            phoneNumber?.id ?: 0L,
            phoneNumber?.value ?: "",
            TextFieldValue(phoneNumber?.value ?: ""),
            sheets.contactNoteState.saveBtnState.copy(isLoading = false, isEnabled = false)
        )
        // isVideoCallingAppInstalled is also set from the READ_CONTACTS permission check, not from
        // any installed-app lookup.
        val newSheets = sheets.copy(
            contactNoteState = updatedContactInfo,
            isVideoCallingAppInstalled = DialerRoleHelper.hasPermission(viewModel.context, Manifest.permission.READ_CONTACTS),
            hasCustomBackground = hasCustomBackground
        )
        // An ended call closes the keypad, the audio routes and the controls.
        val isKeypadOpen = if (isEnded) false else currentState.isDialPadOn
        val isMoreSheetOpen = if (isEnded) false else currentState.isControlsOn
        // updateCounter is copied from stateData, so each new StateData can change the emitted
        // state even when everything else stays the same.
        val newState = currentState.copy(
            activeCallState = callUiState,
            backgroundCallState = otherCallUiState,
            isDialPadOn = isKeypadOpen,
            isShowAudioRoutes = if (isEnded) false else currentState.isShowAudioRoutes,
            isControlsOn = isMoreSheetOpen,
            canAddCall = canAddCall,
            isMuted = isMuted,
            currentEndpoint = currentCallItem,
            availableEndpoints = callItems,
            dialPadBtnState = keypadAction,
            controlsBtnState = recordAction,
            addCallBtnState = addCallAction,
            muteBtnState = muteAction,
            mergeBtnState = swapAction,
            manageBtnState = manageConferenceAction,
            holdSwapBtnState = mergeAction,
            audioSourceBtnState = audioAction,
            videoCallBtnState = addContactAction,
            messageBtnState = messageAction,
            callUiState = newSheets,
            messageAppsState = messageApps,
            updateCounter = stateData.updateCounter
        )
        // The emit suspends until the downstream collector has handled this state.
        downstream.emit(newState)
    }
}
