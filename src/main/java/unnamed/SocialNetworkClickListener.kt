package unnamed

import android.view.View
import androidx.annotation.UiThread

/**
 * An interface used to handle click of a social network for a person
 */
interface SocialNetworkClickListener {

    /**
     * Will be called when the user clicks on the social network card
     * @param viewClicked the UI component clicked
     * @param networkTypeStr the social network type of the clicked component
     * @param socialNetworkWebpageDetails the web page details
     * @param allowAccessToPersonData whether access to the person's data is allowed
     */
    @UiThread
    fun onSocialNetworkClick(viewClicked: View, networkTypeStr: String, socialNetworkWebpageDetails: SocialNetworkWebPageDetails?, allowAccessToPersonData: Boolean)

    /**
     * Will be called when the user clicks on the social network person's data that is displayed on the social network list
     * @param viewClicked the UI component clicked
     * @param networkTypeStr the social network type of the clicked component
     * @param socialNetworkWebpageDetails the web page details
     * @param allowAccessToPersonData whether access to the person's data is allowed
     */
    @UiThread
    fun onSocialNetworkPersonDataClick(viewClicked: View, networkTypeStr: String, socialNetworkWebpageDetails: SocialNetworkWebPageDetails?, allowAccessToPersonData: Boolean)
}
