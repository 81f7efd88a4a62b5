/*
 * Wraps java.io.File path-to-File, existence and length calls; createFile builds the object only
 * and touches no disk.
 */
package unnamed;

import java.io.File;

public class FileHelper {
    public boolean exists(File file) {
        return file.exists();
    }
    public File createFile(String path) {
        return new File(path);
    }

    public long getFileLength(File file) {
        return file.length();
    }
}
