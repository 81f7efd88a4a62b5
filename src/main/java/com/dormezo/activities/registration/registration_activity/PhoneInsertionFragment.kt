package com.dormezo.activities.registration.registration_activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dormezo.activities.registration.choose_country_activity.ChooseCountryActivity
import com.dormezo.helpers.PhoneNumberHelper
import com.dormezo.syncmeapp.R
import com.dormezo.web_services.smartcloud.general.data_contract.request.DCVerifyPhoneRequest
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCVerifyPhoneResponse
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseFragment2
import unnamed.EntryPointAccess
import unnamed.PhoneRegistrationViewModel
import unnamed.PrefsStore

/**
 * Registration by phone number: the user picks the country and types the number, which is
 * prefilled from the SIM when it can be read. A valid number gets a verification code by SMS and
 * the host moves on to the code entry.
 */
class PhoneInsertionFragment : BaseFragment2(R.layout.fragment_phone_insertion) {

    /** The host, told the full number (E.164) once the code was sent to it. */
    interface Listener {
        fun onPhoneNumberEntered(fullPhoneNumber: String)
    }

    private val viewModel: PhoneRegistrationViewModel by activityViewModels()

    private lateinit var regionCode: String

    private val countryChooser = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra(ChooseCountryActivity.EXTRA_REGION_CODE)?.let { setRegion(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRegion(savedInstanceState?.getString(KEY_REGION_CODE)
            ?: PrefsStore.regionCode?.takeIf { it.isNotBlank() }
            ?: Locale.getDefault().country)

        view.findViewById<TextView>(R.id.countryText).setOnClickListener {
            countryChooser.launch(Intent(requireContext(), ChooseCountryActivity::class.java))
        }
        view.findViewById<View>(R.id.continueButton).setOnClickListener { submit() }

        // The SIM's number fills the field only while the user has typed nothing.
        viewModel.phoneNumberLiveData.observe(viewLifecycleOwner) { simNumber ->
            val field = phoneField()
            if (simNumber != null && field.text.isNullOrEmpty()) {
                val parsed = PhoneNumberHelper.parseNumberOrNull(simNumber, regionCode)
                if (parsed != null) {
                    setRegion(PhoneNumberUtil.getInstance().getRegionCodeForNumber(parsed) ?: regionCode)
                    field.setText(parsed.nationalNumber.toString())
                }
            }
        }
        if (savedInstanceState == null) {
            viewModel.fetchPhoneFromSim()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::regionCode.isInitialized) outState.putString(KEY_REGION_CODE, regionCode)
    }

    private fun phoneField(): EditText = requireView().findViewById(R.id.phoneNumberTextView)

    private fun setRegion(region: String) {
        regionCode = region.uppercase(Locale.ROOT)
        val callingCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode)
        val countryName = Locale("", regionCode).displayCountry
        view?.findViewById<TextView>(R.id.countryText)?.text = "$countryName (+$callingCode)"
    }

    private fun setBusy(isBusy: Boolean) {
        val root = view ?: return
        root.findViewById<View>(R.id.progressBar).isVisible = isBusy
        root.findViewById<View>(R.id.continueButton).isEnabled = !isBusy
        phoneField().isEnabled = !isBusy
    }

    /** Validates the number for the chosen country and asks the server to send the code. */
    private fun submit() {
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        val number = PhoneNumberHelper.parseNumberOrNull(phoneField().text, regionCode)
        if (number == null || !phoneNumberUtil.isValidNumber(number)) {
            showInvalidNumberDialog()
            return
        }
        val fullPhoneNumber = phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164)
        val generalService = EntryPointAccess.getEntryPoint(requireContext()).smServicesFacade.generalService

        setBusy(true)
        viewLifecycleOwner.lifecycleScope.launch {
            val response = withContext(Dispatchers.IO) {
                runCatching { generalService.verifyPhone(DCVerifyPhoneRequest(fullPhoneNumber, false, null, null)) }.getOrNull()
            }
            setBusy(false)
            when {
                response?.isSuccess == true -> {
                    PrefsStore.regionCode = regionCode
                    (activity as? Listener)?.onPhoneNumberEntered(fullPhoneNumber)
                }
                response?.errorCode == DCVerifyPhoneResponse.INVALID_PHONE_NUMBER -> showInvalidNumberDialog()
                else -> showServerErrorDialog()
            }
        }
    }

    private fun showInvalidNumberDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.server_error_invalid_phone_number_title)
            .setMessage(R.string.server_error_invalid_phone_number_body)
            .setPositiveButton(R.string.dialog_option_ok, null)
            .show()
    }

    private fun showServerErrorDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.server_error_dialog_title)
            .setMessage(R.string.server_error_dialog_body)
            .setPositiveButton(R.string.dialog_option_ok, null)
            .show()
    }

    companion object {
        private const val KEY_REGION_CODE = "region_code"

        fun newInstance(): PhoneInsertionFragment = PhoneInsertionFragment()
    }
}
