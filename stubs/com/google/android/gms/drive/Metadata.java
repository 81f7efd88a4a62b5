// Stand-in for the Google Drive Android API (play-services-drive, withdrawn and not on Maven Central): the metadata of a Drive resource.
package com.google.android.gms.drive;

public interface Metadata {
    DriveId getDriveId();

    Metadata freeze();
}
