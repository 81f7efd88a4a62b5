/*
 * Immutable wrapper around a single StoredConfig reference, set once at construction.
 */
package unnamed;

public final class ConfigHolder2 {
    public final StoredConfig config;

    public ConfigHolder2(StoredConfig config) {
        this.config = config;
    }
}
