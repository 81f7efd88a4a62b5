/*
 * Labels an ad wrapper by controller type; unknown types give "Other".
 */
package unnamed

internal fun AdViewWrapper.typeLabel(): String =
    when (this) {
        is BannerAdController -> "banner"
        is NativeAdController -> "native"
        else -> "Other"
    }
