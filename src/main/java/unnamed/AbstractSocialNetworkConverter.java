/*
 * Base converter from an ISMSNUser of type T to a sync-model SocialNetwork; convertFirst copies
 * the friend flag and stamps every entity with the one server timestamp fixed at construction.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.entities.ISMSNUser;
import com.dormezo.sync.sync_model.SocialNetwork;

public abstract class AbstractSocialNetworkConverter<T extends ISMSNUser> extends ListConverter<T, SocialNetwork>
{
	protected final long mServerTimestamp;

	public AbstractSocialNetworkConverter(long serverTimestamp)
	{
		mServerTimestamp = serverTimestamp;
	}

	@NonNull
	@Override
	public SocialNetwork convertFirst(@NonNull T sn)
	{
		SocialNetwork entity = new SocialNetwork();

		entity.setIsFriend(sn.isFriend());
		entity.setLastDataUpdateTimestamp(mServerTimestamp);

		return entity;
	}
}
