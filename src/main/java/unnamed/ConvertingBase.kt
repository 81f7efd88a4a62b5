package unnamed

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.tiktok.entities.TikTokUser
import com.dormezo.sync.sync_model.DataSource
import com.dormezo.sync.sync_model.PhotoSyncField
import com.dormezo.sync.sync_model.SocialNetwork

/**
 * Converts a TikTok user, as scraped, to the sync model. Only this direction is used.
 */
abstract class ConvertingBase<T : TikTokUser>(deviceInsertTimestamp: Long) : AbstractSocialNetworkConverter<T>(deviceInsertTimestamp) {

    override fun convertFirst(inputList: T): SocialNetwork {
        val result = super.convertFirst(inputList)
        result.setType(SocialNetworkType.TIKTOK)
        result.setId(inputList.id)
        result.setUserName(inputList.userName)
        result.setFirstName(inputList.firstName)
        result.setMiddleName(inputList.middleName)
        result.setLastName(inputList.lastName)
        result.setSmallImageUrl(inputList.smallImageUrl)
        if (!inputList.userName.isNullOrEmpty()) {
            result.setProfileUrl("https://www.tiktok.com/@" + inputList.userName)
        }
        val bigPhotoUrl = inputList.bigPictureUrl ?: inputList.smallImageUrl
        if (!bigPhotoUrl.isNullOrEmpty()) {
            result.bigPhoto = PhotoSyncField(true, DataSource.TIKTOK, bigPhotoUrl)
        }
        return result
    }

    override fun convertSecond(input: SocialNetwork): T {
        throw UnsupportedOperationException("not in use")
    }
}
