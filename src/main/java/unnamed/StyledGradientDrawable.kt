/*
 * A GradientDrawable subclass with no added members or overrides.
 */
package unnamed

import android.graphics.drawable.GradientDrawable

class StyledGradientDrawable : GradientDrawable()
