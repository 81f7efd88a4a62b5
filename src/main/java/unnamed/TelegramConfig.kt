package unnamed

/**
 * The app's Telegram API credentials (the api_id and api_hash that TDLib is launched with). An id
 * of 0 and an empty hash make TDLib refuse the launch parameters, so Telegram stays unavailable
 * until real credentials are set here.
 */
object TelegramConfig {
    const val appId: Int = 0
    const val appKey: String = ""
}
