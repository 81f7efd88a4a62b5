// Stand-in for the Google Drive Android API (play-services-drive, withdrawn and not on Maven Central): a file or folder on Drive.
package com.google.android.gms.drive;

public interface DriveResource {
    DriveId getDriveId();
}
