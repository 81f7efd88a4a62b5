// Stand-in for the Google Drive Android API (play-services-drive, withdrawn and not on Maven Central): the fields a query can filter on.
package com.google.android.gms.drive.query;

public final class SearchableField {
    public static final SearchableField TITLE = new SearchableField("title");

    final String name;

    private SearchableField(String name) {
        this.name = name;
    }
}
