/*
 * Holds the immutable state that drives the call screen: which call is in the foreground and which
 * is in the background, the dial pad and audio-route panels, ten control buttons and the
 * message-app chooser. CallState is a sealed hierarchy in which each variant carries a BaseInfo
 * with the caller's display data and fixes its own CallType. New states are meant to be built by
 * calling copy() on CallScreenState.defaultState, which starts with no calls and every button
 * hidden. BaseInfo also derives its spam flag and logo from its own fields.
 */
package com.bralero.call.master.dial.contacts.presentation.call

import unnamed.fromResId
import unnamed.ButtonLabel
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import com.bralero.call.master.dial.contacts.R
import unnamed.AppInfo
import unnamed.AudioRouteEndpoint
import kotlinx.collections.immutable.ImmutableList
import unnamed.TreeItem
import unnamed.compose
import unnamed.toDescription
import kotlinx.collections.immutable.persistentListOf

/**
 * Because this is a data class, every field takes part in equals, so changing any single field,
 * updateCounter included, makes a state unequal to the previous one. The Stable annotation tells
 * Compose to treat equal instances as unchanged, so recomposition can be skipped.
 */
@Stable
data class CallScreenState(
    val activeCallState: CallState,
    val backgroundCallState: CallState,

    val isDialPadOn: Boolean,
    val isControlsOn: Boolean,
    val isShowAudioRoutes: Boolean,

    val dialPadText: String,

    val canAddCall: Boolean,
    val isMuted: Boolean,
    val currentEndpoint: AudioRouteEndpoint,
    val availableEndpoints: ImmutableList<AudioRouteEndpoint>,

    //Buttons
    val dialPadBtnState: CallControlButtonState,
    val controlsBtnState: CallControlButtonState,
    val addCallBtnState: CallControlButtonState,
    val muteBtnState: CallControlButtonState,
    val mergeBtnState: CallControlButtonState,
    val manageBtnState: CallControlButtonState,
    val holdSwapBtnState: CallControlButtonState,
    val audioSourceBtnState: CallControlButtonState,
    val videoCallBtnState: CallControlButtonState,
    val messageBtnState: CallControlButtonState,

    val callUiState: CallUiState,
    val isAdLoaded: Boolean,

    val messageAppsState: MessageAppsState,

    val updateCounter: Int,
) {

    companion object {
        /**
         * This is the starting point for copy(). Both call slots hold EmptyCallState, every panel
         * is off, and each button is unchecked, disabled and invisible. A button therefore shows
         * only once a later copy sets visible = true.
         */
        val defaultState = CallScreenState(
            activeCallState = CallState.EmptyCallState,
            backgroundCallState = CallState.EmptyCallState,

            isDialPadOn = false,
            isControlsOn = false,
            isShowAudioRoutes = false,

            dialPadText = "",
            canAddCall = false,
            isMuted = false,
            currentEndpoint = AudioRouteEndpoint.empty,
            availableEndpoints = persistentListOf(),
            callUiState = CallUiState.defaultState,


            dialPadBtnState = CallControlButtonState(
                type = CallAction.DialPad,
                iconResId = R.drawable.ic_dialpad,
                label = R.string.keypad.fromResId(), checked = false, enabled = false, visible = false,
                highlight = false
            ),

            controlsBtnState = CallControlButtonState(
                type = CallAction.Controls,
                iconResId = R.drawable.ic_more_vert,
                label = R.string.more.fromResId(), checked = false, enabled = false, visible = false,
                highlight = false
            ),

            addCallBtnState = CallControlButtonState(
                type = CallAction.AddCall,
                iconResId = R.drawable.ic_add_call,
                label = R.string.add_call.fromResId(), checked = false, enabled = false, visible = false,
                highlight = false
            ),

            muteBtnState = CallControlButtonState(
                type = CallAction.Mute,
                iconResId = R.drawable.ic_mic_off,
                label = R.string.mute.fromResId(), checked = false, enabled = false, visible = false,
                highlight = false
            ),

            mergeBtnState = CallControlButtonState(
                type = CallAction.Merge,
                iconResId = R.drawable.ic_call_merge,
                label = R.string.merge_call.fromResId(), checked = false, enabled = false, visible = false,
                highlight = false
            ),

            manageBtnState = CallControlButtonState(
                type = CallAction.Manage,
                iconResId = R.drawable.ic_manage_call,
                label = R.string.manage_call.fromResId(), checked = false, enabled = false, visible = false,
                highlight = false
            ),

            holdSwapBtnState = CallControlButtonState(
                type = CallAction.HoldSwap,
                iconResId = R.drawable.ic_pause,
                label = R.string.hold_call.fromResId(), checked = false, enabled = false, visible = false,
                highlight = false
            ),

            audioSourceBtnState = CallControlButtonState(
                type = CallAction.AudioSource,
                iconResId = R.drawable.ic_speaker,
                label = R.string.audio_route_speaker.fromResId(), checked = false, enabled = false, visible = false,
                highlight = false
            ),

            videoCallBtnState = CallControlButtonState(
                type = CallAction.VideoCall,
                iconResId = R.drawable.ic_video,
                label = R.string.video_call.fromResId(), checked = false, enabled = false, visible = false,
                highlight = false
            ),

            messageBtnState = CallControlButtonState(
                type = CallAction.Message,
                iconResId = R.drawable.ic_message,
                label = R.string.message.fromResId(), checked = false, enabled = false, visible = false,
                highlight = false
            ),

            isAdLoaded = false,

            messageAppsState = MessageAppsState(
                false,
                currentApp = AppInfo.SystemSmsInstance,
                messageApps = persistentListOf(AppInfo.SystemSmsInstance),
            ),

            updateCounter = 0,

        )
    }

    /**
     * Each variant overrides type with a fixed value in its body rather than taking it as a
     * constructor parameter. That way the type cannot disagree with the class, and copy() cannot
     * change it.
     */
    @Stable
    sealed interface CallState {
        /**
         * This data object stands in for "no call" in either slot. Because it is a single shared
         * instance, it always compares equal to itself.
         */
        @Stable
        data object EmptyCallState : CallState {
            override val baseInfo: BaseInfo = BaseInfo.empty
            override val type: CallType = CallType.None
        }

        @Stable
        data class IncomingCallState(
            override val baseInfo: BaseInfo = BaseInfo.empty
        ) : CallState {
            override val type: CallType = CallType.Incoming
        }

        @Stable
        data class OutgoingCallState(
            override val baseInfo: BaseInfo = BaseInfo.empty
        ) : CallState {
            override val type: CallType = CallType.Outgoing
        }

        /**
         * The children list holds further CallState values nested under this call. isOnHold is
         * kept separately, so a held call stays in the During type.
         */
        @Stable
        data class DuringCallState(
            override val baseInfo: BaseInfo,
            val startMillis: Long,
            val isOnHold: Boolean,
            val children: ImmutableList<CallState>
        ) : CallState {
            override val type: CallType = CallType.During
        }

        /**
         * This variant keeps both startMillis and endMillis, so the call's length can be worked
         * out as endMillis − startMillis.
         */
        @Stable
        data class FinishedCallState(
            override val baseInfo: BaseInfo,
            val startMillis: Long,
            val endMillis: Long,
        ) : CallState {
            override val type: CallType = CallType.Finished
        }

        /**
         * Every variant supplies baseInfo. The Incoming and Outgoing variants default it to
         * BaseInfo.empty when no value is given.
         */
        val baseInfo: BaseInfo
        val type: CallType


        /**
         * Carries the display data shared by every call variant. The TreeItem and ButtonLabel
         * fields hold text that is resolved at composition time, which is why formattedExtraData
         * must run inside a composable.
         */
        @Stable
        data class BaseInfo(
            val callId: String,
            val callDirection: CallDirection,

            val label: TreeItem,

            val title: TreeItem,
            val subtitle: TreeItem,

            val contactImage: String?,

            val contactMonogram: String?,
            val contactBackgroundTint: Color,

            val simName: String,
            val simTint: Color,

            val hasName: Boolean = false,
            val isDormezo: Boolean = false,
            val isConference: Boolean,

            val spamReportCount: Int = 0,
            val isBigSpammer: Boolean = false,
            val isFraud: Boolean = false,
            val isBusiness: Boolean = false,
            val jobTitle: ButtonLabel = "".toDescription(),
            val company: ButtonLabel = "".toDescription(),
            val companyDomain: ButtonLabel = "".toDescription(),
            val websiteDomain: ButtonLabel = "".toDescription(),

            val paletteColor: Color? = null,
        ) {
            /**
             * This depends on isSpam, which is initialised in the class body. It is safe to call
             * on any constructed instance. For example, a spamReportCount of 100 returns
             * identity_logo_red, while a count of 0 with isBigSpammer false returns identity_logo.
             */
            fun identityLogoRes() = if (isSpam) R.drawable.identity_logo_red else R.drawable.identity_logo

            /**
             * The value is computed once from the constructor parameters. copy() therefore
             * recomputes it, but it is not one of the properties compared by equals. For example,
             * spamReportCount = 0 with isBigSpammer = true gives true.
             */
            val isSpam: Boolean = spamReportCount > 0 || isBigSpammer

            /**
             * Each of the four labels is composed to text and trimmed, blank results are dropped,
             * and the rest are joined in a fixed order: job title, company, company domain,
             * website domain. For example, labels that compose to "Engineer", " ", "example.com"
             * and "" yield "Engineer, example.com". If all four are blank, the result is an empty
             * string.
             */
            @Composable
            fun formattedExtraData(separator: String = ", "): String {
                return listOfNotNull(jobTitle, company, companyDomain, websiteDomain)
                    .map { it.compose().trim() }
                    .filter { it.isNotBlank() }
                    .joinToString(separator)
            }

            companion object {
                /**
                 * The positional arguments fill callId, callDirection, label, title, subtitle,
                 * contactImage and contactMonogram in that order. Both tints are set to
                 * Color.Blue, and every optional flag keeps its default of false.
                 */
                val empty: BaseInfo = BaseInfo(
                    "",
                    CallDirection.None,
                    "".toDescription(),
                    "".toDescription(),
                    "".toDescription(),
                    null, null,
                    simName = "", simTint = Color.Blue,
                    contactBackgroundTint = Color.Blue,
                    isConference = false
                )

                /**
                 * spamReportCount is 100 here, so isSpam is true and identityLogoRes() returns the
                 * red logo. The contact image is null, so only the "M" monogram is available to
                 * show.
                 */
                val sample = BaseInfo(
                    "+15550000000",
                    CallDirection.None,
                    label = R.string.call_label_dialing.fromResId(),
                    title = "Title".toDescription(),
                    subtitle = "Subtitle".toDescription(),
                    contactImage = null,
                    contactMonogram = "M",
                    contactBackgroundTint = Color.Green,
                    simName = "Kyivstar",
                    simTint = Color.Green,
                    spamReportCount = 100,
                    isConference = false
                )
            }
        }

    }

    /**
     * messageApps holds the choices and currentApp the selected one. The default state puts
     * AppInfo.SystemSmsInstance in both.
     */
    @Stable
    data class MessageAppsState(
        val isShowChooser: Boolean,
        val currentApp: AppInfo,
        val messageApps: ImmutableList<AppInfo>,
    )

    /**
     * This is stored in BaseInfo and is independent of CallType. A call in the During type can
     * still record whether it started as Incoming or Outgoing.
     */
    enum class CallDirection {
        None, Incoming, Outgoing
    }

    /**
     * Each value matches exactly one CallState variant: None for EmptyCallState, and the others to
     * the variant of the same name.
     */
    enum class CallType { None, Incoming, During, Outgoing, Finished }


    /**
     * These values tag each CallControlButtonState with the action it stands for. The default
     * state builds buttons for ten of these eleven values.
     */
    enum class CallAction {
        Mute, HoldSwap, AudioSource, VideoCall, AddCall,
        Merge, Manage, Message, Reminder, DialPad, Controls
    }

    /**
     * When a button is built without them, showMoreOptions and highlight both default to false.
     * iconResId must be a drawable resource id, as enforced by the DrawableRes lint annotation.
     * label is nullable, so a button can be built with no text.
     */
    @Stable
    data class CallControlButtonState(
        val type: CallAction,
        @DrawableRes val iconResId: Int,
        val label: TreeItem?,
        val checked: Boolean,
        val enabled: Boolean,
        val visible: Boolean,
        val showMoreOptions: Boolean = false,
        val highlight: Boolean = false,
    )
}
