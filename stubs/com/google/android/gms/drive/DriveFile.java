// Stand-in for the Google Drive Android API (play-services-drive, withdrawn and not on Maven Central): a file on Drive.
package com.google.android.gms.drive;

public interface DriveFile extends DriveResource {
    int MODE_READ_ONLY = 268435456;
    int MODE_WRITE_ONLY = 536870912;
    int MODE_READ_WRITE = 805306368;
}
