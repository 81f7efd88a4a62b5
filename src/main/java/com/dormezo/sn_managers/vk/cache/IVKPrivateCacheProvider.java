/*
 * Marker interface for the private VK cache that adds nothing to the base cache provider contract.
 */
package com.dormezo.sn_managers.vk.cache;

import com.dormezo.sn_managers.base.cache.ISMSNCacheProvider;

public interface IVKPrivateCacheProvider extends ISMSNCacheProvider {

}
