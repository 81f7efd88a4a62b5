/*
 * Turns a value into file contents and back. createEmpty supplies an empty value, and only writeTo
 * declares IOException.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public interface FileSerializer {
    Object createEmpty();

    Object readFrom(FileInputStream input);

    void writeTo(Object value, FileOutputStream output) throws IOException;
}
