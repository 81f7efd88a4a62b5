/*
 * Turns a telecom Call into the call screen's UI state, and also maps answer messages to
 * snapshots. buildCallUiState finds the SIM subscription and looks up the contact by the handle's
 * raw number, falling back to a name map when needed. From these it derives the title, subtitle,
 * state label, avatar letter and colors, and the SIM label and tint, and gathers them into one
 * BaseInfo. The call's state then picks which CallState subtype wraps that BaseInfo. Active or
 * held calls recurse over their child calls with the same inputs, and durations are keyed by the
 * address from CallUtils, not by the raw number.
 */
package com.bralero.call.master.dial.contacts.presentation.call

import unnamed.fromResId
import android.content.Context
import android.telecom.Call
import android.telephony.SubscriptionInfo
import androidx.compose.ui.graphics.Color
import com.bralero.call.master.dial.contacts.R
import java.io.IOException
import unnamed.CallUtils
import unnamed.AnswerMessage
import unnamed.ContactAvatarColors
import unnamed.CallDuration
import unnamed.isConference
import unnamed.ColorStore
import unnamed.Contact2
import unnamed.SimInfoProvider
import unnamed.ButtonLabel
import kotlinx.collections.immutable.toImmutableList
import unnamed.encodeDigits
import unnamed.toDescription
import unnamed.isBlankString
import unnamed.isUnknownNumber
import unnamed.lookupName
import unnamed.stripFormatting

/**
 * The id is passed by name and the text and last-use time by position, so the constructor's
 * parameter order must match.
 */
