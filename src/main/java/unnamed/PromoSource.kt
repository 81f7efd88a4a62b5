package unnamed

/**
 * Where the default-dialer promo was opened from, when that changes what follows it.
 */
enum class PromoSource {
    CALL_THEMES_CUSTOMIZATION,
}
