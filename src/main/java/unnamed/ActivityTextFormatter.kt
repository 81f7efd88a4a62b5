package unnamed

import android.app.Activity
import android.widget.TextView

import java.text.NumberFormat

internal class ActivityTextFormatter(
    private val activity: Activity,
    textView: TextView,
    numberFormat: NumberFormat
) : ContactCounterUpdater(textView, numberFormat) {
    /**
     * Counter updates stop once ActivityUtils reports the activity as dead.
     */
    override fun shouldUpdate(): Boolean = !ActivityUtils.isActivityDead(activity)
}
