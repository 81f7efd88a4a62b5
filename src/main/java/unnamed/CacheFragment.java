package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A retained fragment that keeps a key-value cache for an activity.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CacheFragment
        extends Fragment {
    /**
     * Entries live as long as the retained fragment does, which means they survive activity
     * recreation.
     */
    public final Map<String, Object> cache = new HashMap<>();

    /**
     * Gets an existing or creates a new instance of CacheFragment for the activity
     *
     * @param activity the activity from the context the CacheFragment is used
     * @return instance of CacheFragment
     */
    public static CacheFragment getOrCreate(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("CacheFragment");
        if (fragment instanceof CacheFragment) {
            return (CacheFragment) fragment;
        }
        CacheFragment cacheFragment = new CacheFragment();
        // Retained so that the cache outlives configuration changes of the activity.
        cacheFragment.setRetainInstance(true);
        fragmentManager.beginTransaction()
                .add(cacheFragment, "CacheFragment")
                .commit();
        return cacheFragment;
    }

    /**
     * Gets cached value
     *
     * @param key cache key
     * @return cached value
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T getCached(@NonNull String key) {
        try {
            // The cast is unchecked. A value of another type fails at the caller's use site, not
            // here.
            return (T) cache.get(key);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Gets value from the cache or creates it and saves it
     *
     * @param key     cache key
     * @param factory factory that supplies data
     * @return cached value
     */
    @NonNull
    public <T> T getOrCompute(@NonNull String key, @NonNull ValueFactory<T> factory) {
        T cachedValue = getCached(key);
        // null means absent. A factory that returns null is called again on every lookup, and
        // putCached then receives null despite @NonNull.
        if (cachedValue != null) {
            return cachedValue;
        }

        T value = factory.get();
        putCached(key, value);
        return value;
    }

    /**
     * Puts value to the cache
     *
     * @param key   cache key
     * @param value cached value
     */
    public <T> void putCached(@NonNull String key, @NonNull T value) {
        // Replaces any earlier value stored under the same key.
        cache.put(key, value);
    }

    /**
     * Value factory used to request data from
     *
     * @param <T> data type
     */
    public interface ValueFactory<T> {
        @NonNull
        T get();
    }
}
