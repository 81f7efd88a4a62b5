package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps one serialized object per file path (JobCatalog's job states and its catalog).
 */
public class FileObjectStore {

    public void writeObject(String filepath, Serializable object) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filepath))) {
            out.writeObject(object);
        }
    }

    public Serializable readObject(String filepath) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(filepath))) {
            return (Serializable) in.readObject();
        }
    }

    public void deleteFile(String filepath) {
        new File(filepath).delete();
    }
}
