/*
 * Converts network-lookup responses into SocialNetwork sync models, one model per input element,
 * in the collection's iteration order.
 */
package unnamed

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.DataSource
import com.dormezo.sync.sync_model.PhotoSyncField
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse

/**
 * Mapper object for SocialNetworks
 */
object SocialNetworkMapper {

    @JvmStatic
    fun toSocialNetworks(networkBasicObjectList: Collection<DCGetNetworksByPhoneResponse.NetworkBasicObject>): List<SocialNetwork> =
        networkBasicObjectList.map(::toSocialNetwork)


    fun toSocialNetwork(networkBasicObject: DCGetNetworksByPhoneResponse.NetworkBasicObject) = SocialNetwork().apply {
        setId(networkBasicObject.userId)
        // The type is assigned only when the type string resolves; otherwise the model keeps the
        // value it had after construction.
        SocialNetworkType.getNetworkTypeFromNetworkTypeStr(networkBasicObject.type.toString())
            ?.let { networkType -> type = networkType }

        // Null or blank URLs leave bigPhoto unset, which is why the `!!` below cannot fail; the
        // same numeric type value selects the photo's DataSource.
        if (!networkBasicObject.bigPhotoUrl.isNullOrBlank()) {
            bigPhoto = PhotoSyncField(true, DataSource.getBySourceNum(networkBasicObject.type), networkBasicObject.bigPhotoUrl!!)
        }

        firstName = networkBasicObject.firstName
        lastName = networkBasicObject.lastName
        middleName = networkBasicObject.middleName
        smallImageUrl = networkBasicObject.thumbnailUrl
    }
}
