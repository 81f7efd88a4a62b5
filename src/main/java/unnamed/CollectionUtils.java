package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe collection helpers under the names the contacts, social-network and UI code use.
 */
public class CollectionUtils extends com.dormezo.syncmecore.collections.CollectionUtils {

    public static boolean isCollectionNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static <T> boolean isArrayNullOrEmpty(T[] array) {
        return isEmpty(array);
    }

    public static boolean isMapNullOrEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static <T> void addAllTo(T[] array, Collection<T> collection) {
        addAll(array, collection);
    }

    public static <T> void addAllSafe(Collection<T> fromCollection, Collection<T> toCollection) {
        addAll(fromCollection, toCollection);
    }

    /**
     * The entries ordered by value, highest first.
     */
    public static <K, V extends Comparable<? super V>> ArrayList<Map.Entry<K, V>> sortedEntriesByValue(Map<K, V> map) {
        ArrayList<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
        entries.sort((first, second) -> second.getValue().compareTo(first.getValue()));
        return entries;
    }

    public static String toDebugString(Collection<?> collection) {
        return CollectionUtils.toString(collection);
    }

    /**
     * The values of the array in key order.
     */
    public static <T> List<T> toList(SparseArray<T> array) {
        List<T> list = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            list.add(array.valueAt(i));
        }
        return list;
    }
}
