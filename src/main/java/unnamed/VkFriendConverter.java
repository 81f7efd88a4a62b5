package unnamed;

import com.dormezo.sn_managers.vk.entities.VKFriendUser;

/**
 * Converts the VK friends to the sync model.
 */
public class VkFriendConverter extends VkUserConverterBase<VKFriendUser> {
    public VkFriendConverter(long serverTimestamp) {
        super(serverTimestamp);
    }
}