internal fun AnswerMessage.toSnapshot(): CallUiState.AnswerMessageUi {
    return CallUiState.AnswerMessageUi(
        id = getId(),
        getMessage(),
        getLastUseMillis()
    )
}
@Throws(IOException::class)
internal fun Call.buildCallUiState(
    context: Context,
    contactsMap: Map<String, Contact2>,
    callsDurationMap: Map<String, CallDuration>,
    colorCache: ColorStore,
    isShownWithAdBanner: Boolean,
    nameFallbackMap: Map<String, String?>?
): CallScreenState.CallState {
    val simInfoProvider = SimInfoProvider.getOrCreate(context)
    // With no account handle the id is an empty string, and findSubscription gets it as is; a null
    // subscription later makes the SIM label "" and the tint blue.
    val subId = details?.accountHandle?.id ?: ""
    val subscription: SubscriptionInfo? = simInfoProvider.findSubscription(subId)

    val address = CallUtils.getAddress(this)
    // Missing details or a missing handle give an empty raw value, which the title and
    // accessibility checks below then see.
    val rawValue = details?.handle?.schemeSpecificPart ?: ""

    val originalContact: Contact2? = contactsMap[rawValue]
    var currentName: String? = originalContact?.displayName

    // The raw number is tried first, then its encodeDigits form, so a name stored under either key
    // is found; a null map leaves the name null.
    if (currentName == null) {
        currentName = nameFallbackMap?.get(rawValue)
            ?: nameFallbackMap?.get(rawValue.encodeDigits(context))
    }

    val callState = CallUtils.getCallState(this)
    val formattedNumber = rawValue.encodeDigits(context)
    // The left-to-right mark keeps the number in left-to-right order inside right-to-left text.
    val strippedNumber = "\u200E${rawValue.stripFormatting(context)}"

    // Order decides the title: a conference wins first, then private and blank numbers win over
    // any known name, so a saved contact on a private number still shows the private label.
    val displayName: ButtonLabel = when {
        this.isConference -> R.string.conference_call.toDescription()
        rawValue.isUnknownNumber() -> fromResId(R.string.private_number)
        rawValue.isBlankString() -> fromResId(R.string.unknown_number)
        currentName != null -> currentName.toDescription()
        else -> strippedNumber.toDescription()
    }

    // There are three cases. A name from contacts shows the contact's matched number plus the
    // lookup name. No name shows only the lookup name, which may be empty. A name from the
    // fallback map only shows the call's stripped number plus the lookup name.
    val secondaryText: ButtonLabel = if (currentName != null && originalContact?.displayName != null) {
        // If the raw value has no digits, rawDigits is empty and contains("") is true, so the
        // first phone matches.
        val rawDigits = rawValue.filter { it.isDigit() }
        // When no stored phone contains the call's digits, matchedPhone is null and the call's own
        // stripped number is used instead.
        val matchedPhone = originalContact.phoneNumbers.firstOrNull {
            it.formattedNumber.contains(rawDigits)
        }

        val formattedContactNumber = matchedPhone?.normalizedNumber
            ?.let { it.stripFormatting(context) }
            ?.let { "\u200E$it" }

        val secondaryNumber = formattedContactNumber ?: strippedNumber
        val secondaryName = formattedNumber.lookupName(context) ?: ""

        // A blank lookup name leaves just the number; otherwise the result reads as "number •
        // name".
        if (secondaryName.isNotBlank()) {
            "$secondaryNumber • $secondaryName".toDescription()
        } else {
            secondaryNumber.toDescription()
        }
    } else if (currentName == null) {
        val secondary = formattedNumber.lookupName(context) ?: ""
        secondary.toDescription()
    } else {
        val secondary = formattedNumber.lookupName(context)
        val combined = if (!secondary.isNullOrBlank()) "$strippedNumber • $secondary" else strippedNumber
        combined.toDescription()
    }

    // Any state value not listed here falls to the generic label.
    val callLabel = when (callState) {
        Call.STATE_NEW -> fromResId(R.string.call_label_new)
        Call.STATE_DIALING -> fromResId(R.string.call_label_dialing)
        Call.STATE_RINGING -> fromResId(R.string.call_label_ringing)
        Call.STATE_HOLDING -> fromResId(R.string.call_label_on_hold)
        Call.STATE_ACTIVE -> fromResId(R.string.call_label_active)
        Call.STATE_DISCONNECTED -> fromResId(R.string.call_label_disconnected)
        Call.STATE_SELECT_PHONE_ACCOUNT -> fromResId(R.string.call_label_select_phone_account)
        Call.STATE_CONNECTING -> fromResId(R.string.call_label_connecting)
        Call.STATE_DISCONNECTING -> fromResId(R.string.call_label_disconnecting)
        Call.STATE_PULLING_CALL -> fromResId(R.string.call_label_pulling_call)
        Call.STATE_AUDIO_PROCESSING -> fromResId(R.string.call_label_audio_processing)
        Call.STATE_SIMULATED_RINGING -> fromResId(R.string.call_label_simulated_ringing)
        else -> fromResId(R.string.call_label_other)
    }

    // Private or blank numbers reach color picking unchanged, and other numbers in their
    // encodeDigits form.
    val accessibilityNumber = if (rawValue.isUnknownNumber() || rawValue.isBlankString()) {
        rawValue
    } else {
        rawValue.encodeDigits(context)
    }

    val direction = if (CallUtils.isOutgoing(this)) {
        CallScreenState.CallDirection.Outgoing
    } else {
        CallScreenState.CallDirection.Incoming
    }

    val contactIdentifier = originalContact?.lookupKey
    val avatarLetterSource = originalContact?.displayName ?: currentName

    // Non-letters are dropped before the first character is taken, so "42 ana" gives "A". A name
    // with no letters gives null.
    val avatarLetter = avatarLetterSource?.let {
        it.filter { char -> char.isLetter() }.toString()
            .takeIf { letters -> letters.isNotEmpty() }
            ?.take(1)
            ?.uppercase()
    }

    // Avatar color from the number, name, photo and lookup key
    val nameForColor = originalContact?.displayName ?: currentName
    // The integer that pickColor returns is wrapped as a Compose Color.
    val contactColor = Color(ContactAvatarColors.pickColor(
        context,
        nameForColor,
        accessibilityNumber,
        contactIdentifier,
        originalContact?.photoUri
    ))

    val simLabel = subscription?.let {

        // The display name is preferred, then the carrier name, and blank values are skipped; if
        // both are blank the label is "".
        val nameToUse = it.displayName?.takeIf { name -> name.isNotBlank() }
            ?: it.carrierName?.takeIf { name -> name.isNotBlank() }

        nameToUse?.toString() ?: ""
    } ?: ""

    val simColor: Color = subscription?.let {
        Color(it.iconTint)
    } ?: Color.Blue

    // hasName is also true for fallback-map names, while the photo, lookup key and spam and
    // business fields come only from contactsMap. paletteColor is read from colorCache only when a
    // lookup key exists.
    val baseInfo = CallScreenState.CallState.BaseInfo(
        callId = address,
        callDirection = direction,
        label = callLabel,
        title = displayName,
        subtitle = secondaryText,
        contactImage = originalContact?.photoUri,
        contactMonogram = avatarLetter,
        contactBackgroundTint = contactColor,
        simName = simLabel,
        simTint = simColor,
        hasName = currentName != null,
        isConference = CallUtils.isConference(this),
        spamReportCount = originalContact?.spamCount ?: 0,
        isBigSpammer = originalContact?.isBigSpammer ?: false,
        isFraud = originalContact?.isFraud ?: false,
        isBusiness = originalContact?.isBusiness ?: false,
        jobTitle = (originalContact?.jobTitle ?: "").toDescription(),
        company = (originalContact?.company ?: "").toDescription(),
        companyDomain = (originalContact?.companyDomain ?: "").toDescription(),
        websiteDomain = (originalContact?.websiteDomain ?: "").toDescription(),
        paletteColor = contactIdentifier?.let { colorCache.getColor(it) }
    )

    // Connecting counts as outgoing and disconnecting counts as finished.
    return when (callState) {
        Call.STATE_DIALING, Call.STATE_CONNECTING ->
            CallScreenState.CallState.OutgoingCallState(baseInfo)

        Call.STATE_RINGING ->
            CallScreenState.CallState.IncomingCallState(baseInfo)

        Call.STATE_ACTIVE, Call.STATE_HOLDING -> {
            val duration = callsDurationMap[address]
            // With no duration entry, the start time is now, so the shown timer starts at zero.
            val callStartTime = duration?.startTime ?: System.currentTimeMillis()
            val callHolding = callState == Call.STATE_HOLDING
            // Each child call is built by this same function with the same maps, which gives the
            // nested states for conference members.
            val child = children.map { it.buildCallUiState(context,
                contactsMap, callsDurationMap, colorCache, isShownWithAdBanner, nameFallbackMap
            ) }
            CallScreenState.CallState.DuringCallState(
                baseInfo, callStartTime, callHolding,
                child.toImmutableList()
            )
        }

        Call.STATE_DISCONNECTED, Call.STATE_DISCONNECTING -> {
            // With no duration entry, the start and end are both now, so the length is zero.
            val duration = callsDurationMap[address]
            CallScreenState.CallState.FinishedCallState(
                baseInfo,
                duration?.startTime ?: System.currentTimeMillis(),
                duration?.endTime ?: System.currentTimeMillis()
            )
        }

        // These states, and any unknown state, show an empty state.
        Call.STATE_NEW, Call.STATE_SELECT_PHONE_ACCOUNT, Call.STATE_PULLING_CALL, Call.STATE_AUDIO_PROCESSING, Call.STATE_SIMULATED_RINGING ->
            CallScreenState.CallState.EmptyCallState

        else -> CallScreenState.CallState.EmptyCallState
    }
}
