/*
 * Persists Serializable job state as one file per job ID under the app files directory. A HashMap
 * from job ID to file path serves as the catalog, stored as its own file in the same folder. The
 * catalog is loaded lazily on first use and rewritten after each successful put or remove.
 * Failures are logged, not thrown: get returns null and put and remove simply return.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

public class JobCatalog {
    public static final JobCatalog INSTANCE = new JobCatalog();

    public final FileObjectStore store = new FileObjectStore();

    /**
     * Loaded from disk on first access through getCatalog. It must be read through that method
     * rather than directly.
     */
    public HashMap<String, String> catalog;
    public String catalogPath;
    public String jobsDirectory;

    public void put(Context context, String jobID, Serializable state) {
        // The jobs folder is created only here. A get or remove before any put relies solely on
        // the paths in the catalog.
        if (this.jobsDirectory == null) {
            this.jobsDirectory = context.getFilesDir() + "/jobs/";
            new File(this.jobsDirectory).mkdirs();
        }

        String filepath = this.jobsDirectory + jobID;
        // The catalog changes in memory before the write. If writeObject throws, the entry stays
        // in memory but saveCatalog is skipped.
        this.getCatalog(context).put(jobID, filepath);

        try {
            this.store.writeObject(filepath, state);
            this.saveCatalog(context);
        } catch (Exception e1) {
            Logger13.logThrowable(e1);
        }
    }

    public Serializable get(Context context, String jobID) {
        String filepath = this.getCatalog(context).get(jobID);

        try {
            // An unknown ID gives a null path here, and any read failure is logged and turned into
            // null.
            return this.store.readObject(filepath);
        } catch (Exception exception) {
            Logger13.logThrowable(exception);
            return null;
        }
    }

    public void remove(Context context, String jobID) {
        // The entry leaves the in-memory catalog even if deleting the file fails; the catalog is
        // then not saved.
        String filepath = this.getCatalog(context).remove(jobID);

        try {
            this.store.deleteFile(filepath);
            this.saveCatalog(context);
        } catch (Exception e) {
            Logger13.logThrowable(e);
        }
    }

    public final HashMap<String, String> getCatalog(Context context) {
        if (this.catalog == null) {
            this.catalog = this.loadCatalog(context);
        }

        return this.catalog;
    }

    public final String getCatalogPath(Context context) {
        if (this.catalogPath == null) {
            // Computed once from the first Context passed in and reused afterwards.
            this.catalogPath = context.getFilesDir() + "/jobs/catalog";
        }

        return this.catalogPath;
    }

    public final HashMap<String, String> loadCatalog(Context context) {
        try {
            return (HashMap<String, String>) this.store.readObject(this.getCatalogPath(context));
        } catch (Exception exception) {
            // A missing or unreadable catalog quietly becomes an empty map, unlike the other
            // operations, which log their failures.
            return new HashMap<>();
        }
    }

    public final void saveCatalog(Context context) {
        try {
            this.store.writeObject(this.getCatalogPath(context), this.catalog);
        } catch (Exception exception) {
            Logger13.logThrowable(exception);
        }
    }
}
