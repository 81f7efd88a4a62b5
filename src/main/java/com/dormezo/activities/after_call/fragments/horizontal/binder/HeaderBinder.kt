/*
 * Binds the top header of the after-call screen from a BinderData: the call-direction icon and
 * last-call time, the title, subtitle and caller-id-name texts chosen by caller type, the
 * reveal-caller promo block, the VoIP provider row and the spam, blocked or location status row.
 * bindHeader is the main entry: it sets the icon, then bindHeaderTexts resets the header views
 * through resetUi and takes either the unnamed or the named path, then it binds the VoIP row and
 * the promo block. bindSpamOrBlockingText is called on its own and checks whether the subtitle is
 * gone, as the text bind left it, to decide whether to add the geo location beside the number or
 * remove it. All state lives in the shared binding views; the class keeps no other fields.
 * updateLastCallText reads the current clock, so its text is only as fresh as its last call.
 */
package com.dormezo.activities.after_call.fragments.horizontal.binder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlurMaskFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.dormezo.activities.after_call.fragments.horizontal.CallerType
import com.dormezo.activities.after_call.fragments.horizontal.determineCallerType
import com.dormezo.caller_id.HasRemoteCallerId
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.ice.ICEContactStateHandler.CallType
import com.dormezo.syncmeapp.R
import com.dormezo.utils.Debug
import com.dormezo.utils.getUnicodeFormatted
import com.dormezo.utils.setDebounceClickListener
import unnamed.BadgeType
import unnamed.CallerIdScreenBinding
import unnamed.LogTag
import unnamed.Logger
import unnamed.PhoneHelper
import unnamed.PluralsHelper
import com.dormezo.syncmecore.utils.getColorCompat as getColorEx
import com.dormezo.syncmecore.utils.getThemeColor as getColorFromAttr
import unnamed.setBadge
import unnamed.setCompoundDrawablesRes
import unnamed.setTextOrHide as setTextOrGone
import unnamed.setTextResOrHide as setTextResOrGone
import unnamed.setWidthToMatchContent
import unnamed.setWidthToWrapContent

/**
 * Bind / re-bind the top header section (caller name, badge, last call text,
 * reveal-caller block, etc.) of the after-call screen.
 *
 * Holds a reference to the [CallerIdScreenBinding] view tree.
 */
class HeaderBinder(override val binding: CallerIdScreenBinding) : IAfterCallBinder {
    /**
     * Holds the log tag and the digit-masking helper that keeps full phone numbers out of the log
     * lines written by logHeaderState and bindPhoneSubtitle.
     */
    private companion object {
        const val TAG = "AfterCallHeader"

        /**
         * Masks every digit that has at least four more digits after it, with separators allowed
         * in between, so only the last four digits stay visible: "0501234567" becomes "******4567".
         */
        private fun CharSequence?.maskDigits(): String? =
            this?.toString()?.replace(Regex("\\d(?=(?:\\D*\\d){4})"), "*")
    }

    /** True when a caller not from the address book is a big spammer or has spam reports. */
    private fun isSpamOrBlockStatus(data: BinderData): Boolean =
        !data.isCallFromAddressBook && (data.isBigSpammer || (data.contact?.reportedAsSpam ?: 0) > 0)

    /**
     * Passes the contact, which may be null, straight to the extra-data view, which does its own
     * rendering; no other header view is touched here.
     */
    fun bindExtraCallerIDData(data: BinderData) {
        val contact = data.contact
        binding.extraDataTextView.setContact(contact)
    }

    /**
     * Order of steps: call icon first, then the title and subtitle texts, then the VoIP row and
     * the reveal-caller block, which read BinderData only and do not depend on the texts bound
     * before them.
     */
    fun bindHeader(
        data: BinderData,
        callbacks: BinderCallbacks
    ) {
        // Last-call-time icon
        val callTimeIconId = when (data.callType) {
            // The when has no else branch, so it must cover every CallType; adding a call type
            // stops compilation here and in getInitialCallText, getMinutesAgoText and
            // getHoursAgoText until each gets its own case.
            CallType.INCOMING -> R.drawable.incoming_icon
            CallType.OUTGOING -> R.drawable.outgoing_icon
            CallType.MISSED_INCOMING_CALL -> R.drawable.ic_call_missed_24_px
        }
        binding.callTimeTextView.setCompoundDrawablesRes(callTimeIconId)

        // Texts: caller name + tag + phone
        bindHeaderTexts(
            data = data,
            callbacks = callbacks
        )

        bindVoipProviderRow(data)
        bindRevealCallerBlock(data = data, callbacks = callbacks)
    }

