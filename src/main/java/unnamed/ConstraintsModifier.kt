/*
 * Measures and places its child unchanged at the origin, but first records each incoming
 * constraints in a state flow so a suspended size request can resume.
 */
package unnamed

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Запоминает ограничения при измерении и отдаёт первый полученный из них размер.
 */
class ConstraintsModifier : SizeRequest, LayoutModifier {
    val constraints = stateFlowOf(zeroConstraints)

    /**
     * Suspends until the first recorded constraints that toSize turns into a non-null size, then
     * returns that size.
     */
    override suspend fun retrieveAsync(): Size =
        SizeFlow(constraints).first()

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        this@ConstraintsModifier.constraints.value = constraints

        val placeable = measurable.measure(constraints)

        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}
