/*
 * Runs the SMS verification screen of registration: it shows the phone number in the title, takes
 * a PIN from a PinCodeView and passes the user's actions to RegistrationViewModel2. onViewCreated
 * starts four flow collectors tied to the view lifecycle, then fills static text and wires the
 * listeners. Resend, voice call, continue and a completed PIN go to the view model. Its UiEvents
 * come back through handleEvent, which moves the PIN view, continue button, error text and dialogs
 * between loading, retry, error and success states. A separate timer flow decides which resend and
 * call-me controls are shown, and navigation leaves through the host activity only when it
 * implements VerificationHost.
 */
package unnamed

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.dormezo.syncmeapp.R
import com.dormezo.ui.PinCodeView
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import unnamed.RegistrationViewModel2.TimerState
import unnamed.RegistrationViewModel2.UiEvent

@AndroidEntryPoint
class VerificationFragment : BaseBindingFragment(R.layout.frag_verification) {

    /**
     * Scoped to this fragment by viewModels(), so the same instance survives a configuration
     * change and is not shared with the activity.
     */
    private val viewModel: RegistrationViewModel2 by viewModels()
    private val binding by fragmentViewBinding(FragmentVerificationBinding::bind)
    /**
     * Hilt fills this when the fragment attaches, so it is set before onViewCreated and the click
     * handlers use it.
     */
    @Inject
    lateinit var analytics: Analytics

    /**
     * Asks the host to return to number entry; if the activity is not a VerificationHost, the safe
     * cast yields null and nothing happens.
     */
    private fun onWrongNumberClick(v: View?) {
        (activity as? VerificationHost)?.onChangeNumber()
    }

    /**
     * Logs the resend action, then asks the view model to send the verification SMS again through
     * verifyPhone.
     */
    private fun onResendClick(v: View?) {
        analytics.track(
            EventToProvider.resend_sms_voce_call, mapOf(
                "sub_screen_name" to "sms_verification_screen",
                "action" to "resend_sms"
            )
        )
        viewModel.verifyPhone()
    }

    /**
     * Logs to Firebase and to the analytics provider with action voice_call before asking the view
     * model for a voice-call verification.
     */
    private fun onVoiceCallClick(v: View?) {
        FireBaseAnalytics.trackCallMeFromVerification()
        analytics.track(
            EventToProvider.resend_sms_voce_call, mapOf(
                "sub_screen_name" to "sms_verification_screen",
                "action" to "voice_call"
            )
        )
        viewModel.requestVoiceVerification()
    }

    /**
     * The PIN listener enables this button only when every digit is entered. showNetworkError,
     * showServerErrorDialog and showIncorrectCode also enable it, so whatever PIN is currently in
     * the view is what gets submitted.
     */
    private fun onSubmitClick(v: View?) {
        viewModel.submitPinCode(binding.pinCodeView.getPinCode())
    }

    /**
     * Each observer returns at once after launching its own collector, so all four run side by
     * side, and their call order does not decide which emits first.
     */
    private fun startObservers() {
        observePhoneNumber()
        observeSmsCode()
        observeRetryState()
        observeEvents()
    }

