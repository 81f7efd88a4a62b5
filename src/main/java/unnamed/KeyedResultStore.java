/*
 * Keeps result providers in two maps by key: one for providers whose isSingleton is true and one
 * for the rest, so a single key can hold one of each. The flag given to getProvider picks the map,
 * and putProvider replaces any provider already under that key in its map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class KeyedResultStore {
    public final Map<CacheKey2, ResultProvider<?>> factoryProviders = new HashMap();
    public final Map<CacheKey2, ResultProvider<?>> singletonProviders = new HashMap();

    public ResultProvider<?> getProvider(CacheKey2 cacheKey2, boolean z) {
        return selectMap(z).get(cacheKey2);
    }

    public final Map<CacheKey2, ResultProvider<?>> selectMap(boolean z) {
        return z ? this.singletonProviders : this.factoryProviders;
    }

    public void putProvider(CacheKey2 cacheKey2, ResultProvider<?> provider) {
        selectMap(provider.isSingleton()).put(cacheKey2, provider);
    }

    /**
     * Removes the entry only if it still equals the given provider, so a caller holding a provider
     * that was since replaced does not remove the newer one.
     */
    public void removeProvider(CacheKey2 cacheKey2, ResultProvider<?> provider) {
        Map map = selectMap(provider.isSingleton());
        if (provider.equals(map.get(cacheKey2))) {
            map.remove(cacheKey2);
        }
    }
}
