// Stand-in for the Google Drive Android API (play-services-drive, withdrawn and not on Maven Central): one query condition.
package com.google.android.gms.drive.query;

public final class Filter {
    final SearchableField field;
    final Object value;

    Filter(SearchableField field, Object value) {
        this.field = field;
        this.value = value;
    }
}
