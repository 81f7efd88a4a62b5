/*
 * Maps a type name and a version string to a RevisionState. Type names are upper-cased in
 * register, lookup and hasType, so they match case-insensitively; versions must match exactly.
 * createDefault uses OLD as the default and registers, for one type, 2.1 as OLD and 3.0 and 4.0 as
 * NEW.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class VersionRegistry {
    public final Map<String, Map<String, RevisionState>> versionsByType = new HashMap<>();
    public RevisionState defaultVersion;

    public static VersionRegistry createDefault() {
        VersionRegistry registry = new VersionRegistry(RevisionState.OLD);

        registry.register("VCARD", "2.1", RevisionState.OLD);
        registry.register("VCARD", "3.0", RevisionState.NEW);
        registry.register("VCARD", "4.0", RevisionState.NEW);

        return registry;
    }

    public VersionRegistry(RevisionState defaultVersion) {
        this.defaultVersion = defaultVersion;
    }

    public void register(String type, String version, RevisionState revisionState) {
        // A null type stays null and becomes its own HashMap key; registering the same type and
        // version again overwrites the earlier state.
        String uppercase = (type == null) ? null : type.toUpperCase();
        Map<String, RevisionState> versions = versionsByType.get(uppercase);
        if (versions == null) {
            versions = new HashMap<>();
            this.versionsByType.put(uppercase, versions);
        }
        versions.put(version, revisionState);
    }

    public RevisionState getDefaultVersion() {
        return this.defaultVersion;
    }

    /**
     * Returns null for an unknown type or version and does not fall back to defaultVersion; for
     * example, lookup("vcard", "3.0") gives NEW, but lookup("vcard", "3") gives null.
     */
    public RevisionState lookup(String type, String version) {
        String uppercase = (type == null) ? null : type.toUpperCase();
        Map<String, RevisionState> versions = this.versionsByType.get(uppercase);
        if (versions == null) {
            return null;
        }
        return versions.get(version);
    }

    public boolean hasType(String type) {
        String uppercase = (type != null) ? type.toUpperCase() : type;
        return this.versionsByType.containsKey(uppercase);
    }

    public void setDefaultVersion(RevisionState version) {
        this.defaultVersion = version;
    }
}
