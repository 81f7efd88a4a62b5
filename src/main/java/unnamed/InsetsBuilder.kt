package unnamed

import android.view.View
import dev.chrisbanes.insetter.Insetter

/**
 * Window-insets handling for one view, built on the Insetter builder. Start and end edges
 * turn into left or right from the layout direction when the chain is applied to its view.
 */
object InsetsBuilder {

    fun builder(): Step = Step()

    class Step internal constructor() {
        private val builder = Insetter.builder()
        private var paddingStartTypes = 0
        private var paddingEndTypes = 0
        private var marginStartTypes = 0
        private var marginEndTypes = 0

        fun paddingTop(insetTypes: Int): Step = apply { builder.paddingTop(insetTypes) }

        fun paddingBottom(insetTypes: Int): Step = apply { builder.paddingBottom(insetTypes) }

        fun paddingStart(insetTypes: Int): Step = apply { paddingStartTypes = paddingStartTypes or insetTypes }

        fun paddingEnd(insetTypes: Int): Step = apply { paddingEndTypes = paddingEndTypes or insetTypes }

        fun marginTop(insetTypes: Int): Step = apply { builder.marginTop(insetTypes) }

        fun marginBottom(insetTypes: Int): Step = apply { builder.marginBottom(insetTypes) }

        fun marginStart(insetTypes: Int): Step = apply { marginStartTypes = marginStartTypes or insetTypes }

        fun marginEnd(insetTypes: Int): Step = apply { marginEndTypes = marginEndTypes or insetTypes }

        fun applyToView(view: View): Insetter {
            val rtl = view.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
            builder
                .paddingLeft(if (rtl) paddingEndTypes else paddingStartTypes)
                .paddingRight(if (rtl) paddingStartTypes else paddingEndTypes)
                .marginLeft(if (rtl) marginEndTypes else marginStartTypes)
                .marginRight(if (rtl) marginStartTypes else marginEndTypes)
            return builder.applyToView(view)
        }
    }
}
