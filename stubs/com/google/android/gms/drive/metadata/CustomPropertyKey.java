// Stand-in for the Google Drive Android API (play-services-drive, withdrawn and not on Maven Central): the key of a custom file property.
package com.google.android.gms.drive.metadata;

public final class CustomPropertyKey {
    public static final int PUBLIC = 0;
    public static final int PRIVATE = 1;

    private final String key;
    private final int visibility;

    public CustomPropertyKey(String key, int visibility) {
        this.key = key;
        this.visibility = visibility;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CustomPropertyKey && ((CustomPropertyKey) other).key.equals(key)
                && ((CustomPropertyKey) other).visibility == visibility;
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + visibility;
    }
}
