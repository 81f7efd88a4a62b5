/*
 * Bridges the dialer-style setting and the vendor picker: getDialerType reads the stored
 * BrandColorTheme and converts it to a VendorType, and visitType converts a picked VendorType
 * back, stores it and reports it to analytics. onBack pushes true into a LiveData that observers
 * get through getDefaultDialerLiveData.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.bralero.call.master.dial.contacts.presentation.BaseViewModel
import javax.inject.Inject

class DefaultDialerViewModel @Inject constructor(
    app: App2,
    private val settingsRepository: SettingsRepository2,
    private val analytics: MessagingAnalyticsTracker,
) :
    BaseViewModel(app), TypeHandler {

    private val defaultDialerLiveData = MutableLiveData<Boolean>()

    /**
     * Sets true on every back press, so observers are notified each time even if the value is already
     * true.
     */
    override fun onBack() {
        defaultDialerLiveData.value = true
    }

    fun getDialerType(): VendorType {
        // The when has no else branch and maps each theme one to one, with visitType doing the
        // reverse mapping.
        return when (settingsRepository.getDialerStyle()) {
            BrandColorTheme.Google -> VendorType.Google
            BrandColorTheme.Samsung -> VendorType.Samsung
        }
    }

    fun getDefaultDialerLiveData(): MutableLiveData<Boolean> {
        return defaultDialerLiveData
    }

    override fun visitType(type: VendorType) {
        when (type) {
            VendorType.Google -> {
                settingsRepository.setDialerStyle(BrandColorTheme.Google)
            }
            VendorType.Samsung -> {
                settingsRepository.setDialerStyle(BrandColorTheme.Samsung)
            }
        }
        // Analytics is reported after the setting has been stored, for either vendor.
        analytics.onDefaultDialerOptionSelected(type)
    }
}
