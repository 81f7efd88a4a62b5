// Stand-in for the Google Drive Android API (play-services-drive, withdrawn and not on Maven Central): builds query conditions.
package com.google.android.gms.drive.query;

public final class Filters {
    private Filters() {
    }

    public static Filter eq(SearchableField field, String value) {
        return new Filter(field, value);
    }
}
