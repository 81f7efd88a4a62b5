// Stand-in for the Google Drive Android API (play-services-drive, withdrawn and not on Maven Central): a folder on Drive.
package com.google.android.gms.drive;

public interface DriveFolder extends DriveResource {
    String MIME_TYPE = "application/vnd.google-apps.folder";
}
