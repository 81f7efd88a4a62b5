// Stand-in for the Google Drive Android API (play-services-drive, withdrawn and not on Maven Central): the id of a Drive resource.
package com.google.android.gms.drive;

public final class DriveId {
    private final String resourceId;

    public DriveId(String resourceId) {
        this.resourceId = resourceId;
    }

    public DriveFile asDriveFile() {
        return () -> this;
    }

    public DriveFolder asDriveFolder() {
        return () -> this;
    }

    public DriveResource asDriveResource() {
        return () -> this;
    }

    public String getResourceId() {
        return resourceId;
    }
}
