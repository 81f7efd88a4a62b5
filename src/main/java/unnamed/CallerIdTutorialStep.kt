/*
 * A Caller ID tutorial step that gives the shared search-tutorial base its own icon and title
 * resources.
 */
package unnamed

import com.dormezo.syncmeapp.R

class CallerIdTutorialStep : BaseSearchTutorialStep() {
    override fun getIconRes(): Int {
        return R.drawable.fragment_callerid_tutorial
    }

    override fun getTitleRes(): Int {
        return R.string.activity_registration__switching_titles__callerId_v2
    }
}
