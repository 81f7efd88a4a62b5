package unnamed;

/** What {@link IgniteVersionParser} reads: the version and whether the property utilities are supported. */
public final class IgniteVersionInfo {
    public final boolean utilitiesSupported;
    public final String version;

    public IgniteVersionInfo(boolean utilitiesSupported, String version) {
        this.utilitiesSupported = utilitiesSupported;
        this.version = version;
    }
}
