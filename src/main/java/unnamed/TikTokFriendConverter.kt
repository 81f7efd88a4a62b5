package unnamed

import com.dormezo.sn_managers.tiktok.entities.TikTokFriendUser

/**
 * Converts scraped TikTok followers to the sync model.
 */
class TikTokFriendConverter(deviceInsertTimestamp: Long) : ConvertingBase<TikTokFriendUser>(deviceInsertTimestamp)
