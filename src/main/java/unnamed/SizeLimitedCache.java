/*
 * Bounds a map by the total size of its entries, measured with getSize, and evicts the least
 * recently accessed entries once that total exceeds maxSize. Subclasses can override getSize to
 * weigh entries and onItemEvicted to react when an entry is dropped.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizeLimitedCache<T, Y> {
    public final long initialMaxSize;
    /**
     * Access order (the third argument, true) makes get and put move an entry to the end, so the
     * head of the iteration is the least recently used entry.
     */
    public final Map<T, Entry<Y>> entries = new LinkedHashMap<>(100, 0.75f, true);
    public long maxSize;
    public long currentSize;

    public SizeLimitedCache(long size) {
        this.initialMaxSize = size;
        this.maxSize = size;
    }

    public void clearMemory() {
        evictToSize(0);
    }

    public int getSize(@Nullable Y item) {
        return 1;
    }

    public void onItemEvicted(@NonNull T key, @Nullable Y item) {
        // optional override
    }

    @Nullable
    public synchronized Y get(@NonNull T key) {
        Entry<Y> entry = entries.get(key);
        return entry != null ? entry.value : null;
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    @Nullable
    public synchronized Y put(@NonNull T key, @Nullable Y value) {
        final int size = getSize(value);
        // An item as large as the limit or larger is never stored; it is reported as evicted and
        // null is returned. For example, size 1 with maxSize 1 is rejected.
        if (size >= maxSize) {
            onItemEvicted(key, value);
            return null;
        }

        // A null value stores a null entry and adds nothing to the size.
        if (value != null) {
            currentSize += size;
        }
        Entry<Y> entry = value == null ? null : new Entry<>(value, size);
        Entry<Y> old = entries.put(key, entry);
        if (old != null) {
            currentSize -= old.size;

            // Replacing a key with an equal value does not report the old value as evicted.
            if (!old.value.equals(value)) {
                onItemEvicted(key, old.value);
            }
        }
        // Trimming runs after the insert, so the new entry can push older entries out.
        trimToSize();

        return old != null ? old.value : null;
    }

    @Nullable
    public Y remove(@NonNull T key) {
        Entry<Y> entry;
        synchronized (this) {
            entry = entries.remove(key);
            if(entry != null) {
                currentSize -= entry.size;
            } else {
                return null;
            }
        }

        return entry.value;
    }

    public final void trimToSize() {
        evictToSize(maxSize);
    }

    public synchronized void evictToSize(long size) {
        // Example: with maxSize 2 and three entries of size 1, one pass removes only the head,
        // leaving currentSize at 2.
        while (currentSize > size) {
            Iterator<Map.Entry<T, Entry<Y>>> iterator = entries.entrySet().iterator();
            Map.Entry<T, Entry<Y>> last = iterator.next();

            Entry<Y> entry = last.getValue();
            currentSize -= entry.size;

            T key = last.getKey();
            iterator.remove();
            onItemEvicted(key, entry.value);
        }
    }

    public static final class Entry<Y> {
        public final Y value;
        public final int size;

        public Entry(Y value, int size) {
            this.value = value;
            this.size = size;
        }
    }
}
