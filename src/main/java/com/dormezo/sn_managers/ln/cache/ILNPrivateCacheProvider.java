/*
 * Adds access-token retrieval to the shared cache provider contract and names the key the token is
 * cached under.
 */
package com.dormezo.sn_managers.ln.cache;

import com.dormezo.sn_managers.base.cache.ISMSNCacheProvider;

import org.a.d.k;

public interface ILNPrivateCacheProvider extends ISMSNCacheProvider {

    String ACCESS_TOKEN_CACHE_KEY = "ACCESS_TOKEN_CACHE_KEY";

    //////////////
    // auth
    //////////////
    k getAccessToken();
}
