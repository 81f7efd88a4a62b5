/*
 * Shows and refreshes a floating caller-ID overlay during phone calls, plus fixed variants for
 * power saving, mute/block and no internet. Every public entry point goes through showDialog,
 * which closes any open dialog, resumes the controller's own lifecycle, asks shouldShow and builds
 * a CallerIdOverlayDialog whose pager page is made by a factory lambda. The caller being shown is
 * kept in infoState, and isNumberBlocked compares against it so a second show for the same number
 * becomes an in-place update. The same page is later rebound through bindStateView. hide clears
 * the state, drops the ad controller and destroys the lifecycle, so the next show starts from
 * scratch.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.annotation.RequiresPermission
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dalvetec.me.adssdk.AdController
import com.dormezo.activities.after_call.fragments.horizontal.CallerType
import com.dormezo.activities.after_call.fragments.horizontal.determineCallerType
import com.dormezo.caller_id.CallerIdPagerAdapter
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.ice.BaseICEManager
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.DuringCallBinding
import com.dormezo.utils.Debug
import com.dormezo.utils.getUnicodeFormatted
import com.dormezo.utils.setDebounceClickListener
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.date_generator.DateNameGenerator
import com.dormezo.utils.glide.ICEContactModel
import com.dormezo.utils.glide.asGlideModel
import com.dormezo.utils.images.CircularImageUtil
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.notifications.data.SbnPerson
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A single shared instance, so there is at most one overlay, one infoState value and one ad
 * controller at a time across the app.
 */
