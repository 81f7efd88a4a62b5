// Stand-in for the Google Drive Android API (play-services-drive, withdrawn and not on Maven Central): every Drive request fails, as the Drive service cannot be reached.
package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DriveResourceClient {
    DriveResourceClient() {
    }

    private static <T> Task<T> unavailable() {
        return Tasks.forException(new IllegalStateException("The Google Drive service is not available"));
    }

    public Task<DriveContents> createContents() {
        return unavailable();
    }

    public Task<DriveFile> createFile(DriveFolder parent, MetadataChangeSet changeSet, DriveContents contents) {
        return unavailable();
    }

    public Task<DriveFolder> createFolder(DriveFolder parent, MetadataChangeSet changeSet) {
        return unavailable();
    }

    public Task<DriveFolder> getAppFolder() {
        return unavailable();
    }

    public Task<MetadataBuffer> query(Query query) {
        return unavailable();
    }

    public Task<MetadataBuffer> queryChildren(DriveFolder folder, Query query) {
        return unavailable();
    }

    public Task<Void> delete(DriveResource resource) {
        return unavailable();
    }

    public Task<DriveContents> openFile(DriveFile file, int openMode) {
        return unavailable();
    }
}
