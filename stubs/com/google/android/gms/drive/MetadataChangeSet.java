// Stand-in for the Google Drive Android API (play-services-drive, withdrawn and not on Maven Central): the metadata to set on a new file or folder.
package com.google.android.gms.drive;

import com.google.android.gms.drive.metadata.CustomPropertyKey;

import java.util.HashMap;
import java.util.Map;

public final class MetadataChangeSet {
    final String title;
    final String mimeType;
    final Map<CustomPropertyKey, String> customProperties;

    private MetadataChangeSet(String title, String mimeType, Map<CustomPropertyKey, String> customProperties) {
        this.title = title;
        this.mimeType = mimeType;
        this.customProperties = customProperties;
    }

    public static final class Builder {
        private String title;
        private String mimeType;
        private final Map<CustomPropertyKey, String> customProperties = new HashMap<>();

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setCustomProperty(CustomPropertyKey key, String value) {
            customProperties.put(key, value);
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title, mimeType, new HashMap<>(customProperties));
        }
    }
}
