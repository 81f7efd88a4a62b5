/*
 * Converter for VKUser bound to a sync id; convertFirst only forwards to the base implementation,
 * adding the non-null contract annotations.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.vk.entities.VKUser;
import com.dormezo.sync.sync_model.SocialNetwork;

public class VKUserConverter extends VkUserConverterBase<VKUser>
{
	public VKUserConverter(long syncId)
	{
		super(syncId);
	}
	
	@NonNull
	@Override
	public SocialNetwork convertFirst(@NonNull VKUser vkUser)
	{
		return super.convertFirst(vkUser);
	}
}
