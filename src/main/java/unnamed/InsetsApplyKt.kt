/*
 * Applies window insets to a view's margins or padding, and zeroes consumed insets in a
 * WindowInsetsCompat builder. For each side, InsetTypeSides holds a bit mask of inset types. A
 * zero mask keeps the view's current value. Otherwise the value is the given initial value plus
 * that side of the insets for the mask. The three top-level functions only forward to the
 * extensions. getInsetsForTypes picks visible insets or insets that ignore visibility.
 */
package unnamed

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

/**
 * lastLegalRevision is passed on as the initial margins.
 */
fun applyMarginInsets(
  view: View,
  insets: WindowInsetsCompat,
  typesToApply: InsetTypeSides,
  lastLegalRevision: EdgeInsets,
  useInsetsIgnoringVisibility: Boolean,
) = view.applyMarginsTo(
  insets, typesToApply, lastLegalRevision, useInsetsIgnoringVisibility
)

fun applyPaddingInsets(
  view: View,
  insets: WindowInsetsCompat,
  typesToApply: InsetTypeSides,
  initialPadding: EdgeInsets,
  useInsetsIgnoringVisibility: Boolean,
) = view.applyPaddingsTo(
  insets, typesToApply, initialPadding, useInsetsIgnoringVisibility
)

fun WindowInsetsCompat.Builder.applyBuilderInsets(
  insetType: Int,
  insets: WindowInsetsCompat,
  typesToRemoveFromInsets: InsetTypeSides,
  useInsetsIgnoringVisibility: Boolean,
) = applyInsetsToBuilder(
  insetType, insets, typesToRemoveFromInsets, useInsetsIgnoringVisibility
)

/**
 * Adding to fixed initial margins means each dispatch replaces the old result instead of stacking.
 * For example, an initial bottom of 16 and a bottom inset of 48 give 64, and a later inset of 0
 * gives 16 again.
 */
fun View.applyMarginsTo(
  insets: WindowInsetsCompat, typesToApply: InsetTypeSides, initialMargins: EdgeInsets, ignoreVisibility: Boolean) {
  if (typesToApply.isEmpty()) {
    return
  }

  val lp = layoutParams
  // Without MarginLayoutParams there are no margins to set, so the call is reported through fail()
  // and the view is left unchanged.
  if (lp !is ViewGroup.MarginLayoutParams) {
    ("Margin window insets handling requested but View's LayoutParams do not " +
            "extend MarginLayoutParams")
      .fail()
    return
  }

  // A zero mask means no inset type is applied on this side, so the current margin is kept as is.
  val left = if (typesToApply.leftTypes == 0) {
    lp.leftMargin
  } else {
    initialMargins.left +
            insets.getInsetsForTypes(
              typesToApply.leftTypes, ignoreVisibility
            ).left
  }
  val top = if (typesToApply.topTypes == 0) {
    lp.topMargin
  } else {
    initialMargins.top +
            insets.getInsetsForTypes(
              typesToApply.topTypes, ignoreVisibility
            ).top
  }
  val right = if (typesToApply.rightTypes == 0) {
    lp.rightMargin
  } else {
    initialMargins.right +
            insets.getInsetsForTypes(
              typesToApply.rightTypes, ignoreVisibility
            ).right
  }
  val bottom = if (typesToApply.bottomTypes == 0) {
    lp.bottomMargin
  } else {
    initialMargins.bottom +
            insets.getInsetsForTypes(
              typesToApply.bottomTypes, ignoreVisibility
            ).bottom
  }

  // If any margin changed, apply the updated layout params
  if (MarginUpdater.update(lp, left, top, right, bottom)) {
    // Assigning layoutParams goes through setLayoutParams, which makes the view request a layout
    // with the updated margins.
    layoutParams = lp
    // ...and if we're below Oreo, also request a layout pass from the parent
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      parent.requestLayout()
    }
  }
}

fun View.applyPaddingsTo(
  insets: WindowInsetsCompat,
  typesToApply: InsetTypeSides,
  initialPaddings: EdgeInsets,
  ignoreVisibility: Boolean,
) {
  // With nothing to apply, the padding is left untouched.
  if (typesToApply.isEmpty()) {
    return
  }

  // Each side is computed like the margins: the current padding when its mask is zero, otherwise
  // initial padding plus that side's inset.
  setPadding(
    if (typesToApply.leftTypes == 0) {
      paddingLeft
    } else {
      initialPaddings.left +
              insets
              .getInsetsForTypes(
                typesToApply.leftTypes, ignoreVisibility
              )
              .left
    },
    if (typesToApply.topTypes == 0) {
      paddingTop
    } else {
      initialPaddings.top +
              insets
              .getInsetsForTypes(
                typesToApply.topTypes, ignoreVisibility
              )
              .top
    },
    if (typesToApply.rightTypes == 0) {
      paddingRight
    } else {
      initialPaddings.right +
              insets
              .getInsetsForTypes(
                typesToApply.rightTypes, ignoreVisibility
              )
              .right
    },
    if (typesToApply.bottomTypes == 0) {
      paddingBottom
    } else {
      initialPaddings.bottom +
              insets
              .getInsetsForTypes(
                typesToApply.bottomTypes, ignoreVisibility
              )
              .bottom
    },
  )
}

/**
 * Returns the same builder. For each side whose mask contains the type, that side of the type's
 * insets is set to 0, and the other sides keep their values. For example, if the type was applied
 * only on the bottom, the bottom becomes 0 and left, top and right stay.
 */
fun WindowInsetsCompat.Builder.applyInsetsToBuilder(
  type: Int,
  windowInsets: WindowInsetsCompat,
  applied: InsetTypeSides,
  ignoreVisibility: Boolean) = apply {
  // Only touch the insets if every bit of the requested type was applied
  if ((applied.combinedTypes and type) != type) {
    // If only some bits of a multi-bit type were applied, the builder is left as it was for that
    // type.
    return@apply
  }

  val initialInsets = windowInsets.getInsetsForTypes(
      type, ignoreVisibility
    )
  // All-zero insets have nothing to remove, so setInsets is skipped.
  if (initialInsets != Insets.NONE) {
    setInsets(
      type, Insets.of(
        if ((applied.leftTypes and type) != 0) 0
        else initialInsets.left,
        if ((applied.topTypes and type) != 0) 0
        else initialInsets.top,
        if ((applied.rightTypes and type) != 0) 0
        else initialInsets.right,
        if ((applied.bottomTypes and type) != 0) 0
        else initialInsets.bottom,
      )
    )
  }
}

/**
 * getInsetsIgnoringVisibility also reports insets for bars that are hidden. In WindowInsetsCompat
 * it throws IllegalArgumentException when the mask contains the IME type.
 */
fun WindowInsetsCompat.getInsetsForTypes(
  typeMask: Int,
  ignoreVisibility: Boolean,
): Insets = if (ignoreVisibility) getInsetsIgnoringVisibility(typeMask) else getInsets(typeMask)
