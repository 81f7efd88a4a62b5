/*
 * Converts a user entity into a SocialNetwork by leaving convertFirst entirely to ConvertingBase,
 * which gets the device insert timestamp.
 */
package unnamed

import com.dormezo.sn_managers.tiktok.entities.TikTokUser
import com.dormezo.sync.sync_model.SocialNetwork

internal class TikTokUserConverter(deviceInsertTimestamp: Long) : ConvertingBase<TikTokUser>(deviceInsertTimestamp) {
    override fun convertFirst(inputList: TikTokUser): SocialNetwork {
        return super.convertFirst(inputList)
    }
}
