package unnamed

import androidx.annotation.RestrictTo

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout

/**
 * Returns true if there is at least
 * 1. A checkbox prompt showing or,
 * 2. At least one visible button
 *
 * Returns false for a null layout.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal fun DialogActionButtonLayout?.hasVisibleButtonsOrPrompt(): Boolean {
    // The null check runs first, so the members are only read on a non-null layout.
    return this != null &&
            (visibleButtons.isNotEmpty() || checkBoxPrompt.isVisible())
}
