/*
 * Keeps AnimationComposition objects keyed by URL in one shared least-recently-used cache. Null
 * URLs are never stored or looked up.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.collection.LruCache;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ResourceCache {

    public static final ResourceCache INSTANCE = new ResourceCache();

    /**
     * LruCache counts each entry as one unit by default, so the limit is 20 entries, and the least
     * recently used entry is dropped first.
     */
    public final LruCache<String, AnimationComposition> cache = new LruCache<>(20);

    @VisibleForTesting
    public ResourceCache() {
    }

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    @Nullable
    public AnimationComposition get(@Nullable String url) {
        // Null keys are turned away here because LruCache rejects null keys.
        if (url == null) {
            return null;
        }
        return cache.get(url);
    }

    public void put(@Nullable String url, AnimationComposition resource) {
        if (url == null) {
            return;
        }
        cache.put(url, resource);
    }

}
