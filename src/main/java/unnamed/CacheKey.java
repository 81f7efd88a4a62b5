/*
 * Wraps a string cache key whose equality, hash and text form all come from that string alone.
 * Each nested subclass builds the string from a fixed prefix, optional width and height, and the
 * source value, using Locale.US so the digits stay ASCII. UriKey stores null for a null uri, and
 * FileKey, UrlExKey and UrlKey store null when TextUtils3.isNullOrEmptyLegacy accepts the input.
 * CacheKeyParser reads the trailing part back from contact-style keys.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Locale;

public abstract class CacheKey {
    public final String key;

    public CacheKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    @Override
    public boolean equals(Object other) {
        // Compares only the strings. Keys of different subclasses are equal when their strings
        // match, and all null-key instances equal each other because TextUtils.equals treats two
        // nulls as equal.
        return other instanceof CacheKey && TextUtils.equals(((CacheKey) other).key, this.key);
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0, which agrees with equals treating every null-key instance as
        // equal.
        return this.key == null ? 0 : this.key.hashCode();
    }

    @Override
    @NonNull
    public String toString() {
        return this.key;
    }

    public static class ContactThumbKey extends CacheKey {
        public ContactThumbKey(Uri uri, int width, int height) {
            // There is no null check, so a null uri is formatted as the text null. Example: width
            // 96 and height 48 give CONTACT_THUMB_KEY_W96_H48_ followed by the uri string.
            super(String.format(Locale.US, "CONTACT_THUMB_KEY_W%d_H%d_%s", new Object[]{Integer.valueOf(width), Integer.valueOf(height), uri}));
        }
    }

    public static class FileKey extends CacheKey {
        public FileKey(String filePath, int thumbWidth, int thumbHeight) {
            super(TextUtils3.isNullOrEmptyLegacy(filePath) ? null : String.format(Locale.US, "FILE_W%d_H%d_%s", new Object[]{Integer.valueOf(thumbWidth), Integer.valueOf(thumbHeight), filePath}));
        }
    }

    public static class UriKey extends CacheKey {
        public UriKey(Uri uri, int thumbWidth, int thumbHeight) {
            super(uri == null ? null : String.format(Locale.US, "URI_W%d_H%d_%s", new Object[]{Integer.valueOf(thumbWidth), Integer.valueOf(thumbHeight), uri}));
        }
    }

    public static class UrlExKey extends CacheKey {
        public UrlExKey(String url, int thumbWidth, int thumbHeight) {
            super(TextUtils3.isNullOrEmptyLegacy(url) ? null : String.format(Locale.US, "URLEX_W%d_H%d_%s", new Object[]{Integer.valueOf(thumbWidth), Integer.valueOf(thumbHeight), url}));
        }
    }

    public static class UrlKey extends CacheKey {
        public UrlKey(String url) {
            super(TextUtils3.isNullOrEmptyLegacy(url) ? null : String.format(Locale.US, "URL_%s", new Object[]{url}));
        }
    }

    public static class CacheKeyParser extends CacheKey {

        // Returns the trailing part of a contact key, or null for any other key.
        public static String parseId(String key) {
            if (TextUtils3.isNullOrEmptyLegacy(key)) {
                return null;
            }
            // This prefix is tested first because every such key also starts with CONTACT_ and
            // would otherwise go to the index-3 split.
            if (key.startsWith("CONTACT_THUMB_KEY_")) {
                return TextUtils3.splitAndGetPart(key, "_", 5);
            }
            if (key.startsWith("CONTACT_")) {
                return TextUtils3.splitAndGetPart(key, "_", 3);
            }
            return null;
        }

        /**
         * Protected and given a null key; the class is used through its static parseId.
         */
        protected CacheKeyParser() {
            super(null);
        }
    }
}
