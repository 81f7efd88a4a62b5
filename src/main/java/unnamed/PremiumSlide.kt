/*
 * Image, title and subtitle resources for one premium slider page; toString names the type
 * PremiumSliderSlide.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PremiumSlide(
	@DrawableRes val imageRes: Int,
	@StringRes val titleRes: Int,
	@StringRes val subtitleRes: Int
) {

	override fun toString(): String =
		"PremiumSliderSlide(imageRes=$imageRes, titleRes=$titleRes, subtitleRes=$subtitleRes)"
}
