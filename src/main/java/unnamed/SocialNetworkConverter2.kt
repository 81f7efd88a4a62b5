/*
 * Converts social network records between the web-service response type and the Room entity in
 * both directions, copying the same nine fields by hand each way.
 */
package unnamed

import com.dormezo.caller_id.db.room.entity.SocialNetworkEntity
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork

class SocialNetworkConverter2 : ListConverter<SocialNetwork, SocialNetworkEntity>() {

    /**
     * Response fields prefixed with m, such as mFirstName, map to unprefixed entity fields, and
     * userName maps to username.
     */
    override fun convertFirst(socialNetwork: SocialNetwork): SocialNetworkEntity {
        return SocialNetworkEntity(
                idType = socialNetwork.idType,
                socialNetworkId = socialNetwork.mSocialNetworkId,
                socialNetworkType = socialNetwork.socialNetworkType,
                thumbnail = socialNetwork.thumbnail,
                firstName = socialNetwork.mFirstName,
                middleName = socialNetwork.mMiddleName,
                lastName = socialNetwork.mLastName,
                profileUrl = socialNetwork.profileUrl,
                username = socialNetwork.userName
        )
    }

    override fun convertSecond(socialNetworkEntity: SocialNetworkEntity): SocialNetwork {
        // The response object is built with its no-argument constructor and then filled by
        // property assignment, unlike the entity, which takes all fields as named constructor
        // arguments.
        return SocialNetwork().also {
            it.idType = socialNetworkEntity.idType
            it.mSocialNetworkId = socialNetworkEntity.socialNetworkId
            it.socialNetworkType = socialNetworkEntity.socialNetworkType
            it.thumbnail = socialNetworkEntity.thumbnail
            it.mFirstName = socialNetworkEntity.firstName
            it.mMiddleName = socialNetworkEntity.middleName
            it.mLastName = socialNetworkEntity.lastName
            it.profileUrl = socialNetworkEntity.profileUrl
            it.userName = socialNetworkEntity.username
        }
    }
}