    /**
     * Set caller-name text, tag, and formatted phone number.
     */
    fun bindHeaderTexts(
        data: BinderData,
        callbacks: BinderCallbacks
    ) {
        // Logged before resetUi, so this entry shows the views as the previous bind left them, and
        // the later entries show the new state.
        logHeaderState("bindHeaderTexts:start", data)
        // Both branches below only turn views on or set text, so without this reset a named bind
        // after an unnamed one would keep the blur filter, the caller-id name row or the edit
        // button from before.
        resetUi()
        // The suggest area gets its listener on every bind, whatever the branch; its visibility is
        // decided later by bindEditButton or bindUnnamed.
        binding.suggestNameClickableView.setDebounceClickListener { callbacks.onSuggestClicked() }
        val effectiveDisplayName = data.effectiveContactDisplayName()
        // Branches on the effective display name, not the raw contactDisplayName; a blank name
        // counts as unnamed.
        if (effectiveDisplayName.isNullOrBlank()) {
            bindUnnamed(data = data)
            // Runs after bindUnnamed, so it hides the subtitle even when bindUnnamed has just
            // filled it with the suggest-a-name prompt.
            if (data.isDisplayNameSameAsPhone(data.contactDisplayName)) {
                binding.subtitleTextView.isGone = true
                logHeaderState("bindHeaderTexts:unnamed-phone-as-display-name", data)
            } else {
                logHeaderState("bindHeaderTexts:unnamed", data)
            }
        } else {
            // Must come before adjustTitleWidthForEditButtonIfNeeded, which does nothing unless
            // the edit button is visible.
            bindEditButton(
                isCallFromAddressBook = data.isCallFromAddressBook,
                onSuggestClicked = callbacks.onSuggestClicked
            )
            // Passes the same binding the class holds; bindNamed and its helpers take it as a
            // parameter rather than reading the property.
            bindNamed(binding = binding, data = data, contactDisplayName = effectiveDisplayName)
            // Runs after bindNamed because it measures the title text that bindNamed has just set.
            adjustTitleWidthForEditButtonIfNeeded(data)
            logHeaderState("bindHeaderTexts:named", data)
        }
    }

    /**
     * Returns every header view that the bind paths change to one baseline, so each bind starts
     * from the same state no matter what the last one showed.
     */
    private fun resetUi() {
        binding.titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        // Undoes blurUnknownPhone; the mask filter sits on the TextView's paint and stays there
        // across binds until it is cleared.
        binding.titleTextView.paint.maskFilter = null
        binding.titleTextView.setWidthToMatchContent()

        binding.callerIdNameTextView.isGone = true
        binding.callerIdNameTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)

        // The subtitle starts visible; the geo helpers further down skip a subtitle that is gone,
        // so this baseline matters to bindSpamOrBlockingText as well.
        binding.subtitleTextView.isVisible = true