@Singleton
class DuringCallDialogController @Inject constructor(
    private val context: Context,
) : PhoneNumberChecker,
    LifecycleOwner {

    companion object {
        /**
         * Every message is logged verbose under the "CallerId" tag with the class name as prefix.
         */
        private fun log(message: String) {
            Debug.Log.v("CallerId", "DuringCallDialogController: $message")
        }
    }

    /**
     * Every page layout is inflated through this themed inflater, so all variants get the
     * full-screen caller-ID theme.
     */
    private val inflater = ThemedInflater.create(context, R.style.AppTheme_FullScreenCallerId)
    /**
     * Holds the info of the caller on screen, or null when nothing real is shown; isNumberBlocked
     * and mergeWithCurrent read it.
     */
    private val infoState = MutableStateFlow<DuringCallInfo?>(null)
    /**
     * Backs the lifecycle property: resumed in showDialog, stopped and destroyed in hide, and
     * observed by the ad controller.
     */
    private val lifecycleRegistry = RestartableLifecycleOwner(this)

    var dialog: Dialog2? = null
        private set
    /**
     * Created at most once per shown dialog: the first bindStateView call sets it, and only hide
     * clears it, so later rebinds reuse the same ads.
     */
    private var adController: AdController? = null

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private fun bindStateView(state: ContactContent, existingView: View?): View? {
        try {
            // With an existing view this rebinds it in place (the update path); otherwise a new
            // layout is inflated and its root hidden through ViewFader first.
            val binding = existingView?.let(DuringCallBinding::bind)
                ?: DuringCallBinding.inflate(inflater).apply { ViewFader.hide(root) }

            // The VoIP placement is chosen only for Content pages of VoIP calls and only when that
            // placement has settings; Search pages and cellular calls always use INCOMING_CALL.
            val adPlacement = if (
                state is ContactContent.Content &&
                state.isVoipCall &&
                AdPlacement.VOIP_INCOMING_CALL.hasSettings()
            ) {
                AdPlacement.VOIP_INCOMING_CALL
            } else {
                AdPlacement.INCOMING_CALL
            }
            // The controller is registered as a lifecycle observer before showAd, so it follows
            // the same resume and destroy as the dialog.
            if (adController == null) {
                adController = AdController(adPlacement, binding.adContainer).also { controller ->
                    lifecycle.addObserver(controller)
                    controller.showAd(lifecycle)
                }
            }

            // Content pages show caller details and avatar; Search pages, used when the contact
            // has no name, show the details block and a plain avatar.
            when (state) {
                is ContactContent.Content -> {
                    bindCallerInfo(
                        binding = binding,
                        contact = state.contact,
                        sbnPerson = state.sbnPerson,
                        isDemo = state.isDemo,
                        recentCallTimestampInMs = state.recentCallTimestampInMs,
                        isVoipCall = state.isVoipCall,
                        voipProviderPackage = state.voipProviderPackage
                    )
                }

                is ContactContent.Search -> {
                    bindCallDuration(
                        binding = binding,
                        contact = state.contact,
                        recentCallTimestampInMs = state.recentCallTimestampInMs
                    )
                }
            }

            // The close button on every page routes to hide, which tears down the whole dialog,
            // not just the page.
            binding.closeButton.setDebounceClickListener {
                hide()
            }

            return binding.root
        } catch (e: Exception) {
            CrashlyticsHelper.recordException(e)
            Logger.logThrowable(e)
            return null
        }
    }

    /**
     * Each of the three factories below wraps a page builder in an adapter whose prepareView
     * produces the single page of the overlay.
     */
    private fun createMuteBlockPager(contact: ICEContact): CallerIdPagerAdapter {
        return object : CallerIdPagerAdapter(inflater) {
            override fun prepareView(): View = buildMuteBlockView(contact)
        }
    }

    private fun createSubtitlePager(
        contact: ICEContact,
        @StringRes subtitleRes: Int,
    ): CallerIdPagerAdapter {
        return object : CallerIdPagerAdapter(inflater) {
            override fun prepareView(): View = buildSubtitleView(contact, subtitleRes)
        }
    }

    /**
     * The during-call page is built through bindStateView with no existing view, so it inflates a
     * fresh layout and may create the ad controller.
     */
    private fun createDuringCallPager(content: ContactContent): CallerIdPagerAdapter {
        return object : CallerIdPagerAdapter(inflater) {
            @SuppressLint("MissingPermission")
            override fun prepareView(): View = bindStateView(content, null)!!
        }
    }

    private fun showDialog(
        info: DuringCallInfo,
        dialogMode: CallerIdOverlayDialog.DialogMode,
        adapterFactory: () -> CallerIdPagerAdapter,
    ) {
        log("showDialogInternal: info: $info")
        // A dialog still on screen is closed first, so neither it nor its ad controller carries
        // over.
        if (dialog != null) hide()

        // The lifecycle is resumed before the pager builds its page, which is where the ad
        // controller is created and attached to this lifecycle.
        lifecycleRegistry.resumeLifecycle()

        val shouldShow = shouldShow(info)
        // The adapter factory runs only when shouldShow allows it, and ensureDataView builds the
        // page right away, before the dialog is shown.
        val newDialog = if (shouldShow) {
            log("showDialogInternal: creating CallerIdDialog")
            infoState.value = info
            val pagerAdapter = adapterFactory()
            pagerAdapter.ensureDataView()
            object : CallerIdOverlayDialog(context, pagerAdapter, dialogMode) {
                override fun onSwipeDismiss() {
                    log("hide() called from onDismissedBySwiping callback")
                    // A swipe dismissal goes through the same hide as the close button, clearing
                    // state and lifecycle.
                    this@DuringCallDialogController.hide()
                }
            }
        } else {
            log("showDialogInternal: shouldShow returned false, using None dialog")
            // When showing is refused, infoState is cleared and the NO_OP dialog is stored;
            // isNumberBlocked ignores NO_OP, so the next show for the same number builds a new
            // dialog instead of updating.
            infoState.value = null
            Dialog2.NO_OP
        }

        dialog = newDialog

        this.dialog?.show()
        if (this.dialog != null && this.dialog != Dialog2.NO_OP) {
            log("showDialogInternal: dialog shown successfully")
            DebugLogEvent.ON_ACTIVITY_CREATED
        } else {
            log("showDialogInternal: dialog is null or None, not showing")
        }
    }

    fun showDemoDialog() {
        log("showFakeDialog")
        // Builds a fixed sample contact with a drawable photo; isDemo makes bindAvatar load that
        // drawable by resource URI.
        val builder = ICEContact.Builder()
        builder.calledNumber = "555-555-555"
        builder.contactName = "Sydney Barret"
        builder.contactPhotoThumbnailResId = R.drawable.pic_jennifer
        val demoContact = builder.build()

        val content = ContactContent.Content(demoContact, null, isDemo = true)
        showDialog(DuringCallInfo(demoContact), CallerIdOverlayDialog.DialogMode.CALL) {
            createDuringCallPager(content)
        }
    }

    /**
     * Power-save and no-internet share createSubtitlePager and differ only in dialog mode and the
     * string shown on the phone line.
     */
    fun showPowerSaveDialog(contact: ICEContact) {
        log("showInPowerModeDialog: contact=${contact.calledNumber}")
        showDialog(DuringCallInfo(contact), CallerIdOverlayDialog.DialogMode.POWER_SAVER) {
            createSubtitlePager(contact, com.dormezo.syncmeapp.R.string.during_call_power_save_description)
        }
    }

    fun showMuteBlockDialog(contact: ICEContact) {
        log("showMuteBlockDialog: contact=${contact.calledNumber}")
        showDialog(DuringCallInfo(contact), CallerIdOverlayDialog.DialogMode.MUTE_BLOCK) {
            createMuteBlockPager(contact)
        }
    }

    fun showNoInternetDialog(contact: ICEContact) {
        log("showNoInternetDialog: contact=${contact.calledNumber}")
        showDialog(DuringCallInfo(contact), CallerIdOverlayDialog.DialogMode.NO_INTERNET) {
            createSubtitlePager(contact, com.dormezo.syncmeapp.R.string.during_call_no_internet)
        }
    }

    /**
     * Returns the phone unchanged when either part is blank; e.g. number "N" and geo "G" give "N •
     * G" with the number Unicode-formatted, but "N" with a blank geo stays "N".
     */
    private fun formatPhoneAndGeo(phoneNumber: String?, geoLocation: String?): String? {
        if (phoneNumber.isNullOrBlank() || geoLocation.isNullOrBlank()) return phoneNumber
        return "${phoneNumber.getUnicodeFormatted()} • $geoLocation"
    }

    /**
     * Fields missing from the new info are filled from the current one only when both are for the
     * same number; a different number or no current info returns the new info as is.
     */
    private fun mergeWithCurrent(info: DuringCallInfo): DuringCallInfo {
        val current = infoState.value
        if (current == null || !PhoneHelper.isSamePhone(current.contact.calledNumber, info.contact.calledNumber)) {
            return info
        }
        // Example: current has sbnPerson P and isVoipCall true, new cellular info has no sbnPerson
        // and false; the result keeps P and true, so VoIP state once seen never reverts within one
        // dialog.
        return DuringCallInfo(
            contact = info.contact,
            sbnPerson = info.sbnPerson ?: current.sbnPerson,
            recentCallTimestampInMs = info.recentCallTimestampInMs ?: current.recentCallTimestampInMs,
            isVoipCall = info.isVoipCall || current.isVoipCall,
            voipProviderPackage = info.voipProviderPackage ?: current.voipProviderPackage
        )
    }

    /**
     * For VoIP calls the provider view gets the package, which may be null; for other calls it is
     * hidden.
     */
    private fun bindVoipProvider(binding: DuringCallBinding, isVoipCall: Boolean, voipProviderPackage: String?) {
        if (!isVoipCall) {
            binding.voipProviderView.hide()
            return
        }

        binding.voipProviderView.setProvider(voipProviderPackage)
    }

    override val lifecycle: Lifecycle get() = lifecycleRegistry.lifecycle

    override fun hide(hideBubble: Boolean) {
        log("hide")
        infoState.value = null
        adController = null
        // The lifecycle is stopped and destroyed before the dialog is dismissed; showDialog
        // resumes it again for the next dialog.
        lifecycleRegistry.stopAndDestroy()
        dialog?.dismiss()
        dialog = null
    }

    override fun show(info: DuringCallInfo) {
        log("show: contact=${info.contact.calledNumber}, name=${info.contact.contactName}, isVoipCall=${info.isVoipCall}")
        // When the contact may not be looked up via the server, nothing is shown and any open
        // dialog is left as it is.
        if (!BaseICEManager.isAllowedToSearchForPersonDetailsViaServer(info.contact)) {
            log("show skipped: not allowed to search for person details via server")
            return
        }
        // A real dialog already open for the same number (e.g. a cellular call reported again as
        // VoIP) is rebound rather than rebuilt.
        if (isNumberBlocked(info.contact.calledNumber)) {
            log("show: already showing for same number (cellular->voip), updating instead of recreating")
            update(info)
            return
        }
        val contactName = info.contact.contactName
        // A non-empty contact name selects the full Content page; without one the Search page is
        // used, which carries only the contact and timestamp.
        val content = if (!contactName.isNullOrEmpty()) {
            ContactContent.Content(
                contact = info.contact,
                sbnPerson = info.sbnPerson,
                recentCallTimestampInMs = info.recentCallTimestampInMs,
                isVoipCall = info.isVoipCall,
                voipProviderPackage = info.voipProviderPackage
            )
        } else {
            ContactContent.Search(info.contact, info.recentCallTimestampInMs)
        }
        showDialog(info, CallerIdOverlayDialog.DialogMode.CALL) {
            createDuringCallPager(content)
        }
        // The appearance event is sent even when shouldShow refused and the NO_OP dialog was
        // stored.
        FireBaseAnalytics.trackCallerIdEvent(
            FireBaseAnalytics.AnalyticsCallerIdEvent.DURING_CALL__APPEARED,
            "built in standard floating theme"
        )
    }

    @SuppressLint("MissingPermission")
    override fun update(info: DuringCallInfo): View? {
        log("update: contact=${info.contact.calledNumber}, isVoipCall=${info.isVoipCall}")
        val mergedInfo = mergeWithCurrent(info)

        infoState.value = mergedInfo
        // The rebind always uses Content, so a page first shown as Search is redrawn as Content,
        // which hides its details block.
        val mergedContent = ContactContent.Content(
            contact = mergedInfo.contact,
            sbnPerson = mergedInfo.sbnPerson,
            recentCallTimestampInMs = mergedInfo.recentCallTimestampInMs,
            isVoipCall = mergedInfo.isVoipCall,
            voipProviderPackage = mergedInfo.voipProviderPackage
        )
        // Only a CallerIdOverlayDialog has a page that can be rebound. With no dialog,
        // Dialog2.NO_OP, or no built data view, nothing is redrawn, although infoState above
        // still holds the merged info.
        val callerDialog = dialog as? CallerIdOverlayDialog
        val pageView = callerDialog?.pagerAdapter?.dataView
        if (pageView == null) {
            log("update: no during-call page to update, skipped")
            return null
        }

        // The existing page view is passed in, so bindStateView rebinds it instead of inflating,
        // and the ad controller is kept if already set.
        return bindStateView(mergedContent, pageView)
    }

    override fun shouldShow(info: DuringCallInfo): Boolean {
        // The decision is delegated to DialogHelper.canShow and only logged here.
        val result = DialogHelper.canShow(context, info)
        log("shouldShow: contact=${info.contact.calledNumber}, result=$result")
        return result
    }

    /**
     * True only while a real dialog (not Dialog2.NO_OP) is on screen for the same number. show()
     * relies on this to update the open dialog in place instead of building a second one.
     */
    override fun isNumberBlocked(number: String?): Boolean {
        // A null or blank number is never treated as matching.
        return !number.isNullOrBlank() && dialog != null && dialog != Dialog2.NO_OP &&
            PhoneHelper.isSamePhone(infoState.value?.contact?.calledNumber, number)
    }

    private fun applyCallerLines(
        contact: ICEContact,
        formattedNumber: String?,
        name: String?,
        callerType: CallerType,
        hasName: Boolean,
        phoneDescription: String?,
        formattedGeoFromContact: String?,
        geoLocation: String?,
        willShowSpamLine: Boolean,
        willShowExtraDataLine: Boolean,
        shouldPlaceGeoBesidePhone: Boolean,
        geoPlacedBesidePhone: Boolean,
        titleText: CharSequence?,
        subtitleText: CharSequence?,
        addressText: CharSequence?,
        recentCallText: CharSequence?,
    ) = Unit

    enum class CallerTextRole {
        NONE,
        TITLE,
        SUBTITLE,
        ADDRESS
    }

    fun bindCallerFields(
        binding: DuringCallBinding,
        contact: ICEContact,
        sbnPerson: SbnPerson?,
        recentCallTimestampInMs: Long?,
        isVoipCall: Boolean = false,
        voipProviderPkg: String? = null,
    ) {
        // An explicit provider package wins; otherwise the one from the notification person is
        // used.
        bindVoipProvider(binding, isVoipCall, voipProviderPkg ?: sbnPerson?.pkg)
        val callerType = determineCallerType(contact)
        val formattedNumber = PhoneHelper.normalizePhone(contact.calledNumber)?.getUnicodeFormatted()
        // The contact's own name wins over the notification person's name.
        val name = contact.contactName ?: sbnPerson?.name

        // Spam and fraud callers get a badge on the name; any other type clears earlier drawables,
        // which matters when a view is rebound.
        when (callerType) {
            CallerType.SPAM -> binding.callerName.applyBadge(BadgeType.Spammer)
            CallerType.FRAUD -> binding.callerName.applyBadge(BadgeType.Fraud)
            else -> binding.callerName.clearCompoundDrawables()
        }

        val hasName = !name.isNullOrBlank()
        val phoneDescription = PhoneHelper.getPhoneDescription(context, contact.calledNumber.orEmpty())
        val formattedGeoFromContact = contact.formattedGeoLocation
        // The phone description is preferred over the contact's formatted geo location.
        val geoLocation = phoneDescription ?: formattedGeoFromContact
        val willShowSpamLine = contact.reportedAsSpam > 0 || contact.isBigSpammer
        val willShowExtraDataLine = contact.isBusiness ||
            callerType == CallerType.BUSINESS ||
            !contact.formattedExtraData.isNullOrBlank()
        // Geo moves next to the phone number when a spam line, an extra-data line or a fraud type
        // will take space below.
        val shouldPlaceGeoBesidePhone = willShowSpamLine ||
            willShowExtraDataLine ||
            callerType == CallerType.FRAUD
        val geoWithPhone = formatPhoneAndGeo(formattedNumber, geoLocation)
        val geoPlacedBesidePhone = shouldPlaceGeoBesidePhone &&
            !formattedNumber.isNullOrBlank() &&
            !geoLocation.isNullOrBlank()

        // Example: with a name and a spam report, the title is the name, the subtitle is "number •
        // geo" and the address line is empty; with no name and no spam, the title is the number,
        // the subtitle is hidden and geo goes to the address line.
        val titleText = when {
            hasName -> name
            geoPlacedBesidePhone -> geoWithPhone
            else -> formattedNumber
        }
        val subtitleText = when {
            !hasName -> null
            geoPlacedBesidePhone -> geoWithPhone
            else -> formattedNumber
        }

        binding.callerName.text = titleText
        binding.phoneLineView.setTextOrHide(subtitleText)

        // The timestamp is formatted as a date and put into the last-call string; a null timestamp
        // leaves the view invisible but still taking its space.
        val recentCallLabel = recentCallTimestampInMs
            ?.let { timestamp ->
                DateNameGenerator.DateNameGenerator1(context, false, true).formatDate(timestamp)
            }
            ?.let { formattedDate -> context.getString(R.string.during_call__last_call_on, formattedDate) }
        binding.callDurationView.setTextOrInvisible(recentCallLabel, View.INVISIBLE)

        val addressText = if (geoPlacedBesidePhone) null else geoLocation
        binding.addressView.setTextOrInvisible(addressText, View.INVISIBLE)

        applyCallerLines(
            contact = contact,
            formattedNumber = formattedNumber,
            name = name,
            callerType = callerType,
            hasName = hasName,
            phoneDescription = phoneDescription,
            formattedGeoFromContact = formattedGeoFromContact,
            geoLocation = geoLocation,
            willShowSpamLine = willShowSpamLine,
            willShowExtraDataLine = willShowExtraDataLine,
            shouldPlaceGeoBesidePhone = shouldPlaceGeoBesidePhone,
            geoPlacedBesidePhone = geoPlacedBesidePhone,
            titleText = titleText,
            subtitleText = subtitleText,
            addressText = addressText,
            recentCallText = binding.callDurationView.text,
        )

        // A positive report count wins over the likely-spam flag; with neither the spam line is
        // hidden.
        val spamText = when {
            contact.reportedAsSpam > 0 -> context.getString(com.dormezo.syncmeapp.R.string.com_dormezo_reported_as_spam, contact.reportedAsSpam)
            contact.isBigSpammer -> context.getString(com.dormezo.syncmeapp.R.string.likely_spam)
            else -> null
        }
        binding.spamView.apply {
            setTextColor(ActivityUtils.getColorCompat(context, com.dormezo.syncmeapp.R.color.spamColor))
            setTextOrHide(spamText)
        }

        // The business label comes first, then the contact's extra data, joined with ", "; with
        // neither, the joined text is empty.
        val extraDataItems = buildList {
            if (callerType == CallerType.BUSINESS || contact.isBusiness) {
                add(context.getString(com.dormezo.syncmeapp.R.string.likely_business))
            }
            contact.formattedExtraData?.takeIf { it.isNotBlank() }?.let { add(it) }
        }

        binding.extraDataView.setTextOrHide(extraDataItems.joinToString(", "))

        // The extra-data line's direction is set explicitly to match the app's layout direction,
        // RTL or LTR.
        val layoutDirection = context.resources.configuration.layoutDirection
        if (layoutDirection == android.util.LayoutDirection.RTL) {
            binding.extraDataView.layoutDirection = android.util.LayoutDirection.RTL
            binding.extraDataView.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            binding.extraDataView.layoutDirection = android.util.LayoutDirection.LTR
            binding.extraDataView.textDirection = View.TEXT_DIRECTION_LTR
        }

        // The background color follows the caller type: fraud, spam and business have their own
        // colors, others use the primary color.
        val colorRes = when (callerType) {
            CallerType.FRAUD -> com.dormezo.syncmeapp.R.color.suspectedFraudColor
            CallerType.SPAM -> com.dormezo.syncmeapp.R.color.spamColor
            CallerType.BUSINESS -> com.dormezo.syncmeapp.R.color.businessBadgeColor
            else -> com.dormezo.syncmeapp.R.color.colorPrimary
        }
        binding.backgroundView.setBackgroundColor(ActivityUtils.getColorCompat(context, colorRes))
    }

    fun bindAvatar(binding: DuringCallBinding, contact: ICEContact, isDemo: Boolean) {
        // Fraud and spam callers get a tinted shield icon instead of a photo; other types load the
        // contact photo through Glide over a circular placeholder.
        when (determineCallerType(contact)) {
            CallerType.FRAUD -> binding.avatarView.setImageResource(com.dormezo.syncmeapp.R.drawable.ic_shiled, ActivityUtils.getColorCompat(context, com.dormezo.syncmeapp.R.color.suspectedFraudColor))
            CallerType.SPAM -> binding.avatarView.setImageResource(com.dormezo.syncmeapp.R.drawable.ic_shiled, ActivityUtils.getColorCompat(context, com.dormezo.syncmeapp.R.color.spamColor))
            CallerType.BUSINESS -> {
                val placeholder = CircularImageUtil.createCircularPlaceholder(ActivityUtils.getColorCompat(context, com.dormezo.syncmeapp.R.color.businessBadgeColor), com.dormezo.syncmeapp.R.drawable.ic_building)
                // A demo contact with a non-zero photo resource loads it by android.resource URI;
                // every other case uses the contact's Glide model.
                val model = if (isDemo && contact.contactPhotoThumbnailResId != 0) Uri.parse("android.resource://${context.packageName}/${contact.contactPhotoThumbnailResId}") else ICEContactModel(contact).asGlideModel()
                binding.avatarView.setGlideSource(model, placeholder)
            }
            else -> {
                // The placeholder is built from the contact's number, key and name.
                val placeholder = CircularImageUtil.createCircularPlaceholder(contact.contactPhoneNumber, contact.contactKey, null, contact.contactName)
                val model = if (isDemo && contact.contactPhotoThumbnailResId != 0) Uri.parse("android.resource://${context.packageName}/${contact.contactPhotoThumbnailResId}") else ICEContactModel(contact).asGlideModel()
                binding.avatarView.setGlideSource(model, placeholder)
            }
        }
    }

    private fun bindCallerInfo(
        binding: DuringCallBinding,
        contact: ICEContact,
        sbnPerson: SbnPerson?,
        isDemo: Boolean,
        recentCallTimestampInMs: Long?,
        isVoipCall: Boolean,
        voipProviderPackage: String?,
    ) {
        // The full caller page hides the details block, which the Search and fixed-message pages
        // show.
        binding.detailsBlock.hide()
        bindCallerFields(
            binding = binding,
            contact = contact,
            sbnPerson = sbnPerson,
            recentCallTimestampInMs = recentCallTimestampInMs,
            isVoipCall = isVoipCall,
            voipProviderPkg = voipProviderPackage ?: sbnPerson?.pkg
        )
        bindAvatar(binding, contact, isDemo)
    }

    private fun bindCallDuration(
        binding: DuringCallBinding,
        contact: ICEContact,
        recentCallTimestampInMs: Long?,
    ) {
        binding.detailsBlock.show()
        // Search pages bind without a notification person and as non-VoIP, and the avatar gets no
        // text on the primary color.
        bindCallerFields(binding, contact, null, recentCallTimestampInMs)

        binding.avatarView.setTextAndBackgroundColor(null, ActivityUtils.getColorCompat(context, com.dormezo.syncmeapp.R.color.colorPrimary))
    }

    private fun buildSubtitleView(
        contact: ICEContact,
        @StringRes subtitleRes: Int,
    ): View {
        // Fixed-message pages always inflate a new layout and never go through bindStateView, so
        // they create no ad controller and cannot be rebound by update.
        val binding = DuringCallBinding.inflate(inflater)
        ViewFader.hide(binding.root)
        binding.detailsBlock.show()
        bindCallerFields(binding, contact, null, null)
        // The bound phone line is then overwritten with the fixed message and forced visible, and
        // the spam line is always removed.
        binding.phoneLineView.setText(subtitleRes)
        binding.phoneLineView.visibility = View.VISIBLE
        binding.spamView.visibility = View.GONE

        binding.closeButton.setDebounceClickListener {
            hide()
        }
        return binding.root
    }

    private fun buildMuteBlockView(
        contact: ICEContact,
    ): View {
        val binding = DuringCallBinding.inflate(inflater)
        ViewFader.hide(binding.root)
        binding.detailsBlock.show()
        bindCallerFields(binding, contact, null, null)
        // Same as the subtitle page, but the phone line always shows the mute message.
        binding.phoneLineView.setText(com.dormezo.syncmeapp.R.string.during_call_mute)
        binding.phoneLineView.visibility = View.VISIBLE
        binding.spamView.visibility = View.GONE
        binding.closeButton.setDebounceClickListener {
            hide()
        }
        return binding.root
    }
}
