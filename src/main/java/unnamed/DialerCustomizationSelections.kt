package unnamed

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The dialer customization choices as the customization screen reports them, for whoever observes them. */
@Singleton
class DialerCustomizationSelections @Inject constructor() : ThemeTypeListener {
    private val mutableContentType = MutableStateFlow<Option?>(null)
    private val mutableMessageType = MutableStateFlow<VendorType?>(null)
    private val mutableTheme = MutableStateFlow<ThemeDefaults?>(null)
    val contentType: StateFlow<Option?> = mutableContentType
    val messageType: StateFlow<VendorType?> = mutableMessageType
    val theme: StateFlow<ThemeDefaults?> = mutableTheme

    override fun setContentType(type: Option) {
        mutableContentType.value = type
    }

    override fun setMessageType(type: VendorType) {
        mutableMessageType.value = type
    }

    override fun setTheme(theme: ThemeDefaults) {
        mutableTheme.value = theme
    }
}