    private fun observeEvents() {
        // catch sits after onEach, so it also catches exceptions thrown by handleEvent. Once it
        // runs, this collection ends and later events are not handled. This runs in the view's
        // lifecycleScope, so it lasts until the view is destroyed, not the fragment.
        viewModel.uiEvents
            .onEach { handleEvent(it) }
            .catch { logError(LogTag.DEBUG, "verification event error", it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Every TimerState goes to renderState. After catch runs, this collector has ended, so the
     * retry views stop changing.
     */
    private fun observeRetryState() {
        viewModel.timerStateFlow
            .onEach { state ->
                renderState(state)
            }
            .catch { logError(LogTag.DEBUG, "update retry views error", it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Rebuilds the highlighted title each time the formatted phone changes. onCompletion also logs
     * when the collector is cancelled because the view is destroyed.
     */
    private fun observePhoneNumber() {
        viewModel.formattedPhoneFlow
            .onEach {
                Logger12.info(LogTag.LOGIN, { "formattedPhoneNumberFlow onEach $it" })

                val formattedTitle = formatPhoneTitle(it)
                binding.titleText.text = formattedTitle
            }
            .onCompletion { Logger12.info(LogTag.LOGIN, { "formattedPhoneNumberFlow onCompletion" }) }
            .catch { logError(LogTag.LOGIN, "formattedPhoneNumberFlow error", it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Each emitted code is written into the PIN view, filling it without the user typing.
     */
    private fun observeSmsCode() {
        viewModel.smsCodes
            .onEach { pin ->
                binding.pinCodeView.setPinCode(pin)
            }
            .onCompletion { Logger12.info(LogTag.DEBUG, { "smsCode completed" }) }
            .catch { logError(LogTag.DEBUG, "smsCode error", it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Bolds the first case-insensitive match of phone inside text. For example, in "Enter code
     * sent to +1 555 0100" the phone "+1 555 0100" starts at 19 and ends at 30. The text comes
     * back untouched when phone is empty or not found.
     */
    private fun highlightPhone(text: SpannableString, phone: String): SpannableString {
        if (phone.isEmpty()) return text

        val fullText = text.toString()
        val start = fullText.indexOf(phone, ignoreCase = true)
        if (start == -1) return text

        val end = start + phone.length
        // Copies the text together with its existing spans, so the caller's string is not
        // modified.
        val spannable = SpannableString(text)
        // If a setSpan call throws, the catch applies bold alone so the number still stands out.
        try {
            spannable.setSpan(
                TypefaceSpan("sans-serif-medium"),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (ignored: Exception) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannable
    }

    /**
     * Idle hides every retry view. Enabled shows the title and resend button only. Disabled adds
     * the divider and call-me button. Timer shows the countdown text and hides all buttons.
     * Setting isVisible to false and setting isGone to true both result in GONE, so the two forms
     * are interchangeable here.
     */
    private fun renderState(state: TimerState) {
        when (state) {
            TimerState.Idle -> {
                binding.smsWaitingTitle.isVisible = false
                binding.smsWaitingText.isVisible = false
                binding.smsWaitingButtonsRoot.isVisible = false
                binding.smsResendButton.isVisible = false
                binding.smsDivider.isVisible = false
                binding.smsCallMeButton.isVisible = false
            }

            TimerState.Enabled -> {
                binding.smsWaitingTitle.isVisible = true
                binding.smsWaitingButtonsRoot.isVisible = true
                binding.smsResendButton.isVisible = true
                binding.smsWaitingText.isGone = true
                binding.smsDivider.isGone = true
                binding.smsCallMeButton.isGone = true
                binding.smsWaitingTitle.setText(R.string.didnt_receive_the_code)
            }

            TimerState.Disabled -> {
                binding.smsWaitingTitle.isVisible = true
                binding.smsWaitingButtonsRoot.isVisible = true
                binding.smsResendButton.isVisible = true
                binding.smsDivider.isVisible = true
                binding.smsCallMeButton.isVisible = true
                binding.smsWaitingText.isGone = true
                binding.smsWaitingTitle.setText(R.string.didnt_receive_the_code)
            }

            is TimerState.Timer -> {
                binding.smsWaitingTitle.isVisible = true
                binding.smsWaitingText.isVisible = true
                binding.smsWaitingButtonsRoot.isGone = true
                binding.smsResendButton.isGone = true
                binding.smsDivider.isGone = true
                binding.smsCallMeButton.isGone = true
                binding.smsWaitingTitle.setText(R.string.fragment_verification__sms_waiting_title)
                // state.value is formatted into the waiting text, so each timer emission redraws
                // the countdown.
                binding.smsWaitingText.text = getString(
                    R.string.fragment_verification__sms_waiting_text,
                    state.value
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle means the fragment is being created fresh rather than restored, so the
        // screen view is not logged again after recreation.
        if (savedInstanceState == null) {
            analytics.track(
                EventToProvider.sms_verification_screen_view,
                mapOf("sub_screen_name" to "sms_verification_screen")
            )
        }

        startObservers()
        // setupUI runs after the collectors launch and disables the continue button, overriding
        // any enabled state set before this point.
        setupUI()
        setupListeners()
    }

    fun setupListeners() {
        binding.wrongNumberText.setOnClickListener { v: View? -> onWrongNumberClick(v) }
        binding.pinCodeView.setPinCodeListener(createPinCodeListener())
        binding.smsResendButton.setOnClickListener { v: View? -> onResendClick(v) }
        binding.smsCallMeButton.setOnClickListener { v: View? -> onVoiceCallClick(v) }
        binding.continueButton.setOnClickListener { v: View? -> onSubmitClick(v) }
    }

    /**
     * onPinLengthChanged enables continue only for a full PIN (4 of 6 leaves it disabled, 6 of 6
     * enables it) and hides the error on every change. INVISIBLE keeps its layout space. A
     * completed PIN goes straight to registerUser, which is a different view-model path from the
     * continue button's submitPinCode.
     */
    private fun createPinCodeListener(): PinCodeView.PinListener = object : PinCodeView.PinListener {
        override fun onPinLengthChanged(enteredLength: Int, maxLength: Int) {
            binding.continueButton.isEnabled = enteredLength == maxLength
            binding.errorMessage.visibility = View.INVISIBLE
        }

        override fun onPinComplete(pin: String) {
            viewModel.registerUser(pin)
        }
    }

    /**
     * The phone is HTML-encoded so characters such as < or & are not read as markup. fromHtml
     * decodes them back, so the shown text contains the raw phone that highlightPhone searches
     * for.
     */
    private fun formatPhoneTitle(phone: String): SpannableString {
        val title = getString(
            R.string.fragment_verification__title,
            TextUtils.htmlEncode(phone)
        )
        val formatted = HtmlCompat.fromHtml(
            title,
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        val withBold = highlightPhone(
            SpannableString(formatted),
            phone,
        )
        return withBold
    }

    /**
     * OR-ing UNDERLINE_TEXT_FLAG keeps the buttons' other paint flags. Continue starts disabled
     * until the PIN listener sees a full PIN.
     */
    private fun setupUI() {
        binding.wrongNumberText.text = buildWrongNumberText()
        binding.smsResendButton.paintFlags =
            binding.smsResendButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.smsCallMeButton.paintFlags =
            binding.smsCallMeButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.continueButton.isEnabled = false
    }

    /**
     * The color is resolved with a null theme, so only the plain colorPrimary resource value is
     * used.
     */
    private fun buildWrongNumberText(): SpannableString {
        val text = SpannableString(getString(R.string.fragment_verification__wrong_number))
        text.setSpan(
            ForegroundColorSpan(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorPrimary,
                    null
                )
            ),
            0,
            text.length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return text
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first display, so the system bar colors are applied
        // again each time the screen returns to the foreground.
        ThemeUtils.applySystemBarsColor(0, requireActivity(), true, false)
    }

    /**
     * The message is wrapped in a lambda, as Logger12 takes its text.
     */
    fun logError(tag: LogTag, message: String, e: Throwable) {
        Logger12.logException(tag, { message }, e)
    }

    /**
     * Some events only change this screen. ServerError and AccountLimitReached hand off to the
     * host with no dialog. NetworkFailure, VerifyRejected and ResendRejected show dialogs whose OK
     * ends the flow through the host. VerifyTimeout changes nothing on screen.
     */
    private fun handleEvent(event: UiEvent) {
        when (event) {
            UiEvent.CodeSent -> onCodeCorrect()
            UiEvent.CodeVerificationFailed -> showIncorrectCode()
            is UiEvent.RegistrationFailedOtherError -> showServerErrorDialog(event.errorCode)
            UiEvent.NoResponse -> { showNetworkError() }
            UiEvent.Loading -> { showLoading() }
            UiEvent.ServerError -> { (activity as? VerificationHost)?.onFlowFailed() }
            UiEvent.AccountLimitReached -> { (activity as? VerificationHost)?.onAccountLimitReached() }
            UiEvent.NetworkFailure -> { this.showInvalidPhoneDialog() }
            UiEvent.VerifyRejected -> showSmsSendFailedDialog() // send sms failed
            UiEvent.VerifyTimeout -> { }
            UiEvent.ResendRejected -> showCallFailedDialog() // send call failed
            UiEvent.Finished -> showContinueState()
        }
    }

    /**
     * Returns to input mode: input is unlocked, the PIN is cleared, the error is hidden and
     * continue stays disabled until the listener sees a full PIN again.
     */
    fun showContinueState() {
        val viewBinding = binding
        viewBinding.pinCodeView.setInputEnabled(true)
        viewBinding.pinCodeView.setPinCode("")
        viewBinding.errorMessage.text = ""
        viewBinding.errorMessage.visibility = View.INVISIBLE

        viewBinding.continueText.setText(R.string.btn_continue)
        viewBinding.continueButton.isEnabled = false
        viewBinding.continueProgress.visibility = View.INVISIBLE
        // The captured binding is used so the delayed call does not touch a newer view
        viewBinding.root.postDelayed({ viewBinding.pinCodeView.showKeyboard() }, 300)
    }

    /**
     * Locks input and hides the keyboard while the code is checked, so the PIN cannot change
     * mid-request. The progress indicator replaces the enabled button.
     */
    fun showLoading() {
                binding.pinCodeView.showFilledState()
                binding.pinCodeView.setInputEnabled(false)
                binding.pinCodeView.hideKeyboard()
                binding.errorMessage.text = ""
                binding.errorMessage.visibility = View.INVISIBLE
                binding.continueText.setText(R.string.btn_verifying)
                binding.continueButton.isEnabled = false
                binding.continueProgress.visibility = View.VISIBLE
    }

    /**
     * Only the OK button ends the flow. The dialog keeps AlertDialog's default cancelable setting,
     * so Back dismisses it without calling onFlowFailed.
     */
    fun showInvalidPhoneDialog() {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setTitle(R.string.server_error_invalid_phone_number_title)
        dialogBuilder.setMessage(getString(R.string.server_error_invalid_phone_number_body))
        dialogBuilder.setPositiveButton(R.string.dialog_option_ok) { _, _ ->
            (activity as? VerificationHost)?.onFlowFailed()
        }
        dialogBuilder.show()
    }

    /**
     * Shows a retry label but leaves continue disabled, and the dialog's OK hands the failure to
     * the host.
     */
    fun showSmsSendFailedDialog() {
                binding.pinCodeView.setInputEnabled(true)
                binding.continueText.setText(R.string.dialog_option_retry)
                binding.continueProgress.visibility = View.INVISIBLE
                binding.continueButton.isEnabled = false
                binding.errorMessage.setText(R.string.server_error_dialog_title)
                binding.errorMessage.visibility = View.VISIBLE

                val dialogBuilder = AlertDialog.Builder(requireContext())
                dialogBuilder.setTitle(R.string.server_error_sms_send_failed_title)
                dialogBuilder.setMessage(getString(R.string.server_error_sms_send_failed_body))
                dialogBuilder.setPositiveButton(R.string.dialog_option_ok) { _, _ ->
                    (activity as? VerificationHost)?.onFlowFailed()
                }
                dialogBuilder.show()
    }

    /**
     * Same screen state as a failed SMS send, but with the call-failed title and body.
     */
    fun showCallFailedDialog() {
            binding.pinCodeView.setInputEnabled(true)
            binding.continueText.setText(R.string.dialog_option_retry)
            binding.continueProgress.visibility = View.INVISIBLE
            binding.continueButton.isEnabled = false
            binding.errorMessage.setText(R.string.server_error_dialog_title)
            binding.errorMessage.visibility = View.VISIBLE

            val dialogBuilder = AlertDialog.Builder(requireContext())
            dialogBuilder.setTitle(R.string.server_error_sms_call_failed_title)
            dialogBuilder.setMessage(getString(R.string.server_error_sms_call_failed_body))
            dialogBuilder.setPositiveButton(R.string.dialog_option_ok) { _, _ ->
                (activity as? VerificationHost)?.onFlowFailed()
            }
            dialogBuilder.show()
    }

    /**
     * When PhoneUtil reports no internet, the message uses the connection-failed title and
     * description; otherwise it uses the generic server error. Each pair is joined with a newline.
     * Continue is enabled so the user can resubmit.
     */
    fun showNetworkError() {
                val status = if (!PhoneUtil.isInternetOn(requireContext())) "${
                    getString(
                        R.string.activity_registration_connection_failed
                    )
                }\n${getString(R.string.activity_registration_connection_failed_desc)}"
                else "${getString(
                    R.string.server_error_dialog_title
                )}\n${getString(R.string.server_error_dialog_body)}"

                binding.pinCodeView.setInputEnabled(true)
                binding.errorMessage.text = status
                binding.continueText.text = getString(R.string.retry)
                binding.errorMessage.visibility = View.VISIBLE
                binding.continueButton.isEnabled = true
                binding.continueProgress.visibility = View.INVISIBLE

    }

    /**
     * The error code is formatted into the addition string and appended to the body. The OK button
     * has a null listener, so it only dismisses the dialog and the user stays here with continue
     * enabled for a retry.
     */
    fun showServerErrorDialog(errorCode: Int) {
            binding.pinCodeView.setInputEnabled(true)
            binding.continueText.setText(R.string.dialog_option_retry)
            binding.continueProgress.visibility = View.INVISIBLE
            binding.continueButton.isEnabled = true
            binding.errorMessage.setText(R.string.server_error_dialog_title)
            binding.errorMessage.visibility = View.VISIBLE
            val dialogBuilder = AlertDialog.Builder(requireContext())
            dialogBuilder.setTitle(R.string.server_error_dialog_title)
            dialogBuilder.setMessage(
                getString(R.string.server_error_dialog_body) +
                    getString(
                        R.string.server_error_dialog_body__error_code_addition,
                        errorCode
                    )
            )
            dialogBuilder.setPositiveButton(R.string.dialog_option_ok, null)
            dialogBuilder.show()

    }

    /**
     * Shows the success state, then tells the host after 300 ms so the state is visible. If the
     * fragment is detached by then, activity is null and the callback is skipped.
     */
    fun onCodeCorrect() {
        analytics.track(
            EventToProvider.verification_code_inserted, mapOf(
                "sub_screen_name" to "sms_verification_screen",
                "action" to "correct"
            )
        )

        binding.pinCodeView.showSuccessState()
        binding.root.postDelayed({ (activity as? VerificationHost)?.onVerificationSuccess() }, 300)
    }

    /**
     * Logs the incorrect attempt, marks the PIN as wrong and unlocks input. Continue is enabled as
     * a retry without clearing the entered digits.
     */
    fun showIncorrectCode() {
        analytics.track(
            EventToProvider.verification_code_inserted, mapOf(
                "sub_screen_name" to "sms_verification_screen",
                "action" to "incorrect"
            )
        )

        binding.pinCodeView.showErrorState()
        binding.pinCodeView.setInputEnabled(true)
        binding.errorMessage.setText(R.string.activity_registration_verification_failed_title)
        binding.errorMessage.visibility = View.VISIBLE
        binding.continueText.setText(R.string.dialog_option_retry)
        binding.continueButton.isEnabled = true
        binding.continueProgress.visibility = View.INVISIBLE
    }

    companion object
}
