/*
 * Holds a notification's settings as string and drawable resource ids plus a type. Its actions are
 * factories that build an Intent from a Context only when invoked. Optional ids and the colour
 * default to -1, and the image text points and promo variant default to null.
 */
package unnamed

import android.content.Context
import android.content.Intent

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.dormezo.general.enums.NotificationType

data class ContextNotificationConfig(
    @StringRes val title: Int,
    @StringRes val body: Int,
    val notificationType: NotificationType,
    val positiveIntent: (Context) -> Intent,
    val negativeIntent: ((Context) -> Intent)? = null,
    @StringRes val positiveButtonTitle: Int = -1,
    @StringRes val negativeButtonTitle: Int = -1,
    @DrawableRes val imageUrl: Int = -1,
    @StringRes val imageText: Int = -1,
    val imageTextColor: Int = -1,
    val imageTextStartPoint: Pair<Float, Float>? = null,
    val imageTextEndPoint: Pair<Float, Float>? = null,
    val premiumPromoVariant: PremiumPromoVariant? = null
)
