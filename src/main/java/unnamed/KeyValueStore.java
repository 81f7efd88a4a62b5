/*
 * Store contract for writing int values by key and reading all entries back as strings.
 */
package unnamed;

import java.util.Map;

public interface KeyValueStore {
    void putInt(String key, int value);

    Map<String, String> getAll();
}
