/*
 * Sizes and draws a Painter behind the content it wraps, acting as both a layout and a draw
 * modifier. Measuring raises the incoming minimum constraints through resolveConstraints, so the
 * layout is at least as large as the painter scaled by contentScale. The intrinsic measurements
 * apply the same scaling to the child's intrinsics. Drawing recomputes the scaled size for the
 * final bounds, positions it with alignment, and paints it before the wrapped content. equals and
 * hashCode cover all five constructor values.
 */
package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.times
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import kotlin.math.max
import kotlin.math.roundToInt

class ContentPainterModifier(
    val painter: Painter,
    val alignment: Alignment,
    val contentScale: ContentScale,
    val alpha: Float,
    val colorFilter: ColorFilter?
) : InspectorValueInfo(
    debugInspectorInfo {
        /**
         * These properties are what the layout inspector lists for this modifier.
         */
        name = "content"
        properties["painter"] = painter
        properties["alignment"] = alignment
        properties["contentScale"] = contentScale
        properties["alpha"] = alpha
        properties["colorFilter"] = colorFilter
    }
),
    LayoutModifier,
    DrawModifier {

    // Scales the painter's intrinsic size into dstSize using contentScale. Example: a 100x50
    // painter in 200x200 with ContentScale.Fit gets a factor of 2 on both axes, giving 200x100. An
    // empty destination gives Size.Zero, and a painter without intrinsic size simply fills
    // dstSize.
    private fun computeScaledSize(dstSize: Size): Size {
        if (dstSize.isEmpty()) return Size.Zero

        val intrinsicSize = painter.intrinsicSize
        if (intrinsicSize == Size.Unspecified) return dstSize

        // Dimensions the painter doesn't define fall back to the destination size
        val w = intrinsicSize.width
        val h = intrinsicSize.height
        val srcSize = Size(
            if (w.isInfinite() || w.isNaN()) dstSize.width else w,
            if (h.isInfinite() || h.isNaN()) dstSize.height else h
        )
        return srcSize * contentScale.computeScaleFactor(srcSize, dstSize)
    }

    /**
     * Raises the minimum size of the incoming constraints to the painter's scaled size, or to
     * the maximum size for a bounded painter without intrinsic size, unless both dimensions
     * are already fixed.
     */
    private fun resolveConstraints(constraints: Constraints): Constraints {
        // When both dimensions are fixed the size cannot change, so the painter is not consulted.
        val hasFixedDimensions = constraints.hasFixedWidth && constraints.hasFixedHeight
        if (hasFixedDimensions) {
            return constraints
        }

        // Despite its name, this is true only when width and height are both bounded.
        val constrainedWidth = constraints.hasBoundedWidth && constraints.hasBoundedHeight
        val painterIntrinsics = painter.intrinsicSize
        val hasSpecifiedIntrinsics = painterIntrinsics != Size.Unspecified
        // A painter without intrinsic size claims the whole bounded space, and if either dimension
        // is unbounded the constraints pass through unchanged.
        if (!hasSpecifiedIntrinsics) {
            if (constrainedWidth) {
                return constraints.copy(
                    minWidth = constraints.maxWidth,
                    minHeight = constraints.maxHeight
                )
            } else {
                return constraints
            }
        }

        // When both dimensions are bounded and one is fixed, the painter is scaled into the full
        // maximum box. Otherwise its intrinsic size, coerced into the constraints, is the target,
        // and an undefined dimension takes the minimum.
        val targetSize = if (constrainedWidth && (constraints.hasFixedWidth || constraints.hasFixedHeight)) {
            Size(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat())
        } else {
            val w = painterIntrinsics.width
            val h = painterIntrinsics.height
            val intrinsicWidth = if (w.isInfinite() || w.isNaN()) {
                constraints.minWidth.toFloat()
            } else constraints.coerceWidth(w)

            val intrinsicHeight = if (h.isInfinite() || h.isNaN()) {
                constraints.minHeight.toFloat()
            } else constraints.coerceHeight(h)
            Size(intrinsicWidth, intrinsicHeight)
        }
        val scaledSize = computeScaledSize(targetSize)

        // Only the minimums change. Example: fixed width 200, height 0..300 and a 100x50 painter
        // with Fit give target 200x300 and scaled size 200x100, so minHeight becomes 100.
        return constraints.copy(
            minWidth = constraints.constrainWidth(scaledSize.width.roundToInt()),
            minHeight = constraints.constrainHeight(scaledSize.height.roundToInt())
        )
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // The child is measured with the raised minimums and placed at the origin, and the layout
        // adopts whatever size the child reports.
        val resolvedConstraints = resolveConstraints(constraints)
        val placeable = measurable.measure(resolvedConstraints)
        return layout(placeable.width, placeable.height) {
            placeable.placeRelative(0, 0)
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        // Only maxHeight is set, so resolveConstraints keeps it equal to height. The larger of the
        // child's width and the painter scaled into that box wins. Example: with Crop, a 100x50
        // painter, height 100 and a child width of 50 give max(200, 50) = 200.
        return if (painter.intrinsicSize != Size.Unspecified) {
            val constraints = resolveConstraints(Constraints(maxHeight = height))
            val intrinsicWidth = measurable.minIntrinsicWidth(constraints.maxHeight)
            val size = computeScaledSize(Size(intrinsicWidth.toFloat(), height.toFloat()))
            max(size.width.roundToInt(), intrinsicWidth)
        } else {
            // A painter without intrinsic size adds nothing, so the child's value passes through.
            measurable.minIntrinsicWidth(height)
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        // Mirrors minIntrinsicWidth on the other axis, scaling into width by the child's minimum
        // height.
        return if (painter.intrinsicSize != Size.Unspecified) {
            val constraints = resolveConstraints(Constraints(maxWidth = width))
            val intrinsicHeight = measurable.minIntrinsicHeight(constraints.maxWidth)
            val size = computeScaledSize(Size(width.toFloat(), intrinsicHeight.toFloat()))
            max(size.height.roundToInt(), intrinsicHeight)
        } else {
            measurable.minIntrinsicHeight(width)
        }
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        // Same scheme as minIntrinsicWidth, but starting from the child's maximum intrinsic width.
        return if (painter.intrinsicSize != Size.Unspecified) {
            val constraints = resolveConstraints(Constraints(maxHeight = height))
            val intrinsicWidth = measurable.maxIntrinsicWidth(constraints.maxHeight)
            val size = computeScaledSize(Size(intrinsicWidth.toFloat(), height.toFloat()))
            max(size.width.roundToInt(), intrinsicWidth)
        } else {
            measurable.maxIntrinsicWidth(height)
        }
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        // Same scheme as minIntrinsicHeight, but starting from the child's maximum intrinsic
        // height.
        return if (painter.intrinsicSize != Size.Unspecified) {
            val constraints = resolveConstraints(Constraints(maxWidth = width))
            val intrinsicHeight = measurable.maxIntrinsicHeight(constraints.maxWidth)
            val size = computeScaledSize(Size(width.toFloat(), intrinsicHeight.toFloat()))
            max(size.height.roundToInt(), intrinsicHeight)
        } else {
            measurable.maxIntrinsicHeight(width)
        }
    }

    override fun ContentDrawScope.draw() {
        // Scaled size and offset come from the final draw size on every draw. Example: a 200x100
        // scaled painter centred in 200x200 is offset by (0, 50).
        val scaledSize = computeScaledSize(size)
        val alignedPosition = alignment.align(
            scaledSize.toIntSize(),
            size.toIntSize(),
            layoutDirection
        )

        val dx = alignedPosition.x.toFloat()
        val dy = alignedPosition.y.toFloat()
        drawContext.transform.translate(dx, dy)
        with(painter) {
            draw(scaledSize, alpha, colorFilter)
        }
        // The translation is undone before drawContent, so only the painter is shifted, not the
        // wrapped content.
        drawContext.transform.translate(-dx, -dy)
        drawContent()
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ContentPainterModifier) return false

        if (painter != other.painter) return false
        if (alignment != other.alignment) return false
        if (contentScale != other.contentScale) return false
        // compareTo treats NaN as equal to itself and 0f as different from -0f, which matches
        // Float.hashCode below, so equal modifiers always hash alike.
        if (alpha.compareTo(other.alpha) != 0) return false
        if (colorFilter != other.colorFilter) return false

        return true
    }

    override fun hashCode(): Int {
        var result = painter.hashCode()
        result = 31 * result + alignment.hashCode()
        result = 31 * result + contentScale.hashCode()
        result = 31 * result + alpha.hashCode()
        // A null colorFilter contributes 0.
        result = 31 * result + (colorFilter?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContentPainterModifier(painter=$painter, alignment=$alignment, " +
                "contentScale=$contentScale, alpha=$alpha, colorFilter=$colorFilter)"
    }
}
