/*
 * Extension functions that put a badge at the end side of a TextView, plus helpers for compound
 * drawables and ConstraintLayout width. applyBadge and applyCompactBadge limit the line count and
 * set end ellipsizing, then branch on the badge type. The logo type installs an inset logo image.
 * The other types get a label and color, and applyBadgeStyle converts their dp and sp sizes to
 * pixels, wraps a RoundedTextDrawable in a BadgeDrawable and installs it as the end compound
 * drawable. Each of these calls replaces the end drawable, so the last call wins.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.utils.getColorCompat

fun TextView.applyBadgeStyle(
    label: String,
    @ColorInt backgroundColor: Int,
    textSizeSp: Float,
    horizontalPaddingDp: Float,
    minHeightDp: Float,
    lineSpacingSp: Float,
    cornerRadiusDp: Float,
    drawablePaddingDp: Float,
) {
    // Text size and line spacing use scaledDensity so they follow the user's font scale, while the
    // other sizes use density. At density 2 with scaledDensity 2.3, textSizeSp 9 gives 20.7 px and
    // horizontalPaddingDp 7 gives 14 px.
    val density = context.resources.displayMetrics.density
    val scaledDensity = context.resources.displayMetrics.scaledDensity
    val drawable = RoundedTextDrawable(
        label,
        backgroundColor,
        textSizeSp * scaledDensity,
        horizontalPaddingDp * density,
        minHeightDp * density,
        lineSpacingSp * scaledDensity,
        cornerRadiusDp * density,
    )
    val wrappedDrawable = BadgeDrawable(drawable, this)
    // Relative slots put the badge on the right in left-to-right layouts and on the left in
    // right-to-left ones; start, top and bottom are cleared here.
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, wrappedDrawable, null)
    // Truncated to whole pixels: 6 dp at density 2.625 is 15.75, which becomes 15 px.
    compoundDrawablePadding = (drawablePaddingDp * density).toInt()
}

/** Replaces only the given compound drawables (relative to the layout direction); the rest stay. */
private fun TextView.updateCompoundDrawablesRelative(
    start: Drawable? = compoundDrawablesRelative[0],
    top: Drawable? = compoundDrawablesRelative[1],
    end: Drawable? = compoundDrawablesRelative[2],
    bottom: Drawable? = compoundDrawablesRelative[3],
) = setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)

fun TextView.clearCompoundDrawables() {
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
}

/**
 * Same as applyBadge with the default limit of two lines.
 */
fun TextView.setBadge(badgeType: BadgeType) = applyBadge(badgeType)

fun TextView.applyBadge(badgeType: BadgeType, maxLines: Int = 2) {
    // The line cap and end ellipsizing make long text truncate with an ellipsis instead of growing
    // without limit beside the badge.
    setMaxLines(maxLines)
    ellipsize = TextUtils.TruncateAt.END

    // Dormezo shows the logo image instead of a text pill. The early return skips the label and
    // color lookup.
    if (badgeType == BadgeType.Dormezo) {
        // Only the end slot is replaced, so the other compound drawables stay. The 6 dp inset on
        // the drawable's left supplies the gap, because this path does not set
        // compoundDrawablePadding. At density 3 that is 18 px.
        val drawable = ContextCompat.getDrawable(context, R.drawable.identity_logo)
        val density = context.resources.displayMetrics.density
        updateCompoundDrawablesRelative(
            end = InsetDrawable(drawable, (6 * density).toInt(), 0, 0, 0),
        )
        return
    }

    // Picks the label string and background color for each text badge type.
    val (label, color) = when (badgeType) {
        BadgeType.Spammer -> context.getString(R.string.likely_spam) to context.getColorCompat(R.color.spamColor)
        BadgeType.Business -> context.getString(R.string.likely_business) to context.getColorCompat(R.color.businessBadgeColor)
        BadgeType.Fraud -> context.getString(R.string.likely_fraud) to context.getColorCompat(R.color.suspectedFraudColor)
        BadgeType.Dormezo -> context.getString(zendesk.support.R.string.app_name) to context.getColorCompat(R.color.colorPrimary)
    }

    // Sizes are in dp and sp; applyBadgeStyle converts them with the display metrics.
    applyBadgeStyle(
        label = label,
        backgroundColor = color,
        textSizeSp = 9f,
        horizontalPaddingDp = 7f,
        minHeightDp = 16f,
        lineSpacingSp = 3f,
        cornerRadiusDp = 22f,
        drawablePaddingDp = 6f,
    )
}

/**
 * Smaller variant of applyBadge with a 4 dp logo inset and smaller pill sizes.
 */
fun TextView.applyCompactBadge(badgeType: BadgeType, maxLines: Int = 2) {
    setMaxLines(maxLines)
    ellipsize = TextUtils.TruncateAt.END

    if (badgeType == BadgeType.Dormezo) {
        val drawable = ContextCompat.getDrawable(context, R.drawable.identity_logo)
        val density = context.resources.displayMetrics.density
        updateCompoundDrawablesRelative(
            end = InsetDrawable(drawable, (4 * density).toInt(), 0, 0, 0),
        )
        return
    }

    val (label, color) = when (badgeType) {
        BadgeType.Spammer -> context.getString(R.string.likely_spam) to context.getColorCompat(R.color.spamColor)
        BadgeType.Business -> context.getString(R.string.likely_business) to context.getColorCompat(R.color.businessBadgeColor)
        BadgeType.Fraud -> context.getString(R.string.likely_fraud) to context.getColorCompat(R.color.suspectedFraudColor)
        BadgeType.Dormezo -> context.getString(zendesk.support.R.string.app_name) to context.getColorCompat(R.color.colorPrimary)
    }

    applyBadgeStyle(
        label = label,
        backgroundColor = color,
        textSizeSp = 8f,
        horizontalPaddingDp = 5f,
        minHeightDp = 14f,
        lineSpacingSp = 2f,
        cornerRadiusDp = 18f,
        drawablePaddingDp = 7f,
    )
}

/**
 * Sets the width to MATCH_CONSTRAINT, so the constraints decide the width. Reassigning
 * layoutParams makes the view lay out again. Views whose params are not ConstraintLayout params
 * are left unchanged.
 */
fun TextView.setWidthToMatchContent() {
    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
        it.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        layoutParams = it
    }
}

/**
 * Same pattern as above, but the width follows the text. Non-ConstraintLayout params are ignored.
 */
fun TextView.setWidthToWrapContent() {
    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
        it.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        layoutParams = it
    }
}

/**
 * A resource id of 0 clears all four compound drawables.
 */
fun TextView.setStartDrawableRes(@DrawableRes res: Int) {
    if (res == 0) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        return
    }
    val drawable = ContextCompat.getDrawable(context, res)
    // The drawable goes into the end slot, wrapped in BadgeDrawable, and the other slots are
    // cleared. If the lookup returns null, the end slot is cleared as well.
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable?.let { BadgeDrawable(it, this) }, null)
}