        binding.editNameButton.isGone = true
        binding.suggestNameClickableView.isGone = true
    }

    /** Edit button for callers outside the address book, suggest-name area for address book callers. */
    private fun bindEditButton(isCallFromAddressBook: Boolean, onSuggestClicked: () -> Unit) {
        // Exactly one of the two views is visible: the edit button for callers outside the address
        // book, the suggest area for callers inside it.
        binding.editNameButton.isVisible = !isCallFromAddressBook
        binding.suggestNameClickableView.isVisible = isCallFromAddressBook
        // Only the edit button gets a listener here; in the address-book case a tap is handled by
        // the suggest area's listener, which bindHeaderTexts set.
        if (!isCallFromAddressBook) {
            binding.editNameButton.isClickable = true
            binding.editNameButton.isFocusable = true
            binding.editNameButton.setDebounceClickListener { onSuggestClicked() }
        }
    }

    /**
     * Unnamed branch: number goes in title (blurred placeholder when there is no phone),
     * suggest-name prompt or subtitle hidden depending on context.
     */
    private fun bindUnnamed(data: BinderData) {
        // In the no-phone branch the block evaluates to the text blurUnknownPhone has just
        // written, so the assignment keeps the blurred placeholder.
        binding.titleTextView.text =
            if (data.hasPhone()) data.formattedPhoneNumber
            else {
                // blurUnknownPhone() only runs when there is no phone, and the blur mask filter it
                // sets on the title paint is cleared by resetUi() on the next bind.
                blurUnknownPhone(); binding.titleTextView.text
            }
        // A null contact also passes, since null is not true, so the suggest area is shown for any
        // caller not flagged as a device contact.
        if (data.contact?.isDeviceContact != true) {
            binding.suggestNameClickableView.isGone = false
            binding.suggestNameClickableView.isClickable = true
        }
        // The suggest-a-name prompt goes in the subtitle only for a caller outside the address
        // book, with permission mode off and a phone number; in every other case the subtitle is
        // hidden.
        if (!data.isCallFromAddressBook && !isEnablePermissionMode() && data.hasPhone()) {
            bindSuggestName(suggestNameTextView = binding.subtitleTextView)
        } else {
            binding.subtitleTextView.isGone = true
        }
    }

    /**
     * Puts the number, in its unicode-formatted form, in the title and hides the subtitle; a null
     * number leaves the title text null.
     */
    private fun bindUnidentified(formattedPhoneNumber: String?) {
        binding.titleTextView.text = formattedPhoneNumber?.getUnicodeFormatted()
        binding.subtitleTextView.isGone = true
    }

    /** Shows the suggest-name call-to-action (icon + colored text) as the subtitle. */
    private fun bindSuggestName(suggestNameTextView: TextView) {
        // The indicator goes at the end edge; the color comes from resources with no theme.
        // bindPhoneSubtitle clears both when it reuses the same view.
        suggestNameTextView.setCompoundDrawablesRes(end = R.drawable.activity_after_call__horizontal_style__suggest_name_indicator)
        suggestNameTextView.setTextColor(
            ResourcesCompat.getColor(
                suggestNameTextView.resources,
                R.color.activity_after_call__horizontal_style__suggest_name,
                null
            )
        )
        suggestNameTextView.setText(R.string.suggest_a_name)
    }

    /** Shows a blurred placeholder number in the title. */
    @SuppressLint("SetTextI18n")
    fun blurUnknownPhone() {
        // The text is only a shape under the blur; resetUi removes the filter but not this text,
        // which a later bind replaces.
        val fakeNumber = " +1-202-012-3140 "
        binding.titleTextView.text = fakeNumber
        binding.titleTextView.paint.maskFilter =
            BlurMaskFilter(19f, BlurMaskFilter.Blur.NORMAL)
        // Changing the paint directly does not schedule a redraw, so the view is invalidated for
        // the blur to show.
        binding.titleTextView.invalidate()
    }

    /**
     * Wrap-content width replaces the match-content width that resetUi set, so the badge set on
     * the view stays next to the text instead of at the far edge.
     */
    private fun bindBadgedTitle(textView: TextView, title: String, badge: BadgeType) {
        textView.text = title
        textView.setBadge(badge)
        textView.setWidthToWrapContent()
        textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }

    /**
     * Picks the caller type from the contact alone and binds the title, badge and subtitle for
     * that type; the display name passed in is the effective one, already checked to be non-blank.
     */
    private fun bindNamed(
        binding: CallerIdScreenBinding,
        data: BinderData,
        contactDisplayName: String
    ) {
        val contact = data.contact
        val formattedPhone = data.formattedPhoneNumber
        val callerType = determineCallerType(
            contact = contact
        )
        Logger.i(LogTag.AFTER_CALL, { "bindNamed: callerType=$callerType effectiveDisplayName=$contactDisplayName" })

        // Every branch ends in bindPhoneSubtitle, so the subtitle always carries the phone line;
        // only SAVED_CONTACT and UNIDENTIFIED_NUMBER set the title without bindBadgedTitle, so
        // their title keeps the match-content width from resetUi.
        when (callerType) {
            CallerType.FRAUD -> bindFraud(binding, contact, contactDisplayName, formattedPhone)

            CallerType.SPAM -> bindSpam(
                binding = binding,
                contact = contact,
                contactDisplayName = contactDisplayName,
                formattedPhoneNumber = formattedPhone,
                isCallFromAddressBook = data.isCallFromAddressBook
            )

            CallerType.BUSINESS -> bindBusiness(
                binding = binding,
                contactDisplayName = contactDisplayName,
                formattedPhoneNumber = formattedPhone,
                data = data
            )

            CallerType.SAVED_CONTACT -> bindSavedContact(binding, contact, contactDisplayName, formattedPhone)
            CallerType.IDENTIFIED_NUMBER -> bindIdentified(binding, contact, contactDisplayName, formattedPhone)
            CallerType.UNIDENTIFIED_NUMBER -> {
                binding.titleTextView.text = contactDisplayName
                bindPhoneSubtitle(
                    textView = binding.subtitleTextView,
                    formattedPhoneNumber = formattedPhone,
                    contact = contact,
                    logContext = "bindNamed:UNIDENTIFIED_NUMBER"
                )
            }
        }
    }

    /**
     * Shows the fraud badge and the phone subtitle; location is added to the subtitle only when
     * the contact has formatted extra data, following the rule in bindPhoneSubtitle.
     */
    private fun bindFraud(
        binding: CallerIdScreenBinding,
        contact: ICEContact?,
        contactDisplayName: String,
        formattedPhone: String?
    ) {
        bindBadgedTitle(binding.titleTextView, contactDisplayName, BadgeType.Fraud)
        bindPhoneSubtitle(binding.subtitleTextView, formattedPhone, contact = contact)
    }

    private fun bindSpam(
        binding: CallerIdScreenBinding,
        contact: ICEContact?,
        contactDisplayName: String,
        formattedPhoneNumber: String?,
        isCallFromAddressBook: Boolean
    ) {
        bindBadgedTitle(binding.titleTextView, contactDisplayName, BadgeType.Spammer)
        // For a caller outside the address book with spam reports or marked as a big spammer, the
        // location goes beside the number. Example: reportedAsSpam = 3, not from the address book,
        // gives the subtitle "phone • geo".
        val showGeoBesideNumber =
            !isCallFromAddressBook && (
                    (contact?.reportedAsSpam ?: 0) > 0 ||
                            contact?.isBigSpammer == true
                    )
        bindPhoneSubtitle(
            textView = binding.subtitleTextView,
            formattedPhoneNumber = formattedPhoneNumber,
            appendLocation = showGeoBesideNumber,
            contact = contact
        )
    }

    /**
     * Same as bindFraud but with the business badge; the contact comes from data rather than from
     * a separate parameter.
     */
    private fun bindBusiness(
        binding: CallerIdScreenBinding,
        contactDisplayName: String,
        formattedPhoneNumber: String?,
        data: BinderData
    ) {
        bindBadgedTitle(binding.titleTextView, contactDisplayName, BadgeType.Business)
        bindPhoneSubtitle(
            textView = binding.subtitleTextView,
            formattedPhoneNumber = formattedPhoneNumber,
            contact = data.contact
        )
    }

    /**
     * Worked example: address-book name "X" and contact name "Y" give the title "X" and a
     * caller-id name row "Y" with the badge. If the contact name is blank or equals "X", the badge
     * goes on the title instead, but only when the name is suggested, there is remote caller id,
     * extra data or the contact is a business.
     */
    private fun bindSavedContact(
        binding: CallerIdScreenBinding,
        contact: ICEContact?,
        contactDisplayName: String,
        formattedPhoneNumber: String?
    ) {
        // Falls back to the effective display name when the contact or its address-book name is
        // null.
        val addressBookName = contact?.addressBookName ?: contactDisplayName
        val payloadName = contact?.contactName
        val isSuggested = contact?.hasRemoteCallerId == true || contact?.isNameSuggested == true
        val hasExtraDataOrBusiness =
            !contact?.formattedExtraData.isNullOrBlank() || contact?.isBusiness == true
        val showDormezoPersonalBadge = isSuggested || hasExtraDataOrBusiness
        binding.titleTextView.text = addressBookName

        // Compared with the raw addressBookName, not the fallback above, so a null address-book
        // name with a non-blank contact name always shows the second row.
        if (!payloadName.isNullOrBlank() && payloadName != contact?.addressBookName) {
            binding.callerIdNameTextView.isVisible = true
            binding.callerIdNameTextView.text = payloadName

            binding.callerIdNameTextView.setBadge(BadgeType.Dormezo)
        } else if (showDormezoPersonalBadge) {
            binding.titleTextView.setBadge(BadgeType.Dormezo)
        }

        bindPhoneSubtitle(
            textView = binding.subtitleTextView,
            formattedPhoneNumber = formattedPhoneNumber, contact = contact
        )
    }

    private fun bindIdentified(
        binding: CallerIdScreenBinding,
        contact: ICEContact?,
        contactDisplayName: String,
        formattedPhone: String?
    ) {
        bindBadgedTitle(binding.titleTextView, contactDisplayName, BadgeType.Dormezo)
        bindPhoneSubtitle(binding.subtitleTextView, formattedPhone, contact = contact)
    }

    /**
     * @param formattedPhoneNumber formatted display number; shown in its unicode-formatted form.
     */
    private fun bindPhoneSubtitle(
        textView: TextView,
        formattedPhoneNumber: String?,
        appendLocation: Boolean = false,
        contact: ICEContact?,
        logContext: String = "bindPhoneSubtitle"
    ) {
        // Resets color and drawables because the same subtitle view may still carry the
        // suggest-name styling that bindSuggestName applied in an earlier bind; resetUi does not
        // clear them.
        textView.setTextColor(textView.context.getColorFromAttr(android.R.attr.textColorPrimary))
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)

        val hasExtraData = !contact?.formattedExtraData.isNullOrBlank()
        // Location is added when the caller asks for it or when the contact has formatted extra
        // data, so any caller type with extra data gets the geo suffix.
        val shouldAppendLocation = appendLocation || hasExtraData

        // If unicode formatting returns null, the raw number is used; a null number stays null.
        val phone = formattedPhoneNumber?.getUnicodeFormatted() ?: formattedPhoneNumber
        // Geo is only added to a non-blank phone, and a blank geo leaves the phone alone. Example:
        // phone "P" and geo "G" give "P • G"; with no geo the subtitle is just "P".
        val text =
            if (shouldAppendLocation && !phone.isNullOrBlank()) {
                val geo = resolveGeoLocation(contact, textView.context)
                if (geo.isNullOrBlank()) phone else "$phone • $geo"
            } else {
                phone
            }
        // In the log the number is reduced to its last four digits and the subtitle passes through
        // maskDigits; the geo lookup is repeated here for the log line.
        Logger.i(LogTag.AFTER_CALL, {
            "$logContext: " +
                    "appendLocation=$appendLocation hasExtraData=$hasExtraData " +
                    "shouldAppendLocation=$shouldAppendLocation " +
                    "formattedPhone=***${formattedPhoneNumber?.takeLast(4)} " +
                    "geo=${
                        resolveGeoLocation(
                            contact,
                            textView.context
                        )
                    } → subtitle=${text?.maskDigits()}"
        })
        textView.setTextOrGone(text)
    }

    /**
     * Picks the reveal-caller button text and action, and shows the block when permission mode
     * is on or there is no phone number.
     */
    fun bindRevealCallerBlock(
        data: BinderData,
        callbacks: BinderCallbacks
    ) {
        // Outcomes for a caller outside the address book with no name: permission mode on and no
        // phone gives the full caller-id text; otherwise remote caller id other than Yes gives the
        // dialer promo, and Yes gives reveal caller name. Address-book or named callers keep the
        // defaults below.
        val enablePermissionMode = isEnablePermissionMode()
        val hasPhone = data.hasPhone()
        val hasName = data.hasName()
        val remoteCallerId = data.hasRemoteCallerId()
        val fromAddressBook = data.isCallFromAddressBook
        // The block is shown when permission mode is on or there is no phone; the button text and
        // the listener are still set when it is hidden.
        val showPromoBlock = enablePermissionMode || !hasPhone

        var buttonTextId = R.string.get_full_experience
        var actionLabel = "activate_actions"

        if (!fromAddressBook && !hasName) {
            if (enablePermissionMode && !hasPhone) {
                buttonTextId = R.string.sm_get_full_caller_id
                actionLabel = "get_full_caller_id"
            } else if (remoteCallerId != HasRemoteCallerId.Yes) {
                buttonTextId = R.string.get_full_experience
                actionLabel = "dialer_promo"
            } else if (remoteCallerId == HasRemoteCallerId.Yes) {
                buttonTextId = R.string.sm_reveal_caller_name
                actionLabel = "reveal_caller_name"
            }
        }

        Debug.Log.v("CallerId", """
        setupRevealCallerBlock:
        enablePermissionMode=$enablePermissionMode
        hasPhone=$hasPhone
        hasName=$hasName
        remoteCallerId=$remoteCallerId
        fromAddressBook=$fromAddressBook
        """.trimIndent())

        binding.smRevealCallerButton.text = context.getString(buttonTextId)
        binding.smRevealCallerButton.isVisible = showPromoBlock
        binding.smRevealCallerDescription.isGone = !showPromoBlock
        // The listener captures remoteCallerId and actionLabel from this bind; binding again
        // replaces it with fresh values.
        binding.smRevealCallerButton.setDebounceClickListener {
            callbacks.onRevealCallerIdClicked(remoteCallerId, actionLabel)
        }
    }

    /**
     * Fills the spam/blocked status row and moves the geo location beside the phone number
     * when that row is taken by the status.
     *
     * @param isBlocked caller is on the user's block list → render "You blocked this number"
     */
    fun bindSpamOrBlockingText(
        data: BinderData,
        isBlocked: Boolean
    ) {
        // Expects bindHeaderTexts to have run, because the geo helpers read the subtitle
        // visibility and text that it left.
        logHeaderState("bindSpamOrBlockingText:start isBlocked=$isBlocked", data)

        // Blocked or spam means the status row holds that status, so the location, if shown at
        // all, has to move beside the phone in the subtitle.
        val geoMovedToSubtitleBySpam = isBlocked || isSpamOrBlockStatus(data)
        if (geoMovedToSubtitleBySpam) {
            ensureGeoBesidePhoneIfNeeded(data = data, isBlocked = isBlocked)
        }

        val reportTextView = binding.spamReportsTextView
        // Exactly one branch runs: when neither blocked nor spam holds, geoMovedToSubtitleBySpam
        // is false, so the last branch is taken; blocked takes precedence, so a blocked spammer
        // shows the blocked text, not the report count.
        when {
            isBlocked -> {
                reportTextView.setTextResOrGone(R.string.com_dormezo_after_call_you_blocked_this_number)
                reportTextView.setTextColor(reportTextView.context.getColorEx(R.color.spamColor))
                Logger.i(LogTag.AFTER_CALL, { "bindSpamOrBlockingText: spamReports=blocked" })
            }

            isSpamOrBlockStatus(data) -> {
                // A count above zero shows the reported-as-spam text with that count; zero means a
                // big spammer with no reports, which shows likely spam.
                val reports = data.contact?.reportedAsSpam ?: 0
                if (reports > 0) {
                    reportTextView.setTextOrGone(reportTextView.context.getString(R.string.com_dormezo_reported_as_spam, reports))
                } else {
                    reportTextView.setTextResOrGone(R.string.likely_spam)
                }
                reportTextView.setTextColor(reportTextView.context.getColorEx(R.color.spamColor))
                Logger.i(LogTag.AFTER_CALL, { "bindSpamOrBlockingText: spamReports=spam count=$reports" })
            }

            !geoMovedToSubtitleBySpam -> {
                // Undoes geo that an earlier spam or blocked bind added to the subtitle, then
                // fills the status row with the location instead.
                restoreSubtitlePhoneWithoutGeoIfNeeded(data)
                displayLocationOrPhoneType(reportTextView, data = data)
            }
        }

        logHeaderState("bindSpamOrBlockingText:end", data)
    }

    // region Geo / subtitle fallback

    private fun shouldMoveGeoToSubtitle(data: BinderData): Boolean =
        !data.contact?.formattedExtraData.isNullOrBlank()
            && !data.formattedPhoneNumber.isNullOrBlank()
            && !data.contactDisplayName.isNullOrBlank()
            && !binding.subtitleTextView.isGone
            && data.contact != null

    /** Spam or blocked: show geo beside the phone number in the subtitle. */
    private fun shouldAppendGeoToSubtitle(data: BinderData, isBlocked: Boolean): Boolean {
        // shouldMoveGeoToSubtitle is true when the contact has formatted extra data, the phone and
        // raw display name are non-blank and the subtitle is not gone; bindPhoneSubtitle already
        // adds geo in that case. The checks after it repeat those conditions without extra data,
        // and add geo only for blocked or spam callers.
        if (shouldMoveGeoToSubtitle(data)) return true
        if (data.formattedPhoneNumber.isNullOrBlank() || data.contactDisplayName.isNullOrBlank()) return false
        if (binding.subtitleTextView.isGone) return false
        if (data.contact == null) return false
        return isBlocked || isSpamOrBlockStatus(data)
    }

    /**
     * Restores the phone number without location to the subtitle row.
     * Undoes [ensureGeoBesidePhoneIfNeeded].
     */
    private fun restoreSubtitlePhoneWithoutGeoIfNeeded(data: BinderData) {
        // With extra data the geo always belongs in the subtitle, so there is nothing to undo.
        if (shouldMoveGeoToSubtitle(data)) return
        if (binding.subtitleTextView.isGone) return
        // Uses the effective display name, while the other geo checks use the raw
        // contactDisplayName.
        if (data.formattedPhoneNumber.isNullOrBlank() || data.effectiveContactDisplayName().isNullOrBlank()) return
        bindPhoneSubtitle(
            textView = binding.subtitleTextView,
            formattedPhoneNumber = data.formattedPhoneNumber,
            appendLocation = false,
            contact = data.contact,
            logContext = "restoreSubtitlePhoneWithoutGeoIfNeeded"
        )
    }

    /** Appends the geo location beside the phone number when spam/block status takes the status row. */
    private fun ensureGeoBesidePhoneIfNeeded(data: BinderData, isBlocked: Boolean) {
        if (!shouldAppendGeoToSubtitle(data, isBlocked = isBlocked)) return
        bindPhoneSubtitle(
            textView = binding.subtitleTextView,
            formattedPhoneNumber = data.formattedPhoneNumber,
            appendLocation = true,
            contact = data.contact,
            logContext = "ensureGeoBesidePhoneIfNeeded"
        )
    }

    /**
     * In the only call shown, view and spamReportsTextView are the same view. When geo already
     * sits in the subtitle the row is hidden; otherwise it shows the location, or is hidden when
     * there is none.
     */
    private fun displayLocationOrPhoneType(view: View, data: BinderData) {
        if (shouldMoveGeoToSubtitle(data)) {
            Logger.i(LogTag.AFTER_CALL, { "displayLocationOrPhoneType: geo moved to subtitle, hiding spamReports" })
            view.isGone = true
            binding.spamReportsTextView.isGone = true
            return
        }
        val contact = data.contact
        val geo = resolveGeoLocation(contact, view.context)
        Logger.i(LogTag.AFTER_CALL, { "displayLocationOrPhoneType: geo=$geo" })
        view.isVisible = geo != null
        val reportTextView = binding.spamReportsTextView
        reportTextView.setTextOrGone(geo)

        // Replaces the spam color that a blocked or spam bind may have left on this reused row.
        reportTextView.setTextColor(reportTextView.context.getColorFromAttr(android.R.attr.textColorSecondary))
    }

    /**
     * Prefers the phone description that PhoneHelper gives for the called number and falls back to
     * the contact's formattedGeoLocation; a null contact gives null.
     */
    private fun resolveGeoLocation(contact: ICEContact?, context: Context): String? {
        if (contact == null) return null
        return PhoneHelper.getPhoneDescription(context, contact.calledNumber ?: "")
            ?: contact.formattedGeoLocation
    }

    /**
     * Used only when the end timestamp lies ahead of the current clock, so no elapsed time can be
     * shown.
     */
    private fun getInitialCallText(callType: CallType): String {
        val resources = binding.root.resources
        return when(callType) {
            CallType.INCOMING -> resources.getString(R.string.incoming_call)
            CallType.OUTGOING -> resources.getString(R.string.outgoing_call)
            CallType.MISSED_INCOMING_CALL -> resources.getString(R.string.missed_call)
        }
    }

    private fun getMinutesAgoText(callType: CallType, timeAgoInMs: Long): String? {
        val resources = binding.root.resources
        // Integer division drops the seconds, so 150000 ms gives 2 minutes; capping at
        // Int.MAX_VALUE keeps toInt from wrapping around on very large gaps.
        val minutes = (timeAgoInMs / (1000 * 60)).coerceAtMost(Int.MAX_VALUE.toLong())
        return when(callType) {
            CallType.INCOMING -> PluralsHelper.getPluralString(
                resources,
                pluralResId = R.plurals.activity_after_call__call_event_time__incoming_call,
                zeroStringResId = R.string.activity_after_call__call_event_time__incoming_call__zero,
                quantity = minutes.toInt(),
                params = *arrayOf(minutes.toInt())
            )
            CallType.OUTGOING -> PluralsHelper.getPluralString(
                resources,
                pluralResId = R.plurals.activity_after_call__call_event_time__outgoing_call,
                zeroStringResId = R.string.activity_after_call__call_event_time__outgoing_call__zero,
                quantity = minutes.toInt(),
                params = *arrayOf(minutes.toInt())
            )
            CallType.MISSED_INCOMING_CALL -> PluralsHelper.getPluralString(
                resources,
                pluralResId = R.plurals.activity_after_call__call_event_time__missed_incoming_call,
                zeroStringResId = R.string.activity_after_call__call_event_time__missed_incoming_call__zero,
                quantity = minutes.toInt(),
                params = *arrayOf(minutes.toInt())
            )
        }
    }

    private fun getHoursAgoText(callType: CallType, timeAgoInMs: Long): String? {
        val resources = binding.root.resources
        // Reached only when at least one hour has passed, so hours is never zero here and no
        // zero-string resource is passed.
        val hours = (timeAgoInMs / (1000 * 60 * 60)).coerceAtMost(Int.MAX_VALUE.toLong())
        return when(callType) {
            CallType.INCOMING -> PluralsHelper.getPluralString(
                resources,
                pluralResId = R.plurals.activity_after_call__call_event_time_in_hours__incoming_call,
                zeroStringResId = 0,
                quantity = hours.toInt(),
                params = *arrayOf(hours.toInt())
            )
            CallType.OUTGOING -> PluralsHelper.getPluralString(
                resources,
                pluralResId = R.plurals.activity_after_call__call_event_time_in_hours__outgoing_call,
                zeroStringResId = 0,
                quantity = hours.toInt(),
                params = *arrayOf(hours.toInt())
            )
            CallType.MISSED_INCOMING_CALL -> PluralsHelper.getPluralString(
                resources,
                pluralResId = R.plurals.activity_after_call__call_event_time_in_hours__missed_incoming_call,
                zeroStringResId = 0,
                quantity = hours.toInt(),
                params = *arrayOf(hours.toInt())
            )
        }
    }

    /**
     * Example: a gap of 5400000 ms gives 5400000 / 3600000 = 1, so the hours text shows 1; 3540000
     * ms gives 0 hours and the minutes text shows 59. A negative gap falls back to the plain
     * call-type text.
     */
    fun updateLastCallText(callType: CallType, endCallTimestamp: Long) {
        val timeAgoInMs = System.currentTimeMillis() - endCallTimestamp
        binding.callTimeTextView.text = if (timeAgoInMs < 0)
            getInitialCallText(callType)
        else if (timeAgoInMs / (1000 * 60 * 60) >= 1)
            getHoursAgoText(callType, timeAgoInMs)
        else
            getMinutesAgoText(callType, timeAgoInMs)
    }

    /**
     * Address-book callers never show the edit button, so their title width is left as it is.
     */
    private fun adjustTitleWidthForEditButtonIfNeeded(data: BinderData) {
        if (data.isCallFromAddressBook) {
            return
        }
        if (binding.editNameButton.isVisible) {
            // Let the title take the remaining weight only when it would push the edit button out of the row.
            binding.titleTextView.post {
                // post runs after layout, when widths are known; an unmeasured container, blank
                // title or unexpected layout params stop the step without changes.
                val containerWidth = binding.titleTextViewHolder.width
                if (containerWidth <= 0) return@post
                val title = binding.titleTextView.text?.toString() ?: ""
                if (title.isBlank()) return@post
                val textWidth = binding.titleTextView.paint.measureText(title)
                val editButtonParams =
                    binding.editNameButton.layoutParams as? ViewGroup.MarginLayoutParams ?: return@post
                val titleParams = binding.titleTextView.layoutParams as? LinearLayout.LayoutParams ?: return@post
                // Example: container 300, button 40 with margins 8 and 8 gives 244; a 260-wide
                // title gets width 0 and weight 1 so it shrinks to the free space, while a
                // 200-wide title wraps its content.
                val availableWidth = containerWidth -
                        (binding.editNameButton.width + editButtonParams.marginStart + editButtonParams.marginEnd)
                if (availableWidth <= 0) return@post
                if (textWidth > availableWidth) {
                    titleParams.width = 0
                    titleParams.weight = 1f
                } else {
                    titleParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    titleParams.weight = 0f
                }
                // Setting the params back on the view is what makes the new width and weight take
                // effect in the next layout.
                binding.titleTextView.layoutParams = titleParams
            }
        }
    }

    /**
     * Public entry so code outside this class can log the header state at its own phases under the
     * same format.
     */
    fun logCurrentHeaderState(phase: String, data: BinderData) {
        logHeaderState(phase, data)
    }

    /**
     * Every phone value is reduced to its last four digits and the texts shown in the views pass
     * through maskDigits; the caller type is computed only when a contact is present.
     */
    private fun logHeaderState(phase: String, data: BinderData) {
        Logger.i(LogTag.AFTER_CALL, {
            """
                |HeaderBinder.$phase
                |  callerType=${data.contact?.let { determineCallerType(it) }}
                |  rawDisplayName=${data.contactDisplayName}
                |  effectiveDisplayName=${data.effectiveContactDisplayName()}
                |  displayNameSameAsPhone=${data.isDisplayNameSameAsPhone(data.contactDisplayName)}
                |  contactName=${data.contact?.contactName}
                |  addressBookName=${data.contact?.addressBookName}
                |  isDeviceContact=${data.contact?.isDeviceContact}
                |  sbnName=${data.sbnPerson?.name}
                |  formattedPhone=***${data.formattedPhoneNumber?.takeLast(4)}
                |  contactPhone=***${data.contactPhoneNumber?.takeLast(4)}
                |  calledNumber=***${data.contact?.calledNumber?.takeLast(4)}
                |  isCallFromAddressBook=${data.isCallFromAddressBook}
                |  hasPhone=${data.hasPhone()} hasName=${data.hasName()}
                |  → title="${binding.titleTextView.text.maskDigits()}" visible=${binding.titleTextView.isVisible}
                |  → subtitle="${binding.subtitleTextView.text.maskDigits()}" visible=${binding.subtitleTextView.isVisible} gone=${binding.subtitleTextView.isGone}
                |  → callerIdName="${binding.callerIdNameTextView.text.maskDigits()}" visible=${binding.callerIdNameTextView.isVisible}
                |  → spamReports="${binding.spamReportsTextView.text}" visible=${binding.spamReportsTextView.isVisible}
                |  → suggestNameClickable visible=${binding.suggestNameClickableView.isVisible}
                |  → editNameButton visible=${binding.editNameButton.isVisible}
                """.trimMargin()
        })
    }

    /**
     * Non-VoIP calls hide both the row and its spacer. For VoIP calls the provider package comes
     * from sbnPerson first, then from voipPackage.
     */
    fun bindVoipProviderRow(data: BinderData) {
        if (!data.isVoipCall) {
            binding.voipProviderRow.isGone = true
            binding.voipProviderRowBottomSpacer.isGone = true
            return
        }
        val providerPackage = data.sbnPerson?.pkg ?: data.voipPackage
        binding.voipProviderRow.setProvider(providerPackage)
        binding.voipProviderRowBottomSpacer.isVisible = true

    }
}
