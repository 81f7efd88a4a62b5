package unnamed

import com.dormezo.sn_managers.ig.entities.IGFriendUser
import com.dormezo.utils.NamesHelper
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse.NetworkBasicObject

/**
 * The server's basic record of an Instagram profile, as an Instagram friend. Only this direction
 * is used.
 */
class NetworkBasicObjectConverter : ListConverter<NetworkBasicObject, IGFriendUser>() {
    override fun convertFirst(input: NetworkBasicObject): IGFriendUser =
        IGFriendUser().apply {
            idStr = input.userId
            userName = input.userName
            firstName = input.firstName
            middleName = input.middleName
            lastName = input.lastName
            setSmallPictureUrl(input.thumbnailUrl)
            bigPictureUrl = input.bigPhotoUrl ?: input.thumbnailUrl
            if (firstName.isNullOrEmpty() && lastName.isNullOrEmpty() && !input.userName.isNullOrEmpty()) {
                val nameHolder = NamesHelper.generateContactName(input.userName)
                firstName = nameHolder.firstName
                lastName = nameHolder.lastName
            }
        }

    override fun convertSecond(input: IGFriendUser): NetworkBasicObject {
        throw UnsupportedOperationException("not in use")
    }
}
