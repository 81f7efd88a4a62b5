package unnamed

/**
 * The dialer's settings: call blocking rules and the chosen call screen and dial pad styles.
 */
interface SettingsRepository2 {
    suspend fun getBlockForeignCountries(): Boolean
    suspend fun getBlockType(): IncomingCallAction
    suspend fun getBlockHiddenNumbers(): Boolean
    suspend fun getBlockNotInPhonebook(): Boolean
    suspend fun getShowBlockedCallNotification(): Boolean
    fun getDialerStyle(): BrandColorTheme
    fun setDialerStyle(style: BrandColorTheme)
    fun getDialpadStyle(): OptionType
    fun setDialpadStyle(style: OptionType)
}
