/*
 * Search tutorial step supplying only its icon and title resources to BaseSearchTutorialStep.
 */
package unnamed

import com.dormezo.syncmeapp.R

internal class SearchTutorialPage : BaseSearchTutorialStep() {

    override fun getIconRes(): Int = R.drawable.fragment_search_tutorial

    override fun getTitleRes(): Int = R.string.activity_registration__switching_titles__search_v2
}
